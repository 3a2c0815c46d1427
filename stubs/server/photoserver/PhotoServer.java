// Stand-in photo server (not the app's code): answers the app's photo API from data/photos.json and serves its images.
package photoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on a free port of this machine. Each answer is computed from the request and the
 * {@link Catalogue}, which tests may change while it runs. A subclass adds its own calls in {@link #routes()}.
 */
public class PhotoServer {

    public static final Path DATA = Paths.get("stubs", "server", "data");

    public final Catalogue catalogue;
    private HttpServer http;

    public PhotoServer() throws IOException {
        this(DATA);
    }

    public PhotoServer(Path dataDir) throws IOException {
        catalogue = Catalogue.load(dataDir);
    }

    public PhotoServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        routes();
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's base-URL setting points at, ending with a slash. */
    public String baseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The calls this server answers; a subclass adds its own and calls this too. */
    protected void routes() {
        route("/photos", this::photos);
        route("/u/", this::image);
        route("/t/", this::image);
    }

    protected final void route(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    /**
     * The app's photo call: the photos after the client's last id, up to its fetch size, and each catalogue part
     * whose version the client holds is older than the server's. A body the server can't read gets 400.
     */
    protected void photos(HttpExchange exchange) throws IOException {
        JsonObject request;
        int lastId, albums, subAlbums, updates, removals, trends, fetchSize;
        try {
            request = JsonParser.parseString(body(exchange)).getAsJsonObject();
            lastId = request.get("a").getAsInt();
            albums = request.get("b").getAsInt();
            subAlbums = request.get("c").getAsInt();
            updates = request.get("d").getAsInt();
            removals = request.get("e").getAsInt();
            trends = request.get("f").getAsInt();
            fetchSize = request.get("h").getAsInt();
        } catch (RuntimeException e) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 400);
            answer.addProperty("message", "bad request");
            sendJson(exchange, 400, answer);
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (catalogue) {
            Catalogue.Versions versions = catalogue.versions;
            List<Catalogue.Photo> page = catalogue.photos.stream().filter(photo -> photo.id > lastId)
                    .sorted(Comparator.comparingInt(photo -> photo.id)).limit(fetchSize).toList();
            JsonArray photos = new JsonArray();
            page.forEach(photo -> photos.add(photoJson(photo)));
            JsonArray changed = new JsonArray();
            JsonArray dropped = new JsonArray();
            JsonArray albumList = new JsonArray();
            JsonArray subAlbumList = new JsonArray();
            JsonArray trendList = new JsonArray();
            for (Catalogue.Photo photo : catalogue.photos) {
                if (updates < photo.changedIn && photo.id <= lastId) changed.add(photoJson(photo));
            }
            for (Map.Entry<Integer, Integer> removal : catalogue.removed.entrySet()) {
                if (removals < removal.getValue() && removal.getKey() <= lastId) dropped.add(removal.getKey());
            }
            if (albums < versions.albums) {
                for (Catalogue.Album album : catalogue.albums) albumList.add(albumJson(album, lastId));
            }
            if (subAlbums < versions.subAlbums) {
                for (Catalogue.SubAlbum subAlbum : catalogue.subAlbums) {
                    JsonObject json = new JsonObject();
                    json.addProperty("a", subAlbum.id);
                    json.addProperty("b", subAlbum.album);
                    json.addProperty("c", subAlbum.code);
                    json.addProperty("d", subAlbum.name);
                    json.addProperty("e", subAlbum.order);
                    subAlbumList.add(json);
                }
            }
            if (trends < versions.trends) {
                for (String trend : catalogue.trends) {
                    JsonObject json = new JsonObject();
                    json.addProperty("a", trend);
                    trendList.add(json);
                }
            }
            answer.add("m", photos);
            answer.add("u", changed);
            answer.add("c", albumList);
            answer.add("d", subAlbumList);
            answer.add("t", trendList);
            answer.add("r", dropped);
            answer.addProperty("b", versions.albums);
            answer.addProperty("e", versions.subAlbums);
            answer.addProperty("f", versions.updates);
            answer.addProperty("h", versions.removals);
            answer.addProperty("g", versions.trends);
            // the answer's own status: 204 when no photo is newer than the client's last one
            answer.addProperty("status", page.isEmpty() ? 204 : 200);
            answer.addProperty("message", page.isEmpty() ? "no new photos" : "ok");
        }
        sendJson(exchange, 200, answer);
    }

    /** A photo or thumbnail file, by its name after /u/ or /t/. */
    protected void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = catalogue.images.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected JsonObject photoJson(Catalogue.Photo photo) {
        JsonObject json = new JsonObject();
        json.addProperty("id", photo.id);
        json.addProperty("width", photo.width);
        json.addProperty("height", photo.height);
        json.addProperty("link", "/u/" + photo.image);
        json.addProperty("tags", photo.tags);
        json.addProperty("color", photo.color);
        json.addProperty("thumb", "/t/" + photo.image);
        json.addProperty("category", photo.album);
        json.addProperty("subCategory", photo.subAlbum);
        return json;
    }

    /** An album with its photo count and the count of its photos newer than the client's last one. */
    protected JsonObject albumJson(Catalogue.Album album, int lastId) {
        List<Catalogue.Photo> photos = catalogue.photosOf(album.id);
        Catalogue.Photo cover = catalogue.photo(album.cover);
        JsonObject json = new JsonObject();
        json.addProperty("id", album.id);
        json.addProperty("showOrder", album.showOrder);
        json.addProperty("photosCount", photos.size());
        json.addProperty("newPhotosCount", photos.stream().filter(photo -> photo.id > lastId).count());
        json.addProperty("coverImage", cover == null ? "" : "/u/" + cover.image);
        json.addProperty("name", album.name);
        json.addProperty("showOnTabs", album.showOnTabs);
        return json;
    }

    protected static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
