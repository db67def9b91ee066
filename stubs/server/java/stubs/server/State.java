package stubs.server;

import static stubs.server.BackendStandIn.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The stand-in's state: the catalog of catalog.json and everything the app has sent since start,
 * with the JSON views of films, users and comments that several areas answer with.
 */
final class State {

    static final long DAY = 24L * 3600 * 1000;

    static final class Movie {
        int id, type, seed, clipWatch, clipShare;
        long duration;
        String name, en, year, country, category, degree, score, actor, director, desc;
        /** The release date of a film still to come (catalog.json gives it in days from the start), else null. */
        String upcoming;
        List<String> rates = new ArrayList<>();
        List<Season> seasons = new ArrayList<>();
        JsonArray dots = new JsonArray();

        boolean matches(String word) {
            String w = word.toLowerCase();
            return (name + "|" + en + "|" + actor + "|" + director + "|" + category + "|" + country).toLowerCase().contains(w);
        }
    }

    static final class Season {
        int id, number;
        Movie movie;
        List<Episode> episodes = new ArrayList<>();
    }

    static final class Episode {
        int id, number;
        Season season;
    }

    static final class User {
        int id, seeds;
        String phone, nick, gender, birth, photo, session;
        boolean paid, everPaid;
        long paidFrom, paidTo;
        final Set<Integer> follows = new LinkedHashSet<>(), black = new LinkedHashSet<>(), medals = new LinkedHashSet<>();
        final Set<Integer> reservations = new LinkedHashSet<>(), hiddenContacts = new HashSet<>();
        final LinkedHashMap<Integer, Long> favorites = new LinkedHashMap<>();
        final LinkedHashMap<Integer, JsonObject> history = new LinkedHashMap<>();
        final Map<Integer, Integer> likes = new LinkedHashMap<>();
        final Map<Integer, long[]> exchanges = new HashMap<>();
        final Map<String, Integer> settings = new HashMap<>();
        final List<JsonObject> seedLog = new ArrayList<>(), notices = new ArrayList<>(), orders = new ArrayList<>();
        final List<JsonObject> devices = new ArrayList<>();
        final List<Integer> startMovies = new ArrayList<>();

        void setPaid(boolean paid) {
            this.paid = paid;
            if (paid) {
                everPaid = true;
                paidFrom = System.currentTimeMillis();
                paidTo = paidFrom + 30 * DAY;
            } else if (everPaid) {
                paidTo = Math.min(paidTo, System.currentTimeMillis());
            }
        }

        /** 2 a member, 3 a membership that ended, 1 never a member. */
        int vipState() {
            return paid ? 2 : everPaid ? 3 : 1;
        }
    }

    static final class Comment {
        String id, text;
        int user, movie, shares;
        long time;
        boolean splendid;
        List<String> images = new ArrayList<>();
        final Set<Integer> praise = new LinkedHashSet<>(), informers = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String id, text;
        Comment comment;
        int user, toUser;
        long time;
        final Set<Integer> praise = new LinkedHashSet<>();
    }

    static final class Msg {
        int from, to, index;
        String type, content;
        long time;
        boolean read;
    }

    String base = "http://127.0.0.1:" + BackendStandIn.DEFAULT_PORT + "/";
    final JsonObject data;
    final Map<Integer, Movie> movies = new LinkedHashMap<>();
    final Map<Integer, Season> seasons = new HashMap<>();
    final Map<Integer, Episode> episodes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, Integer> shortPlays = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    private final Map<String, List<Object>> kept = new HashMap<>();
    private int nextId = 1000;

