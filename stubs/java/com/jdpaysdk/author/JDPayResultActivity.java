/*
 * Part of the stand-in for the JD pay SDK (com.jdpaysdk.author), which no registry serves: the
 * screen JDPayAuthor opens. It shows nothing and finishes at once with the unpaid answer.
 */
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class JDPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(JDPayAuthor.RESULT_CODE, new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_CANCEL\"}"));
        finish();
    }
}
