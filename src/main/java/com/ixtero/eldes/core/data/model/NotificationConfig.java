/*
 * Holds per-device notification settings: six nullable category flags plus the device IMEI and
 * name, each field carrying a serialized name. A null flag means the category was not supplied at
 * all. Each category therefore has two reads: isX tells whether it is enabled, treating null as
 * false, and isXVisible tells whether it was supplied. isOn combines the six flags to tell whether
 * any notification is enabled.
 */
package com.ixtero.eldes.core.data.model;

import com.google.gson.annotations.SerializedName;

public class NotificationConfig {
    @SerializedName("alarm")
    private Boolean mAlarm;

    @SerializedName("armDisarm")
    private Boolean mArmDisarm;

    @SerializedName("fault")
    private Boolean mFault;

    @SerializedName("system")
    private Boolean mSystem;

    @SerializedName("tamper")
    private Boolean mTamper;

    @SerializedName("wireless")
    private Boolean mWireless;

    @SerializedName("imei")
    private String mImei;

    @SerializedName("deviceName")
    private String mDeviceName;

    public NotificationConfig(Boolean alarm, Boolean armDisarm, Boolean fault, Boolean system,
                              Boolean tamper, Boolean wireless, String imei, String deviceName) {
        this.mAlarm = alarm;
        this.mArmDisarm = armDisarm;
        this.mFault = fault;
        this.mSystem = system;
        this.mTamper = tamper;
        this.mWireless = wireless;
        this.mImei = imei;
        this.mDeviceName = deviceName;
    }

    /**
     * Leaves alarm, system, wireless, IMEI and device name null. Objects built here therefore
     * report false from isAlarmVisible, isSystemVisible and isWirelessVisible.
     */
    public NotificationConfig(Boolean armDisarm, Boolean fault, Boolean tamper) {
        this.mArmDisarm = armDisarm;
        this.mFault = fault;
        this.mTamper = tamper;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getImei() {
        return mImei;
    }

    /**
     * Never returns null despite the boxed return type: both null and false give false.
     */
    public Boolean isAlarm() {
        return mAlarm != null && mAlarm;
    }

    /**
     * True whenever the flag was given, even as false, so it separates an absent category from a
     * disabled one.
     */
    public Boolean isAlarmVisible() {
        return mAlarm != null;
    }

    public Boolean isArmDisarm() {
        return mArmDisarm != null && mArmDisarm;
    }

    public Boolean isArmDisarmVisible() {
        return mArmDisarm != null;
    }

    public Boolean isFault() {
        return mFault != null && mFault;
    }

    public Boolean isFaultVisible() {
        return mFault != null;
    }

    /**
     * True when at least one of the six flags is true; all null or all false gives false. For
     * example, armDisarm=false with tamper=true returns true.
     */
    public Boolean isOn() {
        return ((mAlarm != null && mAlarm)
                || (mArmDisarm != null && mArmDisarm)
                || (mFault != null && mFault)
                || (mSystem != null && mSystem)
                || (mTamper != null && mTamper)
                || (mWireless != null && mWireless));
    }

    public Boolean isSystem() {
        return mSystem != null && mSystem;
    }

    public Boolean isSystemVisible() {
        return mSystem != null;
    }

    public Boolean isTamper() {
        return mTamper != null && mTamper;
    }

    public Boolean isTamperVisible() {
        return mTamper != null;
    }

    public Boolean isWireless() {
        return mWireless != null && mWireless;
    }

    public Boolean isWirelessVisible() {
        return mWireless != null;
    }

    @Override
    public String toString() {
        return "NotificationConfig{" +
                "mAlarm=" + mAlarm +
                ", mArmDisarm=" + mArmDisarm +
                ", mFault=" + mFault +
                ", mSystem=" + mSystem +
                ", mTamper=" + mTamper +
                ", mWireless=" + mWireless +
                ", mImei='" + mImei + '\'' +
                ", mDeviceName='" + mDeviceName + '\'' +
                '}';
    }
}
