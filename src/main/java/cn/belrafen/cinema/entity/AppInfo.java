package cn.belrafen.cinema.entity;

import java.io.Serializable;

/**
 * Any field added must itself be Serializable, or writing the object fails.
 */
public class AppInfo implements Serializable {
    public int isForceUpdate;
    public String species;
    /** Where the new version's apk is served; DownloadAppService downloads it from here. */
    public String download_url;
}
