/*
 * Outer wrapper of the hotspot list reply: it holds a CameraWifiHotspotsResult, which holds
 * CameraWifiHotspotsData, which holds the list of CameraWifiHotspotsInfo entries.
 */
package com.ixtero.eldes.core.data.model.camera;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsBody {

    @SerializedName("result")
    public CameraWifiHotspotsResult mCameraWifiHotspotsResult;

    public CameraWifiHotspotsResult getCameraWifiHotspotsResult() {
        return mCameraWifiHotspotsResult;
    }

    public void setCameraWifiHotspotsResult(CameraWifiHotspotsResult cameraWifiHotspotsResultParam) {
        mCameraWifiHotspotsResult = cameraWifiHotspotsResultParam;
    }

}
