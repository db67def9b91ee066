/*
 * Holds a list of per-day viewing times, each a date string with a float time.
 */
package cn.belrafen.cinema.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A user's viewing time per day.
 */
public class SeeTimeEntity implements Serializable {
    /**
     * Only getters exist, so nothing in the class sets the fields; getData returns the list
     * itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String date;
        private float seetime;

        public String getDate() {
            return date;
        }

        public float getSeetime() {
            return seetime;
        }
    }
}
