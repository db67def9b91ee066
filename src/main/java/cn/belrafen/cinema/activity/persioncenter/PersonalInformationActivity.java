/*
 * Lets the logged-in user edit avatar, nickname, gender and birthday and save them to the server
 * through a presenter. initContentFrame fills the views from LoginUserManager's UserInfo, and each
 * edit compares the new value with that original to set one of four changed flags, which also tint
 * the save label through the handler. A new avatar goes from the camera or gallery to the crop
 * screen and then to compression, whose result arrives as MSG_COMPRESS_DONE and becomes the upload
 * file. Saving posts MSG_UPLOAD_DATA; the head and info uploads report back through the
 * PersonalInformationView callbacks, and the screen closes only once every flag has been cleared
 * by a success.
 */
package cn.belrafen.cinema.activity.persioncenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.persioncenter.presenter.PersonalInformationPresenter;
import cn.belrafen.cinema.activity.persioncenter.presenter.PersonalInformationPresenterImpl;
import cn.belrafen.cinema.activity.persioncenter.view.PersonalInformationView;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.imagecache.GlideCircleTransform;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;
import cn.belrafen.cinema.view.customdialog.ChoiceDialog;
import cn.belrafen.cinema.view.customdialog.ConfirmDialog;
import cn.belrafen.vclog.VCLogGlobal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.common.view.library.croping.CropImageActivity;
import com.common.view.library.croping.UtilMethod;
import com.sina.sinavideo.sdk.utils.VDUtility;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belrafen.vcinemalibrary.utils.ExceptionErrorCollectManager;
import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.SPUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Acts as its own click listener for the header and field views, and as the view that the
 * presenter calls back with upload results.
 */
