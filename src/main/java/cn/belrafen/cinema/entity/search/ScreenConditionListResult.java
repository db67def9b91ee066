/*
 * Holds the search-page filter reply: content lists filters, each with a type string and a list of
 * options. Options implement MovieScreenData.ScreenSingleCondition by returning their own fields,
 * so code working through that interface gets an option's name, types and id without knowing the
 * shape of this reply.
 */
package cn.belrafen.cinema.entity.search;

import cn.belrafen.cinema.activity.search.adapter.MovieScreenData;
import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The filters of the search page: each a type with its options.
 */
public class ScreenConditionListResult extends BaseEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private String filtrate_catg_type;
        private List<FiltrateCatgObjBean> filtrate_catg_obj;

        public String getFiltrate_catg_type() {
            return filtrate_catg_type;
        }

        public List<FiltrateCatgObjBean> getFiltrate_catg_obj() {
            return filtrate_catg_obj;
        }

        /**
         * An option of a filter; the page numbers it and gives it its filter's type.
         */
        public static class FiltrateCatgObjBean implements MovieScreenData.ScreenSingleCondition, Serializable {
            private String filtrate_type;
            private String filtrate_name;
            /**
             * Null unless the reply fills it or setFiltrate_catg_type is called; getParentType
             * returns it unchanged.
             */
            private String filtrate_catg_type;
            /**
             * The Java default 0 until setScreenId is called; nothing in this class assigns the
             * numbers.
             */
            private int screenId;

            public void setFiltrate_catg_type(String filtrate_catg_type) {
                this.filtrate_catg_type = filtrate_catg_type;
            }

            public void setScreenId(int screenId) {
                this.screenId = screenId;
            }

            @Override
            public int getScreenId() {
                return screenId;
            }

            @Override
            public String getScreenText() {
                return filtrate_name;
            }

            @Override
            public String getParentType() {
                return filtrate_catg_type;
            }

            /**
             * The option's own type, whereas getParentType gives the type of the filter the option
             * belongs to.
             */
            @Override
            public String getScreenType() {
                return filtrate_type;
            }
        }
    }
}
