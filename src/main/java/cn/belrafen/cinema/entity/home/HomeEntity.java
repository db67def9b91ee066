package cn.belrafen.cinema.entity.home;

import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A block of the home page: its header and the items it lists.
 */
public class HomeEntity implements Serializable {
    public String category_id;
    public String category_index;
    public String category_name;
    public String category_page_code;
    public int category_type;
    public int classification_type;
    public List<HomeDetailEntity> contents;
    /**
     * Favourite and history lists a block may carry beside contents, typed as the classes LitePal
     * stores.
     */
    public List<Favorite> favoriteList;
    public List<History> historyList;
    /**
     * The page number is kept separately for each block.
     */
    public int pageNum;

    /**
     * An item of a home block; the upcoming ones also play as trailers on the renew page.
     */
    public static class HomeDetailEntity extends BaseRenewVideoEntity {
        /**
         * Each item carries category fields of its own, besides those of its HomeEntity.
         */
        public String category_id;
        public String category_image_url;
        public String category_index;
        public String category_name;
        public int category_type;
        public String movie_index;
        // 1: reserved, 0: not
        public int movie_reservation_status;
        public String movie_reservation_date_desc;
        public String movie_score;
        public String need_seed_number_str;
        public String prevue_id;
    }
}
