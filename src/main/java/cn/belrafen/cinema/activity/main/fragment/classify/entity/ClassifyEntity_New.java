/*
 * A category reduced to its name and picture, with no id or counts.
 */
package cn.belrafen.cinema.activity.main.fragment.classify.entity;

import java.io.Serializable;

public class ClassifyEntity_New implements Serializable {
    public String category_image_url;
    public String category_name;
}
