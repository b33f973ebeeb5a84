// STAND-IN for the app's REST API server (https://api.service.example/api/v1/, not reachable).
// A small HTTPS server (TLS 1.2, ECDHE-RSA AES-GCM suites from di/ApiModule's list, certificate for
// localhost/127.0.0.1 in localhost.p12) that answers the endpoints of network/ApiService the jobs call,
// from seed.json, keeping likes, comments, profile, notifications, push tokens, bets/coins and session
// tokens in memory. Envelopes: {code,message,data}; code 0 = success; an unknown or missing
// "Authorization: Bearer <token>" gets HTTP 200 with body code 401 (the app's "session expired").
// There is one user: every login returns a new session token for the seeded user. Image links under
// /media answer with one plain PNG (image.png); stream links are not served.
package vn.torletix.mobile.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * Answers the app's API and media paths over HTTPS on the loopback address, from state built once
 * out of the seed file. The constructor indexes seed arrays by id into maps, turns minute offsets
 * into UTC dates and moves seeded bets into the bets map. Each API request is parsed into one
 * parameter map and routed while holding this instance's lock, so handlers read and change the
 * shared maps one request at a time. Like, comment, bet and notification handlers change the
 * stored objects in place.
 */
public final class ApiStandIn {
    static final String[] PROTOCOLS = {"TLSv1.2"};
    /** From ApiModule's ConnectionSpec (TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 first). */
    static final String[] CIPHER_SUITES = {"TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"};

    private final Gson gson = new Gson();
    private final Set<String> tokens = new HashSet<>();
    private final JsonObject user;
    private final JsonObject version;
    private final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> teams = new HashMap<>();
    private final Map<Integer, JsonObject> tournaments = new HashMap<>();
    private final Map<Integer, JsonObject> matches = new LinkedHashMap<>();
    private final List<JsonObject> eventsLive = new ArrayList<>();
    private final List<JsonObject> eventsComing = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final JsonArray banners;
    private final JsonArray keywords;
    private final JsonObject home;
    private final Set<Integer> likedVideos = new HashSet<>();
    private final Set<Integer> likedEvents = new HashSet<>();
    private final Set<Integer> likedComments = new HashSet<>();
    /** question id -> the user's bet (UserBet JSON). */
    private final Map<Integer, JsonObject> bets = new HashMap<>();
    /** device_id -> device_token from POST notification/token. */
    final Map<String, String> pushTokens = new LinkedHashMap<>();
    private int nextCommentId = 1000;
    private int nextBetId = 1;
    private HttpsServer server;
    private final String media;
    /** The one plain image (image.png beside seed.json) that every image link answers with. */
    private final byte[] image;

