/*
 * One recommended movie with its favourite flag, category, country, degree, image, type and year,
 * plus trailler_movieId, an id kept apart from movie_id.
 */
package cn.belrafen.cinema.entity.home;

import java.io.Serializable;

public class HomeDailyRecommendEntity implements Serializable {
    public int is_user_favorite;
    public String movie_category;
    public String movie_country;
    public String movie_degree;
    public int movie_id;
    public String movie_image_url;
    public int movie_type;
    public String movie_year;
    public int trailler_movieId;
}
