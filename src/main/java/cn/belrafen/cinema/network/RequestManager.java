/*
 * Wraps backend endpoints in static methods that sign each call and start it asynchronously,
 * handing the parsed result to the caller's observer. Every method follows one sequence. It reads
 * a timestamp, the app version and usually the stored user id, and returns when a required id is
 * 0. It then builds a path string and passes the verb, path, content type, user text, a fresh
 * nonce, version, a fixed key literal and the timestamp to StringUtils.apiSignature. Finally it
 * calls the matching method on the shared Request proxy from getRequest, subscribing on the IO
 * scheduler and observing on the Android main thread. The signed path is a separate string from
 * the proxy arguments, so changing one never updates the other, and any exception before
 * subscription is printed and swallowed without notifying the observer.
 */
package cn.belrafen.cinema.network;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryResult;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult_New;
import cn.belrafen.cinema.activity.splash.entity.SplashEntity;
import cn.belrafen.cinema.entity.FeedBack;
import cn.belrafen.cinema.entity.actormovieextensioninfo.ActorMovieExtensionResult;
import cn.belrafen.cinema.entity.addordelreview.AddOrDelReviewResult;
import cn.belrafen.cinema.entity.addordelreview.CommitAddOrDelReviewBody;
import cn.belrafen.cinema.entity.appraise.UserAppraise;
import cn.belrafen.cinema.entity.attention.AttentionResult;
import cn.belrafen.cinema.entity.attention.GetAttentionBody;
import cn.belrafen.cinema.entity.authentication.GetClientIdResult;
import cn.belrafen.cinema.entity.authentication.GetTokenResult;
import cn.belrafen.cinema.entity.banner.BannerResult;
import cn.belrafen.cinema.entity.cdndata.TestCdnResult;
import cn.belrafen.cinema.entity.commentchoosemovie.CommentChooseMovieResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailHeadResult;
import cn.belrafen.cinema.entity.commentdetail.CommentDetailResult;
import cn.belrafen.cinema.entity.commentdetail.FindListPlayEndComment;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailBody;
import cn.belrafen.cinema.entity.commentdetail.GetCommentDetailHeadBody;
import cn.belrafen.cinema.entity.commentlike.CommentLikeResult;
import cn.belrafen.cinema.entity.commentlike.GetCommentLikeBody;
import cn.belrafen.cinema.entity.commentshare.CommentShareResult;
import cn.belrafen.cinema.entity.commentshare.CommitCommentShareBody;
import cn.belrafen.cinema.entity.common.MoviesResult;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.config.ActivityListEntity;
import cn.belrafen.cinema.entity.config.ConfigResult;
import cn.belrafen.cinema.entity.diagnosisinfo.UploadDiagnosisPlayResult;
import cn.belrafen.cinema.entity.diagnosisinfo.UploadDiagnosisResult;
import cn.belrafen.cinema.entity.favorite.FavoriteEntity;
import cn.belrafen.cinema.entity.favorite.UserFavorite;
import cn.belrafen.cinema.entity.history.HistoryEntity;
import cn.belrafen.cinema.entity.history.UserHistory;
import cn.belrafen.cinema.entity.home.HomeDailyAndPrevueResult;
import cn.belrafen.cinema.entity.home.HomeListResult;
import cn.belrafen.cinema.entity.home.HomeResult;
import cn.belrafen.cinema.entity.home.OrderEntity;
import cn.belrafen.cinema.entity.internationaluser.InternationalUserLoginResult;
import cn.belrafen.cinema.entity.issuecomment.BasicMovieInfoResult;
import cn.belrafen.cinema.entity.lobbylist.GetLobbyListBody;
import cn.belrafen.cinema.entity.lobbylist.LobbyListResult;
import cn.belrafen.cinema.entity.prevuemovie.PrevueMovieEntity;
import cn.belrafen.cinema.entity.prevuemovie.PrevuePlayUrlEntity;
import cn.belrafen.cinema.entity.projectionscreen.DeviceEntity;
import cn.belrafen.cinema.entity.projectionscreen.DevicesResult;
import cn.belrafen.cinema.entity.pumkinspeed.UserPumkinSpeedResult;
import cn.belrafen.cinema.entity.renew.AddPlayCountEntity;
import cn.belrafen.cinema.entity.renew.AddPlayCountRequestBody;
import cn.belrafen.cinema.entity.renew.CustomerMessageEntity;
import cn.belrafen.cinema.entity.renew.ExchangeMsgEntity;
import cn.belrafen.cinema.entity.renew.PumpkinSeedGetMovieRequestBody;
import cn.belrafen.cinema.entity.renew.PumpkinSeedGetMovieResponseEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryDetailEntity;
import cn.belrafen.cinema.entity.renew.RenewCategoryTypeEntity;
import cn.belrafen.cinema.entity.renew.RenewPumpkinSeedVodEntity;
import cn.belrafen.cinema.entity.renew.RenewTopActivityEntity;
import cn.belrafen.cinema.entity.renew.TraillerPlayUrlEntity;
import cn.belrafen.cinema.entity.report.GetReportBody;
import cn.belrafen.cinema.entity.report.ReportResult;
import cn.belrafen.cinema.entity.search.EntrySearchEntity;
import cn.belrafen.cinema.entity.search.HotSearchEntity;
import cn.belrafen.cinema.entity.search.ScreenConditionListResult;
import cn.belrafen.cinema.entity.search.ScreenDataResponseBody;
import cn.belrafen.cinema.entity.search.SearchAllResult;
import cn.belrafen.cinema.entity.search.SearchResult;
import cn.belrafen.cinema.entity.search.WishListEntity;
import cn.belrafen.cinema.entity.search.WordsSearchResult;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityRespon;
import cn.belrafen.cinema.entity.shortmovie.SplendidEntityResult;
import cn.belrafen.cinema.entity.user.ChoiceMovieResult;
import cn.belrafen.cinema.entity.user.FansListResult;
import cn.belrafen.cinema.entity.user.FollowListResult;
import cn.belrafen.cinema.entity.user.LoginByQrCodeResult;
import cn.belrafen.cinema.entity.user.PayRecordEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.entity.user.UserSeedIntEntity;
import cn.belrafen.cinema.entity.videodetail.AddOrDelCommentResult;
import cn.belrafen.cinema.entity.videodetail.DetailCommentResult;
import cn.belrafen.cinema.entity.videodetail.GetAddOrDelCommentBody;
import cn.belrafen.cinema.entity.videodetail.GetDetailCommentBody;
import cn.belrafen.cinema.entity.videodetail.IssueCommentPicResult;
import cn.belrafen.cinema.entity.videodetail.MovieDetailResult;
import cn.belrafen.cinema.entity.videodetail.MovieDownloadUrlResult;
import cn.belrafen.cinema.entity.videodetail.MovieSeasonResult;
import cn.belrafen.cinema.entity.videodetail.MovieUrlResult;
import cn.belrafen.cinema.entity.videodetail.RecommendMovieList;
import cn.belrafen.cinema.netdiagnosis.DiagnosisPlayInfo;
import cn.belrafen.cinema.netdiagnosis.PlayAnalaysisInfo;
import cn.belrafen.cinema.notice.bean.RecentlyChatListBean;
import cn.belrafen.cinema.notice.bean.SystemNoticeListBean;
import cn.belrafen.cinema.notice.bean.SystemUnreadNoticeBean;
import cn.belrafen.cinema.user.bean.AddBlackListBean;
import cn.belrafen.cinema.user.bean.BlackListBean;
import cn.belrafen.cinema.user.bean.GetSettingStatus;
import cn.belrafen.cinema.user.bean.GetUserBlackStatusBean;
import cn.belrafen.cinema.user.bean.MedalListBean;
import cn.belrafen.cinema.user.bean.MyMovieCommentBean;
import cn.belrafen.cinema.user.bean.MyMovieLikeBean;
import cn.belrafen.cinema.user.bean.MyPumpkinSeedDetailBean;
import cn.belrafen.cinema.user.bean.MyPumpkinSpeedIncBean;
import cn.belrafen.cinema.user.bean.SetSettingStatus;
import cn.belrafen.cinema.user.bean.UserLevelBean;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.request.RequestManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrafen.vcinemalibrary.entity.authentication.SessionIdManager;
import com.belrafen.vcinemalibrary.notice.bean.CanChatBean;
import com.belrafen.vcinemalibrary.notice.bean.ChatMessageListBean;
import com.belrafen.vcinemalibrary.notice.bean.DeleteRecentlyChatBean;
import com.belrafen.vcinemalibrary.notice.bean.NoticeCountBean;
import com.belrafen.vcinemalibrary.notice.bean.SendMessageResult;
import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.request.OkHttpRequestClient;
import com.belrafen.vcinemalibrary.utils.AppUtil;
import com.belrafen.vcinemalibrary.utils.DateTools;
import com.belrafen.vcinemalibrary.utils.StringUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 管理网络请求
 * */
