// STAND-IN for the app's live chat server (https://socket.example/, not reachable): a Socket.IO server
// (netty-socketio 1.7.19, Engine.IO v3, which socket.io-client 1.0.0 speaks). A client connects with the
// query "token=<session token>", sends "join" {room, type} and then "send_message" {message}; every
// client in that room gets "response_message" {message, user:{id, name, avatar}} (player/Message.kt),
// the sender included, with the text form-encoded (UTF-8), as the app URL-decodes every relayed line.
// The sender is the API stand-in's user for a known token, else "Guest".
package vn.torletix.mobile.stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatStandIn {
    private final SocketIOServer server;
    private final ApiStandIn api;

    public ChatStandIn(int port, ApiStandIn api) {
        this.api = api;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addEventListener("join", Map.class, (client, data, ack) -> {
            for (String room : client.getAllRooms()) if (!room.isEmpty()) client.leaveRoom(room);
            client.joinRoom(data.get("type") + "/" + data.get("room"));
        });
        server.addEventListener("send_message", Map.class, (client, data, ack) -> {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("message", URLEncoder.encode(String.valueOf(data.get("message")), StandardCharsets.UTF_8));
            message.put("user", sender(client));
            for (String room : client.getAllRooms()) {
                if (!room.isEmpty()) server.getRoomOperations(room).sendEvent("response_message", message);
            }
        });
    }

    private Map<String, Object> sender(SocketIOClient client) {
        JsonObject user = api.userForToken(client.getHandshakeData().getSingleUrlParam("token"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", user == null ? 0 : user.get("id").getAsInt());
        m.put("name", user == null ? "Guest" : user.get("name").getAsString());
        m.put("avatar", user == null ? "" : user.get("avatar").getAsString());
        return m;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }
}
