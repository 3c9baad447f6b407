/*
 * Models one controllable output of a device, stored in Realm, filled from JSON by Gson and passed
 * between Android components as a Parcelable. Next to the mapped fields (id, name, IMEI, icon,
 * state, fault, type) it carries flags for loading, pulsing, clicks and errors. setLoading and
 * getWasLoading together keep a one-shot record of the previous loading state, and writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.ixtero.eldes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

@SuppressWarnings({"SameParameterValue", "UnusedDeclaration"})
public class Output extends RealmObject implements Parcelable {

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("id")
    private Long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("deviceImei")
    private String mDeviceImei;

    @SerializedName("iconName")
    private String mIconName;

    @SerializedName("outputState")
    private Boolean mState;

    @SerializedName("hasFault")
    private Boolean mFault;

    @SerializedName("type")
    private String mType;

    // Plain booleans without @SerializedName, all starting false; unlike the nullable fields above
    // they can never be null.
    private boolean mLoading;
    private boolean mWasLoading;
    private boolean mPulsing;
    private boolean mWasClicked;
    private boolean mWasError;

    public String getDeviceImei() {
        return mDeviceImei;
    }

    public Boolean getFault() {
        return mFault;
    }

    public String getIconName() {
        return mIconName;
    }

    public Long getId() {
        return mId;
    }

    public boolean getLoading() {
        return mLoading;
    }

    public String getName() {
        return mName;
    }

    public boolean getPulsing() {
        return mPulsing;
    }

    public Boolean getState() {
        return mState;
    }

    public String getType() {
        return mType;
    }

    public boolean getWasClicked() {
        return mWasClicked;
    }

    public boolean getWasError() {
        return mWasError;
    }

    public boolean getWasLoading() {
        // Reads the saved previous loading state and clears it, so only the first call after a
        // setLoading change sees true. Example: setLoading(true) then setLoading(false) leaves it
        // true; the next call returns true, the one after returns false.
        boolean was = mWasLoading;
        mWasLoading = false;
        return was;
    }

    public boolean isPulse() {
        // Null-safe on the type: true only for the exact, case-sensitive strings PULSE_ON or
        // PULSE_OFF.
        return getType() != null && (getType().equals("PULSE_ON") || getType().equals("PULSE_OFF"));
    }

    public void setDeviceImei(String deviceImei) {
        mDeviceImei = deviceImei;
    }

    public void setFault(Boolean fault) {
        mFault = fault;
    }

    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setLoading(boolean loading) {
        // Saves the current value before overwriting it, so getWasLoading can report that loading
        // was on before this call.
        mWasLoading = mLoading;
        mLoading = loading;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPulsing(boolean pulsing) {
        mPulsing = pulsing;
    }

    public void setState(Boolean state) {
        mState = state;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setWasClicked(boolean wasClicked) {
        mWasClicked = wasClicked;
    }

    public void setWasError(boolean wasError) {
        mWasError = wasError;
    }

    @Override
    public String toString() {
        return "Output{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDeviceImei='" + mDeviceImei + '\'' +
                ", mIconName='" + mIconName + '\'' +
                ", mState=" + mState +
                ", mFault=" + mFault +
                ", mType=" + mType +
                ", mLoading=" + mLoading +
                ", mPulsing=" + mPulsing +
                ", mWasClicked=" + mWasClicked +
                ", mWasError=" + mWasError +
                '}';
    }

    // Realm requires a public no-argument constructor on its model classes.
    public Output() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nullable id is written as a marker byte, 0 for null or 1 followed by the long,
        // because writeLong cannot carry null.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(this.mName);
        dest.writeString(this.mDeviceImei);
        dest.writeString(this.mIconName);
        // Nullable Booleans use three byte values: 2 for null, 1 for true, 0 for false.
        if (mState == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (mState ? 1 : 0));
        }
        if (mFault == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (mFault ? 1 : 0));
        }
        dest.writeString(this.mType);
        dest.writeByte((byte) (this.mLoading ? 1 : 0));
        dest.writeByte((byte) (this.mWasLoading ? 1 : 0));
        dest.writeByte((byte) (this.mPulsing ? 1 : 0));
        dest.writeByte((byte) (this.mWasClicked ? 1 : 0));
        dest.writeByte((byte) (this.mWasError ? 1 : 0));
    }

    protected Output(Parcel in) {
        // Reads in exactly the order writeToParcel writes; adding, removing or reordering a field
        // on one side without the other shifts every later read.
        if (in.readByte() == 0) {
            this.mId = null;
        } else {
            this.mId = in.readLong();
        }
        this.mName = in.readString();
        this.mDeviceImei = in.readString();
        this.mIconName = in.readString();
        byte mStateTmp = in.readByte();
        // Checks 2 first so null survives the round trip; without that check a null would come
        // back as true because 2 is nonzero.
        this.mState = mStateTmp == 2 ? null : mStateTmp != 0;
        byte mFaultTmp = in.readByte();
        this.mFault = mFaultTmp == 2 ? null : mFaultTmp != 0;
        this.mType = in.readString();
        this.mLoading = in.readByte() != 0;
        this.mWasLoading = in.readByte() != 0;
        this.mPulsing = in.readByte() != 0;
        this.mWasClicked = in.readByte() != 0;
        this.mWasError = in.readByte() != 0;
    }

    // Android uses this public static CREATOR to rebuild Output instances and arrays from a
    // Parcel.
    public static final Creator<Output> CREATOR = new Creator<Output>() {
        @Override
        public Output createFromParcel(Parcel source) {
            return new Output(source);
        }

        @Override
        public Output[] newArray(int size) {
            return new Output[size];
        }
    };
}
