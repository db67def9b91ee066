/*
 * Shows and sends the private messages between the signed-in user and one other user. initView
 * reads the other user from the intent and builds the list and the input; initData registers with
 * MessageObserved, asks whether chatting is allowed and loads the first page. loadMessages and the
 * shared page counter walk back through the history: each successful load puts an older page in
 * front and counts page up, while a new notice sets page to 0 and replaces the list with the
 * latest messages. sendMessage adds the message the backend returns at the end.
 */
package cn.belrafen.cinema.notice.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.base.BaseTitleActivity;
import cn.belrafen.cinema.entity.user.UserInfo;
import cn.belrafen.cinema.network.FailCallback;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.utils.ToastUtil;
import cn.belrafen.cinema.utils.glide.GlideUtils;
import cn.belrafen.cinema.utils.singleton.LoginUserManager;

import com.belrafen.vcinemalibrary.notice.bean.CanChatBean;
import com.belrafen.vcinemalibrary.notice.bean.ChatMessageListBean;
import com.belrafen.vcinemalibrary.notice.bean.ChatUser;
import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.bean.SendMessageResult;
import com.belrafen.vcinemalibrary.notice.observed.MessageObserved;
import com.belrafen.vcinemalibrary.notice.observer.MessageObserver;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 私信: the messages between the signed-in user and the user MESSAGE_CHAT_USER (a ChatUser in the
 * bundle MESSAGE_CHAT_USER_BUNDLE), the latest at the bottom; pulling down loads older ones. The
 * user writes and sends messages below, unless one of the two has blocked the other. A new notice
 * (MessageObserved) loads the latest messages again.
 */
public class ChatActivity extends BaseTitleActivity implements MessageObserver {

    /**
     * A page that comes back with fewer rows than this is taken as the oldest one, and it turns
     * pull-down off.
     */
    private static final int PAGE_SIZE = 20;

    private ChatUser chatUser;
    private int userId;
    /**
     * The next page to ask for, where 0 is the latest messages. It is counted up only after a
     * successful load, so a failed pull asks for the same page again.
     */
    private int page = 0;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChatAdapter adapter;
    private EditText messageEdit;
    private TextView sendButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("MESSAGE_CHAT_USER_BUNDLE");
        chatUser = bundle == null ? null : (ChatUser) bundle.getSerializable("MESSAGE_CHAT_USER");
        // Without the other user there is nothing to show, so the screen closes before any view is
        // looked up.
        if (chatUser == null) {
            finish();
            return;
        }
        // Compared with each message's sender id to put the row on the right or the left.
        userId = UserInfoGlobal.getInstance().getUserId();
        setTitle(chatUser.getUser_nickname());

        refreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-down is used, and it fetches older messages; load-more stays off and its
        // handler does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadMessages();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short conversation sits next to the input and the newest
        // message is lowest.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        UserInfo me = LoginUserManager.getInstance().getUserInfo();
        // When no user info is stored, the own photo passed here is null.
        adapter = new ChatAdapter(userId, me == null ? null : me.user_photo, chatUser.getUser_photo());
        recyclerView.setAdapter(adapter);

        messageEdit = findViewById(R.id.et_message);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    public void initData() {
        // chatUser is null when initView has closed the screen; this check keeps the observer
        // registration and the requests from running then.
        if (chatUser == null) {
            return;
        }
        // Undone in onDestroy; between the two, every notice reloads the latest messages.
        MessageObserved.getInstance().add(this);
        checkCanChat();
        // loadMessages' callback closes the dialog, on success and on failure alike.
        showProgressDialog(this);
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        MessageObserved.getInstance().remove(this);
        super.onDestroy();
    }

