/*
 * Sits between CameraWifiHotspotsBody and CameraWifiHotspotsData and holds a message, the data
 * payload and a code. The code is kept as a string rather than a number, so any check against it
 * is a string comparison.
 */
package com.ixtero.eldes.core.data.model.camera;

import x2.c_2;

public class CameraWifiHotspotsResult {

    @c_2("msg")
    public String mMsg;

    @c_2("data")
    public CameraWifiHotspotsData mData;

    @c_2("code")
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
