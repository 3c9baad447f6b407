/*
 * Data layer of the hotspot reply. It holds the "enable" value kept as the string received and the
 * "infos" array of hotspot entries.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CameraWifiHotspotsData {

    @SerializedName("enable")
    public String mEnable;

    @SerializedName("infos")
    public ArrayList<CameraWifiHotspotsInfo> mInfos;

    public String getEnable() {
        return mEnable;
    }

    public ArrayList<CameraWifiHotspotsInfo> getInfos() {
        return mInfos;
    }

    public void setEnable(String enable) {
        mEnable = enable;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setInfos(ArrayList<CameraWifiHotspotsInfo> infos) {
        mInfos = infos;
    }
}
