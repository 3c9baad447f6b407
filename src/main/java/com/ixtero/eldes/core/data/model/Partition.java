/*
 * Represents one partition as a Realm-persisted object that can also be passed between Android
 * components as a Parcelable. Its state is stored as a raw string and turned into a PartitionState
 * only when read, so unrecognized server values survive storage and read back as UNKNOWN.
 * writeToParcel and the Parcel constructor share a field order. They also share a byte encoding
 * for the nullable Boolean, which differs from Output's. buildPhotoUrl joins the stored photo id
 * to a base URL from PhotoUrlProvider.
 */
package com.ixtero.eldes.core.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.com_ixtero_eldes_core_data_model_PartitionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

import z3.PhotoUrlProvider;

public class Partition extends RealmObject implements Parcelable,
        com_ixtero_eldes_core_data_model_PartitionRealmProxyInterface {

    @SerializedName("internalId")
    private Long mInternalId;

    @SerializedName("name")
    private String mName;

    @SerializedName("photoId")
    private String mPhotoId;

    @SerializedName("iconName")
    private String mIconName;

    @SerializedName("state")
    private String mState;

    @SerializedName("hasUnacceptedPartitionAlarms")
    private Boolean mHasUnacceptedPartitionAlarms;

    protected Partition(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A 0 byte means a null id with no long following, as written by writeToParcel.
        if (in.readByte() == 0) {
            realmSet$mInternalId(null);
        } else {
            realmSet$mInternalId(in.readLong());
        }
        realmSet$mName(in.readString());
        realmSet$mPhotoId(in.readString());
        realmSet$mIconName(in.readString());
        realmSet$mState(in.readString());
        // 0 marks a null Boolean, otherwise 1 = true, 2 = false
        byte temp = in.readByte();
        realmSet$mHasUnacceptedPartitionAlarms(temp != 0 ? temp == 1 : null);
    }

    public Partition() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds an instance with only an id and a name. Photo, icon, state and the alarm flag stay
     * null, so getPartitionState returns UNKNOWN until a state is set.
     */
    public Partition(Long internalId, String name) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setInternalId(internalId);
        setName(name);
    }

    public static final Creator<Partition> CREATOR = new Creator<Partition>() {
        @Override
        public Partition createFromParcel(Parcel in) {
            return new Partition(in);
        }

        @Override
        public Partition[] newArray(int size) {
            return new Partition[size];
        }
    };

    /**
     * Concatenates the base URL and the photo id with no separator, so any separator has to come
     * from the base URL. For example, base B and id 42 give B42.
     */
    public String buildPhotoUrl(Context context) {
        return PhotoUrlProvider.getBaseUrl(context) + realmGet$mPhotoId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getHasUnacceptedPartitionAlarms() {
        return realmGet$mHasUnacceptedPartitionAlarms();
    }

    public String getIconName() {
        return realmGet$mIconName();
    }

    public Long getInternalId() {
        return realmGet$mInternalId();
    }

    public String getName() {
        return realmGet$mName();
    }

    /**
     * Converts on every call, so a state string set through setPartitionState takes effect at
     * once; null or unrecognized strings give UNKNOWN.
     */
    public PartitionState getPartitionState() {
        return PartitionState.getPartitionState(realmGet$mState());
    }

    public String getPhotoId() {
        return realmGet$mPhotoId();
    }

    @Override
    public Boolean realmGet$mHasUnacceptedPartitionAlarms() {
        return mHasUnacceptedPartitionAlarms;
    }

    @Override
    public String realmGet$mIconName() {
        return mIconName;
    }

    @Override
    public Long realmGet$mInternalId() {
        return mInternalId;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public String realmGet$mPhotoId() {
        return mPhotoId;
    }

    @Override
    public String realmGet$mState() {
        return mState;
    }

    @Override
    public void realmSet$mHasUnacceptedPartitionAlarms(Boolean hasUnacceptedPartitionAlarms) {
        this.mHasUnacceptedPartitionAlarms = hasUnacceptedPartitionAlarms;
    }

    @Override
    public void realmSet$mIconName(String iconName) {
        this.mIconName = iconName;
    }

    @Override
    public void realmSet$mInternalId(Long internalId) {
        this.mInternalId = internalId;
    }

    @Override
    public void realmSet$mName(String name) {
        this.mName = name;
    }

    @Override
    public void realmSet$mPhotoId(String photoId) {
        this.mPhotoId = photoId;
    }

    @Override
    public void realmSet$mState(String state) {
        this.mState = state;
    }

    public void setHasUnacceptedPartitionAlarms(Boolean hasUnacceptedPartitionAlarms) {
        realmSet$mHasUnacceptedPartitionAlarms(hasUnacceptedPartitionAlarms);
    }

    public void setIconName(String iconName) {
        realmSet$mIconName(iconName);
    }

    public void setInternalId(Long internalId) {
        realmSet$mInternalId(internalId);
    }

    public void setName(String name) {
        realmSet$mName(name);
    }

    /**
     * Takes the raw server string rather than a PartitionState; values other than ARMED, DISARMED
     * and ARMSTAY are kept exactly as given.
     */
    public void setPartitionState(String state) {
        realmSet$mState(state);
    }

    public void setPhotoId(String photoId) {
        realmSet$mPhotoId(photoId);
    }

    @Override
    public String toString() {
        return "Partition{" +
                "mInternalId=" + realmGet$mInternalId() +
                ", mName='" + realmGet$mName() + '\'' +
                ", mPhotoId='" + realmGet$mPhotoId() + '\'' +
                ", mIconName='" + realmGet$mIconName() + '\'' +
                ", mState=" + realmGet$mState() +
                ", mHasUnacceptedPartitionAlarms=" + realmGet$mHasUnacceptedPartitionAlarms() +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

        // isValid is false for a managed object that was deleted or whose Realm was closed. In
        // that case an error is logged and a record with every field null is written.
        if (!isValid()) {
            Log.e("Partition", "writeToParcel: Partition is not valid");
            dest.writeByte((byte) 0);
            dest.writeString(null);
            dest.writeString(null);
            dest.writeString(null);
            dest.writeString(null);
            dest.writeByte((byte) 0);
            return;
        }

        // Reads every field first, taking the state and the alarm flag through the raw realmGet$
        // accessors so the state stays a string rather than a PartitionState.
        Long values1 = getInternalId();
        String values2 = getName();
        String values3 = getPhotoId();
        String values4 = getIconName();
        String values5 = realmGet$mState();
        Boolean values6 = realmGet$mHasUnacceptedPartitionAlarms();

        try {
            if (values1 == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(values1);
            }
            dest.writeString(values2);
            dest.writeString(values3);
            dest.writeString(values4);
            dest.writeString(values5);
            // Encodes the flag as 0 for null, 1 for true and 2 for false, unlike Output's scheme
            // where 2 means null; for example, false writes 2.
            dest.writeByte((values6 == null) ? 0 : (values6 ? (byte) 1 : (byte) 2));
        } catch (Exception e) {
            // A failure while writing is logged and swallowed, and any bytes already written stay
            // in the parcel.
            Log.d("Parcel Error", "writeToParcel " + e.getMessage());
        }
    }
}
