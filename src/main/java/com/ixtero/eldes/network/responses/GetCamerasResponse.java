/*
 * Reply listing cameras together with an open API token, mapped by Gson from the "cameras" and
 * "openApiToken" keys.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Camera;

import java.util.ArrayList;

public class GetCamerasResponse {
    @SerializedName("openApiToken")
    private String mToken;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("cameras")
    private ArrayList<Camera> mCameras;

    public ArrayList<Camera> getCameras() {
        return mCameras;
    }

    public String getToken() {
        return mToken;
    }

    public void setCameras(ArrayList<Camera> mCameras) {
        this.mCameras = mCameras;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
