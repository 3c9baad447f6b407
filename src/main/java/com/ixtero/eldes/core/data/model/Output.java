/*
 * Represents one controllable output of a device as a Realm-persisted object that can also travel
 * between Android components as a Parcelable. Server fields (id, name, IMEI, icon, state, fault,
 * type) carry serialized names, and five plain booleans hold interaction state such as loading and
 * pulsing. All public getters and setters go through the realmGet$/realmSet$ methods of the proxy
 * interface rather than the fields, so a managed proxy subclass that overrides them sees every
 * read and write. writeToParcel and the Parcel constructor must keep the same field order and the
 * same byte encoding for nullable values.
 */
package com.ixtero.eldes.core.data.model;

import D6.StringRepresentation;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.com_ixtero_eldes_core_data_model_OutputRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class Output extends RealmObject implements Parcelable,
        com_ixtero_eldes_core_data_model_OutputRealmProxyInterface {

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

    /**
     * These flags have no serialized names and are set locally; like the other fields, they are
     * persisted by Realm and copied into the parcel.
     */
    private boolean mLoading;
    private boolean mWasLoading;
    private boolean mPulsing;
    private boolean mWasClicked;
    private boolean mWasError;

    protected Output(Parcel in) {
        // When Realm instantiates a managed proxy subclass, its object context is injected before
        // any field is set; a plain instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A leading 0 byte means the id was null and no long follows, matching what writeToParcel
        // writes.
        if (in.readByte() == 0) {
            realmSet$mId(null);
        } else {
            realmSet$mId(in.readLong());
        }
        realmSet$mName(in.readString());
        realmSet$mDeviceImei(in.readString());
        realmSet$mIconName(in.readString());
        // 2 marks a null Boolean, otherwise 1 = true, 0 = false
        byte tmpState = in.readByte();
        realmSet$mState(tmpState == 2 ? null : tmpState != 0);
        byte tmpFault = in.readByte();
        realmSet$mFault(tmpFault == 2 ? null : tmpFault != 0);
        realmSet$mType(in.readString());
        // Plain booleans use a single byte, where any nonzero value means true; there is no null
        // marker.
        realmSet$mLoading(in.readByte() != 0);
        realmSet$mWasLoading(in.readByte() != 0);
        realmSet$mPulsing(in.readByte() != 0);
        realmSet$mWasClicked(in.readByte() != 0);
        realmSet$mWasError(in.readByte() != 0);
    }

    /**
     * No-argument constructor that Realm needs to create instances; it only injects the proxy
     * context.
     */
    public Output() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Rebuilds instances through the protected Parcel constructor with new, so every parceled copy
     * is a fresh unmanaged object.
     */
    public static final Creator<Output> CREATOR = new Creator<Output>() {
        @Override
        public Output createFromParcel(Parcel in) {
            return new Output(in);
        }

        @Override
        public Output[] newArray(int size) {
            return new Output[size];
        }
    };

    public String getDeviceImei() {
        return realmGet$mDeviceImei();
    }

    /**
     * May return null when the fault flag was never set, so callers must not unbox it blindly.
     */
    public Boolean getFault() {
        return realmGet$mFault();
    }

    public String getIconName() {
        return realmGet$mIconName();
    }

    public Long getId() {
        return realmGet$mId();
    }

    public String getName() {
        return realmGet$mName();
    }

    public Boolean getState() {
        return realmGet$mState();
    }

    public String getType() {
        return realmGet$mType();
    }

    /**
     * Reading the current flag leaves mWasLoading untouched; only getWasLoading clears it.
     */
    public boolean getLoading() {
        return realmGet$mLoading();
    }

    public boolean getPulsing() {
        return realmGet$mPulsing();
    }

    public boolean getWasClicked() {
        return realmGet$mWasClicked();
    }

    public boolean getWasError() {
        return realmGet$mWasError();
    }

    // Reading the flag also clears it
    public boolean getWasLoading() {
        boolean result = realmGet$mWasLoading();
        // After a clear, further calls return false until setLoading runs again. For example,
        // after setLoading(true) and then setLoading(false), the first getWasLoading() gives true
        // and the next gives false.
        realmSet$mWasLoading(false);
        return result;
    }

    /**
     * True only for the exact type strings PULSE_ON and PULSE_OFF, compared case-sensitively; a
     * null type gives false.
     */
    public boolean isPulse() {
        return getType() != null && (getType().equals("PULSE_ON") || getType().equals("PULSE_OFF"));
    }

    /**
     * The realmGet$/realmSet$ methods implement the generated proxy interface and are the only
     * code that touches the fields directly.
     */
    @Override
    public String realmGet$mDeviceImei() {
        return mDeviceImei;
    }

    @Override
    public Boolean realmGet$mFault() {
        return mFault;
    }

    @Override
    public String realmGet$mIconName() {
        return mIconName;
    }

    @Override
    public Long realmGet$mId() {
        return mId;
    }

    @Override
    public boolean realmGet$mLoading() {
        return mLoading;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public boolean realmGet$mPulsing() {
        return mPulsing;
    }

    @Override
    public Boolean realmGet$mState() {
        return mState;
    }

    @Override
    public String realmGet$mType() {
        return mType;
    }

    @Override
    public boolean realmGet$mWasClicked() {
        return mWasClicked;
    }

    @Override
    public boolean realmGet$mWasError() {
        return mWasError;
    }

    @Override
    public boolean realmGet$mWasLoading() {
        return mWasLoading;
    }

    @Override
    public void realmSet$mDeviceImei(String deviceImei) {
        this.mDeviceImei = deviceImei;
    }

    @Override
    public void realmSet$mFault(Boolean fault) {
        this.mFault = fault;
    }

    @Override
    public void realmSet$mIconName(String iconName) {
        this.mIconName = iconName;
    }

    @Override
    public void realmSet$mId(Long id) {
        this.mId = id;
    }

    @Override
    public void realmSet$mLoading(boolean loading) {
        this.mLoading = loading;
    }

    @Override
    public void realmSet$mName(String name) {
        this.mName = name;
    }

    @Override
    public void realmSet$mPulsing(boolean pulsing) {
        this.mPulsing = pulsing;
    }

    @Override
    public void realmSet$mState(Boolean state) {
        this.mState = state;
    }

    @Override
    public void realmSet$mType(String type) {
        this.mType = type;
    }

    @Override
    public void realmSet$mWasClicked(boolean wasClicked) {
        this.mWasClicked = wasClicked;
    }

    @Override
    public void realmSet$mWasError(boolean wasError) {
        this.mWasError = wasError;
    }

    @Override
    public void realmSet$mWasLoading(boolean wasLoading) {
        this.mWasLoading = wasLoading;
    }

    public void setDeviceImei(String deviceImei) {
        realmSet$mDeviceImei(deviceImei);
    }

    public void setFault(Boolean fault) {
        realmSet$mFault(fault);
    }

    public void setIconName(String iconName) {
        realmSet$mIconName(iconName);
    }

    public void setId(Long id) {
        realmSet$mId(id);
    }

    public void setName(String name) {
        realmSet$mName(name);
    }

    public void setState(Boolean state) {
        realmSet$mState(state);
    }

    public void setType(String type) {
        realmSet$mType(type);
    }

    // Keeps the previous loading state so it can be queried via getWasLoading()
    public void setLoading(boolean loading) {
        // The old value must be saved before mLoading is overwritten; swapping these two lines
        // would copy the new value instead.
        realmSet$mWasLoading(realmGet$mLoading());
        realmSet$mLoading(loading);
    }

    public void setPulsing(boolean pulsing) {
        realmSet$mPulsing(pulsing);
    }

    public void setWasClicked(boolean wasClicked) {
        realmSet$mWasClicked(wasClicked);
    }

    public void setWasError(boolean wasError) {
        realmSet$mWasError(wasError);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @StringRepresentation
    @Override
    public String toString() {
        return "Output{" +
                "mId=" + realmGet$mId() +
                ", mName='" + realmGet$mName() + '\'' +
                ", mDeviceImei='" + realmGet$mDeviceImei() + '\'' +
                ", mIconName='" + realmGet$mIconName() + '\'' +
                ", mState=" + realmGet$mState() +
                ", mFault=" + realmGet$mFault() +
                ", mType=" + realmGet$mType() +
                ", mLoading=" + realmGet$mLoading() +
                ", mPulsing=" + realmGet$mPulsing() +
                ", mWasClicked=" + realmGet$mWasClicked() +
                ", mWasError=" + realmGet$mWasError() +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in exactly the order the Parcel constructor reads them, so adding a field
        // means changing both methods in step.
        if (realmGet$mId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(realmGet$mId());
        }
        dest.writeString(realmGet$mName());
        dest.writeString(realmGet$mDeviceImei());
        dest.writeString(realmGet$mIconName());
        // Nullable Booleans use three values: 2 for null, 1 for true and 0 for false. For example,
        // mState=false writes 0 and a null mFault writes 2.
        if (realmGet$mState() == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (realmGet$mState() ? 1 : 0));
        }
        if (realmGet$mFault() == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (realmGet$mFault() ? 1 : 0));
        }
        dest.writeString(realmGet$mType());
        dest.writeByte((byte) (realmGet$mLoading() ? 1 : 0));
        // Reads the field through realmGet$ rather than getWasLoading(), so parceling does not
        // clear the flag.
        dest.writeByte((byte) (realmGet$mWasLoading() ? 1 : 0));
        dest.writeByte((byte) (realmGet$mPulsing() ? 1 : 0));
        dest.writeByte((byte) (realmGet$mWasClicked() ? 1 : 0));
        dest.writeByte((byte) (realmGet$mWasError() ? 1 : 0));
    }
}
