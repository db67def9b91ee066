/*
 * Keeps one local playback-progress row per movie in the LitePal History table and, when the
 * network is up, reports each saved position to the server over MQTT. Playback data comes either
 * from ProjectScreenManager while casting or from DataTransferStation during local play, chosen by
 * an isProjectScreen field that savePlayPosition sets before the builder and post methods read it.
 * A save builds a History from the movie detail, or from cached data when no detail exists,
 * replaces the movie's old row, then starts a thread that formats and sends a play_record message.
 * Reads look the row up either by movie id or by episode id.
 */
package cn.belrafen.cinema.pumpkinplayer.service;

import cn.welrafen.service.IPlayerRecorder;
import cn.belrafen.cinema.entity.history.History;
import cn.belrafen.cinema.entity.history.UserHistory;
import cn.belrafen.cinema.entity.history.UserHistoryEntity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.pumpkincling.ProjectScreenManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.terminal.basic.MqttMessageFormat;
import cn.belrafen.terminal.net.MQTT;

import com.belrafen.vcinemalibrary.pumpkin_network.PumpkinNetObserved;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import java.lang.ref.WeakReference;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 播放记录管理类
 */
public class PlayRecordManager implements IPlayerRecorder {

    private static final String TAG = "PlayRecordManager";
    /**
     * Held weakly, so once no caller keeps a strong reference the collector may clear it;
     * getInstance then builds a fresh object whose isProjectScreen starts out false.
     */
    private static WeakReference<PlayRecordManager> instance;
    /** 是否处于投屏状态中 */
    private boolean isProjectScreen;

    private PlayRecordManager() {
    }

    /**
     * Creates a new manager when none was made yet or the weak reference has been cleared,
     * otherwise returns the existing one.
     */
    public static PlayRecordManager getInstance() {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<>(new PlayRecordManager());
        }