public class    PersonalInformationActivity extends PumpkinBaseActivity implements View.OnClickListener,
        PersonalInformationView {
    /**
     * log标志
     */
    private static final String TAG = "PersonalInformationActivity";
    /**
     * Created in onCreate; used to ask for camera and storage permissions before the avatar source
     * dialog and before a photo is taken.
     */
    private RxPermissions permissions;

    /**
     * 拍照参数
     */
    private static final int REQUEST_CAMERA = 41001;
    /**
     * 相册参数
     */
    private static final int REQUEST_ALBUM = 41002;
    /**
     * 裁剪标志
     */
    private static final int REQUEST_CROP = 41003;

    /**
     * 上传个人资料
     */
    private static final int MSG_UPLOAD_DATA = 41004;
    /**
     * 设置右上角保存为红色
     */
    private static final int MSG_SHOW_CHANGED = 41005;
    /**
     * 设置右上角保存为灰色
     */
    private static final int MSG_SHOW_UNCHANGED = 41006;
    /**
     * 成功保存用户信息
     */
    private static final int MSG_UPLOAD_SUCCESS = 41007;
    /**
     * 设置保存用户信息失败
     */
    private static final int MSG_HIDE_PROGRESS = 41008;

    /**
     * 头像压缩完成
     */
    private static final int MSG_COMPRESS_DONE = 41009;



    /**
     * 相册目录路径
     */
    private static final String DCIM_DIR_PATH;
    static {
        // Built once per class load as the external storage root followed by "/DCIM";
        // takephotoForXiaomi writes its camera output file here.
        DCIM_DIR_PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    }

    /*============TopContent===============*/
    private ImageView rl_back;
    private TextView head_title;
    /**
     * Its text colour is the only pending-change indicator: red while any of the four flags is
     * set, grey when none is.
     */
    private TextView head_save;
    /*============BodyContent===============*/
    private RelativeLayout rl_update_head;
    private ImageView img_head;
    private EditText et_nickname;
    private TextView txt_gender;
    /**
     * Holds the birthday both for display and for upload; when the date dialog reopens, this text
     * is split back into year, month and day.
     */
    private TextView txt_birthday;
    private TextView txt_phone;
    private TextView txt_location;




    /**
     * Every flag change and every upload result goes through this handler, so view updates and the
     * save flow run in queue order on the thread that created it.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * The outer activity is held weakly only for the finishing check and for string lookup; all
     * other state is read from the enclosing instance's fields.
     */
    private class ActivityHandler extends Handler{
        private WeakReference<PersonalInformationActivity> activityWeakReference;
        ActivityHandler(PersonalInformationActivity activity){
            activityWeakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PersonalInformationActivity activity = activityWeakReference.get();
            // Drops any message that arrives after the activity is gone or finishing, so no
            // dialogs, toasts or view updates touch a dead screen.
            if (null == activity || activity.isFinishing()){return;}
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SHOW_CHANGED:       //可以提交数据
                    // Each case first removes queued copies of its own message; the nickname
                    // watcher sends one per keystroke, so a burst of edits collapses into one
                    // colour change.
                    handler.removeMessages(MSG_SHOW_CHANGED);
                    head_save.setTextColor(getResources().getColor(R.color.color_f42c2c));
                    break;
                case MSG_SHOW_UNCHANGED:     //不可以提交数据
                    handler.removeMessages(MSG_SHOW_UNCHANGED);
                    // Greys the label only when all four flags are clear; resetting gender to its
                    // original value while the nickname is still edited keeps it red.
                    if (!headChanged && !nicknameChanged && !genderChanged && !birthdayChanged){
                        head_save.setTextColor(getResources().getColor(R.color.color_6c6c6c));
                    }
                    break;
                case MSG_HIDE_PROGRESS:      //隐藏进度条请求网络失败
                    handler.removeMessages(MSG_HIDE_PROGRESS);
                    // Reached from either failure callback or an error response; it closes the
                    // progress dialog but leaves every changed flag set, so the user can press
                    // save again.
                    dismissProgressDialog();
                    break;
                case MSG_COMPRESS_DONE:      //设置头像，可以在此处调用更改个人信息
                    handler.removeMessages(MSG_COMPRESS_DONE);
                    // msg.obj comes from UtilMethod.compressImage, which is handed this handler
                    // and MSG_COMPRESS_DONE in onActivityResult.
                    showHeadFromContent(msg.obj);
                    break;
                case MSG_UPLOAD_SUCCESS:     //保存更改信息，成功回调
                    handler.removeMessages(MSG_UPLOAD_SUCCESS);
                    // A head upload success clears headChanged before this message is sent, so a
                    // non-null imageFile with a clear flag means the avatar was just uploaded and
                    // the stored photo now points at the local compressed file.
                    if (imageFile !=null && !headChanged){
                        userInfo.user_photo = uploadPath;
                    }
                    // The info fields are copied into userInfo only once the info upload has
                    // cleared all three of its flags; an empty gender defaults to "1" at this
                    // point.
                    if (!nicknameChanged && !genderChanged && !birthdayChanged){
                        userInfo.user_nickname = et_nickname.getText().toString().trim();
                        if (gender == null||gender.equals("")){
                            gender = "1";
                        }
                        userInfo.user_gender = gender;
                        userInfo.user_date_of_birth = txt_birthday.getText().toString().trim();
                    }

                    // Publishes the merged profile so other screens reading LoginUserManager see
                    // the saved values.
                    LoginUserManager.getInstance().setUserInfo(userInfo);
                    dismissProgressDialog();
                    // Head and info uploads run in parallel, and each success sends this message.
                    // Example: with avatar and nickname both changed, the first success leaves one
                    // flag set, so the screen stays; the second clears the rest, greys the label
                    // and finishes.
                    if (!headChanged && !nicknameChanged && !genderChanged && !birthdayChanged){
                        head_save.setTextColor(getResources().getColor(R.color.color_6c6c6c));
                        finish();
                    }
                    break;
                case MSG_UPLOAD_DATA:        //点击保存修改
                    handler.removeMessages(MSG_UPLOAD_DATA);
                    /**
                     * 首先判断网络是否正常，再判断昵称有内容不为空，再判断头像是否改变，再判断其他信息是否改变
                     * */
                    if (NetworkUtil.isNetworkAvailable(PersonalInformationActivity.this)){
                        Log.d("person info", "UPLOAD_PERSONAL_DATA is here");
                        // The order of checks is network, then a non-empty nickname, then the
                        // placeholder check below, and only then the uploads; any failed check
                        // shows a toast and sends nothing.
                        if (et_nickname.getText() != null && !"".equals(et_nickname.getText().toString().trim())) {
                            // initContentFrame puts the nick_reminder text into the field when the
                            // user has no nickname, so saving that text unchanged is refused.
                            if (et_nickname.getText().toString().trim().equals(activity.getResources().getString(R.string.nick_reminder))){
                                ToastUtil.showToast(R.string.nick_is_no_change,2000);
                                return;
                            }
                            // The avatar is sent only if a cropped and compressed file exists; if
                            // nothing at all has changed, neither branch runs and pressing save
                            // does nothing.
                            if (headChanged && imageFile != null){
                                // 头像改变情况下的上传
                                //创建可发送的RequestBody，设置类型
                                showProgressDialog(PersonalInformationActivity.this);
                                // The compressed image file becomes the multipart body; the
                                // presenter answers through UpdatePersonalHeadImage or
                                // updatePersonalHeadFailed.
                                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                                presenter.UpdatePersonalHeadImage(requestFile);
                            }
                            Log.i("9999", "birthdayChange:" + birthdayChanged);
                            // Nickname, gender and birthday go out together in one request, even
                            // if only one of them changed.
                            if (nicknameChanged || genderChanged || birthdayChanged) {        //更新用户信息
                                // The head branch above has already shown the progress dialog, so
                                // a second one is shown only when the info request runs alone.
                                if (!headChanged){
                                    showProgressDialog(PersonalInformationActivity.this);
                                }
                                String nameTitle = et_nickname.getText().toString().trim();
                                try {
                                   // The current UserInfo is loaded from LoginUserManager and
                                   // overwritten with the on-screen values before the presenter
                                   // sends it.
                                   UserInfo user = LoginUserManager.getInstance().getUserInfo();
                                   user.user_nickname = nameTitle;
                                   user.user_gender = gender;
                                   user.user_date_of_birth = txt_birthday.getText().toString().trim();
                                   Log.i("9999", "userInfo.user_date_of_birth:" + user.user_date_of_birth);
                                   presenter.UpdatePersonalInformation(user);
                                } catch (Exception e) {
                                    // An exception here is passed to the error collector; no
                                    // request is sent, the progress dialog stays open and the
                                    // flags stay set.
                                    ExceptionErrorCollectManager.getInstance().collectError(e);
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            ToastUtil.showToast(R.string.nick_reminder_is_null,2000);
                            return;
                        }
                    }else
                        ToastUtil.showToast(R.string.net_error_check_net,2000);
                    break;
            }
        }
    }

    /**
     * 个人头像地址
     */
    private String lastPhotoUrl;
    /**
     * Set once in initContentFrame, it holds the saved profile that every edit compares against to
     * decide whether a flag is set or cleared.
     */
    private UserInfo userInfo;
    /**
     * 更改头像是的相机Uri参数
     */
    private Uri cameraUri;
    /**
     * cameraFileName is the capture file's name or path; onActivityResult reads the photo's
     * rotation from it before cropping.
     */
    private String cameraFileName,cachedValue;
    /**
     * Local path of the compressed avatar, set in showHeadFromContent and loaded again into the
     * image after a head upload succeeds.
     */
    private String uploadPath;
    /**
     * Cleared and refilled with one entry on each compression result, so it never holds more than
     * one path.
     */
    private Map<String, String> contentMap = new HashMap<>();
    /**
     * Stays null until a crop has been compressed; MSG_UPLOAD_DATA sends the avatar only when it
     * is non-null.
     */
    private File imageFile = null;
    /**
     * The four flags record whether each field differs from the saved profile; the back and save
     * logic test them all together.
     */
    private boolean headChanged = false;
    private boolean nicknameChanged = false;
    private boolean genderChanged = false;
    private boolean birthdayChanged = false;
    /**
     * Holds "1" for male or "2" for female; it stays empty when the saved profile has neither
     * value and the user has not chosen.
     */
    private String gender = "";
    /**
     * Assigned in onCreate before initContentFrame, so dialogs, the crop intent and the permission
     * consumer can use it as their context.
     */
    private PersonalInformationActivity activity;
    /**
     * p层控制器
     */
    private PersonalInformationPresenter presenter;

    /**
     * 设置截图
     */
    private Intent applyCropSize(Intent intent) {
        // Both aspect and both output extras get the same value, so the crop screen always returns
        // a square image whose side is 90 dp converted by UtilMethod.dp2px.
        int size = UtilMethod.dp2px(activity,90);
        intent.putExtra("aspectX",size);
        intent.putExtra("aspectY",size);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        return intent;
    }
    /**
     * Handles the back arrow, the save label, the avatar row, and the gender and birthday fields,
     * all routed by view id.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.left_button:      //返回按钮
                // Behaves the same as onBackPressed: with any unsaved edit the user must choose
                // between saving and discarding.
                if ((headChanged || nicknameChanged || genderChanged || birthdayChanged)){
                    final ConfirmDialog dialog = new ConfirmDialog(this, R.string.personal_data_changed,
                            R.string.personal_information_save, R.string.cancel);
                    dialog.show();
                    dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            // Discarding clears the cached local avatar path, so the next visit
                            // loads the server photo instead of an unsaved local file.
                            LoginUserManager.getInstance().headUrl = "";
                            VCLogGlobal.getInstance().setActionLog("D9");
                            finish();
                        }

                        @Override
                        public void doConfirm() {
                            VCLogGlobal.getInstance().setActionLog("D8");
                            // Confirming saves through the same MSG_UPLOAD_DATA path as the save
                            // label; the screen then closes only after the uploads succeed.
                            handler.sendEmptyMessage(MSG_UPLOAD_DATA);
                        }

                        @Override
                        public void onBack() {
                            dialog.dismiss();
                        }
                    });
                }else{
                    VCLogGlobal.getInstance().setActionLog("D0");//其他信息点击了返回按钮
                    finish();
                }
                break;
            case R.id.txt_right://保存
                VCLogGlobal.getInstance().setActionLog("D7");//其他信息点击了保存按钮
                // Pressing save while nothing has changed still logs D7, but MSG_UPLOAD_DATA sends
                // no request in that case.
                handler.sendEmptyMessage(MSG_UPLOAD_DATA);
                break;
            case R.id.rl_update_head://选择头像
                VCLogGlobal.getInstance().setActionLog("D1");//其他信息点击了更改头像的按钮

                // Both permissions are requested together, and the result goes to
                // CameraPermissionConsumer with the activity as context.
                permissions.request(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe(new CameraPermissionConsumer(activity));

                break;
            case R.id.txt_gender:
                // 性别选择
                ChoiceDialog.choiceItem(this, R.string.sex_title, R.string.male,
                        R.string.female, new ChoiceDialog.OnItemClickListener() {
                            @Override
                            public void onOneClick() {
                                VCLogGlobal.getInstance().setActionLog("D4");//其他信息点击了选择为男生

                                txt_gender.setText(R.string.male);
                                // Gender codes are "1" for male and "2" for female; picking the
                                // value the profile already has clears the flag again.
                                gender = "1";
                                // The comparison is with the saved profile, not the previous
                                // choice, so switching male, female, then back to male ends with
                                // genderChanged false when the profile was "1".
                                if (!gender.equals(userInfo.user_gender)) {//如果跟原先的性别不相等
                                    genderChanged = true;
                                    handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                                } else {
                                    genderChanged = false;
                                    handler.sendEmptyMessage(MSG_SHOW_UNCHANGED);
                                }
                            }

                            @Override
                            public void onTwoClick() {
                                VCLogGlobal.getInstance().setActionLog("D5");//其他信息点击了选择为女生

                                txt_gender.setText(R.string.female);
                                gender = "2";
                                if (!gender.equals(userInfo.user_gender)) {
                                    genderChanged = true;
                                    handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                                } else {
                                    genderChanged = false;
                                    handler.sendEmptyMessage(MSG_SHOW_UNCHANGED);
                                }
                            }
                        });
                break;
            case R.id.txt_birthday:
                VCLogGlobal.getInstance().setActionLog("D6");//用户点击了生日按钮

                // 生日选择
                String originalBirthday = txt_birthday.getText().toString();
                // With no birthday shown, the wheel opens on 1990-1-1; otherwise it opens on the
                // shown date.
                if (originalBirthday == null || "".equals(originalBirthday)) {
                    // The picked date string is stored as shown and compared with the profile
                    // date; picking the saved date again clears birthdayChanged.
                    ChoiceDialog.showDateWheel(this, 1990, 1, 1,
                            new ChoiceDialog.PositiveOnClick() {
                                @Override
                                public void onPositiveClick(String dateStr) {
                                    txt_birthday.setText(dateStr);
                                    if (!dateStr.equals(userInfo.user_date_of_birth)) {
                                        birthdayChanged = true;
                                        handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                                    } else {
                                        birthdayChanged = false;
                                        handler.sendEmptyMessage(MSG_SHOW_UNCHANGED);
                                    }
                                }
                            });
                } else {
                    // The shown text must have year, month and day joined by "-": "1995-07-20"
                    // opens the wheel at 1995, 7 and 20.
                    String[] dateArray = originalBirthday.split("-");
                    String year = dateArray[0];
                    String monthDay = dateArray[1];
                    String day = dateArray[2];
                    ChoiceDialog.showDateWheel(this, Integer.valueOf(year),
                            Integer.valueOf(monthDay), Integer.valueOf(day),
                            new ChoiceDialog.PositiveOnClick() {
                                @Override
                                public void onPositiveClick(String dateStr) {
                                    txt_birthday.setText(dateStr);
                                    if (!dateStr.equals(userInfo.user_date_of_birth)) {
                                        birthdayChanged = true;
                                        handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                                    } else {
                                        birthdayChanged = false;
                                        handler.sendEmptyMessage(MSG_SHOW_UNCHANGED);
                                    }
                                }
                            });
                }

                break;
        }
    }



    /**
     * Treats obj's string form as a local file path, shows that file in the round avatar view, and
     * marks the avatar as changed.
     */
    private void showHeadFromContent(Object obj) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (obj != null) {
                    // The map is cleared and gets one entry, so the loop below always runs exactly
                    // once per call.
                    contentMap.clear();
                    contentMap.put("content", obj.toString());
                    if (contentMap != null) {
                        Iterator<Map.Entry<String, String>> it = contentMap
                                .entrySet().iterator();
                        while (it.hasNext()) { // 遍历

                            Map.Entry<String, String> entry = it.next();

                            String content = entry.getKey();
                            String inputValue = entry.getValue();
                            // The stored path is the value under "content", not the key.
                            uploadPath = inputValue;
                            Log.i("KKKK", "inputValue:" + inputValue);
                            // Stored for MSG_UPLOAD_DATA, which builds the multipart body from
                            // this file.
                            imageFile = new File(inputValue);
                            Log.i("KKKK", "file:" + imageFile);
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.userphoto_default); //.load的时候需要
                            options.error(R.drawable.userphoto_default);//加载失败后显示的图片
                            options.transform(new GlideCircleTransform(PumpkinGlobal.getInstance().mContext));
                            Glide.with(PumpkinGlobal.getInstance().mContext)
                                    .load(imageFile)
                                    .transition(new DrawableTransitionOptions().crossFade()).into(img_head);
                            // Any new compressed image marks the avatar as changed; nothing
                            // compares it with the current server photo.
                            headChanged = true;
                            handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void registerJumpReceiver() {
        // Asks for storage permission and passes the result to StoragePermissionConsumer with this
        // activity.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StoragePermissionConsumer(this));
    }

    private void unregisterJumpReceiver() {
        // Opens a picker over the image content Uri limited to image types; the chosen item
        // returns under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }


    /**
     * 初始化view
     */
    private void initContentFrame() {
        // Fills the header and profile views, loads the avatar, and attaches click and text
        // listeners; userInfo must be read here before any listener can compare against it.
        rl_back = (ImageView) findViewById(R.id.left_button);
        head_title = (TextView) findViewById(R.id.top_title_content);
        head_save = (TextView) findViewById(R.id.txt_right);
        rl_update_head = (RelativeLayout) findViewById(R.id.rl_update_head);
        img_head = (ImageView) findViewById(R.id.img_head);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        txt_gender = (TextView) findViewById(R.id.txt_gender);
        txt_birthday = (TextView) findViewById(R.id.txt_birthday);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_location = (TextView) findViewById(R.id.txt_location);
        // userInfo comes from the singleton; if it is null, the field filling below is skipped,
        // but the listeners are still attached.
        userInfo = LoginUserManager.getInstance().getUserInfo();
        rl_back.setVisibility(View.VISIBLE);
        head_title.setText(R.string.personal_title);
        head_save.setVisibility(View.VISIBLE);
        head_save.setText(R.string.personal_information_save);
        // Starts grey, because the screen opens with no pending change.
        head_save.setTextColor(getResources().getColor(R.color.color_6c6c6c));
        // The location row shows the city cached in SPUtils under "LOCATION_CITY"; it is display
        // only and is never uploaded.
        String location = SPUtils.getInstance().getString("LOCATION_CITY");
        txt_location.setText(location);
        //头像本地缓存路径
        if (LoginUserManager.getInstance().headUrl != null && !"".equals(LoginUserManager.getInstance().headUrl)) {
            // A cached local avatar file wins over the server URL; if the path is set but the file
            // is missing, the server photo is loaded instead.
            File file = new File(LoginUserManager.getInstance().headUrl);
            if (file != null && file.exists()) {
                //本地缓存头像
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.userphoto_login); //.load的时候需要
                options.error(R.drawable.userphoto_login);//加载失败后显示的图片
                options.transform(new GlideCircleTransform(this));
                options.dontAnimate();
                Glide.with(PumpkinGlobal.getInstance().mContext)
                        .load(file).
                        transition(new DrawableTransitionOptions().crossFade()).
                        apply(options).into(img_head);
            } else {
                // lastPhotoUrl remembers the URL already loaded, so the same server photo is not
                // requested twice.
                if (userInfo != null && !userInfo.user_photo.equals(lastPhotoUrl)) {
                    lastPhotoUrl = userInfo.user_photo;
                    if (userInfo.user_photo.contains("<width>")) {
                        // The server URL template has <width> and <height> placeholders, and both
                        // are replaced by base_dimen_68 in pixels as a float string; a dimension
                        // of 204 pixels gives "204.0".
                        lastPhotoUrl = userInfo.user_photo
                                .replace("<width>",
                                        getResources().getDimension(
                                                R.dimen.base_dimen_68)
                                                + "");
                        lastPhotoUrl = lastPhotoUrl
                                .replace("<height>",
                                        getResources().getDimension(
                                                R.dimen.base_dimen_68)
                                                + "");
                    }
                    RequestOptions options = new RequestOptions();
                    options.error(R.drawable.userphoto_login);//加载失败后显示的图片
                    options.transform(new GlideCircleTransform(this));
                    options.dontAnimate();
                    Glide.with(PumpkinGlobal.getInstance().mContext)
                            .load(lastPhotoUrl).
                            transition(new DrawableTransitionOptions().crossFade()).
                            apply(options).into(img_head);
                }
            }
        }else{
            if (userInfo != null && !userInfo.user_photo.equals(lastPhotoUrl)) {
                lastPhotoUrl = userInfo.user_photo;
                if (userInfo.user_photo.contains("<width>")) {
                    lastPhotoUrl = userInfo.user_photo.replace("<width>", getResources().getDimension(R.dimen.base_dimen_68) + "");
                    lastPhotoUrl = lastPhotoUrl.replace("<height>", getResources().getDimension(R.dimen.base_dimen_68) + "");
                }
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.userphoto_login);//加载失败后显示的图片
                options.transform(new GlideCircleTransform(this));
                options.dontAnimate();
                Glide.with(PumpkinGlobal.getInstance().mContext)
                        .load(lastPhotoUrl).
                        transition(new DrawableTransitionOptions().crossFade()).
                        apply(options).into(img_head);
            }
        }
        if (userInfo != null) {
            // An empty nickname shows the nick_reminder text instead, which MSG_UPLOAD_DATA then
            // refuses to save.
            if (userInfo.user_nickname != null && !"".equals(userInfo.user_nickname)) {
                et_nickname.setText(userInfo.user_nickname);
                // The cursor goes to the end of the trimmed nickname but no further than 10: a
                // 14-character name puts it at 10, a 6-character one at 6.
                if (userInfo.user_nickname.toString().trim().length() > 10) {
                    et_nickname.setSelection(10);
                } else {
                    et_nickname.setSelection(userInfo.user_nickname.toString().trim().length());
                }
            } else {
                et_nickname.setText(R.string.nick_reminder);
                et_nickname.setSelection(et_nickname.getText().toString().trim().length());
            }
            // Only "1" and "2" are shown; any other stored value leaves the gender text and the
            // gender field as they were.
            if (userInfo.user_gender != null && userInfo.user_gender.equals("1")) {
                txt_gender.setText(R.string.male);
                gender = "1";
            } else if (userInfo.user_gender != null && userInfo.user_gender.equals("2")) {
                txt_gender.setText(R.string.female);
                gender = "2";
            }
            if (userInfo.user_date_of_birth != null && !"".equals(userInfo.user_date_of_birth)) {
                txt_birthday.setText(userInfo.user_date_of_birth);
            } else {
                Log.i("9999", "userInfo.user_date_of_birth is null");
            }

            String userPhone = userInfo.user_phone;
            // The phone number is shown only when it has more than 7 characters; shorter values
            // leave the row as the layout set it.
            if (userPhone != null && userPhone.length() > 7) {
                txt_phone.setText(userPhone);
            }
        }
        rl_back.setOnClickListener(this);
        head_save.setOnClickListener(this);
        rl_update_head.setOnClickListener(this);
        txt_gender.setOnClickListener(this);
        txt_birthday.setOnClickListener(this);

        // Each text change compares the trimmed text with the saved nickname, so typing a space
        // after the name, or retyping the original, leaves nicknameChanged false.
        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!et_nickname.getText().toString().trim().equals(userInfo.user_nickname)) {
                    nicknameChanged = true;
                    handler.sendEmptyMessage(MSG_SHOW_CHANGED);
                } else if (et_nickname.getText().toString().trim().equals(userInfo.user_nickname)) {
                    nicknameChanged = false;
                    handler.sendEmptyMessage(MSG_SHOW_UNCHANGED);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Installs a VM policy built from a fresh builder, replacing the process-wide StrictMode
        // VM policy for the app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
        // RxPermissions is created on this activity, so later permission requests attach to this
        // screen.
        permissions = new RxPermissions(PersonalInformationActivity.this);
        // Swipe-to-go-back is turned off so the user cannot leave without the unsaved-changes
        // dialog.
        getSwipeBackLayout().setEnableGesture(false);
        this.activity = this;
        // The presenter gets this activity as its view and reports upload results through the
        // callbacks below.
        presenter = new PersonalInformationPresenterImpl(this);
        initContentFrame();
    }
    /**
     * Like the back arrow, this asks for save or discard while any flag is set; discarding also
     * clears the cached avatar path.
     */
    @Override
    public void onBackPressed() {

        if ((headChanged || nicknameChanged || genderChanged || birthdayChanged)){
            final ConfirmDialog dialog = new ConfirmDialog(this, R.string.personal_data_changed,
                    R.string.personal_information_save, R.string.cancel);
            dialog.show();
            dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    VCLogGlobal.getInstance().setActionLog("D9");
                    LoginUserManager.getInstance().headUrl = "";
                    finish();
                }

                @Override
                public void doConfirm() {
                    VCLogGlobal.getInstance().setActionLog("D8");
                    handler.sendEmptyMessage(MSG_UPLOAD_DATA);
                }

                @Override
                public void onBack() {
                    dialog.dismiss();
                }
            });
        }else{
            VCLogGlobal.getInstance().setActionLog("D0");//其他信息点击了系统返回按钮
            finish();
        }
    }

    /**
     * 拍照并且可以裁剪
     */
    final void onCameraPermission(Boolean granted) throws Exception {
        // Starts the camera only if the permission was granted; otherwise it shows a toast and
        // nothing else happens.
        if (granted) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // UtilMethod.uriSaveFromCamera returns a two-element array: the output Uri first, then
            // the value kept as the file name for the rotation check.
            Object[] temp = UtilMethod.uriSaveFromCamera(PersonalInformationActivity.this);
            cameraUri = (Uri) temp[0];
            cameraFileName = String.valueOf(temp[1]);
            intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtil.showToast(R.string.no_permission_tips, 2000);
        }
    }

    /**
     * 弹出选择头像来源（拍照或相册）
     */
    final void onPhotoSourcePermission(Boolean granted) throws Exception {
        // Offers camera or album only after permission; if it is denied, a toast explains that the
        // camera permission is needed.
        if (granted) {
            // 点击弹出选择头像
            ChoiceDialog.choiceItem(PersonalInformationActivity.this, R.string.choice_head_title,
                    R.string.photograph, R.string.photo_album, new ChoiceDialog.OnItemClickListener() {
                        @Override
                        public void onOneClick() {
                            VCLogGlobal.getInstance().setActionLog("D3");//点击了拍照上传，
                            // On MIUI the photo is taken at once through takephotoForXiaomi;
                            // elsewhere, storage permission is requested first.
                            if (VDUtility.getOS() == VDUtility.eAndroidOS.MIUI) {
                                takephotoForXiaomi();
                            } else {
                                registerJumpReceiver();// 申请存储权限后拍照
                            }
                        }

                        @Override
                        public void onTwoClick() {
                            VCLogGlobal.getInstance().setActionLog("D2");//客户选择相册了上传头像

                            // The album choice opens the gallery picker straight away, with no
                            // extra permission request.
                            unregisterJumpReceiver();
                        }
                    });
        } else {
            // 用户禁止了应用程序的拍照权限
            ToastUtil.showToast(R.string.camera_parameters_tips, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接收系统拍照、图库和裁剪返回信息
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come back in up to three steps: camera or album opens the crop screen, and the
        // crop result is then compressed.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PPPP", "requestCode:" + requestCode);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("PPPP", "mUri:" + (cameraUri == null ? 0 : cameraUri));
                if (cameraUri != null && cameraUri.toString().length() > 0) {
                    // The rotation is read from the capture file and passed to the crop screen
                    // only when it is non-zero, so unrotated photos carry no extra.
                    int degree = UtilMethod.readPictureDegree(cameraFileName);
                    Intent intent = new Intent(activity,CropImageActivity.class);
                    if (cameraUri!=null){
                        intent.putExtra("image_path", cameraUri.toString());
                    }
                    if (degree!=0){
                        intent.putExtra("image_rotate",degree);
                    }
                    // The crop request reuses applyCropSize, so camera and album images both come
                    // back as the same square size.
                    startActivityForResult(applyCropSize(intent),REQUEST_CROP);
                }
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // A cancelled pick returns before data is read; an OK result with no data Uri also
            // stops without cropping.
            if (resultCode != Activity.RESULT_OK){
                return;
            }
            String picPath = null;
            Intent intent = new Intent(activity,CropImageActivity.class);
            if (data.getData()!=null){
                picPath = data.getData().toString();
                intent.putExtra("image_path",picPath);
            }
            if (picPath == null){
                return;
            }
            startActivityForResult(applyCropSize(intent), REQUEST_CROP);
        }else if (requestCode == REQUEST_CROP){
            if (resultCode == Activity.RESULT_OK){
                // The crop screen returns the bitmap itself under "CROPBITMAP"; a null bitmap ends
                // the flow with no avatar change.
                Bitmap bmp = data.getParcelableExtra("CROPBITMAP");
                if (bmp != null) {
                    // Compression reports back through the handler with MSG_COMPRESS_DONE, which
                    // leads to showHeadFromContent.
                    UtilMethod.compressImage(bmp, handler, MSG_COMPRESS_DONE);
                }
            }
        }
    }

    /**
     * Writes the photo to a time-named PNG in DCIM and starts the camera with a file Uri;
     * onActivityResult then crops it under REQUEST_CAMERA.
     */
    public void takephotoForXiaomi() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        new DateFormat();
        // The name uses a 12-hour "hh" field, so captures taken twelve hours apart on the same day
        // can get the same name.
        cameraFileName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
        cameraUri = Uri.fromFile(new File(DCIM_DIR_PATH, cameraFileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 修改头像网络成功操作
     */
    @Override
    public void UpdatePersonalHeadImage(ResponseEntity response) {
        // Error codes "0" and "19908" both count as success; any other code shows error_info and
        // hides the progress dialog.
        if (response.error_code.equals("0") || response.error_code.equals("19908")) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.userphoto_default); //.load的时候需要
            options.error(R.drawable.userphoto_default);//加载失败后显示的图片
            options.transform(new GlideCircleTransform(PersonalInformationActivity.this));
            // Reloads the avatar from the local compressed file, not from a server URL.
            Glide.with(PumpkinGlobal.getInstance().mContext)
                    .load(uploadPath).apply(options).
                    transition(new DrawableTransitionOptions().crossFade()).
                    into(img_head);

            // headChanged must be cleared before MSG_UPLOAD_SUCCESS is handled, so that the
            // handler stores the new photo path and can finish once the info flags are clear too.
            headChanged = false;
            handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
            ToastUtil.showToast(response.message.toString(), 2000);
        } else {
            ToastUtil.showToast(response.error_info.toString(), 2000);
            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        }
    }

    /**
     * 修改个人信息网络成功操作
     */
    @Override
    public void UpdatePersonalInformation(ResponseEntity response) {
        Log.d("person info", "UpdatePersonalInformation is here");
        // All three info flags are cleared before MSG_UPLOAD_SUCCESS runs, so the handler copies
        // the on-screen values into userInfo.
        if (response.error_code.equals("0") || response.error_code.equals("19908")) {
            nicknameChanged = false;
            genderChanged = false;
            birthdayChanged = false;
            handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
            // For "19908", a local success string is shown instead of the server message.
            if (response.error_code.equals("19908")) {
                ToastUtil.showToast(R.string.personal_information_save_success, 2000);
            } else {
                ToastUtil.showToast(response.message.toString(), 2000);
            }

        } else {
            handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
            ToastUtil.showToast(response.error_info.toString(), 2000);
        }
    }

    /**
     * 更改配置发生改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 修改头像请求网络失败
     */
    @Override
    public void updatePersonalHeadFailed(String message) {
        // A failed head upload hides the progress dialog but keeps headChanged, so the avatar is
        // sent again on the next save.
        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        // The server message is shown only when the network is up and the message is non-empty;
        // without a network, the generic network error appears instead.
        if (NetworkUtil.isNetworkAvailable(PersonalInformationActivity.this)) {
            if (message != null && !"".equals(message)) {
                ToastUtil.showToast(message.toString(), 2000);
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }

    /**
     * 修改个人信息请求网络失败
     */
    @Override
    public void updatePersonalInformationFailed(String message) {
        // Same handling as a failed head upload: the info flags stay set, so the next save resends
        // nickname, gender and birthday.
        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
        if (NetworkUtil.isNetworkAvailable(PersonalInformationActivity.this)) {
            if (message != null && !"".equals(message)) {
                ToastUtil.showToast(message.toString(), 2000);
            }
        } else {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
        }
    }
}
