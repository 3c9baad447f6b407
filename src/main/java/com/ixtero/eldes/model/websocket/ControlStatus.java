/*
 * Holds a control's Long index and its state string as two nullable fields, each tagged with a SerializedName
 * key. ResponseMessage embeds it as its control status, and toString renders both values.
 */
package com.ixtero.eldes.model.websocket;

import com.google.gson.annotations.SerializedName;

public class ControlStatus {

	@SerializedName("controlIndex")
	private Long   mIndex;

	@SerializedName("controlState")
	private String mState;

	public Long getIndex() {
		return this.mIndex;
	}

	public String getState() {
		return this.mState;
	}

	public void setIndex(Long index) {
		this.mIndex = index;
	}

	public void setState(String state) {
		this.mState = state;
	}

	@Override
	public String toString() {
		return "PartitionStatus{" +
				"mIndex=" + mIndex +
				", mState='" + mState + '\'' +
				'}';
	}
}
