/*
 * Bundles a cast's settings as fields that the constructor sets once and that getters read back,
 * so the whole cast can be handed around as one object.
 */
package cn.belrafen.cinema.projectscreen.entity;

import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * A cast: what plays (its start parameters, name, url and duration in seconds), on which
 * receiver, and from which position.
 */
public class ProjectScreenParams {

    private InitParams initParams;
    private String id;
    private String name;
    private String url;
    /**
     * Duration is kept as the string the caller passes, in seconds, and no number is parsed from
     * it here.
     */
    private String duration;
    /**
     * The Lelink receiver that was chosen for this cast.
     */
    private LelinkServiceInfo clingDevice;
    private int position;

    /**
     * Stores each argument as given, with no checks, so a null passes straight through to its
     * getter.
     */
    public ProjectScreenParams(InitParams initParams, String id, String name, String url, String duration,
                               LelinkServiceInfo clingDevice, int position) {
        this.initParams = initParams;
        this.id = id;
        this.name = name;
        this.url = url;
        this.duration = duration;
        this.clingDevice = clingDevice;
        this.position = position;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public LelinkServiceInfo getClingDevice() {
        return clingDevice;
    }

    public int getPosition() {
        return position;
    }
}
