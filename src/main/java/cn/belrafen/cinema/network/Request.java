/*
 * Declares the app's HTTP API as a Retrofit interface. Each abstract method maps to one server
 * endpoint, and Retrofit builds the implementation at runtime, turning the annotations into a
 * method, a relative path, path segments, query, form fields, multipart parts, a JSON body and
 * headers. Most methods take signature_secret, signature_nonce and timestamp as trailing header
 * parameters, so callers compute and pass them on every call; the long timestamp goes out as its
 * decimal string. Observable results need an RxJava 2 call adapter and send nothing until
 * subscribed. Call results run only on execute or enqueue.
 */
package cn.belrafen.cinema.network;

import cn.belrafen.cinema.activity.main.fragment.classify.entity.CategoryResult;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult;
import cn.belrafen.cinema.activity.main.fragment.classify.entity.ClassifyEntityResult_New;
import cn.belrafen.cinema.activity.splash.entity.SplashEntity;
import cn.belrafen.cinema.entity.AppInfoEntity;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrafen.vcinemalibrary.notice.bean.CanChatBean;
import com.belrafen.vcinemalibrary.notice.bean.ChatMessageListBean;
import com.belrafen.vcinemalibrary.notice.bean.DeleteRecentlyChatBean;
import com.belrafen.vcinemalibrary.notice.bean.NoticeCountBean;
import com.belrafen.vcinemalibrary.notice.bean.SendMessageResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 所有接口都带有签名请求头 signature_secret、signature_nonce 和 timestamp
 */
public interface Request {
    //app启动图、欢迎页
    @GET("splash/get_splash/{splash_image_md5}/{channel}")
    Observable<SplashEntity> get_splash(@Path("splash_image_md5") String splash_image_md5, @Path("channel") String channel,
                                        @Header("signature_secret")String signaturesecret,@Header("signature_nonce")String signaturenonce,
                                        @Header("timestamp") long timestamp);
    /**
     * Calls splash/get_splash with no path segments, while get_splash above appends the image MD5
     * and channel as two extra segments; both decode into SplashEntity. There is no query, field
     * or body, so the only per-call data are the three signature headers. Retrofit leaves out a
     * header whose argument is null rather than sending it empty, so a null signature_secret or
     * signature_nonce still produces a request, only without that header. The primitive long
     * timestamp is always sent.
     */
    @GET("splash/get_splash")
    Observable<SplashEntity> get_new_splash(@Header("signature_secret")String signaturesecret,@Header("signature_nonce")String signaturenonce,
                                            @Header("timestamp") long timestamp);

    /********************* 通用 ***********************/
    //注册/登陆接口
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserResult> login(@Field("phone") String phone, @Field("code") String code, @Header("signature_secret")String signaturesecret,@Header("signature_nonce")String signaturenonce,
                                 @Header("timestamp") long timestamp);

    @FormUrlEncoded
    @POST("user/login_by_qr_code")
    Observable<LoginByQrCodeResult> login_by_qr_code(@Field("user_id")int user_id,
                                                     @Field("short_url_key")String short_url_key,
                                                     @Header("signature_secret")String signaturesecret,
                                                     @Header("signature_nonce")String signaturenonce,
                                                     @Header("timestamp") long timestamp
    );

    //发送验证码
    @GET("user/{phone}/send_code")
    Observable<ResponseEntity> send_code(@Path("phone") String phone, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                         @Header("timestamp") long timestamp);

    //客户端信息
    @GET("user/{user_id}")
    Observable<UserResult> user(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                @Header("timestamp") long timestamp);

