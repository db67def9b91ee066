/*
 * A confirm dialog whose cancel id of 0 hides the second button.
 */
package cn.belrafen.cinema.view.customdialog;

import android.content.Context;

/**
 * 警告提示框：一条提示语和一个关闭它的按钮。
 */
public class WarnDialog extends ConfirmDialog {

    public WarnDialog(Context context, int messageId, int buttonTextId) {
        super(context, messageId, buttonTextId, 0);
    }
}
