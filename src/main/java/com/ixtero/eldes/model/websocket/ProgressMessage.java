/*
 * Holds a user id, an IMEI and a progress value, each under a SerializedName key. Progress is a boxed Double,
 * so it can be null, and nothing here checks its range or rounds it.
 */
package com.ixtero.eldes.model.websocket;

import com.google.gson.annotations.SerializedName;

public class ProgressMessage {

	@SerializedName("userId")
	private String mUserId;
	@SerializedName("imei")
	private String mImei;
	@SerializedName("progress")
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
