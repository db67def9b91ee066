package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * 确认提示框：一条提示语，一个确认按钮和一个取消按钮。
 * Either button closes the dialog before the listener hears of it. The back key only tells the
 * listener (onBack), which decides whether to close the dialog; with no listener it closes.
 */
public class ConfirmDialog extends Dialog {

    private Context context;
    private CharSequence message;
    private int confirmTextId;
    /**
     * 0 shows no cancel button.
     */
    private int cancelTextId;
    private ClickListenerInterface clickListener;

    public ConfirmDialog(Context context, int messageId, int confirmTextId, int cancelTextId) {
        // The message text is resolved once, at construction.
        this(context, context.getResources().getString(messageId), confirmTextId, cancelTextId);
    }

    public ConfirmDialog(Context context, String message, int confirmTextId, int cancelTextId) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.message = message;
        this.confirmTextId = confirmTextId;
        this.cancelTextId = cancelTextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        TextView messageText = (TextView) view.findViewById(R.id.txt_dialog_message);
        TextView confirmButton = (TextView) view.findViewById(R.id.btn_dialog_confirm);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_dialog_cancel);
        messageText.setText(message);
        confirmButton.setText(confirmTextId);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before doConfirm, so the listener may show another dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.doConfirm();
                }
            }
        });
        // 0 means no cancel button, as WarnDialog uses it; then only confirm or back can end the
        // dialog.
        if (cancelTextId == 0) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelTextId);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.doCancel();
                    }
                }
            });
        }
        // A choice has to be made with a button or the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // With a listener, back does not close the dialog; the listener has to call dismiss.
        if (clickListener != null) {
            clickListener.onBack();
        } else {
            dismiss();
        }
    }

    /**
     * Read at click time, so it may be set before or after show.
     */
    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();

        /**
         * The back key was pressed; the dialog is still showing unless the subclass says otherwise.
         */
        void onBack();
    }
}
