/*
 * Process-wide holder for the title being played. It keeps the detail response, the cached data
 * handed in from the previous page, the play-URL result, the recommendation list, and two parallel
 * views of the current season and episode: one as returned by the detail service and one
 * standardized as PumpkinSeason/PumpkinSeries. Setting a service season or episode rebuilds the
 * standardized one, and setting the standardized episode looks up the matching service episode,
 * which keeps the two in step. Readers prefer the detail data once it is set and fall back to the
 * cached data before that.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.text.TextUtils;

import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.entity.PumpkinSeason;
import cn.welrafen.entity.PumpkinSeries;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieUrlResult;
import cn.belrafen.cinema.entity.videodetail.RecommendMovieList;
import cn.belrafen.cinema.utils.Log;

/**
 * Describe: 专门用来 在本地缓存 影片的 PumpkinDataInterface 对象
 *
 */
public class DataTransferStation {

    /**
     * The tag combines the player activity name with this class name, so log lines show both.
     */
    private static final String logTag = (HorizontalActivity.class.getSimpleName() + "-" + DataTransferStation.class.getSimpleName());
    // 视频详情页传过来的视频数据信息
    private MovieDetailEntity movieDetail;
    // 获取播放地址
    private MovieUrlResult movieUrlResult;
    // 上个页面传过来的缓存数据
    private PumpkinCacheData pumpkinCacheData;
    // 正在播放的季 相关信息 请求 movie_detail 接口得到的季集信息
    private MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason;
    // 正在播放的集 相关信息 请求 movie_detail 接口得到的季集信息
    private MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries;
    // 正在播放的季 相关信息 （ 经过整理的数据信息 并且具有通用性 标准性 ）
    private PumpkinSeason nowPlaySeason;
    // 正在播放的集 相关信息 （ 经过整理的数据信息 并且具有通用性 标准性 ）
    private PumpkinSeries nowPlaySeries;
    // 播放完成后的 推荐 影片列表
    private RecommendMovieList recommendMovieList;
    // 是否已经查看过推荐
    private boolean recommended;
    // 是否是小视频数据
    private boolean smallVideoData;
    private static DataTransferStation instance;

    /**
     * Created lazily on the first call and reused until release clears the static reference.
     */
    public static DataTransferStation getInstance() {
        if (instance == null) {
            instance = new DataTransferStation();
        }
        return instance;
    }

    public MovieDetailEntity getMovieDetail() {
        return movieDetail;
    }

    public MovieUrlResult getMovieUrlResult() {
        return movieUrlResult;
    }

    public PumpkinSeason getNowPlaySeason() {
        return nowPlaySeason;
    }

    public PumpkinSeries getNowPlaySeries() {
        return nowPlaySeries;
    }

    public MovieDetailEntity.MovieSeasonEntity getNowServicePlaySeason() {
        return nowServicePlaySeason;
    }

    public MovieDetailEntity.MovieSeriesEntity getNowServicePlaySeries() {
        return nowServicePlaySeries;
    }

    public PumpkinCacheData getPumpkinCacheData() {
        return pumpkinCacheData;
    }

    /**
     * Cached data wins when both carry the same id, and null comes back when neither matches; for
     * example, id 7 with cache id 5 and detail id 7 returns the detail.
     */
    public PumpkinDataInterface getPumpkinDataInterface(int movieId) {
        if (pumpkinCacheData != null && movieId == pumpkinCacheData.getMovieId()) {
            return pumpkinCacheData;
        } else if (movieDetail != null && movieId == movieDetail.movie_id) {
            return movieDetail;
        } else {
            return null;
        }
    }

    /**
     * A null class means take whichever object is present, cache first. Otherwise only an exact
     * match of PumpkinCacheData or MovieDetailEntity is returned, and any other class gives null.
     */
    public PumpkinDataInterface getPumpkinDataInterface(Class<? extends PumpkinDataInterface> clazz) {
        if (clazz == null) {
            if (pumpkinCacheData != null) {
                return pumpkinCacheData;
            } else if (movieDetail != null) {
                return movieDetail;
            }
        } else {
            if (clazz == PumpkinCacheData.class && pumpkinCacheData != null) {
                return pumpkinCacheData;
            } else if (clazz == MovieDetailEntity.class && movieDetail != null) {
                return movieDetail;
            }
        }
        return null;
    }

