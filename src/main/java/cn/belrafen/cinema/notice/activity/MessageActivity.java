/*
 * Lists the signed-in user's chats, or one kind of notice, in a paged list built on
 * BasePageListActivity. The field kind picks the list: the tabs set it through showKind, which
 * clears the rows and reloads, and loadPage reads it to choose the request. Rows of both kinds
 * share one adapter typed as Serializable, and their class tells them apart when they are drawn,
 * tapped or deleted. The unread counts on the notice tabs are fetched on each resume, on each
 * notice page loaded and on each notice from MessageObserved; a notice also reloads the first
 * page.
 */
package cn.belrafen.cinema.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.belrafen.cinema.R;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.network.ObserverCallback;
import cn.belrafen.cinema.network.RequestManager;
import cn.belrafen.cinema.notice.bean.RecentlyChatListBean;
import cn.belrafen.cinema.notice.bean.SystemNoticeListBean;
import cn.belrafen.cinema.notice.bean.SystemUnreadNoticeBean;
import cn.belrafen.cinema.user.activity.BasePageListActivity;
import cn.belrafen.cinema.utils.glide.GlideUtils;

import com.belrafen.vcinemalibrary.notice.bean.ChatUser;
import com.belrafen.vcinemalibrary.notice.bean.DeleteRecentlyChatBean;
import com.belrafen.vcinemalibrary.notice.bean.NoticeBean;
import com.belrafen.vcinemalibrary.notice.observed.MessageObserved;
import com.belrafen.vcinemalibrary.notice.observer.MessageObserver;
import com.belrafen.vcinemalibrary.utils.UserInfoGlobal;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the signed-in user's chats and notices. The tabs on top choose the list: the chats (the
 * default; a tap opens ChatActivity with the other user, the delete button takes the chat off the
 * list), or the notices of one kind, praise, reply, follow or system (a tap opens the profile of
 * the user a notice came from). The notice tabs show how many of their notices are unread; a new
 * notice (MessageObserved) loads the counts and the list again.
 */
public class MessageActivity extends BasePageListActivity<Serializable> implements MessageObserver {

    /** The list shown: "chat", or a kind of notice. */
    private String kind = "chat";

