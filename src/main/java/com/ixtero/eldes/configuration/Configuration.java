/*
 * Builds every server address the app uses (REST API, photo links, WebSocket endpoint and WebView
 * pages) through Network.onServer, so setting the eldes.server system property moves all of them
 * to one other host. The static final URLs are computed once, when their class loads, so the
 * property must be set before that.
 */
package com.ixtero.eldes.configuration;

public abstract class Configuration {

    public abstract static class Base {

        public static final String PHOTO_URL = Network.getApiUrl() + "resource/photo?photoId=";
    }

    public abstract static class Network {

        private static final String API_URL_SECURE = "https://cloud.homesecurity.example:8083/api/";

        public static String getApiUrl() {
            return onServer(API_URL_SECURE);
        }

        /**
         * The server address is read from the system property eldes.server (e.g.
         * http://127.0.0.1:8083); without it the given address is kept. A WebSocket address
         * follows the scheme: http gives ws, https gives wss.
         */
        static String onServer(String defaultUrl) {
            String server = System.getProperty("eldes.server");
            if (server == null) {
                return defaultUrl;
            }
            server = server.replaceFirst("/+$", "");
            return (defaultUrl.startsWith("ws") ? server.replaceFirst("^http", "ws") : server) + java.net.URI.create(defaultUrl).getRawPath();
        }
    }

    public abstract static class WebSocket {

        private static final String WEB_SOCKET_URL_SECURE = "wss://cloud.homesecurity.example:8083/service/websocket";

        public static String getWebSocketUrl() {
            return Network.onServer(WEB_SOCKET_URL_SECURE);
        }
    }

    public abstract static class WebView {

        public static String getHost() {
            return java.net.URI.create(getBaseUrl()).getHost();
        }

        public static String getBaseUrl() {
            // This default has an empty path, so with the property set the result is the server
            // address alone.
            return Network.onServer("https://cloud.homesecurity.example:8083");
        }

        /**
         * Fixed when WebView loads; a later change of the property does not reach these pages.
         */
        public static final String TERMS_URL = getBaseUrl() + "/terms-and-conditions";
        public static final String PROFILE_URL = getBaseUrl() + "/profile";
        public static final String ACCOUNT_USER_URL = getBaseUrl() + "/account-user";
        public static final String ACCOUNT_USERS_URL = getBaseUrl() + "/account-users";
        public static final String LOCATION_URL = getBaseUrl() + "/location";
        public static final String MIGRATE_DEVICE_URL = getBaseUrl() + "/migrate-device";
        public static final String TEMPERATURE_URL = getBaseUrl() + "/temperature";
        public static final String AREAS_URL = getBaseUrl() + "/areas";
        public static final String AREA_URL = getBaseUrl() + "/area";
        public static final String OUTPUT_URL = getBaseUrl() + "/output";
        public static final String OUTPUTS_URL = getBaseUrl() + "/outputs";
        public static final String ADD_LOCATION_IMAGE_URL = getBaseUrl() + "/add-location-image";
        public static final String LOCATION_IMAGE_BASE_URL = getBaseUrl() + "/location/";
    }
}
