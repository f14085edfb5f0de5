package com.zalnetor.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's own backend server, which cannot be had here. It serves the two calls of
 * ApiInterface (GET /v1/search?q= and GET /v1/playlist/{id}) from stubs/catalog.json, and answers
 * every thumbnail address under /thumb/ with stubs/placeholder.png. It listens on loopback only.
 */
public class ApiServer {

    private final HttpServer server;
    private final JsonObject catalog;
    private final byte[] thumbnail;
    private final String base;

    private ApiServer(int port) throws IOException {
        Path stubs = Paths.get("stubs");
        try (Reader reader = Files.newBufferedReader(stubs.resolve("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = new Gson().fromJson(reader, JsonObject.class);
        }
        thumbnail = Files.readAllBytes(stubs.resolve("placeholder.png"));
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/search", this::search);
        server.createContext("/v1/playlist/", this::playlist);
        server.createContext("/thumb/", exchange -> send(exchange, 200, "image/png", thumbnail));
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The videos whose titles hold the keyword, ignoring case. */
    private void search(HttpExchange exchange) throws IOException {
        String keyword = query(exchange, "q").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> video : catalog.getAsJsonObject("videos").entrySet()) {
            String title = video.getValue().getAsJsonObject().get("title").getAsString();
            if (title.toLowerCase(Locale.ROOT).contains(keyword))
                list.add(item(video.getKey(), null));
        }
        answer(exchange, list);
    }

    /** A playlist's videos in order; an unknown playlist is 404. */
    private void playlist(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/v1/playlist/".length());
        JsonElement ids = catalog.getAsJsonObject("playlists").get(id);
        if (ids == null) {
            send(exchange, 404, "text/plain", "no such playlist".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement videoId : ids.getAsJsonArray())
            list.add(item(videoId.getAsString(), id));
        answer(exchange, list);
    }

    /** One item in the shape of YouTubePlaylistItemServer. */
    private JsonObject item(String videoId, String playlistId) {
        JsonObject entry = catalog.getAsJsonObject("videos").getAsJsonObject(videoId);

        JsonObject medium = new JsonObject();
        medium.addProperty("url", base + "/thumb/" + videoId + ".png");
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", entry.get("title").getAsString());
        snippet.add("thumbnails", thumbnails);
        if (playlistId != null) snippet.addProperty("playlistId", playlistId);
        JsonObject playlistItem = new JsonObject();
        playlistItem.add("snippet", snippet);

        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", entry.get("views").getAsString());
        statistics.addProperty("likeCount", entry.get("likes").getAsString());
        statistics.addProperty("dislikeCount", entry.get("dislikes").getAsString());
        JsonObject contentDetails = new JsonObject();
        contentDetails.addProperty("duration", entry.get("duration").getAsString());
        JsonObject video = new JsonObject();
        video.addProperty("id", videoId);
        video.add("statistics", statistics);
        video.add("contentDetails", contentDetails);

        JsonObject item = new JsonObject();
        item.add("playlistItem", playlistItem);
        item.add("video", video);
        return item;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name))
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        return "";
    }

    private static void answer(HttpExchange exchange, JsonArray list) throws IOException {
        JsonObject page = new JsonObject();
        page.add("list", list);
        send(exchange, 200, "application/json", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
