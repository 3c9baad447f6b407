/*
 * Stream settings for a camera: id, display name, IP address, port, HD and standard stream URLs
 * and username, carried inside Camera and passed as a Parcel. Every field has plain accessors
 * except the name, whose getter needs a Context so it can swap in a localized label for the
 * built-in default configuration. As in Camera, the only declared constructor reads a Parcel.
 */
package com.ixtero.eldes.core.data.model.camera;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtero.eldes.R;

import com.google.gson.annotations.SerializedName;

public class CameraConfiguration implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("ipAddress")
    private String mIpAddress;

    @SerializedName("port")
    private int mPort;

    @SerializedName("streamHdUrl")
    private String mStreamHdUrl;

    @SerializedName("streamUrl")
    private String mStreamUrl;

    @SerializedName("username")
    private String mUsername;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * The check looks at the id, not the name: a config with id "default_rtsp_config" and name
     * "Cam 1" returns the text of R.string.default_rtsp_config, while any other id returns the
     * stored name unchanged. equals is called on mId, so the id must be non-null when this runs.
     */
    public String getName(Context context) {
        if(mId.equals("default_rtsp_config")) {
            return context.getString(R.string.default_rtsp_config);
        }
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public String getStreamHdUrl() {
        return mStreamHdUrl;
    }

    public void setStreamHdUrl(String streamHdUrl) {
        this.mStreamHdUrl = streamHdUrl;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.mStreamUrl = streamUrl;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mIpAddress);
        // The port is the only int; it sits between the IP address and the HD URL, and the
        // constructor reads it at that same position.
        dest.writeInt(mPort);
        dest.writeString(mStreamHdUrl);
        dest.writeString(mStreamUrl);
        dest.writeString(mUsername);
    }

    protected CameraConfiguration(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mIpAddress = in.readString();
        mPort = in.readInt();
        mStreamHdUrl = in.readString();
        mStreamUrl = in.readString();
        mUsername = in.readString();
    }

    public static final Parcelable.Creator<CameraConfiguration> CREATOR = new Parcelable.Creator<CameraConfiguration>() {
        @Override
        public CameraConfiguration createFromParcel(Parcel source) { return new CameraConfiguration(source); }
        @Override
        public CameraConfiguration[] newArray(int size) { return new CameraConfiguration[size]; }
    };
}
