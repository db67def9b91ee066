/*
 * Answer listing activities, each with a picture address, a page address and an int flag marking
 * the default one; the fields are private and reached only through getters.
 */
package cn.belrafen.cinema.entity.config;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ActivityListEntity extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String activity_pic_url_str;
        private String activity_url_str;
        /**
         * An int that reads 0 when the answer leaves it out, which is not the value 1 that marks
         * the default.
         */
        private int default_activity_int;

        public String getActivity_pic_url_str() {
            return activity_pic_url_str;
        }

        public String getActivity_url_str() {
            return activity_url_str;
        }

        // 1: the activity shown first
        public int getDefault_activity_int() {
            return default_activity_int;
        }
    }
}
