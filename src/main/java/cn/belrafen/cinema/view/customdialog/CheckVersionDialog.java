/*
 * Builds an update prompt whose behaviour depends on the app info's force flag: the message,
 * whether the later button shows, and whether update and back close the dialog. The views are made
 * in onCreate, on first show. Each button reports to an optional listener after any dismiss.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.entity.AppInfo;

/**
 * 新版本提示框。A forced update (isForceUpdate 1) offers no "later" button, stays open after
 * "update" and is not closed by the back key; an optional one closes on either button and on back.
 */
public class CheckVersionDialog extends Dialog {

    private Context context;
    /**
     * May be null, which is treated as an optional update.
     */
    private AppInfo appInfo;
    private ClickListenerInterface clickListener;

    public CheckVersionDialog(Context context, AppInfo appInfo) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Read on every click rather than cached, so it follows the flag on the appInfo object at that
     * moment.
     */
    private boolean isForceUpdate() {
        return appInfo != null && appInfo.isForceUpdate == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_version, null);
        setContentView(view);
        TextView messageText = (TextView) view.findViewById(R.id.txt_version_message);
        TextView updateButton = (TextView) view.findViewById(R.id.btn_version_update);
        TextView waitButton = (TextView) view.findViewById(R.id.btn_version_wait);
        messageText.setText(isForceUpdate() ? R.string.check_version_force_message : R.string.check_version_message);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isForceUpdate()) {
                    // An optional prompt closes before onContinue runs; a forced one stays
                    // showing.
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onContinue();
                }
            }
        });
        if (isForceUpdate()) {
            // Hidden rather than removed, so the layout keeps the view but a forced prompt offers
            // no way to defer.
            waitButton.setVisibility(View.GONE);
        } else {
            waitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onWait();
                    }
                }
            });
        }
        // Outside taps close neither kind; for a forced prompt, nothing in this class closes it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (!isForceUpdate()) {
            dismiss();
        }
        if (clickListener != null) {
            // Runs on every back press, so for a forced update the host hears of it while the
            // prompt stays up.
            clickListener.onBackKey();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        /**
         * 立即更新
         */
        void onContinue();

        /**
         * 以后再说
         */
        void onWait();

        void onBackKey();
    }
}
