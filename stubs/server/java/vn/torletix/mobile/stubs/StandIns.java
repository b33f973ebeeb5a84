// Starts the STAND-INS for the app's unreachable servers: ApiStandIn (REST API, HTTPS) and ChatStandIn
// (Socket.IO live chat), on the ports of the system properties the app reads in di/ApiModule
// (torletix.api.url, default https://localhost:18443/api/v1/; torletix.chat.url, default
// http://localhost:18444/). Files (seed.json, localhost.p12) come from torletix.stubs.dir (default
// stubs/server). start() is idempotent; main() runs both until killed.
package vn.torletix.mobile.stubs;

import java.io.File;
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

    /** Starts both servers once per JVM and returns the API stand-in (its state). */
    public static synchronized ApiStandIn start() {
        if (api != null) return api;
        File dir = new File(System.getProperty("torletix.stubs.dir", "stubs/server"));
        try {
            ApiStandIn newApi = new ApiStandIn(new File(dir, "seed.json"));
            newApi.start(port("torletix.api.url", DEFAULT_API_URL), new File(dir, "localhost.p12"), "changeit".toCharArray());
            ChatStandIn newChat = new ChatStandIn(port("torletix.chat.url", DEFAULT_CHAT_URL), newApi);
            try {
                newChat.start();
            } catch (RuntimeException e) {
                newApi.stop();
                throw e;
            }
            api = newApi;
            chat = newChat;
            return api;
        } catch (Exception e) {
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
