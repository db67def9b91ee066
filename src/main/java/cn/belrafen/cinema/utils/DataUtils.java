/*
 * Static helpers that turn server JSON messages and the app's entity types into one another,
 * format times and location reports, and keep the download log record. formatUTC and
 * getLocationStr share one cached SimpleDateFormat and both run under the DataUtils class lock.
 * The download log methods share state in the LoginUserManager and PumpkinGlobal singletons, and
 * LoginUserManager.isStartDownload acts as a gate. getStartDownloadLogData opens a record only
 * while the flag is true and then clears it. getIsKillEndDownloadLogData and getEndDownloadLogData
 * act only while it is false, and only getEndDownloadLogData sets it back to true, so a start call
 * must come before either end call. The cache lookups read every stored VideoDownloadInfo row
 * through LitePal.
 */
package cn.belrafen.cinema.utils;

import android.os.NetworkOnMainThreadException;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadEntity;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.favorite.Favorite;
import cn.belrafen.cinema.entity.home.HomeDailyRecommendEntity;
import cn.belrafen.cinema.entity.lobbylist.LobbyListEntity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.entity.projectionscreen.ProjectionScreenRequest;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetail;
import cn.belrafen.cinema.entity.scan.ScanLoginEntity;
import cn.belrafen.cinema.entity.scan.ScanLoginRequest;
import cn.belrafen.cinema.entity.videodetail.MovieDetailEntity;
import cn.belrafen.cinema.entity.videodetail.MovieUrlResult;
import cn.belrafen.cinema.moviedownload.entity.VideoDownloadInfo;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.pumpkinplayer.service.pcdn.PumpkinPcdnManager;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;
import cn.belrafen.vclog.logCollect.DownloadLogCollect;

