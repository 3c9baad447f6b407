/*
 * Carries one event's data, namely its id, IMEI, type, locale, message text, accepted flag, camera
 * id, affected partition ids and two times held as integer lists, and is nested inside
 * EventMessage. Every field is a boxed value or a reference set through setters or under its SerializedName
 * key. Nothing in the class sets defaults, so any field not supplied stays null, and toString
 * prints each one, nulls included.
 */
package com.ixtero.eldes.model.websocket;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EventDetails {

	@SerializedName("eventId")
	private String              mEventId;
	@SerializedName("imei")
	private String              mImei;
	@SerializedName("partitionInternalIds")
	private ArrayList<Integer>  mPartitionInternalIds;
	@SerializedName("type")
	private String              mType;
	@SerializedName("deviceTime")
	private ArrayList<Integer>  mDeviceTime;
	@SerializedName("serverTime")
	private ArrayList<Integer>  mServerTime;
	@SerializedName("locale")
	private String              mLocale;
	@SerializedName("message")
	private String              mMessage;
	@SerializedName("accepted")
	private Boolean             mAccepted;
	@SerializedName("cameraId")
	private String              mCameraId;

	public Boolean getAccepted() {
		return this.mAccepted;
	}

	public String getCameraId() {
		return this.mCameraId;
	}

	/**
	 * The list getters return the stored list itself, not a copy, so any change a caller makes
	 * also appears in this object and in its toString.
	 */
	public ArrayList<Integer> getDeviceTime() {
		return this.mDeviceTime;
	}

	public String getEventId() {
		return this.mEventId;
	}

	public String getImei() {
		return this.mImei;
	}

	public String getLocale() {
		return this.mLocale;
	}

	public String getMessage() {
		return this.mMessage;
	}

	public ArrayList<Integer> getPartitionInternalIds() {
		return this.mPartitionInternalIds;
	}

	public ArrayList<Integer> getServerTime() {
		return this.mServerTime;
	}

	public String getType() {
		return this.mType;
	}

	public void setAccepted(Boolean accepted) {
		this.mAccepted = accepted;
	}

	public void setCameraId(String cameraId) {
		this.mCameraId = cameraId;
	}

	public void setDeviceTime(ArrayList<Integer> deviceTime) {
		this.mDeviceTime = deviceTime;
	}

	public void setEventId(String eventId) {
		this.mEventId = eventId;
	}

	public void setImei(String imei) {
		this.mImei = imei;
	}

	public void setLocale(String locale) {
		this.mLocale = locale;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public void setPartitionInternalIds(ArrayList<Integer> partitionInternalIds) {
		this.mPartitionInternalIds = partitionInternalIds;
	}

	public void setServerTime(ArrayList<Integer> serverTime) {
		this.mServerTime = serverTime;
	}

	public void setType(String type) {
		this.mType = type;
	}

	@Override
	public String toString() {
		return "EventDetails{" +
				"mEventId='" + mEventId + '\'' +
				", mImei='" + mImei + '\'' +
				", mPartitionInternalIds=" + mPartitionInternalIds +
				", mType='" + mType + '\'' +
				", mDeviceTime=" + mDeviceTime +
				", mServerTime=" + mServerTime +
				", mLocale='" + mLocale + '\'' +
				", mMessage='" + mMessage + '\'' +
				", mAccepted=" + mAccepted +
				", mCameraId='" + mCameraId + '\'' +
				'}';
	}
}
