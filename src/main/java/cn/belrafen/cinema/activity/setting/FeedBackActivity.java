/*
 * Collects feedback text, caps and counts it as it is typed, and submits it after local checks.
 * initView wires up the length filter, a watcher that updates the counter, and the button. submit
 * trims the text and requires it to be non-empty, the network to be up and a user id to be set. It
 * then disables the button and shows progress until the ObserverCallback answers.
 */
package cn.belrafen.cinema.activity.setting;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.FeedBack;
import cn.belrafen.cinema.entity.common.ResponseEntity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;

import com.belrafen.vcinemalibrary.utils.NetworkUtil;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;

/**
 * "I have something to say" of the settings: the user writes up to MAX_LENGTH characters and
 * sends them with RequestManager.add_feedback. A sent feedback closes the screen; a refused or
 * failed one keeps the text for another try.
 */
public class FeedBackActivity extends BaseTitleActivity {

    private static final int MAX_LENGTH = 200;

    private EditText contentEdit;
    private TextView countText;
    private Button submitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.feedback_title));
        contentEdit = findViewById(R.id.et_feedback_content);
        countText = findViewById(R.id.tv_feedback_count);
        submitButton = findViewById(R.id.btn_feedback_submit);
        // LengthFilter stops both typing and pasting past MAX_LENGTH, so the length shown never
        // exceeds it.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counted is of the untrimmed text, so spaces count here even though
                // submit trims them.
                showCount(s.length());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Called once before any typing so the counter shows zero of MAX_LENGTH from the start.
        showCount(0);
    }

    @Override
    public void initData() {
    }

    private void showCount(int length) {
        countText.setText(getString(R.string.feedback_count, length, MAX_LENGTH));
    }

    private void submit() {
        // Because of the trim, text of only spaces counts as empty and is refused.
        String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.showToast(R.string.feedback_empty, 2000);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(R.string.net_error_check_net, 2000);
            return;
        }
        // add_feedback sends nothing, and never answers, for a user who is not signed in.
        if (UserInfoGlobal.getInstance().getUserId() == 0) {
            ToastUtil.showToast(R.string.feedback_need_login, 2000);
            return;
        }
        hideSoftInput(contentEdit);
        FeedBack feedBack = new FeedBack();
        feedBack.feedback_content = content;
        // The button stays disabled while the request is pending, so a second tap cannot send
        // again. Each failure path below enables it again; success closes the screen instead.
        submitButton.setEnabled(false);
        showProgressDialog(this);
        RequestManager.add_feedback(feedBack, new ObserverCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                dismissProgressDialog();
                // error_code "0" is the only success. Any other code, or a null entity, goes to
                // onFailed, which shows the same failure toast and enables the button again.
                if (entity != null && "0".equals(entity.error_code)) {
                    ToastUtil.showToast(R.string.feedback_success, 2000);
                    finish();
                } else {
                    // error_info is passed, but onFailed above does not show it.
                    onFailed(entity == null ? null : entity.error_info);
                }
            }

            @Override
            public void onFailed(String message) {
                dismissProgressDialog();
                submitButton.setEnabled(true);
                ToastUtil.showToast(R.string.feedback_failed, 2000);
            }

            @Override
            public void onNetError(String message) {
                // The base handling runs first; then this screen clears its waiting state as
                // onFailed does, but shows the network toast instead.
                super.onNetError(message);
                dismissProgressDialog();
                submitButton.setEnabled(true);
                ToastUtil.showToast(R.string.net_error_check_net, 2000);
            }
        });
    }
}
