package cn.belrafen.cinema.entity.search;

import java.io.Serializable;

/**
 * A movie the user wishes the catalogue had.
 */
public class WishListEntity implements Serializable {
    /**
     * Sends the app's and the user's details with the wished-for name.
     */
    public String app_version;
    public String channel;
    public String movie_name;
    public int platform;
    public int user_id;
    public String user_phone;
}
