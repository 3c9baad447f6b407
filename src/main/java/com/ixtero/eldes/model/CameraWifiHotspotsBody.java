/*
 * Top layer of the camera Wi-Fi hotspot JSON reply. Gson places the "result" object here, and that
 * object carries the code, the message and the data.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsBody {

    @SerializedName("result")
    public CameraWifiHotspotsResult mCameraWifiHotspotsResult;

    public CameraWifiHotspotsResult getCameraWifiHotspotsResult() {
        return mCameraWifiHotspotsResult;
    }

    public void setCameraWifiHotspotsResult(CameraWifiHotspotsResult cameraWifiHotspotsResult) {
        mCameraWifiHotspotsResult = cameraWifiHotspotsResult;
    }
}
