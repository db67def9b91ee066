package cn.belrafen.cinema.notice.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.belrafen.cinema.AppTestSupport;
import cn.belrafen.cinema.R;
import cn.belrafen.cinema.SignedInAppTest;
import cn.belrafen.cinema.activity.FriendsInfoActivity;
import cn.belrafen.cinema.activity.main.MainActivity;
import cn.belrafen.cinema.activity.main.fragment.self.New_SelfPageFragment;

import static cn.belrafen.cinema.Gestures.find;
import static cn.belrafen.cinema.Gestures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ann's messages: the notices of what Bo did to her reviews, and a chat with him. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends SignedInAppTest {

    private static final String MESSAGE = "Want to watch it again?";

    @Override
    protected String phone() {
        // Ann's phone; she is the user signed in for these tests.
        return "13800000001";
    }

    /**
     * Bo replies to one of Ann's reviews and likes another (on his device); her messages count one
     * unread like and one reply, the reply tab lists his reply; from it his page opens, and the
     * message she sends him shows in the chat and, kept by the backend, in her chat list.
     */
    @Test
    public void noticesListAndAChatMessageIsSent() throws Exception {
        // Posted straight to the backend as user 2, Bo, as his device would, before Ann opens her
        // messages.
        app.post("criticism/add_or_del_review", "{\"type\":1,\"comment_id\":\"c3\",\"user_id\":2,\"response_content\":\"Loved the ending too.\"}");
        app.post("criticism/like_criticism", "{\"type\":1,\"movie_comment_id\":\"c5\",\"praise_user_id\":2}");

        main.findViewById(R.id.layout_4).performClick();
        find(app.untilPage(main, New_SelfPageFragment.class), R.id.img_message).performClick();
        MessageActivity messages = app.untilFront(MessageActivity.class);
        assertNotNull(messages);
        final TextView replies = messages.findViewById(R.id.tv_count_reply);
        // The counts load after the screen opens; once the reply count came, the like count is
        // checked with it.
        assertTrue(app.until(() -> replies.isShown() && "1".equals(replies.getText().toString())));
        assertEquals("1", ((TextView) messages.findViewById(R.id.tv_count_praise)).getText().toString());

        messages.findViewById(R.id.tv_tab_reply).performClick();
        View list = messages.findViewById(R.id.recyclerView);
        // Row texts are joined with " | ", so "Bo | " is a row starting with his name.
        assertTrue(app.untilText(list, "Bo | "));
        assertTrue(AppTestSupport.text(list).contains("Loved the ending too."));
        row(find(list, R.id.tv_content)).performClick();

        final FriendsInfoActivity bo = app.untilFront(FriendsInfoActivity.class);
        final TextView send = bo.findViewById(R.id.tv_send_message);
        // the button takes taps once the black-list state came (the screen's own listener holds its place till then)
        assertTrue(app.until(() -> shadowOf(send).getOnClickListener() != bo));
        assertEquals("发消息", send.getText().toString());
        send.performClick();
        ChatActivity chat = app.untilFront(ChatActivity.class);
        assertNotNull(chat);
        // the loading spinner covers the chat until its messages came
        assertTrue(app.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        ((EditText) chat.findViewById(R.id.et_message)).setText(MESSAGE);
        chat.findViewById(R.id.tv_send).performClick();
        assertTrue(app.untilText(chat.findViewById(R.id.recyclerView), MESSAGE));

        // Backing out of the chat and Bo's page must return to the same MessageActivity, not a new
        // one.
        chat.onBackPressed();
        bo.onBackPressed();
        assertTrue(app.untilFront(MessageActivity.class) == messages);
        messages.findViewById(R.id.tv_tab_chat).performClick();
        // The chat list is loaded from the backend, so the message shows there only if the backend
        // kept it.
        assertTrue(app.untilText(list, MESSAGE));
        assertTrue(AppTestSupport.text(list).startsWith("Bo | "));
    }
}
