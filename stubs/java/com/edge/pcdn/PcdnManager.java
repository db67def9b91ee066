/*
 * Stand-in for PcdnManager of Alibaba's PCDN SDK (com.edge.pcdn), which no registry serves. There
 * are no PCDN peers here: start() opens the service on this device, a relay on 127.0.0.1, and
 * PCDNAddress gives the relay's address for a play address; the relay fetches what a player asks
 * of it (the Range it asks for too) from that play address and hands it on. exit() closes the
 * relay; while none runs, PCDNAddress hands back the address it was given, to be played directly.
 * stop() holds no stream to stop.
 */
package com.edge.pcdn;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class PcdnManager {

    /** The relay's listening socket, null while the service is not running. */
    private static ServerSocket relay;

    private PcdnManager() {
    }

    /** Starts the service, once: the relay listens on a free port of 127.0.0.1. */
    public static synchronized void start(Context context, String type, String token, String arg1, String arg2, String arg3) {
        if (relay != null) {
            return;
        }
        try {
            relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return;
        }
        final ServerSocket server = relay;
        Thread accepting = new Thread(() -> accept(server), "pcdn-relay");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** The relay's address for url, or url itself while the service is not running. */
    public static synchronized String PCDNAddress(String type, String url) {
        if (relay == null) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + relay.getLocalPort() + "/" + type + "?url=" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static void stop(String type) {
    }

    /** Leaves the service: the relay closes. */
    public static synchronized void exit(String type) {
        if (relay == null) {
            return;
        }
        try {
            relay.close();
        } catch (IOException e) {
            // closed already
        }
        relay = null;
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                Thread serving = new Thread(() -> relay(client), "pcdn-relay-request");
                serving.setDaemon(true);
                serving.start();
            } catch (IOException e) {
                // the relay was closed
            }
        }
    }

    /** Answers one request of a player with what the play address it names answers. */
    private static void relay(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            String[] request = line(in).split(" ");
            String range = null;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase().startsWith("range:")) {
                    range = header.substring(6).trim();
                }
            }
            String target = request[1].substring(request[1].indexOf("?url=") + 5);
            HttpURLConnection origin = (HttpURLConnection) new URL(URLDecoder.decode(target, "UTF-8")).openConnection();
            origin.setRequestMethod(request[0]);
            if (range != null) {
                origin.setRequestProperty("Range", range);
            }
            int code = origin.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + origin.getResponseMessage() + "\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                if (origin.getHeaderField(name) != null) {
                    head.append(name).append(": ").append(origin.getHeaderField(name)).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            InputStream body = code >= 400 ? origin.getErrorStream() : origin.getInputStream();
            if (body != null) {
                byte[] buffer = new byte[8192];
                for (int n = body.read(buffer); n >= 0; n = body.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                body.close();
            }
            out.flush();
            origin.disconnect();
        } catch (IOException | RuntimeException e) {
            // the player went away, or asked for nothing the relay can fetch
        }
    }

    /** One line of the request, without its line end. */
    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
