/*
 * Stand-in for JDPayAuthor of the JD pay SDK (com.jdpaysdk.author), which no registry serves. The
 * pay service is not rebuilt: author() opens JDPayResultActivity, which answers the calling
 * activity at once, as JD pay answers, with result code 1024 and a "jdpay_Result" of
 * {"payStatus":"JDP_PAY_CANCEL"}: nothing is ever paid.
 */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {

    public static final int RESULT_CODE = 1024;
    static final int REQUEST_CODE = 1024;

    public void author(Activity activity, String orderId, String merchant, String appId, String signData) {
        activity.startActivityForResult(new Intent(activity, JDPayResultActivity.class), REQUEST_CODE);
    }
}
