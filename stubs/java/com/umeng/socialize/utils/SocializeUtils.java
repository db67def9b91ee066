/*
 * Stand-in for SocializeUtils of Umeng share (com.umeng.socialize.utils), which no registry
 * serves: shows and closes a dialog only when that can be done safely.
 */
package com.umeng.socialize.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public final class SocializeUtils {

    private SocializeUtils() {
    }

    /** Shows the dialog unless it is null, already showing or its activity is finishing. */
    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || activityGone(dialog)) {
            return;
        }
        dialog.show();
    }

    /** Closes the dialog if it is showing and its activity is still there. */
    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing() || activityGone(dialog)) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean activityGone(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
