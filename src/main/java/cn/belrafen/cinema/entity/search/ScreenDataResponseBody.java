package cn.belrafen.cinema.entity.search;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ScreenDataResponseBody extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private int movie_id;
        private String movie_index;

        public int getMovie_id() {
            return movie_id;
        }

        public String getMovie_index() {
            return movie_index;
        }
    }
}
