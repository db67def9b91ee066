/*
 * A layout that inflates tip_layout into itself and shows one message with a close button. A tap
 * on the close button, on the message or on the layout itself sets it to GONE through one shared
 * listener. show and hide switch visibility directly, and setTip replaces the text from a string
 * or a string resource.
 */
package cn.welrafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.R;

/**
 * 描述 : 提示信息布局，点击后隐藏
 */
public class TipLayout extends RelativeLayout {

    private TextView messageView;
    private ImageButton closeButton;

    public TipLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the inflated root's own layout_* attributes are dropped, so it takes
        // RelativeLayout's default wrap-content params inside this view.
        addView(inflater.inflate(R.layout.tip_layout, null));
        messageView = (TextView) findViewById(R.id.tipMessage);
        closeButton = (ImageButton) findViewById(R.id.btnCloseTip);
        registerListener();
    }

    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void registerListener() {

        // All three targets share one listener, so any tap anywhere in the tip hides it.
        closeButton.setOnClickListener(clickListener);
        messageView.setOnClickListener(clickListener);
        TipLayout.this.setOnClickListener(clickListener);

    }


    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setTip(String content) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        messageView.setText(String.valueOf(content));
    }

    public void setTip(int idResId) {
        messageView.setText(idResId);
    }

    /**
     * Field initialisers run before the constructor body, so this is already set when initView
     * calls registerListener.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TipLayout.this.setVisibility(GONE);
        }
    };

}
