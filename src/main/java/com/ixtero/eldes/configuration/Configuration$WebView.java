package com.ixtero.eldes.configuration;

public abstract class Configuration$WebView {

    /**
     * Must stay equal to the host inside getBaseUrl().
     */
    public static String getHost() {
        return "cloud.homesecurity.example";
    }

    /**
     * No trailing slash here, because every page path below starts with one.
     */
    public static String getBaseUrl() {
        return "https://cloud.homesecurity.example:8083";
    }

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
    /**
     * Ends with a slash so an id can be appended, e.g. ".../location/" + id.
     */
    public static final String LOCATION_IMAGE_BASE_URL = getBaseUrl() + "/location/";
}
