/*
 * Holds a user id, an IMEI and a progress value, each under a c_2 key. Progress is a boxed Double,
 * so it can be null, and nothing here checks its range or rounds it.
 */
package com.ixtero.eldes.core.data.model.websocket;

import x2.c_2;

public class ProgressMessage {

	@c_2("userId")
	private String mUserId;
	@c_2("imei")
	private String mImei;
	@c_2("progress")
	private Double mProgress;

	public String getImei() {
		return this.mImei;
	}

	public Double getProgress() {
		return this.mProgress;
	}

	public String getUserId() {
		return this.mUserId;
	}

	public void setImei(String imei) {
		this.mImei = imei;
	}

	public void setProgress(Double progress) {
		this.mProgress = progress;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	@Override
	public String toString() {
		return "ProgressMessage{" +
				"mUserId='" + mUserId + '\'' +
				", mImei='" + mImei + '\'' +
				", mProgress=" + mProgress +
				'}';
	}
}
