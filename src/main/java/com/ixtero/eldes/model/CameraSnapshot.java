/*
 * Realm-persisted pairing of a camera id with a Base64-encoded string, filled by Gson from the
 * keys "cameraId" and "base64".
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class CameraSnapshot extends RealmObject{

    @SerializedName("cameraId")
    private String mCameraId;

    @SerializedName("base64")
    private String mBase64;

    /**
     * Realm needs this public no-argument constructor. The two-argument constructor further down
     * sets both fields when an instance is built in code.
     */
    public CameraSnapshot(){

    }

    public String getBase64() {
        return mBase64;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setBase64(String base64) {
        mBase64 = base64;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    @Override
    public String toString() {
        // Prints the full Base64 text, so the output can be very long.
        return "CameraSnapshot{" +
                "mCameraId='" + mCameraId + '\'' +
                ", mBase64='" + mBase64 + '\'' +
                '}';
    }

    public CameraSnapshot(String cameraId, String base64) {
        mCameraId = cameraId;
        mBase64 = base64;
    }
}
