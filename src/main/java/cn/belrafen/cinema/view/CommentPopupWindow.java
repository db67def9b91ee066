/*
 * choiceItem builds a new popup from popup_comment_menu on each call, sets its two texts and shows
 * it at the bottom of the activity's window. Both buttons dismiss the popup first and then call
 * the listener, which may be null. Nothing is kept between calls.
 */
package cn.belrafen.cinema.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * 评论的"更多"菜单，从屏幕底部弹出：一个操作（举报或删除）和一个取消。
 */
public class CommentPopupWindow {

    /**
     * @param type          0: someone else's comment (the action is a report); otherwise the
     *                      user's own (the action is a delete, shown in the warning colour)
     * @param confirmTextId the action's text
     * @param cancelTextId  the cancel button's text
     */
    public static void choiceItem(Activity activity, int type, int confirmTextId, int cancelTextId, final OnItemClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_comment_menu, null);
        // The last argument makes the popup focusable, so it receives key events such as back.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background lets a tap outside dismiss the popup while the layout keeps its
        // own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        TextView confirmText = (TextView) view.findViewById(R.id.txt_comment_menu_confirm);
        TextView cancelText = (TextView) view.findViewById(R.id.txt_comment_menu_cancel);
        confirmText.setText(confirmTextId);
        // Type 0 uses the light colour; any other value uses the red one.
        confirmText.setTextColor(activity.getResources().getColor(type == 0 ? R.color.color_efefef : R.color.color_f42c2c));
        cancelText.setText(cancelTextId);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, so a listener that opens another
                // dialog or finishes the activity does so with the popup already gone.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onCancleClick();
                }
            }
        });
        // Anchored to the decor view with no offset, so it sits at the very bottom of the window
        // across its full width.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onConfirmClick();

        void onCancleClick();
    }
}
