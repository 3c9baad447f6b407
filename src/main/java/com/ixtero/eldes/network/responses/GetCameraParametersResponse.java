/*
 * Camera connection settings read by Gson: the port and the secret are both kept as strings, and
 * with no setters their values come only from deserialization.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class GetCameraParametersResponse {
    @SerializedName("cameraPort")
    private String mCameraPort;

    @SerializedName("cameraSecret")
    private String mCameraSecret;

    public String getCameraPort() {
        return mCameraPort;
    }

    public String getCameraSecret() {
        return mCameraSecret;
    }
}
