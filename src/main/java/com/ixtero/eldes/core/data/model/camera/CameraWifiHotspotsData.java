/*
 * Middle layer of the hotspot reply: an enable value kept as a string rather than a boolean, and
 * the list of hotspot entries, which stays null until it is set or filled.
 */
package com.ixtero.eldes.core.data.model.camera;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsData {

    @SerializedName("enable")
    public String mEnable;

    @SerializedName("infos")
    public ArrayList<CameraWifiHotspotsInfo> mInfos;

    public String getEnable() {
        return mEnable;
    }

    public void setEnable(String enableParam) {
        mEnable = enableParam;
    }

    public ArrayList<CameraWifiHotspotsInfo> getInfos() {
        return mInfos;
    }

    public void setInfos(ArrayList<CameraWifiHotspotsInfo> infosParam) {
        mInfos = infosParam;
    }

}
