/*
 * Presets a confirm dialog's message and both button labels from resources; button and back
 * handling come unchanged from ConfirmDialog.
 */
package cn.belrafen.cinema.view.customdialog;

import android.content.Context;

import cn.belrafen.cinema.R;

/**
 * 挽留框：退出当前账号（换号登录）前的确认，取消即留在当前账号。
 */
public class DetainmentDialog extends ConfirmDialog {

    public DetainmentDialog(Context context) {
        super(context, R.string.detainment_dialog_message, R.string.detainment_dialog_confirm, R.string.detainment_dialog_cancel);
    }
}
