/*
 * Carries one event's data, namely its id, IMEI, type, locale, message text, accepted flag, camera
 * id, affected partition ids and two times held as integer lists, and is nested inside
 * EventMessage. Every field is a boxed value or a reference set through setters or under its c_2
 * key. Nothing in the class sets defaults, so any field not supplied stays null, and toString
 * prints each one, nulls included.
 */
package com.ixtero.eldes.core.data.model.websocket;

import java.util.ArrayList;

import x2.c_2;

public class EventDetails {

	@c_2("eventId")
	private String              mEventId;
	@c_2("imei")
	private String              mImei;
	@c_2("partitionInternalIds")
	private ArrayList<Integer>  mPartitionInternalIds;
	@c_2("type")
	private String              mType;
	@c_2("deviceTime")
	private ArrayList<Integer>  mDeviceTime;
	@c_2("serverTime")
	private ArrayList<Integer>  mServerTime;
	@c_2("locale")
	private String              mLocale;
	@c_2("message")
	private String              mMessage;
	@c_2("accepted")
	private Boolean             mAccepted;
	@c_2("cameraId")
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
