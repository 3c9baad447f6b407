package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class that represents json in request body for the add camera api.
 *
 */

public class AddCameraRequest {
    @SerializedName("cameraName")
    private String mCameraName;

    @SerializedName("id")
    private String mId;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("zoneIds")
    private ArrayList<Integer> mZoneIds;

    public AddCameraRequest(String id, String cameraName, String password, ArrayList<Integer> zoneIds) {
        mId = id;
        mCameraName = cameraName;
        mPassword = password;
        mZoneIds = zoneIds;
    }
}
