/*
 * Builds share sheets anchored at the bottom of an Activity and sends web links, review cards or a
 * WeChat mini-program card through the Umeng share SDK, or opens an SMS composer. Each public
 * entry point inflates a layout, wires each platform button to a private helper and records an
 * action code. The helpers build UMWeb or UMMin media and pass it to ShareAction with the single
 * static shareListener. That listener works on static state: the progress dialog from the last
 * shareWeb call, the sheet from the last shareUrl call and the listener from
 * setOnUMShareResultListener. Because all of this state is static, only one share flow at a time
 * is tracked.
 */
package cn.belrafen.cinema.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.vclog.VCLogGlobal;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

/**
 *    不同分享样式
 */
public class UMShareUtils {

    /**
     * A new one is created on each shareWeb call. shareListener shows it on start and closes it on
     * result, cancel or error, and closeDialog also closes it. shareWebLink, shareComment and the
     * mini-program path create none, so the listener acts on whatever the last shareWeb call left
     * here.
     */
    private static ProgressDialog progressDialog;

    /**
     * Assigned by each public entry point. No shown code reads it.
     */
    private static Activity activity;

    private static final String TAG = "UMShareUtils";

    /**
     * This is a single slot, so a new registration replaces the previous one. It is called only
     * from onResult, not on cancel or error.
     */
    private static OnUMShareResultListener resultListener;

    public interface OnUMShareResultListener {
        void onUMResult();
    }

