// Starts the STAND-INS for the app's unreachable servers: ApiStandIn (REST API, HTTPS) and ChatStandIn
// (Socket.IO live chat), on the ports of the system properties the app reads in di/ApiModule
// (torletix.api.url, default https://localhost:18443/api/v1/; torletix.chat.url, default
// http://localhost:18444/). Files (seed.json, localhost.p12) come from torletix.stubs.dir (default
// stubs/server). start() is idempotent; main() runs both until killed.
package vn.torletix.mobile.stubs;

import java.io.File;
import java.net.BindException;
import java.net.URI;

public final class StandIns {
    /** Known from the start: send "Authorization: Bearer seed-token-torletix" without logging in. */
    public static final String SEEDED_TOKEN = "seed-token-torletix";
    public static final String DEFAULT_API_URL = "https://localhost:18443/api/v1/";
    public static final String DEFAULT_CHAT_URL = "http://localhost:18444/";
    private static ApiStandIn api;
    private static ChatStandIn chat;

    private StandIns() {
    }

    /**
     * Starts both servers once per JVM (Robolectric loads this class once per sandbox, hence the
     * JVM-wide flag). A port already in use is taken to be the stand-in started by another process.
     */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent("torletix.standins.running", "true") != null) return;
        File dir = new File(System.getProperty("torletix.stubs.dir", "stubs/server"));
        try {
            api = new ApiStandIn(new File(dir, "seed.json"));
            api.start(port("torletix.api.url", DEFAULT_API_URL), new File(dir, "localhost.p12"), "changeit".toCharArray());
            chat = new ChatStandIn(port("torletix.chat.url", DEFAULT_CHAT_URL), api);
            chat.start();
        } catch (Exception e) {
            if (e instanceof BindException || e.getCause() instanceof BindException) {
                System.err.println("stand-in port in use, assuming the stand-ins already run there: " + e);
                return;
            }
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    static int port(String property, String fallback) {
        return URI.create(System.getProperty(property, fallback)).getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API stand-in:  " + System.getProperty("torletix.api.url", DEFAULT_API_URL)
                + "  (Authorization: Bearer " + SEEDED_TOKEN + ")");
        System.out.println("Chat stand-in: " + System.getProperty("torletix.chat.url", DEFAULT_CHAT_URL));
        Thread.currentThread().join();
    }
}