    /** Turns the input off when one of the two has blocked the other. */
    private void checkCanChat() {
        RequestManager.get_send_status(userId, chatUser.getUser_id(), new ObserverCallback<CanChatBean>() {
            @Override
            public void onSuccess(CanChatBean result) {
                // Only an explicit false turns the input off; a missing answer or a failed request
                // leaves it on.
                if (result != null && result.getContent() != null && !result.getContent().isCan_chat()) {
                    messageEdit.setEnabled(false);
                    messageEdit.setHint(R.string.social_chat_refused);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /** Loads the next older page (the first: the latest messages) and puts it above the others. */
    private void loadMessages() {
        // The call's parameters reach the path in the order user_id, contact_user_id,
        // page_number, page_count.
        RequestManager.get_user_message_list(userId, chatUser.getUser_id(), page, PAGE_SIZE, new FailCallback<ChatMessageListBean>() {
            @Override
            public void onSuccess(ChatMessageListBean result) {
                dismissProgressDialog();
                refreshLayout.finishRefresh();
                // The copy lets the rows be reversed without changing the answer's own list, and a
                // missing answer becomes an empty page.
                List<ChatMessageListBean.ContentBean> older = result == null || result.getContent() == null
                        ? new ArrayList<ChatMessageListBean.ContentBean>() : new ArrayList<>(result.getContent());
                // the backend gives the latest first
                Collections.reverse(older);
                // Page 0 replaces every row and scrolls to the newest one; later pages go in front
                // of the rows already shown, oldest first, and the list does not scroll.
                if (page == 0) {
                    adapter.setNewData(older);
                    scrollToLatest();
                } else {
                    adapter.getData().addAll(0, older);
                    adapter.notifyDataSetChanged();
                }
                // Example: a first load of 20 rows leaves pull-down on and sets page to 1; a
                // second load of 7 rows goes above them, turns pull-down off and sets page to 2.
                refreshLayout.setEnableRefresh(older.size() >= PAGE_SIZE);
                page++;
            }

            @Override
            public void onFail(String message) {
                dismissProgressDialog();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void sendMessage() {
        final String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The button stays off until the request ends, so a second tap cannot send the same text
        // twice; both callbacks turn it back on.
        sendButton.setEnabled(false);
        // The call hands its parameters on in the order send_user_id, receive_user_id,
        // resource_type, content, index.
        RequestManager.send_message(userId, chatUser.getUser_id(), "text", text, adapter.getData().size(), new FailCallback<SendMessageResult>() {
            @Override
            public void onSuccess(SendMessageResult result) {
                sendButton.setEnabled(true);
                // An answer without content is taken as a refusal: the text stays in the input and
                // the refusal message is shown.
                if (result == null || result.getContent() == null) {
                    ToastUtil.showToast(R.string.social_chat_refused, 2000);
                    return;
                }
                messageEdit.setText("");
                // The message the backend returns goes at the end, which is the newest place, and
                // the list scrolls to it.
                adapter.addData(Collections.singletonList(result.getContent()));
                scrollToLatest();
            }

            @Override
            public void onFail(String message) {
                sendButton.setEnabled(true);
                ToastUtil.showToast(R.string.social_action_failed, 2000);
            }
        });
    }

    private void scrollToLatest() {
        // Guards the empty list, where position -1 would otherwise be asked for.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** A notice came (it may be a new message): the latest messages are loaded again. */
    @Override
    public void receiveMessage(NoticeBean message) {
        // The reload touches the views and the adapter, so it is moved to the main thread; a
        // screen that is already finishing is skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Going back to page 0 replaces the whole list with the latest page, which
                    // drops the older pages loaded by pulling down; paging back then starts again
                    // from the top.
                    page = 0;
                    loadMessages();
                }
            }
        });
    }

    /** A message row: the signed-in user's own on the right, the other's on the left. */
    static class ChatAdapter extends BaseQuickAdapter<ChatMessageListBean.ContentBean, BaseViewHolder> {

        private final int userId;
        private final String myPhoto;
        private final String otherPhoto;

        ChatAdapter(int userId, String myPhoto, String otherPhoto) {
            super(R.layout.item_chat_message);
            this.userId = userId;
            this.myPhoto = myPhoto;
            this.otherPhoto = otherPhoto;
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMessageListBean.ContentBean item) {
            // A row is the user's own when its sender is the signed-in user; only one of the two
            // layouts is shown, with that side's text and photo.
            boolean mine = item.getSend_user_id() == userId;
            helper.setText(R.id.tv_time, item.getCreate_date());
            helper.getView(R.id.ll_mine).setVisibility(mine ? View.VISIBLE : View.GONE);
            helper.getView(R.id.ll_other).setVisibility(mine ? View.GONE : View.VISIBLE);
            if (mine) {
                helper.setText(R.id.tv_mine_message, item.getContent());
                GlideUtils.loadCircleImageView(mContext, myPhoto, helper.getView(R.id.img_mine_header),
                        R.drawable.userphoto_login, R.drawable.userphoto_login);
            } else {
                helper.setText(R.id.tv_other_message, item.getContent());
                GlideUtils.loadCircleImageView(mContext, otherPhoto, helper.getView(R.id.img_other_header),
                        R.drawable.userphoto_login, R.drawable.userphoto_login);
            }
        }
    }
}
