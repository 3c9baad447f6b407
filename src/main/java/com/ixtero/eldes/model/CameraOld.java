/*
 * Camera record with login credentials that Gson fills from JSON keys and that Android components
 * send to each other as a Parcelable. writeToParcel writes the id, name, username, password and
 * zone count in that order. The Parcel constructor, used by CREATOR, reads them back in the same
 * order. The two sequences must stay aligned, or every value lands in the wrong field.
 */
package com.ixtero.eldes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CameraOld implements Parcelable {

    @SerializedName("username")
    private String mUsername;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("name")
    private String mName;
    @SerializedName("cameraId")
    private String mCameraId;
    @SerializedName("assignedZones")
    private int mAssignedZones;


    /**
     * Reads four strings and then one int, mirroring writeToParcel rather than the declaration
     * order. Reordering only one side shifts every value by a slot.
     */
    protected CameraOld(Parcel in) {
        mCameraId = in.readString();
        mName = in.readString();
        mUsername = in.readString();
        mPassword = in.readString();
        mAssignedZones= in.readInt();
    }

    /**
     * Android finds this static field by name to recreate CameraOld instances. newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<CameraOld> CREATOR = new Creator<CameraOld>() {
        @Override
        public CameraOld createFromParcel(Parcel in) {
            return new CameraOld(in);
        }

        @Override
        public CameraOld[] newArray(int size) {
            return new CameraOld[size];
        }
    };

    public int getAssignedZones() {
        return mAssignedZones;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUsername() {
        return mUsername;
    }


    public void setAssignedZones(int assignedZones) {
        mAssignedZones = assignedZones;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCameraId);
        dest.writeString(mName);
        dest.writeString(mUsername);
        dest.writeString(mPassword);
        dest.writeInt(mAssignedZones);
    }
}
