/*
 * One entry from the "infos" array, which Gson maps from the status, SSID, BSSID, auth and
 * intensity keys.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsInfo {

    /**
     * This public no-argument constructor lets Gson create an instance before it fills the fields.
     */
    public CameraWifiHotspotsInfo(){

    }

    @SerializedName("status")
    public String mStatus;

    @SerializedName("SSID")
    public String mSsid;

    @SerializedName("BSSID")
    public String mBssid;

    @SerializedName("auth")
    public String mAuth;

    /**
     * Intensity arrives as a JSON number. It stays 0 when the key is absent, because Gson leaves
     * unset primitives at their default.
     */
    @SerializedName("intensity")
    public int mIntensity;

    public String getAuth() {
        return mAuth;
    }

    public String getBssid() {
        return mBssid;
    }

    public int getIntensity() {
        return mIntensity;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setAuth(String auth) {
        mAuth = auth;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    public void setIntensity(int intensity) {
        mIntensity = intensity;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
