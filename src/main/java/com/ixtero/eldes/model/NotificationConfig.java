/*
 * Describes which notification categories are enabled for one device, identified by IMEI and
 * device name, as a plain Gson-mapped object. Each of the six categories is a nullable Boolean
 * read two ways: isX is true only when the value is present and true, and isXVisible is true
 * whenever any value is present, null meaning the category was not supplied. isOn sums up all six
 * as a single on or off.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

public class NotificationConfig {

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("alarm")
    private Boolean mAlarm;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("armDisarm")
    private Boolean mArmDisarm;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("fault")
    private Boolean mFault;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("system")
    private Boolean mSystem;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("tamper")
    private Boolean mTamper;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("wireless")
    private Boolean mWireless;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("imei")
    private String mImei;

    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("deviceName")
    private String mDeviceName;

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getImei() {
        return mImei;
    }

    /**
     * Null counts as off: for mAlarm null or false this returns false, only true gives true, and
     * the result is never null.
     */
    public Boolean isAlarm() {
        return mAlarm != null && mAlarm;
    }

    /**
     * True for both true and false values, false only for null, so it separates an absent category
     * from a disabled one.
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

    public Boolean isOn() {
        // Each category is folded to a plain boolean the same way as its isX getter before the OR.
        // Example: alarm null, fault true and the rest false gives true; all null or false gives
        // false.
        boolean a = mAlarm != null && mAlarm;
        boolean ad = mArmDisarm != null && mArmDisarm;
        boolean f = mFault != null && mFault;
        boolean s = mSystem != null && mSystem;
        boolean t = mTamper != null && mTamper;
        boolean w = mWireless != null && mWireless;
        return a || ad || f || s || t || w;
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

    /**
     * Leaves alarm, system, wireless, imei and deviceName null, so their Visible getters return
     * false and isOn depends only on these three values.
     */
    public NotificationConfig(Boolean armDisarm, Boolean fault, Boolean tamper) {
        mArmDisarm = armDisarm;
        mFault = fault;
        mTamper = tamper;
    }

    /**
     * Stores every argument as given, nulls included, so passing null for a category makes its
     * Visible getter return false.
     */
    public NotificationConfig(Boolean alarm, Boolean armDisarm, Boolean fault, Boolean system, Boolean tamper, Boolean wireless, String imei, String deviceName) {
        this.mAlarm = alarm;
        this.mArmDisarm = armDisarm;
        this.mFault = fault;
        this.mSystem = system;
        this.mTamper = tamper;
        this.mWireless = wireless;
        this.mImei = imei;
        this.mDeviceName = deviceName;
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
