package cn.belrafen.cinema.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cn.belrafen.cinema.R;

/**
 * The spinner the base screens and pages show while a request runs. A tap beside it does not
 * close it; the back key does.
 */
class LoadingDialog extends Dialog {

    LoadingDialog(Context context) {
        // The transparent style leaves only the spinner visible.
        super(context, R.style.dialog_transparent_style);
        // The whole content is a bare ProgressBar created in code.
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
