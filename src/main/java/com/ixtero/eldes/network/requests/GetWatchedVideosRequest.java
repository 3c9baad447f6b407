package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the get watched videos api.
 *
 */

public class GetWatchedVideosRequest {
    @SerializedName("camera")
    public String mCamera;

    public String getCamera() {
        return mCamera;
    }

    public void setCamera(String camera) {
        mCamera = camera;
    }

    @Override
    public String toString() {
        return "GetWatchedVideosRequest{" +
                "mCamera='" + mCamera + '\'' +
                '}';
    }

    public GetWatchedVideosRequest(String camera) {
        mCamera = camera;
    }
}
