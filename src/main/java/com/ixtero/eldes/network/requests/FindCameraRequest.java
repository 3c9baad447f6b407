package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the find camera api.
 *
 */

public class FindCameraRequest {
    @SerializedName("pin")
    private String mPin;

    public String getPin() {
        return mPin;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    @Override
    public String toString() {
        return "pinCodeRequest{" +
                "mPin='" + mPin + '\'' +
                '}';
    }

    public FindCameraRequest(String pin) {
        setPin(pin);
    }

    public FindCameraRequest() {
    }
}
