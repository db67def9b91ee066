package cn.belrafen.cinema.activity.splash.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * The splash image the server names; kept with the local file it was downloaded to.
 */
public class SplashInfo extends LitePalSupport implements Serializable {
    /**
     * LitePal stores each field as a column of this class's table, so renaming a field changes
     * what is stored.
     */
    public String splash_image_url;
    public String splash_image_mds;
    public String splash_internal_chain;
    public String splash_internal_chain_type;
    public String splash_outside_chain;
    public String subject_desc;
    // where the image is downloaded from (copied from splash_image_url)
    public String img_path;
    // copied from splash_image_mds
    public String md5;
    // the downloaded file
    public String fileName;
    // 4 once downloaded
    public int state;
}