public class RequestManager
{
	/**
	 * Log tag built from the simple name of the imported RequestManage class, not of this class;
	 * in this file only get_short_video writes with it.
	 */
	private static String TAG = RequestManage.class.getSimpleName();
	/**
	 * 请求接口
	 * */
	private static Request mRequest;
	/**
	 * 其他接口请求
	 * */
	private static Request mRequestOther;

	/**添加反馈**/
	public static void add_feedback(FeedBack type, ObserverCallback<ResponseEntity> observerCallback){
		// The phone number in the path comes from LoginUserManager, while the signature's user
		// field is the numeric id from UserInfoGlobal. For example, id 42 and phone P sign
		// "/user/P/add_feedback" with user "42". The chain below runs the request on an IO thread,
		// also disposes it there, and switches to the main thread before observerCallback sees
		// onNext, onError or onComplete.
		try {
			// Read once and reused for both the signature and the proxy call, so the signed time
			// and the sent time are the same value.
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// A stored id of 0 means no signed-in user. Returning here sends nothing and never
			// calls observerCallback, so a caller waiting on the callback gets no event at all.
			if(user_id == 0){
				return;
			}
			// The phone is read through getUserInfo(). Any exception raised by this chain jumps to
			// the catch below, and no request is sent.
			String user_phone = LoginUserManager.getInstance().getUserInfo().user_phone;
			String api1 = "/user/"+user_phone+"/add_feedback";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// Decimal text of the id, for example 42 becomes "42". This text is the user field
			// inside the signature.
			String user = user_id+"";
			// The nonce and timestamp signed here are the same variables passed to the proxy
			// below. Regenerating either one between signing and sending would make the signed and
			// sent values differ.
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_feedback(user_phone, type,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			// Only failures before or during subscription land here. Network failures after
			// subscribe reach observerCallback's onError through the observable instead.
			e.printStackTrace();
		}
	}
	/**
	 * 添加短片播放记录
	 * */
	public static void add_short_video_play_log(SplendidEntityRespon respon , ObserverCallback<ResponseEntity> observerCallback){
		// Posts one short-video play record held in respon. The signed path has no per-video part,
		// so the record travels only as a proxy argument and is not covered by the path field of
		// the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// Same logged-in guard as most methods: with id 0, nothing is sent and the observer
			// receives no event.
			if(user_id == 0){
				return;
			}
			String api1 = "/short_video/add_short_video_play_log";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_short_video_play_log(respon , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加电影心愿单
	 * */
	public static void add_movie_wish(WishListEntity entity , ObserverCallback<ResponseEntity> observerCallback){
		// Posts a wish-list entry built by the caller. The path carries no ids, so the user
		// appears only as the signed user text.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/add_movie_wish";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_movie_wish(entity , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加或者移除黑名单 (type "1" adds blacklistUserId to userId's black list, "2" removes it)
	 * */
	public static void add_or_del_black_user(int userId, int blacklistUserId, String type, ObserverCallback<AddBlackListBean> observerCallback){
		// Adds or removes blacklistUserId on userId's black list, with type forwarded as given.
		// Unlike most methods, both the guard and the signed user use the userId argument rather
		// than the stored id. A caller passing a different id therefore signs as that id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			// Only the userId argument is checked here. blacklistUserId and type are forwarded
			// without validation.
			if(userId == 0){
				return;
			}
			String api1 = "/user/add_or_del_black_user";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// Signed user taken from the argument. For example, userId 42 gives "42", whatever
			// UserInfoGlobal currently holds.
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_or_del_black_user(userId, blacklistUserId, type, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加或者删除影片评论内容
	 * */
	public static void add_or_del_content(GetAddOrDelCommentBody entity, ObserverCallback<AddOrDelCommentResult> observerCallback){
		// Adds or deletes a movie comment. The verb and signed path are the same for both
		// operations, so only entity can tell the server which one is meant.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/add_or_del_content";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_or_del_content(entity , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加或者取消预约
	 * */
	public static void add_or_del_reservation(String movieID , int type , ObserverCallback<OrderEntity> observerCallback){
		// Adds or cancels a reservation for movieID, with type forwarded unchanged. There is no
		// user guard, so with no stored user the request still goes out, carrying 0 as the user_id
		// argument and "0" as the signed user.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			// Not checked against 0 here, unlike most of the sibling methods.
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/movie/add_or_del_reservation";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_or_del_reservation(user_id , movieID , type,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加或者删除影片评论点赞和踩灭
	 * */
	public static void add_or_del_review(CommitAddOrDelReviewBody entity, ObserverCallback<AddOrDelReviewResult> observerCallback){
		// Sends a like or dislike on a comment, or undoes one, as described by entity. The stored
		// id must be non-zero; it is signed but not sent as a separate argument.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/add_or_del_review";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_or_del_review(entity,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加设置
	 * */
	public static void add_or_remove_user_setting( int user_setting_id , String app_version, int status, ObserverCallback<SetSettingStatus> observerCallback){
		// Sets one user setting, identified by user_setting_id, to status. The guard checks the
		// setting id, not the user. A setting id of 0 sends nothing, while a stored user id of 0
		// is still signed as "0".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			// A setting id of 0 is the only input rejected. status is forwarded whatever its
			// value.
			if(user_setting_id == 0){
				return;
			}
			String api1 = "/user/add_or_remove_user_setting";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// The signed user comes from the stored id. The caller's app_version goes to the
			// proxy, but the signature uses the version read from the app context.
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_or_remove_user_setting( user_setting_id , app_version, status, signature, nonce_str, timeStamp )
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 记录试看/预告片播放次数
	 * */
	public static void add_play_record(AddPlayCountRequestBody countRequestBody, ObserverCallback<AddPlayCountEntity> observerCallback){
		// Records one trial or trailer play from countRequestBody. It needs a non-zero stored id,
		// and the signed path has no movie-specific segment.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/trailler/add_play_record";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_play_record( countRequestBody , signature , nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加分享影评后分享记录
	 * */
	public static void add_share_record(CommitCommentShareBody shareBody, ObserverCallback<CommentShareResult> observerCallback){
		// Reports that a comment was shared. All detail is in shareBody; the stored id only gates
		// and signs the call.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/share/add_share_record";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_share_record( shareBody , signature , nonce_str, timeStamp )
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加南瓜兑换记录
	 * */
	public static void add_user_exchange(PumpkinSeedGetMovieRequestBody requestBody , ObserverCallback<PumpkinSeedGetMovieResponseEntity> observerCallback){
		// Exchanges pumpkin seeds for a movie as described in requestBody. The
		// PumpkinSeedGetMovieResponseEntity result is delivered on the main thread.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/t_paid/add_user_exchange";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.add_user_exchange(requestBody , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上传用户选片
	 * */
	public static void add_user_start_movie(List<ChoiceMovieResult.ChoiceMovieEntity> list , Observer<ResponseEntity> observerCallback){
		// Uploads the user's chosen start-up movies. The stored id appears both in the signed path
		// and as the first proxy argument, so the two name the same user. add_user_start_movie
		// accepts any Observer, not only an ObserverCallback.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// For example, stored id 7 gives "/user/7/add_user_start_movie".
			String api1 = "/user/"+user_id+"/add_user_start_movie";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			// The list is turned into a fastjson JSONArray so the proxy receives a JSON array
			// value rather than a Java List.
			JSONArray array = new JSONArray();
			// Appends every element of list in order. An empty list yields an empty array, and the
			// request is still sent.
			array.addAll(list);
			//实际调用网络请求
			getRequest()
					.add_user_start_movie(user_id ,array , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 评论详情页关注/取关
	 * */
	public static void commit_or_cancel_follow(GetAttentionBody body, ObserverCallback<AttentionResult> observerCallback){
		// Follows or unfollows a user from the comment-detail screen, as described by body. One
		// signed path serves both directions.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/commit_or_cancel_follow";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.commit_or_cancel_follow( body , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the app configuration with a GET. There is no user guard, so it runs even when the
	 * stored id is 0, in which case the signed user is "0".
	 */
	public static void conf(ObserverCallback<ConfigResult> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/conf";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			// The verb is one of the signed fields and is written out by hand in each method: GET
			// for reads, and POST, PUT or DELETE for writes.
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.conf( signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除全部个人收藏
	 * */
	public static void delete_all_favorite(ObserverCallback<ResponseEntity> observerCallback){
		// Deletes every favorite of the stored user with a DELETE. The id is part of the signed
		// path and is also passed to the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// For example, id 7 gives "/user/user_movie_favorite/7/delete_all".
			String api1 = "/user/user_movie_favorite/" + user_id + "/delete_all";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "DELETE";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.delete_all_favorite( user_id , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除全部个人观影记录
	 * */
	public static void delete_all_play_record(ObserverCallback<ResponseEntity> observerCallback){
		// Deletes all of the stored user's play history. It follows the same pattern as
		// delete_all_favorite but under "user_movie_play_record", and the id is in both the signed
		// path and the proxy arguments.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_play_record/" + user_id + "/delete_all";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "DELETE";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.delete_all_play_record( user_id , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 删除最近联系人
	* */
	public static void delete_contact_user(int status, int userId,  ObserverCallback<DeleteRecentlyChatBean> observerCallback){
		// Removes a contact from the recent-chat list. The guard returns when status is 0, not
		// when a user id is 0.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			// userId is forwarded unchecked, so a 0 here is still sent.
			if(status == 0){
				return;
			}
			String api1 = "/notice/delete_contact_user";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// The signed user is the stored id, which may itself be 0 because this method never
			// tests it.
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.delete_contact_user( status, userId, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes one favorite by sending a UserFavorite with state 0 under DELETE on a fixed signed
	 * path. user_movie_favorite(int) sends the same kind of body with state 1 under POST to add
	 * one. The movie id is not part of the signed path, only of the body.
	 */
	public static void delete_user_movie_favorite(int movie_id, ObserverCallback<ResponseEntity> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_favorite";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "DELETE";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			// The body is filled after signing. Its user_id comes from the guarded stored id, so
			// it is never 0 here.
			UserFavorite  userFavorite = new UserFavorite();
			userFavorite.movie_id = movie_id;
			userFavorite.user_id = user_id;
			// 0 here versus 1 in user_movie_favorite(int); state is the only field that differs
			// between the two bodies.
			userFavorite.state = 0;
			//实际调用网络请求
			getRequest()
					.delete_user_movie_favorite( userFavorite, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes one play-history entry with a DELETE on a fixed path. It sends a UserHistory body
	 * holding the movie id, the stored user id and state 0.
	 */
	public static void delete_user_movie_play_record(int movie_id, ObserverCallback<ResponseEntity> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_play_record";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "DELETE";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			// Filled after the guard, so userHistory.user_id is always a non-zero stored id.
			UserHistory userHistory = new UserHistory();
			userHistory.movie_id = movie_id;
			userHistory.user_id = user_id;
			userHistory.state = 0;
			//实际调用网络请求
			getRequest()
					.delete_user_movie_play_record( userHistory, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取活动
	 * */
	public static void getActivity(ObserverCallback<ActivityListEntity> observerCallback){
		// Loads the activity list for a signed-in user. It writes a verbose log on entry, so the
		// log line appears even when the guard below returns.
		try {
			Log.v("RequestManager", "getactivity" );
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/activity/get_activities";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.getActivity( signature , nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			// Also logs the exception message before printing the stack trace; none of the sibling
			// methods log in their catch.
			Log.v("RequestManager", e.getLocalizedMessage() );
			e.printStackTrace();
		}
	}
	/**
	 * 单例初始化网络请求
	 * @return
	 */
	public static Request getRequest() {
		// Lazily builds the shared Request proxy from OkHttpRequestClient's Retrofit on first use
		// and returns the cached one afterwards. Every endpoint method in this class goes through
		// here. Only this method assigns mRequest, so once built the proxy stays for the life of
		// the class.
		if (mRequest == null) {
			mRequest = OkHttpRequestClient.getRetrofit().create(Request.class);
		}
		return mRequest;
	}
	/**
	 * 初始化其他地址网络请求
	 * @return
	 */
	public static Request getRequest(String baseUrl) {
		// Builds a new proxy for the given base URL on every call, using Network's Retrofit
		// factory rather than OkHttpRequestClient. The result is stored in mRequestOther,
		// replacing any earlier one, and returned. The cached mRequest is left untouched.
		mRequestOther = Network.getRetrofit(baseUrl).create(Request.class);
		return mRequestOther;
	}
	/**获取即将上映影片**/
	public static void getUpcomingMovies(int cache , int index , ObserverCallback<HomeResult> observerCallback){
		// Pages through the exit-prevue list by cache and index, and needs a non-zero stored id.
		// All three overloads sign the same path "/movie/get_exit_prevue_list", so cache, index
		// and extraBefore are sent but never enter the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_exit_prevue_list";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_exit_prevue_list(cache , index ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取影片俄列表**/
	public static void getUpcomingMovies(int cache , int index, String extraBefore , ObserverCallback<HomeResult> observerCallback){
		// Adds extraBefore to the same endpoint. This overload has no user guard, so it proceeds
		// with id 0 and signs user "0".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// Same signed path as the other two overloads, even though this one sends three extra
			// values.
			String api1 = "/movie/get_exit_prevue_list";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_exit_prevue_list(cache , index , extraBefore ,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取即将上映影片
	 * */
	public static void getUpcomingMovies(ObserverCallback<HomeResult> observerCallback){
		// Calls the same endpoint with no extra arguments. Like the extraBefore overload, it has
		// no user guard.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/movie/get_exit_prevue_list";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_exit_prevue_list( signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取拥有的全部勋章
	 * */
	public static void get_all_medal(int userId, ObserverCallback<MedalListBean> observerCallback){
		// Fetches all medals owned by userId, which may be someone else's id. The guard and the
		// path use the argument, while the signed user is the stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(userId == 0){
				return;
			}
			String api1 = "/medal/get_all_medal/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			// Stored id, not the userId argument. Viewing another user's medals still signs as the
			// current user, who may be 0 because only the argument is checked.
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_all_medal( userId , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取所有能兑换的电影列表
	 * */
	public static void get_all_t_paid_movies(int pageIndex,int pageSize,ObserverCallback<RenewPumpkinSeedVodEntity> observerCallback){
		// Pages through the movies that can be exchanged for seeds. pageIndex and pageSize are not
		// range-checked here, so 0 or negative values are signed and sent as they are.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			// For example, page 1 and size 20 give "/t_paid/get_all_t_paid_movies/1/20".
			String api1 = "/t_paid/get_all_t_paid_movies/"+pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_all_t_paid_movies( pageIndex , pageSize ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches basic info for movie_id. The id is both in the signed path, for example 300 gives
	 * "/movie/get_basic_movie_info/300", and passed to the proxy. A movie_id of 0 is not rejected.
	 */
	public static void get_basic_movie_info(int movie_id , ObserverCallback<BasicMovieInfoResult> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_basic_movie_info/"+movie_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_basic_movie_info(movie_id , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取我与对方聊天关系
	 * */
	public static void get_black_user_status(int status, int userId,  ObserverCallback<GetUserBlackStatusBean> observerCallback){
		// Asks how the current user and userId stand for chatting, in terms of the black list.
		// status is both the guarded value and the first path segment, so status 0 returns without
		// a request.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(status == 0){
				return;
			}
			// For example, status 1 and userId 9 give "/user/get_black_user_status/1/9". The
			// signed user is still the stored id.
			String api1 = "/user/get_black_user_status/"+status+"/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_black_user_status( status, userId,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取黑名单用户列表
	 * */
	public static void get_blacklist_user_info(int targetUserId,int  pageIndex , int pageSize, ObserverCallback<BlackListBean> observerCallback){
		// Pages targetUserId's black list. The guard is on targetUserId and the signer is the
		// stored id. For example, 5, page 1, size 20 sign "/user/get_blacklist_user_info/5/1/20".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_blacklist_user_info/"+targetUserId+"/"+ pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_blacklist_user_info( targetUserId,   pageIndex ,  pageSize,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 首页聚合接口
	* */
	public static void get_category(int RequestType, int RequestPage, JSONArray array, ObserverCallback<ClassifyEntityResult> observerCallback){
		// Posts array to the aggregated category endpoint for one type and page. There is no user
		// guard. RequestType and RequestPage appear both in the signed path and as proxy
		// arguments, while the array body is not part of the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/category/get_category/" + RequestType + "/" + RequestPage;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			// POST with type and page in the path. For example, 1 and 2 give
			// "/category/get_category/1/2".
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_category( RequestType ,  RequestPage , array,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取二级菜单
	 * */
	public static void get_category_by_type(String category, ObserverCallback<RenewCategoryTypeEntity> observerCallback){
		// Fetches the second-level menu for category, which is joined raw into the signed path. A
		// null category would be signed as the text "null". get_category_by_type_find_list signs
		// the identical path and differs only in the proxy method it calls.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// For example, category "2" gives "/trailler/get_category_by_type/2".
			String api1 = "/trailler/get_category_by_type/" + category;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_category_by_type( category ,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 筛选页的二级菜单
	* */
	public static void get_category_by_type_find_list(String category, ObserverCallback<RenewCategoryTypeEntity> observerCallback){
		// Filter-page variant of get_category_by_type. It has the same guard, signed path and
		// result type, but calls get_category_by_type_find_list on the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/trailler/get_category_by_type/" + category;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_category_by_type_find_list( category ,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 新版本的分类列表
	 * */
	public static void get_category_value_by_id(String category, String categoryId, int pageIndex, int pageSize, int sorted, ObserverCallback<RenewCategoryDetailEntity> observerCallback){
		// Pages category values with a sort key. The proxy receives the same five values, in the
		// same order, that make up the signed path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// For example, category "2", categoryId "15", page 1, size 20 and sorted 0 give
			// "/trailler/get_category_value_by_id/2/15/1/20/0". Both String parts enter the path
			// unencoded.
			String api1 = "/trailler/get_category_value_by_id/" + category +"/" +categoryId + "/"+pageIndex+"/"+pageSize + "/" + sorted;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_category_value_by_id( category ,  categoryId ,pageIndex,pageSize, sorted,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取用户身份信息
	 * */
	public static void get_client_id(ObserverCallback<GetClientIdResult> observerCallback){
		// Requests a client identity with a POST. There is no user guard, so it runs when the
		// stored id is 0 and signs user "0". Only the signature set is passed to the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/util/get_client_id";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("4444","refresh_user_session_id---user_id:"+user_id);
			//实际调用网络请求
			getRequest()
					.get_client_id(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过影评ID得到此条影评信息
	 * */
	public static void get_comment_by_comment_id(GetCommentDetailHeadBody body, ObserverCallback<CommentDetailHeadResult> observerCallback){
		// Loads one comment's header data. The comment is identified only inside body, so the
		// signed path is fixed and a missing id in body is not detected here.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/get_comment_by_comment_id";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_comment_by_comment_id( body , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过用户id获取评论列表
	 * */
	public static void get_comment_by_user_id(int targetUserId,int  pageIndex , int pageSize, ObserverCallback<MyMovieCommentBean> observerCallback){
		// Pages the comments written by targetUserId. The guard tests targetUserId, and the signer
		// is the stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/criticism/get_comment_by_user_id/"+targetUserId+"/"+ pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			// Stored id, so reading another user's comments still signs as the current user. For
			// example, target 5, page 2, size 10 sign "/criticism/get_comment_by_user_id/5/2/10".
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
				.get_comment_by_user_id( targetUserId,   pageIndex ,  pageSize,  signature, nonce_str, timeStamp)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observerCallback);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	/**
	 * 评论列表
	 * */
	public static void get_criticism_by_movie(GetDetailCommentBody body, ObserverCallback<DetailCommentResult> observerCallback){
		// Loads the comment list for the movie described in body. It needs a non-zero stored id
		// and signs a fixed POST path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/get_criticism_by_movie";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_criticism_by_movie( body , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 影评详情
	 * */
	public static void get_criticism_detail(GetCommentDetailBody body, ObserverCallback<CommentDetailResult> observerCallback){
		// Loads a comment's detail thread from body. Guarding and fixed-path signing match
		// get_criticism_by_movie, but the body and result types differ.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/get_criticism_detail";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_criticism_detail( body , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取客服信息
	 * */
	public static void get_customer_info(ObserverCallback<CustomerMessageEntity> observerCallback){
		// Fetches customer-service information for a signed-in user with only the signature set as
		// arguments.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// The trailing slash is part of the signed text. Adding or dropping it changes the
			// string the signature is computed over.
			String api1 = "/customer/get_customer_info/";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_customer_info(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取首页的每日更新，预告片，等接口
	 * */
	public static void get_daily_and_prevue(ObserverCallback<HomeDailyAndPrevueResult> observerCallback){
		// Loads the home page's daily updates and trailers in one GET. It needs a non-zero stored
		// id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/home/get_daily_and_prevue";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_daily_and_prevue(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取电影下载地址
	 * */
	public static void get_download_url(int movieId, ObserverCallback<MovieDownloadUrlResult> observerCallback){
		// Requests download addresses for movieId with a POST. The movie id is not in the signed
		// path, only among the proxy arguments.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_download_url";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_download_url(movieId,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取电影兑换信息
	 * */
	public static void get_exchange_msg(int movieId, ObserverCallback<ExchangeMsgEntity> observerCallback){
		// Fetches the seed-exchange information for movieId. The id is part of the signed path,
		// for example 300 gives "/t_paid/get_exchange_msg/300".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/t_paid/get_exchange_msg/"+movieId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_exchange_msg(movieId,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取筛选栏列表
	 * */
	public static void get_filtrate( ObserverCallback<ScreenConditionListResult> observerCallback){
		// Loads the filter-bar options for the search screen. The guard is on the stored id, and
		// no filter values are sent.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/search/get_filtrate";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_filtrate(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取筛选结果
	* */
	public static void get_filtrate_result(JSONObject map, ObserverCallback<ScreenDataResponseBody> observerCallback){
		// Posts the chosen filters as map and gets matching results. The JSONObject is forwarded
		// unmodified and is not part of the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/search/get_filtrate_result";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_filtrate_result(  map ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 首页banner
	 * */
	public static void get_home_banner(Observer<BannerResult> observerCallback){
		// Loads the home banner. The parameter is a plain Observer, so any Observer<BannerResult>
		// can receive the result, not only an ObserverCallback.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/home/get_home_banner";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("SSSS","signature_secret:"+signature);
			//实际调用网络请求
			getRequest()
					.get_home_banner(  signature, nonce_str, timeStamp )
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches one page of a home movie list, with no user guard. Unlike get_movie_list, every
	 * argument here, extraBefore included, is part of the signed path.
	 */
	public static void get_home_movie_list(String category ,int RequestType, int RequestPage, int visible , String extraBefore ,  ObserverCallback<HomeListResult> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// For example, category "a", type 1, page 2, visible 1 and extraBefore "x" give
			// "/movie/get_movie_list/a/1/2/1/x". A null extraBefore would be signed as "null".
			String api1 = "/movie/get_movie_list/"+category + "/" +RequestType + "/" + RequestPage + "/" +visible+"/"+extraBefore;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_home_movie_list(category, RequestType ,  RequestPage , visible , extraBefore ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取搜索热词**/
	public static void get_hot_search( ObserverCallback<HotSearchEntity> observerCallback){
		// Fetches hot search terms with a signed GET, for a signed-in user.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// The signed path names hot movies rather than hot search. The signature follows this
			// string, not the method name.
			String api1 = "/movie/get_hot_movies";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_hot_search(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**获取国际用户信息**/
	public static void get_international_user( ObserverCallback<UserResult> observerCallback){
		// Fetches the international-user record of the stored user. The id is in the signed path,
		// for example 7 gives "/user/get_international_user/7", and is passed to the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/get_international_user/"+user_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("4444","get_international_user---user_id:"+user_id);
			//实际调用网络请求
			getRequest()
					.get_international_user(user_id,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取点赞电影列表
	 * */
	public static void get_like_movie_list(int pageIndex, int pageSize,  ObserverCallback<MyMovieLikeBean> observerCallback){
		// Pages the movies the stored user liked. For example, id 7, page 1, size 20 sign
		// "/movie/get_like_movie_list/7/1/20", and the proxy gets the same three values.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/movie/get_like_movie_list/"+userId + "/" + pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_like_movie_list(userId, pageIndex , pageSize,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取影评大厅列表
	 * */
	public static void get_lobby_list_by_tab( GetLobbyListBody body,  ObserverCallback<LobbyListResult> observerCallback){
		// Loads one tab of the comment lobby, chosen by body, with a POST on a fixed signed path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/criticism/get_lobby_list_by_tab";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_lobby_list_by_tab(body,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取电影详情
	* */
	public static void get_movie(int movie_id,int type,  ObserverCallback<MovieDetailResult> observerCallback){
		// Loads details for movie_id under type for the stored user. The proxy receives user,
		// movie and type in the same order the path uses.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			// For example, user 7, movie 300, type 1 give "/movie/get_movie/7/300/1".
			String api1 = "/movie/get_movie/"+userId + "/" + movie_id + "/"+type;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie(userId, movie_id , type,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 正式的热门搜索接口
	 * */
	public static void get_movie_hot_search(  ObserverCallback<MoviesResult> observerCallback){
		// Fetches hot-search movies from "/movie/get_movie_hot_search". This is a different route
		// from the "/movie/get_hot_movies" path that get_hot_search signs, and it returns
		// MoviesResult instead of HotSearchEntity.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/movie/get_movie_hot_search";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_hot_search( signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取首页聚合接口
	 * */
	public static void get_movie_list(String category,int requestType ,  int requestPage, int visible ,  String extraBefore,  ObserverCallback<MoviesResult> observerCallback){
		// Fetches a home list page with a visibility flag. extraBefore is passed to the proxy but
		// is not in the signed path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			// The last segment is a literal 0, and the same 0 is passed as the proxy's fifth
			// argument, so the signed and sent values match. For example, "a", 1, 2, 1 give
			// "/movie/get_movie_list/a/1/2/1/0".
			String api1 = "/movie/get_movie_list/"+ category + "/" +  requestType + "/" + requestPage + "/" + visible+ "/"+0;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_list(category, requestType ,  requestPage , visible, 0,  extraBefore ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取首页聚合接口
	 * */
	public static void get_movie_list(String category,int requestType ,  int requestPage,   String extraBefore,  ObserverCallback<MoviesResult> observerCallback){
		// Shorter overload with no visibility flag and no trailing 0. extraBefore again travels
		// unsigned.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			// Stops after requestPage. For example, "a", 1, 2 give "/movie/get_movie_list/a/1/2".
			String api1 = "/movie/get_movie_list/"+ category + "/" +  requestType + "/" + requestPage;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_list(category, requestType ,  requestPage , extraBefore ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取演员相关电影列表
	 * */
	public static void get_movie_list_by_actor(String name, ObserverCallback<ActorMovieExtensionResult> observerCallback){
		// Loads movies related to an actor, found by name.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			// The name is concatenated without encoding, so spaces or "/" inside it become part of
			// the signed path text exactly as written.
			String api1 = "/movie/get_movie_list_by_actor/"+ name;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_list_by_actor(name,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过用户id检索用户评论电影
* */
	public static void get_movie_list_by_movie_comment(int targetUserId, String search , int pageIndex , int pageSize , ObserverCallback<CommentChooseMovieResult> observerCallback){
		// Searches the movies that targetUserId has commented on. The guard is on targetUserId,
		// while the signed user is the stored id read just above, which may be 0.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(targetUserId == 0){
				return;
			}
			// search is joined raw into the path. An empty search gives two adjacent slashes, for
			// example target 5, "", page 1, size 10 give
			// "/movie/get_choose_content_movie_page/5//1/10".
			String api1 = "/movie/get_choose_content_movie_page/"+targetUserId+"/"+search+"/"+pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_list_by_movie_comment( targetUserId,  search, pageIndex,  pageSize,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取推荐电影接口
	 * */
	public static void get_movie_recommend(int pageSize , ObserverCallback<MoviesResult> observerCallback){
		// Fetches pageSize recommended movies for the stored user. For example, id 7 and size 6
		// sign "/movie/get_movie_recommend/7/6".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_movie_recommend/"+user_id+"/"+pageSize;

			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_recommend( user_id , 	pageSize , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 影片搜索
	* */
	public static void get_movie_search(String keywords , ObserverCallback<MoviesResult> observerCallback){
		// Searches movies by keywords with a POST. The keywords are a proxy argument only and do
		// not enter the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_movie_search";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_search(keywords, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 猜你喜欢老接口
	 * */
	public static void get_movie_search_like(ObserverCallback<MoviesResult> observerCallback){
		// Fetches guess-you-like movies from "/movie/get_movie_search_like". It sends nothing
		// beyond the signature set and needs a non-zero stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_movie_search_like";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_search_like( signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取搜索联想项**/
	public static void get_movie_search_words(String keywords, ObserverCallback<EntrySearchEntity> observerCallback){
		// Fetches search suggestions for keywords, which travel unsigned as in get_movie_search.
		// get_new_movie_search_words is the variant that also sends changeBefore and returns
		// WordsSearchResult.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_movie_search_words";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_search_words(keywords, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取电影系列信息
	 * */
	public static void get_movie_season(int seasionId,  ObserverCallback<MovieSeasonResult> observerCallback){
		// Loads series information for seasionId, which forms the signed path, for example 12
		// gives "/movie/get_movie_season/12". The user guard applies, but the user id is not sent
		// as an argument.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/movie/get_movie_season/"+seasionId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_season(seasionId,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取正片播放地址*/
	public static void get_movie_url(int movie_id, ObserverCallback<MovieUrlResult> observerCallback){
		// Fetches the full-movie play address for movie_id. The id is signed in the path, for
		// example 300 gives "/movie/get_movie_url/300", and the user id is not sent as an
		// argument.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/movie/get_movie_url/"+movie_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_movie_url(movie_id ,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 新的一级二级分类
	 * */
	public static void get_new_category(ObserverCallback<ClassifyEntityResult_New> observerCallback){
		// Loads the first- and second-level categories with a POST to
		// "/category/get_phone_category". There is no user guard, so id 0 is signed as "0".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/category/get_phone_category";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_new_category(   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**新的搜索接口**/
	public static void get_new_movie_search(String keywords, String changeBefore, ObserverCallback<SearchResult> observerCallback){
		// Newer search endpoint. keywords and changeBefore are both POSTed as arguments and
		// neither enters the signature. It needs a non-zero stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_new_movie_search";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_new_movie_search(keywords ,  	changeBefore , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**获取搜索联想项**/
	public static void get_new_movie_search_words(String keywords, String changeBefore, ObserverCallback<WordsSearchResult> observerCallback){
		// Suggestion counterpart of get_new_movie_search, sending keywords with changeBefore. It
		// returns WordsSearchResult, whereas get_movie_search_words returns EntrySearchEntity.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_new_movie_search_words";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_new_movie_search_words(keywords,  	changeBefore , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * CDN网速测试配置
	 * @param observerCallback
	 */
	public static void get_new_network_test_conf_info(ObserverCallback<TestCdnResult> observerCallback) {
		// Loads the CDN speed-test configuration. There is no user guard, so it also runs when the
		// stored id is 0.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/conf/get_new_network_test_conf_info";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_new_network_test_conf_info(signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 启动页信息
	 * @param source
	* @param changebefore
	 * @param observerCallback
	 */
	public static void get_new_splash(String source, String changebefore, Observer<SplashEntity> observerCallback) {
		// Loads splash data from "/splash/get_splash" with no path parameters and no user guard.
		// get_splash is the variant that puts source and changebefore into the path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/splash/get_splash";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_new_splash(signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取聊天列表接口
	 * */
	public static void get_notice_list(int targetUserId,  int  pageIndex , int pageSize, ObserverCallback<RecentlyChatListBean> observerCallback){
		// Pages the chat list of targetUserId. The guard is on targetUserId and the signer is the
		// stored id. For example, 5, page 1, size 20 give "/notice/get_notice_list/5/1/20".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/notice/get_notice_list/"+targetUserId+"/"+pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_notice_list(targetUserId ,  pageIndex , 	pageSize , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取系统消息列表
	 * */
	public static void get_notify_summary(int targetUserId, String changebefore , int pageIndex , int pageSize, ObserverCallback<SystemNoticeListBean> observerCallback){
		// Pages system notices for targetUserId. The one-argument overload hits the same base path
		// with only the stored id, so the number of path segments is what tells the two apart.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			// changebefore sits between the user and the page values. For example, 5, "1", 1, 20
			// give "/notice/get_notify_summary/5/1/1/20", and a null changebefore would be signed
			// as "null".
			String api1 = "/notice/get_notify_summary/"+targetUserId+"/"+changebefore+"/"+pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_notify_summary(targetUserId, changebefore  , pageIndex , 	pageSize , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取系统消息未读数量
	 */
	public static void get_notify_summary(ObserverCallback<SystemUnreadNoticeBean> observerCallback){
		// Unread-count overload. It is guarded on the stored id and signed as that id appended to
		// "/notice/get_notify_summary/", for example 7 gives "/notice/get_notify_summary/7".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/notice/get_notify_summary/"+user_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_notify_summary(user_id ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取他人信息
	 * */
	public static void get_other_user_info(int otherId,int pageIndex , ObserverCallback<UserResult> observerCallback){
		// Loads another user's profile page by otherId and pageIndex. The guard is on otherId, and
		// the signer is the stored id, which may be 0. For example, 5 and 1 give
		// "/user/get_other_user_info/5/1".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(otherId == 0){
				return;
			}
			String api1 = "/user/get_other_user_info/"+otherId+"/"+pageIndex;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_other_user_info(otherId, pageIndex , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 付费记录
	 * */
	public static void get_pay_record(int pageIndex, int pageSize, ObserverCallback<PayRecordEntity> observerCallback){
		// Pages the stored user's payment records. The signed path uses "user_orders", for example
		// id 7, page 1, size 20 give "/user/user_orders/7/1/20".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_orders/"+user_id+"/"+pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_pay_record(user_id, pageIndex , pageSize,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据分类Id获取分类列表
	 * */
	public static void get_phone_category_movie_list(String categoryId, int requestType, int requestPage, ObserverCallback<CategoryResult> observerCallback){
		// Fetches a category's movie list by categoryId, type and page, without a user guard.
		// categoryId is a String and enters the path as is, for example "9", 1, 2 give
		// "/category/get_phone_category_movie_list/9/1/2".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/category/get_phone_category_movie_list/"+ categoryId + "/" +  requestType + "/" + requestPage;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_phone_category_movie_list(categoryId, requestType ,  requestPage , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取评论展示
	 * */
	public static void get_play_end_comment(String movieName ,String changeBefore,ObserverCallback<FindListPlayEndComment> observerCallback){
		// Loads comments shown when playback ends for movieName. movieName and changeBefore go to
		// the proxy, while the signed path stays fixed.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/trailler/get_play_end_comment";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_play_end_comment(movieName ,  changeBefore , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取试看结束和预告片结束的推荐电影
	 * */
	public static void get_play_end_recommend_movies(int pageSize , ObserverCallback<RecommendMovieList> observerCallback){
		// Fetches pageSize movies to recommend after a trial or trailer ends. For example, id 7
		// and size 6 sign "/movie/get_play_end_recommend_movies/7/6".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_play_end_recommend_movies/"+user_id+"/"+pageSize;

			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_play_end_recommend_movies( user_id , 	pageSize , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取首页预告片
	* */
	public static void get_prevue_list(ObserverCallback<PrevueMovieEntity> observerCallback){
		// Loads the home-page trailers with a signed GET that has no path parameters. It needs a
		// non-zero stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_prevue_list";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_prevue_list(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取预告片地址
	* */
	public static void get_prevue_play_url(String vodID,String changeBefore,ObserverCallback<PrevuePlayUrlEntity> observerCallback){
		// Fetches a trailer play address for vodID, which is signed in the path, for example "abc"
		// gives "/movie/get_prevue_play_url/abc". changeBefore is sent but not signed.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_prevue_play_url/"+vodID;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_prevue_play_url(vodID ,  changeBefore , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取未读数量
	 * */
	public static void get_remind_list(int targetUserId, ObserverCallback<NoticeCountBean> observerCallback){
		// Fetches unread counts for targetUserId. The guard is on the argument, and the signer is
		// the stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/notice/get_remind_list/"+targetUserId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_remind_list(targetUserId , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取续费活动
	 * */
	public static void get_renew_activity(String typeFrom,String typeTo ,ObserverCallback<RenewTopActivityEntity> observerCallback){
		// Fetches a renewal activity between typeFrom and typeTo. Both Strings are joined raw into
		// the signed path, for example "1" and "3" give "/activity/get_renew_activity/1/3".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/activity/get_renew_activity/"+typeFrom + "/" +typeTo;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_renew_activity( typeFrom , typeTo ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取投屏连接列表
	* */
	public static void get_screen_device_list(ObserverCallback<DevicesResult> observerCallback){
		// Lists casting devices for the stored user, with the id both in the path and passed to
		// the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// The literal "/" is appended after a path that already ends in "/", so the signed
			// text has two slashes before the id. For example, 7 gives
			// "/screen/get_screen_device_list//7".
			String api1 = "/screen/get_screen_device_list/"+"/"+user_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_screen_device_list(user_id,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 全局搜索结果
	* */
	public static void get_search_all_movie(String keywords, String changeBefore, int pageIndex, int pageSize, ObserverCallback<SearchAllResult> observerCallback){
		// Runs a global search with paging. keywords, changeBefore, pageIndex and pageSize are all
		// POSTed as arguments, and none of them is signed.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_search_all_movie";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_search_all_movie(keywords ,  	changeBefore , pageIndex , 	pageSize , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询他人聊天状态
	 * */
	public static void get_send_status(int status, int userId,  ObserverCallback<CanChatBean> observerCallback){
		// Asks whether the current user may chat with userId. There is no guard of any kind, so
		// status 0 or a stored id of 0 still sends a request. For example, status 1 and userId 9
		// sign "/notice/get_send_status/1/9".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			String api1 = "/notice/get_send_status/"+status+"/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_send_status( status, userId,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取精彩导航接口
	 * */
	public static void get_short_video(int RequestType, int RequestPage, ObserverCallback<SplendidEntityResult> entityCallback){
		// Runs before the try and before the guard, so this log line appears even when no request
		// follows.
		Log.d(TAG , "get_short_video FANGFA DOING ...");
		// Fetches a page of highlight short videos. The callback is named entityCallback but is
		// subscribed exactly like every other observer.
		try {
			//时间戳
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			// For example, type 1 and page 2 give "/short_video/get_short_video/1/2".
			String api1 = "/short_video/get_short_video/"+RequestType + "/" + RequestPage;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_short_video( RequestType ,  RequestPage ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(entityCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 启动页连接
	 * @param source 连接来源
	* @param changebefore 版本区分
	 * @param observerCallback
	 */
	public static void get_splash(String source, String changebefore, Observer<SplashEntity> observerCallback) {
		// Fetches the splash link for source and changebefore. There is no user guard, so it runs
		// with id 0.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// Both Strings are joined in order. For example, "a" and "1" give
			// "/splash/get_splash/a/1", and a null value would be signed as "null".
			String api1 = "/splash/get_splash/" + source+"/"+changebefore;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_splash(source, changebefore,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取启动选片
	 * */
	public static void get_start_movie( Observer<ChoiceMovieResult> observerCallback){
		// Loads the start-up movie choices and takes a plain Observer. add_user_start_movie is the
		// upload counterpart, taking ChoiceMovieEntity items from the same ChoiceMovieResult type.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/movie/get_start_movie";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("SSSS","signature_secret:"+signature);
			//实际调用网络请求
			getRequest()
					.get_start_movie(  signature, nonce_str, timeStamp )
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取试看和预告片电影地址
	* */
	public static void get_trailler_play_url(String movieId, String changeBefore , ObserverCallback<TraillerPlayUrlEntity> observerCallback){
		// Fetches trial and trailer play addresses for movieId, which is a String here, unlike
		// get_movie_url's int. The id is signed in the path, and changeBefore is sent unsigned.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/trailler/get_trailler_play_url/"+movieId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_trailler_play_url(movieId,changeBefore,signature,nonce_str,timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 个人页面粉丝列表
	 * */
	public static void get_user_fan_list(int targetUserId,int  pageIndex , int pageSize, ObserverCallback<FansListResult> observerCallback){
		// Pages the fans of targetUserId. The guard is on targetUserId and the signer is the
		// stored id. For example, 5, 1, 20 give "/user/get_user_fan_list/5/1/20".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_user_fan_list/"+targetUserId+"/"+ pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_fan_list( targetUserId,   pageIndex ,  pageSize,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取关注用户列表
	* */
	public static void get_user_follow_list(int targetUserId,int  pageIndex , int pageSize, ObserverCallback<FollowListResult> observerCallback){
		// Pages the users that targetUserId follows. Guard and signer work as in
		// get_user_fan_list, with "get_user_follow_list" in the path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_user_follow_list/"+targetUserId+"/"+ pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_follow_list( targetUserId,   pageIndex ,  pageSize,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取用户等级
	* */
	public static void get_user_level(int targetUserId, ObserverCallback<UserLevelBean> observerCallback){
		// Fetches the level of targetUserId. The guard is on the argument, and the path is
		// "/user/get_user_level/" followed by that id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_user_level/"+targetUserId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_level( targetUserId,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取某用户与我的聊天记录
	 * */
	public static void get_user_message_list(int targetUserId, int pageIndex, int pageSize, int recentlyChatID,  ObserverCallback<ChatMessageListBean> observerCallback){
		// Pages the chat history between the current user and targetUserId. recentlyChatID is
		// forwarded without any check.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			// recentlyChatID is the last segment. For example, 5, 1, 20, 33 give
			// "/notice/get_user_message_list/5/1/20/33".
			String api1 = "/notice/get_user_message_list/"+targetUserId+"/"+pageIndex+"/"+pageSize+ "/" +recentlyChatID ;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_message_list(targetUserId, pageIndex , 	pageSize ,recentlyChatID , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取个人南瓜子信息
	 * */
	public static void get_user_pumpkin_seed( ObserverCallback<UserPumkinSpeedResult> observerCallback){
		// Fetches the stored user's seed information from a fixed path. The id is in neither the
		// path nor the proxy arguments; it appears only as the signed user.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/get_user_pumpkin_seed";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_pumpkin_seed(  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取南瓜子总数
	* */
	public static void get_user_seed(ObserverCallback<UserSeedIntEntity> observerCallback){
		// Fetches the seed total. Unlike get_user_pumpkin_seed, it puts the stored id in the path,
		// for example 7 gives "/user/get_user_seed/7", and also passes it to the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/user/get_user_seed/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_seed(userId ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取南瓜子增长条件
	* */
	public static void get_user_seed_inc(int targetUserId, ObserverCallback<MyPumpkinSpeedIncBean> observerCallback){
		// Fetches the rules for how targetUserId's seeds grow. The guard is on the argument and
		// the signer is the stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_user_seed_inc/"+targetUserId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_seed_inc(targetUserId ,  signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取指定人的南瓜子记录
	 * */
	public static void get_user_seed_list(int targetUserId, int pageIndex, int pageSize, ObserverCallback<MyPumpkinSeedDetailBean> observerCallback){
		// Pages the seed history of targetUserId. For example, 5, 1, 20 sign
		// "/user/get_user_seed_list/5/1/20", and the proxy gets the same three values.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(targetUserId == 0){
				return;
			}
			String api1 = "/user/get_user_seed_list/"+targetUserId + "/" +pageIndex+"/"+pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_seed_list(targetUserId ,pageIndex,pageSize ,signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取个人设置状态
	 * */
	public static void get_user_setting( ObserverCallback<GetSettingStatus> observerCallback){
		// Reads the stored user's setting states. add_or_remove_user_setting is the method that
		// changes one setting.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/get_user_setting/"+user_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.get_user_setting( user_id , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 首页楼层接口
	* */
	public static void home(int RequestPage, int RequestType, ObserverCallback<HomeResult> observerCallback){
		// Loads one home-page floor, with no user guard. The proxy receives page then type, the
		// same order as the path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// Page comes before type. For example, page 2 and type 1 give "/home/2/1".
			String api1 = "/home/" + RequestPage +"/"+RequestType;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.home( RequestPage , RequestType , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 举报接口
	* */
	public static void inform_criticism(GetReportBody reportBody, ObserverCallback<ReportResult> observerCallback){
		// Reports a comment as described in reportBody, with a POST on a fixed path. It needs a
		// non-zero stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/inform_criticism" ;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.inform_criticism( reportBody , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 国际用户登录接口
	* */
	public static void international_user_login(String email, String password, ObserverCallback<InternationalUserLoginResult> observerCallback){
		// Logs in an international user with email and password. There is no user guard, so a
		// stored id of 0 is signed as "0". Email and password are proxy arguments and are not
		// signed.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/user/international_user_login" ;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("4444","international_user_login---user_id:"+user_id);
			//实际调用网络请求
			getRequest()
					.international_user_login( email , password , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 喜欢影评
	* */
	public static void like_criticism(GetCommentLikeBody commentLikeBean, ObserverCallback<CommentLikeResult> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/criticism/like_criticism";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.like_criticism(commentLikeBean  , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求登录接口
	 *
	 * @param phone
	 *
	 * @param password
	 */
	public static void login(String phone, String password, ObserverCallback<UserResult> observerCallback) {

		// Phone login. There is no user guard: whatever id is stored when this runs, 0 included,
		// is signed. phone and password go to the proxy and are not part of the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			String api1 = "/user/login";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("SSSS","signature_secret:"+signature);
			//实际调用网络请求
			getRequest()
					.login( phone , password , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 二维码登录
	* */
	public static void login_by_qr_code(String sessionId, ObserverCallback<LoginByQrCodeResult> observerCallback){
		// Confirms a QR-code login for sessionId from an account that is already signed in. The
		// stored id must be non-zero and is sent together with the session id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/login_by_qr_code";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// Reads the stored id a second time instead of reusing user_id; both reads give the
			// same value unless it changes between them.
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.login_by_qr_code(user_id , sessionId , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 登出
	 * */
	public static void logout(ObserverCallback<ResponseEntity> observerCallback){
		// Logs out the stored user, whose id is sent as an argument. With id 0 nothing is sent.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/logout";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.logout(user_id , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 以下是播放诊断接口
	 * */

	public static void network_analysis_info(UploadDiagnosisResult result , ObserverCallback<DiagnosisPlayInfo> observerCallback){
		// Uploads a network diagnosis result and receives a DiagnosisPlayInfo. It is one of the
		// two diagnosis uploads, with play_analysis_info as the other.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/network_analysis/network_analysis_info";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.network_analysis_info(result , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads a playback diagnosis result and receives a PlayAnalaysisInfo. Guard and signing
	 * match network_analysis_info, under its own fixed path.
	 */
	public static void play_analysis_info(UploadDiagnosisPlayResult playResult , ObserverCallback<PlayAnalaysisInfo> observerCallback){
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/network_analysis/play_analysis_info";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.play_analysis_info(playResult , 	signature, nonce_str, timeStamp )
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 刷新用户会话ID
	* */
	public static void refresh_user_session_id( ObserverCallback<GetTokenResult> observerCallback){
		// Asks for a fresh session id for the stored user. The current session id is sent as an
		// argument but is not part of the signature.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/refresh_user_session_id";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			// Read after signing, at call time, so it is whatever SessionIdManager holds when this
			// method runs.
			String session_id = SessionIdManager.getSessionId();
			Log.i("4444","refresh_user_session_id---user_id:"+user_id);
			//实际调用网络请求
			getRequest()
					.refresh_user_session_id(session_id , user_id, 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 保存客户端支付状态
	 * */
	public static void save_client_pay_state( String orderId, int suc , ObserverCallback<ResponseEntity> observerCallback){
		// Reports the client-side outcome suc for payment orderId. Neither value is signed; only
		// the fixed path and the stored user are.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/pay/save_client_pay_state";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.save_client_pay_state(orderId , suc,   signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 传给服务器TV连接的id
	 * */
	public static void screen_device(DeviceEntity entity , ObserverCallback<ResponseEntity> observerCallback){
		// Sends the connected TV device described in entity for the stored user, with a POST on a
		// fixed path.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/screen/screen_device";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.screen_device( entity , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将二维码内容通知服务器
	 * */
	public static void screen_login( String data, ObserverCallback<ResponseEntity> observerCallback){
		// Passes the scanned content data, together with the stored user id, to the screen-login
		// endpoint. data is sent but not signed.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/screen/screen_login";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.screen_login( user_id  , data ,  	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送验证码
	 *
	 * @param observerCallback
	 */
	public static void send_code(String phone, Observer<ResponseEntity> observerCallback) {
		// Requests a verification code for phone. There is no user guard, and the observer may be
		// any Observer<ResponseEntity>.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			// The phone number is inserted into the signed path. For example, phone P gives
			// "/user/P/send_code", and the same phone is passed to the proxy.
			String api1 = "/user/"+phone+"/send_code";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.send_code(phone , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送聊天
	 * */
	public static void send_message(int receiverId, int type, String content, String uniqueId, int contentType,  ObserverCallback<SendMessageResult> observerCallback){
		// Sends a chat message. There is no guard of any kind, so a stored id of 0 or a receiverId
		// of 0 still produces a request. receiverId, type, content, uniqueId and contentType all
		// travel unsigned.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			String api1 = "/notice/send_message" ;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			// The signed user is the stored id, read here for the first time in this method.
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.send_message(receiverId , type , content , uniqueId ,  contentType, 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新用户头像
	 *
	 * @param photoBody
	 *
	 * @param observerCallback
	 */
	public static void update_photo(RequestBody photoBody, ObserverCallback<ResponseEntity> observerCallback) {
		// Uploads a new avatar as photoBody with PUT. The stored id is in the path, for example 7
		// gives "/user/7/update_photo", and is passed to the proxy.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/user/"+userId+"/update_photo";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			// PUT is signed, while content_type below stays "JSON" regardless of the body's real
			// media type, because that string is fixed in every method.
			String str = "PUT";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.update_photo(userId , photoBody , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新用户信息
	 *
	 * @param user
	 * @param observerCallback
	 */
	public static void update_user(UserInfo user, ObserverCallback<ResponseEntity> observerCallback) {
		// PUTs the edited profile to "/user/" followed by the stored id, for example "/user/7".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/user/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "PUT";
			String content_type = "JSON";
			// Named user_id because the parameter user already holds the UserInfo being sent.
			String user_id = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user_id, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.update_user(userId , user , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 评论上传图片
	 * */
	public static void upload_comment_pic(int movieId, RequestBody photoBody, ObserverCallback<IssueCommentPicResult> observerCallback){
		// Uploads a comment picture for movieId with PUT. The movie id forms the signed path, for
		// example 300 gives "/util/upload_comment_pic/300".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int userId = UserInfoGlobal.getInstance().getUserId();
			if(userId == 0){
				return;
			}
			String api1 = "/util/upload_comment_pic/"+movieId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "PUT";
			String content_type = "JSON";
			String user = userId+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.upload_comment_pic(movieId , photoBody , signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取指定用户信息
	 * */
	public static void user(int userId, ObserverCallback<UserResult> observerCallback){
		// Runs before the try and the guard, so the requested id is logged even when it is 0 and
		// no request follows.
		Log.i("RequestManager"," user_id: "+userId);
		// Fetches any user's profile by userId. The guard and path use the argument, and the
		// signer is the stored id. user(ObserverCallback) is the variant fixed to the stored user.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			if(userId == 0){
				return;
			}
			String api1 = "/user/"+userId;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = UserInfoGlobal.getInstance().getUserId()+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.user(userId  , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前用户信息
	 *
	 * @param observerCallback
	 */
	public static void user(ObserverCallback<UserResult> observerCallback) {
		// Fetches the stored user's own profile. The id is both the path segment, for example
		// "/user/7", and the proxy argument.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/"+user_id;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			Log.i("VVVV","user_id:"+user_id);
			//实际调用网络请求
			getRequest()
					.user(user_id  , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* 获取个人收藏列表
	* */
	public static void user_movie_favorite(int pageIndex,int pageSize, ObserverCallback<FavoriteEntity> observerCallback){
		// Pages the stored user's favorites with GET. For example, 7, 1, 20 sign
		// "/user/user_movie_favorite/7/1/20". The int-only overload instead POSTs to add one
		// favorite.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_favorite/"+user_id+"/"+pageIndex+"/"+ pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.user_movie_favorite(user_id ,pageIndex , pageSize , 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 收藏电影
	* */
	public static void user_movie_favorite(int movie_id, ObserverCallback<ResponseEntity> observerCallback){
		// Adds movie_id to favorites by POSTing a UserFavorite with state 1. It uses the same
		// fixed signed path that delete_user_movie_favorite uses with DELETE and state 0.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_favorite";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			// Filled after the guard, so user_id is a non-zero stored id.
			UserFavorite  userFavorite = new UserFavorite();
			userFavorite.movie_id = movie_id;
			userFavorite.user_id = user_id;
			userFavorite.state = 1;
			//实际调用网络请求
			getRequest()
					.user_movie_favorite( userFavorite, signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 影片点赞和点踩功能
	 * */
	public static void user_movie_like(UserAppraise appraise, ObserverCallback<ResponseEntity> observerCallback){
		// Sends a like or dislike for a movie as held in appraise, with a POST on a fixed path. It
		// needs a non-zero stored id.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_like";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.user_movie_like(appraise, 	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 播放记录
	 * */
	public static void user_movie_play_record(int pageIndex,int pageSize, ObserverCallback<HistoryEntity> observerCallback){
		// Pages the stored user's play history. For example, 7, 1, 20 sign
		// "/user/user_movie_play_record/7/1/20".
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_play_record/"+user_id+"/"+pageIndex + "/" + pageSize;
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "GET";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.user_movie_play_record(user_id ,pageIndex, pageSize ,	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 播放记录
	 * */
	public static void user_movie_play_record(UserHistory history, ObserverCallback<ResponseEntity> observerCallback){
		// Adds one play-history entry by POSTing history to "/user/user_movie_play_record".
		// delete_user_movie_play_record signs this same path with DELETE to remove an entry.
		try {
			long timeStamp = DateTools.getServerVerifyTimeMillis();
			//获得当前的app版本名
			String version = AppUtil.getVersion(PumpkinGlobal.getInstance().mContext);
			int user_id = UserInfoGlobal.getInstance().getUserId();
			if(user_id == 0){
				return;
			}
			String api1 = "/user/user_movie_play_record";
			//随机生成一段字符串
			String nonce_str = StringUtils.genNonceStr();
			String str = "POST";
			String content_type = "JSON";
			String user = user_id+"";
			String signature = StringUtils.apiSignature(str, api1, content_type, user, nonce_str, version, "YOUR_API_SECRET", timeStamp, null);
			//实际调用网络请求
			getRequest()
					.user_movie_play_record(history ,	signature, nonce_str, timeStamp)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observerCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
