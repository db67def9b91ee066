/*
 * Works out what the player should play for a movie or an episode, and reports the result through
 * a callback. asyncInit stores the params, the activity and the callback, then checkIsCacheFilm
 * checks the download list on a worker thread and posts a code to the main-thread handler. Code 3
 * plays a finished local download through buildCacheData. Any other code starts loadMovieDetail,
 * which picks a season and an episode and calls getMoviePlayUrl; that result goes through
 * applyMovieUrl and buildPlaySource to onPlaySourceReady. The trailer loaders, the episode list
 * built on another thread and the end-credits recommendation share state kept in the
 * DataTransferStation and ProjectScreenManager singletons.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.welrafen.entity.BasePumpkinData;
import cn.welrafen.entity.PumpkinDataInterface;
import cn.welrafen.entity.PumpkinSeason;
import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.service.ChipRateManager;
import cn.welrafen.vd.PumpkinDataSource;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.prevuemovie.PrevuePlayUrl;
import cn.belrafen.cinema.entity.prevuemovie.PrevuePlayUrlBean;
import cn.belrafen.cinema.entity.prevuemovie.PrevuePlayUrlEntity;
import cn.belrafen.cinema.entity.renew.BaseRenewVideoEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrl;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrlEntity;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrlInfo;
import cn.belrafen.cinema.entity.user.UserSeedIntEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.entity.videodetail.MovieUrlResult;
import cn.belrafen.cinema.entity.videodetail.RecommendMovieList;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkincling.ProjectScreenManager;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.utils.thumbnail.PreviewCallBack;
import cn.belrafen.cinema.utils.thumbnail.PreviewImageController;

import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.belrafen.vcinemalibrary.utils.Y;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * Most public entry points overwrite activity and playSourceCallback. applyMovieUrl,
 * handlePlayUrlError and playCachedSeries report through the field, not through a parameter, so
 * their results reach the callback that was stored most recently.
 */
public class DataManager {
    /**
     * The tag joins both simple names with a dash, giving "HorizontalActivity-DataManager".
     */
    private static final String logTag = HorizontalActivity.class.getSimpleName() + "-" + DataManager.class.getSimpleName();
    private ChipRateManager chipRateManager;
    private Activity activity;
    private InitParams initParams;
    /**
     * getMoviePlayUrl resets this to true on each request. The preview callback started in
     * applyMovieUrl or playCachedSeries later sets it to whatever PreviewImageController reports.
     */
    public boolean isProcessThumb = true;//是否需要执行缩略图
    /**
     * Written only by the offline branch of loadSeriesList: the one-based teleplayIndex of the
     * download whose episode id equals initParams' series id.
     */
    private int defaultSeriesNo;

    private PumpkinSeriesCallback seriesCallback;
    private AbstractGetPlaySourceCallback playSourceCallback;
    private OnProgressServiceListener progressListener;//播放进度监听
    private PreviewImageController previewController;
    /**
     * publishRecommendData clears this, after which the saved-progress branch of
     * listenerPlayProgress stops publishing again.
     */
    private boolean shouldPublishRecommend = true;//断点续播时是否还需要发布结尾推荐
    /**
     * Tied to the main looper, so results posted from the worker threads of checkIsCacheFilm and
     * loadSeriesList run on the UI thread. Message -99 carries the episode list and 3 carries a
     * usable download. Any other code, including 1, 2 or a download state forwarded from
     * initParams, falls through to the network detail request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == -99) {//剧集列表数据，arg1为默认选中位置
                if (seriesCallback != null) {
                    // Unchecked cast; it relies on loadSeriesList posting a List<PumpkinSeries> as
                    // obj with the selection index in arg1.
                    List<PumpkinSeries> pumpkinSeries = (List<PumpkinSeries>) msg.obj;
                    seriesCallback.onSeriesDataCallback(pumpkinSeries, msg.arg1);
                }
                return;
            }
            // Every other message comes from checkIsCacheFilm, which always attaches a
            // HandlerActionObject, so this cast holds for those codes.
            HandlerActionObject obj = (HandlerActionObject) msg.obj;
            if (msg.what == 3) {//本地缓存文件可用
                VideoDownloadInfo downloadInfo = obj.videoDownloadInfo;
                // Code 3 without a download record falls back to the stored URL result.
                // applyMovieUrl returns quietly when no result is stored.
                if (downloadInfo == null) {
                    Log.d(logTag, " ===== downloadInfo == null ======= " + String.valueOf(obj.videoDownloadInfo != null ? obj.videoDownloadInfo.video_id : 0));
                    applyMovieUrl(obj.videoDownloadInfo != null ? obj.videoDownloadInfo.video_id : 0, obj.actionFromProjectScreen);
                    return;
                }
                Log.d(logTag, " 查看 downloadInfo " + downloadInfo.getChipRate() + "_" + downloadInfo.getFileSize() + "  " + downloadInfo.getFullDir());
                // The cache record becomes the current detail before onPlaySourceReady, so code
                // that reads DataTransferStation during the callback sees the local file source.
                PumpkinCacheData cacheData = buildCacheData(downloadInfo);
                Log.d(logTag, " ====== setMovieDetail cacheData ====== ");
                DataTransferStation.getInstance().setMovieDetail(cacheData);
                playSourceCallback.onPlaySourceReady(cacheData);
                return;
            }
            //其余情况请求网络数据
            int movieId = initParams.getMovieId();

            loadMovieDetail(movieId, initParams.getMovieSeasonId(), initParams.getMovieSeriesId(), activity, playSourceCallback);
        }
    };

    /**
     * Builds the URL map in list order with media_name + "_" + media_size as keys. LinkedHashMap
     * keeps insertion order, so currentUrlIndex is a position in that order. With no saved
     * quality, the last entry whose default_rate is 1 becomes current and its name is saved; if no
     * entry has it, the index keeps the PumpkinDataSource default. With a saved name, the last
     * matching entry wins. Returns the stored detail with the source attached, or null when no
     * detail is stored.
     */
    private BasePumpkinData buildPlaySource(List<MovieUrlResult.MovieChipRateEntity> list, int movieId, boolean actionFromProjectScreen) {
        String oldChip = chipRateManager.getDefaultChipRate();
        PumpkinDataSource dataSource = new PumpkinDataSource();
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        boolean has = false;
        if (TextUtils.isEmpty(oldChip)) {//没有保存过码率
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).default_rate == 1) {
                    dataSource.currentUrlIndex = i;//开始时默认清晰度
                    chipRateManager.updateDefaultChipRate(list.get(i).media_name);//本地保存默认码率
                    Log.d(logTag, " 1 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                }
                // Two entries with the same name and size share one key, and the later URL
                // replaces the earlier one. The map then holds fewer entries than the list, while
                // currentUrlIndex still counts list positions.
                hashMap.put(list.get(i).media_name + "_" + list.get(i).media_size, list.get(i).media_url);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (oldChip.equals(list.get(i).media_name)) {
                    dataSource.currentUrlIndex = i;//开始时默认清晰度
                    Log.d(logTag, " 2 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                    has = true;
                }
                hashMap.put(list.get(i).media_name + "_" + list.get(i).media_size, list.get(i).media_url);
            }
            // Example: saved name "X" against names [A, B, C] matches nothing, so currentUrlIndex
            // = 3 - 1 = 2, which is C.
            if (!has) {//保存的码率不在列表中，选最后一个
                dataSource.currentUrlIndex = list.size() - 1;
            }
        }
        dataSource.setUrlMap(hashMap);
        // Reads from the projection store only while projection is active and the request came
        // from it. Otherwise it reads DataTransferStation. Without a detail, null is returned.
        MovieDetailEntity detailEntity = ProjectScreenManager.getInstance().isProjectScreenDoing() && actionFromProjectScreen ? ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() : DataTransferStation.getInstance().getMovieDetail();
        if (detailEntity == null) {
            return null;
        }
        // Empty strings stand in when no season or episode is current, so the title keeps only the
        // parts that exist.
        String nowPlaySeasonName = DataTransferStation.getInstance().getNowPlaySeason() == null ? "" : DataTransferStation.getInstance().getNowPlaySeason().getName();
        String nowSeriesName = DataTransferStation.getInstance().getNowPlaySeries() == null ? "" : DataTransferStation.getInstance().getNowPlaySeries().getName();
        // Example for a series: movie name "M", season name "S2" and episode name "E3" give
        // "MS2E3" when the season switch is on and "ME3" when it is off; no separator is added.
        // idFlag is the movie id for a film and the current episode's sId for a series, or 0 when
        // there is none.
        if (detailEntity.movie_type == 1) {//电影
            dataSource.title = detailEntity.movie_name;
            dataSource.idFlag = detailEntity.movie_id;
        } else {//电视剧
            if (detailEntity.movie_season_is_show == 1) {//季展示开关打开
                dataSource.title = detailEntity.movie_name + nowPlaySeasonName + nowSeriesName;
            } else {
                dataSource.title = detailEntity.movie_name + nowSeriesName;
            }
            dataSource.idFlag = DataTransferStation.getInstance().getNowPlaySeries() == null ? 0 : DataTransferStation.getInstance().getNowPlaySeries().getsId();
        }
        dataSource.movieDuration = detailEntity.movie_duration;
        detailEntity.setPumpkinDataSource(dataSource);

        if (actionFromProjectScreen) {
            Log.d(logTag, "actionFromProjectScreen = true");
            ProjectScreenManager.getInstance().getProjectScreenData().setMovieDetail(detailEntity);
        } else {
            Log.d(logTag, "actionFromProjectScreen = false");
            DataTransferStation.getInstance().setMovieDetail(detailEntity);
        }
        return detailEntity;
    }

