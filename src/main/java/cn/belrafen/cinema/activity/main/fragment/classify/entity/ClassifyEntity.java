/*
 * One category in the classify list; ClassifyApapter shows its name and picture, and its
 * movie_update_count only when above zero.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.entity;

import java.io.Serializable;

public class ClassifyEntity implements Serializable {
    public String category_id;
    public String category_image_url;
    public String category_index;
    public String category_name;
    public String category_page_code;
    public int category_type;
    public int movie_count;
    public int movie_update_count;
}
