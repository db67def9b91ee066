package cn.belrafen.cinema.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * Base of the screens with the app's title bar: a back button on the left, the title, and a text
 * or picture button on the right. The screen's own layout (getLayoutId) is placed below the bar.
 * A screen that answers true to isNeedRetryLoading gets a stateView over its content, whose retry
 * notice calls retry().
 *
 * onCreate builds the bar and the content, then calls initView and initData.
 */
public abstract class BaseTitleActivity extends PumpkinBaseActivity {

    protected StateView stateView;

    private TextView titleView;
    private TextView tv_right;
    private ImageView img_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and the base_title_content holder.
        setContentView(R.layout.activity_base_title);
        ViewGroup contentLayout = findViewById(R.id.base_title_content);
        // Inflated with the holder as parent, so its layout params apply, then added by hand.
        View content = LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, false);
        contentLayout.addView(content);

        titleView = findViewById(R.id.top_title_content);
        tv_right = findViewById(R.id.txt_right);
        img_right = findViewById(R.id.img_right);
        findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        View.OnClickListener rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        };
        // Both right buttons share one handler; onRightClick cannot tell which one was tapped.
        tv_right.setOnClickListener(rightClick);
        img_right.setOnClickListener(rightClick);

        // Without this, stateView stays null, and subclasses must not touch it.
        if (isNeedRetryLoading()) {
            stateView = StateView.inject(content);
            // The empty notice is read once here; a later change to its getters has no effect.
            stateView.setEmptyResource(getEmptyViewRes(), getEmptyViewTip());
            stateView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
        // Both run after the bar exists, so setTitle in initView reaches the bar. initData always
        // follows initView.
        initView();
        initData();
    }

    /** The screen's own layout, shown below the title bar. */
    protected abstract int getLayoutId();

    /** Finds and sets up the screen's views; the title bar already exists. */
    public abstract void initView();

    /** Starts loading the screen's data, after initView. */
    public abstract void initData();

    /** Whether the content gets a stateView (empty and retry notices). */
    protected boolean isNeedRetryLoading() {
        return false;
    }

    /** The retry notice was tapped. */
    protected void retry() {
    }

    /** The picture of the empty notice; 0 for none. */
    protected int getEmptyViewRes() {
        return 0;
    }

    /** The text of the empty notice; 0 for none. */
    protected int getEmptyViewTip() {
        return 0;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before the bar is found, only the window title is set.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Shows the right text button with the given text. */
    protected void setRightText(int textRes) {
        // Nothing here hides the text button again once it has been shown.
        tv_right.setText(textRes);
        tv_right.setVisibility(View.VISIBLE);
    }

    /** Shows the right picture button with the given picture; 0 hides it. */
    protected void setRightRes(int imageRes) {
        if (imageRes == 0) {
            img_right.setVisibility(View.GONE);
        } else {
            img_right.setImageResource(imageRes);
            img_right.setVisibility(View.VISIBLE);
        }
    }

    public TextView getTv_right() {
        return tv_right;
    }

    /** The back button was tapped: the same as the back key. */
    public void onLeftClick() {
        // The back button acts like the back key, so an override of onBackPressed covers both.
        onBackPressed();
    }

    /** The right text or picture button was tapped. */
    protected void onRightClick() {
    }
}
