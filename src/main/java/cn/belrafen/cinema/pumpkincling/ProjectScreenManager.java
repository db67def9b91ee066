/*
 * Keeps one shared record of the current screen-casting session: the cast parameters, a
 * ProjectScreenData holder, the selected bit-rate index and a casting flag that is mirrored into
 * PumpkinStaticManager. Its main job is building the episode list shown while casting:
 * instancePumpkinSeriesList stores a callback, scans the downloaded-video records on a worker
 * thread, and hands the list plus the index of the selected episode to the main-thread handler,
 * which calls the callback. setProjectScreenParams must have been called before the list is built,
 * because both branches read the init params. isSameMovie compares new init params against the
 * stored ones to tell whether the same title is being played again.
 */
package cn.belrafen.cinema.pumpkincling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.welrafen.entity.PumpkinSeries;
import cn.welrafen.utils.PumpkinStaticManager;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.projectscreen.entity.ProjectScreenData;
import cn.belrafen.cinema.projectscreen.entity.ProjectScreenParams;
import cn.belrafen.cinema.pumpkinplayer.entity.InitParams;
import cn.belrafen.cinema.utils.Log;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public class ProjectScreenManager{

    private static final String logTag = HorizontalActivity.class.getSimpleName() + " - " + ProjectScreenManager.class.getSimpleName();
    /**
     * Created lazily by getInstance without locking, so it is meant to be used from one thread;
     * release() drops it so the next call starts with a fresh ProjectScreenData and chipRateIndex
     * -1.
     */
    private static ProjectScreenManager instance = null;
    //当前投屏的参数
    private ProjectScreenParams projectScreenParams;
    /**
     * Also copied into the static PumpkinStaticManager.isProjectScreenDoing by the setter, so both
     * must be changed only through setProjectScreenDoing.
     */
    private boolean projectScreenDoing;
    //投屏需要的影片信息
    private ProjectScreenData projectScreenData;
    //当前投屏的码率下标
    private int chipRateIndex = -1;

    //剧集列表回调
    private PumpkinSeriesCallback seriesCallback;
    /**
     * Bound to the main looper so the series callback always runs on the UI thread even though the
     * list is built on a worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            //-99 为剧集列表解析完成的消息
            if (msg.what == -99) {
                // The callback is read when the message arrives, not when it was posted, so if
                // another list request replaced seriesCallback meanwhile, the newer callback gets
                // this result.
                if (seriesCallback != null) {
                    seriesCallback.onSeriesDataCallback((List<PumpkinSeries>) msg.obj, msg.arg1);
                }
            }

            super.handleMessage(msg);

        }
    };
    private ProjectScreenManager() {
        // Fields start as null, so this always creates the holder and getProjectScreenData never
        // returns null for a given instance.
        if (projectScreenData == null) {
            projectScreenData = new ProjectScreenData();
        }
    }

    public static ProjectScreenManager getInstance() {
        if (instance == null) {
            instance = new ProjectScreenManager();
        }
        return instance;
    }

    public ProjectScreenParams getProjectScreenParams() {
        return projectScreenParams;
    }

    /**
     * A null argument is ignored, so the stored params can be replaced but not cleared through
     * this setter.
     */
    public void setProjectScreenParams(ProjectScreenParams projectScreenParams) {
        if (projectScreenParams == null) {
            return;
        }
        Log.d(logTag, "setProjectScreenParams " + (projectScreenData == null));
        this.projectScreenParams = projectScreenParams;
    }

    public LelinkServiceInfo getClingDevice() {
        if (projectScreenParams != null) {
            return projectScreenParams.getClingDevice();
        }
        return null;
    }

    public boolean isProjectScreenDoing() {
        return projectScreenDoing;
    }

    public void setProjectScreenDoing(boolean projectScreenDoing) {
        this.projectScreenDoing = projectScreenDoing;
        // Keeps the static mirror in step with this instance's flag.
        PumpkinStaticManager.isProjectScreenDoing = this.projectScreenDoing;
    }

    public InitParams getProjectScreenInitParams() {
        if (projectScreenParams != null) {
            return projectScreenParams.getInitParams();
        }
        return null;
    }

    public ProjectScreenData getProjectScreenData() {
        return projectScreenData;
    }

    /**
     * No range check; -1 is the value before any rate is chosen.
     */
    public void setProjectScreenChipRateIndex(int chipRateIndex) {
        this.chipRateIndex = chipRateIndex;
    }

    public int getCurrentChipRateIndex() {
        return chipRateIndex;
    }

    /**
     * Returns at once on a null callback without posting anything; otherwise the result is
     * delivered asynchronously through message -99 with the list in obj and the selected position
     * in arg1.
     */
    public void instancePumpkinSeriesList(PumpkinSeriesCallback callback) {
        if (callback == null) {
            return;
        }
        seriesCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PumpkinSeries> cacheList = new ArrayList<>();
                // With no movie detail loaded, the list is rebuilt only from local download
                // records; with detail loaded, the season's episode list drives it and downloads
                // just mark entries as cached.
                if (projectScreenData.getMovieDetail() == null) {
                    List<VideoDownloadInfo> downloadInfoList = LitePal.findAll(VideoDownloadInfo.class);
                    Log.d(logTag, "当前一共有 " + (downloadInfoList != null ? downloadInfoList.size() : 0) + " 个缓存文件");
                    //只有剧集类型才去遍历查询剧集
                    if (projectScreenParams.getInitParams().getMovieType() == 2) {
                        // In this branch a message is posted only for movie type 2, so for any
                        // other type the callback is never called.
                        int currentSelectIndex = 0;
                        if (downloadInfoList != null && downloadInfoList.size() > 0) {
                            for (int i = 0; i < downloadInfoList.size(); i++) {
                                // Only the first download record of the requested video is used,
                                // and its tvsetsnumber sets how many episode slots are produced.
                                if (downloadInfoList.get(i).video_id == projectScreenParams.getInitParams().getMovieId()) {
                                    int episodeConut = downloadInfoList.get(i).tvsetsnumber;
                                    for (int j = 0; j < episodeConut; j++) {
                                        // Every slot gets an entry even when no playable download
                                        // matches, in which case only its number is set by setsNo
                                        // below.
                                        PumpkinSeries episode = new PumpkinSeries();
                                        for (VideoDownloadInfo info : downloadInfoList) {
                                            Log.d(logTag, "VideoDownloadInfo === " + info.video_id + " xxx " + info.teleplay_episode_id + " xxx " + info.name + " ### number == " + info.teleplayIndex);
                                            //当前遍历到的集数
                                            if (info.teleplayIndex != j + 1) {
                                                continue;
                                            }
                                            //当前点击的这个视频
                                            if (info.video_id != projectScreenParams.getInitParams().getMovieId()) {
                                                continue;
                                            }
                                            //筛选的这些分集属于某一个季
                                            if (info.season_id != projectScreenParams.getInitParams().getMovieSeasonId()) {
                                                continue;
                                            }
                                            //下载状态
                                            if (info.state != 4) {
                                                continue;
                                            }
                                            //判断文件是否存在
                                            if (info.saveFile == null || !info.saveFile.exists()) {
                                                continue;
                                            }
                                            //判断数据是否完整  数据损坏或者存储文件不正确也是不能播放的
                                            if (info.saveFile.length() != info.getFileSize()) {
                                                continue;
                                            }
                                            //download_complete_time  过滤过期的数据
                                            if (info.movie_download_complete_time <= System.currentTimeMillis()) {
                                                continue;
                                            }
                                            //已加入列表的分集跳过
                                            if (hasSeriesId(cacheList, info.teleplay_episode_id)) {
                                                // hasSeriesId checks only entries already added for
                                                // earlier slots, since the current slot is added
                                                // after this loop.
                                                continue;
                                            }
                                            // Fields are filled before the selected-episode test,
                                            // so a later record that also passes the filters
                                            // overwrites them; the scan stops early only on the
                                            // selected episode.
                                            episode.setsId(info.teleplay_episode_id);
                                            episode.setName(info.name);
                                            episode.setCache(true);
                                            Log.d(logTag, "准备setSeriesId " + info.teleplay_episode_id + " 被查找的 seriesId " + projectScreenParams.getInitParams().getMovieSeriesId());
                                            if (projectScreenParams.getInitParams().getMovieSeriesId() != info.teleplay_episode_id) {
                                                continue;
                                            }
                                            Log.d(logTag, "默认选中的集数 == " + j + 1);
                                            // Example: tvsetsnumber 3 and the selected episode id
                                            // matches a record with teleplayIndex 2, so j is 1,
                                            // the list has three entries and arg1 is 1.
                                            currentSelectIndex = j;
                                            break;
                                        }
                                        episode.setsNo(j + 1);
                                        cacheList.add(episode);
                                    }
                                    break;
                                }
                            }
                        }
                        handler.obtainMessage(-99, currentSelectIndex, 0, cacheList).sendToTarget();
                    }
                } else {
                    // Detail branch: the message below is always posted, with an empty list and
                    // index 0 when no season matches.
                    List<VideoDownloadInfo> downloadInfoList = LitePal.findAll(VideoDownloadInfo.class);
                    List<MovieDetailEntity.MovieSeasonEntity> movieSeasonList = projectScreenData.getMovieDetail().movie_season_list;
                    int currentSelectIndex = 0;
                    Log.d(logTag, " === projectScreenData.getNowPlaySeason() == " + (projectScreenData.getNowPlaySeason() == null));
                    if (movieSeasonList != null && movieSeasonList.size() > 0) {
                        for (int i = 0; i < movieSeasonList.size(); i++) {
                            // Picks the season whose movie_id equals the now-playing season's eid,
                            // so getNowPlaySeason() is expected to be set whenever the season list
                            // is non-empty.
                            if (movieSeasonList.get(i).movie_id == projectScreenData.getNowPlaySeason().getsEid()) {
                                List<MovieDetailEntity.MovieSeriesEntity> movieSeriesList = movieSeasonList.get(i).movie_series_list;
                                if (movieSeriesList != null && movieSeriesList.size() > 0) {
                                    for (int j = 0; j < movieSeriesList.size(); j++) {
                                        // Episode id, number and display text come from the detail
                                        // data; the download scan only decides the cache flag and
                                        // the selected index.
                                        PumpkinSeries season = new PumpkinSeries(movieSeriesList.get(j).movie_id, movieSeriesList.get(j).movie_number, movieSeriesList.get(j).movie_number_str);
                                        for (VideoDownloadInfo info : downloadInfoList) {
                                            //当前点击的这个视频
                                            if (info.video_id != projectScreenParams.getInitParams().getMovieId()) {
                                                continue;
                                            }
                                            //筛选的这些分集属于某一个季
                                            if (info.season_id != projectScreenParams.getInitParams().getMovieSeasonId()) {
                                                continue;
                                            }
                                            // A record counts only if it is this exact episode of
                                            // the requested video and season, and the checks below
                                            // also require state 4, an existing file of the
                                            // recorded size and a completion time later than now.
                                            if (movieSeriesList.get(j).movie_id != info.teleplay_episode_id) {
                                                continue;
                                            }
                                            //下载状态
                                            if (info.state != 4) {
                                                continue;
                                            }
                                            //判断文件是否存在
                                            if (info.saveFile == null || !info.saveFile.exists()) {
                                                continue;
                                            }
                                            //判断数据是否完整  数据损坏或者存储文件不正确也是不能播放的
                                            if (info.saveFile.length() != info.getFileSize()) {
                                                continue;
                                            }
                                            //download_complete_time  过滤过期的数据
                                            if (info.movie_download_complete_time <= System.currentTimeMillis()) {
                                                continue;
                                            }
                                            season.setCache(true);
                                            // The selected index moves only when a playable
                                            // download of the selected episode is found; if that
                                            // episode is not cached, arg1 stays 0.
                                            if (projectScreenParams.getInitParams().getMovieSeriesId() == info.teleplay_episode_id) {
                                                currentSelectIndex = j;
                                            }
                                            // Stops at the first playable record for this episode,
                                            // so duplicates do not matter here.
                                            break;
                                        }
                                        cacheList.add(season);
                                    }
                                    //只取第一个有分集的当前季
                                    break;
                                }
                            }
                        }
                    }
                    handler.obtainMessage(-99, currentSelectIndex, 0, cacheList).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 只要当前找到过一个视频是 ture 没找到是 false
     *
     * @param indexs   找到的是哪些剧集是已缓存的
     * @param seriesId 需要找的是哪一个剧集的 eid
     */
    private boolean hasSeriesId(List<PumpkinSeries> indexs, int seriesId) {
        // Linear search by episode id; a null or empty list means not found.
        if (indexs == null || indexs.size() == 0) {
            return false;
        }
        for (int i = 0; i < indexs.size(); i++) {
            if (indexs.get(i).getsId() == seriesId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 对比 InitParams 是否是一次播放
     * 区分 电影 与 电视剧
     */
    public boolean isSameMovie(InitParams newParams) {
        // Unknown state on either side counts as different.
        if (getProjectScreenInitParams() == null || newParams == null) {
            return false;
        }
        if (getProjectScreenInitParams().getMovieType() != newParams.getMovieType()) {
            return false;
        }
        // Type 1 compares only the movie id; any other type also needs the same season and episode
        // ids. Example: same movie id and season but episode 5 against 6 gives false.
        if (getProjectScreenInitParams().getMovieType() == 1) {
            //电影只用对比ID即可确定是否是同一个视频
            return getProjectScreenInitParams().getMovieId() == newParams.getMovieId();
        }
        //电视剧  要对比 movieId movieSeason.id  episodeID   ID都相同的情况下才算是同一场电影播放
        return (getProjectScreenInitParams().getMovieId() == newParams.getMovieId()) && (getProjectScreenInitParams().getMovieSeasonId() == newParams.getMovieSeasonId()) && (getProjectScreenInitParams().getMovieSeriesId() == newParams.getMovieSeriesId());
    }

    /**
     * Only clears the static reference; existing holders keep the old object and a list thread
     * already running still posts to its handler.
     */
    public void release() {
        instance = null;
    }

    /**
     * Called on the main thread with the built list and the position to select, which is 0 when
     * nothing matched.
     */
    public interface PumpkinSeriesCallback {
        void onSeriesDataCallback(List<PumpkinSeries> seriesList, int currentSeriesIndex);
    }
}
