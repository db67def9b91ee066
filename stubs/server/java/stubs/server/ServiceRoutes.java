package stubs.server;

import static stubs.server.BackendStandIn.o;
import static stubs.server.BackendStandIn.ok;
import static stubs.server.UserRoutes.who;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubs.server.BackendStandIn.Raw;
import stubs.server.State.User;

/**
 * The app's services: splash, configuration, activities, customer service, app upgrade, casting
 * devices, diagnosis and the log server's endpoints; and the files the answers point at.
 */
final class ServiceRoutes {

    /** A 16x16 grey PNG: every picture of the catalog. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mPoIBEwjGoY1TB8NQAA56CYEGf4as8AAAAASUVORK5CYII=");
    /** One second of silence (8 kHz, 8-bit mono WAV): every film, episode, trailer and short video. */
    static final byte[] WAV = silence(8000);
    /** A seek-preview sheet as the player cuts it: frames in rows of this many, one per this many seconds of the film. */
    static final int SHEET_COLUMNS = 10, SHEET_SECONDS = 10;
    static final byte[] PAGE = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cinema</title></head>"
            + "<body><p>This page is served by the backend's stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8);

    private ServiceRoutes() {
    }

    static byte[] silence(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        byte[] out = b.array();
        Arrays.fill(out, 44, out.length, (byte) 128);
        return out;
    }

    /** A film's seek-preview sheet, one plain colour: a 32x18 frame per SHEET_SECONDS of its length. */
    static byte[] sheet(long seconds) throws IOException {
        int rows = (int) Math.max(1, (seconds / SHEET_SECONDS + SHEET_COLUMNS - 1) / SHEET_COLUMNS);
        BufferedImage image = new BufferedImage(SHEET_COLUMNS * 32, rows * 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x37474F));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void register(BackendStandIn s) {
        State st = s.state;
        BackendStandIn.Handler splash = q -> {
            String md5 = hex(MessageDigest.getInstance("MD5").digest(PNG));
            return ok(o("splash_image_url", st.img("splash"), "splash_image_mds", md5, "md5", md5, "fileName", "splash.png",
                    "img_path", "", "splash_internal_chain", "", "splash_internal_chain_type", "", "splash_outside_chain", "",
                    "subject_desc", "Tonight's pick: " + st.movies.values().iterator().next().name, "state", 1));
        };
        s.on("GET", "splash/get_splash", splash);
        s.on("GET", "splash/get_splash/{splash_image_md5}/{channel}", splash);
        s.on("GET", "conf", q -> {
            JsonObject conf = st.withUrls(st.data.getAsJsonObject("conf"));
            conf.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            // the ways to get pumpkin seeds the player offers: pay, write a review, pick a film
            conf.add("exchange_background", BackendStandIn.tree(Arrays.asList(
                    o("tag", "pay", "title", "Top up", "bg_url", st.img("exchange_pay")),
                    o("tag", "criticism", "title", "Write a review", "bg_url", st.img("exchange_criticism")),
                    o("tag", "movie", "title", "Pick a film", "bg_url", st.img("exchange_movie")))));
            return ok(conf);
        });
        s.on("GET", "conf/get_new_network_test_conf_info", q -> ok(o("test_url_list",
                Arrays.asList(st.media("cdn_test")), "test_time", 5)));
        s.on("GET", "activity/get_activities", q -> {
            JsonArray list = new JsonArray();
            st.data.getAsJsonArray("activities").forEach(a -> list.add(st.withUrls(a.getAsJsonObject())));
            return ok(list);
        });
        s.on("GET", "customer/get_customer_info", q -> ok(st.data.get("customer")));
        s.on("POST", "util/get_client_id", q -> {
            String device = q.headers.getOrDefault("device_id", "");
            return ok(o("cid", "cid-" + Integer.toHexString((device + "/" + q.uid()).hashCode())));
        });
        s.on("GET", "soft/getNewApp/{channels}/{species}/{platform}", q -> {
            JsonObject app = st.data.getAsJsonObject("app").deepCopy();
            app.addProperty("app_url", st.base + "files/app.apk");
            return ok(app);
        });
        // diagnosis
        s.on("POST", "network_analysis/network_analysis_info", q -> {
            st.keep("network_analysis", q.json);
            return ok(o("received", st.kept("network_analysis").size()));
        });
        s.on("POST", "network_analysis/play_analysis_info", q -> {
            st.keep("play_analysis", q.json);
            return ok(o("received", st.kept("play_analysis").size()));
        });
        // casting devices
        s.on("GET", "screen/get_screen_device_list/{user_id}", q -> {
            User u = who(st, q.i("user_id"));
            return ok(u == null ? Arrays.asList() : u.devices);
        });
        s.on("POST", "screen/screen_device", q -> {
            User u = UserRoutes.sender(st, q, "user_id");
            if (u != null) {
                u.devices.removeIf(d -> d.get("device_id").toString().equals(String.valueOf(q.body().get("device_id"))));
                u.devices.add(q.body());
            }
            return ok(null);
        });
        s.on("POST", "screen/screen_login", q -> {
            st.keep("screen_login", o("user_id", q.i("user_id"), "device_id", q.s("device_id", "")));
            return ok(null);
        });
        // the log server
        s.on("POST", "log/submit_log", q -> {
            st.keep("log", q.raw);
            return ok(null);
        });
        s.on("POST", "log/submit_diagnosis_log", q -> {
            st.keep("diagnosis_log", q.raw);
            return ok(null);
        });
        s.on("GET", "log/get_log_set/{device_id}", q -> {
            JsonObject set = st.data.getAsJsonObject("log_set").deepCopy();
            set.addProperty("current_time", System.currentTimeMillis());
            return o("result", set);
        });
        // files
        s.on("GET", "media/**", q -> new Raw(WAV, "audio/wav"));
        s.on("GET", "img/**", q -> new Raw(PNG, "image/png"));
        s.on("GET", "thumbs/{file}", q -> {
            State.Movie m = st.movieOf(Integer.parseInt(q.s("file").replace(".png", "")));
            return m == null ? null : new Raw(sheet(m.duration), "image/png");
        });
        s.on("GET", "pages/**", q -> new Raw(PAGE, "text/html; charset=utf-8"));
        s.on("GET", "files/**", q -> {
            String name = q.s("**");
            if (name.equals("app.apk")) {
                return new Raw("a stand-in app package".getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
            }
            byte[] b = st.files.get(name);
            return b == null ? null : new Raw(b, "image/png");
        });
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
