/*
 * Reuses the customer dialog with a call label on its enter button; cancel closes the dialog
 * itself, and only enter reaches the host.
 */
package cn.belrafen.cinema.view.customdialog;

import android.content.Context;

import cn.belrafen.cinema.R;

/**
 * 拨打客服电话弹框：标题是电话号码，"呼叫"交给宿主，"取消"自行关闭。
 */
public class CallCustomerPhoneAlertDialog extends CustomerAlertDialog {

    public CallCustomerPhoneAlertDialog(Context context, int themeResId) {
        super(context, themeResId, R.string.customer_dialog_call);
    }

    public void setOnclickListener(final OnClickListener onClickListener) {
        // Overloads rather than overrides the base setter because the parameter type differs; with
        // a null listener, cancel still closes the dialog.
        super.setOnclickListener(new CustomerAlertDialog.OnClickListener() {
            @Override
            public void enter() {
                if (onClickListener != null) {
                    onClickListener.enter();
                }
            }

            @Override
            public void cancel() {
                dismiss();
            }
        });
    }

    public interface OnClickListener {
        void enter();
    }
}
