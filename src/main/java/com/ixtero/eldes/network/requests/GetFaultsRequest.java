package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the get faults api.
 *
 */

public class GetFaultsRequest {
    @SerializedName("pin")
    private String mPin;

    public GetFaultsRequest(String pin) {
        setPin(pin);
    }

    public String getPin() {
        return mPin;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    @Override
    public String toString() {
        return "GetFaultsRequest{" +
                "mPin='" + mPin + '\'' +
                '}';
    }
}
