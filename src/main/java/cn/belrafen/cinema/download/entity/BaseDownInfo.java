/*
 * Holds a download's address, saved file name and state; ImageDownManager fills all three and sets
 * state 4 once the file is saved, then hands it to the observer.
 */
package cn.belrafen.cinema.download.entity;

import java.io.Serializable;

/**
 * Progress of a file download.
 */
public class BaseDownInfo implements Serializable {
    private String url;
    private String fileName;
    /**
     * An int that is 0 until setState is called.
     */
    private int state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // 4: finished
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
