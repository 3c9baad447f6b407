/*
 * Sits between CameraWifiHotspotsBody and CameraWifiHotspotsData and holds a message, the data
 * payload and a code. The code is kept as a string rather than a number, so any check against it
 * is a string comparison.
 */
package com.ixtero.eldes.core.data.model.camera;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsResult {

    @SerializedName("msg")
    public String mMsg;

    @SerializedName("data")
    public CameraWifiHotspotsData mData;

    @SerializedName("code")
    public String mCode;

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msgParam) {
        mMsg = msgParam;
    }

    public CameraWifiHotspotsData getData() {
        return mData;
    }

    public void setData(CameraWifiHotspotsData dataParam) {
        mData = dataParam;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String codeParam) {
        mCode = codeParam;
    }

}
