package stubs.server;

import static stubs.server.BackendStandIn.fail;
import static stubs.server.BackendStandIn.o;
import static stubs.server.BackendStandIn.ok;
import static stubs.server.BackendStandIn.page;
import static stubs.server.CatalogRoutes.me;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubs.server.BackendStandIn.Handler;
import stubs.server.BackendStandIn.Q;
import stubs.server.State.Movie;
import stubs.server.State.User;

/** Users: sign-in and sessions, profiles, favorites, history, likes, reservations, settings, follows, black list, seeds, orders. */
final class UserRoutes {

    /** The error code of a session that is no longer valid (the app then asks for a new sign-in). */
    static final String SESSION_INVALID = "50008";
    static final String WRONG_CODE = "20001";

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    /** The user a path names (made up when unknown), or null for 0. */
    static User who(State st, int id) {
        return id > 0 ? st.user(id) : null;
    }

    /** The user the request names in key, else the signed-in user (the client's user_id header). */
    static User sender(State st, Q q, String key) {
        return who(st, q.i(key) > 0 ? q.i(key) : q.uid());
    }

    static void register(BackendStandIn s) {
        State st = s.state;
        // sign-in
        s.on("GET", "user/{phone}/send_code", q -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.codes.put(q.s("phone"), code);
            System.out.println("[backend] sign-in code for " + q.s("phone") + ": " + code);
            return ok(null);
        });
        Handler login = q -> {
            String phone = q.s("phone", "");
            String code = st.codes.get(phone);
            if (code == null || !code.equals(q.s("code"))) {
                return fail(WRONG_CODE, "Wrong or expired code");
            }
            st.codes.remove(phone);
            User u = st.userByPhone(phone);
            u.session = UUID.randomUUID().toString();
            return ok(st.userInfo(u, u));
        };
        s.on("POST", "user/login", login);
        s.on("POST", "user/international_user_login", login);
        s.on("POST", "user/login_by_qr_code", q -> {
            User u = who(st, q.i("user_id"));
            if (u == null || u.session == null) {
                return fail(SESSION_INVALID, "Sign in first");
            }
            st.keep("qr_login", o("user_id", u.id, "short_url_key", q.s("short_url_key", "")));
            return ok(true);
        });
        s.on("POST", "user/logout", q -> {
            User u = who(st, q.i("user_id"));
            if (u != null) {
                u.session = null;
            }
            return ok(null);
        });
        s.on("POST", "user/refresh_user_session_id", q -> {
            User u = sender(st, q, "user_id");
            String sent = q.s("session_id", "");
            if (u == null || u.session == null || !sent.isEmpty() && !sent.equals(u.session)) {
                return fail(SESSION_INVALID, "The session has ended");
            }
            u.session = UUID.randomUUID().toString();
            return ok(o("user_session_id_str", u.session));
        });
        // profiles
        s.on("GET", "user/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            return u == null ? fail("404", "no such user") : ok(st.userInfo(u, u));
        });
        s.on("GET", "user/get_international_user/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            return u == null ? fail("404", "no such user") : ok(st.userInfo(u, u));
        });
        s.on("GET", "user/get_other_user_info/{user_id}/{other_user_id}", q -> {
            User other = who(st, q.i("other_user_id"));
            return other == null ? fail("404", "no such user") : ok(st.userInfo(other, who(st, q.i("user_id"))));
        });
        s.on("PUT", "user/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            if (u == null) {
                return fail("404", "no such user");
            }
            JsonObject b = q.body();
            u.nick = b.has("user_nickname") && !b.get("user_nickname").isJsonNull() ? b.get("user_nickname").getAsString() : u.nick;
            u.gender = b.has("user_gender") && !b.get("user_gender").isJsonNull() ? b.get("user_gender").getAsString() : u.gender;
            u.birth = b.has("user_date_of_birth") && !b.get("user_date_of_birth").isJsonNull() ? b.get("user_date_of_birth").getAsString() : u.birth;
            return ok(st.userInfo(u, u));
        });
        s.on("PUT", "user/{user_id}/update_photo", q -> {
            User u = who(st, q.i("user_id"));
            if (u == null) {
                return fail("404", "no such user");
            }
            String name = "photo" + u.id + "_" + st.newId("") + ".png";
            st.files.put(name, BackendStandIn.firstPart(q));
            u.photo = st.base + "files/" + name;
            return ok(o("user_photo", u.photo));
        });
        s.on("GET", "user/get_user_level/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            if (u == null) {
                return fail("404", "no such user");
            }
            long count = st.comments.values().stream().filter(c -> c.user == u.id).count();
            return ok(o("user_level", st.level(u), "user_level_str", "Lv" + st.level(u), "comment_count", count,
                    "next_level_comment_count", st.level(u) * 5));
        });
        s.on("GET", "medal/get_all_medal/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            // grouped by kind, as MedalListBean reads them: each kind with how many of its medals the user holds
            Map<String, JsonObject> kinds = new LinkedHashMap<>();
            for (JsonElement e : st.data.getAsJsonArray("medals")) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                boolean own = u != null && u.medals.contains(id);
                JsonObject kind = kinds.computeIfAbsent(State.str(e.getAsJsonObject(), "category"),
                        name -> o("medalCatgName", name, "movieHonorsCount", 0, "movieHonorsTotal", 0, "medalList", new JsonArray()));
                kind.getAsJsonArray("medalList").add(o("medal_id", id, "medal_name", State.str(e.getAsJsonObject(), "name"),
                        "honorImg", st.img("medal" + id), "own_status", own ? 1 : 0));
                kind.addProperty("movieHonorsTotal", kind.get("movieHonorsTotal").getAsInt() + 1);
                kind.addProperty("movieHonorsCount", kind.get("movieHonorsCount").getAsInt() + (own ? 1 : 0));
            }
            return ok(o("medalCatgEntityList", new ArrayList<>(kinds.values())));
        });
        // follows and the black list
        s.on("GET", "user/get_user_fan_list/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<User> fans = u == null ? new ArrayList<>() : st.fans(u);
            return ok(page(fans, q.i("page_number"), q.i("page_count")).stream().map(f -> st.userBrief(f, u)).collect(Collectors.toList()));
        });
        s.on("GET", "user/get_user_follow_list/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<User> follows = u == null ? new ArrayList<>() : u.follows.stream().map(st::user).collect(Collectors.toList());
            return ok(page(follows, q.i("page_number"), q.i("page_count")).stream().map(f -> st.userBrief(f, u)).collect(Collectors.toList()));
        });
        s.on("POST", "criticism/commit_or_cancel_follow", q -> {
            User u = sender(st, q, "follow_user_id");
            int other = q.i("be_followed_user_id");
            if (u == null || other <= 0 || other == u.id) {
                return fail("400", "Nobody to follow");
            }
            if (q.i("type") == 2) {
                u.follows.remove(other);
            } else if (u.follows.add(other)) {
                st.notify(other, "follow", u.id, u.nick + " follows you");
            }
            return ok(o("follow_status", u.follows.contains(other) ? 1 : 0));
        });
        s.on("POST", "user/add_or_del_black_user", q -> {
            User u = who(st, q.i("user_id"));
            int other = q.i("blacklist_user_id");
            if (u == null || other <= 0) {
                return fail("400", "Nobody to block");
            }
            if ("2".equals(q.s("type"))) {
                u.black.remove(other);
            } else {
                u.black.add(other);
            }
            return ok(o("black_status", u.black.contains(other) ? 1 : 0));
        });
        s.on("GET", "user/get_blacklist_user_info/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<User> list = u == null ? new ArrayList<>() : u.black.stream().map(st::user).collect(Collectors.toList());
            // BlackListAdapter reads userHead and userNickname
            return ok(page(list, q.i("page_number"), q.i("page_count")).stream()
                    .map(b -> o("userId", b.id, "userHead", st.photo(b), "userNickname", b.nick)).collect(Collectors.toList()));
        });
        s.on("GET", "user/get_black_user_status/{user_id}/{view_user_id}", q -> {
            User u = who(st, q.i("user_id"));
            return ok(o("content", u != null && u.black.contains(q.i("view_user_id"))));
        });
        // settings
        s.on("GET", "user/get_user_setting/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            Map<String, Integer> set = u == null ? Collections.emptyMap() : u.settings;
            return ok(o("collection_status", set.getOrDefault("collection", 1), "history_status", set.getOrDefault("history", 1),
                    "like_status", set.getOrDefault("like", 1)));
        });
        s.on("POST", "user/add_or_remove_user_setting", q -> {
            User u = who(st, q.i("user_id"));
            if (u == null) {
                return fail("400", "No user");
            }
            u.settings.put(q.s("setting_type", ""), q.i("type_value"));
            return ok(o("setting_type", q.s("setting_type", ""), "type_value", q.i("type_value")));
        });
        // favorites
        s.on("POST", "user/user_movie_favorite", q -> favorite(st, q, q.i("state") == 1));
        s.on("DELETE", "user/user_movie_favorite", q -> favorite(st, q, false));
        s.on("GET", "user/user_movie_favorite/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<Integer> ids = u == null ? new ArrayList<>() : new ArrayList<>(u.favorites.keySet());
            Collections.reverse(ids);
            List<Movie> list = page(ids, q.i("page_number"), q.i("page_count")).stream().map(st.movies::get).collect(Collectors.toList());
            return ok(st.briefs(list, 0, u));
        });
        s.on("DELETE", "user/user_movie_favorite/{user_id}/delete_all", q -> clear(who(st, q.i("user_id")), u -> u.favorites));
        // history
        s.on("POST", "user/user_movie_play_record", q -> {
            User u = sender(st, q, "user_id");
            Movie m = st.movies.get(q.i("movie_id"));
            if (u == null || m == null) {
                return fail("400", "No user or no such film");
            }
            JsonObject h = q.body().deepCopy();
            h.addProperty("time", System.currentTimeMillis());
            if (!h.has("play_length")) {
                h.addProperty("play_length", 0);
            }
            u.history.remove(m.id);
            u.history.put(m.id, h);
            return ok(null);
        });
        s.on("DELETE", "user/user_movie_play_record", q -> {
            User u = sender(st, q, "user_id");
            if (u != null) {
                u.history.remove(q.i("movie_id"));
            }
            return ok(null);
        });
        s.on("GET", "user/user_movie_play_record/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<JsonObject> all = new ArrayList<>();
            if (u != null) {
                u.history.forEach((id, h) -> all.add(0, history(st, u, st.movies.get(id), h)));
            }
            return ok(page(all, q.i("page_number"), q.i("page_count")));
        });
        s.on("DELETE", "user/user_movie_play_record/{user_id}/delete_all", q -> clear(who(st, q.i("user_id")), u -> u.history));
        // likes and reservations
        s.on("POST", "user/user_movie_like", q -> {
            User u = sender(st, q, "user_id");
            if (u == null || !st.movies.containsKey(q.i("movie_id"))) {
                return fail("400", "No user or no such film");
            }
            if (q.i("state") == 0) {
                u.likes.remove(q.i("movie_id"));
            } else {
                u.likes.put(q.i("movie_id"), q.i("state"));
            }
            return ok(null);
        });
        s.on("GET", "movie/get_like_movie_list/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<Movie> liked = u == null ? new ArrayList<>() : u.likes.entrySet().stream().filter(e -> e.getValue() == 1)
                    .map(e -> st.movies.get(e.getKey())).collect(Collectors.toList());
            return ok(st.briefs(page(liked, q.i("page_number"), q.i("page_count")), 0, u));
        });
        s.on("POST", "movie/add_or_del_reservation", q -> {
            User u = sender(st, q, "user_id");
            Movie m = st.movieOfClip(q.s("movie_id"));
            if (u == null || m == null || m.upcoming == null) {
                return fail("400", "Nothing to reserve");
            }
            if (q.i("status") == 1) {
                u.reservations.add(m.id);
            } else {
                u.reservations.remove(m.id);
            }
            return ok(o("movie_id", m.id, "movie_reservation_status", u.reservations.contains(m.id) ? 1 : 0));
        });
        // seeds
        s.on("GET", "user/get_user_seed/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            return ok(u == null ? 0 : u.seeds);
        });
        s.on("GET", "user/get_user_pumpkin_seed", q -> {
            User u = me(st, q);
            return ok(o("pumpkin_seed", u == null ? 0 : u.seeds));
        });
        s.on("GET", "user/get_user_seed_inc/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            List<JsonObject> bars = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int d = 6; d >= 0; d--) {
                String day = State.date(now - d * State.DAY);
                int sum = u == null ? 0 : u.seedLog.stream().filter(l -> l.get("createDateStr").getAsString().startsWith(day))
                        .mapToInt(l -> l.get("seedNumber").getAsInt()).sum();
                bars.add(o("date_str", day, "seed_number_int", sum));
            }
            JsonObject a = ok(o("user_seed_int", u == null ? 0 : u.seeds));
            a.add("barGraphList", BackendStandIn.tree(bars));
            return a;
        });
        s.on("GET", "user/get_user_seed_list/{user_id}/{page_number}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            List<JsonObject> log = u == null ? new ArrayList<>() : new ArrayList<>(u.seedLog);
            Collections.reverse(log);
            return ok(page(log, q.i("page_number"), q.i("page_count")));
        });
        s.on("POST", "t_paid/add_user_exchange", q -> {
            User u = sender(st, q, "user_id");
            Movie m = st.movieOf(q.i("movie_id"));
            if (u == null || m == null || m.seed <= 0 || u.seeds < m.seed) {
                return ok(false);
            }
            long now = System.currentTimeMillis();
            u.seeds -= m.seed;
            u.exchanges.put(m.id, new long[]{now, now + 2 * State.DAY});
            u.seedLog.add(o("seedNumber", -m.seed, "businessTitle", "Exchanged for " + m.name, "createDateStr", State.time(now)));
            return ok(true);
        });
        // orders: the client's pay state is kept, and never makes anyone paid
        s.on("GET", "activity/get_renew_activity/{platform}/{channel}", q -> ok(o("products", st.data.getAsJsonArray("products"),
                "activity_pic_url_str", st.img("renew"), "activity_url_str", st.url("/pages/pay"))));
        s.on("POST", "pay/save_client_pay_state", q -> {
            User u = me(st, q);
            JsonObject order = o("order_number", q.s("order_number", ""), "client_pay_state", q.i("pay_state"),
                    "order_state", "unpaid", "create_date", State.time(System.currentTimeMillis()));
            st.keep("pay_state", order);
            if (u != null) {
                u.orders.add(order);
            }
            return ok(null);
        });
        s.on("GET", "user/user_orders/{user_id}/{page_num}/{page_count}", q -> {
            User u = who(st, q.i("user_id"));
            return ok(u == null ? new ArrayList<>() : page(u.orders, q.i("page_num"), q.i("page_count")));
        });
        // what the user tells: feedback, wishes, the films picked at the first start
        s.on("POST", "user/{phone}/add_feedback", q -> {
            st.keep("feedback", o("phone", q.s("phone"), "user_id", q.uid(), "body", q.json));
            return ok(null);
        });
        s.on("POST", "user/add_movie_wish", q -> {
            st.keep("wish", q.json);
            return ok(null);
        });
        s.on("POST", "user/{user_id}/add_user_start_movie", q -> {
            User u = who(st, q.i("user_id"));
            st.keep("start_movies", q.json);
            if (u != null && q.json.isJsonArray()) {
                for (JsonElement e : q.json.getAsJsonArray()) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("movie_id")) {
                        u.startMovies.add(e.getAsJsonObject().get("movie_id").getAsInt());
                    }
                }
            }
            return ok(null);
        });
    }

    private static Object clear(User u, Function<User, Map<Integer, ?>> what) {
        if (u != null) {
            what.apply(u).clear();
        }
        return ok(null);
    }

    private static Object favorite(State st, Q q, boolean add) {
        User u = sender(st, q, "user_id");
        Movie m = st.movies.get(q.i("movie_id"));
        if (u == null || m == null) {
            return fail("400", "No user or no such film");
        }
        if (add) {
            u.favorites.put(m.id, System.currentTimeMillis());
        } else {
            u.favorites.remove(m.id);
        }
        return ok(null);
    }

    /** One history record as History parses it. */
    private static JsonObject history(State st, User u, Movie m, JsonObject h) {
        JsonObject j = st.brief(m, 0, u);
        State.Season season = st.seasons.get(h.has("movie_season_id") ? h.get("movie_season_id").getAsInt() : 0);
        State.Episode ep = st.episodes.get(h.has("movie_season_series_id") ? h.get("movie_season_series_id").getAsInt() : 0);
        j.addProperty("user_id", u.id);
        j.addProperty("isNeedUpload", 0);
        j.addProperty("movie_season_id", season == null ? 0 : season.id);
        j.addProperty("movie_season_index", season == null ? 0 : season.number);
        j.addProperty("movie_season_index_str", season == null ? "" : "Season " + season.number);
        j.addProperty("movie_season_is_show", m.seasons.size() > 1 ? 1 : 0);
        j.addProperty("movie_season_series_id", ep == null ? 0 : ep.id);
        j.addProperty("movie_season_series_index", ep == null ? 0 : ep.number);
        j.addProperty("movie_season_series_index_str", ep == null ? "" : "Episode " + ep.number);
        j.addProperty("movie_total_number", season == null ? 0 : season.episodes.size());
        j.addProperty("movie_update_number", season == null ? 0 : season.episodes.size());
        j.addProperty("play_length", h.get("play_length").getAsLong());
        j.addProperty("play_time", State.time(h.get("time").getAsLong()));
        return j;
    }
}