    public ApiStandIn(File seedFile) throws IOException {
        // Image and stream links point back at this server (which answers image links with one plain PNG
        // and stream links with 404), so that runs and tests look up no outside host.
        media = URI.create(System.getProperty("torletix.api.url", StandIns.DEFAULT_API_URL)).resolve("/media").toString();
        image = Files.readAllBytes(new File(seedFile.getParentFile(), "image.png").toPath());
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)
                .replace("https://cdn.example", media)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement t : seed.getAsJsonArray("tokens")) tokens.add(t.getAsString());
        user = seed.getAsJsonObject("user");
        version = seed.getAsJsonObject("version");
        index(seed, "games", games, now);
        index(seed, "categories", categories, now);
        index(seed, "videos", videos, now);
        index(seed, "teams", teams, now);
        index(seed, "tournaments", tournaments, now);
        index(seed, "matches", matches, now);
        // A question's seeded "user_bet" (e.g. on a finished match) is a bet placed before the server started.
        for (JsonObject m : matches.values()) {
            for (JsonElement qe : m.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                // remove takes user_bet out of the stored question, so matchJson fills user_bet
                // only from the bets map, which bet() also writes.
                if (q.has("user_bet")) bets.put(q.get("id").getAsInt(), q.remove("user_bet").getAsJsonObject());
            }
        }
        eventsLive.addAll(index(seed, "events_live", new LinkedHashMap<>(), now).values());
        eventsComing.addAll(index(seed, "events_coming", new LinkedHashMap<>(), now).values());
        comments.addAll(index(seed, "comments", new LinkedHashMap<>(), now).values());
        notifications.addAll(index(seed, "notifications", new LinkedHashMap<>(), now).values());
        for (JsonElement id : seed.getAsJsonArray("liked_videos")) likedVideos.add(id.getAsInt());
        banners = seed.getAsJsonArray("banners");
        keywords = seed.getAsJsonArray("keywords");
        home = seed.getAsJsonObject("home");
        // Test hooks of JDK types, reachable from every Robolectric sandbox: the posted push tokens, and a
        // reset of the notifications to the seed (for tests that delete them).
        JsonObject seededNotifications = new JsonObject();
        // By now index has already replaced the notifications' minute offsets with dates inside
        // the seed objects, so a reset restores those same dates.
        seededNotifications.add("notifications", seed.getAsJsonArray("notifications").deepCopy());
        // These are JVM-wide system properties, so a later instance replaces the hooks of an
        // earlier one.
        System.getProperties().put("torletix.standins.pushTokens", pushTokens);
        System.getProperties().put("torletix.standins.resetNotifications", (Runnable) () -> {
            synchronized (this) {
                notifications.clear();
                notifications.addAll(index(seededNotifications.deepCopy(), "notifications", new LinkedHashMap<>(), now).values());
            }
        });
    }

    /** Puts the seed array's objects in {@code into} by id; turns start_in_minutes/end_in_minutes into dates. */
    private static Map<Integer, JsonObject> index(JsonObject seed, String key, Map<Integer, JsonObject> into, long now) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (String when : new String[]{"start", "end"}) {
                if (o.has(when + "_in_minutes")) {
                    // Example: end_in_minutes 90 becomes end_at = now + 90 × 60 000 = now + 5 400
                    // 000 ms, and the offset key is dropped from the object.
                    o.addProperty(when + "_at", iso(now + o.remove(when + "_in_minutes").getAsLong() * 60_000L));
                }
            }
            // A later seed entry with the same id replaces the earlier one.
            into.put(o.get("id").getAsInt(), o);
        }
        return into;
    }

    /**
     * Fixed-width UTC strings like this compare as plain strings in time order, which matchesOf
     * relies on.
     */
    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---- server ----

    public synchronized void start(int port, File keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first among the security providers, maybe only after this
        // start; the JDK's TLS classes then fail their static init (binary-field EC curves), so
        // create one engine now, while they still can.
        ssl.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                p.setProtocols(PROTOCOLS);
                p.setCipherSuites(CIPHER_SUITES);
                params.setSSLParameters(p);
            }
        });
        server.createContext("/api/v1/", this::handle);
        server.createContext("/media/", this::serveMedia);
        // Daemon threads, so the pool does not keep the JVM alive.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The user the chat stand-in shows as a message's sender, or null for an unknown token. */
    synchronized JsonObject userForToken(String token) {
        return token != null && tokens.contains(token) ? userJson() : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            // Query pairs go in first and form-body pairs second, so a body field overrides a
            // query field of the same name.
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] raw = ex.getRequestBody().readAllBytes();
                params.putAll(parse(new String(raw, StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                body = route(ex.getRequestMethod(), path.split("/"), params, auth);
            }
            if (body == null) {
                status = 404;
                body = envelope(404, "Not found", JsonNull.INSTANCE);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = envelope(500, String.valueOf(e), JsonNull.INSTANCE);
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An image link (.jpg, .png) gets the plain PNG; a stream link stays unserved. */
    private void serveMedia(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith(".jpg") && !path.endsWith(".png")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, image.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(image);
        }
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' maps to an empty value; a repeated key keeps its last value.
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "OK", data);
    }

    private static JsonObject fail(int code, String message) {
        return envelope(code, message, JsonNull.INSTANCE);
    }

    /** Returns the reply, or null for an unknown path (HTTP 404). */
    private JsonElement route(String method, String[] p, Map<String, String> q, String auth) {
        int page = num(q.get("page"), 1);
        // page_size wins over size; missing or non-numeric values fall back to page 1, size 10 and
        // sub-page size 5.
        int size = num(q.containsKey("page_size") ? q.get("page_size") : q.get("size"), 10);
        int subSize = num(q.get("sub_page_size"), 5);
        if ("POST".equals(method) && String.join("/", p).matches("auth/(facebook|google)/login-from-access-token")) {
            return login(q.get("access_token"));
        }
        // substring(7) skips "Bearer "; this 401 travels in an envelope with HTTP 200, because
        // handle turns only a null reply into 404.
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            return fail(401, "Unauthenticated");
        }
        String b = p.length > 1 ? p[1] : null, c = p.length > 2 ? p[2] : null;
        String[] shape = p.clone();
        // Numeric segments become {id} so fixed keys match: POST comment/12/like gives "POST
        // comment/{id}/like", while b and c keep the real ids.
        for (int i = 0; i < shape.length; i++) if (isNum(shape[i])) shape[i] = "{id}";
        String key = method + " " + String.join("/", shape);
        switch (key) {
            case "GET game": return ok(toArray(games.values(), this::gameJson));
            case "GET game/by-video": return ok(toArray(likedGames(), this::gameJson));
            case "GET game/by-match": return ok(gamesOfBets());
            case "GET home": return ok(homeJson());
            case "GET user": return ok(userJson());
            case "GET status": return envelope(0, "OK", version);
            case "GET notification": return ok(notificationsJson());
            // end=false keeps matches whose end_at is still ahead; any other value or none returns
            // all, and game_id 0 or missing means every game.
            case "GET match": return ok(page(matchesOf(num(q.get("game_id"), 0), "false".equals(q.get("end"))), page, size));
            case "GET match/{id}": return matches.containsKey(num(b, 0)) ? ok(matchJson(matches.get(num(b, 0)))) : null;
            case "GET video/{id}": return videos.containsKey(num(b, 0)) ? ok(videoJson(videos.get(num(b, 0)), true)) : null;
            case "GET video/by-category": return ok(page(categoriesJson(subSize), page, size));
            case "GET video/by-category/{id}": return categoryVideos(num(c, 0), page, size);
            case "GET video/by-game": return ok(page(gamesWithVideos(subSize), page, size));
            case "GET video/by-game/{id}": return gameVideos(num(c, 0), page, size);
            case "GET video/history/like": return likedVideosJson(num(q.get("game_id"), 0), page, size);
            case "GET event/live": return ok(page(toArray(eventsLive, this::eventJson), page, size));
            case "GET event/coming": return ok(page(toArray(eventsComing, this::eventJson), page, size));
            case "GET event/{id}": return event(num(b, 0)) == null ? null : ok(eventJson(event(num(b, 0))));
            case "GET comment/videos/{id}": case "GET comment/events/{id}": return ok(page(commentsOf(b, num(c, 0)), page, size));
            case "POST user": return updateUser(q);
            case "POST like/videos/{id}": case "POST like/events/{id}": return likeItem(b, num(c, 0));
            case "POST comment/videos/{id}": return postComment(num(c, 0), q.getOrDefault("content", ""));
            case "POST comment/{id}/like": return likeComment(num(b, 0));
            case "POST notification/{id}/read": return notificationRead(num(b, 0));
            case "POST notification/{id}/delete":
                return notifications.removeIf(n -> n.get("id").getAsInt() == num(b, 0)) ? ok(JsonNull.INSTANCE) : fail(404, "Notification not found");
            case "POST notification/delete-all": notifications.clear(); return ok(JsonNull.INSTANCE);
            case "POST notification/token":
                pushTokens.put(q.getOrDefault("device_id", ""), q.getOrDefault("device_token", ""));
                return ok(JsonNull.INSTANCE);
            case "POST search": return ok(searchAll(q.getOrDefault("q", ""), page, size));
            case "POST search/video": return ok(paged(searchVideos(q.getOrDefault("q", "")), page, size));
            case "POST bet": return bet(q);
            default: return null;
        }
    }

    private static boolean isNum(String s) {
        return s != null && s.matches("-?\\d+");
    }

    private static int num(String s, int fallback) {
        return isNum(s) ? Integer.parseInt(s) : fallback;
    }

    private <T> JsonArray toArray(Iterable<T> items, java.util.function.Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    /** Page {@code page} (from 1) of {@code size} items. */
    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        // Page 3 with size 10 gives items 20 to 29; page 0 or below acts as page 1.
        long from = (long) Math.max(page - 1, 0) * size;
        for (long i = from; i < all.size() && i < from + size; i++) out.add(all.get((int) i));
        return out;
    }

    /** The search shape {data, total, total_page}. */
    private static JsonObject paged(JsonArray all, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("data", page(all, page, size));
        o.addProperty("total", all.size());
        // Ceiling division: 23 items with size 10 gives (23 + 9) / 10 = 3 pages.
        o.addProperty("total_page", size <= 0 ? 0 : (all.size() + size - 1) / size);
        return o;
    }

    // ---- JSON of the app's models ----

    private JsonObject gameJson(JsonObject g) {
        return g.deepCopy();
    }

    private JsonObject gameJson(int id) {
        return games.containsKey(id) ? gameJson(games.get(id)) : null;
    }

    private JsonObject userJson() {
        return user.deepCopy();
    }

    private JsonObject videoJson(JsonObject v, boolean withRelates) {
        int id = v.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", v.get("name").getAsString());
        o.addProperty("description", v.has("description") ? v.get("description").getAsString() : v.get("name").getAsString());
        o.addProperty("image", media + "/video/" + id + ".jpg");
        o.addProperty("link", media + "/video/" + id + ".m3u8");
        o.addProperty("duration", v.get("duration").getAsInt());
        o.addProperty("view", v.get("view").getAsInt());
        o.addProperty("likes", v.get("likes").getAsInt());
        o.addProperty("like", v.get("likes").getAsInt());
        o.addProperty("is_like", likedVideos.contains(id));
        o.addProperty("feature", v.get("feature").getAsInt());
        o.addProperty("position", id);
        o.addProperty("active", 1);
        o.addProperty("game_id", v.get("game_id").getAsInt());
        o.add("game", gameJson(v.get("game_id").getAsInt()));
        o.addProperty("created_at", "2024-05-01T08:00:00.000Z");
        o.addProperty("updated_at", "2024-05-01T08:00:00.000Z");
        JsonArray labels = new JsonArray();
        for (JsonElement cid : v.getAsJsonArray("categories")) {
            JsonObject label = new JsonObject();
            label.addProperty("id", cid.getAsInt());
            label.addProperty("name", categories.get(cid.getAsInt()).get("name").getAsString());
            labels.add(label);
        }
        o.add("categoryLabels", labels);
        JsonArray relates = new JsonArray();
        if (withRelates) {
            // Related videos are built with withRelates false, so nesting stops after one level.
            for (JsonElement rid : v.getAsJsonArray("relates")) relates.add(videoJson(videos.get(rid.getAsInt()), false));
        }
        o.add("relates", relates);
        return o;
    }

    private JsonArray videosWhere(Predicate<JsonObject> filter) {
        JsonArray a = new JsonArray();
        for (JsonObject v : videos.values()) if (filter.test(v)) a.add(videoJson(v, false));
        return a;
    }

    private static boolean inCategory(JsonObject v, int categoryId) {
        for (JsonElement c : v.getAsJsonArray("categories")) if (c.getAsInt() == categoryId) return true;
        return false;
    }

    private JsonObject categoryJson(JsonObject c, JsonArray videoPage) {
        JsonObject o = c.deepCopy();
        o.add("videos", videoPage);
        return o;
    }

    private JsonArray categoriesJson(int subSize) {
        JsonArray a = new JsonArray();
        for (JsonObject c : categories.values()) {
            a.add(categoryJson(c, page(videosWhere(v -> inCategory(v, c.get("id").getAsInt())), 1, subSize)));
        }
        return a;
    }

    private JsonObject categoryVideos(int id, int page, int size) {
        JsonObject c = categories.get(id);
        return c == null ? null : ok(categoryJson(c, page(videosWhere(v -> inCategory(v, id)), page, size)));
    }

    private JsonObject gameVideosJson(JsonObject g, JsonArray videoPage) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"background", "id", "image", "name", "short_name"}) o.add(k, g.get(k));
        o.add("videos", videoPage);
        return o;
    }

    private JsonArray gamesWithVideos(int subSize) {
        JsonArray a = new JsonArray();
        for (JsonObject g : games.values()) {
            int gid = g.get("id").getAsInt();
            a.add(gameVideosJson(g, page(videosWhere(v -> v.get("game_id").getAsInt() == gid), 1, subSize)));
        }
        return a;
    }

    private JsonObject gameVideos(int id, int page, int size) {
        JsonObject g = games.get(id);
        return g == null ? null : ok(gameVideosJson(g, page(videosWhere(v -> v.get("game_id").getAsInt() == id), page, size)));
    }

    private List<JsonObject> likedGames() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : games.values()) {
            int gid = g.get("id").getAsInt();
            for (int vid : likedVideos) {
                if (videos.get(vid).get("game_id").getAsInt() == gid) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    /** game_id 0 means every game. */
    private JsonObject likedVideosJson(int gameId, int page, int size) {
        // For game_id 0 or an unknown game a blank game with id 0 heads the reply; an unknown
        // nonzero id then matches no video.
        JsonObject g = games.containsKey(gameId) ? games.get(gameId) : new JsonObject();
        if (!g.has("id")) {
            g.addProperty("id", 0);
            for (String k : new String[]{"background", "image", "name", "short_name"}) g.addProperty(k, "");
        }
        JsonArray liked = videosWhere(v -> likedVideos.contains(v.get("id").getAsInt())
                && (gameId == 0 || v.get("game_id").getAsInt() == gameId));
        return ok(gameVideosJson(g, page(liked, page, size)));
    }

    private JsonObject event(int id) {
        for (JsonObject e : eventsLive) if (e.get("id").getAsInt() == id) return e;
        for (JsonObject e : eventsComing) if (e.get("id").getAsInt() == id) return e;
        return null;
    }

    private JsonObject eventJson(JsonObject e) {
        int id = e.get("id").getAsInt();
        JsonObject o = e.deepCopy();
        o.addProperty("image", media + "/event/" + id + ".jpg");
        o.addProperty("description", e.get("name").getAsString());
        o.addProperty("created_at", "2024-05-01T08:00:00.000Z");
        o.addProperty("active", 1);
        o.addProperty("is_like", likedEvents.contains(id));
        o.add("game", gameJson(e.get("game_id").getAsInt()));
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.add("children", new JsonArray());
        o.addProperty("is_like", likedComments.contains(c.get("id").getAsInt()));
        o.addProperty("user_id", c.getAsJsonObject("user").get("id").getAsInt());
        o.addProperty("updated_at", c.get("created_at").getAsString());
        o.addProperty("visible", 1);
        return o;
    }

    /** Newest first. */
    private JsonArray commentsOf(String itemType, int itemId) {
        JsonArray a = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (c.get("item_type").getAsString().equals(itemType) && c.get("item_id").getAsInt() == itemId) a.add(commentJson(c));
        }
        return a;
    }

    private JsonObject matchJson(JsonObject m) {
        JsonObject o = new JsonObject();
        int id = m.get("id").getAsInt();
        for (String k : new String[]{"id", "game_id", "tour_id", "first_team_id", "second_team_id", "start_at", "end_at"}) o.add(k, m.get(k));
        o.add("game", gameJson(m.get("game_id").getAsInt()));
        o.add("first_team", teams.get(m.get("first_team_id").getAsInt()));
        o.add("second_team", teams.get(m.get("second_team_id").getAsInt()));
        o.add("tournament", tournaments.get(m.get("tour_id").getAsInt()));
        o.addProperty("first_team_point", m.has("first_team_point") ? m.get("first_team_point").getAsInt() : 0);
        o.addProperty("second_team_point", m.has("second_team_point") ? m.get("second_team_point").getAsInt() : 0);
        JsonArray questions = new JsonArray();
        for (JsonElement qe : m.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject().deepCopy();
            q.addProperty("match_id", id);
            for (JsonElement ans : q.getAsJsonArray("answers")) ans.getAsJsonObject().add("question_id", q.get("id"));
            q.add("user_bet", bets.get(q.get("id").getAsInt()));
            questions.add(q);
        }
        o.add("questions", questions);
        return o;
    }

    private JsonArray matchesOf(int gameId, boolean notEnded) {
        String now = iso(System.currentTimeMillis());
        JsonArray a = new JsonArray();
        for (JsonObject m : matches.values()) {
            // end_at is compared as text with the same ISO format, so > 0 means the match ends
            // after now.
            if ((gameId == 0 || m.get("game_id").getAsInt() == gameId) && (!notEnded || m.get("end_at").getAsString().compareTo(now) > 0)) {
                a.add(matchJson(m));
            }
        }
        return a;
    }

    private JsonArray gamesOfBets() {
        JsonArray a = new JsonArray();
        for (JsonObject g : games.values()) {
            int gid = g.get("id").getAsInt();
            if (matches.values().stream().noneMatch(m -> m.get("game_id").getAsInt() == gid)) continue;
            JsonObject o = gameJson(g);
            JsonArray tours = new JsonArray();
            for (JsonObject t : tournaments.values()) if (t.get("game_id").getAsInt() == gid) tours.add(t);
            o.add("tournaments", tours);
            a.add(o);
        }
        return a;
    }

    private JsonObject homeJson() {
        JsonObject o = new JsonObject();
        o.add("event_live", toArray(eventsLive, this::eventJson));
        o.add("event_coming", toArray(eventsComing, this::eventJson));
        JsonArray g = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("games")) g.add(gameJson(id.getAsInt()));
        o.add("game", g);
        o.add("banners", banners);
        JsonArray v = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("videos")) v.add(videoJson(videos.get(id.getAsInt()), false));
        o.add("videos", v);
        o.add("matches", matchesOf(0, true));
        o.add("keywords", keywords);
        JsonArray cats = new JsonArray();
        for (JsonElement id : home.getAsJsonArray("categories")) {
            int cid = id.getAsInt();
            cats.add(categoryJson(categories.get(cid), videosWhere(x -> inCategory(x, cid))));
        }
        o.add("categories", cats);
        return o;
    }

    private JsonObject notificationsJson() {
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        int unread = 0;
        for (JsonObject n : notifications) {
            data.add(n);
            if (n.get("read").getAsInt() == 0) unread++;
        }
        o.add("data", data);
        o.addProperty("total_unread", unread);
        return o;
    }

    private JsonArray searchVideos(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        return videosWhere(v -> v.get("name").getAsString().toLowerCase(Locale.ROOT).contains(t));
    }

    private JsonObject searchAll(String text, int page, int size) {
        String t = text.toLowerCase(Locale.ROOT);
        JsonArray events = new JsonArray();
        for (JsonObject e : eventsLive) if (e.get("name").getAsString().toLowerCase(Locale.ROOT).contains(t)) events.add(eventJson(e));
        for (JsonObject e : eventsComing) if (e.get("name").getAsString().toLowerCase(Locale.ROOT).contains(t)) events.add(eventJson(e));
        JsonArray found = new JsonArray();
        for (JsonElement m : matchesOf(0, false)) {
            JsonObject mo = m.getAsJsonObject();
            String names = (mo.getAsJsonObject("first_team").get("name").getAsString() + " "
                    + mo.getAsJsonObject("second_team").get("name").getAsString()).toLowerCase(Locale.ROOT);
            if (names.contains(t)) found.add(mo);
        }
        JsonObject o = new JsonObject();
        o.add("events", paged(events, page, size));
        o.add("matches", paged(found, page, size));
        o.add("videos", paged(searchVideos(text), page, size));
        return o;
    }

    // ---- state changes ----

    private JsonObject login(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) return fail(422, "access_token is required");
        // Any non-empty access token is accepted; tokens are only ever added, so earlier sessions
        // stay valid.
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "code", "name", "avatar", "email", "gender"}) info.add(k, user.get(k));
        info.addProperty("created_at", "2024-01-01T00:00:00.000Z");
        info.addProperty("updated_at", iso(System.currentTimeMillis()));
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("refresh_token", UUID.randomUUID().toString());
        info.add("token", t);
        return ok(info);
    }

    private JsonObject updateUser(Map<String, String> q) {
        for (String k : new String[]{"name", "email", "dob", "gender"}) {
            if (q.containsKey(k)) user.addProperty(k, q.get(k));
        }
        return ok(userJson());
    }

    /** Toggles the user's like; the reply's data is {is_like, likes}. */
    private JsonObject likeItem(String type, int id) {
        JsonObject item = type.equals("videos") ? videos.get(id) : event(id);
        if (item == null) return fail(404, "Not found");
        Set<Integer> liked = type.equals("videos") ? likedVideos : likedEvents;
        // add is true when the id was absent (now liked); otherwise remove runs and the expression
        // is false. Example: likes 5 goes to 6, then back to 5.
        boolean nowLiked = liked.add(id) || !liked.remove(id);
        item.addProperty("likes", item.get("likes").getAsInt() + (nowLiked ? 1 : -1));
        JsonObject o = new JsonObject();
        o.addProperty("is_like", nowLiked);
        o.addProperty("likes", item.get("likes").getAsInt());
        return ok(o);
    }

    private JsonObject postComment(int itemId, String text) {
        String content = text.trim();
        if (!videos.containsKey(itemId)) return fail(404, "Video not found");
        if (content.isEmpty()) return fail(422, "content is required");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++);
        c.addProperty("item_type", "videos");
        c.addProperty("item_id", itemId);
        c.addProperty("content", content);
        c.addProperty("likes", 0);
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "name", "avatar"}) u.add(k, user.get(k));
        c.add("user", u);
        c.addProperty("created_at", iso(System.currentTimeMillis()));
        comments.add(c);
        return ok(commentJson(c));
    }

    /** Toggles the user's like of a comment. */
    private JsonObject likeComment(int id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsInt() == id) {
                boolean nowLiked = likedComments.add(id) || !likedComments.remove(id);
                c.addProperty("likes", c.get("likes").getAsInt() + (nowLiked ? 1 : -1));
                return ok(commentJson(c));
            }
        }
        return fail(404, "Comment not found");
    }

    private JsonObject notificationRead(int id) {
        for (JsonObject n : notifications) {
            if (n.get("id").getAsInt() == id) {
                n.addProperty("read", 1);
                return ok(JsonNull.INSTANCE);
            }
        }
        return fail(404, "Notification not found");
    }

    /** Takes the coins and records the answer; one bet per question. */
    private JsonObject bet(Map<String, String> q) {
        JsonObject m = matches.get(num(q.get("match_id"), 0));
        if (m == null) return fail(404, "Match not found");
        int questionId = num(q.get("question_id"), 0), answerId = num(q.get("answer_id"), 0), coin = num(q.get("coin"), 0);
        JsonObject question = null;
        for (JsonElement qe : m.getAsJsonArray("questions")) {
            if (qe.getAsJsonObject().get("id").getAsInt() == questionId) question = qe.getAsJsonObject();
        }
        if (question == null) return fail(404, "Question not found");
        boolean answerFound = false;
        for (JsonElement ans : question.getAsJsonArray("answers")) answerFound |= ans.getAsJsonObject().get("id").getAsInt() == answerId;
        if (!answerFound) return fail(422, "Answer not found");
        // Checks run in this order, so a repeat bet with 0 coins gets 409, not 422.
        if (bets.containsKey(questionId)) return fail(409, "Already bet on this question");
        if (coin <= 0) return fail(422, "coin must be positive");
        int coins = user.get("coin").getAsInt();
        // With 100 coins a 100-coin bet passes and leaves 0; 101 fails with 402.
        if (coin > coins) return fail(402, "Not enough coins");
        user.addProperty("coin", coins - coin);
        JsonObject userBet = new JsonObject();
        userBet.addProperty("id", nextBetId++);
        userBet.addProperty("answer_id", answerId);
        userBet.addProperty("coin", coin);
        userBet.addProperty("correct", 0);
        bets.put(questionId, userBet);
        return envelope(0, "Bet placed", userBet);
    }
}