    public RecommendMovieList getRecommendMovieList() {
        return recommendMovieList;
    }

    /**
     * Returns "" when the result, its content or the dot list is null, or when the dot list is
     * empty. Otherwise it reads the thumbnail of the first entry in movie_url_list and gives "" if
     * that is null or empty.
     */
    public String getThumbUrl() {
        if (movieUrlResult == null
                || movieUrlResult.content == null
                || movieUrlResult.content.movie_url_dot == null
                || movieUrlResult.content.movie_url_dot.size() == 0) {
            return "";
        }
        String url = movieUrlResult.content.movie_url_list.get(0).media_thumbnail;
        return !TextUtils.isEmpty(url) ? url : "";
    }

    /**
     * Requires movieUrlResult to be set, and is true only when the content has a non-empty dot
     * list.
     */
    public boolean hasRecommend() {
        return movieUrlResult.content != null
                && movieUrlResult.content.movie_url_dot != null
                && movieUrlResult.content.movie_url_dot.size() > 0;
    }

    /**
     * Uses the same guard and lookup as getThumbUrl, reduced to whether the thumbnail string is
     * non-empty.
     */
    public boolean hasThumb() {
        if (movieUrlResult == null
                || movieUrlResult.content == null
                || movieUrlResult.content.movie_url_dot == null
                || movieUrlResult.content.movie_url_dot.size() == 0) {
            return false;
        }
        String url = movieUrlResult.content.movie_url_list.get(0).media_thumbnail;
        return !TextUtils.isEmpty(url);
    }

    /**
     * Once the detail is set, movie_type 1 means a movie. Before that it is true only when cached
     * data exists and is not a series, so with neither source it is false.
     */
    public boolean isMovie() {
        if (movieDetail == null) {
            return pumpkinCacheData != null && !pumpkinCacheData.isSeries();
        }
        return movieDetail.movie_type == 1;
    }

    public boolean isRecommended() {
        return recommended;
    }

    /**
     * Mirror of isMovie using movie_type 2, and with neither source set it is false.
     */
    public boolean isSeries() {
        if (movieDetail == null) {
            return pumpkinCacheData != null && pumpkinCacheData.isSeries();
        }
        return movieDetail.movie_type == 2;
    }

    public boolean isSmallVideoData() {
        if (movieDetail == null) { //  一开始进来的时候
            return smallVideoData;
        } else { // 获取到影片详情之后 以详情数据为准
            // A seed status of 0 or an exchange status of 1 makes this false.
            return movieDetail.seed_movie_status_int != 0 && movieDetail.exchange_status_int != 1;
        }
    }

    /**
     * Clears only the recommendation state and the static reference, while the other fields stay
     * on this object. Callers must fetch a new instance with getInstance afterwards to start
     * empty.
     */
    public void release() {
        recommended = false;
        recommendMovieList = null;
        instance = null;
    }

    public void setMovieDetail(PumpkinDataInterface pdi) {
        // A null argument throws at once, and a type other than the two handled ones is accepted
        // but stored nowhere.
        if (pdi == null) {
            throw new NullPointerException("setMovieDetail方法 不能接受空的 PumpkinDataInterface 对象");
        }
        if (pdi instanceof MovieDetailEntity) {
            movieDetail = (MovieDetailEntity) pdi;
        } else if (pdi instanceof PumpkinCacheData) {
            Log.d(logTag, "setMovieDetail PumpkinCacheData ");
            pumpkinCacheData = (PumpkinCacheData) pdi;
        }
    }

    public void setMovieUrlResult(MovieUrlResult movieUrlResult) {
        this.movieUrlResult = movieUrlResult;
    }

    public void setNowPlaySeason(PumpkinSeason nowPlaySeason) {
        this.nowPlaySeason = nowPlaySeason;
    }

