/*
 * Carries the device name, smart id and device phone number as the JSON body for adding a
 * location, with each field mapped to its JSON key by @SerializedName. The constructor routes all
 * three values through the setters, so any check later added to a setter also applies at
 * construction.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the add location api.
 *
 */

public class AddLocationRequest {
    @SerializedName("deviceName")
    private String mDeviceName;

    @SerializedName("devicePhoneNumber")
    private String mDevicePhoneNumber;

    @SerializedName("smartId")
    private String mSmartId;

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDevicePhoneNumber() {
        return mDevicePhoneNumber;
    }

    public String getSmartId() {
        return mSmartId;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setDevicePhoneNumber(String devicePhoneNumber) {
        mDevicePhoneNumber = devicePhoneNumber;
    }

    public void setSmartId(String smartId) {
        mSmartId = smartId;
    }

    @Override
    public String toString() {
        return "AddLocationRequest{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mSmartId='" + mSmartId + '\'' +
                ", mDevicePhoneNumber='" + mDevicePhoneNumber + '\'' +
                '}';
    }

    /**
     * The arguments come as name, smart id, phone number, which is not the field order; swapping
     * the two strings compiles but sends the wrong values.
     */
    public AddLocationRequest(String deviceName, String smartId, String devicePhoneNumber) {
        setDeviceName(deviceName);
        setSmartId(smartId);
        setDevicePhoneNumber(devicePhoneNumber);
    }
}
