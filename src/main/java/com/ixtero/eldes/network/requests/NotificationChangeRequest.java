/*
 * Sends six on/off notification flags for one imei as the JSON body of a notification settings
 * change. There are no getters or setters, so the fields are fixed by the constructor and read
 * only by Gson and toString.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the change notifications api.
 *
 */

public class NotificationChangeRequest {
    @SerializedName("alarm")
    private boolean mAlarm;

    @SerializedName("armDisarm")
    private boolean mArmDisarm;

    @SerializedName("fault")
    private boolean mFault;

    @SerializedName("imei")
    private String mImei;

    @SerializedName("system")
    private boolean mSystem;

    @SerializedName("tamper")
    private boolean mTamper;

    @SerializedName("wireless")
    private boolean mWireless;

    /**
     * imei is the fourth parameter, between fault and system. Because the six flags are all
     * booleans, a shifted argument still compiles and sends the wrong settings.
     */
    public NotificationChangeRequest(boolean alarm, boolean armDisarm, boolean fault, String imei, boolean system, boolean tamper, boolean wireless) {
        mAlarm = alarm;
        mArmDisarm = armDisarm;
        mFault = fault;
        mSystem = system;
        mTamper = tamper;
        mWireless = wireless;
        mImei = imei;
    }

    @Override
    public String toString() {
        return "NotificationChangeRequest{" +
                "mAlarm=" + mAlarm +
                ", mArmDisarm=" + mArmDisarm +
                ", mFault=" + mFault +
                ", mSystem=" + mSystem +
                ", mTamper=" + mTamper +
                ", mWireless=" + mWireless +
                ", mImei='" + mImei + '\'' +
                '}';
    }
}
