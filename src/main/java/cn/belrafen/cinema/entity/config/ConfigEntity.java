/*
 * Settings are public fields read directly, with no getters or checks; string fields stay null and
 * number fields zero when the answer omits them, so readers must allow for both.
 */
package cn.belrafen.cinema.entity.config;

import java.io.Serializable;
import java.util.List;

/**
 * The app settings the server hands out.
 */
public class ConfigEntity implements Serializable {
    public String android_new_pay_url;
    /**
     * Both buffer thresholds are longs, so large values fit without overflow; nothing here
     * enforces that min stays below max.
     */
    public long buffer_threshold_max;
    public long buffer_threshold_min;
    public String cdn_test_tool;
    public String collect_error_status;
    public String contact_us_url;
    /**
     * Null when the answer has no exchange_background; otherwise the cards in the order received.
     */
    public List<GetPumpkinSeedTypeBgContent> exchange_background;
    public String first_login_desc;
    public String lebo_screen_projection_str;
    public String like_movie_url;
    public String login_background_image_url;
    public String pause_background;
    public String pay_success_url;
    public String pay_url_desc_page;
    public String pay_url_str;
    public int pcdn_state;
    public int play_desc_show_time;
    public int play_desc_statuts;
    public int play_mqtt_send_interval;
    public String privacy_url;
    public String pumpkin_seed_rule_url;
    public String screen_projection_str;
    public int search_type_status;
    public String share_comment_url_str;
    public String share_movie_url;
    public String share_short_video_url;
    public int splash_wait_time;
    public int tencent_p2p_state;
    public String term_of_service_url;
    public String timestamp;
    /**
     * A long like the buffer thresholds, so large times fit.
     */
    public long trailer_disppear_time_long;
    public String user_renew_desc;
    public String user_vip_background_image_url;
    public int user_vip_renew_days;
    public String user_vip_renew_str;
    public String user_vip_renew_str_vip;
    public String weibo;
    public int xunlei_p2p_state;

    /**
     * A way to get pumpkin seeds, shown as a card: its tag ("pay", "criticism" or "movie"), its
     * title and its background picture.
     */
    public static class GetPumpkinSeedTypeBgContent implements Serializable {
        /**
         * Stored as received; nothing here checks the tag against the three known ones.
         */
        public String tag;
        public String title;
        public String bg_url;
    }
}
