/*
 * Holds a partition's Long internal id and its state string, both nullable and tagged with SerializedName
 * keys. ResponseMessage embeds one of these as its partition status, and toString prints both
 * values.
 */
package com.ixtero.eldes.model.websocket;

import com.google.gson.annotations.SerializedName;

public class PartitionStatus {

	@SerializedName("internalId")
	private Long   mInternalId;

	@SerializedName("state")
	private String mState;

	public Long getInternalId() {
		return this.mInternalId;
	}

	public String getState() {
		return this.mState;
	}

	public void setInternalId(Long internalId) {
		this.mInternalId = internalId;
	}

	public void setState(String state) {
		this.mState = state;
	}

	@Override
	public String toString() {
		return "PartitionStatus{" +
				"mInternalId=" + mInternalId +
				", mState='" + mState + '\'' +
				'}';
	}
}
