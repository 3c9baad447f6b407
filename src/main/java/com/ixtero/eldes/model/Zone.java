/*
 * Holds one zone's id, its name and two flags, disabled and selected, with Gson filling them from
 * JSON keys. The zone passes between Android components as a Parcelable. The only constructor
 * reads from a Parcel, and writeToParcel writes the four fields in the exact order that
 * constructor reads them, so the two must be kept in step.
 */
package com.ixtero.eldes.model;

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

    /**
     * Reads the id, then the name, then one byte for each flag; any nonzero byte reads as true.
     */
    protected Zone(Parcel in) {
        mZoneId = in.readInt();
        mZoneName = in.readString();
        mDisabled = in.readByte() != 0;
        mSelected = in.readByte() != 0;
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    public boolean getDisabled() {
        return mDisabled;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
    }

    /**
     * The selected flag is parceled along with the other fields, so a change made here survives a
     * trip through CREATOR.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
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
        // Each flag takes one byte, 1 for true and 0 for false, matching the nonzero test in the
        // Parcel constructor.
        dest.writeByte((byte) (mDisabled ? 1 : 0));
        dest.writeByte((byte) (mSelected ? 1 : 0));
    }
}
