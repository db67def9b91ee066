/*
 * Registers handlers on BackendStandIn for reviews, replies, praise, shares, reports, the review
 * lobby, a user's film lists, the end-of-trailer review and comment picture upload, and answers
 * each of them from the in-memory State that register captures from s.state when it runs. A
 * handler reads its fields through Q, changes State's maps and lists in place, and wraps its
 * result with ok or fail. The add and delete routes for reviews and replies give their outcome
 * codes (ADDED, DELETED, NOT_FOUND, NOT_OWN) inside an ok body rather than as a failure. New ids
 * come from st.newId, and times come from System.currentTimeMillis.
 */
package stubs.server;

import static stubs.server.BackendStandIn.fail;
import static stubs.server.BackendStandIn.o;
import static stubs.server.BackendStandIn.ok;
import static stubs.server.BackendStandIn.page;
import static stubs.server.UserRoutes.sender;
import static stubs.server.UserRoutes.who;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.BackendStandIn.Q;
import stubs.server.State.Comment;
import stubs.server.State.Movie;
import stubs.server.State.Reply;
import stubs.server.State.User;

/**
 * Film reviews (criticism) and their replies, likes, shares and reports. Content codes, as the app
 * reads them: 3000 added, 3003 deleted, 3004 not found, 3005 not one's own.
 */
final class CommentRoutes {

    static final int ADDED = 3000, DELETED = 3003, NOT_FOUND = 3004, NOT_OWN = 3005;

    private CommentRoutes() {
    }

    /** The kinds of a user's films: id, name, the setting that shows them to others. */
    private static final String[][] MOVIE_KINDS = {{"collection", "Favorites", "collection"}, {"like", "Liked", "like"},
            {"play_record", "Watched", "history"}};

    /** The films of one kind of a user's, the latest first. */
    private static List<Movie> userMovies(State st, User u, String kind) {
        List<Integer> ids = new ArrayList<>(kind.equals("collection") ? u.favorites.keySet() : kind.equals("like")
                ? u.likes.entrySet().stream().filter(e -> e.getValue() == 1).map(java.util.Map.Entry::getKey).collect(Collectors.toList())
                : u.history.keySet());
        java.util.Collections.reverse(ids);
        return ids.stream().map(st.movies::get).filter(m -> m != null).collect(Collectors.toList());
    }

    private static List<Comment> newestFirst(State st) {
        return st.comments.values().stream().sorted(Comparator.comparingLong((Comment c) -> c.time).reversed()).collect(Collectors.toList());
    }