    /**
     * Builds a one-entry source that points at the downloaded file, keyed chipRate_<size>M with
     * the size in whole MiB. Example: rate "HD" and 157286400 bytes give "HD_150M"; integer
     * division floors, so 1048575 bytes give "HD_0M". isCacheFilm marks the source as local.
     */
    private PumpkinCacheData buildCacheData(VideoDownloadInfo downloadInfo) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put(downloadInfo.getChipRate() + "_" + downloadInfo.getFileSize() / 1024L / 1024L + "M", downloadInfo.getFullDir());
        PumpkinDataSource source = new PumpkinDataSource(hashMap);
        source.isCacheFilm = true;
        PumpkinCacheData cacheData = new PumpkinCacheData();
        cacheData.setMovieId(downloadInfo.video_id);
        cacheData.setMovieDuration(downloadInfo.movielength);
        cacheData.setMovieName(downloadInfo.name);

        // is_type 1 is handled as a film. Any other value is handled as an episode, titled name +
        // season name + "第N集", or without the season name when the season switch is off.
        if (downloadInfo.is_type == 1) {
            source.title = downloadInfo.name;
            source.idFlag = downloadInfo.video_id;
            source.movieDuration = downloadInfo.movielength;
        } else {
            cacheData.setMovie_season_is_show(downloadInfo.movie_season_is_show);
            if (downloadInfo.movie_season_is_show == 1) {//季展示打开
                source.title = downloadInfo.name + downloadInfo.season_name + "第" + downloadInfo.teleplayIndex + "集";
            } else {//没打开
                source.title = downloadInfo.name + "第" + downloadInfo.teleplayIndex + "集";
            }
            source.idFlag = downloadInfo.teleplay_episode_id;
            source.movieDuration = downloadInfo.movielength;

            // For an episode download, a season entity and an episode entity are built from the
            // record and stored as the current service season and episode. Later code then treats
            // the download as the current episode without a detail request.
            MovieDetailEntity.MovieSeasonEntity season = new MovieDetailEntity.MovieSeasonEntity();
            season.movie_id = downloadInfo.season_id;
            season.movie_season_now_number = downloadInfo.season_number;
            season.movie_season_now_number_str = downloadInfo.season_name;
            season.movie_total_number = downloadInfo.tvsetsnumber;
            season.movie_update_number = downloadInfo.updateTvsetsnumber;
            season.movie_name = downloadInfo.season_name;
            // The two-argument setter receives tvsetsnumber, the record's total episode count,
            // with the season.
            DataTransferStation.getInstance().setNowServicePlaySeason(season, downloadInfo.tvsetsnumber);

            MovieDetailEntity.MovieSeriesEntity series = new MovieDetailEntity.MovieSeriesEntity();
            series.movie_id = downloadInfo.teleplay_episode_id;
            series.movie_number = downloadInfo.teleplayIndex;
            series.movie_number_str = "第" + downloadInfo.teleplayIndex + "集";
            series.movie_duration = downloadInfo.movielength;

            DataTransferStation.getInstance().setNowServicePlaySeries(series);
        }
        cacheData.setMovieType(downloadInfo.is_type);
        cacheData.setPumpkinDataSource(source);
        return cacheData;
    }

    /**
     * Codes passed to onPlaySourceError. ERROR_GET_MOVIE_PLAY_URL_VOD_IS_NULL and
     * ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL both have the value 7, so a receiver
     * cannot tell them apart by number.
     */
    public static final int ERROR_GET_MOVIE_DETAIL_DATA_IS_NULL = 0;//获取电影详情接口返回成功，但是数据为null
    public static final int ERROR_GET_MOVIE_DETAIL_DATA_IS_EXCEPTION = 1;//获取电影详情接口返回码不是成功码
    public static final int ERROR_NET_ERROR = 2;//网络错误
    public static final int ERROR_GET_MOVIE_PLAY_URL_DATA_IS_NULL = 3;//播放地址为null
    public static final int ERROR_GET_MOVIE_PLAY_URL_DATA_IS_EXCEPTION = 4;//播放地址返回码异常
    public static final int ERROR_HANDLE_SAFETY_CHAIN_URL = 5;//处理安全播放链接异常
    public static final int ERROR_GET_MOVIE_PLAY_URL_DATA_ARRAY_IS_NULL = 6;//播放地址数组为空
    public static final int ERROR_GET_MOVIE_PLAY_URL_VOD_IS_NULL = 7;
    public static final int ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL = 7;//季数据为空，播放异常

    /**
     * Fetches the end-of-play recommendation list and only stores it; listenerPlayProgress and
     * publishRecommendData read it later. A failure is only logged, so no recommendation shows for
     * that movie.
     */
    private void loadRecommendMovies(final int movieId) {
        Log.d(logTag, "getRecommendMovieData() ");
        RequestManager.get_play_end_recommend_movies(movieId, new ObserverCallback() {
            @Override
            public void onSuccess(BaseEntity model) {
                handleRecommendMovies((RecommendMovieList) model);
            }

            void handleRecommendMovies(RecommendMovieList list) {
                DataTransferStation.getInstance().setRecommendMovieList(list);

            }

            @Override
            public void onFailed(String message) {
                Log.e(logTag, "mRecommendMovieList onFailed:" + message);
            }
        });
    }

    /**
     * Requests the detail for the movie and season, then decides what to play. A seed title that
     * has not been exchanged plays its trailer, and a film requests its own URL. For a series with
     * no season chosen, the season and episode come from the History table, or else the first of
     * each. With a season chosen, the episode whose id equals selectedSeriesId is used. If the
     * request fails, the detail is skipped and the URL is requested directly.
     */
    private void loadMovieDetail(int movieId, final int selectedSeasonId, final int selectedSeriesId, final Activity activity, final AbstractGetPlaySourceCallback playSourceCallback) {
        Log.d(logTag, "getMovieDetail" + movieId);
        RequestManager.get_movie(movieId, selectedSeasonId, new ObserverCallback(activity) {
            @Override
            public void onSuccess(BaseEntity model) {
                handleMovieDetail((MovieDetailResult) model);
            }

            void handleMovieDetail(MovieDetailResult movieDetailResult) {
                if (movieDetailResult == null || (movieDetailResult.content == null && playSourceCallback != null)) {
                    playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_DETAIL_DATA_IS_NULL);
                    return;
                }

                Log.d(logTag, "DataTransferStation.getInstance().setMovieDetail(movieDetailResult.content) ");
                // Stored before any branch, because buildPlaySource, the trailer path and
                // loadUserSeedAndPlay read the detail from DataTransferStation, not from this
                // result.
                DataTransferStation.getInstance().setMovieDetail(movieDetailResult.content);
                int movieType = movieDetailResult.content.getMovieType();
                // Once initParams has the real type, a later checkIsCacheFilm run with the same
                // params no longer takes the unknown-type (-1) path.
                initParams.setMovieType(movieType);//设置电影类型
                int seedStatus = movieDetailResult.content.seed_movie_status_int;
                int vipStatus = movieDetailResult.content.exchange_status_int;
                // Example: seed status 1 with exchange status 0 plays the trailer, while exchange
                // status 1 plays the feature. Only the class marker is set on content, because the
                // trailer path takes title and duration from the stored detail.
                if (seedStatus != 0 && vipStatus != 1) {//粒子电影且未兑换，播放预告片
                    VideoDataContent content = new VideoDataContent();
                    content.setCla(MovieDetailEntity.class);
                    getTrailerPlayUrl(movieDetailResult.content.trailler_id, activity, content, playSourceCallback);
                    // Returning here also skips the recommendation request at the end of this
                    // method.
                    return;
                }

                if (movieType == 1) {
                    DataManager.this.getMoviePlayUrl(movieId, activity, playSourceCallback, false);
                } else {
                    List<MovieDetailEntity.MovieSeasonEntity> seasonEntities = movieDetailResult.content.movie_season_list;
                    if (seasonEntities == null || seasonEntities.size() <= 0) {
                        Log.d(logTag, "不存在季");
                        playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL);
                    } else {
                        Log.d(logTag, "存在季");
                        if (selectedSeasonId <= 0) {//没有选季时，给默认选项季
                            // LitePal query for History rows of this movie. Only the first row
                            // returned is used.
                            List<History> historyList = LitePal.select().where("movie_id = ?", String.valueOf(movieId)).find(History.class);
                            History selectHistory = null;
                            if (historyList != null && historyList.size() > 0) {
                                selectHistory = historyList.get(0);
                            }


                            boolean requested = false;
                            // Resume path, taken only when that history row has type 2. It looks
                            // for the season whose id equals the row's movie_season_id, then for
                            // the episode in it that matches movie_season_series_id.
                            if (selectHistory != null && selectHistory.movie_type == 2) {//历史记录表中的类型字段为剧集
                                for (int i = 0; i < seasonEntities.size(); i++) {
                                    if (seasonEntities.get(i).movie_id == selectHistory.movie_season_id) {//查看季是否有历史记录表中有记录
                                        DataTransferStation.getInstance().setNowServicePlaySeason(seasonEntities.get(i));
                                        List<MovieDetailEntity.MovieSeriesEntity> seriesEntityList = seasonEntities.get(i).movie_series_list;

                                        // An empty episode list leaves the season loop without a
                                        // play URL request.
                                        if (seriesEntityList == null || seriesEntityList.size() <= 0) {
                                            break;
                                        }

                                        for (int j = 0; j < seriesEntityList.size(); j++) {//查看集是否有历史记录表中有记录
                                            if (seriesEntityList.get(j).movie_id == selectHistory.movie_season_series_id) {
                                                MovieDetailEntity.MovieSeriesEntity series = seriesEntityList.get(j);
                                                DataTransferStation.getInstance().setNowServicePlaySeries(series);
                                                DataManager.this.getMoviePlayUrl(series.movie_id, activity, playSourceCallback, false);
                                                requested = true;
                                                break;
                                            }

                                        }

                                        // The first matching season ends the search whether or not
                                        // an episode matched; requested stays false when none did.
                                        break;
                                    }

                                }
                                // Reached when the history season or episode is missing from the
                                // server lists, or its episode list is empty. It is reported with
                                // the season error code rather than falling back to the first
                                // episode.
                                if (!requested) {
                                    playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL);
                                }
                            } else {
                                //没有选季时，选第一季
                                DataTransferStation.getInstance().setNowServicePlaySeason(seasonEntities.get(0));
                                List<MovieDetailEntity.MovieSeriesEntity> seriesEntityList = seasonEntities.get(0).movie_series_list;
                                if (seriesEntityList == null || seriesEntityList.size() <= 0) {
                                    playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL);
                                    return;
                                }

                                //没有选集时，选第一集
                                MovieDetailEntity.MovieSeriesEntity series = seriesEntityList.get(0);
                                DataTransferStation.getInstance().setNowServicePlaySeries(series);
                                DataManager.this.getMoviePlayUrl(series.movie_id, activity, playSourceCallback, false);

                            }
                            // Both branches of the unselected-season case return here, so the
                            // recommendation request below does not run for them.
                            return;
                        } else {
                            // With a season chosen, the first matching season that has episodes
                            // ends the loop. Each episode whose id equals selectedSeriesId
                            // triggers a URL request. If no episode matches, or no season matches,
                            // neither a request nor an error is sent.
                            for (int i = 0; i < seasonEntities.size(); i++) {
                                if (seasonEntities.get(i) != null && seasonEntities.get(i).movie_id == selectedSeasonId) {
                                    DataTransferStation.getInstance().setNowServicePlaySeason(seasonEntities.get(i));

                                    List<MovieDetailEntity.MovieSeriesEntity> seriesEntityList = seasonEntities.get(i).movie_series_list;
                                    if (seriesEntityList != null && seriesEntityList.size() > 0) {
                                        Log.d(logTag, "存在集 ");
                                        for (int z = 0; z < seriesEntityList.size(); z++) {
                                            MovieDetailEntity.MovieSeriesEntity series = seriesEntityList.get(z);
                                            if (series != null && series.movie_id == selectedSeriesId) {
                                                DataTransferStation.getInstance().setNowServicePlaySeries(series);
                                                DataManager.this.getMoviePlayUrl(series.movie_id, activity, playSourceCallback, false);
                                            }

                                        }
                                        break;
                                    }
                                }


                            }
                        }
                    }
                }

                // Recommendations load for non-seed titles, or for seed titles when the global
                // vipStatus is 2. This is reached only after the film, empty-season or
                // selected-season branches, because the others return earlier.
                if (seedStatus == 0//非粒子电影
                        || PumpkinGlobal.getInstance().vipStatus == 2) {
                    //调推荐列表接口
                    loadRecommendMovies(movieId);
                }
            }


            @Override
            public void onFailed(String message) {
                // Without a detail, the URL is still requested: for the selected episode id when
                // it is above 0, otherwise for the movie id.
                if (selectedSeriesId > 0) {
                    DataManager.this.getMoviePlayUrl(selectedSeriesId, activity, playSourceCallback, false);
                    return;
                }
                DataManager.this.getMoviePlayUrl(movieId, activity, playSourceCallback, false);
            }


            @Override
            public void onNetError(String message) {
                // The base class handles the network error first, then the same fallback as
                // onFailed runs.
                super.onNetError(message);
                if (selectedSeriesId > 0) {
                    DataManager.this.getMoviePlayUrl(selectedSeriesId, activity, playSourceCallback, false);
                    return;
                }
                DataManager.this.getMoviePlayUrl(movieId, activity, playSourceCallback, false);

            }
        });


    }

    /**
     * Builds the source from the URL result stored in DataTransferStation and reports it. If no
     * result is stored, it returns without calling the callback. An empty URL list reports
     * ERROR_GET_MOVIE_PLAY_URL_DATA_ARRAY_IS_NULL, and a missing detail reports
     * ERROR_GET_MOVIE_DETAIL_DATA_IS_NULL. After a success it starts loading the preview images
     * for the thumbnail URL.
     */
    private void applyMovieUrl(final int movieId, boolean actionFromProjectScreen) {
        Y.yz();
        Log.d(logTag, " handle movieId = " + movieId + " " + actionFromProjectScreen);
        if (DataTransferStation.getInstance().getMovieUrlResult() == null) {
            Log.d(logTag, " handle movieId = " + movieId + " DataTransferStation.getInstance().getMovieUrlResult() == null ");
            return;
        }

        List<MovieUrlResult.MovieChipRateEntity> playList = DataTransferStation.getInstance().getMovieUrlResult().content.movie_url_list;
        if (playList == null || playList.size() <= 0) {
            playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_PLAY_URL_DATA_ARRAY_IS_NULL);
            return;
        }
        // Reverses the list held inside the stored result in place, so every call flips its order
        // again. Example: [A, B, C] becomes [C, B, A] on the first call, and a second call on the
        // same stored result restores [A, B, C].
        Collections.reverse(playList);
        BasePumpkinData data = buildPlaySource(playList, movieId, actionFromProjectScreen);
        if (data == null) {
            playSourceCallback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_DETAIL_DATA_IS_NULL);
            return;
        }
        // The source is reported before preview loading starts, so isProcessThumb may still hold
        // true while the callback runs.
        playSourceCallback.onPlaySourceReady(data);
        PreviewImageController.getInstance().startPreviewImage(DataTransferStation.getInstance().getThumbUrl(), new PreviewCallBack() {
            @Override
            public void processPreview(boolean isProcessThumb) {
                Log.d(logTag, "查看是否有缩略图 " + String.valueOf(isProcessThumb));
                DataManager.this.isProcessThumb = isProcessThumb;
            }
        });

    }

    /**
     * When movieId matches the current movie or episode, initParams is synced and the last stored
     * URL result is played. Otherwise, or with no stored result, the error is reported.
     */
    private void handlePlayUrlError(int movieId, boolean actionFromProjectScreen, int errorCode) {
        Log.d(logTag, "handleGetMoviePlayUrlError ### ");
        if (DataTransferStation.getInstance().getMovieUrlResult() == null) {
            playSourceCallback.onPlaySourceError(movieId, null, errorCode);
            return;
        }
        // 0 when DataTransferStation has no detail. Otherwise, for projection requests the id
        // comes from the projection detail (0 if that is missing), and for others from
        // DataTransferStation.
        int movie_id = (DataTransferStation.getInstance().getMovieDetail() != null) ? (actionFromProjectScreen ? (ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() != null ? ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail().movie_id : 0) : DataTransferStation.getInstance().getMovieDetail().movie_id) : 0;
        // 0 when DataTransferStation has no current episode. Otherwise, projection requests take
        // the episode id from the projection store.
        int series_id = DataTransferStation.getInstance().getNowPlaySeries() != null ? (actionFromProjectScreen ? ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries().getsId() : DataTransferStation.getInstance().getNowPlaySeries().getsId()) : 0;
        // Example: the request for episode 42 fails while the current episode id is 42, so
        // initParams is synced and the previous result is replayed. A failed request for id 7,
        // when neither id is 7, reports errorCode.
        if (movieId == movie_id || movieId == series_id) {//这种场景下为电影则使用电影的movieID，否则使用剧集Id
            initParams.setMovieId(movie_id);
            initParams.setMovieSeriesId(series_id);
            Log.d(logTag, "movieId == movie_id || movieId == series_id");
            applyMovieUrl(movieId, actionFromProjectScreen);
        } else {
            playSourceCallback.onPlaySourceError(movieId, null, errorCode);
        }
    }

    /**
     * Payload of checkIsCacheFilm messages. The download record is set only with codes 2 and 3;
     * the projection flag is passed on to applyMovieUrl.
     */
    public static class HandlerActionObject {
        boolean actionFromProjectScreen;
        VideoDownloadInfo videoDownloadInfo;

        @Override
        public String toString() {
            if (videoDownloadInfo == null) {
                return "videoDownloadInfo == null";
            }
            return "HandlerActionObject{" +
                    "actionFromProjectScreen=" + actionFromProjectScreen +
                    ", videoDownloadInfo=" + videoDownloadInfo.toString() +
                    '}';
        }
    }

    /**
     * Weak reference only: once nothing else holds the instance, it can be collected, and
     * getInstance then builds a fresh one with empty params, callbacks and flags.
     */
    private static WeakReference<DataManager> instanceRef;

    private DataManager() {
        // release cancels preview downloads through this shared controller.
        previewController = PreviewImageController.getInstance();
        chipRateManager = new ChipRateManager();
    }

    public static DataManager getInstance() {
        // Creates an instance when none exists or the previous one has been collected. After that,
        // only the caller's reference keeps it alive.
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new DataManager());
        }
        return instanceRef.get();
    }

    //异步初始化参数,最终以回调通知结果
    public void asyncInit(InitParams initParams, Activity activity, AbstractGetPlaySourceCallback callback) {
        // A null callback throws at once. Null params or a movie id of 0 only log and return, so
        // the callback is never called.
        if (callback == null) {
            throw new NullPointerException();
        }
        if (initParams == null) {
            Log.d(logTag, "asyncInit方法 不能接受一个空的 initParams");
            return;
        }

        if (initParams.getMovieId() == 0) {
            Log.d(logTag, "asyncInit方法 不能接受一个空的 movieId");
            return;
        }
        Log.d(logTag, "初始化数据 参数 %%% " + initParams.toString());

        // While projecting, a request for the movie already being projected only calls
        // projectScreening and leaves the stored params and callback as they were.
        if (ProjectScreenManager.getInstance().isProjectScreenDoing() && ProjectScreenManager.getInstance().isSameMovie(initParams)) {//投屏状态下又传了一个相同的数据源
            callback.projectScreening();
            return;
        }
        // These must be set before checkIsCacheFilm, because the handler reads initParams,
        // activity and playSourceCallback when its message arrives.
        this.activity = activity;
        playSourceCallback = callback;
        this.initParams = initParams;
        //判断当前该initParams的 movieId 是否存在缓存
        checkIsCacheFilm(initParams, false);
    }

    public InitParams getInitParams() {
        return initParams;
    }

    /**
     * Same as the five-argument form with fromRetry false.
     */
    public void getMoviePlayUrl(int movieId, Activity activity, AbstractGetPlaySourceCallback callback, boolean actionFromProjectScreen) {
        getMoviePlayUrl(movieId, activity, callback, actionFromProjectScreen, false);
    }

    /**
     * Requests the URL list for a movie or episode id and stores the result in
     * DataTransferStation, and also in the projection store for projection requests. It sets the
     * global client IP from the response and passes the server timestamp to DateTools. fromRetry
     * skips the id sync and goes straight to applyMovieUrl. Failures go to handlePlayUrlError,
     * which may replay the previous result.
     */
    public void getMoviePlayUrl(int movieId, Activity activity, AbstractGetPlaySourceCallback callback, boolean actionFromProjectScreen, boolean fromRetry) {
        Log.d(logTag, "getMoviePlayUrl " + movieId);
        // Reset so each new source starts by assuming thumbnails, until the preview callback
        // reports otherwise.
        isProcessThumb = true;
        this.activity = activity;
        this.playSourceCallback = callback;
        RequestManager.get_movie_url(movieId, new ObserverCallback(activity) {
            @Override
            public void onSuccess(BaseEntity model) {
                handleMovieUrl((MovieUrlResult) model);
            }

            void handleMovieUrl(MovieUrlResult result) {
                // hasInvalidUrl rejects the whole result if any single entry has an empty URL or
                // the literal "null".
                if (result == null || result.content == null || hasInvalidUrl(result.content)) {
                    Log.d(logTag, "播放地址为 null ");
                    callback.onPlaySourceError(movieId, null, ERROR_GET_MOVIE_PLAY_URL_DATA_IS_NULL);
                    return;
                }
                // Stored before any branch, so applyMovieUrl, which reads only
                // DataTransferStation, uses this result.
                DataTransferStation.getInstance().setMovieUrlResult(result);
                PumpkinGlobal.getInstance().clientIp = result.content.p_client_ip;
                DateTools.verifyServerTime(String.valueOf(result.timestamp));
                if (actionFromProjectScreen) {
                    ProjectScreenManager.getInstance().getProjectScreenData().setMovieUrlResult(result);
                    InitParams params = ProjectScreenManager.getInstance().getProjectScreenParams().getInitParams();
                    if (fromRetry) {
                        DataManager.this.applyMovieUrl(movieId, true);
                        return;
                    }
                    // Detail and episode come from the projection store only when projection is
                    // active and DataTransferStation lacks them.
                    MovieDetailEntity entity = ProjectScreenManager.getInstance().isProjectScreenDoing() && DataTransferStation.getInstance().getMovieDetail() == null ? ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() : DataTransferStation.getInstance().getMovieDetail();
                    PumpkinSeries series = ProjectScreenManager.getInstance().isProjectScreenDoing() && DataTransferStation.getInstance().getNowPlaySeries() == null ? ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries() : DataTransferStation.getInstance().getNowPlaySeries();
                    // A film id updates the projection params' movie id and an episode id updates
                    // their series id; all three branches then build the source with the
                    // projection flag set.
                    if (movieId == entity.movie_id) {
                        ProjectScreenManager.getInstance().getProjectScreenParams().getInitParams().setMovieId(entity.movie_id);
                        DataManager.this.applyMovieUrl(movieId, true);
                    } else if (movieId == series.getsId()) {
                        params.setMovieSeriesId(series.getsId());
                        DataManager.this.applyMovieUrl(movieId, true);
                    } else {
                        DataManager.this.applyMovieUrl(movieId, true);
                    }
                    return;
                }

                if (fromRetry) {
                    DataManager.this.applyMovieUrl(movieId, false);
                    return;
                }
                // Without a stored detail, the source is built directly; buildPlaySource then
                // returns null and the callback receives ERROR_GET_MOVIE_DETAIL_DATA_IS_NULL.
                if (DataTransferStation.getInstance().getMovieDetail() == null) {
                    DataManager.this.applyMovieUrl(movieId, false);
                    return;
                }

                // Example: a request for film id 100, when the detail's movie_id is 100, sets
                // initParams' movie id; a request for episode 205, when the current episode sId is
                // 205, sets its series id instead.
                if (movieId == DataTransferStation.getInstance().getMovieDetail().movie_id) {//这种场景下为电影则使用电影的movieID，否则使用剧集Id
                    initParams.setMovieId(DataTransferStation.getInstance().getMovieDetail().movie_id);
                    DataManager.this.applyMovieUrl(movieId, false);
                } else if (movieId == DataTransferStation.getInstance().getNowPlaySeries().getsId()) {//这种场景下为电影则使用电影的movieID，否则使用剧集Id
                    initParams.setMovieSeriesId(DataTransferStation.getInstance().getNowPlaySeries().getsId());
                    DataManager.this.applyMovieUrl(movieId, false);
                } else {
                    applyMovieUrl(movieId, false);
                }
            }


            @Override
            public void onFailed(String message) {
                // A server failure and a network failure pass different codes, so a replay that
                // falls through reports which one happened.
                handlePlayUrlError(movieId, actionFromProjectScreen, ERROR_GET_MOVIE_PLAY_URL_DATA_IS_EXCEPTION);
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                handlePlayUrlError(movieId, actionFromProjectScreen, ERROR_NET_ERROR);
            }
        });
    }

    /**
     * Entry for switching episodes. The episode is recorded as now playing in DataTransferStation,
     * and in the projection store for projection requests, before the source is chosen. Cached
     * episodes go to playCachedSeries, which reports through the stored playSourceCallback rather
     * than the callback passed here; the others request by sId.
     */
    public void getMoviePlayUrl(PumpkinSeries item, Activity context, AbstractGetPlaySourceCallback callback, boolean actionFromProjectScreen) {
        DataTransferStation.getInstance().setNowPlaySeries(item);
        if (actionFromProjectScreen) {
            ProjectScreenManager.getInstance().getProjectScreenData().setNowPlaySeries(item);
        }
        if (item.isCache()) {
            Log.d(logTag, "series.isCache() 查看缓存地址 ");
            playCachedSeries(item, actionFromProjectScreen);
            return;
        }
        getMoviePlayUrl(item.getsId(), context, callback, actionFromProjectScreen);
    }


    /**
     * Fetches trailer URLs from the prevue endpoint and attaches a source with idFlag -99 either
     * to the stored movie detail or to the BaseRenewVideoEntity held in content. The quality
     * choice follows the same rules as buildPlaySource. Failures and empty responses return
     * without calling the callback.
     */
    public void getPreviewPlayUrl(final String trailerId, Activity activity, final VideoDataContent content, final AbstractGetPlaySourceCallback callback) {
        this.activity = activity;
        playSourceCallback = callback;
        // Orientation value sent with the request.
        String vertical_or_horizontal = "HORIZONTAL";
        RequestManager.get_prevue_play_url(trailerId, vertical_or_horizontal, new ObserverCallback(activity) {
            @Override
            public void onSuccess(BaseEntity model) {
                handlePrevuePlayUrl((PrevuePlayUrlEntity) model);
            }

            @Override
            public void onFailed(String message) {
            }


            void handlePrevuePlayUrl(PrevuePlayUrlEntity prevuePlayUrlEntity) {
                if (prevuePlayUrlEntity == null || prevuePlayUrlEntity.content == null
                        || prevuePlayUrlEntity.content.size() == 0) {
                    return;
                }
                DateTools.verifyServerTime(String.valueOf(prevuePlayUrlEntity.timestamp));
                List<PrevuePlayUrl> previewUrlList = prevuePlayUrlEntity.content;
                if (previewUrlList == null || previewUrlList.size() == 0) {
                    return;
                }
                // Only the first prevue entry's URL list is used.
                List<PrevuePlayUrlBean> playUrl = previewUrlList.get(0).prevue_play_url;
                boolean has = false;
                String oldChip = chipRateManager.getDefaultChipRate();
                PumpkinDataSource dataSource = new PumpkinDataSource();
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

                if (TextUtils.isEmpty(oldChip)) {//没有保存过码率
                    for (int i = 0; i < playUrl.size(); i++) {
                        if (playUrl.get(i).default_rate == 1) {
                            dataSource.currentUrlIndex = i;//开始时默认清晰度
                            chipRateManager.updateDefaultChipRate(playUrl.get(i).media_name);//本地保存默认码率
                            Log.d(logTag, " 1 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                        }
                        hashMap.put(playUrl.get(i).media_name + "_" + playUrl.get(i).media_size, playUrl.get(i).media_url);
                    }
                } else {
                    for (int i = 0; i < playUrl.size(); i++) {
                        if (oldChip.equals(playUrl.get(i).media_name)) {
                            dataSource.currentUrlIndex = i;//开始时默认清晰度
                            Log.d(logTag, " 2 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                            has = true;
                        }
                        hashMap.put(playUrl.get(i).media_name + "_" + playUrl.get(i).media_size, playUrl.get(i).media_url);
                    }
                    if (!has) {//保存的码率不在列表中，选最后一个
                        dataSource.currentUrlIndex = playUrl.size() - 1;
                    }
                }
                dataSource.setUrlMap(hashMap);
                dataSource.idFlag = -99;//预告片标识
                dataSource.trailerId = trailerId;

                // The class marker is compared by identity, so a subclass marker matches neither
                // branch and nothing is delivered.
                if (content.getCla() == MovieDetailEntity.class) {
                    MovieDetailEntity movieDetail = DataTransferStation.getInstance().getMovieDetail();
                    if (movieDetail == null) {
                        return;
                    }
                    dataSource.title = movieDetail.movie_name;
                    dataSource.movieDuration = movieDetail.movie_duration;
                    movieDetail.setPumpkinDataSource(dataSource);
                    callback.onPlaySourceReady(movieDetail);

                } else if (content.getCla() == BaseRenewVideoEntity.class) {
                    BaseRenewVideoEntity entity = (BaseRenewVideoEntity) content.getObj();
                    if (entity == null) {
                        return;
                    }
                    dataSource.title = entity.getMovie_name();
                    dataSource.movieDuration = entity.getMovieDuration();
                    entity.setPumpkinDataSource(dataSource);
                    callback.onPlaySourceReady(entity);
                }

            }
        });
    }

    /**
     * Works like getPreviewPlayUrl but uses the trailler endpoint and handles three content kinds.
     * Request failures report code 7 or ERROR_NET_ERROR with movie id 0. An empty response returns
     * without a callback, and an empty trailer list is also sent to ExceptionErrorCollectManager.
     */
    public void getTrailerPlayUrl(String trailerId, Activity activity, final VideoDataContent content, final AbstractGetPlaySourceCallback callback) {
        this.activity = activity;
        this.playSourceCallback = callback;
        String vertical_or_horizontal = "HORIZONTAL";
        RequestManager.get_trailler_play_url(trailerId, vertical_or_horizontal, new ObserverCallback(trailerId) {
            @Override
            public void onSuccess(BaseEntity model) {
                handleTrailerPlayUrl((TraillerPlayUrlEntity) model);
            }

            @Override
            public void onFailed(String message) {
                callback.onPlaySourceError(0, null, DataManager.ERROR_GET_MOVIE_PLAY_URL_SEASON_DATA_ARRAY_IS_NULL);
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                callback.onPlaySourceError(0, null, DataManager.ERROR_NET_ERROR);
            }

            void handleTrailerPlayUrl(TraillerPlayUrlEntity traillerPlayUrlEntity) {
                if (traillerPlayUrlEntity == null || traillerPlayUrlEntity.content == null
                        || traillerPlayUrlEntity.content.size() == 0) {
                    return;
                }
                DateTools.verifyServerTime(String.valueOf(traillerPlayUrlEntity.timestamp));
                List<TraillerPlayUrl> traillerPlayUrlList = traillerPlayUrlEntity.content;
                if (traillerPlayUrlList == null || traillerPlayUrlList.size() == 0) {
                    ExceptionErrorCollectManager.getInstance().collectError(new Exception("traillerPlayUrlList == null || traillerPlayUrlList.size() == 0"));
                    return;
                }
                // Only the first trailer entry's URL list is used.
                List<TraillerPlayUrlInfo> traillerPlayUrl = traillerPlayUrlList.get(0).trailler_play_url;
                boolean has = false;
                String oldChip = chipRateManager.getDefaultChipRate();
                PumpkinDataSource dataSource = new PumpkinDataSource();
                LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

                if (TextUtils.isEmpty(oldChip)) {//没有保存过码率
                    for (int i = 0; i < traillerPlayUrl.size(); i++) {
                        if (traillerPlayUrl.get(i).default_rate == 1) {
                            dataSource.currentUrlIndex = i;//开始时默认清晰度
                            chipRateManager.updateDefaultChipRate(traillerPlayUrl.get(i).media_name);//本地保存默认码率
                            Log.d(logTag, " 1 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                        }
                        hashMap.put(traillerPlayUrl.get(i).media_name + "_" + traillerPlayUrl.get(i).media_size, traillerPlayUrl.get(i).media_url);
                    }
                } else {
                    for (int i = 0; i < traillerPlayUrl.size(); i++) {
                        if (oldChip.equals(traillerPlayUrl.get(i).media_name)) {
                            dataSource.currentUrlIndex = i;//开始时默认清晰度
                            Log.d(logTag, " 2 source.currentUrlIndex = " + dataSource.currentUrlIndex);
                            has = true;
                        }
                        hashMap.put(traillerPlayUrl.get(i).media_name + "_" + traillerPlayUrl.get(i).media_size, traillerPlayUrl.get(i).media_url);
                    }
                    if (!has) {//保存的码率不在列表中，选最后一个
                        dataSource.currentUrlIndex = traillerPlayUrl.size() - 1;
                    }
                }
                dataSource.setUrlMap(hashMap);
                dataSource.idFlag = -99;//预告片标识
                dataSource.trailerId = trailerId;

                if (content.getCla() == MovieDetailEntity.class) {
                    // For detail content, the source goes through loadUserSeedAndPlay, which
                    // refreshes the seed count and then attaches the source to the detail stored
                    // in DataTransferStation.
                    loadUserSeedAndPlay(dataSource, (BaseRenewVideoEntity) content.getObj(), activity, callback);
                } else if (content.getCla() == BaseRenewVideoEntity.class) {
                    BaseRenewVideoEntity entity = (BaseRenewVideoEntity) content.getObj();
                    // A null entity or callback drops the source without reporting.
                    if (entity == null || callback == null) {
                        return;
                    }
                    dataSource.title = entity.getMovie_name();
                    dataSource.movieDuration = entity.getMovieDuration();
                    entity.setPumpkinDataSource(dataSource);
                    callback.onPlaySourceReady(entity);
                } else if (content.getCla() == RenewCategoryDetail.class) {
                    RenewCategoryDetail detail = (RenewCategoryDetail) content.getObj();
                    if (detail == null || callback == null) {
                        return;
                    }
                    dataSource.title = detail.movie_name;
                    dataSource.movieDuration = detail.movie_duration;
                    detail.setPumpkinDataSource(dataSource);
                    callback.onPlaySourceReady(detail);
                }

            }
        });
    }


    /**
     * Registers the episode-list callback and starts the detail request. The list arrives later on
     * the main thread as handler message -99. The activity stored by the last entry point is used.
     */
    public void instancePumpkinSeriesList(PumpkinSeriesCallback callback) {
        if (callback == null) {
            return;
        }
        this.seriesCallback = callback;
        loadSeriesMovieDetail(activity, callback);
    }

    private void loadSeriesMovieDetail(Activity activity, final PumpkinSeriesCallback callback) {
        Log.d(logTag, "getMovieDetail2");
        // Without asyncInit having run there are no params, so nothing is requested and the
        // callback never fires.
        if (initParams == null) {
            return;
        }
        // On success it stores the detail and the matching season, rebuilds the current episode's
        // source from the stored URL result, then builds the list. On either failure,
        // loadSeriesList(null) builds the list from downloads.
        RequestManager.get_movie(initParams.getMovieId(), initParams.getMovieSeasonId(), new ObserverCallback(activity) {
            @Override
            public void onSuccess(BaseEntity model) {
                handleSeriesDetail((MovieDetailResult) model);
            }

            void handleSeriesDetail(MovieDetailResult movieDetailResult) {
                if (movieDetailResult == null || movieDetailResult.content == null) {
                    return;
                }

                List<MovieDetailEntity.MovieSeasonEntity> movieSeasonList = movieDetailResult.content.movie_season_list;
                // The season whose id equals initParams' season id becomes the current service
                // season; if none matches, the previous one stays.
                for (int i = 0; i < movieSeasonList.size(); i++) {
                    Log.d(logTag, "compare season_id " + DataManager.this.getInitParams().getMovieSeasonId() + "  " + movieSeasonList.get(i).movie_id);
                    if (DataManager.this.getInitParams().getMovieSeasonId() == movieSeasonList.get(i).movie_id) {
                        //有网络下得到此数据
                        DataTransferStation.getInstance().setNowServicePlaySeason(movieSeasonList.get(i));
                        break;
                    }
                }

                DataTransferStation.getInstance().setMovieDetail(movieDetailResult.content);

                Log.d(logTag, "DataTransferStation.getInstance().getMovieUrlResult() != null" + (DataTransferStation.getInstance().getMovieUrlResult() != null));
                // Rebuilds only when a URL result is stored and the current episode is not a local
                // cache. The stored URL list is passed without the reversal that applyMovieUrl
                // applies.
                if (DataTransferStation.getInstance().getMovieUrlResult() != null
                        && DataTransferStation.getInstance().getNowPlaySeries() != null//当前是集数据类型
                        && !DataTransferStation.getInstance().getNowPlaySeries().isCache()) {//不是缓存数据
                    List<MovieUrlResult.MovieChipRateEntity> urlList = DataTransferStation.getInstance().getMovieUrlResult().content.movie_url_list;
                    if (urlList != null && urlList.size() > 0) {
                        BasePumpkinData data = buildPlaySource(urlList, DataTransferStation.getInstance().getNowPlaySeries().getsId(), false);
                        DataTransferStation.getInstance().setMovieDetail(data);
                    }
                }
                loadSeriesList(movieDetailResult.content);
            }


            @Override
            public void onFailed(String message) {
                loadSeriesList(null);
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                loadSeriesList(null);
            }
        });
    }

    //播放缓存数据
    private void playCachedSeries(final PumpkinSeries item, boolean actionFromProjectScreen) {
        // Plays a downloaded episode. It first checks that some download belongs to initParams'
        // movie, then scans every record for a usable file of this episode. Each match builds a
        // cache source, calls onPlaySourceReady and starts preview loading; if no record
        // qualifies, nothing is reported.
        Log.d(logTag, "getCacheMoviePlayUrl --  actionFromProjectScreen " + actionFromProjectScreen);
        if (item == null || !item.isCache()) {
            return;
        }

        List<VideoDownloadInfo> data = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
        if (data == null || data.size() <= 0) {//没有缓存文件
            return;
        }
        // The outer loop only confirms that a record for this movie exists; it returns after the
        // inner scan whether or not anything played.
        for (int i1 = 0; i1 < data.size(); i1++) {//是否有identity正确的数据
            if (data.get(i1).video_id == initParams.getMovieId()) {//比较id
                for (VideoDownloadInfo downloadInfo : data) {//查看是否还存在缓存文件
                    Log.d(logTag, "VideoDownloadInfo === " + downloadInfo.video_id + " xxx " + downloadInfo.teleplay_episode_id + " xxx " + downloadInfo.name + " ### " + "number == " + downloadInfo.teleplayIndex + "  seriesNo " + item.getsNo());
                    // Example: episode sNo 3 of movie 10, season 2 needs teleplayIndex 3, video_id
                    // 10, season_id 2, state 4, a saveFile whose length equals getFileSize() and a
                    // movie_download_complete_time greater than System.currentTimeMillis().
                    if (downloadInfo.teleplayIndex == item.getsNo()//第几集
                            && downloadInfo.video_id == initParams.getMovieId()//id
                            && downloadInfo.season_id == initParams.getMovieSeasonId()
                            && downloadInfo.state == 4
                            && downloadInfo.saveFile != null
                            && downloadInfo.saveFile.exists()
                            && downloadInfo.saveFile.length() == downloadInfo.getFileSize()
                            && downloadInfo.movie_download_complete_time > System.currentTimeMillis()) {
                        PumpkinCacheData cacheData = buildCacheData(downloadInfo);
                        if (actionFromProjectScreen) {
                            ProjectScreenManager.getInstance().getProjectScreenData().setMovieDetail(cacheData);
                        } else {
                            DataTransferStation.getInstance().setMovieDetail(cacheData);
                        }
                        playSourceCallback.onPlaySourceReady(cacheData);
                        PreviewImageController.getInstance().startPreviewImage(DataTransferStation.getInstance().getThumbUrl(), new PreviewCallBack() {
                            @Override
                            public void processPreview(boolean isProcessThumb) {
                                Log.d(logTag, "查看是否有缩略图 " + String.valueOf(isProcessThumb));
                                DataManager.this.isProcessThumb = isProcessThumb;
                            }
                        });
                    }

                }
                return;
            }
        }


    }


    /**
     * Refreshes the user's seed count in UserInfoGlobal, then puts the trailer source on the
     * stored detail and reports it. A null response skips the count update but still plays. A
     * failed request does nothing, so the trailer is not delivered.
     */
    private void loadUserSeedAndPlay(final PumpkinDataSource dataSource, final BaseRenewVideoEntity entity, Activity activity, final AbstractGetPlaySourceCallback playSourceCallback) {
        RequestManager.get_user_seed(new ObserverCallback(activity) {
            @Override
            public void onSuccess(BaseEntity model) {
                handleUserSeed((UserSeedIntEntity) model);
            }

            void handleUserSeed(UserSeedIntEntity result) {
                if (result != null) {
                    //设置粒子数
                    UserInfoGlobal.getInstance().setPumpkinSeedNum(result.getContent());
                }
                MovieDetailEntity movieDetail = DataTransferStation.getInstance().getMovieDetail();
                if (movieDetail == null || playSourceCallback == null) {
                    return;
                }
                dataSource.title = movieDetail.movie_name;
                dataSource.movieDuration = movieDetail.movie_duration;
                movieDetail.setPumpkinDataSource(dataSource);
                playSourceCallback.onPlaySourceReady(movieDetail);
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }


    //处理剧集列表数据
    private void loadSeriesList(final MovieDetailEntity movieDetailEntity) {
        // Builds the episode list on a new thread and posts it as handler message -99, with arg1
        // holding the index to select. With a null detail it builds only from downloads; otherwise
        // it uses the current season of the stored detail and marks downloaded episodes as cached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PumpkinSeries> cacheList = new ArrayList<>();//剧集列表数据
                if (movieDetailEntity == null) {//没有拿到剧集详情，使用本地缓存
                    List<VideoDownloadInfo> downloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                    Log.d(logTag, "当前一共有 " + (downloadInfoList != null ? downloadInfoList.size() : 0) + " 个缓存文件");
                    //无网络状态下数据处理方案
                    int movie_type = initParams.getMovieType();
                    Log.d(logTag, "查看 电影类型 " + movie_type);
                    // Offline, only type 2 builds a list. Any other type returns without posting,
                    // so the series callback is not called.
                    if (movie_type != 2) {
                        return;
                    }
                    // Offline list: the first download record of this movie sets the count, and
                    // entries 1..tvsetsnumber are created. An entry gets an id, a name and the
                    // cache flag only if a usable download for that number exists. Example:
                    // tvsetsnumber 5 with usable downloads for episodes 2 and 4 gives five
                    // entries, of which 2 and 4 are cached.
                    int positionNeedToBe = 0;
                    if (downloadInfoList != null && downloadInfoList.size() > 0) {
                        finish:
                        {
                            for (int i = 0; i < downloadInfoList.size(); i++) {
                                if (downloadInfoList.get(i).video_id == initParams.getMovieId()) {
                                    int totalSeries = downloadInfoList.get(i).tvsetsnumber;
                                    Log.d(logTag, "查看 该电视剧线上总集数 " + totalSeries);
                                    PumpkinSeries series;
                                    for (int num = 0; num < totalSeries; num++) {
                                        series = new PumpkinSeries();
                                        for (VideoDownloadInfo info : downloadInfoList) {
                                            Log.d(logTag, "VideoDownloadInfo === " + info.video_id + " xxx " + info.teleplay_episode_id + " xxx " + info.name + " ### " + "number == " + info.teleplayIndex);
                                            if (info.teleplayIndex == num + 1//第几集
                                                    && info.video_id == initParams.getMovieId()//id
                                                    && info.season_id == initParams.getMovieSeasonId()
                                                    && info.state == 4
                                                    && info.saveFile != null
                                                    && info.saveFile.exists()
                                                    && info.saveFile.length() == info.getFileSize()
                                                    && info.movie_download_complete_time > System.currentTimeMillis()) {

                                                // Skips a download whose episode id already fills an
                                                // earlier entry.
                                                if (containsSeries(cacheList, info.teleplay_episode_id)) {
                                                    continue;
                                                }
                                                series.setsId(info.teleplay_episode_id);
                                                series.setName(info.name);
                                                series.setCache(true);
                                                Log.d(logTag, "准备setSeriesId " + info.teleplay_episode_id + " 被查找的 seriesId " + initParams.getMovieSeriesId());

                                                // positionNeedToBe holds the zero-based list index
                                                // and defaultSeriesNo the one-based episode number.
                                                if (initParams.getMovieSeriesId() == info.teleplay_episode_id) {

                                                    positionNeedToBe = num;
                                                    defaultSeriesNo = info.teleplayIndex;
                                                    Log.d(logTag, "默认选中的集数 == " + defaultSeriesNo);
                                                    break;
                                                }

                                            }
                                        }

                                        series.setsNo(num + 1);//补第几集
                                        cacheList.add(series);
                                    }

                                    // The labelled break leaves the whole search once the first
                                    // matching record has produced the list.
                                    break finish;
                                }
                            }
                        }

                    }
                    // arg2 is 0; the list travels in obj, and the handler runs the callback on the
                    // main thread.
                    handler.obtainMessage(-99, positionNeedToBe, 0, cacheList).sendToTarget();//通知回调
                    return;
                }

                //有网络下回调剧集数据
                int positionNeedToBe = 0;
                List<VideoDownloadInfo> downloadInfoList = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                List<MovieDetailEntity.MovieSeasonEntity> seasonEntityList = DataTransferStation.getInstance().getMovieDetail().movie_season_list;
                if (seasonEntityList != null && seasonEntityList.size() > 0) {
                    PumpkinSeries series;
                    PumpkinSeason season;
                    List<MovieDetailEntity.MovieSeriesEntity> seriesItems;
                    for (int k = 0; k < seasonEntityList.size(); k++) {
                        season = DataTransferStation.getInstance().getNowPlaySeason();
                        if (season != null && seasonEntityList.get(k).movie_id == season.getsEid()) {//正在播放的季
                            seriesItems = seasonEntityList.get(k).movie_series_list;
                            if (seriesItems == null || seriesItems.size() <= 0) {
                                continue;
                            }

                            for (int j = 0; j < seriesItems.size(); j++) {//遍历集数据
                                series = new PumpkinSeries(seriesItems.get(j).movie_id, seriesItems.get(j).movie_number, seriesItems.get(j).movie_number_str);
                                // An episode is cached when a usable download matches the movie,
                                // season and episode id; the first such match ends the scan.
                                for (VideoDownloadInfo info : downloadInfoList) {
                                    if (info.video_id == initParams.getMovieId()//id相等
                                            && info.season_id == initParams.getMovieSeasonId()//季相等
                                            && seriesItems.get(j).movie_id == info.teleplay_episode_id//集相等
                                            && info.state == 4
                                            && info.saveFile != null//缓存文件必要条件
                                            && info.saveFile.exists()
                                            && info.saveFile.length() == info.getFileSize()
                                            && info.movie_download_complete_time > System.currentTimeMillis()) {
                                        series.setCache(true);
                                        if (initParams.getMovieSeriesId() == info.teleplay_episode_id) {
                                            positionNeedToBe = j;
                                        }
                                        break;
                                    }
                                }
                                // Selection follows initParams' series id whether or not the
                                // episode is cached, so it agrees with the index set in the cached
                                // branch above.
                                if (initParams.getMovieSeriesId() == seriesItems.get(j).movie_id) {
                                    positionNeedToBe = j;
                                }
                                cacheList.add(series);
                            }
                            // Only the first season matching the current one is listed. With no
                            // match, an empty list and index 0 are posted.
                            break;
                        }


                    }
                }


                handler.obtainMessage(-99, positionNeedToBe, 0, cacheList).sendToTarget();
            }
        }).start();

    }

    /**
     * Base for play-source listeners. projectScreening does nothing by default, so subclasses only
     * need the ready and error callbacks. The one-argument constructor stores callbackType.
     */
    public static abstract class AbstractGetPlaySourceCallback implements OnGetPlaySourceListener.OnInitListener {
        int callbackType;

        public AbstractGetPlaySourceCallback() {
        }

        public AbstractGetPlaySourceCallback(int callbackTyp) {
            callbackType = callbackTyp;
        }

        @Override
        public void projectScreening() {
        }
    }

    //检查是否有可用的本地缓存文件：3 缓存可用，2 缓存不可用，1 及其他值 请求网络数据
    private void checkIsCacheFilm(final InitParams initParams, final boolean actionFromProjectScreen) {
        // Runs the download check on a new thread and posts exactly one message per run. Codes: 3
        // for a usable download, 2 for a film download that is not usable, and 1 for no usable
        // episode download. For films with no record, the download state from initParams is passed
        // through.
        Log.d(logTag, "checkIsCacheFilm #### " + initParams.toString());

        new Thread(new Runnable() {
            @Override
            public void run() {
                HandlerActionObject obj;
                // -1 means the type is not known yet. The download state from initParams is
                // forwarded as the code, so a state equal to 3 reaches the handler's code-3 branch
                // without a download record.
                if (initParams.getMovieType() == -1) {//还不知道该视频类型 走网络
                    obj = new HandlerActionObject();
                    obj.actionFromProjectScreen = actionFromProjectScreen;
                    handler.obtainMessage(initParams.getMovieDownloadState(), obj).sendToTarget();
                    return;
                }
                List<VideoDownloadInfo> infos = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfoList();
                if (initParams.getMovieType() == 1) {//电影
                    int downloadState = initParams.getMovieDownloadState();
                    if (infos == null || infos.size() == 0) {
                        obj = new HandlerActionObject();
                        obj.actionFromProjectScreen = actionFromProjectScreen;
                        handler.obtainMessage(downloadState, obj).sendToTarget();
                        return;
                    }
                    boolean allIsWell = false;
                    // Film check: only the first record with this movie id is judged. Usable means
                    // state 4, the file exists, its length equals the recorded size, and the
                    // completion time is still ahead. A usable file is marked as seen through
                    // updateMovieSaw before the message is posted.
                    for (VideoDownloadInfo info : infos) {
                        if (info.video_id != initParams.getMovieId()) {
                            continue;
                        }
                        if (info.state == 4
                                && info.saveFile != null
                                && info.saveFile.exists()
                                && info.saveFile.length() == info.getFileSize()
                                && info.movie_download_complete_time > System.currentTimeMillis()) {
                            obj = new HandlerActionObject();
                            obj.actionFromProjectScreen = actionFromProjectScreen;
                            obj.videoDownloadInfo = info;
                            PumpkinGlobal.getInstance().mloadOperator.updateMovieSaw(info.video_id);
                            handler.obtainMessage(3, obj).sendToTarget();
                        } else {
                            obj = new HandlerActionObject();
                            obj.actionFromProjectScreen = actionFromProjectScreen;
                            obj.videoDownloadInfo = info;
                            handler.obtainMessage(2, obj).sendToTarget();
                        }
                        allIsWell = true;

                        break;
                    }
                    if (!allIsWell) {
                        obj = new HandlerActionObject();
                        obj.actionFromProjectScreen = actionFromProjectScreen;

                        handler.obtainMessage(downloadState, obj).sendToTarget();
                    }
                } else {//电视剧
                    if (infos == null || infos.size() == 0) {
                        obj = new HandlerActionObject();
                        obj.actionFromProjectScreen = actionFromProjectScreen;

                        handler.obtainMessage(1, obj).sendToTarget();
                        return;
                    }
                    boolean allIsWell = false;
                    for (VideoDownloadInfo info : infos) {
                        // Episode check: a record is skipped unless its episode id equals a
                        // nonzero series id in initParams, and the first usable one wins. Unlike
                        // the film check, the file only needs to be at least the recorded size.
                        if (info.teleplay_episode_id != initParams.getMovieSeriesId() || initParams.getMovieSeriesId() == 0) {
                            continue;
                        }
                        Log.d(logTag, "for循环对比 id " + info.teleplay_episode_id + "&& " + initParams.getMovieSeriesId());
                        if (info.state != 4) {
                            continue;
                        }
                        Log.d(logTag, " 对比缓存文件必要条件  " + String.valueOf(info.saveFile != null) + String.valueOf(info.saveFile != null && info.saveFile.exists()) + String.valueOf(info.saveFile != null && info.saveFile.length() >= info.getFileSize()) + String.valueOf(info.movie_download_complete_time > System.currentTimeMillis()) + " 文件 ... ");
                        if (info.saveFile == null
                                || !info.saveFile.exists()
                                || info.saveFile.length() < info.getFileSize()
                                || info.movie_download_complete_time <= System.currentTimeMillis()) {
                            continue;
                        }
                        obj = new HandlerActionObject();
                        obj.actionFromProjectScreen = actionFromProjectScreen;
                        obj.videoDownloadInfo = info;
                        PumpkinGlobal.getInstance().mloadOperator.updateTeleplaySaw(info.teleplay_episode_id);
                        handler.obtainMessage(3, obj).sendToTarget();
                        allIsWell = true;
                        break;
                    }
                    if (!allIsWell) {
                        Log.d(logTag, "没有找到 " + initParams.getMovieSeriesId() + " 文件 ... ");
                        obj = new HandlerActionObject();
                        obj.actionFromProjectScreen = actionFromProjectScreen;

                        handler.obtainMessage(1, obj).sendToTarget();
                    }

                }
            }
        }).start();

    }


    //播放地址是空 或者 播放地址中有一个链接为空
    private boolean hasInvalidUrl(MovieUrlResult.MovieUrlEntity movie_url_list) {
        // Example: URLs "a" and "" give true, "a" and "null" give true, and only non-empty URLs
        // other than "null" give false.
        if (movie_url_list == null || movie_url_list.movie_url_list == null
                || movie_url_list.movie_url_list.size() == 0) {
            return true;
        }
        for (int k = 0; k < movie_url_list.movie_url_list.size(); k++) {
            MovieUrlResult.MovieChipRateEntity chipRateEntity = movie_url_list.movie_url_list.get(k);
            if (chipRateEntity == null || TextUtils.isEmpty(chipRateEntity.media_url) || chipRateEntity.media_url.equals("null")) {
                return true;
            }
        }

        return false;
    }

    private boolean containsSeries(List<PumpkinSeries> list, int teleplay_episode_id) {
        // Linear scan by sId; a null or empty list counts as not containing the id.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getsId() == teleplay_episode_id) {
                return true;
            }
        }
        return false;
    }

    //播放源结果回调
    private interface OnGetPlaySourceListener {
        /**
         * Every call site here passes null as message. movieId is the requested id, or 0 for
         * trailer failures.
         */
        void onPlaySourceReady(PumpkinDataInterface dataSource);

        void onPlaySourceError(int movieId, String message, int errorCode);

        /**
         * Adds the notice that asyncInit sends when the same movie is already being projected.
         */
        interface OnInitListener extends OnGetPlaySourceListener {
            void projectScreening();
        }
    }

    /**
     * Tells the trailer loaders which entity gets the source: cla is the marker compared by
     * identity, and obj is the entity for the renew and category-detail branches.
     */
    public static class VideoDataContent {
        private Class cla;
        private Object obj;

        public Class getCla() {
            return cla;
        }

        public Object getObj() {
            return obj;
        }

        public void setCla(Class cla) {
            this.cla = cla;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }


    /**
     * Checks whether playback has reached the end-credits window and publishes the recommendation
     * once. Progress values are divided by 1000 before they are compared with the dot time and the
     * duration. Example: dot 5400, duration 5700 and progress 5450000 give 5450, which is inside
     * the window.
     */
    public void listenerPlayProgress(long progress, int movieId, boolean actionFromProjectScreen) {
        // publishRecommendData sets this flag, so the checks stop after one successful publish.
        if (DataTransferStation.getInstance().isRecommended()) {//是否已经显示过推荐
            return;
        }

        if (!DataTransferStation.getInstance().hasRecommend()) { //是否有推荐
            return;
        }
        List<MovieUrlResult.MovieDotEntity> movieDotEntityList = DataTransferStation.getInstance().getMovieUrlResult().content.movie_url_dot;

        for (int i = 0; i < movieDotEntityList.size(); i++) {
            String action = movieDotEntityList.get(i).movie_url_dot_name;
            long dotTime = movieDotEntityList.get(i).movie_url_dot_time;
            long savedProgress = PlayRecordManager.getInstance().getSavedProgress(movieId, actionFromProjectScreen);

            // Only the first dot named end_subtitles_start_position is considered.
            if (action != null && action.equals("end_subtitles_start_position")) {
                // A resumed position already inside the window publishes at once, until
                // shouldPublishRecommend has been cleared.
                if ((savedProgress / 1000) >= dotTime && (savedProgress / 1000) < DataTransferStation.getInstance().getPumpkinDataInterface(movieId).getMovieDuration()//保存的播放进度时间已经完全处于播放结尾动作点之间
                ) {  //过去时间断点继续播放时处于结尾点中间
                    //回调
                    if (shouldPublishRecommend) {
                        publishRecommendData();
                    }

                    // Returns whenever the saved position is inside the window, so current
                    // progress is not checked in that case.
                    return;
                }

                if ((progress / 1000) >= dotTime && (progress / 1000) < DataTransferStation.getInstance().getPumpkinDataInterface(movieId).getMovieDuration()//当前播放的进度时间已经完全处于播放结尾动作点之间
                ) {
                    //回调
                    publishRecommendData();
                }

                // Returns after the first end-credits dot, whether or not anything was published.
                return;
            }

        }
    }

    /**
     * An empty or missing list leaves both flags unchanged, so later progress calls try again.
     * With no listener registered the flags are still set, so the recommendation counts as shown.
     */
    private void publishRecommendData() {
        Log.d(logTag, "publishRecommendData() ");
        RecommendMovieList recommendMovieList = DataTransferStation.getInstance().getRecommendMovieList();
        if (recommendMovieList == null || recommendMovieList.content == null || recommendMovieList.content.size() <= 0) {
            return;
        }
        shouldPublishRecommend = false;
        DataTransferStation.getInstance().setRecommended(true);
        Log.d(logTag, "publishRecommendData() confirm");
        if (progressListener != null) {
            progressListener.onPlayingRecommend(recommendMovieList);

        }
    }

    /**
     * Cancels preview downloads, clears DataTransferStation and drops the weak reference, so the
     * next getInstance builds a new instance. References already held elsewhere keep pointing at
     * this one.
     */
    public void release() {

        previewController.cancelDownloadPreviewImage();

        DataTransferStation.getInstance().release();

        if (instanceRef != null) {
            instanceRef = null;
        }
    }

    public interface PumpkinSeriesCallback {
        void onSeriesDataCallback(List<PumpkinSeries> list, int positionNeedToStart);//回调剧集列表数据  第二个参数是 默认位置
    }

    public interface OnProgressServiceListener {
        void onPlayingRecommend(RecommendMovieList recommendMovieList);//回调播放推荐
    }

    public void setOnProgressServiceListener(OnProgressServiceListener l) {
        progressListener = l;
    }

    //把当前的播放数据同步到投屏数据中
    public void transferProjectScreenData() {

        // Cache data is copied first and the movie detail second, each only when it has a source,
        // so the detail wins when both exist.
        if (DataTransferStation.getInstance().getPumpkinCacheData() != null && DataTransferStation.getInstance().getPumpkinCacheData().getPumpkinDataSource() != null) {
            ProjectScreenManager.getInstance().getProjectScreenData().setMovieDetail(DataTransferStation.getInstance().getPumpkinCacheData());
        }
        if (DataTransferStation.getInstance().getMovieDetail() != null && DataTransferStation.getInstance().getMovieDetail().getPumpkinDataSource() != null) {
            ProjectScreenManager.getInstance().getProjectScreenData().setMovieDetail(DataTransferStation.getInstance().getMovieDetail());
        }
        MovieDetailEntity.MovieSeasonEntity pumpkinSeason = DataTransferStation.getInstance().getNowServicePlaySeason();
        MovieDetailEntity.MovieSeriesEntity pumpkinSeries = DataTransferStation.getInstance().getNowServicePlaySeries();
        // A season with an episode list is copied as it is; one without uses the overload that
        // takes movie_total_number as the episode count.
        if (DataTransferStation.getInstance().getNowServicePlaySeason() != null) {
            if (DataTransferStation.getInstance().getNowServicePlaySeason().movie_series_list != null) {//季下面有集
                ProjectScreenManager.getInstance().getProjectScreenData().setNowServicePlaySeason(DataTransferStation.getInstance().getNowServicePlaySeason());
            } else {
                ProjectScreenManager.getInstance().getProjectScreenData().setNowServicePlaySeason(DataTransferStation.getInstance().getNowServicePlaySeason(), DataTransferStation.getInstance().getNowServicePlaySeason().movie_total_number);
            }
        }
        // The episode is copied even when none is current, in which case null is passed to the
        // projection store.
        ProjectScreenManager.getInstance().getProjectScreenData().setNowServicePlaySeries(DataTransferStation.getInstance().getNowServicePlaySeries());


    }

}
