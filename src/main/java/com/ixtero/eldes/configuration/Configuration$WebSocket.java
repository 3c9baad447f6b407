package com.ixtero.eldes.configuration;

public abstract class Configuration$WebSocket {

    /**
     * Same host and port as the REST API, over secure WebSocket.
     */
    private static final String WEB_SOCKET_URL_SECURE = "wss://cloud.homesecurity.example:8083/service/websocket";

    public static String getWebSocketUrl() {
        return WEB_SOCKET_URL_SECURE;
    }

}
