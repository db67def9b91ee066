package stubs.server;

import static stubs.server.BackendStandIn.fail;
import static stubs.server.BackendStandIn.o;
import static stubs.server.BackendStandIn.ok;
import static stubs.server.BackendStandIn.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import stubs.server.BackendStandIn.Q;
import stubs.server.State.Movie;
import stubs.server.State.User;

/** The catalog: home rows, categories, films and their play addresses, trailers, short videos, search and screening. */
final class CatalogRoutes {

    /** The error code of a play or download address asked for without membership or seed exchange. */
    static final String NOT_A_MEMBER = "40001";

    private final State st;

    private CatalogRoutes(State st) {
        this.st = st;
    }

    static User me(State st, Q q) {
        return UserRoutes.who(st, q.uid());
    }

    static void register(BackendStandIn s) {
        CatalogRoutes c = new CatalogRoutes(s.state);
        State st = s.state;
        // home
        s.on("GET", "home/{page_number}/{page_count}", q -> ok(page(c.homeRows(me(st, q)), q.i("page_number"), q.i("page_count"))));
        s.on("GET", "home/get_home_banner", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (Movie m : st.movies(st.data.getAsJsonArray("banners"))) {
                list.add(o("banner_id", list.size() + 1, "banner_title", m.name, "banner_image_url", st.img("banner" + m.id),
                        "movie_id", m.id, "movie_type", m.type, "banner_type", 1, "banner_url", ""));
            }
            return ok(list);
        });
        s.on("GET", "home/get_daily_and_prevue", q -> {
            User me = me(st, q);
            List<JsonObject> daily = st.briefs(st.movies(st.data.getAsJsonArray("daily")), 0, me);
            List<JsonObject> prevues = st.briefs(st.upcoming(), 0, me);
            prevues.forEach(p -> p.addProperty("trailler_movieId", p.get("movie_id").getAsInt()));
            return ok(Arrays.asList(o("category_id", "6", "category_name", "Daily picks", "category_type", 6, "contents", daily),
                    o("category_id", "7", "category_name", "Coming soon", "category_type", 7, "contents", prevues)));
        });
        s.on("GET", "movie/get_prevue_list", q -> ok(st.briefs(st.upcoming(), 0, me(st, q))));
        s.on("GET", "movie/get_exit_prevue_list", q -> {
            List<Movie> up = st.upcoming();
            boolean paged = q.s("page_count") != null;
            List<Movie> shown = paged ? page(up, q.i("page_number"), q.i("page_count")) : up;
            return ok(Arrays.asList(c.row("13", "Coming soon", 5, shown, me(st, q))));
        });
        s.on("GET", "movie/get_prevue_play_url/{prevue_id}", q -> {
            Movie m = st.movieOfClip(q.s("prevue_id"));
            return m == null ? fail("404", "no such prevue") : ok(Arrays.asList(o("prevue_play_url", c.clipRates(m, "p", q.s("media_type", "")))));
        });
        // categories
        s.on("POST", "category/get_category/{page_number}/{page_count}", q -> ok(page(c.categories(), q.i("page_number"), q.i("page_count"))));
        s.on("POST", "category/get_phone_category", q -> ok(c.categories()));
        s.on("GET", "category/get_phone_category_movie_list/{category_page_type}/{page_number}/{page_count}", q -> {
            String id = q.s("category_page_type");
            List<Movie> list = page(c.moviesOf(id), q.i("page_number"), q.i("page_count"));
            return ok(Arrays.asList(c.row(id, c.categoryName(id), 1, list, me(st, q))));
        });
        s.on("GET", "trailler/get_category_by_type/{type}", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement n : st.data.getAsJsonArray("navs")) {
                list.add(o("category_id", State.str(n.getAsJsonObject(), "id"), "category_name", State.str(n.getAsJsonObject(), "name"),
                        "is_click", list.isEmpty()));
            }
            return ok(list);
        });
        s.on("GET", "trailler/get_category_value_by_id/{type}/{category_id}/{page_number}/{page_count}/{line_number}", q -> {
            List<Movie> all = c.moviesOf(q.s("category_id"));
            int count = q.i("page_count");
            List<JsonObject> list = new ArrayList<>();
            for (Movie m : page(all, q.i("page_number"), count)) {
                JsonObject j = st.brief(m, list.size(), me(st, q));
                j.addProperty("categoryId", q.s("category_id"));
                j.addProperty("clip_comment_count", String.valueOf(st.comments.values().stream().filter(x -> x.movie == m.id).count()));
                j.addProperty("clip_share_count", String.valueOf(m.clipShare));
                j.addProperty("clip_watch_count", String.valueOf(m.clipWatch));
                j.addProperty("movie_introduce_pic_str", st.img("m" + m.id + "_h"));
                j.addProperty("movie_introduce_str", m.desc);
                list.add(j);
            }
            JsonObject a = ok(list);
            a.add("extended_content", o("total_page", count <= 0 ? 1 : (all.size() + count - 1) / count, "total_size", all.size()));
            return a;
        });
        s.on("GET", "trailler/get_trailler_play_url/{trailler_id}", q -> {
            Movie m = st.movieOfClip(q.s("trailler_id"));
            return m == null ? fail("404", "no such trailer")
                    : ok(Arrays.asList(o("movie_duration", 120, "trailler_play_url", c.clipRates(m, "t", q.s("media_type", "")))));
        });
        s.on("POST", "trailler/add_play_record", q -> {
            Movie m = st.movieOfClip(q.s("movie_id", q.s("clip_id", "")));
            if (m != null) {
                m.clipWatch++;
            }
            return ok(o("clip_watch_count", m == null ? 0 : m.clipWatch));
        });
        // film lists
        BackendStandIn.Handler movieList = q -> {
            List<Movie> all = c.sorted(c.moviesOf(q.s("category_id")), q.i("sort_type"));
            String type = q.s("filter_type", "");
            if (type.equals("1") || type.equals("2")) {
                all = all.stream().filter(m -> String.valueOf(m.type).equals(type)).collect(Collectors.toList());
            }
            int p = q.i("page_number"), n = q.i("page_count");
            return ok(st.briefs(page(all, p, n), Math.max(0, p) * Math.max(0, n), me(st, q)));
        };
        s.on("GET", "movie/get_movie_list/{category_id}/{page_number}/{page_count}/{sort_type}/{category_index}", movieList);
        s.on("GET", "movie/get_movie_list/{category_id}/{page_number}/{page_count}", movieList);
        s.on("GET", "movie/get_movie_list_by_actor/{actor_name_str}", q -> {
            String actor = q.s("actor_name_str").toLowerCase();
            return ok(st.briefs(st.released().stream().filter(m -> (m.actor + "/" + m.director).toLowerCase().contains(actor))
                    .collect(Collectors.toList()), 0, me(st, q)));
        });
        // one film
        s.on("GET", "movie/get_movie/{user_id}/{movie_id}/{movie_season_id}", q -> {
            Movie m = st.movieOf(q.i("movie_id"));
            int uid = q.i("user_id") > 0 ? q.i("user_id") : q.uid();
            return m == null ? fail("404", "no such film") : ok(st.detail(m, uid > 0 ? st.user(uid) : null, q.i("movie_season_id")));
        });
        s.on("GET", "movie/get_basic_movie_info/{movie_id}", q -> {
            Movie m = st.movieOf(q.i("movie_id"));
            return m == null ? fail("404", "no such film") : ok(st.brief(m, 0, me(st, q)));
        });
        s.on("GET", "movie/get_movie_season/{movie_season_id}", q -> {
            State.Season season = st.seasons.get(q.i("movie_season_id"));
            return season == null ? fail("404", "no such season") : ok(st.season(season, me(st, q)));
        });
        s.on("GET", "movie/get_movie_url/{movie_id}", q -> c.addresses(q, "play", (m, id) -> o("movie_url_list", st.rates(m, id),
                "movie_url_dot", id == m.id ? st.dots(m) : new JsonArray(), "p_client_ip", "127.0.0.1")));
        s.on("POST", "movie/get_download_url", q -> c.addresses(q, "download", (m, id) -> {
            List<JsonObject> list = new ArrayList<>();
            st.rates(m, id).forEach(r -> list.add(o("media_resolution", r.getAsJsonObject().get("media_name"),
                    "media_size", "1 KB", "media_url", r.getAsJsonObject().get("media_url"))));
            return o("movie_download_url", list);
        }));
        s.on("GET", "movie/get_movie_recommend/{user_id}/{movie_id}", q -> ok(st.briefs(c.similar(q.i("movie_id"), 12), 0, me(st, q))));
        s.on("GET", "movie/get_play_end_recommend_movies/{user_id}/{movie_id}", q ->
                ok(c.similar(q.i("movie_id"), 6).stream().map(m -> st.detail(m, me(st, q), 0)).collect(Collectors.toList())));
        s.on("GET", "movie/get_start_movie", q -> {
            User me = me(st, q);
            List<JsonObject> list = st.briefs(st.released(), 0, me);
            list.forEach(j -> j.addProperty("is_choice", me != null && me.startMovies.contains(j.get("movie_id").getAsInt()) ? 1 : 0));
            return ok(list);
        });
        // seed films
        s.on("GET", "t_paid/get_all_t_paid_movies/{page_num}/{page_count}", q -> {
            List<Movie> all = st.released().stream().filter(m -> m.seed > 0).collect(Collectors.toList());
            int count = q.i("page_count");
            JsonObject a = ok(st.briefs(page(all, q.i("page_num"), count), 0, me(st, q)));
            a.add("extended_content", o("total_page", count <= 0 ? 1 : (all.size() + count - 1) / count));
            return a;
        });
        s.on("GET", "t_paid/get_exchange_msg/{movie_id}", q -> {
            User me = me(st, q);
            long[] ex = me == null ? null : me.exchanges.get(q.i("movie_id"));
            return ok(o("star_date", ex == null ? "" : State.time(ex[0]), "end_date", ex == null ? "" : State.time(ex[1])));
        });
        // short videos
        s.on("GET", "short_video/get_short_video/{page_number}/{page_count}", q -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.data.getAsJsonArray("shorts")) {
                JsonObject j = e.getAsJsonObject();
                int id = j.get("id").getAsInt();
                Movie m = st.movies.get(j.get("movie").getAsInt());
                // the film's brief too: the renew page shows a short video as its film's trailer row
                JsonObject v = st.brief(m, all.size(), me(st, q));
                o("short_video_id", id, "short_video_name", State.str(j, "name"), "short_video_index", String.valueOf(all.size()),
                        "short_video_image", st.img("short" + id), "short_video_play_url", st.media("short" + id),
                        "short_video_size", "1 KB", "short_video_play_count", st.shortPlays.getOrDefault(id, 0))
                        .entrySet().forEach(f -> v.add(f.getKey(), f.getValue()));
                all.add(v);
            }
            return ok(page(all, q.i("page_number"), q.i("page_count")));
        });
        s.on("POST", "short_video/add_short_video_play_log", q -> {
            st.keep("short_video_play", q.json);
            int id = q.i("short_video_id");
            if (id > 0) {
                st.shortPlays.merge(id, 1, Integer::sum);
            }
            return ok(null);
        });
        // search and screening
        s.on("GET", "movie/get_hot_movies", q -> {
            List<JsonObject> groups = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                final int t = type;
                List<JsonObject> values = c.popular().stream().filter(m -> m.type == t).limit(8)
                        .map(m -> o("movie_id", m.id, "movie_name", m.name, "movie_type", m.type, "movie_image_url", st.img("m" + m.id)))
                        .collect(Collectors.toList());
                groups.add(o("title", type == 1 ? "Hot films" : "Hot teleplays", "title_value", values));
            }
            return ok(groups);
        });
        s.on("GET", "movie/get_movie_hot_search", q -> ok(st.briefs(c.popular().stream().limit(10).collect(Collectors.toList()), 0, me(st, q))));
        s.on("GET", "movie/get_movie_search_like", q -> {
            User me = me(st, q);
            return ok(st.briefs(c.popular().stream().filter(m -> me == null || !me.favorites.containsKey(m.id) && !me.history.containsKey(m.id))
                    .limit(10).collect(Collectors.toList()), 0, me));
        });
        s.on("POST", "movie/get_movie_search", q -> ok(st.briefs(c.search(q.s("keyword", "")), 0, me(st, q))));
        s.on("POST", "movie/get_movie_search_words", q ->
                ok(c.search(q.s("keyword", "")).stream().map(m -> m.name).collect(Collectors.toList())));
        // a suggestion: the word shown and the kind of search it stands for
        s.on("POST", "movie/get_new_movie_search_words", q -> ok(c.search(q.s("keyword", "")).stream()
                .map(m -> o("words_str", m.name, "type_str", "movie", "movie_id", m.id, "movie_type", m.type)).collect(Collectors.toList())));
        s.on("POST", "movie/get_new_movie_search", q -> {
            List<Movie> found = c.search(q.s("keyword", ""));
            Map<String, List<Movie>> byCountry = new LinkedHashMap<>();
            found.forEach(m -> byCountry.computeIfAbsent(m.country, k -> new ArrayList<>()).add(m));
            List<JsonObject> countries = new ArrayList<>();
            byCountry.forEach((k, v) -> countries.add(o("country_name_str", k, "movie_list", st.briefs(v, 0, me(st, q)))));
            if (found.isEmpty()) {
                // nothing found: "search_null" with the popular films to recommend instead
                return ok(o("type_str", "search_null", "country_type_entity", o("country_movie_list", countries),
                        "movie_type_entity", o("movie_type_list", st.briefs(c.popular().stream().limit(6).collect(Collectors.toList()), 0, me(st, q)))));
            }
            return ok(o("type_str", q.s("type", ""), "country_type_entity", o("country_movie_list", countries),
                    "movie_type_entity", o("movie_type_list", st.briefs(found, 0, me(st, q)))));
        });
        s.on("POST", "movie/get_search_all_movie", q -> {
            List<Movie> found = c.search(q.s("name", ""));
            String type = q.s("type", "");
            if (type.equals("1") || type.equals("2")) {
                found = found.stream().filter(m -> String.valueOf(m.type).equals(type)).collect(Collectors.toList());
            }
            return ok(o("movie_list", st.briefs(page(found, q.i("page_number"), q.i("page_count")), 0, me(st, q))));
        });
        s.on("GET", "search/get_filtrate", q -> ok(c.filtrates()));
        s.on("POST", "search/get_filtrate_result", q -> {
            List<Movie> found = c.search(q.s("search_key", ""));
            for (String key : FILTRATES) {
                String want = q.s(key, "all");
                if (!want.isEmpty() && !want.equals("all")) {
                    found = found.stream().filter(m -> c.filtrateValues(m, key).contains(want)).collect(Collectors.toList());
                }
            }
            int p = q.i("page_num"), n = q.i("page_size");
            return ok(st.briefs(page(found, p, n), Math.max(0, p) * Math.max(0, n), me(st, q)));
        });
    }

    /** A film's (or episode's) addresses: refused unless the user is a member or exchanged seeds for it. */
    Object addresses(Q q, String what, BiFunction<Movie, Integer, JsonObject> answer) {
        int id = q.i("movie_id");
        Movie m = st.movieOf(id);
        if (m == null) {
            return fail("404", "no such film");
        }
        if (!st.canPlay(me(st, q), m)) {
            return fail(NOT_A_MEMBER, "Membership or a seed exchange is needed to " + what + " this film");
        }
        return ok(answer.apply(m, id));
    }

    /** The screening condition types, each a key of get_filtrate_result's body. */
    static final List<String> FILTRATES = Arrays.asList("movie_type", "category", "country", "year");

    Set<String> filtrateValues(Movie m, String key) {
        switch (key) {
            case "movie_type":
                return new LinkedHashSet<>(Arrays.asList(String.valueOf(m.type)));
            case "category":
                return new LinkedHashSet<>(Arrays.asList(m.category.split("/")));
            case "country":
                return new LinkedHashSet<>(Arrays.asList(m.country));
            default:
                return new LinkedHashSet<>(Arrays.asList(m.year));
        }
    }

    List<JsonObject> filtrates() {
        List<JsonObject> groups = new ArrayList<>();
        for (String key : FILTRATES) {
            Set<String> values = new LinkedHashSet<>();
            st.released().stream().sorted(Comparator.comparing((Movie m) -> m.year).reversed()).forEach(m -> values.addAll(filtrateValues(m, key)));
            List<JsonObject> items = new ArrayList<>();
            items.add(o("filtrate_type", "all", "filtrate_name", "All", "filtrate_catg_type", key, "screenId", 0));
            for (String v : values) {
                String name = key.equals("movie_type") ? (v.equals("1") ? "Films" : "Teleplays") : v;
                items.add(o("filtrate_type", v, "filtrate_name", name, "filtrate_catg_type", key, "screenId", items.size()));
            }
            groups.add(o("filtrate_catg_type", key, "filtrate_catg_obj", items));
        }
        return groups;
    }

    List<Movie> search(String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        return st.released().stream().filter(m -> k.isEmpty() || m.matches(k)).collect(Collectors.toList());
    }

    /** Films by how much the users watched, kept and trailed them, then by score. */
    List<Movie> popular() {
        Map<Integer, Integer> heat = new LinkedHashMap<>();
        for (User u : st.users.values()) {
            u.favorites.keySet().forEach(id -> heat.merge(id, 1, Integer::sum));
            u.history.keySet().forEach(id -> heat.merge(id, 1, Integer::sum));
        }
        return st.released().stream().sorted(Comparator.comparing((Movie m) -> heat.getOrDefault(m.id, 0) + m.clipWatch)
                .thenComparing(m -> Double.parseDouble(m.score)).reversed()).collect(Collectors.toList());
    }

    /** Films that share a category with the film (by score), then the others; never the film itself. */
    List<Movie> similar(int id, int limit) {
        Movie of = st.movieOf(id);
        Set<String> cats = of == null ? new LinkedHashSet<>() : filtrateValues(of, "category");
        return st.released().stream().filter(m -> of == null || m.id != of.id)
                .sorted(Comparator.comparing((Movie m) -> filtrateValues(m, "category").stream().anyMatch(cats::contains))
                        .thenComparing(m -> Double.parseDouble(m.score)).reversed())
                .limit(limit).collect(Collectors.toList());
    }

    List<Movie> sorted(List<Movie> list, int sortType) {
        List<Movie> out = new ArrayList<>(list);
        if (sortType == 1) {
            out.sort(Comparator.comparing((Movie m) -> Double.parseDouble(m.score)).reversed());
        } else if (sortType == 2) {
            out.sort(Comparator.comparing((Movie m) -> m.year).reversed());
        }
        return out;
    }

    List<JsonObject> categories() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("categories")) {
            String id = State.str(e.getAsJsonObject(), "id");
            List<Movie> movies = moviesOf(id);
            list.add(o("category_id", id, "category_name", categoryName(id), "category_image_url", st.img("category" + id),
                    "category_index", String.valueOf(list.size()), "category_page_code", "X5", "category_page_type", id,
                    "category_type", 1, "movie_count", movies.size(),
                    "movie_update_count", (int) movies.stream().filter(m -> m.year.compareTo("2022") >= 0).count()));
        }
        return list;
    }

    String categoryName(String id) {
        for (String list : new String[]{"categories", "home", "navs"}) {
            for (JsonElement e : st.data.getAsJsonArray(list)) {
                if (id.equals(State.str(e.getAsJsonObject(), "id"))) {
                    return State.str(e.getAsJsonObject(), "name");
                }
            }
        }
        return "All";
    }

    /** The films of a category, home row or trailer nav id; every released film for another id. */
    List<Movie> moviesOf(String id) {
        for (JsonElement e : st.data.getAsJsonArray("categories")) {
            if (id.equals(State.str(e.getAsJsonObject(), "id"))) {
                String name = State.str(e.getAsJsonObject(), "name");
                return st.released().stream().filter(m -> filtrateValues(m, "category").contains(name)).collect(Collectors.toList());
            }
        }
        for (String list : new String[]{"home", "navs"}) {
            for (JsonElement e : st.data.getAsJsonArray(list)) {
                if (id.equals(State.str(e.getAsJsonObject(), "id"))) {
                    return st.movies(e.getAsJsonObject().getAsJsonArray("movies"));
                }
            }
        }
        return st.released();
    }

    JsonObject row(String id, String name, int type, List<Movie> movies, User me) {
        List<JsonObject> contents = st.briefs(movies, 0, me);
        contents.forEach(j -> {
            j.addProperty("category_id", id);
            j.addProperty("category_name", name);
            j.addProperty("category_type", type);
            // a teleplay row's card shows the category picture
            j.addProperty("category_image_url", j.get("movie_horizontal_pic_str").getAsString());
        });
        return o("category_id", id, "category_index", id, "category_name", name, "category_page_code", "X5", "category_type", type,
                "classification_type", 0, "contents", contents, "pageNum", 0);
    }

    /** The home rows, each with its first 20 films. */
    List<JsonObject> homeRows(User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("home")) {
            JsonObject j = e.getAsJsonObject();
            List<Movie> movies = st.movies(j.getAsJsonArray("movies"));
            rows.add(row(State.str(j, "id"), State.str(j, "name"), j.get("type").getAsInt(), page(movies, 0, 20), me));
        }
        return rows;
    }

    /** A trailer's or prevue's addresses, one per resolution. */
    JsonArray clipRates(Movie m, String kind, String mediaType) {
        JsonArray a = new JsonArray();
        for (String r : m.rates) {
            a.add(o("default_rate", a.size() == 0 ? 1 : 0, "media_name", r, "media_resolution", r, "media_size", "1 KB",
                    "media_url", st.media(kind + m.id + "_" + r + (mediaType.isEmpty() ? "" : "_" + mediaType.toLowerCase())),
                    "player_type", "ijk"));
        }
        return a;
    }
}