    /**
     * The three arrays run in parallel: index i gives a notice kind, its tab and its count view,
     * in the order praise, reply, follow, system.
     */
    private static final String[] NOTICE_KINDS = {"praise", "reply", "follow", "system"};
    private static final int[] TAB_IDS = {R.id.tv_tab_praise, R.id.tv_tab_reply, R.id.tv_tab_follow, R.id.tv_tab_system};
    private static final int[] COUNT_IDS = {R.id.tv_count_praise, R.id.tv_count_reply, R.id.tv_count_follow, R.id.tv_count_system};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected int getEmptyViewTip() {
        return R.string.social_message_empty;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.social_message));
        findViewById(R.id.tv_tab_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKind("chat");
            }
        });
        // noticeKind is copied on each pass, so each tab's listener keeps its own kind.
        for (int i = 0; i < NOTICE_KINDS.length; i++) {
            final String noticeKind = NOTICE_KINDS[i];
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKind(noticeKind);
                }
            });
        }
        // This matches the starting kind, chat.
        findViewById(R.id.tv_tab_chat).setSelected(true);
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with the removal in onDestroy.
        MessageObserved.getInstance().add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are fetched each time the screen comes back, for example after reading a
        // chat, and not only at start.
        loadUnreadCounts();
    }

    @Override
    protected void onDestroy() {
        MessageObserved.getInstance().remove(this);
        super.onDestroy();
    }

    private void showKind(String newKind) {
        // kind is set first because loadPage, run by the reload, reads it to choose the request.
        kind = newKind;
        findViewById(R.id.tv_tab_chat).setSelected(kind.equals("chat"));
        for (int i = 0; i < NOTICE_KINDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(kind.equals(NOTICE_KINDS[i]));
        }
        stateView.showContent();
        // The rows of the previous kind are cleared at once, so they are not shown or tapped while
        // the new kind loads.
        adapter.setNewData(null);
        reload();
    }

    @Override
    protected BaseQuickAdapter<Serializable, BaseViewHolder> createAdapter() {
        MessageAdapter messageAdapter = new MessageAdapter();
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap reads the row from the activity's adapter, where chat rows and notice rows
                // can both sit.
                openItem(MessageActivity.this.adapter.getData().get(position));
            }
        });
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Serializable item = MessageActivity.this.adapter.getData().get(position);
                // Only chat rows can be deleted; their delete button is the only child view given
                // a click listener, and it is hidden on notice rows.
                if (item instanceof RecentlyChatListBean.ContentBean) {
                    showProgressDialog(MessageActivity.this);
                    // The call hands its parameters on as user_id, contact_user_id.
                    RequestManager.delete_contact_user(UserInfoGlobal.getInstance().getUserId(),
                            ((RecentlyChatListBean.ContentBean) item).getUser_id(), new RemoveCallback<DeleteRecentlyChatBean>(item));
                }
            }
        });
        return messageAdapter;
    }

    private void openItem(Serializable item) {
        if (item instanceof RecentlyChatListBean.ContentBean) {
            Bundle bundle = new Bundle();
            // The chat row is passed on as the ChatUser that ChatActivity reads under the same
            // key, so this cast needs chat rows to be ChatUsers.
            bundle.putSerializable("MESSAGE_CHAT_USER", (ChatUser) item);
            startActivity(new Intent(this, ChatActivity.class).putExtra("MESSAGE_CHAT_USER_BUNDLE", bundle));
        } else {
            SystemNoticeListBean.ContentBean notice = (SystemNoticeListBean.ContentBean) item;
            // A notice opens a profile only when it comes from a user with a positive id and is
            // not of the system kind; tapping any other notice does nothing.
            if (notice.getFrom_user_id() > 0 && !"system".equals(notice.getType())) {
                startActivity(new Intent(this, FriendsInfoActivity.class).putExtra("COMMENT_USER_ID", notice.getFrom_user_id()));
            }
        }
    }

    @Override
    protected void loadPage(int page) {
        int userId = UserInfoGlobal.getInstance().getUserId();
        // The chat list and the notice lists come from different requests, but both are paged with
        // the same page size.
        if (kind.equals("chat")) {
            RequestManager.get_notice_list(userId, page, PAGE_SIZE, new PageCallback<RecentlyChatListBean>() {
                @Override
                protected List<Serializable> listOf(RecentlyChatListBean entity) {
                    // The rows are copied into a Serializable list so both kinds fit the one
                    // adapter; a missing list is handed on as null.
                    return entity.getContent() == null ? null : new ArrayList<Serializable>(entity.getContent());
                }
            });
        } else {
            // The second parameter is the kind of notice.
            RequestManager.get_notify_summary(userId, kind, page, PAGE_SIZE, new PageCallback<SystemNoticeListBean>() {
                @Override
                protected List<Serializable> listOf(SystemNoticeListBean entity) {
                    // the notices shown are read now
                    loadUnreadCounts();
                    // This runs each time a notice page is turned into rows, so the tab counts
                    // follow every load.
                    return entity.getContent() == null ? null : new ArrayList<Serializable>(entity.getContent());
                }
            });
        }
    }

    /** Shows on each notice tab how many of its notices are unread. */
    private void loadUnreadCounts() {
        RequestManager.get_notify_summary(new ObserverCallback<SystemUnreadNoticeBean>() {
            @Override
            public void onSuccess(SystemUnreadNoticeBean result) {
                // A missing answer leaves the counts as they are shown, and a failed request does
                // the same.
                if (result == null || result.getContent() == null) {
                    return;
                }
                SystemUnreadNoticeBean.ContentBean counts = result.getContent();
                // The order must match COUNT_IDS. Example: praise 3, reply 0, follow 0 and system
                // 1 show 3 on the praise tab and 1 on the system tab, and hide the other two
                // counts.
                int[] values = {counts.getPraise(), counts.getReply(), counts.getFollow(), counts.getSystem()};
                for (int i = 0; i < values.length; i++) {
                    TextView countView = findViewById(COUNT_IDS[i]);
                    countView.setText(String.valueOf(values[i]));
                    countView.setVisibility(values[i] > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    /** A notice came: the counts and the list shown are loaded again. */
    @Override
    public void receiveMessage(NoticeBean message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Moved to the main thread because views are touched; a screen that is finishing
                // is skipped.
                if (!isFinishing()) {
                    loadUnreadCounts();
                    // The first page of the current kind is loaded again so that new chats or
                    // notices appear; page is reset first for the paging that follows.
                    page = 0;
                    loadPage(page);
                }
            }
        });
    }

    /**
     * A row of the list: a chat (the other user, the last message, its time and the number of
     * unread messages, with a delete button) or a notice (the user it came from, its text and
     * time, and a mark while unread).
     */
    static class MessageAdapter extends BaseQuickAdapter<Serializable, BaseViewHolder> {

        MessageAdapter() {
            super(R.layout.item_message);
        }

        @Override
        protected void convert(BaseViewHolder helper, Serializable item) {
            String photo, name, text, time;
            int badge;
            // A row is a chat only when it is a chat row; anything else is taken as a notice.
            boolean chat = item instanceof RecentlyChatListBean.ContentBean;
            if (chat) {
                RecentlyChatListBean.ContentBean row = (RecentlyChatListBean.ContentBean) item;
                photo = row.getUser_photo();
                name = row.getUser_nickname();
                text = row.getLast_message();
                time = row.getLast_time();
                badge = row.getUnread_count();
            } else {
                SystemNoticeListBean.ContentBean row = (SystemNoticeListBean.ContentBean) item;
                photo = row.getFrom_user_photo();
                name = row.getFrom_user_name();
                text = row.getContent();
                time = row.getCreate_date();
                // A notice counts as one unread item until it is read.
                badge = row.isRead() ? 0 : 1;
            }
            GlideUtils.loadCircleImageView(mContext, photo, helper.getView(R.id.img_user_header),
                    R.drawable.userphoto_login, R.drawable.userphoto_login);
            helper.setText(R.id.tv_name, name)
                    .setText(R.id.tv_content, text)
                    .setText(R.id.tv_time, time);
            TextView badgeView = helper.getView(R.id.tv_unread);
            badgeView.setVisibility(badge > 0 ? View.VISIBLE : View.GONE);
            // Example: a chat with 5 unread messages shows 5, and an unread notice shows an empty
            // mark; a read notice, or a chat with 0 unread, hides the badge.
            badgeView.setText(chat ? String.valueOf(badge) : "");
            helper.getView(R.id.tv_delete).setVisibility(chat ? View.VISIBLE : View.GONE);
            // The delete listener is set on every row, but the button is hidden on notice rows, so
            // only chat rows send it.
            helper.addOnClickListener(R.id.tv_delete);
        }
    }
}
