/*
 * Holds a Wi-Fi network's SSID and BSSID plus a connected flag, and passes them between Android
 * components as a Parcelable. The public constructor derives the flag from a status string. The
 * Parcel pair encodes the nullable Boolean in one byte: 0 for null, 1 for true, 2 for false.
 */
package com.ixtero.eldes.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiHotspot implements Parcelable {

    public static final String WIFI_STATUS_CONNECTED = "connected";

    private String mSsid;
    private String mBssid;
    private Boolean mConnected;

    public WifiHotspot(String ssid, String bssid, String connected) {
        mSsid = ssid;
        mBssid = bssid;
        // Only an exact match with "connected" gives true, so "Connected" gives false; a null
        // status throws NullPointerException because equals is called on it.
        mConnected = connected.equals(WIFI_STATUS_CONNECTED);
    }

    protected WifiHotspot(Parcel in) {
        mSsid = in.readString();
        mBssid = in.readString();
        byte tmpMConnected = in.readByte();
        // Reverses the byte code from writeToParcel: 0 gives null, 1 gives true, and 2 or any
        // other value gives false.
        mConnected = tmpMConnected == 0 ? null : tmpMConnected == 1;
    }

    public static final Creator<WifiHotspot> CREATOR = new Creator<WifiHotspot>() {
        @Override
        public WifiHotspot createFromParcel(Parcel in) {
            return new WifiHotspot(in);
        }

        @Override
        public WifiHotspot[] newArray(int size) {
            return new WifiHotspot[size];
        }
    };

    public String getBssid() {
        return mBssid;
    }

    public Boolean getConnected() {
        return mConnected;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    public void setConnected(Boolean connected) {
        mConnected = connected;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSsid);
        dest.writeString(mBssid);
        dest.writeByte((byte) (mConnected == null ? 0 : mConnected ? 1 : 2));
    }
}
