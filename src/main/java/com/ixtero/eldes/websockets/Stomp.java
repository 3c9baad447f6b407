package com.ixtero.eldes.websockets;

import com.ixtero.eldes.websockets.client.StompClient;

import java.util.Map;

/**
 * Entry point of the STOMP client. Only the org.java_websocket transport exists, so the class
 * argument names it and nothing else is chosen by it.
 */
public class Stomp {

    /**
     * The headers go into the WebSocket handshake (HTTP upgrade request); STOMP frame headers are
     * given later to connect and topic.
     */
    public static StompClient over(Class<?> webSocketClass, String url, Map<String, String> handshakeHeaders) {
        return new StompClient(url, handshakeHeaders);
    }
}
