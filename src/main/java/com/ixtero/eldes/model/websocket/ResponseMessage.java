/*
 * Gathers one reply for a device identified by IMEI: command type, PIN result, affected partition,
 * partition and control status, whether the partition status changed, and lists of active zones,
 * tampers and faults. It composes PartitionStatus, ControlStatus and ActiveZoneOrTamper. Every
 * field is nullable and set only through setters or under its SerializedName key, and the class does not
 * validate or cross-check any of them.
 */
package com.ixtero.eldes.model.websocket;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseMessage {

	@SerializedName("imei")
	private String                         mImei;
	@SerializedName("affectedPartition")
	private Long                           mAffectedPartition;
	@SerializedName("commandType")
	private String                         mCommandType;
	@SerializedName("pinOk")
	private Boolean                        mPinOk;
	@SerializedName("partitionStatus")
	private PartitionStatus                mPartitionStatus;
	@SerializedName("activeZones")
	private ArrayList<ActiveZoneOrTamper>  mActiveZones;
	@SerializedName("activeTampers")
	private ArrayList<ActiveZoneOrTamper>  mActiveTampers;
	@SerializedName("activeFaults")
	private ArrayList<String>              mActiveFaults;
	@SerializedName("controlStatus")
	private ControlStatus                  mControlStatus;
	@SerializedName("partitionStatusChanged")
	private Boolean                        mPartitionStatusChanged;

	/**
	 * The list getters return the stored lists themselves, so a caller that adds or removes items
	 * changes this response.
	 */
	public ArrayList<String> getActiveFaults() {
		return this.mActiveFaults;
	}

	public ArrayList<ActiveZoneOrTamper> getActiveTampers() {
		return this.mActiveTampers;
	}

	public ArrayList<ActiveZoneOrTamper> getActiveZones() {
		return this.mActiveZones;
	}

	public Long getAffectedPartition() {
		return this.mAffectedPartition;
	}

	public String getCommandType() {
		return this.mCommandType;
	}

	public ControlStatus getControlStatus() {
		return this.mControlStatus;
	}

	public String getImei() {
		return this.mImei;
	}

	public PartitionStatus getPartitionStatus() {
		return this.mPartitionStatus;
	}

	public Boolean getPartitionStatusChanged() {
		return mPartitionStatusChanged;
	}

	public Boolean getPinOk() {
		return this.mPinOk;
	}

	public void setActiveFaults(ArrayList<String> activeFaults) {
		this.mActiveFaults = activeFaults;
	}

	public void setActiveTampers(ArrayList<ActiveZoneOrTamper> activeTampers) {
		this.mActiveTampers = activeTampers;
	}

	public void setActiveZones(ArrayList<ActiveZoneOrTamper> activeZones) {
		this.mActiveZones = activeZones;
	}

	public void setAffectedPartition(Long affectedPartition) {
		this.mAffectedPartition = affectedPartition;
	}

	public void setCommandType(String commandType) {
		this.mCommandType = commandType;
	}

	public void setControlStatus(ControlStatus status) {
		this.mControlStatus = status;
	}

	public void setImei(String imei) {
		this.mImei = imei;
	}

	public void setPartitionStatus(PartitionStatus partitionStatus) {
		this.mPartitionStatus = partitionStatus;
	}

	public void setPartitionStatusChanged(Boolean partitionStatusChanged) {
		mPartitionStatusChanged = partitionStatusChanged;
	}

	public void setPinOk(Boolean pinOk) {
		this.mPinOk = pinOk;
	}

	@Override
	public String toString() {
		// Nested values print through their own toString. For example, a partition status shows as
		// PartitionStatus{mInternalId=1, mState='...'}, and each list shows its items in brackets.
		return "ResponseMessage{" +
				"mImei='" + mImei + '\'' +
				", mAffectedPartition=" + mAffectedPartition +
				", mCommandType='" + mCommandType + '\'' +
				", mPinOk=" + mPinOk +
				", mPartitionStatus=" + mPartitionStatus +
				", mActiveZones=" + mActiveZones +
				", mActiveTampers=" + mActiveTampers +
				", mActiveFaults=" + mActiveFaults +
				", mControlStatus=" + mControlStatus +
				", mPartitionStatusChanged=" + mPartitionStatusChanged +
				'}';
	}
}
