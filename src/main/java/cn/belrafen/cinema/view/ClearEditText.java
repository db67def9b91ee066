/*
 * Keeps the right compound drawable slot in step with focus and text. updateClearIcon runs from
 * the constructor, after every text change and on every focus change, and puts clearDrawable in
 * that slot only while the field is focused and not empty. onTouchEvent treats an ACTION_UP inside
 * the icon's horizontal band as a tap on the icon and consumes that event.
 */
package cn.belrafen.cinema.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.belrafen.cinema.R;

/**
 * 带清除按钮的输入框：有文字且有焦点时右侧显示清除图标（布局里的 drawableRight，没有时用默认图标）。
 * A tap on the icon goes to the OnRightDrawableClickListener if one is set, which then clears
 * the text itself; with none the text is cleared here.
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText {

    /**
     * Held here because the right slot is emptied while the icon is hidden; this is the icon from
     * the layout, or the default one.
     */
    private Drawable clearDrawable;
    private OnRightDrawableClickListener onRightDrawableClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable, in the order left, top, right, bottom.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.ic_clear_edit_text);
        }
        // Drawables passed to setCompoundDrawables need bounds; without them the icon would draw
        // with zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The constructor of the super class sets text before clearDrawable exists.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts, and only while the icon is showing; when it is hidden,
        // every touch goes to normal editing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 600, right padding 20 and an icon 40 wide give iconLeft 540. A lift
            // anywhere from x 540 to 600 hits the icon, the right padding included.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                if (onRightDrawableClickListener != null) {
                    onRightDrawableClickListener.onRightDrawableClick();
                } else {
                    setText("");
                }
                // Returning true keeps the EditText from also handling this ACTION_UP.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnRightDrawableClickListener(OnRightDrawableClickListener listener) {
        this.onRightDrawableClickListener = listener;
    }

    public interface OnRightDrawableClickListener {
        void onRightDrawableClick();
    }
}
