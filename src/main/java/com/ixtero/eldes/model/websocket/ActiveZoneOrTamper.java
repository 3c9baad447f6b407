/*
 * Represents an item with a Long internal id, a name and a selection flag, and is passed between
 * components as a Parcelable. The id and name carry SerializedName keys while the selection flag does not.
 * ResponseMessage uses this type for both its active zones and its active tampers. The Parcel
 * constructor must read the fields in the order writeToParcel writes them: id, then name, then
 * selection byte.
 */
package com.ixtero.eldes.model.websocket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActiveZoneOrTamper implements Parcelable {

	@SerializedName("internalId")
	private Long    mInternalId;
	@SerializedName("name")
	private String  mName;
	/**
	 * Starts true, so an object made by the no-arg constructor counts as selected until
	 * setIsSelected(false) is called. The transient modifier keeps the flag out of Java
	 * serialization, but the Parcel still carries it as a 1 or 0 byte.
	 */
	private transient boolean mIsSelected = true;

	public ActiveZoneOrTamper() {
	}

	protected ActiveZoneOrTamper(Parcel in) {
		// A presence byte comes before the long so that a null id round-trips: 0 means null and no
		// long follows, while 1 means the next long is the id. For example, id 42 is written as
		// byte 1 followed by 42, and a null id as a lone 0.
		mInternalId = in.readByte() == 0 ? null : in.readLong();
		mName = in.readString();
		mIsSelected = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Long getInternalId() {
		return this.mInternalId;
	}

	public boolean getIsSelected() {
		return this.mIsSelected;
	}

	public String getName() {
		return this.mName;
	}

	public void setInternalId(Long internalId) {
		this.mInternalId = internalId;
	}

	public void setIsSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}

	public void setName(String name) {
		this.mName = name;
	}

	@Override
	public String toString() {
		return "ActiveZoneOrTamper{" +
				"mInternalId=" + mInternalId +
				", mName='" + mName + '\'' +
				", mIsSelected=" + mIsSelected +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (mInternalId == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(mInternalId);
		}
		dest.writeString(mName);
		dest.writeByte((byte) (mIsSelected ? 1 : 0));
	}

	public static final Creator<ActiveZoneOrTamper> CREATOR = new Creator<ActiveZoneOrTamper>() {
		@Override
		public ActiveZoneOrTamper createFromParcel(Parcel in) {
			return new ActiveZoneOrTamper(in);
		}

		@Override
		public ActiveZoneOrTamper[] newArray(int size) {
			return new ActiveZoneOrTamper[size];
		}
	};
}
