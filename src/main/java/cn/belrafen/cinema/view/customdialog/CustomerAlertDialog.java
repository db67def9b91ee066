/*
 * Inflates its layout in the constructor, so the title and content views exist before the first
 * show and can be filled or refilled at any time. Neither button closes the dialog: both only
 * forward to the listener, which decides. Subclasses pass their own label for the enter button.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * 客服弹框：客服的标题和说明（没有说明时不显示），"联系客服"与"取消"两个按钮，都交给宿主处理。
 * The host keeps one instance and sets its texts before each show, so the views are made at once.
 */
public class CustomerAlertDialog extends Dialog {

    private TextView titleText;
    private TextView contentText;
    private OnClickListener onClickListener;

    public CustomerAlertDialog(Context context, int themeResId) {
        // Public instances get the contact label; subclasses choose theirs through the protected
        // constructor.
        this(context, themeResId, R.string.customer_dialog_contact);
    }

    /**
     * @param enterTextId the text of the button that calls enter
     */
    protected CustomerAlertDialog(Context context, int themeResId, int enterTextId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_customer_alert, null);
        setContentView(view);
        titleText = (TextView) view.findViewById(R.id.txt_customer_title);
        contentText = (TextView) view.findViewById(R.id.txt_customer_content);
        TextView enterButton = (TextView) view.findViewById(R.id.btn_customer_enter);
        enterButton.setText(enterTextId);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.enter();
                }
            }
        });
        view.findViewById(R.id.btn_customer_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.cancel();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this method, which writes
     * into the layout's title view instead of the window title and returns this for chaining.
     */
    public CustomerAlertDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public CustomerAlertDialog setContent(String content) {
        contentText.setText(content);
        // Visibility is set both ways because the instance is refilled between shows: empty text
        // hides the view, and the next non-empty text brings it back.
        contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setOnclickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void enter();

        void cancel();
    }
}
