/*
 * Presets a confirm dialog with the log-out message, its confirm label and the shared cancel
 * label.
 */
package cn.belrafen.cinema.view.customdialog;

import android.content.Context;

import cn.belrafen.cinema.R;

/**
 * 设置页退出登录的确认框。
 */
public class SettingUnLoginDialog extends ConfirmDialog {

    public SettingUnLoginDialog(Context context) {
        super(context, R.string.unlogin_dialog_message, R.string.unlogin_dialog_confirm, R.string.view_dialog_cancel);
    }
}
