/*
 * Holds one episode's id, number, name and whether it is downloaded. The no-argument constructor
 * leaves every field at its Java default (0, null, false), and the three-argument one leaves cache
 * false. The setters let a caller fill in or change any field after construction.
 */
package cn.welrafen.entity;

import java.io.Serializable;

/**
 * The episode being played, as the player keeps it whatever its source.
 */
public class PumpkinSeries implements Serializable {
    private int sId;
    private int sNo;
    private String name;
    /**
     * Read through isCache and set through setCache; it stays false unless setCache(true) is
     * called.
     */
    private boolean cache;

    public PumpkinSeries() {
    }

    public PumpkinSeries(int sId, int sNo, String name) {
        this.sId = sId;
        this.sNo = sNo;
        this.name = name;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getsNo() {
        return sNo;
    }

    public void setsNo(int sNo) {
        this.sNo = sNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // true: the episode is downloaded
    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
