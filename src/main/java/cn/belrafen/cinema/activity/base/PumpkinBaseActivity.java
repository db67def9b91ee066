package cn.belrafen.cinema.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.belrafen.cinema.activity.alipush.ActivityShowingManager;

import com.belrafen.vcinemalibrary.base.RootActivity;

/**
 * Base of the app's screens. It closes on a swipe from the left edge (unless the screen says
 * otherwise), shows a loading spinner while a request runs, tells ActivityShowingManager which
 * screen is in front, and can report a WeChat share once the user comes back from WeChat.
 */
public class PumpkinBaseActivity extends RootActivity {

    private SwipeBackLayout swipeBackLayout;
    private LoadingDialog progressDialog;
    /** The spinner drawn over the screen when loadingStyleIsDialog() is false. */
    private View loadingView;

    /** Set by startObserveWxShare; the share counts as done once the user has left and come back. */
    private boolean wxShareStarted;
    private boolean wxShareLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is made here but attached in onPostCreate, after the subclass's onCreate has
        // set its content view.
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This is checked once per screen; to turn the swipe off later, use getSwipeBackLayout.
        if (isSupportSwipeBack()) {
            swipeBackLayout.attachToActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume records this screen as the one in front.
        ActivityShowingManager.getInstance().setCurrentActivity(this);
        // This fires only after a pause that followed startObserveWxShare. The flags are cleared
        // before the callback, so a share started inside the callback is not wiped.
        if (wxShareStarted && wxShareLeft) {
            wxShareStarted = false;
            wxShareLeft = false;
            wxShareCompleteCallBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause counts as leaving for WeChat once a share has started.
        if (wxShareStarted) {
            wxShareLeft = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The spinner is closed before the window goes, so it is not left attached to a dead
        // window.
        dismissProgressDialog();
        ActivityShowingManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Whether a swipe from the left edge closes this screen. */
    protected boolean isSupportSwipeBack() {
        return true;
    }

    /** The layout that carries the swipe, to turn it off while the screen runs. */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Whether this screen shows the button that leads back to a running cast. Screens that are
     * themselves part of paying, signing in or playing answer false.
     */
    protected boolean isNeedProjectScreenDoingBtn() {
        return true;
    }

    /** Whether the loading spinner is a dialog (true) or drawn over the screen's own content. */
    protected boolean loadingStyleIsDialog() {
        return true;
    }

    /** Shows the loading spinner, once, until dismissProgressDialog. */
    public void showProgressDialog(Context context) {
        // A finishing screen gets no spinner, since showing a dialog on it can fail.
        if (isFinishing()) {
            return;
        }
        if (loadingStyleIsDialog()) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(context);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else if (loadingView == null) {
            ViewGroup content = findViewById(android.R.id.content);
            loadingView = new ProgressBar(context);
            // It is added to android.R.id.content, a FrameLayout, centered over the screen's own
            // views.
            content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Both spinner kinds are cleared, so dismissing still works if loadingStyleIsDialog
        // changed since the spinner was shown.
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            // Cleared so the next show adds a fresh overlay.
            loadingView = null;
        }
    }

    /** Closes the soft keyboard that was opened for the given view. */
    protected void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether this screen wants wxShareCompleteCallBack after a WeChat share. WeChat does not say
     * whether a share went through, so coming back from it counts as done.
     */
    protected boolean isNeedObserveWxCallBackResult() {
        return false;
    }

    /** Called when a share sheet opens: the next return to this screen ends the WeChat share. */
    protected void startObserveWxShare() {
        // Screens that do not want the callback never set the flags.
        if (isNeedObserveWxCallBackResult()) {
            wxShareStarted = true;
            // Reset so that a pause from before this start does not count as leaving.
            wxShareLeft = false;
        }
    }

    /** The user came back from a WeChat share started with startObserveWxShare. */
    protected void wxShareCompleteCallBack() {
    }
}
