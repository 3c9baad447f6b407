/*
 * Outer wrapper of the hotspot list reply: it holds a CameraWifiHotspotsResult, which holds
 * CameraWifiHotspotsData, which holds the list of CameraWifiHotspotsInfo entries.
 */
package com.ixtero.eldes.core.data.model.camera;

import x2.c_2;

public class CameraWifiHotspotsBody {

    @c_2("result")
    public CameraWifiHotspotsResult mCameraWifiHotspotsResult;

    public CameraWifiHotspotsResult getCameraWifiHotspotsResult() {
        return mCameraWifiHotspotsResult;
    }

    public void setCameraWifiHotspotsResult(CameraWifiHotspotsResult cameraWifiHotspotsResultParam) {
        mCameraWifiHotspotsResult = cameraWifiHotspotsResultParam;
    }

}
