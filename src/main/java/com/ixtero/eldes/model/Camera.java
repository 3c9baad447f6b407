/*
 * Camera description that Gson fills from JSON keys and that Android components pass to each other
 * as a Parcelable. writeToParcel writes the six fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together. The getters and setters only expose the fields.
 */
package com.ixtero.eldes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Camera implements Parcelable {

    public static final int DEFAULT_CHANNEL_ID = 0;

     @SerializedName("assignedZones")
        private int mAssignedZones;

        @SerializedName("cameraId")
        private String mDeviceCode;

        @SerializedName("name")
        private String mCameraName;

        @SerializedName("pzt")
        private boolean mPtzAvailable;

        @SerializedName("wlan")
        private boolean mWlanAvailable;

        @SerializedName("online")
        private boolean mOnline;


    /**
     * Reads in exactly the order writeToParcel wrote: two strings, one int, then three flag bytes.
     * Any nonzero byte becomes true.
     */
    protected Camera(Parcel in) {
        mDeviceCode = in.readString();
        mCameraName = in.readString();
        mAssignedZones = in.readInt();
        mPtzAvailable = in.readByte() != 0;
        mWlanAvailable = in.readByte() != 0;
        mOnline = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild Camera objects from a Parcel. newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<Camera> CREATOR = new Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel in) {
            return new Camera(in);
        }

        @Override
        public Camera[] newArray(int size) {
            return new Camera[size];
        }
    };

    public int getAssignedZones() {
            return mAssignedZones;
        }

        public String getCameraName() {
            return mCameraName;
        }

        public String getDeviceCode() {
            return mDeviceCode;
        }

        public boolean isOnline() {
            return mOnline;
        }

        public boolean isPtzAvailable() {
            return mPtzAvailable;
        }

        public boolean isWlanAvailable() {
            return mWlanAvailable;
        }

        public void setAssignedZones(int assignedZones) {
            mAssignedZones = assignedZones;
        }

        public void setCameraName(String cameraName) {
            mCameraName = cameraName;
        }

        public void setDeviceCode(String deviceCode) {
            mDeviceCode = deviceCode;
        }

        public void setOnline(boolean online) {
            mOnline = online;
        }

        public void setPtzAvailable(boolean ptzAvailable) {
            mPtzAvailable = ptzAvailable;
        }

        public void setWlanAvailable(boolean wlanAvailable) {
            mWlanAvailable = wlanAvailable;
        }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceCode);
        dest.writeString(mCameraName);
        dest.writeInt(mAssignedZones);
        // Each boolean is written as one byte, 1 for true and 0 for false, which the readByte() !=
        // 0 checks in the constructor undo.
        dest.writeByte((byte) (mPtzAvailable ? 1 : 0));
        dest.writeByte((byte) (mWlanAvailable ? 1 : 0));
        dest.writeByte((byte) (mOnline ? 1 : 0));
    }
}
