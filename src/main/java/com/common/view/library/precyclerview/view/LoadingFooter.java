/*
 * Builds its row in code: a small spinner beside a padded line of text, centred across the width.
 * setState alone decides which of the two shows and what the text says, and getState returns the
 * last state set, which RecyclerViewStateUtils reads to tell what the footer is showing.
 */
package com.common.view.library.precyclerview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import com.common.view.library.precyclerview.progressindicator.AVLoadingIndicatorView;

/**
 * The footer row of a list that loads page by page: empty while Normal, a spinner while Loading,
 * an end-of-list line for TheEnd and a tap-to-retry line for NetWorkError.
 */
public class LoadingFooter extends LinearLayout {

    /**
     * Normal is the starting state and shows nothing.
     */
    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final AVLoadingIndicatorView progress;
    private final TextView text;
    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        progress = new AVLoadingIndicatorView(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Called last, once both child views exist, so a new footer starts in Normal.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Both visibilities are set on every call, so going from Loading to TheEnd hides the
        // spinner.
        progress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        text.setVisibility(state == State.Normal ? GONE : VISIBLE);
        switch (state) {
            case Loading:
                text.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                text.setText(R.string.list_footer_the_end);
                break;
            case NetWorkError:
                text.setText(R.string.list_footer_network_error);
                break;
            default:
                // Normal also clears the text; with both children gone the row has nothing
                // visible.
                text.setText(null);
                break;
        }
    }
}
