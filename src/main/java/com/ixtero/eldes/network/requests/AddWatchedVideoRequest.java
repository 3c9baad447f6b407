/*
 * Wraps a camera id and a file name as the JSON body that records a watched video, sent under the
 * keys cameraId and fileName.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the add watched video api.
 *
 */

public class AddWatchedVideoRequest {
    @SerializedName("cameraId")
    private String mCameraId;

    @SerializedName("fileName")
    private String mFileName;

    public String getCameraId() {
        return mCameraId;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    @Override
    public String toString() {
        return "AddWatchedVideoRequest{" +
                "mCameraId='" + mCameraId + '\'' +
                ", mFileName='" + mFileName + '\'' +
                '}';
    }

    /**
     * Unlike most request classes here, this writes the fields directly instead of calling the
     * setters, so logic added to setCameraId or setFileName would not run at construction.
     */
    public AddWatchedVideoRequest(String cameraId, String fileName) {
        mCameraId = cameraId;
        mFileName = fileName;
    }
}
