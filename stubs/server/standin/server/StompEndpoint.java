/*
 * Stand-in for the app's server: the STOMP-over-WebSocket endpoint /service/websocket. A CONNECT
 * with a valid bearer token gets CONNECTED (else ERROR and a close); SUBSCRIBE/UNSUBSCRIBE keep
 * each session's subscriptions; send() pushes a MESSAGE to every subscription of a destination in
 * every session of a user (the /user/queue/... destinations).
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

class StompEndpoint {

    private final StandInServer server;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicLong messageIds = new AtomicLong();

    StompEndpoint(StandInServer server) {
        this.server = server;
    }

    MockResponse upgrade(String handshakeAuthorization) {
        return new MockResponse().withWebSocketUpgrade(new Session(handshakeAuthorization));
    }

    void send(String userId, String destination, Object body) {
        String json = server.gson.toJson(body);
        for (Session session : sessions) {
            if (userId.equals(session.userId)) {
                for (Map.Entry<String, String> subscription : session.subscriptions.entrySet()) {
                    if (subscription.getValue().equals(destination)) {
                        session.socket.send(frame("MESSAGE", json, "destination", destination, "subscription", subscription.getKey(),
                                "message-id", String.valueOf(messageIds.incrementAndGet()), "content-type", "application/json"));
                    }
                }
            }
        }
    }

    void closeAll() {
        for (Session session : sessions) {
            session.socket.close(1001, "server shutdown");
        }
    }

    private static String frame(String command, String body, String... headers) {
        StringBuilder frame = new StringBuilder(command).append('\n');
        for (int i = 0; i < headers.length; i += 2) {
            frame.append(headers[i]).append(':').append(headers[i + 1]).append('\n');
        }
        return frame.append('\n').append(body).append('\u0000').toString();
    }

    private class Session extends WebSocketListener {
        final String handshakeAuthorization;
        final Map<String, String> subscriptions = new ConcurrentHashMap<>();
        volatile String userId;
        volatile WebSocket socket;

        Session(String handshakeAuthorization) {
            this.handshakeAuthorization = handshakeAuthorization;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String frame = text.replaceFirst("^[\r\n]+", "");
            if (frame.isEmpty()) {
                return;
            }
            int end = frame.indexOf("\n\n");
            String[] lines = (end >= 0 ? frame.substring(0, end) : frame).split("\r?\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) {
                    headers.putIfAbsent(lines[i].substring(0, colon), lines[i].substring(colon + 1));
                }
            }
            switch (lines[0].trim()) {
                case "CONNECT":
                case "STOMP":
                    String authorization = headers.getOrDefault("Authorization", handshakeAuthorization);
                    try {
                        synchronized (server.state) {
                            userId = server.userOf(String.valueOf(authorization), false).id;
                        }
                    } catch (StandInServer.ApiError e) {
                        webSocket.send(frame("ERROR", "Bearer token rejected", "message", e.code));
                        webSocket.close(1008, e.code);
                        return;
                    }
                    sessions.add(this);
                    webSocket.send(frame("CONNECTED", "", "version", "1.1", "heart-beat", "0,0"));
                    break;
                case "SUBSCRIBE":
                    if (userId != null && headers.containsKey("id") && headers.containsKey("destination")) {
                        subscriptions.put(headers.get("id"), headers.get("destination"));
                    }
                    break;
                case "UNSUBSCRIBE":
                    subscriptions.remove(String.valueOf(headers.get("id")));
                    break;
                case "DISCONNECT":
                    if (headers.containsKey("receipt")) {
                        webSocket.send(frame("RECEIPT", "", "receipt-id", headers.get("receipt")));
                    }
                    sessions.remove(this);
                    webSocket.close(1000, null);
                    break;
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sessions.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sessions.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sessions.remove(this);
        }
    }
}