import com.amap.api.location.AMapLocation;
import com.sina.sinavideo.coreplayer.util.AndroidUtil;
import com.belrafen.vcinemalibrary.base.BaseEntity;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class DataUtils {
	private static final String TAG = "DataUtils";
	
	public static final int MSG_LOCATION_FINISH = 1;
	
	public static final int MSG_LOCATION_START = 0;
	
	public static final int MSG_LOCATION_STOP = 2;
	
	public static final String KEY_URL = "URL";
	
	/**
	 * Created on the first formatUTC call with that call's pattern, then re-patterned on each
	 * later call; it is only read or written inside synchronized (DataUtils.class).
	 */
	private static SimpleDateFormat dateFormat;
	
    public static final String URL_H5LOCATION ="file:///android_asset/location.html";


	/**
	 * Formats an epoch-millisecond time with the given pattern, falling back to "yyyy-MM-dd
	 * HH:mm:ss" when the pattern is null or empty. The locale is fixed to Locale.CHINA. The time
	 * zone is the formatter's default, which is the device zone, whatever the method name says.
	 */
	public static String formatUTC(long time, String strPattern) {
		// SimpleDateFormat keeps mutable state and applyPattern changes the shared instance, so
		// two threads formatting at once would interfere without this lock.
		synchronized (DataUtils.class) {
			String newTime = "";

			if (TextUtils.isEmpty(strPattern)) {
				strPattern = "yyyy-MM-dd HH:mm:ss";
			}
			// Only the first call builds the formatter. If that construction throws, for example
			// on an invalid pattern, the exception is printed and the field stays null.
			if (dateFormat == null) {
				try {
					dateFormat = new SimpleDateFormat(strPattern, Locale.CHINA);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Every later call must re-apply its own pattern, because the cached instance
				// still holds whatever pattern the previous caller used.
				dateFormat.applyPattern(strPattern);
			}
			// "NULL" is returned only when the formatter could not be built at all.
			if (dateFormat == null) {
				newTime = "NULL";
			} else {
				newTime = dateFormat.format(time);
			}
			return newTime;
		}
	}



	/**
	 * 将获取到的高德地图信息进行整理
     */
	public static String getLocationStr(AMapLocation location) {
	    // Uses the same class lock as formatUTC. Java monitors are re-entrant, so the nested
	    // formatUTC calls below take the lock again without blocking.
	    synchronized (DataUtils.class)
	    {
            // A null location yields null rather than an empty report.
            if (null == location) {
                return null;
            }
            // Each line of the report is a label followed by a value and a newline, and the lines
            // are appended in a fixed order.
            StringBuffer sb = new StringBuffer();
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (location.getErrorCode() == 0) {
                sb.append("定位成功" + "\n");
                sb.append("定位类型: " + location.getLocationType() + "\n");
                sb.append("经    度    : " + location.getLongitude() + "\n");
                sb.append("纬    度    : " + location.getLatitude() + "\n");
                sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                sb.append("提供者    : " + location.getProvider() + "\n");

                // The GPS branch reports speed, bearing and satellite count. Any other provider
                // reports the address fields and the fix time instead, so no single report
                // contains both sets.
                if (location.getProvider().equalsIgnoreCase("gps")) {
                    // 以下信息只有提供者是GPS时才会有
                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                } else {
                    // 提供者是GPS时是没有以下信息的
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                }
            } else {
                //定位失败
                sb.append("定位失败" + "\n");
                // On failure the report holds the error code, error info and location detail in
                // place of any coordinates.
                sb.append("错误码:" + location.getErrorCode() + "\n");
                sb.append("错误信息:" + location.getErrorInfo() + "\n");
                sb.append("错误描述:" + location.getLocationDetail() + "\n");
            }
            //定位之后的回调时间
            sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

            //解析定位结果，
            return sb.toString();
        }
	}

	/**
	 * Returns the "msg_type" string from a JSON message. Any exception, such as malformed JSON or
	 * a missing key, is printed and leaves the result as the empty string.
	 */
	public static String getMQTTMessageType(String bean) {
        String jsonStr = "";
        String type ="";
        try {
            jsonStr = bean;

            JSONObject obj = new JSONObject(jsonStr);

            type = obj.getString("msg_type");

        }catch (Exception e){
            e.printStackTrace();
        }
        return type;
    }

	/**
	 * Always returns a non-null request. Fields are filled in the order shown, so a failure
	 * part-way keeps the values already read. For example, JSON without "content" yields a request
	 * whose msg_type and device_id are set while content stays null. A missing "user_id" inside
	 * content leaves content created with only its device_id filled.
	 */
	public static ScanLoginRequest getScanLoginRequest(String bean) {
	     ScanLoginRequest request = new ScanLoginRequest();
         String jsonStr = "";
         try {
             jsonStr = bean;

             JSONObject obj = new JSONObject(jsonStr);

             request.msg_type = obj.getString("msg_type");
             // The top-level device_id and the device_id inside "content" are read separately and
             // may differ.
             request.device_id = obj.getString("device_id");

             JSONObject contentObj = obj.getJSONObject("content");

             request.content = new ScanLoginEntity();
             request.content.device_id = contentObj.getString("device_id");
             request.content.user_id = contentObj.getInt("user_id");
             request.content.phone_device_id = contentObj.getString("phone_device_id");
         }catch (Exception e){
             e.printStackTrace();
         }
        return request;
    }

    /**
     * Same shape as getScanLoginRequest, plus a device_name inside content. Only JSONException is
     * caught here, so other exceptions reach the caller.
     */
    public static ProjectionScreenRequest getProjectionScreenRequest(String bean) {
        ProjectionScreenRequest request = new ProjectionScreenRequest();
        try {
            JSONObject obj = new JSONObject(bean);
            Log.i("DataUtils", "jsonObj:" + obj);

            request.msg_type = obj.getString("msg_type");
            request.device_id = obj.getString("device_id");

            JSONObject contentObj = obj.getJSONObject("content");
            Log.i("DataUtils", "screenObj:" + contentObj);

            request.content = new DeviceEntity();
            request.content.device_id = contentObj.getString("device_id");
            request.content.device_name = contentObj.getString("device_name");
            request.content.user_id = contentObj.getInt("user_id");
            request.content.phone_device_id = contentObj.getString("phone_device_id");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Rebuilds a detail entity from a stored download record so a cached title can be shown
     * without the server. is_type 1 takes the movie path and every other value takes the series
     * path. A download state of 4 maps to 3 and every other state maps to 2.
     */
    public static MovieDetailEntity getMovieDetailEntity(VideoDownloadInfo videoDownloadInfo) { //创建另存的实体
        MovieDetailEntity mDetailEntity = new MovieDetailEntity();
        Log.i("IIII", "mDetailEntity.movie_id13:"+ videoDownloadInfo.video_id);
        mDetailEntity.movie_id = videoDownloadInfo.video_id;    //影视id
        Log.i("IIII", "mDetailEntity.movie_id14:"+ mDetailEntity.movie_id);

        if (videoDownloadInfo.is_type == 1) {   //如果是电影
            mDetailEntity.movie_name = videoDownloadInfo.name;
            mDetailEntity.movie_duration = videoDownloadInfo.movielength;

            if (videoDownloadInfo.getState() == 4)  //下载完成
            {
                mDetailEntity.movie_download_state = 3;//已缓存
            } else {
                mDetailEntity.movie_download_state = 2;//已开始下载
            }
        } else {    //如果是电视剧
            mDetailEntity.movie_name = videoDownloadInfo.name;
            mDetailEntity.movie_season_is_show = videoDownloadInfo.movie_season_is_show;
            // A series record always yields exactly one season, filled from the record's own
            // season fields.
            MovieDetailEntity.MovieSeasonEntity seasonEntity = mDetailEntity.getMovieSeasonEntity();
            seasonEntity.movie_id = videoDownloadInfo.season_id;
            seasonEntity.movie_name = videoDownloadInfo.season_name;
            seasonEntity.movie_total_number = videoDownloadInfo.tvsetsnumber;
            seasonEntity.movie_update_number = videoDownloadInfo.updateTvsetsnumber;
            seasonEntity.movie_season_now_number = videoDownloadInfo.season_number;


            MovieDetailEntity.MovieSeriesEntity currentSeriesEntity = seasonEntity.getMovieSeriesEntity();
            currentSeriesEntity.movie_id = videoDownloadInfo.teleplay_episode_id;
            // The episode label comes from a formatted string resource, so PumpkinGlobal's context
            // must already be set when this runs.
            currentSeriesEntity.movie_number_str = PumpkinGlobal.getInstance().mContext.getResources().getString(R.string.cache_teleplay_episode_number,
                    videoDownloadInfo.teleplayIndex + "");
            currentSeriesEntity.movie_number = videoDownloadInfo.teleplayIndex; //第几集
            currentSeriesEntity.movie_image_url = videoDownloadInfo.teleplay_episode_image_url;
            currentSeriesEntity.movie_duration = videoDownloadInfo.movielength;

            if (videoDownloadInfo.getState() == 4)  //下载完成
            {
                currentSeriesEntity.movie_download_state = 3;//已缓存
            } else {
                currentSeriesEntity.movie_download_state = 2;//已开始下载
            }
            // The episode list gets updateTvsetsnumber entries. Only slot teleplayIndex - 1 holds
            // the real episode, and every other slot is a placeholder with movie_id 0 and a number
            // but no image or duration. For example, 5 updated episodes with teleplayIndex 3 gives
            // [1, 2, real 3, 4, 5]. A teleplayIndex outside 1..updateTvsetsnumber leaves the real
            // episode out of the list.
            seasonEntity.movie_series_list = new ArrayList<MovieDetailEntity.MovieSeriesEntity>();
            for (int i = 0; i < videoDownloadInfo.updateTvsetsnumber; i++) {
                if (i == videoDownloadInfo.teleplayIndex - 1) {
                    seasonEntity.movie_series_list.add(currentSeriesEntity);
                } else {
                    MovieDetailEntity.MovieSeriesEntity otherSeriesEntity = seasonEntity.getMovieSeriesEntity();
                    otherSeriesEntity.movie_id = 0;
                    otherSeriesEntity.movie_number_str = PumpkinGlobal.getInstance().mContext.getResources().getString(R.string.cache_teleplay_episode_number,
                            (i + 1) + "");
                    otherSeriesEntity.movie_number = i + 1;
                    seasonEntity.movie_series_list.add(otherSeriesEntity);
                }
            }
            mDetailEntity.movie_season_list = new ArrayList<MovieDetailEntity.MovieSeasonEntity>();
            mDetailEntity.movie_season_list.add(seasonEntity);
        }
        Log.i("DataUtils","videoDownloadInfo.vipMovie:"+videoDownloadInfo.vipMovie);
        mDetailEntity.movie_type = videoDownloadInfo.is_type;               //类型
        mDetailEntity.movie_download_image_url = videoDownloadInfo.movieImageUrl;   //影片封面
        // Each value is joined with "", so numbers become decimal text and a null field becomes
        // the text "null". movie_name_english is taken from language, which getVideoDownloadInfo
        // fills from movie_title, so a round trip carries the title into movie_name_english.
        mDetailEntity.movie_name_english = videoDownloadInfo.language + ""; //影片名字
        mDetailEntity.movie_year = videoDownloadInfo.year + "";             //年份
        mDetailEntity.movie_director = videoDownloadInfo.director + "";     //导演名
        mDetailEntity.movie_actor = videoDownloadInfo.actor + "";			//影片演员
        mDetailEntity.movie_country = videoDownloadInfo.area + "";			//国家
        mDetailEntity.movie_desc = videoDownloadInfo.content + "";			//简介
        Log.i("DataUtils", "is_type is  " + videoDownloadInfo.is_type);
        mDetailEntity.movie_dark = videoDownloadInfo.terrorismIndex;
        return mDetailEntity;
    }

	/**
	 * Builds a new download record from a detail entity and the chosen media source.
	 * productMovieList must be non-null in every case. For series (movie_type other than 1),
	 * seasonEntity, seriesEntity and movieDetailEntity.movie_season_list must also be non-null,
	 * because their fields and the list size are read without checks.
	 */
	public static VideoDownloadInfo getVideoDownloadInfo(MovieDetailEntity movieDetailEntity,
														 MovieDetailEntity.MovieSeasonEntity seasonEntity, MovieDetailEntity.MovieSeriesEntity seriesEntity,
														 MovieDetailEntity.MovieDownloadEntity productMovieList, List<MovieUrlResult.MovieDotEntity> mStartList) {


		VideoDownloadInfo downloadInfo = new VideoDownloadInfo();
		downloadInfo.video_id = movieDetailEntity.movie_id;
		if (movieDetailEntity.movie_type == 1) {	//电影
			// Movies carry no episode index or counts, so these are zeroed. The length comes from
			// the detail entity rather than from an episode.
			downloadInfo.teleplayIndex = 0;
			downloadInfo.tvsetsnumber = 0;
			downloadInfo.updateTvsetsnumber = 0;
			downloadInfo.movielength = movieDetailEntity.movie_duration;
			Log.i("DataUtils","movieDetailEntity.movie_duration is  "+movieDetailEntity.movie_duration);
		} else {
			downloadInfo.season_id = seasonEntity.movie_id;
			downloadInfo.teleplay_episode_id = seriesEntity.movie_id;
			downloadInfo.teleplayIndex = seriesEntity.movie_number;
			Log.i("DataUtils","seriesEntity.movie_number is  "+seriesEntity.movie_number);
			downloadInfo.tvsetsnumber = seasonEntity.movie_total_number;
			downloadInfo.updateTvsetsnumber = seasonEntity.movie_update_number;
			downloadInfo.season_counts = movieDetailEntity.movie_season_list.size();
			downloadInfo.season_number = seasonEntity.movie_season_now_number;
			downloadInfo.teleplay_episode_image_url = seriesEntity.movie_image_url;
			downloadInfo.season_name = seasonEntity.movie_name;
			downloadInfo.movielength = seriesEntity.movie_duration;
			downloadInfo.movie_season_is_show = movieDetailEntity.movie_season_is_show;
			Log.i("DataUtils","seriesEntity.movie_duration is  "+seriesEntity.movie_duration);
		}

		downloadInfo.name = movieDetailEntity.movie_name;
		// vipMovie is set to 1 for every record built here.
		downloadInfo.vipMovie = 1;
		downloadInfo.is_type = movieDetailEntity.movie_type;
		downloadInfo.movieImageUrl = movieDetailEntity.movie_download_image_url;
		downloadInfo.language = movieDetailEntity.movie_title;
		downloadInfo.year = movieDetailEntity.movie_year;
		downloadInfo.director = movieDetailEntity.movie_director;
		downloadInfo.actor = movieDetailEntity.movie_actor;
		downloadInfo.area = movieDetailEntity.movie_country;
		downloadInfo.content = movieDetailEntity.movie_desc;
		downloadInfo.terrorismIndex = movieDetailEntity.movie_dark;
		// Any non-zero is_user_favorite counts as collected.
		if (movieDetailEntity.is_user_favorite == 0) {
			downloadInfo.isCollect = false;
		} else {
			downloadInfo.isCollect = true;
		}
		downloadInfo.download_url = productMovieList.media_url;    //下载地址
        downloadInfo.extra_c = productMovieList.media_cid;
        downloadInfo.extra_k = productMovieList.media_ckey;
		downloadInfo.chipRate = productMovieList.media_resolution;
        Log.i("DataUtils","downloadInfo.downloadUrl:"+ downloadInfo.download_url);
        Log.i("DataUtils","productMovieList.downloadCid:"+ downloadInfo.extra_c+ "   productMovieList.downloadCKey:"+ downloadInfo.extra_k);
		downloadInfo.has_saw = 0;
		// The initial state depends only on whether Wi-Fi is connected at the moment the record is
		// built.
		if (AndroidUtil.isNetworkConnectedByWifi(PumpkinGlobal.getInstance().mContext)) {
			downloadInfo.state = 0;  //可以下载状态
		} else {
			downloadInfo.state = 8;  //不可以下载状态
		}
        Log.i("DataUtils","LoginUserManager.getInstance().moviePathType:"+ LoginUserManager.getInstance().moviePathType);
        // The storage location type is captured once at creation, so later changes to the user's
        // setting do not move this record.
        downloadInfo.moviePathType = LoginUserManager.getInstance().moviePathType;
        // Scans the dot list for the two subtitle markers. When a name appears more than once the
        // last entry wins, other names are ignored, and a null or empty list leaves both positions
        // at their defaults.
        if (mStartList != null && mStartList.size() > 0) {

            for (MovieUrlResult.MovieDotEntity movieDotEntity : mStartList) {
                if (movieDotEntity.movie_url_dot_name.equals("start_subtitles_end_position")) {
                    downloadInfo.movie_start_subtitles_end_position = movieDotEntity.movie_url_dot_time;
                } else if (movieDotEntity.movie_url_dot_name.equals("end_subtitles_start_position")) {
                    downloadInfo.movie_end_subtitles_start_position = movieDotEntity.movie_url_dot_time;
                }
            }
        }
		return downloadInfo;
	}

    /**
     * Reads every stored record and returns the first one whose video_id matches, but only if it
     * is complete (state 4) and its file exists. The first match decides the result: if it fails
     * either test, null is returned without looking at later rows with the same id.
     */
    public static VideoDownloadInfo isCacheMovie(int mMovieID) {   //判断电影选集
        List<VideoDownloadInfo> cacheMovieList = LitePal.findAll(VideoDownloadInfo.class);
        if (cacheMovieList == null || cacheMovieList.size() == 0) {
            return null;
        }
        for (VideoDownloadInfo info : cacheMovieList) {
            if (info.video_id == mMovieID) {
                if (info.state == 4 && info.saveFile != null && info.saveFile.exists()) {
                    return info;
                } else {
                    return null;
                }
            }
        }
        return null;

    }

    /**
     * Unlike isCacheMovie, a first match that is complete but whose file is missing does not end
     * the search, and later rows with the same season and episode ids are still checked. A match
     * in any state other than 4 returns null at once.
     */
    public static VideoDownloadInfo isCacheTelePlay(int mSeasonID, int mTelePlayID) {//判断电视剧选集
        List<VideoDownloadInfo> cacheMovieList = LitePal.findAll(VideoDownloadInfo.class);
        if (cacheMovieList == null || cacheMovieList.size() == 0) {
            return null;
        }
        for (VideoDownloadInfo info : cacheMovieList) {
            if (info.season_id == mSeasonID && info.teleplay_episode_id == mTelePlayID) {
                if (info.state == 4) {
                    if (info.saveFile != null && info.saveFile.exists()) {
                        return info;
                    }
                } else {
                    return null;
                }
            }
        }
        return null;
    }

	/**
	 * Sends the pay state to the server and returns at once. The callbacks run later: success only
	 * logs, and failure is ignored, so the caller never learns the outcome.
	 */
	public static void sendPayFailed(String movieId, int savePlayerError) {

		RequestManager.save_client_pay_state(movieId, savePlayerError,
				new ObserverCallback() {

					@Override
					public void onSuccess(BaseEntity baseEntity) {
						onPayResponse((ResponseEntity) baseEntity);
					}

					// A plain helper on the anonymous callback, not an override; it is reached
					// only through onSuccess.
					public void onPayResponse(ResponseEntity responseEntity) {
						Log.i("PAY", "isSuccessful");
					}

					@Override
					public void onFailed(String exception) {
					}
				});
	}

    /**
     * Builds a minimal favorite holding only the id, cover image and type; every other field keeps
     * its default.
     */
    public static Favorite getSplendidPreviewFavorite(RenewCategoryDetail renewCategoryDetail) {  //存储到本地缓存的信息
        Favorite favorite = new Favorite();
        favorite.movie_id = renewCategoryDetail.movie_id;
        favorite.movie_image_url = renewCategoryDetail.movie_cover_image_url;
        favorite.movie_type = renewCategoryDetail.movie_type;
        return favorite;
    }

    /**
     * Opens a download log record. It acts only while isStartDownload is true and clears that
     * flag, so repeated calls before getEndDownloadLogData do nothing and the first record is
     * kept.
     */
    public static void getStartDownloadLogData(final String movieId, int startDownloadSize, final String downloadUrl,File saveFile) {
        if (LoginUserManager.getInstance().isStartDownload) {   //开启下载
            LoginUserManager.getInstance().isStartDownload = false;
            // A fresh collector replaces any earlier one in PumpkinGlobal, and the end methods
            // later fill and save this instance.
            PumpkinGlobal.getInstance().downloadLogCollect = new DownloadLogCollect();

            LoginUserManager.getInstance().downloadUrl = downloadUrl;  //记录下载日志
            // Elapsed-realtime is used for the speed calculation because it is monotonic. The
            // record's own start and end times use the server timestamp instead.
            LoginUserManager.getInstance().startDownloadTime = SystemClock.elapsedRealtime();
            LoginUserManager.getInstance().startDownloadSize = startDownloadSize;
            Log.d(TAG,"LoginUserManager.getInstance().startDownloadSize:" +LoginUserManager.getInstance().startDownloadSize);

            // ChannelCategoryID is consumed once: a value other than 100 is copied and then reset
            // to 100. For example, 7 gives downloadCategoryID 7, and the next download gets -4
            // unless the channel id is set again.
            if (LoginUserManager.getInstance().ChannelCategoryID != 100)
            {
				LoginUserManager.getInstance().downloadCategoryID = LoginUserManager.getInstance().ChannelCategoryID;
				LoginUserManager.getInstance().ChannelCategoryID = 100;
			} else
            {
                LoginUserManager.getInstance().downloadCategoryID = -4;
            }

            Log.d(TAG,"LoginUserManager.getInstance().startDownloadSize:" +LoginUserManager.getInstance().startDownloadSize);
			// The host lookup in setDownloadCdnIp does network I/O, which Android rejects on the
			// main thread, so it runs on its own thread and downloadCdnIp is filled in some time later.
			Thread cdnIpThread = new Thread(new Runnable() {	//将cdnIp获取放在子线程中
				@Override
				public void run() {
					DataUtils.setDownloadCdnIp(downloadUrl);	//获取cdn ip 的信息
				}
			});
			cdnIpThread.start();
			// Seeds the end size with the start size, so the pair reads as equal until an end
			// method records a new size.
			LoginUserManager.getInstance().endDownloadSize = startDownloadSize;
			// Network codes are "1" for mobile-only, "0" for Wi-Fi and "2" otherwise. The
			// mobile-only check runs first, so it takes precedence.
			if (NetworkUtil.isOnlyMobileType(PumpkinGlobal.getInstance().mContext)) //下载时的网络环境
            {
                PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "1";
            } else if (AndroidUtil.isNetworkConnectedByWifi(PumpkinGlobal.getInstance().mContext)) {
                PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "0";
            } else {
                PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "2";
            }

			PumpkinGlobal.getInstance().downloadLogCollect.movieId_a_7 = movieId;
			PumpkinGlobal.getInstance().downloadLogCollect.movieUrl_a_8 = downloadUrl;
			PumpkinGlobal.getInstance().downloadLogCollect.downloadStartTime_a_9 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
			// This holds the storage type for now. getEndDownloadLogData may replace it with the
			// file path and image URL.
			PumpkinGlobal.getInstance().downloadLogCollect.storagaPath_a_14 = LoginUserManager.getInstance().moviePathType + "";	//存储路径
			PumpkinGlobal.getInstance().downloadLogCollect.downloadSource_a_6 = "0";
		}
	}

	/**
	 * Takes an interim snapshot of an open record without closing it: isStartDownload stays false.
	 * The snapshot is stored through SPUtils under "DOWNLOAD_LOG_DATA" so it outlives the process,
	 * and getEndDownloadLogData deletes it after saving the final record.
	 */
	public static void getIsKillEndDownloadLogData(int allDownloadSize) {
        if (!LoginUserManager.getInstance().isStartDownload) {
            LoginUserManager.getInstance().endDownloadTime = SystemClock.elapsedRealtime();
            LoginUserManager.getInstance().endDownloadSize = allDownloadSize;
            Log.d(TAG,"LoginUserManager.getInstance().endDownloadSize2:" +LoginUserManager.getInstance().endDownloadSize);
            // The size used in the calculation is the one read back from mloadOperator for the
            // recorded downloadUrl. It replaces the argument written just above, which therefore
            // only appears in the log.
            LoginUserManager.getInstance().endDownloadSize = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfo(LoginUserManager.getInstance().downloadUrl);
            Log.d(TAG,"LoginUserManager.getInstance().endDownloadSize:" +LoginUserManager.getInstance().endDownloadSize);
            long allDownloadSizeLong = LoginUserManager.getInstance().endDownloadSize - LoginUserManager.getInstance().startDownloadSize;
            // The elapsed time in milliseconds is narrowed to int before use.
            int allDownloadTime =(int) (LoginUserManager.getInstance().endDownloadTime - LoginUserManager.getInstance().startDownloadTime);

            // A floor of one second prevents division by zero and keeps very short runs from
            // reporting huge speeds.
            if(allDownloadTime <1000)
                allDownloadTime=1000;
            // Converts bytes per millisecond to KB/s. For example, 5,242,880 bytes over 4000 ms
            // gives 5242880 * 1000 / 4000 / 1024 = 1280. Math.abs keeps the speed positive even
            // when the size difference is negative.
            int averageSpeed = (int) Math.abs((double)allDownloadSizeLong*1000/allDownloadTime/1024);
            Log.i(TAG,"averageSpeed is "+averageSpeed+"LoginUserManager.getInstance().startDownloadSize:" +LoginUserManager.getInstance().startDownloadSize);
            Log.i(TAG,"LoginUserManager.getInstance().startDownloadTime:" +LoginUserManager.getInstance().startDownloadTime);
            Log.i(TAG,"allDownloadTime is "+allDownloadTime+"LoginUserManager.getInstance().endDownloadTime:" +LoginUserManager.getInstance().endDownloadTime);
            Log.i(TAG,"LoginUserManager.getInstance().downloadCategoryID is " +LoginUserManager.getInstance().downloadCategoryID);
            // Skipped when no record was opened. The timing fields in LoginUserManager are still
            // updated.
            if (PumpkinGlobal.getInstance().downloadLogCollect != null) {
                // The background lookup started by getStartDownloadLogData may not have finished
                // yet, in which case the IP is recorded as "".
                if (LoginUserManager.getInstance().downloadCdnIp == null) {
                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                } else {
                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = LoginUserManager.getInstance().downloadCdnIp;
                }
                PumpkinGlobal.getInstance().downloadLogCollect.downloadEndTime_a_10 = VCLogGlobal.getInstance().getServerTimeStamp() + "";   //下载结束的时间
                // Status "1" is recorded only when the size grew. Here the difference is not made
                // absolute, so a shrink records status "0" and a negative amount.
                if (allDownloadSizeLong > 0) {
                    PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "1";
                } else {
                    PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "0";
                }
                PumpkinGlobal.getInstance().downloadLogCollect.downloadAverageSpeed_a_13 = String.valueOf(averageSpeed);

                // The amount is in whole KB by integer division, so 1500 bytes records as 1.
                PumpkinGlobal.getInstance().downloadLogCollect.downloadDataAmount_a_12 = String.valueOf(allDownloadSizeLong / 1024);	//使用多少流量 单位K
				SPUtils.getInstance().saveObject("DOWNLOAD_LOG_DATA", PumpkinGlobal.getInstance().downloadLogCollect);
			}
		}
	}

	/**
	 * Closes the open record. Setting isStartDownload back to true lets the next
	 * getStartDownloadLogData open a new one, and this happens even when no collector exists. Both
	 * the size and time differences are made absolute here.
	 */
	public static void getEndDownloadLogData(final File saveFile,String movieImageUrl) {
        if (!LoginUserManager.getInstance().isStartDownload) {


            LoginUserManager.getInstance().isStartDownload = true;

            LoginUserManager.getInstance().endDownloadTime = SystemClock.elapsedRealtime();
            LoginUserManager.getInstance().endDownloadSize = PumpkinGlobal.getInstance().mloadOperator.getDownloadInfo(LoginUserManager.getInstance().downloadUrl);
            long allDownloadSize = Math.abs(LoginUserManager.getInstance().endDownloadSize - LoginUserManager.getInstance().startDownloadSize);

            int allDownloadTime = (int) Math.abs(LoginUserManager.getInstance().endDownloadTime - LoginUserManager.getInstance().startDownloadTime);
            if (allDownloadTime < 1000) {
                allDownloadTime = 1000;
            }
            int averageSpeed = (int) Math.abs((double) allDownloadSize * 1000 / allDownloadTime / 1024);
            if (PumpkinGlobal.getInstance().downloadLogCollect != null) {
                if (LoginUserManager.getInstance().downloadCdnIp == null) {
                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                } else {
                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = LoginUserManager.getInstance().downloadCdnIp;
                }
                PumpkinGlobal.getInstance().downloadLogCollect.downloadEndTime_a_10 = VCLogGlobal.getInstance().getServerTimeStamp() + "";   //下载结束的时间
                if (allDownloadSize > 0) {
                    // When bytes moved, status "2" is recorded if the PCDN manager reports its P2P
                    // download status, and "1" otherwise. No bytes gives "0".
                    if (PumpkinPcdnManager.getInstance().isXunleiP2pDownloadStatus()) {
                        PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "2";
                    } else {
                        PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "1";
                    }
                } else {
                    PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "0";
                }
                PumpkinGlobal.getInstance().downloadLogCollect.downloadAverageSpeed_a_13 = String.valueOf(averageSpeed);//下载的平均速度
                PumpkinGlobal.getInstance().downloadLogCollect.downloadDataAmount_a_12 = String.valueOf(allDownloadSize / 1024);	//使用多少流量 单位K
                // The storage field becomes "absolutePath|imageUrl" only when both values are
                // present. Otherwise it keeps the storage type written at start.
                if (saveFile != null && !TextUtils.isEmpty(movieImageUrl)) {
                    PumpkinGlobal.getInstance().downloadLogCollect.storagaPath_a_14 = saveFile.getAbsolutePath() + "|" + movieImageUrl;
                }

                // The record is saved before the interim snapshot is deleted, so at least one copy
                // exists at every moment.
                PumpkinGlobal.getInstance().downloadLogCollect.save();                          //结束后立刻保存log
                SPUtils.getInstance().deleteData ("DOWNLOAD_LOG_DATA");                       //日志保存完成后删除
            }

        }
	}

    /**
     * Records a failed download at once: start and end are both the current server time, and
     * amount, speed and status are zero. It replaces any collector opened by
     * getStartDownloadLogData but leaves isStartDownload untouched.
     */
    public static void getErrorDownloadLogData(final int movieId, final String movieUrl) {
        PumpkinGlobal.getInstance().downloadLogCollect = new DownloadLogCollect();
        if (NetworkUtil.isOnlyMobileType(PumpkinGlobal.getInstance().mContext)) //下载时的网络环境
        {
            PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "1";
        } else if (AndroidUtil.isNetworkConnectedByWifi(PumpkinGlobal.getInstance().mContext)) {
            PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "0";
        } else {
            PumpkinGlobal.getInstance().downloadLogCollect.networkType_a_4 = "2";
        }

        PumpkinGlobal.getInstance().downloadLogCollect.downloadSource_a_6 = "0";
        PumpkinGlobal.getInstance().downloadLogCollect.movieId_a_7 = movieId + "";
        PumpkinGlobal.getInstance().downloadLogCollect.movieUrl_a_8 = movieUrl;
        PumpkinGlobal.getInstance().downloadLogCollect.downloadStartTime_a_9 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        PumpkinGlobal.getInstance().downloadLogCollect.downloadEndTime_a_10 = VCLogGlobal.getInstance().getServerTimeStamp() + "";
        PumpkinGlobal.getInstance().downloadLogCollect.isDownloadStatus_a_11 = "0";  //下载保存失败
        PumpkinGlobal.getInstance().downloadLogCollect.downloadDataAmount_a_12 = String.valueOf(0);   //下载文件大小
        PumpkinGlobal.getInstance().downloadLogCollect.downloadAverageSpeed_a_13 = String.valueOf(0);   //下载的平均速度
        PumpkinGlobal.getInstance().downloadLogCollect.storagaPath_a_14 = "";
        // The record is saved only from inside this thread, after the IP is resolved. With a null
        // movieUrl no thread starts and the record built above is never saved here.
        if (movieUrl != null) {
            Thread cdnIpThread = new Thread(new Runnable() {    //将cdnIp获取放在子线程中
                @Override
                public void run() {
                    // Local file URLs need no DNS lookup and are recorded as "localhost".
                    if (movieUrl.startsWith("file:")) {
                        PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "localhost";
                    } else {
                        try {
                            URL url = new URL(movieUrl);
                            if (url != null) {
                                InetAddress address = InetAddress.getByName(url.getHost());
                                Log.d("DataUtils", "address is " + address.toString());
                                // Every path through the lookup leaves a value in cdnIp_a_1, and
                                // it is "" on any failure, including a malformed URL or an unknown
                                // host.
                                if (address.getHostAddress() != null) {
                                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = address.getHostAddress();
                                } else {
                                    PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                                }
                            } else {
                                PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                            }
                        }catch (NetworkOnMainThreadException e)
                        {
                            e.printStackTrace();
                            PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                        }catch (Exception e) {
                            e.printStackTrace();
                            PumpkinGlobal.getInstance().downloadLogCollect.cdnIp_a_1 = "";
                            Log.d("DataUtils", "exception is happened");
                        }
                    }
                    // Saving comes after the IP is written in every branch, so the stored record
                    // includes it.
                    PumpkinGlobal.getInstance().downloadLogCollect.save();
                }
            });
            cdnIpThread.start();
        }
    }

    /**
     * 下载过程中设置cdn
     *
     * @param downloadUrl
     */
    public static void setDownloadCdnIp(String downloadUrl)	//设置cdnIp 的信息
    {           //获取下载地址中cdnIp
        // A null URL leaves downloadCdnIp unchanged, so it may still hold the address from an earlier
        // download.
        if (downloadUrl != null) {
            // Local file URLs skip the lookup and record "localhost".
            if (downloadUrl.startsWith("file:")) {
                LoginUserManager.getInstance().downloadCdnIp = "localhost";
            } else {
                try {
                    URL url = new URL(downloadUrl);

                    // This blocking DNS lookup is why the method is only called from background
                    // threads; any failure sets downloadCdnIp to an empty string instead of null.
                    InetAddress address = InetAddress.getByName(url.getHost());
                    Log.d("DataUtils", "address is " + address.toString());
                    // Written from a background thread into the shared singleton. Both end methods
                    // read it, and they fall back to "" while it is still null.
                    LoginUserManager.getInstance().downloadCdnIp = address.getHostAddress();

                } catch(NetworkOnMainThreadException e)
                {
                    e.printStackTrace();
                    LoginUserManager.getInstance().downloadCdnIp = "";
                }catch (Exception e) {
                    e.printStackTrace();
                    LoginUserManager.getInstance().downloadCdnIp = "";
                    Log.d("DataUtils", "exception is happened");
                }
            }
            Log.d("DataUtils", "downloadUrl is " + downloadUrl+" cdn ip "+" is "+LoginUserManager.getInstance().downloadCdnIp);
        }
    }

    /**
     * Builds a minimal favorite with only the id, image and type.
     */
    public static Favorite getHomeDailyRecommendFavorite(HomeDailyRecommendEntity homeDailyRecommendEntity) {	//存储到本地缓存的信息
        Favorite favorite = new Favorite();
        favorite.movie_id = homeDailyRecommendEntity.movie_id;
        favorite.movie_image_url = homeDailyRecommendEntity.movie_image_url;
        favorite.movie_type = homeDailyRecommendEntity.movie_type;
        return favorite;
    }

    /**
     * Overloaded for lobby list items. Like the other short builders, it copies only the id,
     * picture and type.
     */
    public static Favorite getCommentFavorite(LobbyListEntity entity){
        Favorite favorite = new Favorite();
        favorite.movie_id = entity.movieId;
        favorite.movie_image_url = entity.moviePicStr;
        favorite.movie_type = entity.movieType;
        return favorite;
    }

    /**
     * Overload for a user's own comment entries. The values are read through getters rather than
     * fields.
     */
    public static Favorite getCommentFavorite(MyMovieCommentBean.ContentBean bean){
        Favorite favorite = new Favorite();
        favorite.movie_id = bean.getMovieId();
        favorite.movie_image_url = bean.getMoviePicStr();
        favorite.movie_type = bean.getMovieType();
        return favorite;
    }

    /**
     * Builds a minimal favorite from a comment detail header.
     */
    public static Favorite getCommentDetailFavorite(CommentDetailHeadEntity entity){
        Favorite favorite = new Favorite();
        favorite.movie_id = entity.movieId;
        favorite.movie_image_url = entity.moviePicStr;
        favorite.movie_type = entity.movieType;
        return favorite;
    }

    /**
     * Copies thirteen descriptive fields. The image comes from movie_image_url, not from the
     * download cover image.
     */
    public static Favorite getFavorite(MovieDetailEntity entity) {
        Favorite favorite = new Favorite();
        favorite.movie_id = entity.movie_id;
        favorite.movie_name = entity.movie_name;
        favorite.movie_image_url = entity.movie_image_url;
        favorite.movie_name_english = entity.movie_name_english;
        favorite.movie_title = entity.movie_title;
        favorite.movie_director = entity.movie_director;
        favorite.movie_actor = entity.movie_actor;
        favorite.movie_dark = entity.movie_dark;
        favorite.movie_country = entity.movie_country;
        favorite.movie_year = entity.movie_year;
        favorite.movie_desc = entity.movie_desc;
        favorite.movie_duration = entity.movie_duration;
        favorite.movie_type = entity.movie_type;
        return favorite;
    }

    /**
     * Copies eleven fields. The image is the horizontal picture, and the English name and dark
     * rating are left at their defaults.
     */
    public static Favorite getFavorite(RenewCategoryDetail movie) {
        Favorite favorite = new Favorite();
        favorite.movie_id = movie.movie_id;
        favorite.movie_name = movie.movie_name;
        favorite.movie_image_url = movie.movie_horizontal_pic_str;
        favorite.movie_title = movie.movie_title;
        favorite.movie_director = movie.movie_director;
        favorite.movie_actor = movie.movie_actor;
        favorite.movie_country = movie.movie_country;
        favorite.movie_year = movie.movie_year;
        favorite.movie_desc = movie.movie_desc;
        favorite.movie_duration = movie.movie_duration;
        favorite.movie_type = movie.movie_type;
        return favorite;
    }
}