    /**
     * Shared by every ShareAction in this class. Each end callback closes the progress dialog and
     * cancels the static sheet if it is still showing.
     */
    private static UMShareListener shareListener = new UMShareListener(){  //友盟分享监听回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG,"onStart");
            SocializeUtils.safeShowDialog(progressDialog);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e(TAG,"onResult");
            SocializeUtils.safeCloseDialog(progressDialog);
            if(resultListener !=null){
                resultListener.onUMResult();
            }

            if(dialog!=null&& dialog.isShowing()){
                dialog.cancel();
            }
        }


        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e(TAG,"onCancel");
            SocializeUtils.safeCloseDialog(progressDialog);
            if(dialog!=null&& dialog.isShowing()){
                dialog.cancel();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e(TAG,"onError");
            SocializeUtils.safeCloseDialog(progressDialog);
            // For the three WeChat targets, the failure message depends on whether WeChat is
            // installed and supports the API. Every other platform gets the generic share-failed
            // message. Each toast asks ToastUtil for a 2000 duration.
            if (platform == SHARE_MEDIA.WEIXIN|| platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                if (isWeixinAvailable(PumpkinGlobal.getInstance().mContext)) {
                    ToastUtil.showToast(PumpkinGlobal.getInstance().mContext.getString(R.string.share_fail), 2000);
                } else {
                    ToastUtil.showToast(PumpkinGlobal.getInstance().mContext.getString(R.string.pay_wx_check_noins_failed), 2000);
                }
            } else {
                ToastUtil.showToast(PumpkinGlobal.getInstance().mContext.getString(R.string.share_fail), 2000);
            }

            if(dialog!=null&& dialog.isShowing()){
                dialog.cancel();
            }

        }
    };


    /**
     * Set only by shareUrl. The other two sheets are local variables, so the listener's cancel
     * closes only a sheet opened by shareUrl.
     */
    private static Dialog dialog;

    /**
     * The id parameter is the link the card opens, and logo becomes its thumbnail. For Sina the
     * posted text becomes the title, a comma and a fixed string resource; every other platform
     * gets the summary. For example, the title "Movie" gives "Movie,<sina_share_content>".
     */
    private static void shareWeb(Activity activity, SHARE_MEDIA sharemedia,
                                 String id, String logo, String title, String summary,
                                 String url, String collectId) {
        // Created before sharing so that onStart has a dialog for this activity to show.
        progressDialog = new ProgressDialog(activity);
        UMWeb web = new UMWeb(id);
        web.setThumb(new UMImage(activity, logo));
        web.setTitle(title);
        web.setDescription(summary);

        String content = summary;
        if (sharemedia == SHARE_MEDIA.SINA) {
            content = title + "," + activity.getResources().getString(R.string.sina_share_content);
        }
        new ShareAction(activity).withMedia(web)
                .withText(content).setPlatform(sharemedia).setCallback(shareListener)
                .share();
    }

    /**
     * Builds the same web card as shareWeb but attaches no text and creates no progress dialog.
     */
    private static void shareWebLink(Activity activity, String id,String title, String logo, String summary,SHARE_MEDIA sharemedia) {
        final UMWeb web = new UMWeb(id);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, logo));  //缩略图
        web.setDescription(summary);//描述
        new ShareAction(activity).withMedia(web).setPlatform(sharemedia)
                .setCallback(shareListener).share();
    }

    /**
     * The card title joins the first name argument with 评价《 and 》 around the review title, so "A"
     * and "B" give "A评价《B》". For Sina, that title plus a comma and the comment string resource is
     * the posted text.
     */
    private static void shareComment(Activity mActivity, String id,String revierName,String reviewTitle ,String logo, String summary,SHARE_MEDIA sharemedia) {
        final UMWeb web = new UMWeb(id);
        web.setTitle(revierName+"评价《"+reviewTitle+"》");//标题
        web.setThumb(new UMImage(mActivity, logo));  //缩略图
        web.setDescription(summary);//描述
        String content = summary;
        if (sharemedia == SHARE_MEDIA.SINA) {
            content = revierName+"评价《"+reviewTitle+"》" + "," + mActivity.getResources().getString(R.string.sina_share_comment_content);
        }
        new ShareAction(mActivity).withMedia(web)
                .withText(content).setPlatform(sharemedia).setCallback(shareListener)
                .share();

    }

    private static void sendSms(Context context, String smsBody) {
        // An smsto: URI with no number opens the composer with no recipient and the body
        // prefilled. startActivity throws ActivityNotFoundException when no app handles
        // ACTION_SENDTO.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        context.startActivity(sendIntent);
    }

    private static boolean isWeixinAvailable(Context context) {

        // Registers the app id on a new API object each call. The result is true only when WeChat
        // is installed and also supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * 取消dialog
     */
    public static void closeDialog() {
        SocializeUtils.safeCloseDialog(progressDialog);
    }

    public static void setOnUMShareResultListener(OnUMShareResultListener listener){
        UMShareUtils.resultListener = listener;
    }

    /**
     * The sheet goes into the static field so that shareListener can cancel it once a WeChat or
     * Sina share ends. Those buttons leave it open themselves; only the cancel image closes it
     * directly. Each platform button records its own action code.
     */
    public static void shareUrl(Activity hostActivity, String umShareUrl, String umShareTitle, String umShareThumbImage, String umShareSummary) {
        UMShareUtils.activity = hostActivity;
        dialog = new Dialog(hostActivity, R.style.dialog_transparent_style);
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_um_share_activity_window, null);

        LinearLayout weixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
        LinearLayout wxFriends = (LinearLayout) view.findViewById(R.id.wx_friends);
        LinearLayout imgSms = (LinearLayout) view.findViewById(R.id.ll_sms);
        LinearLayout sinaBlog = (LinearLayout) view.findViewById(R.id.ll_sina);
        ImageView img = (ImageView) view.findViewById(R.id.img_cancel);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮
                dialog.cancel();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信好友
                shareWebLink(hostActivity, umShareUrl, umShareTitle, umShareThumbImage, umShareSummary, SHARE_MEDIA.WEIXIN);
                VCLogGlobal.getInstance().setActionLog("FX1");
            }
        });

        wxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友圈分享
                shareWebLink(hostActivity, umShareUrl, umShareTitle, umShareThumbImage, umShareSummary, SHARE_MEDIA.WEIXIN_CIRCLE);
                VCLogGlobal.getInstance().setActionLog("FX2");
            }
        });

        imgSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短信
                String content = umShareTitle + "," + hostActivity.getResources().getString(R.string.please_click_if_receive) + ">" + umShareUrl + "<";
                sendSms(hostActivity, content);
                VCLogGlobal.getInstance().setActionLog("FX4");
            }
        });

        sinaBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新浪微博分享
                shareWebLink(hostActivity, umShareUrl, umShareTitle, umShareThumbImage, umShareSummary, SHARE_MEDIA.SINA);
                VCLogGlobal.getInstance().setActionLog("FX3");
            }
        });

        // The content view is set first. The window is then made full width with wrapped height
        // and bottom gravity, so the dialog sits as a sheet along the bottom edge.
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置窗口宽度为充满全屏
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT; //设置窗口高度为包裹内容
        params.gravity = Gravity.BOTTOM;    //设置窗口显示位置
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Offers WeChat friend, Moments, WeChat favourites and Sina. Each button cancels the sheet,
     * records "YP2" with the platform name and then shares a review card through shareComment.
     */
    public static void showCommentShareDiaolog(Activity activity, String umShareId, String umShareTitle,
                                               String reviewTitle, String id, final String logo,
                                               String summary,final int revireId) {

        UMShareUtils.activity = activity;
        // This local hides the static dialog field, so shareListener never closes this sheet. Each
        // button cancels it before sharing.
        final Dialog dialog = new Dialog(activity, R.style.dialog_transparent_style);
        View viewShare = LayoutInflater
                .from(activity).inflate(R.layout.new_dialog_um_share_item, null);

        final LinearLayout weixin = (LinearLayout) viewShare.findViewById(R.id.ll_weixin);
        final LinearLayout wxFriends = (LinearLayout) viewShare.findViewById(R.id.wx_friends);
        final LinearLayout collectWx = (LinearLayout) viewShare.findViewById(R.id.ll_collect);
        final LinearLayout sinaWeb = (LinearLayout) viewShare.findViewById(R.id.ll_sina);
        ImageView imgCancel = (ImageView) viewShare.findViewById(R.id.img_cancel);

        //微信
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                VCLogGlobal.getInstance().setActionLog("YP2", "WEIXIN");
                shareComment(activity, umShareId, reviewTitle, id, umShareTitle, logo, SHARE_MEDIA.WEIXIN);
            }
        });
        //朋友圈
        wxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("YP2", "WEIXIN_CIRCLE");
                dialog.cancel();
                shareComment(activity, umShareId, reviewTitle, id, umShareTitle, logo, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        //微信收藏
        collectWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("YP2", "WEIXIN_FAVORITE");
                dialog.cancel();
                shareComment(activity, umShareId, reviewTitle, id, umShareTitle, logo, SHARE_MEDIA.WEIXIN_FAVORITE);
            }
        });
        //新浪微博
        sinaWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("YP2", "SINA");
                dialog.cancel();
                shareComment(activity, umShareId, reviewTitle, id, umShareTitle, logo, SHARE_MEDIA.SINA);
            }
        });

        //取消
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(viewShare);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置窗口宽度为充满全屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置窗口高度为包裹内容
        params.gravity = Gravity.BOTTOM;    //设置窗口显示位置
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    /**
     * Passes an empty suffix, so the action codes are exactly "F7", "F6", "F8" and "F9".
     */
    public static void showShareDiaolog(Activity activity, String umShareId, final String logo, String umShareTitle,
                                        String summary, final String reviewTitle, final int revireId) {
        showShareDiaolog(activity, umShareId, logo, umShareTitle, summary, reviewTitle, revireId, "");
    }
    /**
     * logSuffix is appended to each action code; for example, the suffix "_a" logs "F7_a". Only
     * the WeChat friend button can send a mini-program card. The other three always send a web
     * card through shareWeb.
     */
    public static void showShareDiaolog(Activity activity, String umShareId, final String logo, String umShareTitle,
                                        String summary, final String reviewTitle, final int revireId, final String logSuffix) {

        UMShareUtils.activity = activity;
        // A local sheet, as in showCommentShareDiaolog. Each button cancels it itself before
        // sharing.
        final Dialog dialog = new Dialog(activity, R.style.dialog_transparent_style);
        View viewShare = LayoutInflater
                .from(activity).inflate(R.layout.new_dialog_um_share_item, null);

        final LinearLayout weixin = (LinearLayout) viewShare.findViewById(R.id.ll_weixin);
        final LinearLayout wxFriends = (LinearLayout) viewShare.findViewById(R.id.wx_friends);
        final LinearLayout collectWx = (LinearLayout) viewShare.findViewById(R.id.ll_collect);
        final LinearLayout sinaWeb = (LinearLayout) viewShare.findViewById(R.id.ll_sina);
        ImageView imgCancel = (ImageView) viewShare.findViewById(R.id.img_cancel);

        //微信
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                VCLogGlobal.getInstance().setActionLog("F7" + logSuffix);
                // A revireId of 0 chooses the plain web card. Any other value becomes the
                // mini-program page query; for example, 42 gives
                // "/pages/share-player/share-player?id=42".
                if (revireId == 0) {
                    shareWeb(activity, SHARE_MEDIA.WEIXIN, umShareId, logo, umShareTitle, summary, "http://www.wandoujia.com/apps/cn.belrafen.cinema", reviewTitle);

                } else {// id 非 0 时以小程序形式分享
                    UMMin umMin = new UMMin(umShareId);
                    // The thumbnail is set only when logo is non-empty, whereas shareWeb always
                    // builds a UMImage from logo.
                    if (!TextUtils.isEmpty(logo)) {
                        umMin.setThumb(new UMImage(activity, logo));
                    }
                    umMin.setTitle(umShareTitle);
                    umMin.setDescription(summary);
                    //小程序页面路径
                    umMin.setPath("/pages/share-player/share-player?id=" + revireId);
                    // 小程序原始id
                    umMin.setUserName("YOUR_MINI_PROGRAM_ID");
                    new ShareAction(activity).withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                            .share();
                }
            }
        });
        //朋友圈
        wxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("F6" + logSuffix);
                dialog.cancel();
                shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, umShareId, logo, umShareTitle, summary, "http://www.wandoujia.com/apps/cn.belrafen.cinema", reviewTitle);
            }
        });
        //微信收藏
        collectWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("F8" + logSuffix);
                dialog.cancel();
                shareWeb(activity, SHARE_MEDIA.WEIXIN_FAVORITE, umShareId, logo, umShareTitle, summary, "http://www.wandoujia.com/apps/cn.belrafen.cinema", reviewTitle);
            }
        });
        //新浪微博
        sinaWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VCLogGlobal.getInstance().setActionLog("F9" + logSuffix);
                dialog.cancel();

                // Unlike the WeChat targets, Sina gets an empty string as the url argument.
                shareWeb(activity, SHARE_MEDIA.SINA, umShareId, logo, umShareTitle, summary, "", reviewTitle);
            }
        });

        //取消
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(viewShare);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //设置窗口宽度为充满全屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置窗口高度为包裹内容
        params.gravity = Gravity.BOTTOM;    //设置窗口显示位置
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
