/*
 * Answer of the all-medals request, read by MyModalActivity: content holds a list of medal kinds,
 * each with its name, its two counts and its medals. Fields absent from the answer stay null or 0
 * as Gson leaves them, which MyModalActivity checks before use.
 */
package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * All medals, by kind, and which of them the user holds.
 */
public class MedalListBean extends BaseEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private List<MedalCatgEntityListBean> medalCatgEntityList;

        public List<MedalCatgEntityListBean> getMedalCatgEntityList() {
            return medalCatgEntityList;
        }

        /**
         * A kind of medal, with the medals of that kind.
         */
        public static class MedalCatgEntityListBean implements Serializable {
            private String medalCatgName;
            /**
             * MyModalActivity adds this up across all kinds for the number shown in the header.
             */
            private int movieHonorsCount;
            /**
             * Parsed but not read by MyModalActivity.
             */
            private int movieHonorsTotal;
            private List<MedalListItem> medalList;

            public String getMedalCatgName() {
                return medalCatgName;
            }

            public int getMovieHonorsCount() {
                return movieHonorsCount;
            }

            public int getMovieHonorsTotal() {
                return movieHonorsTotal;
            }

            public List<MedalListItem> getMedalList() {
                return medalList;
            }

            /**
             * One medal; own_status 1: the user holds it.
             */
            public static class MedalListItem implements Serializable {
                private String honorImg;
                private String medal_name;
                /**
                 * Read by MyModalActivity's toast, which treats only 1 as held.
                 */
                private int own_status;

                public String getMedal_name() {
                    return medal_name;
                }

                public int getOwn_status() {
                    return own_status;
                }

                public String getHonorImg() {
                    return honorImg;
                }
            }
        }
    }
}
