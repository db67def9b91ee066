package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MedalListBean extends BaseEntity {
    public static class ContentBean implements Serializable {
        /**
         * A kind of medal, with the medals of that kind.
         */
        public static class MedalCatgEntityListBean implements Serializable {
            private String medalCatgName;
            private int movieHonorsCount;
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

            public static class MedalListItem implements Serializable {
                private String honorImg;

                public String getHonorImg() {
                    return honorImg;
                }
            }
        }
    }
}
