/*
 * Builds the JSON body for a camera update, where each constructor fills one group: zones, a new
 * name, or a username with a password. Fields a constructor leaves unset stay null and are omitted
 * under default Gson settings. @Expose matters only when Gson excludes fields that lack it.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class that represents json in request body for the update camera api.
 *
 */

public class UpdateCameraRequest {
    @Expose
    @SerializedName("cameraName")
    private String mCameraName;

    @Expose
    @SerializedName("username")
    private String mUsername;

    @Expose
    @SerializedName("password")
    private String mPassword;

    @Expose
    @SerializedName("zones")
    private ArrayList<Integer> mZones;

    public UpdateCameraRequest(ArrayList<Integer> zones) {
        mZones = zones;
    }

    public UpdateCameraRequest(String cameraName) {
        mCameraName = cameraName;
    }

    public UpdateCameraRequest(String username, String password) {
        mUsername = username;
        mPassword = password;
    }
}
