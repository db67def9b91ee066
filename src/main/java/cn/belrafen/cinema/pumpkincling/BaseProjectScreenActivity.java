package cn.belrafen.cinema.pumpkincling;

import android.os.Bundle;

import cn.belrafen.cinema.activity.base.PumpkinBaseActivity;
import cn.belrafen.cinema.activity.videoplay.HorizontalActivity;
import cn.belrafen.cinema.view.popup_window.ProjectScreenActionPopupWindow;

/**
 * Base for screens that can cast; all subclasses share one action popup held in a static field.
 */
public abstract class BaseProjectScreenActivity extends PumpkinBaseActivity {

    private static final String logTag = HorizontalActivity.class.getSimpleName() + " - " + BaseProjectScreenActivity.class.getSimpleName();

    /**
     * 投屏操作弹窗
     */
    protected static ProjectScreenActionPopupWindow projectScreenActionPopupWindow = null;

    protected static BaseProjectScreenActivity popupOwner = null;

    /**
     * Lazily builds the popup on first call and keeps it for every later caller, so it stays bound
     * to the activity that asked for it until that activity is destroyed.
     */
    public ProjectScreenActionPopupWindow getProjectScreenActionPopupWindow() {
        if (projectScreenActionPopupWindow == null) {
            projectScreenActionPopupWindow = new ProjectScreenActionPopupWindow(BaseProjectScreenActivity.this);
            popupOwner = BaseProjectScreenActivity.this;
        }
        return projectScreenActionPopupWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (popupOwner == this) {
            projectScreenActionPopupWindow = null;
            popupOwner = null;
        }
        super.onDestroy();
    }
}
