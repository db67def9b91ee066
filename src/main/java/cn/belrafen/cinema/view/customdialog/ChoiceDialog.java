/*
 * Static helpers build a fresh bottom-sheet Dialog from a layout on each call, wire its buttons
 * and hand it to showAtBottom, which sizes the window and shows it. Every choice or confirm button
 * dismisses first and then calls the listener if there is one; cancel and an outside tap close the
 * dialog with no callback. No dialog is kept, so a caller cannot close one from outside.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.belrafen.cinema.R;

import java.util.Locale;

/**
 * 底部选择框：二选一（如性别、头像来源）和生日的日期滚轮。
 */
public class ChoiceDialog {

    /**
     * Shows a title, two choices and a cancel button at the bottom of the screen. Each button
     * closes the dialog; the two choices then call the listener.
     */
    public static void choiceItem(Context context, int titleId, int oneTextId, int twoTextId, final OnItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_item, null);
        ((TextView) view.findViewById(R.id.txt_choice_title)).setText(titleId);
        TextView oneText = (TextView) view.findViewById(R.id.txt_choice_one);
        TextView twoText = (TextView) view.findViewById(R.id.txt_choice_two);
        oneText.setText(oneTextId);
        twoText.setText(twoTextId);
        oneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOneClick();
                }
            }
        });
        twoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTwoClick();
                }
            }
        });
        view.findViewById(R.id.txt_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showAtBottom(dialog, view);
    }

    /**
     * Shows a date wheel set to year-month-day (month counted from 1) that cannot go past today.
     * Confirming hands the picked date to the listener as yyyy-MM-dd, e.g. "1990-05-20".
     */
    public static void showDateWheel(Context context, int year, int month, int day, final PositiveOnClick listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // The max date is the current clock time, which rules out future days.
        datePicker.setMaxDate(System.currentTimeMillis());
        // The picker counts months from 0, so the 1-based month is shifted down; May arrives as 5
        // and is set as 4.
        datePicker.updateDate(year, month - 1, day);
        view.findViewById(R.id.txt_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // Shifts the month back up and pads each field, so year 2001, month index 0
                    // and day 7 give "2001-01-07"; Locale.US keeps the digits Western under any
                    // device locale.
                    listener.onPositiveClick(String.format(Locale.US, "%04d-%02d-%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            }
        });
        view.findViewById(R.id.txt_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        showAtBottom(dialog, view);
    }

    private static void showAtBottom(Dialog dialog, View view) {
        dialog.setContentView(view);
        // The attributes are copied from the window, changed and written back, which stretches the
        // dialog to full width, wraps its height and pins it to the bottom edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        // An outside tap cancels the dialog without calling any listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public interface OnItemClickListener {
        void onOneClick();

        void onTwoClick();
    }

    public interface PositiveOnClick {
        /**
         * @param dateStr 选中的日期，yyyy-MM-dd
         */
        void onPositiveClick(String dateStr);
    }
}
