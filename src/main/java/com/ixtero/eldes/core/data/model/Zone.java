/*
 * Alarm zone with a fixed id and name plus two mutable flags, disabled and selected, that can be
 * passed between Android components as a Parcel. Only the flags have setters, and id and name are
 * assigned only in the Parcel constructor. Because the only declared constructor takes a Parcel,
 * Java gives this class no implicit no-argument constructor.
 */
package com.ixtero.eldes.core.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Zone implements Parcelable {

    @SerializedName("zoneId")
    private int mZoneId;

    @SerializedName("zoneName")
    private String mZoneName;

    @SerializedName("disabled")
    private boolean mDisabled;

    @SerializedName("selected")
    private boolean mSelected;

    public int getZoneId() {
        return mZoneId;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public boolean getDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean disabled) {
        this.mDisabled = disabled;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public String toString() {
        return "Zone{" +
                "mZoneId=" + mZoneId +
                ", mZoneName='" + mZoneName + '\'' +
                ", mDisabled='" + mDisabled + '\'' +
                ", mSelected='" + mSelected + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mZoneId);
        dest.writeString(mZoneName);
        // Each boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true; the order id, name, disabled, selected must match the Parcel constructor.
        dest.writeByte((byte) (mDisabled ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }

    protected Zone(Parcel in) {
        mZoneId = in.readInt();
        mZoneName = in.readString();
        mDisabled = in.readByte() != 0;
        mSelected = in.readByte() != 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Zone> CREATOR = new Parcelable.Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) { return new Zone(in); }
        @Override
        public Zone[] newArray(int size) { return new Zone[size]; }
    };
}