    static void register(BackendStandIn s) {
        State st = s.state;
        s.on("POST", "criticism/get_criticism_by_movie", q -> {
            User me = sender(st, q, "user_id");
            int movie = q.i("movie_id");
            List<Comment> all = newestFirst(st).stream().filter(c -> c.movie == movie).collect(Collectors.toList());
            List<JsonObject> splendid = all.stream().filter(c -> c.splendid).map(c -> st.comment(c, me)).collect(Collectors.toList());
            List<Comment> normal = all.stream().filter(c -> !c.splendid).collect(Collectors.toList());
            int p = q.i("page_number");
            return ok(o("criticism_number_str", String.valueOf(all.size()), "splendid_list", p == 0 ? splendid : new ArrayList<>(),
                    "normal_list", page(normal, p, q.i("page_count")).stream().map(c -> st.comment(c, me)).collect(Collectors.toList())));
        });
        s.on("POST", "criticism/get_comment_by_comment_id", q -> {
            Comment c = st.comments.get(q.s("comment_id", ""));
            return c == null ? fail(String.valueOf(NOT_FOUND), "The review was deleted") : ok(st.comment(c, sender(st, q, "user_id")));
        });
        s.on("POST", "criticism/get_criticism_detail", q -> {
            Comment c = st.comments.get(q.s("comment_id", ""));
            User me = sender(st, q, "user_id");
            List<Reply> replies = c == null ? new ArrayList<>() : c.replies;
            return ok(page(replies, q.i("page_number"), q.i("page_count")).stream().map(r -> st.reply(r, me)).collect(Collectors.toList()));
        });
        s.on("POST", "criticism/add_or_del_content", q -> {
            User me = sender(st, q, "user_id");
            if (q.i("type") == 2) {
                Comment c = st.comments.get(q.s("_id", ""));
                if (c == null) {
                    return ok(o("code", NOT_FOUND));
                }
                if (me == null || me.id != c.user) {
                    return ok(o("code", NOT_OWN));
                }
                st.comments.remove(c.id);
                return ok(o("code", DELETED));
            }
            Movie m = st.movies.get(q.i("movie_id"));
            String text = q.s("comment_content", q.s("content", "")).trim();
            if (me == null || m == null || text.isEmpty()) {
                return fail("400", "A review needs a user, a film and some text");
            }
            Comment c = new Comment();
            c.id = st.newId("c");
            c.user = me.id;
            c.movie = m.id;
            c.text = text;
            c.time = System.currentTimeMillis();
            JsonElement images = q.body().get("images_url");
            if (images != null && images.isJsonArray()) {
                images.getAsJsonArray().forEach(i -> c.images.add(i.getAsString()));
            }
            st.comments.put(c.id, c);
            return ok(o("code", ADDED, "data", o("comment_id", c.id)));
        });
        s.on("POST", "criticism/add_or_del_review", q -> {
            User me = sender(st, q, "user_id");
            if (q.i("type") == 2) {
                for (Comment c : st.comments.values()) {
                    for (Reply r : c.replies) {
                        if (r.id.equals(q.s("_id"))) {
                            if (me == null || me.id != r.user) {
                                return ok(o("code", NOT_OWN, "message", "Not your reply"));
                            }
                            c.replies.remove(r);
                            return ok(o("code", DELETED, "message", "Deleted", "data", o("comment_id", r.id)));
                        }
                    }
                }
                return ok(o("code", NOT_FOUND, "message", "No such reply"));
            }
            Comment c = st.comments.get(q.s("comment_id", ""));
            String text = q.s("response_content", "").trim();
            if (c == null || me == null || text.isEmpty()) {
                return ok(o("code", NOT_FOUND, "message", "Nothing to reply to"));
            }
            Reply r = new Reply();
            r.id = st.newId("r");
            r.comment = c;
            r.user = me.id;
            r.toUser = q.i("comment_user_id") > 0 ? q.i("comment_user_id") : c.user;
            r.text = text;
            r.time = System.currentTimeMillis();
            c.replies.add(0, r);
            st.notify(r.toUser, "reply", me.id, text);
            return ok(o("code", ADDED, "message", "Replied", "data", o("comment_id", r.id)));
        });
        s.on("POST", "criticism/like_criticism", q -> {
            User me = sender(st, q, "praise_user_id");
            if (me == null) {
                return fail("400", "No user");
            }
            if (q.i("type") == 2) {
                for (Comment c : st.comments.values()) {
                    for (Reply r : c.replies) {
                        if (r.id.equals(q.s("comment_response_id")) && r.praise.add(me.id)) {
                            st.notify(r.user, "praise", me.id, r.text);
                        }
                        if (r.id.equals(q.s("comment_response_id"))) {
                            return ok(o("praise", true, "praise_count", r.praise.size()));
                        }
                    }
                }
                return fail(String.valueOf(NOT_FOUND), "No such reply");
            }
            Comment c = st.comments.get(q.s("movie_comment_id", ""));
            if (c == null) {
                return fail(String.valueOf(NOT_FOUND), "No such review");
            }
            if (c.praise.add(me.id)) {
                st.notify(c.user, "praise", me.id, c.text);
            }
            return ok(o("praise", true, "praise_count", c.praise.size()));
        });
        s.on("POST", "share/add_share_record", q -> {
            st.keep("share", q.json);
            String id = q.s("comment_id", "");
            int count = 0;
            if (q.i("type") == 1 && st.comments.containsKey(id)) {
                count = ++st.comments.get(id).shares;
            } else if (st.movieOfClip(id) != null) {
                count = ++st.movieOfClip(id).clipShare;
            }
            return ok(o("share_count", count));
        });
        s.on("POST", "criticism/inform_criticism", q -> {
            st.keep("report", q.json);
            Comment c = st.comments.get(q.s("comment_id", q.s("_id", "")));
            User me = sender(st, q, "user_id");
            if (c != null && me != null) {
                c.informers.add(me.id);
            }
            return ok(true);
        });
        s.on("POST", "criticism/get_lobby_list_by_tab", q -> {
            User me = sender(st, q, "user_id");
            String tab = q.s("tab_type", "latest");
            List<Comment> list = newestFirst(st);
            if (tab.equals("follow")) {
                list = list.stream().filter(c -> me != null && me.follows.contains(c.user)).collect(Collectors.toList());
            } else if (tab.equals("recommend")) {
                list.sort(Comparator.comparing((Comment c) -> c.splendid).thenComparing(c -> c.praise.size()).reversed());
            }
            return ok(page(list, q.i("page_number"), q.i("page_count")).stream().map(c -> st.comment(c, me)).collect(Collectors.toList()));
        });
        s.on("GET", "criticism/get_comment_by_user_id/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            User me = CatalogRoutes.me(st, q);
            List<Comment> list = newestFirst(st).stream().filter(c -> u != null && c.user == u.id).collect(Collectors.toList());
            JsonObject a = ok(page(list, q.i("page_number"), q.i("page_count")).stream().map(c -> st.comment(c, me)).collect(Collectors.toList()));
            a.add("extended_content", o("total_size", list.size()));
            return a;
        });
        s.on("GET", "movie/get_choose_content_movie_page/{user_id}/{type}/{page_number}/{page_count}", q -> {
            // The films of a user by kind (favorites, likes, watched), as FriendsInfoActivity and
            // CommentChooseMovieActivity show them: type "user" gives every kind that has films (its
            // first page), a kind's id gives that kind's page, any other word the films that match it.
            User u = who(st, q.i("user_id"));
            User viewer = CatalogRoutes.me(st, q);
            String type = q.s("type", "");
            int p = q.i("page_number"), c = q.i("page_count");
            List<JsonObject> kinds = new ArrayList<>();
            for (String[] kind : MOVIE_KINDS) {
                if (!type.equals("user") && !type.equals(kind[0])) {
                    continue;
                }
                boolean shown = u != null && (viewer != null && viewer.id == u.id || u.settings.getOrDefault(kind[2], 1) != 2);
                List<Movie> movies = shown ? userMovies(st, u, kind[0]) : new ArrayList<>();
                if (type.equals("user") && movies.isEmpty()) {
                    continue;
                }
                kinds.add(o("category_id", kind[0], "category_name", kind[1], "category_type", kind[0],
                        "contents", st.briefs(page(movies, type.equals("user") ? 0 : p, c), 0, viewer)));
            }
            if (kinds.isEmpty() && !type.equals("user") && !type.isEmpty()) {
                List<Movie> found = st.movies.values().stream().filter(m -> m.matches(type)).collect(Collectors.toList());
                kinds.add(o("category_id", "search", "category_name", type, "category_type", "search",
                        "contents", st.briefs(page(found, p, c), 0, viewer)));
            }
            return ok(kinds);
        });
        s.on("GET", "trailler/get_play_end_comment", q -> {
            Movie m = st.movieOfClip(q.s("movie_id", ""));
            if (m == null) {
                m = st.movieOfClip(q.s("trailer_id", ""));
            }
            final Movie movie = m;
            Comment best = movie == null ? null : st.comments.values().stream().filter(c -> c.movie == movie.id)
                    .max(Comparator.comparing(c -> c.praise.size())).orElse(null);
            if (best == null) {
                return ok(null);
            }
            User author = st.user(best.user);
            return ok(o("comment_id", best.id, "comment_desc", best.text, "user_id", String.valueOf(author.id),
                    "user_photo", st.photo(author), "user_gender", author.gender));
        });
        s.on("PUT", "util/upload_comment_pic/{pic_index}", q -> {
            String name = "comment_" + st.newId("") + "_" + q.s("pic_index") + ".png";
            st.files.put(name, BackendStandIn.firstPart(q));
            return ok(o("pic_index", q.i("pic_index"), "pic_url", st.base + "files/" + name));
        });
    }
}
