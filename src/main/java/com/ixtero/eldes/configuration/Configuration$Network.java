package com.ixtero.eldes.configuration;

public abstract class Configuration$Network {

    /**
     * Keep the trailing slash, because relative paths such as "resource/photo" are appended
     * directly.
     */
    private static final String API_URL_SECURE = "https://cloud.homesecurity.example:8083/api/";

    public static String getApiUrl() {
        return API_URL_SECURE;
    }

}
