package cn.belrafen.cinema.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.splash.SplashActivity;
import cn.belrafen.cinema.entity.authentication.GetTokenResult;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.entity.user.UserResult;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.Log;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;
import cn.belrafen.cinema.utils.singleton.PumpkinGlobal;

import com.belrafen.vcinemalibrary.entity.authentication.SessionBean;
import com.belrafen.vcinemalibrary.entity.authentication.SessionIdManager;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * Signing in with a phone number and the code the backend sends to it (send_code, then login).
 * The signed-in user is kept where the app reads it: the database, LoginUserManager,
 * UserInfoGlobal, the USER_TYPE_INT setting and PumpkinGlobal's vip state; then a session is
 * fetched, MQTT reconnects under the user, and the screen goes on (onSignedIn).
 *
 * Opened from a web page (the extra "from" is "js"), it tells the page with the broadcast
 * login_success and closes; otherwise it goes on to the main screen, which opens any message
 * that was parked for after the sign-in.
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /** The broadcast that tells a waiting web page the user signed in. */
    public static final String ACTION_LOGIN_SUCCESS = "login_success";
    /**
     * The backend's error_code for a successful answer, compared as a string.
     */
    private static final String SUCCESS = "0";
    /** The backend's answer to a wrong or expired code. */
    private static final String WRONG_CODE = "20001";
    /**
     * 60 seconds before the code can be asked for again.
     */
    private static final long CODE_WAIT_MILLIS = 60 * 1000;
    private static final int TOAST_TIME = 2000;

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private Button loginButton;
    /**
     * Kept so onDestroy can stop it; otherwise its ticks would keep changing the button after the
     * screen closes.
     */
    private CountDownTimer codeTimer;
    /**
     * Blocks a second sign-in while one is under way; only signInFailed and signedIn reset it.
     */
    private boolean signingIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.login_title));
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        sendCodeButton = (Button) findViewById(R.id.login_send_code);
        loginButton = (Button) findViewById(R.id.login_submit);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // What new users get, as the backend's config says (PumpkinAppGlobal keeps it).
        TextView registerTip = (TextView) findViewById(R.id.login_register_tip);
        // A missing or empty tip hides the line.
        String tip = SPUtils.getInstance().getString("USER_REGISTER_TIP");
        registerTip.setText(tip);
        registerTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
    }

    /** Signing in is no place for the button back to a running cast. */
    @Override
    protected boolean isNeedProjectScreenDoingBtn() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_send_code:
                sendCode();
                break;
            case R.id.login_submit:
                signIn();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.login_phone_empty, TOAST_TIME);
            return;
        }
        // Off until the backend answers; a failure turns it back on, a success leaves that to the
        // countdown.
        sendCodeButton.setEnabled(false);
        RequestManager.send_code(phone, new ObserverCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                if (entity != null && SUCCESS.equals(entity.error_code)) {
                    ToastUtil.showToast(R.string.login_code_sent, TOAST_TIME);
                    startCodeWait();
                } else {
                    sendCodeButton.setEnabled(true);
                    ToastUtil.showToast(R.string.login_code_send_failed, TOAST_TIME);
                }
            }

            @Override
            public void onFailed(String message) {
                sendCodeButton.setEnabled(true);
                ToastUtil.showToast(R.string.login_code_send_failed, TOAST_TIME);
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                sendCodeButton.setEnabled(true);
                ToastUtil.showToast(R.string.net_error_check_net, TOAST_TIME);
            }
        });
    }

    /** The code can be asked for again once a minute has passed; the button counts down. */
    private void startCodeWait() {
        // Ticks every second; only onFinish turns the button back on.
        codeTimer = new CountDownTimer(CODE_WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is cut down to whole seconds, e.g. 59,400 ms shows 59.
                sendCodeButton.setText(getString(R.string.login_send_code_wait, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.login_send_code);
                sendCodeButton.setEnabled(true);
            }
        }.start();
    }

    private void signIn() {
        if (signingIn) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(R.string.login_phone_empty, TOAST_TIME);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.login_code_empty, TOAST_TIME);
            return;
        }
        signingIn = true;
        // The button stays off and the progress shows until signInFailed or signedIn.
        loginButton.setEnabled(false);
        showProgressDialog(this);
        RequestManager.login(phone, code, new ObserverCallback<UserResult>() {
            @Override
            public void onSuccess(UserResult result) {
                // Without content there is no user to keep, so that counts as a failure.
                if (result != null && SUCCESS.equals(result.error_code) && result.content != null) {
                    keepUser(result.content);
                    fetchSession();
                } else {
                    // Only a wrong or expired code gets its own message; any other error_code gets
                    // the general one.
                    signInFailed(result != null && WRONG_CODE.equals(result.error_code)
                            ? R.string.login_code_error : R.string.login_failed);
                }
            }

            @Override
            public void onFailed(String message) {
                signInFailed(R.string.login_failed);
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                signInFailed(R.string.net_error_check_net);
            }
        });
    }

    private void signInFailed(int messageRes) {
        signingIn = false;
        loginButton.setEnabled(true);
        dismissProgressDialog();
        ToastUtil.showToast(messageRes, TOAST_TIME);
    }

    /** Keeps the signed-in user where the app reads it, as the mine page does with a fresh user. */
    private void keepUser(UserInfo userInfo) {
        Log.d(TAG, "signed in user " + userInfo.user_id);
        // Updates the stored row with this user id, or adds one when none matches, so signing in
        // twice keeps one row.
        userInfo.saveOrUpdateAsync("user_id = ?", String.valueOf(userInfo.user_id));
        LoginUserManager.getInstance().setUserInfo(userInfo);
        UserInfoGlobal.getInstance().setUserId(userInfo.user_id);
        UserInfoGlobal.getInstance().setPhone(userInfo.user_phone);
        SplashActivity.bindPushAccount();
        UserInfoGlobal.getInstance().setPumpkinSeedNum(userInfo.getUser_seed_int());
        SPUtils.getInstance().saveInt("USER_TYPE_INT", userInfo.user_type_int);
        PumpkinGlobal.getInstance().vipStatus = userInfo.user_vip_state;
        PumpkinGlobal.getInstance().setCommonLog(this, userInfo.user_vip_state, userInfo.user_phone);
        // The notice client carries the user id, so it is made again for the signed-in user.
        PumpkinGlobal.getInstance().connectMqtt();
    }

    /** The sign-in started a session on the backend; its id is fetched and kept as the splash does. */
    private void fetchSession() {
        // The user is already kept, so the screen goes on whatever this answer is; only a
        // successful answer stores a session id.
        RequestManager.refresh_user_session_id(new ObserverCallback<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult result) {
                if (result != null && result.getContent() != null && SUCCESS.equals(result.error_code)) {
                    SessionBean sessionBean = new SessionBean();
                    sessionBean.setSessionId(result.getContent().getUser_session_id_str());
                    SessionIdManager.saveOrUpdateSessionId(sessionBean);
                }
                signedIn();
            }

            @Override
            public void onFailed(String message) {
                signedIn();
            }

            @Override
            public void onNetError(String message) {
                super.onNetError(message);
                signedIn();
            }
        });
    }

    private void signedIn() {
        signingIn = false;
        // The login button stays off, as the screen finishes next.
        dismissProgressDialog();
        onSignedIn();
    }

    /**
     * The user is signed in. A web page that asked for the sign-in is told and shown again;
     * otherwise the main screen comes to the front.
     */
    protected void onSignedIn() {
        // Set by the web page that asked for the sign-in.
        if ("js".equals(getIntent().getStringExtra("from"))) {
            sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
        } else {
            openMainScreen();
        }
        // Finished in both cases, so going back does not return to the sign-in form.
        finish();
    }

    /** Brings the main screen to the front (the one running, if any), above which nothing stays. */
    protected void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // A running main screen gets the intent through onNewIntent instead of being made again,
        // and every screen above it is closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The countdown may still be running when the screen closes.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
}