    private State(JsonObject data) {
        this.data = data;
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            JsonObject j = e.getAsJsonObject();
            Movie m = new Movie();
            m.id = j.get("id").getAsInt();
            m.type = j.get("type").getAsInt();
            m.seed = j.has("seed") ? j.get("seed").getAsInt() : 0;
            m.duration = j.get("duration").getAsLong();
            m.name = str(j, "name");
            m.en = str(j, "en");
            m.year = str(j, "year");
            m.country = str(j, "country");
            m.category = str(j, "category");
            m.degree = str(j, "degree");
            m.score = str(j, "score");
            m.actor = str(j, "actor");
            m.director = str(j, "director");
            m.desc = str(j, "desc");
            m.upcoming = j.has("upcoming") ? date(now + j.get("upcoming").getAsInt() * DAY) : null;
            j.getAsJsonArray("rates").forEach(r -> m.rates.add(r.getAsString()));
            if (j.has("dots")) {
                m.dots = j.getAsJsonArray("dots");
            }
            if (j.has("seasons")) {
                for (JsonElement se : j.getAsJsonArray("seasons")) {
                    Season s = new Season();
                    s.id = se.getAsJsonArray().get(0).getAsInt();
                    s.number = m.seasons.size() + 1;
                    s.movie = m;
                    for (int n = 1; n <= se.getAsJsonArray().get(1).getAsInt(); n++) {
                        Episode ep = new Episode();
                        ep.id = s.id * 100 + n;
                        ep.number = n;
                        ep.season = s;
                        s.episodes.add(ep);
                        episodes.put(ep.id, ep);
                    }
                    m.seasons.add(s);
                    seasons.put(s.id, s);
                }
            }
            movies.put(m.id, m);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = j.get("id").getAsInt();
            u.phone = str(j, "phone");
            u.nick = str(j, "nick");
            u.gender = str(j, "gender");
            u.birth = str(j, "birth");
            j.getAsJsonArray("follows").forEach(f -> u.follows.add(f.getAsInt()));
            j.getAsJsonArray("medals").forEach(f -> u.medals.add(f.getAsInt()));
            users.put(u.id, u);
        }
        int age = 0;
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject j = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = str(j, "id");
            c.user = j.get("user").getAsInt();
            c.movie = j.get("movie").getAsInt();
            c.text = str(j, "text");
            c.splendid = j.has("splendid") && j.get("splendid").getAsBoolean();
            c.time = now - (++age) * DAY;
            j.getAsJsonArray("likes").forEach(l -> c.praise.add(l.getAsInt()));
            for (JsonElement re : j.getAsJsonArray("replies")) {
                Reply r = new Reply();
                r.id = str(re.getAsJsonObject(), "id");
                r.user = re.getAsJsonObject().get("user").getAsInt();
                r.text = str(re.getAsJsonObject(), "text");
                r.comment = c;
                r.toUser = c.user;
                r.time = c.time + 3600 * 1000L * (c.replies.size() + 1);
                c.replies.add(r);
            }
            comments.put(c.id, c);
        }
    }

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/stubs/server/catalog.json"), StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/catalog.json is not on the class path", e);
        }
    }

    static String str(JsonObject j, String key) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : "";
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    List<Object> kept(String kind) {
        return kept.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    void keep(String kind, Object what) {
        kept(kind).add(what);
    }

    /** The user, made up as a new account when the id is unknown (a user the app remembers). */
    User user(int id) {
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.id = id;
            u.nick = "User " + id;
            u.gender = "";
            u.birth = "";
            u.phone = "";
            users.put(id, u);
        }
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        User u = user(users.keySet().stream().max(Integer::compare).orElse(0) + 1);
        u.phone = phone;
        u.nick = "User " + phone.substring(Math.max(0, phone.length() - 4));
        return u;
    }

    /** The film of a film, season or episode id; null when there is none. */
    Movie movieOf(int id) {
        if (movies.containsKey(id)) {
            return movies.get(id);
        }
        if (seasons.containsKey(id)) {
            return seasons.get(id).movie;
        }
        return episodes.containsKey(id) ? episodes.get(id).season.movie : null;
    }

    /** The film of a trailer or prevue id ("t101", "p101" or the film id). */
    Movie movieOfClip(String clip) {
        try {
            return movieOf(Integer.parseInt(clip.replaceAll("^[tp]", "")));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    List<Movie> movies(JsonArray ids) {
        List<Movie> list = new ArrayList<>();
        ids.forEach(i -> list.add(movies.get(i.getAsInt())));
        return list;
    }

    List<Movie> released() {
        return movies.values().stream().filter(m -> m.upcoming == null).collect(Collectors.toList());
    }

    List<Movie> upcoming() {
        return movies.values().stream().filter(m -> m.upcoming != null).collect(Collectors.toList());
    }

    /** Whether the user may have the film's play and download addresses: a member, or seeds exchanged. */
    boolean canPlay(User u, Movie m) {
        if (u == null || m == null || m.upcoming != null) {
            return false;
        }
        long[] ex = u.exchanges.get(m.id);
        return u.paid || ex != null && System.currentTimeMillis() < ex[1];
    }

    void notify(int to, String type, int from, String text) {
        if (to != from && users.containsKey(to)) {
            users.get(to).notices.add(0, o("notice_id", newId("n"), "type", type, "from_user_id", from,
                    "from_user_name", user(from).nick, "from_user_photo", photo(user(from)), "content", text,
                    "create_date", time(System.currentTimeMillis()), "read", false));
        }
    }

    // ---- addresses of the files this server serves ----

    String url(String relative) {
        return relative.startsWith("/") ? base + relative.substring(1) : relative;
    }

    /** A copy of j whose values that start with "/" are addresses on this server. */
    JsonObject withUrls(JsonObject j) {
        JsonObject copy = j.deepCopy();
        for (Map.Entry<String, JsonElement> e : j.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("/")) {
                copy.addProperty(e.getKey(), url(e.getValue().getAsString()));
            }
        }
        return copy;
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    String media(String name) {
        return base + "media/" + name + ".wav";
    }

    String photo(User u) {
        return u.photo != null ? u.photo : img("user" + u.id);
    }

    // ---- views ----

    /** A film's list fields: the union of what the list entities (Favorite, HomeDetailEntity, ...) parse. */
    JsonObject brief(Movie m, int index, User viewer) {
        String seedStr = m.seed > 0 ? String.valueOf(m.seed) : "";
        JsonObject j = o("movie_id", m.id, "movie_name", m.name, "movie_name_english", m.en, "movie_title", m.name,
                "movie_type", m.type, "movie_image_url", img("m" + m.id), "movie_cover_image_url", img("m" + m.id + "_cover"),
                "movie_horizontal_pic_str", img("m" + m.id + "_h"), "movie_year", m.year, "movie_country", m.country,
                "movie_category", m.category, "movie_degree", m.degree, "movie_score", m.score, "movie_desc", m.desc,
                "movie_dark", "", "movie_actor", m.actor, "movie_director", m.director, "movie_duration", m.duration,
                "movie_index", String.valueOf(index), "need_seed_number_str", seedStr,
                "need_seed_desc_str", m.seed > 0 ? m.seed + " seeds" : "", "trailler_id", "t" + m.id, "prevue_id", "p" + m.id,
                "category_id", "", "category_image_url", "", "category_index", "", "category_name", "", "category_type", 0);
        if (m.upcoming != null) {
            j.addProperty("movie_reservation_date_desc", "On " + m.upcoming);
            j.addProperty("movie_reservation_status", viewer != null && viewer.reservations.contains(m.id) ? 1 : 0);
        }
        if (viewer != null) {
            j.addProperty("is_user_favorite", viewer.favorites.containsKey(m.id) ? 1 : 0);
        }
        return j;
    }

    List<JsonObject> briefs(List<Movie> list, int first, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Movie m : list) {
            out.add(brief(m, first + out.size(), viewer));
        }
        return out;
    }

    /** The chip rates of a film or episode: one address per resolution. */
    JsonArray rates(Movie m, int playId) {
        JsonArray a = new JsonArray();
        for (String r : m.rates) {
            a.add(o("default_rate", a.size() == 0 ? 1 : 0, "media_name", r, "media_resolution", r, "media_size", "1 KB",
                    "media_url", media(playId + "_" + r), "media_thumbnail", base + "thumbs/" + playId + ".png", "media_cid", "", "media_ckey", ""));
        }
        return a;
    }

    JsonArray dots(Movie m) {
        JsonArray a = new JsonArray();
        m.dots.forEach(d -> a.add(o("movie_url_dot_name", d.getAsJsonArray().get(0).getAsString(),
                "movie_url_dot_time", d.getAsJsonArray().get(1).getAsLong())));
        return a;
    }

    JsonObject season(Season s, User viewer) {
        Movie m = s.movie;
        boolean play = canPlay(viewer, m);
        JsonArray eps = new JsonArray();
        for (Episode e : s.episodes) {
            eps.add(o("movie_id", e.id, "movie_number", e.number, "movie_number_str", "Episode " + e.number,
                    "movie_duration", m.duration, "movie_image_url", img("m" + m.id + "_" + e.id),
                    "movie_download_state", play ? 1 : 0, "movie_download_url_list", play ? rates(m, e.id) : new JsonArray(),
                    "movie_url_dot", new JsonArray(), "isPlay", false));
        }
        JsonArray res = new JsonArray();
        m.rates.forEach(r -> res.add(o("media_resolution", r, "media_name", r)));
        return o("movie_id", s.id, "movie_name", "Season " + s.number, "movie_season_now_number", s.number,
                "movie_season_now_number_str", "Season " + s.number, "movie_total_number", s.episodes.size(),
                "movie_total_number_str", s.episodes.size() + " episodes", "movie_update_number", s.episodes.size(),
                "play_desc", "", "movie_series_list", eps, "movie_download_resolution_list", res);
    }

    /**
     * A film's detail, as MovieDetailEntity parses it, for the viewer; of a teleplay's seasons
     * only the one asked for (else the first) lists its episodes.
     */
    JsonObject detail(Movie m, User viewer, int seasonId) {
        JsonObject j = brief(m, 0, viewer);
        boolean play = canPlay(viewer, m);
        long[] ex = viewer == null ? null : viewer.exchanges.get(m.id);
        Season asked = m.seasons.stream().filter(s -> s.id == seasonId).findFirst().orElse(m.seasons.isEmpty() ? null : m.seasons.get(0));
        JsonArray seasonList = new JsonArray();
        for (Season s : m.seasons) {
            JsonObject season = season(s, viewer);
            if (s != asked) {
                season.add("movie_series_list", new JsonArray());
            }
            seasonList.add(season);
        }
        j.addProperty("movie_download_image_url", img("m" + m.id));
        j.addProperty("movie_download_state", play && m.type == 1 ? 1 : 0);
        j.add("movie_download_url_list", play && m.type == 1 ? rates(m, m.id) : new JsonArray());
        j.addProperty("movie_season_is_show", m.seasons.size() > 1 ? 1 : 0);
        j.addProperty("movie_season_number_str", m.seasons.size() + " seasons");
        j.add("movie_season_list", seasonList);
        j.add("movie_url_dot", dots(m));
        j.addProperty("is_user_favorite", viewer != null && viewer.favorites.containsKey(m.id) ? 1 : 0);
        j.addProperty("user_movie_like", viewer == null ? 0 : viewer.likes.getOrDefault(m.id, 0));
        j.addProperty("seed_movie_status_int", m.seed > 0 ? 1 : 0);
        j.addProperty("exchange_status_int", ex != null && System.currentTimeMillis() < ex[1] ? 1 : 0);
        j.addProperty("effect_time_desc", ex == null ? "" : "Until " + time(ex[1]));
        j.addProperty("play_desc", m.upcoming != null ? "On " + m.upcoming : "");
        j.addProperty("isShowPlayIcon", m.upcoming == null);
        return j;
    }

    int level(User u) {
        return 1 + (int) comments.values().stream().filter(c -> c.user == u.id).count() / 5;
    }

    /** A user as UserInfo parses it, seen by the viewer (the phone only for oneself). */
    JsonObject userInfo(User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        JsonArray medals = new JsonArray();
        u.medals.forEach(id -> medals.add(o("honorImg", img("medal" + id))));
        JsonArray see = new JsonArray();
        long now = System.currentTimeMillis();
        for (int d = 6; d >= 0; d--) {
            String day = date(now - d * DAY);
            double ms = u.history.values().stream().filter(h -> day.equals(date(h.get("time").getAsLong())))
                    .mapToLong(h -> h.get("play_length").getAsLong()).sum();
            see.add(o("date", day, "seetime", (float) (ms / 3600000.0)));
        }
        String intl = u.paid ? "VIP" : u.everPaid ? "PAST_DUE" : "NEW_USER";
        return o("user_id", u.id, "user_phone", self ? u.phone : "", "user_nickname", u.nick, "user_photo", photo(u),
                "user_gender", u.gender, "user_date_of_birth", u.birth, "user_type_int", u.paid ? 1 : 0,
                "user_vip_state", u.vipState(), "user_vip_start_date", u.everPaid ? date(u.paidFrom) : "",
                "user_vip_end_date", u.everPaid ? date(u.paidTo) : "", "user_vip_end_date_desc", u.everPaid ? date(u.paidTo) : "",
                "user_vip_renew_pic", img("renew"), "user_auto_status", 0, "user_is_first_start", u.startMovies.isEmpty() ? 1 : 0,
                "international_user_type", intl, "international_user_start_date", u.everPaid ? date(u.paidFrom) : "",
                "international_user_end_date", u.everPaid ? date(u.paidTo) : "", "user_seed_int", u.seeds,
                "user_comment_count_str", String.valueOf(comments.values().stream().filter(c -> c.user == u.id).count()),
                "user_follow_count_str", String.valueOf(u.follows.size()), "user_fun_count_str", String.valueOf(fans(u).size()),
                "user_level_str", "Lv" + level(u), "user_movie_total_str", String.valueOf(u.history.size()),
                "follow_status", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "be_followed_status", viewer != null && u.follows.contains(viewer.id) ? 1 : 0,
                "modalBeanList", medals, "seeTimeEntity", o("data", see));
    }

    List<User> fans(User u) {
        return users.values().stream().filter(f -> f.follows.contains(u.id)).collect(Collectors.toList());
    }

    /** A comment as the comment entities parse it (camel-case fields), seen by the viewer. */
    JsonObject comment(Comment c, User viewer) {
        User author = user(c.user);
        Movie m = movies.get(c.movie);
        List<JsonObject> replies = c.replies.stream().limit(3).map(r -> reply(r, viewer)).collect(Collectors.toList());
        return o("_id", c.id, "auditDate", time(c.time), "auditStatus", 1, "auditType", 1, "commentContent", c.text,
                "commentStatus", 1, "contentIndex", c.id, "createDate", time(c.time), "createDateStr", date(c.time),
                "follow", viewer != null && viewer.follows.contains(c.user), "imagesUrl", c.images,
                "informStatus", viewer != null && c.informers.contains(viewer.id) ? 1 : 0, "movieId", c.movie,
                "movieName", m == null ? "" : m.name, "moviePosterUrl", img("m" + c.movie), "movieNameStr", m == null ? "" : m.name,
                "moviePicStr", img("m" + c.movie), "movieActorStr", m == null ? "" : m.actor, "movieDirector", m == null ? "" : m.director,
                "movieType", m == null ? 1 : m.type, "praise", viewer != null && c.praise.contains(viewer.id),
                "praiseCount", String.valueOf(c.praise.size()), "responseComments", replies,
                "responseCount", String.valueOf(c.replies.size()), "selfStatus", viewer != null && viewer.id == c.user ? 1 : 0,
                "shareCount", String.valueOf(c.shares), "userGender", author.gender, "userId", author.id,
                "userNameStr", author.nick, "userPic", photo(author));
    }

    JsonObject reply(Reply r, User viewer) {
        User author = user(r.user);
        return o("_id", r.id, "auditDate", time(r.time), "auditStatus", 1, "auditType", 1, "commentId", r.comment.id,
                "commentUserId", r.toUser, "createDate", time(r.time), "createDateStr", date(r.time),
                "follow", viewer != null && viewer.follows.contains(r.user), "informStatus", 0,
                "praise", viewer != null && r.praise.contains(viewer.id), "praiseCount", String.valueOf(r.praise.size()),
                "responseContent", r.text, "selfStatus", viewer != null && viewer.id == r.user ? 1 : 0,
                "userGender", author.gender, "userId", author.id, "userNameStr", author.nick, "userPic", photo(author),
                "isDataEmpty", 0);
    }

    /** A user in a list of users (fans, follows, black list, chat contacts). */
    JsonObject userBrief(User u, User viewer) {
        return o("user_id", u.id, "user_nickname", u.nick, "user_photo", photo(u), "user_gender", u.gender,
                "user_level_str", "Lv" + level(u), "follow_status", viewer != null && viewer.follows.contains(u.id) ? 1 : 0,
                "be_followed_status", viewer != null && u.follows.contains(viewer.id) ? 1 : 0);
    }
}
