/*
 * Holds a control's Long index and its state string as two nullable fields, each tagged with a c_2
 * key. ResponseMessage embeds it as its control status, and toString renders both values.
 */
package com.ixtero.eldes.core.data.model.websocket;

import x2.c_2;

public class ControlStatus {

	@c_2("controlIndex")
	private Long   mIndex;

	@c_2("controlState")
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
