/*
 * The mobile-data warning page. initViews inflates its layout into this layout and keeps the back
 * and go-on buttons, so the owning player can attach its listeners to them. Showing and hiding
 * only switch visibility; what each button does is decided by the player that registered on it.
 */
package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.R;
import cn.welrafen.entity.BaseTipMessage;
import cn.welrafen.vd.WarningInterface;

/**
 * 移动网络提示页：播放将使用移动流量，返回或继续播放。It covers the player and stops touches from
 * reaching it while it shows.
 */
public class DefaultMobileWarningView extends RelativeLayout implements WarningInterface {

    private View backView;
    private View goOnPlayView;

    public DefaultMobileWarningView(Context context) {
        super(context);
        initViews(context);
    }

    public DefaultMobileWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors run this after super, so the two buttons exist before either getter can be
     * called.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mobile_warning, this);
        backView = findViewById(R.id.mobile_warning_back);
        goOnPlayView = findViewById(R.id.mobile_warning_go_on_play);
        // Being clickable, the layout consumes taps on its empty areas instead of letting them
        // reach the player underneath.
        setClickable(true);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The text is fixed, so the message may be null.
     */
    @Override
    public void show(BaseTipMessage msg) {
        // The message is ignored; only visibility changes.
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public View getCancelOrBackView() {
        return backView;
    }

    @Override
    public View getGoOnPlayView() {
        return goOnPlayView;
    }
}
