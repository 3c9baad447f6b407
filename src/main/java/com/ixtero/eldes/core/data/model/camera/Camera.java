/*
 * Camera record with its id, name, zone assignment value, PTZ, WLAN and online flags, a stream
 * type and a nested CameraConfiguration, passed between Android components as a Parcel. The type
 * is the only field read through a fallback: getType, toString and writeToParcel all go through
 * getmType, so none of them sees a null type. Parcelling nests the configuration through its own
 * writeToParcel and ends with the type's enum name.
 */
package com.ixtero.eldes.core.data.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import c.O_2;

import com.google.gson.annotations.SerializedName;

public class Camera implements Parcelable {

    public static final int DEFAULT_CHANNEL_ID = 0;

    @SerializedName("cameraId")
    private String mDeviceCode;

    @SerializedName("name")
    private String mCameraName;

    @SerializedName("assignedZones")
    private int mAssignedZones;

    @SerializedName("pzt")
    private boolean mPtzAvailable;

    @SerializedName("wlan")
    private boolean mWlanAvailable;

    @SerializedName("online")
    private boolean mOnline;

    @SerializedName("type")
    private Type mType;

    @SerializedName("configuration")
    private CameraConfiguration mConfiguration;

    public String getDeviceCode() {
        return mDeviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.mDeviceCode = deviceCode;
    }

    public String getCameraName() {
        return mCameraName;
    }

    public void setCameraName(String cameraName) {
        this.mCameraName = cameraName;
    }

    public int getAssignedZones() {
        return mAssignedZones;
    }

    public void setAssignedZones(int assignedZones) {
        this.mAssignedZones = assignedZones;
    }

    public boolean isPtzAvailable() {
        return mPtzAvailable;
    }

    public void setPtzAvailable(boolean ptzAvailable) {
        this.mPtzAvailable = ptzAvailable;
    }

    public boolean isWlanAvailable() {
        return mWlanAvailable;
    }

    public void setWlanAvailable(boolean wlanAvailable) {
        this.mWlanAvailable = wlanAvailable;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        this.mOnline = online;
    }

    public CameraConfiguration getConfiguration() {
        return mConfiguration;
    }

    public void setConfiguration(CameraConfiguration configuration) {
        this.mConfiguration = configuration;
    }

    /**
     * Never returns null: when no type has been set it yields RTSP, the enum's only constant.
     */
    public Type getType() {
        return getmType();
    }

    public void setType(Type type) {
        this.mType = type;
    }

    // Falls back to RTSP when no type was set
    private Type getmType() {
        return (Type) Defaults.orDefault(mType, Type.RTSP);
    }

    @Override
    @O_2
    public String toString() {
        return "Camera{" +
                "mDeviceCode='" + mDeviceCode + '\'' +
                ", mCameraName='" + mCameraName + '\'' +
                ", mAssignedZones=" + mAssignedZones +
                ", mPtzAvailable=" + mPtzAvailable +
                ", mWlanAvailable=" + mWlanAvailable +
                ", mOnline=" + mOnline +
                ", mType=" + getmType() +
                ", mConfiguration=" + mConfiguration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceCode);
        dest.writeString(mCameraName);
        dest.writeInt(mAssignedZones);
        dest.writeByte((byte) (mPtzAvailable ? 1 : 0));
        dest.writeByte((byte) (mWlanAvailable ? 1 : 0));
        dest.writeByte((byte) (mOnline ? 1 : 0));
        // writeParcelable accepts a null configuration, and readParcelable in the constructor then
        // returns null, so a camera without a configuration survives the round trip.
        dest.writeParcelable(mConfiguration, flags);
        // The type goes last as its enum name, and it is never null because of the fallback, so
        // Type.valueOf in the constructor always gets a valid name such as "RTSP" for a parcel
        // this class wrote.
        dest.writeString(getmType().name());
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them: two strings, an int, three
     * flag bytes, the configuration, then the type name.
     */
    protected Camera(Parcel in) {
        mDeviceCode = in.readString();
        mCameraName = in.readString();
        mAssignedZones = in.readInt();
        mPtzAvailable = in.readByte() != 0;
        mWlanAvailable = in.readByte() != 0;
        mOnline = in.readByte() != 0;
        mConfiguration = in.readParcelable(CameraConfiguration.class.getClassLoader());
        mType = Type.valueOf(in.readString());
    }

    public static final Parcelable.Creator<Camera> CREATOR = new Parcelable.Creator<Camera>() {
        @Override
        public Camera createFromParcel(Parcel source) { return new Camera(source); }
        @Override
        public Camera[] newArray(int size) { return new Camera[size]; }
    };

    /**
     * Stream type; each constant carries a string, and for RTSP that string equals its name().
     */
    public enum Type {
        RTSP("RTSP");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
