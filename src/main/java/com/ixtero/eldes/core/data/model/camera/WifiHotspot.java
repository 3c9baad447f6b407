/*
 * Holds a Wi-Fi network's SSID, BSSID and connection flag, and passes it between Android
 * components as a Parcelable. An object comes either from the public constructor, which turns a
 * status string into the flag, or from CREATOR, which rebuilds it from a Parcel written by
 * writeToParcel. Reads must stay in the same order as writes: SSID, then BSSID, then the flag
 * byte.
 */
package com.ixtero.eldes.core.data.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiHotspot implements Parcelable {

	public static final String WIFI_STATUS_CONNECTED = "connected";
	private String             mSsid;
	private String             mBssid;
	private Boolean            mConnected;

	protected WifiHotspot(Parcel parcel) {
		mSsid = parcel.readString();
		mBssid = parcel.readString();
		// The flag travels as one byte so that null survives: 0 means null, 1 true and 2 false.
		// For example, true is written as 1 and read back as true, while any byte other than 0 or
		// 1 reads back as false.
		byte tmpMConnected = parcel.readByte();
		mConnected = tmpMConnected == 0 ? null : tmpMConnected == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBssid() {
		return this.mBssid;
	}

	public Boolean getConnected() {
		return this.mConnected;
	}

	public String getSsid() {
		return this.mSsid;
	}

	public void setBssid(String bssid) {
		this.mBssid = bssid;
	}

	public void setConnected(Boolean connected) {
		this.mConnected = connected;
	}

	public void setSsid(String ssid) {
		this.mSsid = ssid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mSsid);
		dest.writeString(mBssid);
		dest.writeByte((byte) (mConnected == null ? 0 : mConnected ? 1 : 2));
	}

	/**
	 * status must not be null, or equals throws NullPointerException. Only the exact text
	 * "connected" gives true ("Connected" gives false), so this constructor never stores a null
	 * flag.
	 */
	public WifiHotspot(String ssid, String bssid, String status) {
		this.mSsid = ssid;
		this.mBssid = bssid;
		this.mConnected = status.equals(WIFI_STATUS_CONNECTED);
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
}
