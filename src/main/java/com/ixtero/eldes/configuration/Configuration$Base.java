package com.ixtero.eldes.configuration;

public abstract class Configuration$Base {

    /**
     * Callers append the photo id; the API URL already supplies the trailing slash.
     */
    public static final String PHOTO_URL = Configuration$Network.getApiUrl() + "resource/photo?photoId=";

}
