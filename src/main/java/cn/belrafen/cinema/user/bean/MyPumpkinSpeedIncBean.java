package cn.belrafen.cinema.user.bean;

import com.belrafen.vcinemalibrary.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Data for the seed bar graph; barGraphList stays null when the response has none.
 */
public class MyPumpkinSpeedIncBean extends BaseEntity {
    private List<BarGraphListBean> barGraphList;

    public List<BarGraphListBean> getBarGraphList() {
        return barGraphList;
    }

    /**
     * One bar of the seed graph: the seeds gained on a day and that day's label.
     */
    public static class BarGraphListBean implements Serializable {
        private String date_str;
        /**
         * Already an int, unlike the seed strings of the other beans.
         */
        private int seed_number_int;

        public String getDate_str() {
            return date_str;
        }

        public int getSeed_number_int() {
            return seed_number_int;
        }
    }
}
