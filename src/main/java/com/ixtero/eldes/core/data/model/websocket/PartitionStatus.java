/*
 * Holds a partition's Long internal id and its state string, both nullable and tagged with c_2
 * keys. ResponseMessage embeds one of these as its partition status, and toString prints both
 * values.
 */
package com.ixtero.eldes.core.data.model.websocket;

import x2.c_2;

public class PartitionStatus {

	@c_2("internalId")
	private Long   mInternalId;

	@c_2("state")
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
