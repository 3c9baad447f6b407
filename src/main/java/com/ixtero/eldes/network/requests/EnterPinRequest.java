/*
 * Carries the imei, the pin and a remember-pin flag as the JSON body for entering a pin, with the
 * constructor setting all three through the setters.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the enter pin api.
 *
 */

public class EnterPinRequest {
    @SerializedName("imei")
    private String mImei;

    @SerializedName("pin")
    private String mPin;

    /**
     * This is a primitive boolean, so it defaults to false and is always written to the JSON. The
     * String fields instead become null when unset.
     */
    @SerializedName("rememberPin")
    private boolean mRememberPin;

    public String getImei() {
        return mImei;
    }

    public String getPin() {
        return mPin;
    }

    /**
     * The getter is named get rather than is, so tools that look for isRememberPin will not find
     * it.
     */
    public boolean getRememberPin() {
        return mRememberPin;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    public void setRememberPin(boolean rememberPin) {
        mRememberPin = rememberPin;
    }

    @Override
    public String toString() {
        return "EnterPinRequest{" +
                "mImei='" + mImei + '\'' +
                ", mPin='" + mPin + '\'' +
                ", mRememberPin=" + mRememberPin +
                '}';
    }

    public EnterPinRequest(String imei, String pin, boolean rememberPin) {
        setImei(imei);
        setPin(pin);
        setRememberPin(rememberPin);
    }
}