        return instance.get();
    }

    @Override
    public void clearSavedProgress(int movieId) {
        // The id that gets deleted comes from what is playing now: the cast detail while casting
        // is active, otherwise the local detail, and 0 when that detail is null.
        int currentMovieId;

        if (ProjectScreenManager.getInstance().isProjectScreenDoing()) {
            if (ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() != null) {
                currentMovieId = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail().movie_id;
            } else {
                currentMovieId = 0;
            }
        } else {
            if (DataTransferStation.getInstance().getMovieDetail() != null) {
                currentMovieId = DataTransferStation.getInstance().getMovieDetail().movie_id;
            } else {
                currentMovieId = 0;
            }
        }

        // Runs asynchronously and the callback only logs. The method returns before the rows are
        // gone, so a read made right afterwards can still see the old progress.
        LitePal.deleteAllAsync(History.class, "movie_id = ?", String.valueOf(currentMovieId)).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                Log.d(TAG, "clearSavedProgress " + currentMovieId + "完成");

            }
        });
    }

    @Override
    public long getSavedProgress(int movieId, boolean cinemayProgress) {
        // Casting path: it returns episode progress only when the cast detail exists and is a
        // series, looked up by the current cast episode's id. In every other case it falls through
        // to the plain movie lookup below using movieId.
        if (cinemayProgress) {
            if (ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail() != null) {
                int currentMovieId = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail().movie_id;
                if (ProjectScreenManager.getInstance().getProjectScreenData().isSeries()) {
                    int seriesId = ProjectScreenManager.getInstance().getProjectScreenData().getNowPlaySeries().getsId();
                    return getSeriesSavedProgress(seriesId);
                }
            }
        } else {
            // In local play, a series makes the argument be treated as an episode id
            // (movie_season_series_id), so the caller must pass the episode's id rather than the
            // show's.
            if (DataTransferStation.getInstance().isSeries()) {
                long length = getSeriesSavedProgress(movieId);
                Log.d(TAG, " getSavedProgress 返回电视剧的播放历史时长 == " + length);
                return length;
            }
        }

        long length = 0;
        // savePlayPosition deletes by movie_id before saving, so its own writes leave at most one
        // row per movie and the first row is the saved one. If no row matches, the result is 0.
        List<History> list = LitePal.select().where("movie_id = ?", String.valueOf(movieId)).find(History.class);
        if (list != null && list.size() != 0) {
            length = list.get(0).play_length;
        }

        return length;
    }

    /**
     * Because savePlayPosition replaces rows by the show's movie_id, only the last saved episode
     * of a show has a row. Example: episode 701 is saved at 120000, then episode 702 is saved; a
     * lookup for 701 now finds nothing and returns 0.
     */
    public long getSeriesSavedProgress(int seriesId) {
        long playLength = 0;
        List<History> list = LitePal.select().where("movie_season_series_id = ?", String.valueOf(seriesId)).find(History.class);
        if (list != null && list.size() != 0) {
            Log.d(TAG, "getSeriesSavedProgress seriesId = " + seriesId + " 数据库 电视剧 数量 = " + list.size() + " 取出第一个 " + list.get(0).toString());
            playLength = list.get(0).play_length;
        }

        Log.d(TAG, "getSeriesSavedProgress seriesId = " + seriesId + " 数据库 play_length = " + playLength);

        return playLength;
    }

    public void savePlayPosition(long position, long videoDuration, boolean isProjectScreen) {
        // Stored in the field because the builders and both post methods pick the cast or local
        // source from it, not from this parameter.
        this.isProjectScreen = isProjectScreen;

        MovieDetailEntity data;
        if (isProjectScreen) {
            data = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail();
        } else {
            data = DataTransferStation.getInstance().getMovieDetail();
        }

        History history;
        // With no detail available, the cached playback data is used. If that is missing too,
        // nothing is saved or sent.
        if (data == null) {
            // 没有详情数据时使用缓存数据
            PumpkinCacheData pumpkinCacheData = DataTransferStation.getInstance().getPumpkinCacheData();
            if (pumpkinCacheData == null) {
                return;
            }

            history = buildHistoryFromCache(pumpkinCacheData, position);
        } else {
            history = buildHistoryFromDetail(data, position);
        }

        // A null result means a series had no current season or episode. Returning here happens
        // before the delete, so the previous row stays. From here on, the old row for this
        // movie_id is deleted and the new one saved synchronously on the caller's thread.
        if (history == null) {
            return;
        }

        // 判断 网络是否正常
        boolean netWorkAvailable = PumpkinNetObserved.getInstance().netWorkIsAvailable();
        // Network state is read once and drives both the stored isNeedUpload flag and whether a
        // post is started. Rows saved offline are not re-sent from this class.
        if (netWorkAvailable) {
            history.isNeedUpload = 1; // 1 需要上传 0 不需要上传
        } else {
            history.isNeedUpload = 0; // 1 需要上传 0 不需要上传
        }

        // 先删除数据库中的这条电影的历史播放记录，在重新保存到数据库中
        LitePal.deleteAll(History.class, "movie_id = ?", String.valueOf(history.movie_id));
        // 保存本次播放记录
        history.save();

        // 本地保存完播放时长后，如果 网络可用就将播放记录提交到服务器
        if (netWorkAvailable) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final MovieDetailEntity movieDetailEntity = data;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The boolean passed is true exactly when no detail was found, which routes to
                    // the cache-based post. Example: casting with a null cast detail saves from
                    // cache and passes true. Which source each post method reads is still decided
                    // by the isProjectScreen field as it stands when the thread runs.
                    postPlayPosition(position, videoDuration, movieDetailEntity == null);
                }
            }).start();

        } else {
            // Offline case: the row is kept locally with isNeedUpload 0.
            Log.e(TAG, "由于网络不可用，本次播放记录没有发送到服务器 " + history.toString());
        }
    }


    /**
     * 将pumpkin封装的播放进度数据对象转换为播放记录对象
     *
     * @param pumpkinCacheData 播放进度数据对象
     * @param position         播放位置
     */
    private History buildHistoryFromCache(PumpkinCacheData pumpkinCacheData, long position) {
        Log.d(TAG, "wrapCacheData...");

        // Whether the title is a series is always read from DataTransferStation, even while
        // casting. Only the season and episode objects switch source by isProjectScreen.
        boolean isSeries = DataTransferStation.getInstance().isSeries();

        History history = new History();
        history.user_id = UserInfoGlobal.getInstance().getUserId();

        history.movie_id = pumpkinCacheData.getMovieId();
        if (isSeries) {
            Log.d(TAG, "包装电视剧数据对象");
            MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason;
            MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries;
            if (isProjectScreen) {
                nowServicePlaySeason = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeason();
                nowServicePlaySeries = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeries();
            } else {
                nowServicePlaySeason = DataTransferStation.getInstance().getNowServicePlaySeason();
                nowServicePlaySeries = DataTransferStation.getInstance().getNowServicePlaySeries();
            }

            // Both season and episode are required for a series record. Returning null makes
            // savePlayPosition skip the save entirely.
            if (nowServicePlaySeason == null || nowServicePlaySeries == null) return null;

            history.movie_season_index = nowServicePlaySeason.movie_season_now_number;
            history.movie_season_id = nowServicePlaySeason.movie_id;
            // The episode id goes into movie_season_series_id, the column getSeriesSavedProgress
            // queries.
            history.movie_season_series_id = nowServicePlaySeries.movie_id;
            history.movie_season_series_index = nowServicePlaySeries.movie_number;
            history.movie_total_number = nowServicePlaySeason.movie_total_number;
            history.movie_update_number = nowServicePlaySeason.movie_update_number;
            history.movie_season_index_str = nowServicePlaySeason.movie_name;
            history.movie_season_series_index_str = nowServicePlaySeries.movie_number_str;

            // For a series, the stored duration is the episode's own, not the show's.
            history.movie_duration = nowServicePlaySeries.movie_duration;
        } else {
            history.movie_duration = pumpkinCacheData.getMovieDuration();
        }

        history.movie_name = pumpkinCacheData.getMovieName();
        // The cached data supplies no images, country or year, so these are stored as empty
        // strings.
        history.movie_image_url = "";
        history.movie_cover_image_url = "";
        history.movie_type = pumpkinCacheData.getMovieType();
        history.movie_country = "";
        history.movie_year = "";

        // Wall-clock epoch milliseconds, stored as text.
        history.play_time = String.valueOf(System.currentTimeMillis());

        // Stored as passed by the player, with no conversion or clamping.
        history.play_length = position;

        return history;
    }

    /**
     * 将详情的播放进度数据对象转换为播放记录对象
     *
     * @param detailEntity 播放进度数据对象
     * @param position     播放位置
     */
    private History buildHistoryFromDetail(MovieDetailEntity detailEntity, long position) {

        // Same series decision and sources as buildHistoryFromCache; only the movie-level fields
        // differ, coming from the detail instead of the cache.
        boolean isSeries = DataTransferStation.getInstance().isSeries();

        History history = new History();
        history.user_id = UserInfoGlobal.getInstance().getUserId();

        history.movie_id = detailEntity.movie_id;
        if (isSeries) {
            Log.d(TAG, "包装电视剧数据对象");
            MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason;
            MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries;
            if (isProjectScreen) {
                nowServicePlaySeason = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeason();
                nowServicePlaySeries = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeries();
            } else {
                nowServicePlaySeason = DataTransferStation.getInstance().getNowServicePlaySeason();
                nowServicePlaySeries = DataTransferStation.getInstance().getNowServicePlaySeries();
            }

            // A missing season or episode yields null, so savePlayPosition does nothing.
            if (nowServicePlaySeason == null || nowServicePlaySeries == null) return null;

            history.movie_season_index = nowServicePlaySeason.movie_season_now_number;
            history.movie_season_id = nowServicePlaySeason.movie_id;
            history.movie_season_series_id = nowServicePlaySeries.movie_id;
            history.movie_season_series_index = nowServicePlaySeries.movie_number;
            history.movie_total_number = nowServicePlaySeason.movie_total_number;
            history.movie_update_number = nowServicePlaySeason.movie_update_number;
            history.movie_season_index_str = nowServicePlaySeason.movie_name;
            history.movie_season_series_index_str = nowServicePlaySeries.movie_number_str;

            history.movie_duration = nowServicePlaySeries.movie_duration;
        } else {
            // A non-series title keeps the detail's movie-level duration.
            history.movie_duration = detailEntity.movie_duration;
        }

        history.movie_name = detailEntity.movie_name;
        // Unlike the cache path, the display fields are copied from the detail, so the saved row
        // can show images, country and year.
        history.movie_image_url = detailEntity.movie_image_url;
        history.movie_cover_image_url = detailEntity.movie_cover_image_url;
        history.movie_type = detailEntity.movie_type;
        history.movie_country = detailEntity.movie_country;
        history.movie_year = detailEntity.movie_year;

        history.play_time = String.valueOf(System.currentTimeMillis());

        history.play_length = position;

        return history;
    }

    @Override
    public void saveProgress(long position, long duration) {
        Log.d(TAG , "saveProgress position = " + position);
        // Interface entry point for local playback. It always passes false, which also resets the
        // shared isProjectScreen field.
        savePlayPosition(position, duration, false);
    }

    /**
     * 网络可用 则将本次播放记录发送到服务器
     */
    private void postPlayPosition(long position, long videoDuration, boolean isProjectScreen) {
        // The flag here means "no detail was available", not the field of the same name. True
        // sends from cached data; false sends from the detail.
        if (isProjectScreen) {
            // 播放本地缓存数据对象
            postCacheHistoryData(position, videoDuration);
        } else {
            // 播放视频详情数据对象
            postHistoryData(position, videoDuration);
        }
    }

    private void postCacheHistoryData(long position, final long videoDuration) {
        // Runs on the background thread started by savePlayPosition. The isProjectScreen it logs
        // and reads is the field, not a parameter.
        Log.i(TAG, "postHistoryData() : position = " + position + " *** duration = " + videoDuration + " isProjectScreen = " + isProjectScreen);

        try {
            PumpkinCacheData pumpkinCacheData;
            // The cache object is picked by the field, so a cast session reads the cast's cached
            // data.
            if (isProjectScreen) {
                pumpkinCacheData = ProjectScreenManager.getInstance().getProjectScreenData().getPumpkinCacheData();
            } else {
                pumpkinCacheData = DataTransferStation.getInstance().getPumpkinCacheData();
            }

            boolean isSeries = DataTransferStation.getInstance().isSeries();
            // A movie id of 0 is treated the same as missing data, and nothing is sent.
            if (pumpkinCacheData == null || pumpkinCacheData.getMovieId() == 0) {
                Log.i(TAG, "postHistoryData() : DataTransferStation.getInstance().getMovieDetail() 空 " + String.valueOf(DataTransferStation.getInstance().getMovieDetail() == null));
                return;
            }
            UserHistory history = new UserHistory();
            history.movie_id = pumpkinCacheData.getMovieId();
            UserHistoryEntity wrapData = new UserHistoryEntity();

            // As in the builders, the series check uses DataTransferStation while season and
            // episode follow the field.
            if (isSeries) {
                MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason;
                MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries;
                if (isProjectScreen) {
                    nowServicePlaySeason = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeason();
                    nowServicePlaySeries = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeries();
                } else {
                    nowServicePlaySeason = DataTransferStation.getInstance().getNowServicePlaySeason();
                    nowServicePlaySeries = DataTransferStation.getInstance().getNowServicePlaySeries();
                }

                if (nowServicePlaySeason == null || nowServicePlaySeries == null) {
                    Log.i(TAG, "postHistoryData() : mMovieSeasonEntity == null || movieSeriesEntity == null");
                    return;
                }
                history.movie_season_id = nowServicePlaySeason.movie_id;
                history.movie_season_index = nowServicePlaySeason.movie_season_now_number;
                history.movie_season_series_id = nowServicePlaySeries.movie_id;
                history.movie_season_series_index = nowServicePlaySeries.movie_number;

                history.movie_duration = nowServicePlaySeries.movie_duration;
            } else {
                history.movie_duration = pumpkinCacheData.getMovieDuration();
            }

            history.user_id = UserInfoGlobal.getInstance().getUserId();
            history.state = 1;
            history.play_length = String.valueOf(position);

            // The URL source is always DataTransferStation, even while casting. The detail's data
            // source is preferred, then the cache's, and an empty string is used when neither is
            // present.
            if (DataTransferStation.getInstance().getMovieDetail() != null && DataTransferStation.getInstance().getMovieDetail().getPumpkinDataSource() != null) {
                history.movie_url = DataTransferStation.getInstance().getMovieDetail().getPumpkinDataSource().getCurrentUrl().toString();
            } else if (DataTransferStation.getInstance().getPumpkinCacheData() != null && DataTransferStation.getInstance().getPumpkinCacheData().getPumpkinDataSource() != null) {
                history.movie_url = DataTransferStation.getInstance().getPumpkinCacheData().getPumpkinDataSource().getCurrentUrl().toString();
            } else {
                history.movie_url = "";
            }

            // The reported start time is the moment of posting, not when playback began.
            history.start_time = String.valueOf(System.currentTimeMillis());

            // Of wrapData, only device_id reaches the message below; content and msg_type are set
            // on it but not passed on.
            wrapData.content = history;
            wrapData.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            wrapData.msg_type = "play_record";

            // Every field goes through String.valueOf, so a null becomes the text "null" rather
            // than raising an error. play_length is already the position as text.
            String historyMessage = MqttMessageFormat.playMovieRecord(String.valueOf(history.user_id), String.valueOf(wrapData.device_id),
                    String.valueOf(history.movie_id), String.valueOf(history.movie_season_id),
                    String.valueOf(history.movie_season_index),
                    String.valueOf(history.movie_season_series_id),
                    String.valueOf(history.movie_season_series_index), String.valueOf(history.movie_url),
                    String.valueOf(history.start_time), String.valueOf(history.play_length),
                    String.valueOf(history.state));

            Log.i(TAG, "historyMessage = " + historyMessage);
            // Any failure, including a missing global MQTT client or a null data source URL, is
            // caught below and only logged, so a failed report never reaches the caller.
            PumpkinGlobal.mMQTT.sendMessage(historyMessage, MQTT.message_type.OPERATE);
        } catch (Exception e) {
            Log.i(TAG, "提交播放记录到服务器 异常 : " + e);
        }
    }

    /**
     * The detail-based counterpart of postCacheHistoryData. The message format, URL choice and
     * error handling are the same; the movie id and non-series duration come from the detail.
     */
    private void postHistoryData(long position, final long videoDuration) {
        Log.i(TAG, "postHistoryData() : position = " + position + " *** duration = " + videoDuration + " isProjectScreen = " + isProjectScreen);

        try {
            MovieDetailEntity movieDetail;
            // The cast detail is used while the field says casting, otherwise the local detail.
            if (isProjectScreen) {
                movieDetail = ProjectScreenManager.getInstance().getProjectScreenData().getMovieDetail();
            } else {
                movieDetail = DataTransferStation.getInstance().getMovieDetail();
            }

            boolean isSeries = DataTransferStation.getInstance().isSeries();
            // A null detail or movie id 0 aborts the post. The log always reports the local
            // detail, even when the cast detail was checked.
            if (movieDetail == null || movieDetail.movie_id == 0) {
                Log.i(TAG, "postHistoryData() : DataTransferStation.getInstance().getMovieDetail() 空 " + String.valueOf(DataTransferStation.getInstance().getMovieDetail() == null));
                return;
            }
            UserHistory history = new UserHistory();
            history.movie_id = movieDetail.movie_id;
            UserHistoryEntity wrapData = new UserHistoryEntity();

            if (isSeries) {
                MovieDetailEntity.MovieSeasonEntity nowServicePlaySeason;
                MovieDetailEntity.MovieSeriesEntity nowServicePlaySeries;
                if (isProjectScreen) {
                    nowServicePlaySeason = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeason();
                    nowServicePlaySeries = ProjectScreenManager.getInstance().getProjectScreenData().getNowServicePlaySeries();
                } else {
                    nowServicePlaySeason = DataTransferStation.getInstance().getNowServicePlaySeason();
                    nowServicePlaySeries = DataTransferStation.getInstance().getNowServicePlaySeries();
                }

                // A series without both season and episode is not reported.
                if (nowServicePlaySeason == null || nowServicePlaySeries == null) {
                    Log.i(TAG, "postHistoryData() : mMovieSeasonEntity == null || movieSeriesEntity == null");
                    return;
                }
                history.movie_season_id = nowServicePlaySeason.movie_id;
                history.movie_season_index = nowServicePlaySeason.movie_season_now_number;
                history.movie_season_series_id = nowServicePlaySeries.movie_id;
                history.movie_season_series_index = nowServicePlaySeries.movie_number;

                history.movie_duration = nowServicePlaySeries.movie_duration;
            } else {
                // Non-series duration comes from the detail.
                history.movie_duration = movieDetail.movie_duration;
            }

            history.user_id = UserInfoGlobal.getInstance().getUserId();
            history.state = 1;
            history.play_length = String.valueOf(position);

            // The URL is chosen as in postCacheHistoryData, from DataTransferStation regardless of
            // casting.
            if (DataTransferStation.getInstance().getMovieDetail() != null && DataTransferStation.getInstance().getMovieDetail().getPumpkinDataSource() != null) {
                history.movie_url = DataTransferStation.getInstance().getMovieDetail().getPumpkinDataSource().getCurrentUrl().toString();
            } else if (DataTransferStation.getInstance().getPumpkinCacheData() != null && DataTransferStation.getInstance().getPumpkinCacheData().getPumpkinDataSource() != null) {
                history.movie_url = DataTransferStation.getInstance().getPumpkinCacheData().getPumpkinDataSource().getCurrentUrl().toString();
            } else {
                history.movie_url = "";
            }

            history.start_time = String.valueOf(System.currentTimeMillis());

            wrapData.content = history;
            wrapData.device_id = UserInfoGlobal.getInstance().getmDeviceId();
            wrapData.msg_type = "play_record";

            // The argument order must match MqttMessageFormat.playMovieRecord. User, device,
            // movie, season, season index, episode, episode index, URL, start time, play length
            // and state are passed positionally, so a swap would mislabel fields silently.
            String historyMessage = MqttMessageFormat.playMovieRecord(String.valueOf(history.user_id), String.valueOf(wrapData.device_id),
                    String.valueOf(history.movie_id), String.valueOf(history.movie_season_id),
                    String.valueOf(history.movie_season_index),
                    String.valueOf(history.movie_season_series_id),
                    String.valueOf(history.movie_season_series_index), String.valueOf(history.movie_url),
                    String.valueOf(history.start_time), String.valueOf(history.play_length),
                    String.valueOf(history.state));

            Log.i(TAG, "historyMessage = " + historyMessage);
            // Sent as an OPERATE message on the shared client. Any exception is caught and logged
            // at info level below.
            PumpkinGlobal.mMQTT.sendMessage(historyMessage, MQTT.message_type.OPERATE);
        } catch (Exception e) {
            Log.i(TAG, "提交播放记录到服务器 异常 : " + e);
        }
    }

}
