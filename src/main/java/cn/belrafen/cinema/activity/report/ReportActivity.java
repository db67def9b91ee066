/*
 * initView builds one radio button per entry of social_report_reasons, giving each the id index +
 * 1. onRightClick reads the checked id back and uses it to take both the reason number and the
 * reason text from that same array. It then builds the report body from these, the intent extras
 * and the current user id. A progress dialog covers the request, and both callbacks close it.
 */
package cn.belrafen.cinema.activity.report;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.report.GetReportBody;
import cn.belrafen.cinema.entity.report.ReportResult;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;

import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * 举报: reports the review (COMMENT_REPORT_TYPE 1, the default) or reply (2) COMMENT_REPORT_ID
 * written by COMMENT_REPORT_USER_NAME. The user picks a reason, may add some words, and sends the
 * report with the title bar's right button; the screen closes once the backend has it.
 */
public class ReportActivity extends BaseTitleActivity {

    private RadioGroup reasonGroup;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.social_report_title));
        setRightText(R.string.social_report_submit);
        ((TextView) findViewById(R.id.tv_report_user)).setText(getString(R.string.social_report_user,
                getIntent().getStringExtra("COMMENT_REPORT_USER_NAME")));
        reasonGroup = findViewById(R.id.rg_report_reason);
        contentEdit = findViewById(R.id.et_report_content);
        String[] reasons = getResources().getStringArray(R.array.social_report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked;
            // with ids 1 to n, checked id 3 maps back to reasons[2].
            button.setId(i + 1);
            button.setText(reasons[i]);
            button.setTextColor(getResources().getColor(R.color.color_efefef));
            reasonGroup.addView(button);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onRightClick() {
        int reason = reasonGroup.getCheckedRadioButtonId();
        // A value of zero or less means no reason is chosen: the toast shows and nothing is sent.
        if (reason <= 0) {
            ToastUtil.showToast(R.string.social_report_choose_reason, 2000);
            return;
        }
        GetReportBody body = new GetReportBody();
        body.comment_id = getIntent().getStringExtra("COMMENT_REPORT_ID");
        // When the extra is missing, the report is sent as type 1.
        body.type = getIntent().getIntExtra("COMMENT_REPORT_TYPE", 1);
        body.user_id = UserInfoGlobal.getInstance().getUserId();
        body.inform_type = reason;
        // The array is read again here, so the index is reason - 1, matching the ids built in
        // initView; for example, id 1 gives reasons[0].
        body.inform_reason = getResources().getStringArray(R.array.social_report_reasons)[reason - 1];
        // Trimmed before sending; with no text entered, an empty string is sent.
        body.inform_content = contentEdit.getText().toString().trim();
        showProgressDialog(this);
        RequestManager.inform_criticism(body, new FailCallback<ReportResult>() {
            @Override
            public void onSuccess(ReportResult result) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.social_report_done, 2000);
                // The screen closes only on success; on failure it stays open with the chosen
                // reason and text intact, so the user can send again.
                finish();
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(R.string.social_action_failed, 2000);
            }
        });
    }
}
