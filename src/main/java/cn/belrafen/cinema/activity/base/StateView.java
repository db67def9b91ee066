package cn.belrafen.cinema.activity.base;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * Lies over a page's content and shows, instead of it, an empty notice (picture and text given
 * by the page) or a "tap to retry" notice after a network failure. showContent uncovers the
 * content again. A tap on the retry notice calls the retry listener.
 */
public class StateView extends FrameLayout {

    private final ImageView imageView;
    private final TextView textView;
    private int emptyImageRes;
    private int emptyTipRes;
    private OnClickListener retryListener;
    private boolean retryShown;

    public StateView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_1c1c1c));
        // Hidden from the start, so the content shows until a show method is called.
        setVisibility(GONE);
        LinearLayout notice = new LinearLayout(context);
        notice.setOrientation(LinearLayout.VERTICAL);
        notice.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        notice.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_9f9f9f));
        textView.setGravity(Gravity.CENTER);
        notice.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(notice, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener covers the whole overlay, so every tap on it is consumed, but only the
        // retry state acts on it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty notice takes the tap too, so it never reaches the content below.
                if (retryShown && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    /**
     * Puts a StateView over the given view, which must have a parent: beside it in a frame,
     * relative or coordinator layout, else in a frame that takes the view's place.
     */
    public static StateView inject(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        StateView stateView = new StateView(target.getContext());
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        // These parents draw later children over earlier ones, so the overlay, added last, covers
        // the whole parent and not just the target.
        if (parent instanceof FrameLayout || parent instanceof CoordinatorLayout) {
            parent.addView(stateView, new ViewGroup.LayoutParams(match, match));
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(match, match);
            // Without an id there is nothing to align to, and the overlay fills the whole
            // RelativeLayout.
            if (target.getId() != View.NO_ID) {
                params.addRule(RelativeLayout.ALIGN_TOP, target.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, target.getId());
                params.addRule(RelativeLayout.ALIGN_LEFT, target.getId());
                params.addRule(RelativeLayout.ALIGN_RIGHT, target.getId());
            }
            parent.addView(stateView, params);
        } else {
            // Index and params are read before removal so the frame takes the target's exact slot
            // and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frameAround(target, stateView), index, params);
        }
        return stateView;
    }

    /** A new frame holding the view with the StateView over it. */
    static FrameLayout frameAround(View view, StateView stateView) {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout frame = new FrameLayout(view.getContext());
        // The StateView is added second so it is drawn above the view.
        frame.addView(view, new ViewGroup.LayoutParams(match, match));
        frame.addView(stateView, new ViewGroup.LayoutParams(match, match));
        return frame;
    }

    /** The picture and text of the empty notice; 0 leaves either out. */
    public void setEmptyResource(int imageRes, int tipRes) {
        this.emptyImageRes = imageRes;
        this.emptyTipRes = tipRes;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    public void showContent() {
        retryShown = false;
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(emptyImageRes, emptyTipRes);
        retryShown = false;
    }

    public void showRetry() {
        show(R.drawable.base_state_retry, R.string.base_state_retry);
        // Set after show so that, from now on, taps on the overlay reach the retry listener.
        retryShown = true;
    }

    private void show(int imageRes, int tipRes) {
        imageView.setImageResource(imageRes);
        // Resource 0 hides the picture instead of leaving an empty gap.
        imageView.setVisibility(imageRes == 0 ? GONE : VISIBLE);
        if (tipRes == 0) {
            // setText(0) would fail to find a string resource, so 0 clears the text instead.
            textView.setText(null);
        } else {
            textView.setText(tipRes);
        }
        setVisibility(VISIBLE);
        // Raises the overlay above siblings added after it in the same parent.
        bringToFront();
    }
}