    /**
     * The standardized episode is stored first, and the service episode is updated only when a
     * service season is known.
     */
    public void setNowPlaySeries(PumpkinSeries nowPlaySeries) {
        this.nowPlaySeries = nowPlaySeries;
        if (nowServicePlaySeason == null) {
            return;
        }
        // Without an episode list, an entity is built when the episode number lies in
        // 1..movie_total_number; for example, number 3 of 10 gives movie_number 3 and the label
        // "第3集". Outside that range nowServicePlaySeries keeps its previous value.
        if (nowServicePlaySeason.movie_series_list == null) { //  没有分集
            for (int i = 1; i <= nowServicePlaySeason.movie_total_number; i++) {
                if (nowPlaySeries.getsNo() == i) {
                    MovieDetailEntity.MovieSeriesEntity movieSeries = new MovieDetailEntity.MovieSeriesEntity();
                    movieSeries.movie_id = nowPlaySeries.getsId();
                    movieSeries.movie_number = nowPlaySeries.getsNo();
                    movieSeries.movie_number_str = "第" + nowPlaySeries.getsNo() + "集";
                    nowServicePlaySeries = movieSeries;
                    return;
                }
            }
        } else {
            //  在分集列表中查找与当前集号相同的集
            for (int i = 0; i < nowServicePlaySeason.movie_series_list.size(); i++) {
                Log.d(logTag, nowPlaySeries.getsNo() + " " + nowServicePlaySeason.movie_series_list.get(i).movie_number);
                // The first list entry with the same episode number is taken, and with no match
                // the previous service episode stays.
                if (nowPlaySeries.getsNo() == nowServicePlaySeason.movie_series_list.get(i).movie_number) {
                    nowServicePlaySeries = nowServicePlaySeason.movie_series_list.get(i);
                    return;
                }
            }
        }
    }

    /**
     * The standardized season is rebuilt only when the episode list exists, using its size as the
     * episode count; otherwise nowPlaySeason keeps its earlier value.
     */
    public void setNowServicePlaySeason(MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason) {
        this.nowServicePlaySeason = nowServicePlaySeason;
        if (nowServicePlaySeason != null && nowServicePlaySeason.movie_series_list != null) { //  等有了 季数据之后 就更新当前缓存的 季数据
            setNowPlaySeason(new PumpkinSeason(nowServicePlaySeason.movie_id, nowServicePlaySeason.movie_season_now_number, nowServicePlaySeason.movie_season_now_number_str, nowServicePlaySeason.movie_series_list.size()));
        }
    }

    /**
     * Works like the one-argument form, but without an episode list seriesCount supplies the
     * count, so nowPlaySeason is always rebuilt for a non-null season.
     */
    public void setNowServicePlaySeason(MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason, int seriesCount) {
        this.nowServicePlaySeason = nowServicePlaySeason;
        if (nowServicePlaySeason != null) { //  等有了 季数据之后 就更新当前缓存的 季数据
            //  没有分集列表时 使用传入的集数
            if (nowServicePlaySeason.movie_series_list != null) {
                setNowPlaySeason(new PumpkinSeason(nowServicePlaySeason.movie_id, nowServicePlaySeason.movie_season_now_number, nowServicePlaySeason.movie_season_now_number_str, nowServicePlaySeason.movie_series_list.size()));
            } else {
                setNowPlaySeason(new PumpkinSeason(nowServicePlaySeason.movie_id, nowServicePlaySeason.movie_season_now_number, nowServicePlaySeason.movie_season_now_number_str, seriesCount));
            }
        }
    }

    /**
     * The argument must be non-null because its toString is called. The follow-up setNowPlaySeries
     * may then replace the stored service episode with the list entry of the same number or with a
     * freshly built entity.
     */
    public void setNowServicePlaySeries(MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries) {
        this.nowServicePlaySeries = nowServicePlaySeries;
        Log.d(logTag, " === setNowServicePlaySeries === " + nowServicePlaySeries.toString());
        setNowPlaySeries(new PumpkinSeries(nowServicePlaySeries.movie_id, nowServicePlaySeries.movie_number, nowServicePlaySeries.movie_number_str));
    }

    public void setRecommendMovieList(RecommendMovieList recommendMovieList) {
        this.recommendMovieList = recommendMovieList;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setSmallVideoData(boolean smallVideoData) {
        this.smallVideoData = smallVideoData;
    }
}
