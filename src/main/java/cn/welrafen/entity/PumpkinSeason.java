package cn.welrafen.entity;

import java.io.Serializable;

/**
 * The season being played, as the player keeps it whatever its source.
 */
public class PumpkinSeason implements Serializable {
    private int sEid;
    private int sEno;
    private String name;
    private int seriesCount;

    /**
     * Values are fixed here, and the class has no setters.
     */
    public PumpkinSeason(int sEid, int sEno, String name, int seriesCount) {
        this.sEid = sEid;
        this.sEno = sEno;
        this.name = name;
        this.seriesCount = seriesCount;
    }

    public int getsEid() {
        return sEid;
    }

    public int getsEno() {
        return sEno;
    }

    public String getName() {
        return name;
    }
}
