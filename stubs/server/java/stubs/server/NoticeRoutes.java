package stubs.server;

import static stubs.server.BackendStandIn.fail;
import static stubs.server.BackendStandIn.o;
import static stubs.server.BackendStandIn.ok;
import static stubs.server.BackendStandIn.page;
import static stubs.server.UserRoutes.who;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.State.Msg;
import stubs.server.State.User;

/** Notices (praise, reply, follow, system) and private messages between users. */
final class NoticeRoutes {

    static final String[] TYPES = {"praise", "reply", "follow", "system"};

    private NoticeRoutes() {
    }

    private static boolean between(Msg m, int a, int b) {
        return m.from == a && m.to == b || m.from == b && m.to == a;
    }

    private static JsonObject message(State st, Msg m) {
        User from = st.user(m.from);
        return o("send_user_id", m.from, "receive_user_id", m.to, "resource_type", m.type, "content", m.content, "index", m.index,
                "user_nickname", from.nick, "user_photo", st.photo(from), "create_date", State.time(m.time), "read_status", m.read ? 1 : 0);
    }

    static void register(BackendStandIn s) {
        State st = s.state;
        s.on("GET", "notice/get_notify_summary/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            JsonObject counts = new JsonObject();
            for (String type : TYPES) {
                counts.addProperty(type, u == null ? 0 : u.notices.stream()
                        .filter(n -> n.get("type").getAsString().equals(type) && !n.get("read").getAsBoolean()).count());
            }
            return ok(counts);
        });
        s.on("GET", "notice/get_notify_summary/{user_id}/{type}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            String type = q.s("type", "all");
            List<JsonObject> list = u == null ? new ArrayList<>() : u.notices.stream()
                    .filter(n -> type.equals("all") || n.get("type").getAsString().equals(type)).collect(Collectors.toList());
            List<JsonObject> shown = page(list, q.i("page_number"), q.i("page_count"));
            List<JsonObject> answer = shown.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
            shown.forEach(n -> n.addProperty("read", true));
            return ok(answer);
        });
        s.on("GET", "notice/get_remind_list/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            long notices = u == null ? 0 : u.notices.stream().filter(n -> !n.get("read").getAsBoolean()).count();
            long messages = u == null ? 0 : st.messages.stream().filter(m -> m.to == u.id && !m.read).count();
            return ok(o("notice_count", notices, "message_count", messages, "total_count", notices + messages));
        });
        s.on("GET", "notice/get_send_status/{send_user_id}/{receive_user_id}", q -> {
            User from = who(st, q.i("send_user_id")), to = who(st, q.i("receive_user_id"));
            boolean blocked = from == null || to == null || to.black.contains(from.id) || from.black.contains(to.id);
            return ok(o("status", blocked ? 0 : 1, "can_chat", !blocked));
        });
        s.on("GET", "notice/get_notice_list/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            Map<Integer, Msg> last = new LinkedHashMap<>();
            if (u != null) {
                for (int i = st.messages.size() - 1; i >= 0; i--) {
                    Msg m = st.messages.get(i);
                    int other = m.from == u.id ? m.to : m.to == u.id ? m.from : 0;
                    if (other > 0 && !u.hiddenContacts.contains(other)) {
                        last.putIfAbsent(other, m);
                    }
                }
            }
            List<JsonObject> list = new ArrayList<>();
            last.forEach((other, m) -> {
                JsonObject j = st.userBrief(st.user(other), u);
                j.addProperty("contact_user_id", other);
                j.addProperty("last_message", m.content);
                j.addProperty("last_time", State.time(m.time));
                j.addProperty("unread_count", st.messages.stream().filter(x -> x.from == other && x.to == u.id && !x.read).count());
                list.add(j);
            });
            return ok(page(list, q.i("page_number"), q.i("page_count")));
        });
        s.on("GET", "notice/get_user_message_list/{user_id}/{contact_user_id}/{page_number}/{page_count}", q -> {
            int a = q.i("user_id"), b = q.i("contact_user_id");
            List<Msg> list = new ArrayList<>();
            for (int i = st.messages.size() - 1; i >= 0; i--) {
                if (between(st.messages.get(i), a, b)) {
                    list.add(st.messages.get(i));
                }
            }
            List<JsonObject> answer = page(list, q.i("page_number"), q.i("page_count")).stream().map(m -> message(st, m)).collect(Collectors.toList());
            list.stream().filter(m -> m.to == a).forEach(m -> m.read = true);
            return ok(answer);
        });
        s.on("POST", "notice/send_message", q -> {
            User from = who(st, q.i("send_user_id")), to = who(st, q.i("receive_user_id"));
            if (from == null || to == null || to.black.contains(from.id) || from.black.contains(to.id)) {
                return fail("30001", "This user does not take messages from you");
            }
            Msg m = new Msg();
            m.from = from.id;
            m.to = to.id;
            m.type = q.s("resource_type", "text");
            m.content = q.s("content", "");
            m.index = q.i("index");
            m.time = System.currentTimeMillis();
            st.messages.add(m);
            from.hiddenContacts.remove(to.id);
            to.hiddenContacts.remove(from.id);
            return ok(message(st, m));
        });
        s.on("POST", "notice/delete_contact_user", q -> {
            User u = who(st, q.i("user_id"));
            if (u != null) {
                u.hiddenContacts.add(q.i("contact_user_id"));
            }
            return ok(null);
        });
    }
}
