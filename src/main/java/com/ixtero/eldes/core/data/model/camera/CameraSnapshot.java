/*
 * Realm-stored snapshot image of a camera, kept as a base64 string together with the camera id.
 * The image string itself is the primary key, so Realm keeps at most one row for each distinct
 * image content, while the camera id is an ordinary field that several rows may share.
 */
package com.ixtero.eldes.core.data.model.camera;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import com.google.gson.annotations.SerializedName;

public class CameraSnapshot extends RealmObject {

    @PrimaryKey
    @SerializedName("base64")
    private String mBase64;

    @SerializedName("cameraId")
    private String mCameraId;

    public CameraSnapshot() {
        // Needed by realm
    }

    public CameraSnapshot(String cameraId, String base64) {
        this.setCameraId(cameraId);
        this.setBase64(base64);
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String cameraId) {
        this.mCameraId = cameraId;
    }

    public String getBase64() {
        return mBase64;
    }

    public void setBase64(String base64) { this.mBase64 = base64; }

    @Override
    public String toString() {
        return "CameraSnapshot{" +
                "mCameraId='" + mCameraId + '\'' +
                ", mBase64='" + mBase64 + '\'' +
                '}';
    }
}
