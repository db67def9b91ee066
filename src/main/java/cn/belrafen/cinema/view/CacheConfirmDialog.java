package cn.belrafen.cinema.view;

import android.content.Context;

import cn.belrafen.cinema.view.customdialog.ConfirmDialog;

/**
 * 缓存与流量提示框。Like {@link ConfirmDialog}, but the back key closes it before the listener's
 * onBack, so a caller may use onBack only to undo what it began for the dialog.
 */
public class CacheConfirmDialog extends ConfirmDialog {

    public CacheConfirmDialog(Context context, int messageId, int confirmTextId, int cancelTextId) {
        super(context, messageId, confirmTextId, cancelTextId);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed first, so it is already closed when the back handling of
        // ConfirmDialog runs.
        dismiss();
        super.onBackPressed();
    }
}