    //退出登陆
    @FormUrlEncoded
    @POST("user/logout")
    Observable<ResponseEntity> logout(@Field("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                      @Header("timestamp") long timestamp);
    //海外用户登录
    @FormUrlEncoded
    @POST("user/international_user_login")
    Observable<InternationalUserLoginResult> international_user_login(@Field("phone") String phone, @Field("code") String code, @Header("signature_secret")String signaturesecret,@Header("signature_nonce")String signaturenonce,
                                                                     @Header("timestamp") long timestamp);

    /********************* 首页 ***********************/
    //获取首页默认list
    @GET("home/{page_number}/{page_count}")
    Observable<HomeResult> home(@Path("page_number") int page_number, @Path("page_count") int page_count, @Header("signature_secret") String signaturesecret,
                                @Header("signature_nonce") String signaturenonce,
                                @Header("timestamp") long timestamp);
    //获取用户所有勋章列表
    @GET("medal/get_all_medal/{user_id}")
    Observable<MedalListBean> get_all_medal(@Path("user_id") int user_id, @Header("signature_secret")String signaturesecret,@Header("signature_nonce")String signaturenonce,
                                            @Header("timestamp") long timestamp);


    //获取南瓜籽激励视频
    @GET("t_paid/get_all_t_paid_movies/{page_num}/{page_count}")
    Observable<RenewPumpkinSeedVodEntity> get_all_t_paid_movies(@Path("page_num") int page_num,
                                                                @Path("page_count")int page_count,
                                                                @Header("signature_secret")String signaturesecret,
                                                                @Header("signature_nonce")String signaturenonce,
                                                                @Header("timestamp") long timestamp);

    //获取影片兑换信息
    @GET("t_paid/get_exchange_msg/{movie_id}")
    Observable<ExchangeMsgEntity> get_exchange_msg(@Path("movie_id") int movie_id,
                                                   @Header("signature_secret")String signaturesecret,
                                                   @Header("signature_nonce")String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //用南瓜籽兑换影片
    @POST("t_paid/add_user_exchange")
    Observable<PumpkinSeedGetMovieResponseEntity> add_user_exchange(@Body PumpkinSeedGetMovieRequestBody body,
                                                                    @Header("signature_secret")String signaturesecret,
                                                                    @Header("signature_nonce")String signaturenonce,
                                                                    @Header("timestamp") long timestamp);

    //获取首页广告
    @GET("home/get_home_banner")
    Observable<BannerResult> get_home_banner(@Header("signature_secret") String signaturesecret,
                                             @Header("signature_nonce") String signaturenonce,
                                             @Header("timestamp") long timestamp);
    //获取首页轮播图以及专属片单
    @GET("home/get_daily_and_prevue")
    Observable<HomeDailyAndPrevueResult> get_daily_and_prevue(@Header("signature_secret") String signaturesecret,
                                                              @Header("signature_nonce")String signaturenonce,
                                                              @Header("timestamp") long timestamp);

    //获取预告片列表
    @GET("movie/get_prevue_list")
    Observable<PrevueMovieEntity> get_prevue_list(@Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce")String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //获取预告片播放地址
    @GET("movie/get_prevue_play_url/{prevue_id}")
    Observable<PrevuePlayUrlEntity> get_prevue_play_url(@Path("prevue_id") String prevue_id,
                                                        @Query("media_type") String media_type,
                                                        @Header("signature_secret") String signaturesecret,
                                                        @Header("signature_nonce")String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    /**
     * First of three overloads of get_exit_prevue_list, all of which GET
     * movie/get_exit_prevue_list and decode HomeResult. Retrofit parses each Method on its own, so
     * overloading is allowed and Java picks the variant by argument list. This one sends paging as
     * query parameters rather than path segments: page_number 2 and page_count 20 give
     * movie/get_exit_prevue_list?page_number=2&page_count=20. Both values are primitive ints, so
     * they are always appended, including 0.
     */
    @GET("movie/get_exit_prevue_list")
    Observable<HomeResult> get_exit_prevue_list(@Query("page_number") int page_number,
                                                @Query("page_count") int page_count,
                                                @Header("signature_secret") String signaturesecret,
                                                @Header("signature_nonce")String signaturenonce,
                                                @Header("timestamp") long timestamp);

    /**
     * Adds page_type to the query of the overload above, with values appended in parameter order:
     * page 1, count 10 and type "x" give ?page_number=1&page_count=10&page_type=x. When page_type
     * is null Retrofit omits that parameter entirely, and the request then matches the two-int
     * overload exactly. Query values are URL-encoded, so a page_type containing a space or an
     * ampersand is escaped and cannot split the query string into extra parameters.
     */
    @GET("movie/get_exit_prevue_list")
    Observable<HomeResult> get_exit_prevue_list(@Query("page_number") int page_number,
                                                @Query("page_count") int page_count,
                                                @Query("page_type") String page_type,
                                                @Header("signature_secret") String signaturesecret,
                                                @Header("signature_nonce")String signaturenonce,
                                                @Header("timestamp") long timestamp);

    /**
     * The overload with no paging sends a bare GET to movie/get_exit_prevue_list with no query
     * string, so nothing in the request picks a page or a page size. It decodes into the same
     * HomeResult as the paged forms, so callers can share their result handling. The three
     * overloads share a name and differ only in parameters. Another overload with the same
     * parameter types as an existing one would not compile, even with a different return type.
     */
    @GET("movie/get_exit_prevue_list")
    Observable<HomeResult> get_exit_prevue_list(@Header("signature_secret") String signaturesecret,
                                                @Header("signature_nonce")String signaturenonce,
                                                @Header("timestamp") long timestamp);

    //获取影片一级分类
    @POST("category/get_category/{page_number}/{page_count}")
    Observable<ClassifyEntityResult> get_category(@Path("page_number") int page_number,
                                                  @Path("page_count") int page_count,
                                                  @Body JSONArray jsonArray,
                                                  @Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //获取手机端分类
    @POST("category/get_phone_category")
    Observable<ClassifyEntityResult_New> get_new_category(@Header("signature_secret") String signaturesecret,
                                                          @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    //获取手机端分类下的影片列表
    @GET("category/get_phone_category_movie_list/{category_page_type}/{page_number}/{page_count}")
    Observable<CategoryResult> get_phone_category_movie_list(@Path("category_page_type") String category_page_type,
                                                             @Path("page_number") int page_number,
                                                             @Path("page_count") int page_count,
                                                             @Header("signature_secret") String signaturesecret,
                                                             @Header("signature_nonce") String signaturenonce,
                                                             @Header("timestamp") long timestamp);
    //获取电影nav分类
    @GET("trailler/get_category_by_type/{type}")
    Observable<RenewCategoryTypeEntity> get_category_by_type(@Path("type") String type,
                                                             @Header("signature_secret") String signaturesecret,
                                                             @Header("signature_nonce")String signaturenonce,
                                                             @Header("timestamp") long timestamp);
    /**
     * Declares exactly the same request as get_category_by_type just above: the same GET path, the
     * single type path segment, the same three headers and the same RenewCategoryTypeEntity
     * result. The two methods differ only in their Java name, and the server cannot tell them
     * apart. The type value is encoded as one path segment, so "a/b" is sent as a%2Fb and stays a
     * single segment. A null type makes Retrofit fail the request with IllegalArgumentException
     * before anything is sent.
     */
    @GET("trailler/get_category_by_type/{type}")
    Observable<RenewCategoryTypeEntity> get_category_by_type_find_list(@Path("type") String type,
                                                             @Header("signature_secret") String signaturesecret,
                                                             @Header("signature_nonce")String signaturenonce,
                                                             @Header("timestamp") long timestamp);
    //获取导航下的影片内容
    @GET("trailler/get_category_value_by_id/{type}/{category_id}/{page_number}/{page_count}/{line_number}")
    Observable<RenewCategoryDetailEntity> get_category_value_by_id(@Path("type") String type,
                                                                   @Path("category_id") String category_id,
                                                                   @Path("page_number")int pageNumber,
                                                                   @Path("page_count")int pageCount,
                                                                   @Path("line_number") int lineNumber,
                                                                   @Header("signature_secret") String signaturesecret,
                                                                   @Header("signature_nonce")String signaturenonce,
                                                                   @Header("timestamp") long timestamp);

    @GET("trailler/get_category_value_by_id/{type}/{category_id}/{page_number}/{page_count}/{line_number}")
    Observable<RenewCategoryDetailEntity> get_category_value_by_id_find_list(@Path("type") String type,
                                                                   @Path("category_id") String category_id,
                                                                   @Path("page_number")int pageNumber,
                                                                   @Path("page_count")int pageCount,
                                                                   @Path("line_number") int lineNumber,
                                                                   @Header("signature_secret") String signaturesecret,
                                                                   @Header("signature_nonce")String signaturenonce,
                                                                   @Header("timestamp") long timestamp);

    //获取预告片播放地址
    @GET("trailler/get_trailler_play_url/{trailler_id}")
    Observable<TraillerPlayUrlEntity> get_trailler_play_url(@Path("trailler_id") String trailler_id,
                                                            @Query("media_type") String media_type,
                                                            @Header("signature_secret") String signaturesecret,
                                                            @Header("signature_nonce")String signaturenonce,
                                                            @Header("timestamp") long timestamp);

    //添加预告片播放记录
    @POST("trailler/add_play_record")
    Observable<AddPlayCountEntity> add_play_record(@Body AddPlayCountRequestBody body,
                                                   @Header("signature_secret") String signaturesecret,
                                                   @Header("signature_nonce")String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //获取播放结束时的评论
    @GET("trailler/get_play_end_comment")
    Observable<FindListPlayEndComment> get_play_end_comment(@Query("trailer_id") String trailer_id,
                                                            @Query("movie_id") String movie_id,
                                                            @Header("signature_secret") String signaturesecret,
                                                            @Header("signature_nonce")String signaturenonce,
                                                            @Header("timestamp") long timestamp);


    //根据分类获取分类列表List的子类list
    @GET("movie/get_movie_list/{category_id}/{page_number}/{page_count}/{sort_type}/{category_index}")
    Observable<HomeListResult> get_home_movie_list(@Path("category_id") String category_id, @Path("page_number") int page_number, @Path("page_count") int page_count, @Path("sort_type") int sort_type,
                                                   @Path("category_index") String category_index, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //根据分类获取分类列表List的子类list
    @GET("movie/get_movie_list/{category_id}/{page_number}/{page_count}/{sort_type}/{category_index}")
    Observable<MoviesResult> get_movie_list(@Path("category_id") String category_id,
                                            @Path("page_number") int page_number,
                                            @Path("page_count") int page_count,
                                            @Path("sort_type") int sort_type,
                                            @Path("category_index") int category_index,
                                            @Query("filter_type") String filter_type,@Header("signature_secret") String signaturesecret,
                                            @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);
    /**
     * Shorter overload of get_movie_list that drops the sort_type and category_index segments.
     * Category "5", page 1, count 30 and filter "hot" give
     * movie/get_movie_list/5/1/30?filter_type=hot, and a null filter_type removes the query part.
     * The longer get_movie_list and get_home_movie_list both use the five-segment template, but
     * get_home_movie_list takes category_index as a String and parses HomeListResult. Picking a
     * different method therefore changes the URL shape, the result class, or both.
     */
    @GET("movie/get_movie_list/{category_id}/{page_number}/{page_count}")
    Observable<MoviesResult> get_movie_list(@Path("category_id") String category_id,
                                            @Path("page_number") int page_number,
                                            @Path("page_count") int page_count,
                                            @Query("filter_type") String filter_type,@Header("signature_secret") String signaturesecret,
                                            @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);

    //根据演员获取影片列表
    @GET("movie/get_movie_list_by_actor/{actor_name_str}")
    Observable<ActorMovieExtensionResult> get_movie_list_by_actor(@Path("actor_name_str") String actor_name_str,
                                                                  @Header("signature_secret") String signaturesecret,
                                                                  @Header("signature_nonce") String signaturenonce,
                                                                  @Header("timestamp") long timestamp);


    /**
     * Multipart PUT that uploads a file for the user in the path. The odd part name relies on
     * Retrofit quoting it into the Content-Disposition header: the embedded quotes close the name
     * and add a filename attribute, giving form-data; name="file"; filename="image.png". Every
     * upload therefore claims the name image.png whatever the RequestBody holds, and the body's
     * own media type becomes the part's Content-Type. A null file leaves the multipart body with
     * no parts, which OkHttp refuses to build, so the request fails.
     */
    @Multipart
    @PUT("user/{user_id}/update_photo")
    Observable<ResponseEntity> update_photo(@Path("user_id") int user_id, @Part("file\"; filename=\"image.png") RequestBody file, @Header("signature_secret") String signaturesecret,
                                            @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);

    //上传评论图片
    @Multipart
    @PUT("util/upload_comment_pic/{pic_index}")
    Observable<IssueCommentPicResult> upload_comment_pic(@Path("pic_index") int pic_index, @Part("file\"; filename=\"image.png") RequestBody file, @Header("signature_secret") String signaturesecret,
                                                         @Header("signature_nonce") String signaturenonce,
                                                         @Header("timestamp") long timestamp);

    //添加反馈意见
    @POST("user/{phone}/add_feedback")
    Observable<ResponseEntity> add_feedback(@Path("phone") String phone, @Body FeedBack mFeedBack, @Header("signature_secret") String signaturesecret, @Header("signature_nonce")
            String signaturenonce, @Header("timestamp") long timestamp);

    //获取视频流地址
    @GET("movie/get_movie_url/{movie_id}")
    Observable<MovieUrlResult> get_movie_url(@Path("movie_id") int movie_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                             @Header("timestamp") long timestamp);

    //获取影片下载地址
    @FormUrlEncoded
    @POST("movie/get_download_url")
    Observable<MovieDownloadUrlResult> get_download_url(@Field("movie_id") int movie_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    //获取影片的电影详情
    @GET("movie/get_movie/{user_id}/{movie_id}/{movie_season_id}")
    Observable<MovieDetailResult> get_movie(@Path("user_id") int user_id, @Path("movie_id")int movie_id, @Path("movie_season_id") int movie_season_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);

    //获取影片基本信息
    @GET("movie/get_basic_movie_info/{movie_id}")
    Observable<BasicMovieInfoResult> get_basic_movie_info(@Path("movie_id") int movie_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    //获取剧集信息
    @GET("movie/get_movie_season/{movie_season_id}")
    Observable<MovieSeasonResult> get_movie_season(@Path("movie_season_id") int movie_season_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);
    //根据电影id查看电影详情里的相关推荐视频
    @GET("movie/get_movie_recommend/{user_id}/{movie_id}")
    Observable<MoviesResult> get_movie_recommend(@Path("user_id") int user_id, @Path("movie_id")int movie_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                 @Header("timestamp") long timestamp);

    //播放结束时的推荐影片
    @GET("movie/get_play_end_recommend_movies/{user_id}/{movie_id}")
    Observable<RecommendMovieList> get_play_end_recommend_movies(@Path("user_id") int user_id, @Path("movie_id")int movie_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                                 @Header("timestamp") long timestamp);


    @POST("criticism/get_criticism_detail")
    Observable<CommentDetailResult> get_criticism_detail(@Body GetCommentDetailBody getCommentDetailBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                         @Header("timestamp") long timestamp);

    //获取影片评论
    @POST("criticism/get_criticism_by_movie")
    Observable<DetailCommentResult> get_criticism_by_movie(@Body GetDetailCommentBody getDetailCommentBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                           @Header("timestamp") long timestamp);

    //根据评论id获取评论内容
    @POST("criticism/get_comment_by_comment_id")
    Observable<CommentDetailHeadResult> get_comment_by_comment_id(@Body GetCommentDetailHeadBody getCommentDetailHeadBody, @Header("signature_secret") String signaturesecret,
                                                                   @Header("signature_nonce") String signaturenonce,
                                                                   @Header("timestamp") long timestamp);
    //添加或删除评论
    @POST("criticism/add_or_del_content")
    Observable<AddOrDelCommentResult> add_or_del_content(@Body GetAddOrDelCommentBody getAddOrDelCommentBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                         @Header("timestamp") long timestamp);

    //添加或删除回复
    @POST("criticism/add_or_del_review")
    Observable<AddOrDelReviewResult> add_or_del_review(@Body CommitAddOrDelReviewBody commitAddOrDelReviewBody, @Header("signature_secret") String signaturesecret,
                                                       @Header("signature_nonce") String signaturenonce,
                                                       @Header("timestamp") long timestamp);

    //举报评论
    @POST("criticism/inform_criticism")
    Observable<ReportResult> inform_criticism(@Body GetReportBody getReportBody, @Header("signature_secret") String signaturesecret,
                                              @Header("signature_nonce") String signaturenonce,
                                              @Header("timestamp") long timestamp);

    //添加收藏影片
    @POST("user/user_movie_favorite")
    Observable<ResponseEntity> user_movie_favorite(@Body UserFavorite userFavorite, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //获取收藏列表
    @GET("user/user_movie_favorite/{user_id}/{page_number}/{page_count}")
    Observable<FavoriteEntity> user_movie_favorite(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                   @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //删除收藏影片
    @HTTP(hasBody = true, method = "DELETE", path = "user/user_movie_favorite")
    Observable<ResponseEntity> delete_user_movie_favorite(@Body UserFavorite userFavorite, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    //清空收藏
    @DELETE("user/user_movie_favorite/{user_id}/delete_all")
    Observable<ResponseEntity> delete_all_favorite(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //添加播放记录
    @POST("user/user_movie_play_record")
    Observable<ResponseEntity> user_movie_play_record(@Body UserHistory userHistory, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                      @Header("timestamp") long timestamp);

    //获取播放记录
    @GET("user/user_movie_play_record/{user_id}/{page_number}/{page_count}")
    Observable<HistoryEntity> user_movie_play_record(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                     @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);

    //删除播放记录
    @HTTP(hasBody = true, method = "DELETE", path = "user/user_movie_play_record")
    Observable<ResponseEntity> delete_user_movie_play_record(@Body UserHistory userHistory, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                             @Header("timestamp") long timestamp);

    //清空播放记录
    @DELETE("user/user_movie_play_record/{user_id}/delete_all")
    Observable<ResponseEntity> delete_all_play_record(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                      @Header("timestamp") long timestamp);

    /**
     * A single form-encoded POST covers both adding and removing a reservation, and the status
     * field selects which; the meaning of each status value is not defined here. movie_id is a
     * String field, while most movie ids in this interface are ints, so it is sent exactly as
     * given. A null movie_id drops the field from the body, while user_id and status are
     * primitives and always present. The reply decodes into OrderEntity rather than the shared
     * ResponseEntity.
     */
    @FormUrlEncoded
    @POST("movie/add_or_del_reservation")
    Observable<OrderEntity> add_or_del_reservation(@Field("user_id") int user_id, @Field("movie_id") String movie_id, @Field("status") int status, @Header("signature_secret") String signaturesecret,
                                                   @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //添加删除点赞
    @POST("user/user_movie_like")
    Observable<ResponseEntity> user_movie_like(@Body UserAppraise userAppraise, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);
    //关注或取消关注影迷
    @POST("criticism/commit_or_cancel_follow")
    Observable<AttentionResult> commit_or_cancel_follow(@Body GetAttentionBody getAttentionBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);
    //用户留言点赞
    @POST("criticism/like_criticism")
    Observable<CommentLikeResult> like_criticism(@Body GetCommentLikeBody getCommentLikeBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                 @Header("timestamp") long timestamp);
    //添加分享记录
    @POST("share/add_share_record")
    Observable<CommentShareResult> add_share_record(@Body CommitCommentShareBody commitCommentShareBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                    @Header("timestamp") long timestamp);

    //获取客户端id
    @POST("util/get_client_id")
    Observable<GetClientIdResult> get_client_id(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                @Header("timestamp") long timestamp);

    /********************* 搜索 ***********************/

    //搜索的搜索框中精选内容
    @GET("movie/get_movie_search_like")
    Observable<MoviesResult> get_movie_search_like(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                   @Header("timestamp") long timestamp);

    //搜索页中热门搜索
    @GET("movie/get_movie_hot_search")
    Observable<MoviesResult> get_movie_hot_search(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //添加搜索许愿
    @POST("user/add_movie_wish")
    Observable<ResponseEntity> add_movie_wish(@Body WishListEntity wishListEntity, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                              @Header("timestamp") long timestamp);

    //根据搜索字段搜索影片
    @FormUrlEncoded
    @POST("movie/get_new_movie_search")
    Observable<SearchResult> get_new_movie_search(@Field("keyword") String keyword, @Field("type") String column, @Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //分页搜索全部影片
    @FormUrlEncoded
    @POST("movie/get_search_all_movie")
    Observable<SearchAllResult> get_search_all_movie(@Field("name") String name, @Field("type") String type,
                                                     @Field("page_number") int page_number, @Field("page_count") int page_count,
                                                     @Header("signature_secret") String signaturesecret,
                                                     @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);

    //获取筛选条件
    @GET("search/get_filtrate")
    Observable<ScreenConditionListResult> get_filtrate(@Header("signature_secret") String signaturesecret,
                                                       @Header("signature_nonce") String signaturenonce,
                                                       @Header("timestamp") long timestamp);

    //获取筛选结果
    @POST("search/get_filtrate_result")
    Observable<ScreenDataResponseBody> get_filtrate_result(@Body JSONObject jsonObject,
                                                           @Header("signature_secret") String signaturesecret,
                                                           @Header("signature_nonce") String signaturenonce,
                                                           @Header("timestamp") long timestamp);

    /********************* 我的 ***********************/

    //获取用户设置的开关状态
    @GET("user/get_user_setting/{user_id}")
    Observable<GetSettingStatus> get_user_setting(@Path("user_id") int userId, @Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //设置用户设置的开关状态
    @FormUrlEncoded
    @POST("user/add_or_remove_user_setting")
    Observable<SetSettingStatus> add_or_remove_user_setting(@Field("user_id") int userId,
                                                            @Field("setting_type") String setting_type,
                                                            @Field("type_value") int type_value,
                                                            @Header("signature_secret") String signaturesecret,
                                                            @Header("signature_nonce") String signaturenonce,
                                                            @Header("timestamp") long timestamp);
    //更新用户信息
    @PUT("user/{user_id}")
    Observable<ResponseEntity> update_user(@Path("user_id") int user_id, @Body UserInfo userInfo, @Header("signature_secret") String signaturesecret,
                                           @Header("signature_nonce") String signaturenonce,
                                           @Header("timestamp") long timestamp);

    /**
     * Takes two user ids as path segments, user_id first and other_user_id second; 10 and 25 give
     * user/get_other_user_info/10/25. Both are ints, so swapping the arguments still compiles but
     * requests a different pairing. The result is UserResult, the same type that user() and login
     * return, so code that already reads a UserResult can handle this reply without a new model
     * class.
     */
    @GET("user/get_other_user_info/{user_id}/{other_user_id}")
    Observable<UserResult> get_other_user_info(@Path("user_id") int user_id, @Path("other_user_id") int other_user_id,
                                               @Header("signature_secret") String signaturesecret,
                                               @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);

    //获取海外用户信息
    @GET("user/get_international_user/{user_id}")
    Observable<UserResult> get_international_user(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);
    /**
     * The Java name get_pay_record maps to the user/user_orders path, so finding this method means
     * searching for the path string, not the name. Paging goes in the path: user 3, page 1, count
     * 20 gives user/user_orders/3/1/20. The template uses page_num where most list calls use
     * page_number, and each annotation must match its own template. All three values are ints, so
     * the path can never be rejected for a missing value. Results parse into PayRecordEntity.
     */
    @GET("user/user_orders/{user_id}/{page_num}/{page_count}")
    Observable<PayRecordEntity> get_pay_record(@Path("user_id") int user_id, @Path("page_num") int page_num, @Path("page_count") int page_count,
                                               @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);

    //保存客户端支付状态
    @FormUrlEncoded
    @POST("pay/save_client_pay_state")
    Observable<ResponseEntity> save_client_pay_state(@Field("order_number") String order_number, @Field("pay_state") int pay_state,
                                                     @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);

    //获取续费活动
    @GET("activity/get_renew_activity/{platform}/{channel}")
    Observable<RenewTopActivityEntity> get_renew_activity(@Path("platform") String platform, @Path("channel") String channel,
                                                          @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    //获取客服信息
    @GET("customer/get_customer_info/")
    Observable<CustomerMessageEntity> get_customer_info(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    /**
     * Paged list built only from path segments: user_id, page_number and page_count fill the
     * template, so user 8, page 2, count 15 give movie/get_like_movie_list/8/2/15. Retrofit does
     * not check ranges, so a zero or negative page is formatted as written, for example -1 becomes
     * the segment -1, and callers must keep these values valid. Results decode into
     * MyMovieLikeBean. Unlike most methods in this file, all three headers sit on one line, which
     * changes nothing in the request.
     */
    @GET("movie/get_like_movie_list/{user_id}/{page_number}/{page_count}")
    Observable<MyMovieLikeBean> get_like_movie_list(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                    @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce, @Header("timestamp") long timestamp);
    /**
     * Same paged path shape as the liked-movie list, but under criticism/get_comment_by_user_id,
     * decoding into MyMovieCommentBean. For example user 8, page 1, count 10 give
     * criticism/get_comment_by_user_id/8/1/10. Path ints are inserted as their decimal text with
     * no padding. The signature headers follow directly after page_count, and a null header
     * argument only drops that header, so the request is still sent.
     */
    @GET("criticism/get_comment_by_user_id/{user_id}/{page_number}/{page_count}")
    Observable<MyMovieCommentBean> get_comment_by_user_id(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count, @Header("signature_secret") String signaturesecret,
                                                          @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    /**
     * Paged fan list with user, page and count as path segments. The Java parameter order matches
     * the template order here, but Retrofit fills segments by annotation name, not position, so
     * reordering the parameters together with their annotations keeps the URL the same. The reply
     * parses into FansListResult. The follow list below has the same template shape with a
     * different path and result class, so swapping the two calls gives the other list and the
     * wrong model.
     */
    @GET("user/get_user_fan_list/{user_id}/{page_number}/{page_count}")
    Observable<FansListResult> get_user_fan_list(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count, @Header("signature_secret") String signaturesecret,
                                                 @Header("signature_nonce") String signaturenonce,
                                                 @Header("timestamp") long timestamp);

    /**
     * Twin of get_user_fan_list with the same three path ints and headers, but a different path
     * and a FollowListResult result; user 4, page 1, count 50 give
     * user/get_user_follow_list/4/1/50. Both list calls put paging in the path rather than the
     * query, so each page is a distinct URL. With the usual Retrofit converters, decoding into the
     * wrong class usually yields unset fields rather than an error.
     */
    @GET("user/get_user_follow_list/{user_id}/{page_number}/{page_count}")
    Observable<FollowListResult> get_user_follow_list(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count, @Header("signature_secret") String signaturesecret,
                                                      @Header("signature_nonce") String signaturenonce,
                                                      @Header("timestamp") long timestamp);


    /**
     * Reads from user/get_user_seed for the user given as the only path segment, decoding into
     * UserSeedIntEntity; user 9 gives user/get_user_seed/9. Compare get_user_pumpkin_seed just
     * below, which names no user and returns a different class. The two are not interchangeable:
     * switching between them changes both the request sent and the model the reply is parsed into.
     */
    @GET("user/get_user_seed/{user_id}")
    Observable<UserSeedIntEntity> get_user_seed(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret,
                                                @Header("signature_nonce") String signaturenonce,
                                                @Header("timestamp") long timestamp);


    /**
     * This GET carries no user id in its path, query or body; besides the fixed relative path, the
     * only per-call data are the three signature headers declared here. Nothing in this interface
     * selects a user for this request. Moving a caller from get_user_seed to this method therefore
     * changes what is sent, not just the result type UserPumkinSpeedResult.
     */
    @GET("user/get_user_pumpkin_seed")
    Observable<UserPumkinSpeedResult> get_user_pumpkin_seed(@Header("signature_secret") String signaturesecret,
                                                            @Header("signature_nonce") String signaturenonce,
                                                            @Header("timestamp") long timestamp);

    /**
     * Takes a single user_id path segment and decodes into MyPumpkinSpeedIncBean; user 9 gives
     * user/get_user_seed_inc/9. The path shares the user/get_user_seed prefix with get_user_seed
     * and get_user_seed_list and differs only by its suffix. A typo in any of these path strings
     * still compiles and reaches some other URL, so the mistake only shows up at runtime.
     */
    @GET("user/get_user_seed_inc/{user_id}")
    Observable<MyPumpkinSpeedIncBean> get_user_seed_inc(@Path("user_id") int user_id,
                                                        @Header("signature_secret") String signaturesecret,
                                                        @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);
    /**
     * Paged list under user/get_user_seed_list with user, page and count as path segments, decoded
     * into MyPumpkinSeedDetailBean. It follows the same paging convention as the other list calls
     * here: user 9, page 3, count 20 give user/get_user_seed_list/9/3/20. Each page is a separate
     * subscription and a separate request, and nothing in this method keeps state between pages;
     * the caller tracks the next page number.
     */
    @GET("user/get_user_seed_list/{user_id}/{page_number}/{page_count}")
    Observable<MyPumpkinSeedDetailBean> get_user_seed_list(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                           @Header("signature_secret") String signaturesecret,
                                                           @Header("signature_nonce") String signaturenonce,
                                                           @Header("timestamp") long timestamp);

    //添加/取消拉黑
    @FormUrlEncoded
    @POST("user/add_or_del_black_user")
    Observable<AddBlackListBean> add_or_del_black_user(@Field("user_id") int user_id, @Field("blacklist_user_id") int blacklist_user_id, @Field("type") String type, @Header("signature_secret") String signaturesecret,
                                                       @Header("signature_nonce") String signaturenonce,
                                                       @Header("timestamp") long timestamp);

    //获取黑名单列表
    @GET("user/get_blacklist_user_info/{user_id}/{page_number}/{page_count}")
    Observable<BlackListBean> get_blacklist_user_info(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                      @Header("signature_secret") String signaturesecret,
                                                      @Header("signature_nonce") String signaturenonce,
                                                      @Header("timestamp") long timestamp);

    //获取用户是否被黑名单
    @GET("user/get_black_user_status/{user_id}/{view_user_id}")
    Observable<GetUserBlackStatusBean> get_black_user_status(@Path("user_id") int user_id, @Path("view_user_id") int view_user_id,
                                                             @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                             @Header("timestamp") long timestamp);

    //获取会话列表
    @GET("notice/get_notice_list/{user_id}/{page_number}/{page_count}")
    Observable<RecentlyChatListBean> get_notice_list(@Path("user_id") int user_id, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                     @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);
    //获取系统消息列表
    @GET("notice/get_notify_summary/{user_id}/{type}/{page_number}/{page_count}")
    Observable<SystemNoticeListBean> get_notify_summary(@Path("user_id") int user_id, @Path("type") String type, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                        @Header("signature_secret") String signaturesecret,
                                                        @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    /**
     * Overload of get_notify_summary that keeps only the user_id segment, so it calls
     * notice/get_notify_summary/{user_id} and parses SystemUnreadNoticeBean. The four-argument
     * version adds type, page and count segments and parses SystemNoticeListBean. The overloads
     * share a name but not a return type, so Java picks one by its arguments: passing one int and
     * the three headers selects this variant. A null type in the other overload fails that request
     * and never falls back to this one.
     */
    @GET("notice/get_notify_summary/{user_id}")
    Observable<SystemUnreadNoticeBean> get_notify_summary(@Path("user_id") int user_id,
                                                          @Header("signature_secret") String signaturesecret,
                                                          @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);

    //获取提醒数量
    @GET("notice/get_remind_list/{user_id}")
    Observable<NoticeCountBean> get_remind_list(@Path("user_id") int user_id,
                                                @Header("signature_secret") String signaturesecret,
                                                @Header("signature_nonce") String signaturenonce,
                                                @Header("timestamp") long timestamp);

    //获取能否发送私信
    @GET("notice/get_send_status/{send_user_id}/{receive_user_id}")
    Observable<CanChatBean> get_send_status(@Path("send_user_id") int send_user_id, @Path("receive_user_id") int receive_user_id,
                                            @Header("signature_secret") String signaturesecret,
                                            @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);

    //获取开始使用时的影片
    @GET("movie/get_start_movie")
    Observable<ChoiceMovieResult> get_start_movie(@Header("signature_secret") String signaturesecret,
                                                  @Header("signature_nonce") String signaturenonce,
                                                  @Header("timestamp") long timestamp);

    //开始使用
    @POST("user/{user_id}/add_user_start_movie")
    Observable<ResponseEntity> add_user_start_movie(@Path("user_id") int user_id, @Body JSONArray jsonArray,
                                                    @Header("signature_secret") String signaturesecret,
                                                    @Header("signature_nonce") String signaturenonce,
                                                    @Header("timestamp") long timestamp);

    //获取活动列表
    @GET("activity/get_activities")
    Observable<ActivityListEntity> getActivity(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);

    //小视频列表
    @GET("short_video/get_short_video/{page_number}/{page_count}")
    Observable<SplendidEntityResult> get_short_video(@Path("page_number") int page_number, @Path("page_count") int page_count,
                                                     @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);
    //小视频播放日志埋点
    @POST("short_video/add_short_video_play_log")
    Observable<ResponseEntity> add_short_video_play_log(@Body SplendidEntityRespon body, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    //获取全局配置
    @GET("conf")
    Observable<ConfigResult> conf(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                  @Header("timestamp") long timestamp);

    //获取网络测试配置
    @GET("conf/get_new_network_test_conf_info")
    Observable<TestCdnResult> get_new_network_test_conf_info(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                             @Header("timestamp") long timestamp);

    //上传网络诊断信息
    @POST("network_analysis/network_analysis_info")
    Observable<DiagnosisPlayInfo> network_analysis_info(@Body UploadDiagnosisResult body, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                        @Header("timestamp") long timestamp);

    //上传播放诊断信息
    @POST("network_analysis/play_analysis_info")
    Observable<PlayAnalaysisInfo> play_analysis_info(@Body UploadDiagnosisPlayResult body, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);

    //获取新版本应用信息
    @GET("soft/getNewApp/{channels}/{species}/{platform}")
    Call<AppInfoEntity> getNewApp(@Path("channels") String channel, @Path("species") int version, @Path("platform") int platform);

    /********************* 投屏 ***********************/

    //获取投屏设备列表
    @GET("screen/get_screen_device_list/{user_id}")
    Observable<DevicesResult> get_screen_device_list(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                     @Header("timestamp") long timestamp);

    //上报投屏设备
    @POST("screen/screen_device")
    Observable<ResponseEntity> screen_device(@Body DeviceEntity deviceEntity, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                             @Header("timestamp") long timestamp);

    //投屏设备登录
    @FormUrlEncoded
    @POST("screen/screen_login")
    Observable<ResponseEntity> screen_login(@Field("user_id") int user_id, @Field("device_id") String device_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                            @Header("timestamp") long timestamp);

    //搜索页
    //热门搜索推荐
    @GET("movie/get_hot_movies")
    Observable<HotSearchEntity> get_hot_search(@Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);
    //搜索联动
    @FormUrlEncoded
    @POST("movie/get_new_movie_search_words")
    Observable<WordsSearchResult> get_new_movie_search_words(@Field("keyword") String keyword, @Field("search_type") String search_type, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                             @Header("timestamp") long timestamp);
    //影迷添加评论获取电影列表
    @GET("movie/get_choose_content_movie_page/{user_id}/{type}/{page_number}/{page_count}")
    Observable<CommentChooseMovieResult> get_movie_list_by_movie_comment(@Path("user_id") int user_id, @Path("type") String type, @Path("page_number") int page_number, @Path("page_count") int page_count,
                                                                         @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                                         @Header("timestamp") long timestamp);
    //评论首页
    @POST("criticism/get_lobby_list_by_tab")
    Observable<LobbyListResult> get_lobby_list_by_tab(@Body GetLobbyListBody getLobbyListBody, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                      @Header("timestamp") long timestamp);
    //获取用户等级
    @GET("user/get_user_level/{user_id}")
    Observable<UserLevelBean> get_user_level(@Path("user_id") int user_id, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                             @Header("timestamp") long timestamp);

    //获取消息列表
    @GET("notice/get_user_message_list/{user_id}/{contact_user_id}/{page_number}/{page_count}")
    Observable<ChatMessageListBean> get_user_message_list(@Path("user_id") int user_id,
                                                          @Path("contact_user_id") int contact_user_id,
                                                          @Path("page_number") int page_number,
                                                          @Path("page_count") int page_count,
                                                          @Header("signature_secret") String signaturesecret,
                                                          @Header("signature_nonce") String signaturenonce,
                                                          @Header("timestamp") long timestamp);
    //发送消息
    @FormUrlEncoded
    @POST("notice/send_message")
    Observable<SendMessageResult> send_message(@Field("send_user_id")int send_user_id,
                                               @Field("receive_user_id")int receive_user_id,
                                               @Field("resource_type")String resource_type,
                                               @Field("content")String content,
                                               @Field("index")int index,
                                               @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                               @Header("timestamp") long timestamp);



    //删除最近聊天
    @FormUrlEncoded
    @POST("notice/delete_contact_user")
    Observable<DeleteRecentlyChatBean> delete_contact_user(@Field("user_id") int user_id, @Field("contact_user_id") int contact_user_id, @Header("signature_secret") String signaturesecret,
                                                           @Header("signature_nonce") String signaturenonce,
                                                           @Header("timestamp") long timestamp);
    //搜索影片
    @FormUrlEncoded
    @POST("movie/get_movie_search")
    Observable<MoviesResult> get_movie_search(@Field("keyword") String keyword, @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                              @Header("timestamp") long timestamp);
    //获取联动搜索词
    @FormUrlEncoded
    @POST("movie/get_movie_search_words")
    Observable<EntrySearchEntity> get_movie_search_words(@Field("keyword") String keyword,
                                                         @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                         @Header("timestamp") long timestamp);

    /**
     * Form-encoded POST that sends session_id and user_id, for example session_id=s1&user_id=42,
     * and decodes into GetTokenResult. A null session_id is dropped from the form body rather than
     * sent empty, leaving only user_id, which as a primitive is always present. As with every
     * Observable here, nothing is posted until subscription, and each new subscriber sends another
     * POST, so subscribing repeatedly sends repeated refresh requests.
     */
    @FormUrlEncoded
    @POST("user/refresh_user_session_id")
    Observable<GetTokenResult> refresh_user_session_id(@Field("session_id") String session_id,
                                                       @Field("user_id") int user_id,
                                                       @Header("signature_secret") String signaturesecret, @Header("signature_nonce") String signaturenonce,
                                                       @Header("timestamp") long timestamp);

    //app下载接口
    @Streaming
    @GET
    Call<ResponseBody> downloadApp(@Url String url);
}
