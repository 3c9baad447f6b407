/*
 * Reply to a camera lookup, holding an open API token and the list of cameras found.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Camera;

import java.util.ArrayList;

public class FindCameraResponse {
    @SerializedName("openApiToken")
    private String mToken;

    @SerializedName("cameras")
    private ArrayList<Camera> mCameras;

    /**
     * Returns only the first camera; an empty list throws IndexOutOfBoundsException and a null
     * list throws NullPointerException.
     */
    public Camera getCamera() {
        return mCameras.get(0);
    }

    public ArrayList<Camera> getCameras() {
        return mCameras;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Sets the same field as setCameras, replacing the whole list.
     */
    public void setCamera(ArrayList<Camera> mCameras) {
        this.mCameras = mCameras;
    }

    public void setCameras(ArrayList<Camera> mCameras) {
        this.mCameras = mCameras;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
