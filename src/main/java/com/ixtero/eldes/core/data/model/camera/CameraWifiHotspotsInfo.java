/*
 * One scanned Wi-Fi network: auth, BSSID, SSID and status as strings and the signal intensity as
 * an int. The fields are public, so callers can bypass the getters and setters, which do nothing
 * beyond plain reads and writes.
 */
package com.ixtero.eldes.core.data.model.camera;

import com.google.gson.annotations.SerializedName;

public class CameraWifiHotspotsInfo {

    @SerializedName("auth")
    public String mAuth;

    @SerializedName("BSSID")
    public String mBssid;

    /**
     * Signal value held as an int; no range is checked anywhere in this class.
     */
    @SerializedName("intensity")
    public int mIntensity;

    @SerializedName("SSID")
    public String mSsid;

    @SerializedName("status")
    public String mStatus;

    public String getAuth() {
        return mAuth;
    }

    public void setAuth(String authParam) {
        mAuth = authParam;
    }

    public String getBssid() {
        return mBssid;
    }

    public void setBssid(String bssidParam) {
        mBssid = bssidParam;
    }

    public int getIntensity() {
        return mIntensity;
    }

    public void setIntensity(int intensityParam) {
        mIntensity = intensityParam;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssidParam) {
        mSsid = ssidParam;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String statusParam) {
        mStatus = statusParam;
    }

}
