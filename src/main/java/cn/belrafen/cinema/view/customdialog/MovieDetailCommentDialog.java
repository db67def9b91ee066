/*
 * Builds its input row in onCreate, so the row exists only from the first show; a hint name set
 * earlier is held in a field and applied then. Send forwards the current text without closing or
 * clearing anything. Back tells the listener and then closes the dialog through the default
 * handling.
 */
package cn.belrafen.cinema.view.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrafen.cinema.R;

/**
 * 回复评论的输入框，贴在屏幕底部并弹出键盘。"发送" hands the typed text to the listener, which
 * checks it and closes the dialog once the reply goes out.
 */
public class MovieDetailCommentDialog extends Dialog {

    private Context context;
    /**
     * Stored so that a hint set before the views exist still reaches the field when onCreate runs.
     */
    private String hintName;
    private EditText commentEdit;
    private OnSendCommentClickListener sendCommentClickListener;

    public MovieDetailCommentDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_movie_detail_comment, null);
        setContentView(view);
        commentEdit = (EditText) view.findViewById(R.id.edit_comment_reply);
        applyHint();
        TextView sendButton = (TextView) view.findViewById(R.id.btn_comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendCommentClickListener != null) {
                    // Passes the raw text, which may be empty; the field is not cleared
                    // afterwards.
                    sendCommentClickListener.onSendCommentClick(commentEdit.getText().toString());
                }
            }
        });
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // Keeps the keyboard up on open and resizes the window for it, so the bottom-pinned row
        // sits above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus sends typed keys into the reply field.
        commentEdit.requestFocus();
    }

    /**
     * @param userName 被回复的用户名，显示为"回复 userName："
     */
    public void setHintText(String userName) {
        this.hintName = userName;
        applyHint();
    }

    private void applyHint() {
        if (commentEdit != null) {
            // Does nothing before onCreate; a null name fills the format as an empty string.
            commentEdit.setHint(context.getResources().getString(R.string.comment_dialog_reply_hint, hintName == null ? "" : hintName));
        }
    }

    public void setOnSendCommentClickListener(OnSendCommentClickListener listener) {
        this.sendCommentClickListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (sendCommentClickListener != null) {
            sendCommentClickListener.onBackClick();
        }
        // The listener runs first, then the default back handling cancels the dialog.
        super.onBackPressed();
    }

    public interface OnSendCommentClickListener {
        void onSendCommentClick(String content);

        void onBackClick();
    }
}
