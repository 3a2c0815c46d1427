// Stand-in photo server's older API (not the app's code): settings, albums and images computed from data/photos.json, with the messages, more-apps list and token posts of data/old-api.json.
package photoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The calls of the app's older version, beside the photo server's own: under {@link #API} the settings, image pages
 * and error reports (each answer a JSON object whose "data" holds the payload as text), the JSON files that the
 * settings name, and the token post.
 */
public class OldApiServer extends PhotoServer {

    public static final String API = "_ah/api/photos/v1/";

    /** The tokens posted to /sendToken, in order. */
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    /** The error reports posted, in order. */
    public final List<String> errors = new CopyOnWriteArrayList<>();
    private final JsonObject extras;

    public OldApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("old-api.json"))) {
            extras = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Override
    public OldApiServer start() throws IOException {
        super.start();
        return this;
    }

    /** The address the app's "api_root" setting points at. */
    public String apiRoot() {
        return baseUrl() + API;
    }

    @Override
    protected void routes() {
        super.routes();
        route("/" + API + "settings", exchange -> sendJson(exchange, 200, data(settings().toString())));
        route("/" + API + "images", this::images);
        route("/" + API + "errors", exchange -> {
            errors.add(form(body(exchange)).get("message"));
            sendJson(exchange, 200, data("ok"));
        });
        route("/json/cats.json", this::cats);
        route("/json/extra_images.json", this::extraImages);
        route("/json/messages.json", exchange -> sendJson(exchange, 200, wrap("messages", extras.get("messages"))));
        route("/json/more_apps.json", this::apps);
        route("/sendToken", exchange -> {
            tokens.add(form(body(exchange)).get("code"));
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
    }

    /** The album and image versions come from the catalogue; the addresses point at this server. */
    private JsonObject settings() {
        JsonObject settings = new JsonObject();
        synchronized (catalogue) {
            settings.addProperty("cats_url", baseUrl() + "json/cats.json");
            settings.addProperty("db_version", catalogue.versions.albums);
            settings.addProperty("extra_images_version", catalogue.versions.albums);
            settings.addProperty("extra_images_url", baseUrl() + "json/extra_images.json");
            settings.addProperty("messages_url", baseUrl() + "json/messages.json");
            settings.addProperty("more_apps_url", baseUrl() + "json/more_apps.json");
            settings.addProperty("MAX_IMAGE_ID", catalogue.photos.stream().mapToInt(photo -> photo.id).max().orElse(0));
        }
        return settings;
    }

    /** Up to count images with ids above start, by id. A count or start that is no number gets 400. */
    private void images(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        int count, start;
        try {
            count = Integer.parseInt(query.get("count"));
            start = Integer.parseInt(query.get("start"));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, data("bad request"));
            return;
        }
        JsonArray links = new JsonArray();
        synchronized (catalogue) {
            catalogue.photos.stream().filter(photo -> photo.id > start).sorted(Comparator.comparingInt(photo -> photo.id))
                    .limit(count).forEach(photo -> {
                        JsonObject link = new JsonObject();
                        link.addProperty("id", photo.id);
                        link.addProperty("url", baseUrl() + "u/" + photo.image);
                        link.addProperty("cat_id", photo.album);
                        links.add(link);
                    });
        }
        sendJson(exchange, 200, data(links.toString()));
    }

    /** The albums, as the older version's categories. */
    private void cats(HttpExchange exchange) throws IOException {
        JsonArray cats = new JsonArray();
        synchronized (catalogue) {
            for (Catalogue.Album album : catalogue.albums) {
                JsonObject cat = new JsonObject();
                cat.addProperty("id", album.id);
                cat.addProperty("name", album.name);
                cat.addProperty("index", String.valueOf(album.showOrder));
                cats.add(cat);
            }
        }
        sendJson(exchange, 200, wrap("cats", cats));
    }

    /** The album covers, as the extra images. */
    private void extraImages(HttpExchange exchange) throws IOException {
        JsonArray images = new JsonArray();
        synchronized (catalogue) {
            for (Catalogue.Album album : catalogue.albums) {
                Catalogue.Photo cover = catalogue.photo(album.cover);
                if (cover == null) continue;
                JsonObject image = new JsonObject();
                image.addProperty("id", String.valueOf(cover.id));
                image.addProperty("name", album.name);
                image.addProperty("type", "cover");
                image.addProperty("url", baseUrl() + "u/" + cover.image);
                images.add(image);
            }
        }
        sendJson(exchange, 200, wrap("images", images));
    }

    /** The other apps, each logo served by this server. */
    private void apps(HttpExchange exchange) throws IOException {
        JsonArray apps = new JsonArray();
        for (JsonElement element : extras.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            app.addProperty("logo_url", baseUrl() + "u/" + app.remove("logo").getAsString());
            apps.add(app);
        }
        sendJson(exchange, 200, wrap("apps", apps));
    }

    private static JsonObject data(String payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", payload);
        return answer;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(name, value);
        return answer;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
