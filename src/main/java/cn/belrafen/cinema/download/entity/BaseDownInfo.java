package cn.belrafen.cinema.download.entity;

import java.io.Serializable;

/**
 * Progress of a file download.
 */
public class BaseDownInfo implements Serializable {
    private String url;
    private String fileName;
    private int state;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    // 4: finished
    public int getState() {
        return state;
    }
}
