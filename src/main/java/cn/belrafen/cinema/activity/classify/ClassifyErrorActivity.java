package cn.belrafen.cinema.activity.classify;

import android.view.View;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;

/**
 * Shown in place of a category or movie page that cannot be shown: an empty category opened from
 * a push, a movie whose detail did not load, or a push that named no valid movie. It only tells
 * the user so; its button, like the back button, closes it.
 */
public class ClassifyErrorActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_error;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.classify_error_title));
        // Closes only this screen; nothing is reloaded or reported.
        findViewById(R.id.btn_classify_error_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to load; the page shows fixed text only.
     */
    @Override
    public void initData() {
    }
}
