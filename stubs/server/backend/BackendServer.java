// Replacement for the app's backend, which can't be had here. It answers each request the app's
// tasks make from data.json beside this file, and serves the images those answers name, and the
// app logos that data.json lists (under /logo_apps/, as the app's built-in video-creator JSON
// names them in plain text), from the app's own drawables. Its API routes come at run time from
// the app's own MConfig URL builders, so no API path is written out here. It listens on
// 127.0.0.1:80; stubs/hosts points the backend's host name there.
package backend;

import com.bramerel.frame.lib.NativeConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import allavel.photo.frame.pro.util.MConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    /**
     * Both paths are relative to the working directory, so the server must run from the directory
     * that holds stubs and src.
     */
    public static final String DATA = "stubs/server/backend/data.json";
    private static final File IMAGES = new File("src/main/res/drawable-nodpi");

    private final JSONObject data;
    private final HttpServer server;

    interface Answer {
        JSONObject answer(String host, String query) throws JSONException;
    }

    private BackendServer(JSONObject data) throws IOException {
        this.data = data;
        // Ports below 1024 need elevated rights on most Unix systems.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        // Only each URL's path is matched, and contexts match by prefix; two URLs with the same
        // path make createContext throw.
        route(MConfig.getCommonApiUrl(NativeConfig.urlAds), (host, query) -> list(host, "apps"));
        route(MConfig.getCommonApiUrl(MConfig.urlAdsSamsungStore), (host, query) -> list(host, "apps"));
        route(MConfig.getCommonApiUrl(MConfig.urlAdsAdmobID), (host, query) -> list(host, "admob_ids"));
        route(MConfig.getCommonApiUrl(MConfig.urlAdsOrder), (host, query) -> success().put("data", data.getInt("ads_order")));
        route(MConfig.getCommonApiUrl(MConfig.urlAdsExit), (host, query) -> fields(host, "exit"));
        route(MConfig.getCommonApiUrl(MConfig.urlAdsAvailable), (host, query) -> fields(host, "ads_available"));
        route(MConfig.getCommonApiUrl(MConfig.urlVideoCreator), (host, query) -> fields(host, "video_creator"));
        route(MConfig.getPhotoFrameApiUrl(NativeConfig.urlGetFrameByPosition), this::frame);
        server.createContext("/images/", this::image);
        server.createContext("/logo_apps/", this::logo);
    }

    /** Starts a server answering from the given data file. */
    public static BackendServer start(String dataFile) throws IOException, JSONException {
        BackendServer backend = new BackendServer(new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8)));
        backend.server.start();
        return backend;
    }

    public void stop() {
        // With a delay of 0, exchanges still running are not waited for.
        server.stop(0);
    }

    private void route(String url, Answer answer) {
        server.createContext(URI.create(url).getPath(), exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host");
                reply(exchange, 200, "application/json", answer.answer(host, exchange.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                // Only JSON errors, such as a key missing from data.json, become a 500.
                reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private JSONObject success() throws JSONException {
        // success comes from data.json, so every route can be made to report failure there.
        return new JSONObject().put("success", data.getInt("success"));
    }

    private JSONObject list(String host, String key) throws JSONException {
        JSONArray entries = data.getJSONArray(key);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < entries.length(); i++) answer.put(absolute(host, entries.getJSONObject(i)));
        return success().put("data", answer);
    }

    private JSONObject fields(String host, String key) throws JSONException {
        JSONObject answer = absolute(host, data.getJSONObject(key));
        // Set after the copy, so it overrides any success field in the entry.
        answer.put("success", data.getInt("success"));
        return answer;
    }

    /** The frame for the position in "id=<position>"; a position with no frame gets success 0. */
    private JSONObject frame(String host, String query) throws JSONException {
        JSONObject frames = data.getJSONObject("frames");
        int position;
        try {
            // The query must be exactly "id=<n>": "id=4" gives 4, while a null, non-numeric or
            // multi-parameter query gives -1.
            position = Integer.parseInt(query == null ? "" : query.replaceFirst("^id=", ""));
        } catch (NumberFormatException e) {
            position = -1;
        }
        // count is exclusive: with count 10, positions 0 to 9 exist.
        if (position < 0 || position >= frames.getInt("count")) return new JSONObject().put("success", 0);
        JSONObject frame = new JSONObject()
                .put("url", "http://" + host + "/" + String.format(frames.getString("image"), position))
                .put("position", position)
                .put("download", frames.getInt("download"));
        return success().put("camera_function", frames.getInt("camera_function")).put("data", frame);
    }

    /** A copy whose "images/..." values are full URLs on the host that was asked. */
    private static JSONObject absolute(String host, JSONObject entry) throws JSONException {
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = entry.get(key);
            // Only top-level strings are rewritten; nested objects and arrays go through
            // unchanged.
            copy.put(key, value instanceof String && ((String) value).startsWith("images/") ? "http://" + host + "/" + value : value);
        }
        return copy;
    }

    private void image(HttpExchange exchange) throws IOException {
        drawable(exchange, exchange.getRequestURI().getPath().substring("/images/".length()));
    }

    /** The logo file name after /logo_apps/, answered with the drawable data.json maps it to. */
    private void logo(HttpExchange exchange) throws IOException {
        // A name data.json does not list maps to no file and gets 404.
        drawable(exchange, data.optJSONObject("logos").optString(exchange.getRequestURI().getPath().substring("/logo_apps/".length())));
    }

    private static void drawable(HttpExchange exchange, String name) throws IOException {
        File file = new File(IMAGES, name);
        // Every file is labelled image/png whatever its format.
        if (file.isFile()) reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        else reply(exchange, 404, "text/plain", new byte[0]);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body; 0 would mean a chunked one.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
