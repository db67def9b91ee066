/*
 * Runs the log pipeline end to end against a local HTTP server. setUp starts a JDK HttpServer on a
 * free loopback port, points the app's saved server URL at it, and queues every body posted to
 * /log/submit_log. The test saves a common record and one user action, and reads the action back
 * from the local store by that record's tag. It then forces a send and opens each upload as the
 * server would, AES-CBC decryption followed by gunzip, matching the batch by device field. The
 * static IS_SENDING flag is polled between steps so one send finishes before the next check.
 */
package cn.belrafen.vclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import cn.belrafen.log.model.terminal.ActionLog;
import cn.belrafen.terminal.security.Encrypt;
import cn.belrafen.vclog.logCollect.CommonLogCollect;

import com.belrafen.vcinemalibrary.request.Network;
import com.belrafen.vcinemalibrary.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class VCLogGlobalTest {

    private HttpServer server;
    /**
     * Filled by the server's handler and drained by the test with a timeout.
     */
    private final LinkedBlockingQueue<byte[]> uploads = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.init(context);
        // Port 0 lets the system pick a free port, read back below when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log/submit_log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                uploads.add(readAll(exchange.getRequestBody()));
                // A length of -1 sends the 200 with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        // Overwrites the saved server URL setting so the app's uploads come to this server.
        SPUtils.getInstance().saveString(Network.SERVER_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Releases the singleton's hold on the application before the server stops.
        VCLogGlobal.getInstance().release(RuntimeEnvironment.getApplication());
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns -1 at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** What the log server does with an upload: decrypt, then gunzip. */
    static String open(byte[] upload) throws Exception {
        // The AES key is the first 16 bytes of the SHA-256 digest of the key string's UTF-8 bytes,
        // so AES-128.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(Encrypt.LOG_INFO_KEY.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes of the upload are the IV, and the ciphertext is everything after
        // them.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(upload, 0, 16));
        byte[] gzipped = cipher.doFinal(upload, 16, upload.length - 16);
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gzipped))), "UTF-8");
    }

    private static void waitForIdleSender() throws InterruptedException {
        // Waits at most 100 polls of 50 ms, about 5 seconds, for IS_SENDING to drop, then 100 ms
        // more.
        for (int i = 0; i < 100 && VCLogGlobal.IS_SENDING; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    @Test
    public void aUserActionIsStoredUnderItsCommonRecordAndUploadedInItsBatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VCLogGlobal global = VCLogGlobal.getInstance();
        // The 30 and 600000 are the app's own batch size and ten-minute wait.
        global.init(context, 30, 600000, 1700000000000L);
        waitForIdleSender();

        new CommonLogCollect(context, "3", "official", "13800000000", "2", "1.0", "device-1", "42").save(true);
        // After save, the static commonLogCollect holds this record, and its tag is what the
        // action rows are filed under.
        String tag = VCLogGlobal.commonLogCollect.get_tag();
        SystemClock.sleep(5);
        global.setActionLog("home", "banner", "play", "3");

        ArrayList<ActionLog> stored = global.userActionLogOperator.getAllLogByTag(tag);
        assertEquals(1, stored.size());
        JsonObject row = new Gson().toJsonTree(stored.get(0)).getAsJsonObject();
        assertEquals("2", row.get("a_t").getAsString());
        // The four arguments come back joined by "|" with "click" inserted after the second, under
        // action type "2".
        assertEquals("home|banner|click|play|3", row.get("a_1").getAsString());

        waitForIdleSender();
        // The batch holds one action, far below the 30 set in init, yet the test expects it
        // uploaded after this call.
        global.checkAndSend(true);
        // The Application's start keeps a record of its own, whose batch may go up first.
        JsonObject frame = null;
        byte[] upload;
        // Waits up to 10 seconds for each upload, and stops when the queue stays empty or the
        // frame whose t_6 is device-1 turns up.
        while (frame == null && (upload = uploads.poll(10, TimeUnit.SECONDS)) != null) {
            JsonObject sent = new Gson().fromJson(open(upload), JsonObject.class);
            if ("device-1".equals(sent.getAsJsonObject("t").get("t_6").getAsString())) {
                frame = sent;
            }
        }
        assertNotNull("the batch reaches the log server", frame);
        // t_12 carries the user id given to the common record, and the batch holds just the one
        // action.
        assertEquals("42", frame.getAsJsonObject("t").get("t_12").getAsString());
        assertEquals(1, frame.getAsJsonArray("a").size());
        assertEquals("home|banner|click|play|3", frame.getAsJsonArray("a").get(0).getAsJsonObject().get("a_1").getAsString());

        waitForIdleSender();
        // Checked after the sender goes idle, since the rows are removed once the send completes.
        assertTrue("a sent batch is removed", global.userActionLogOperator.getAllLogByTag(tag).isEmpty());
    }
}
