/*
 * One home category with its id, name and int type, listing HomeDailyRecommendEntity movies.
 */
package cn.belrafen.cinema.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeDailyAndPrevueEntity implements Serializable {
    public String category_id;
    public String category_name;
    public int category_type;
    public List<HomeDailyRecommendEntity> contents;
}
