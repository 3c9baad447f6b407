package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the get cameras api.
 *
 */

public class GetCamerasRequest {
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
        return "ActionOutputRequest{" +
                "mPin='" + mPin + '\'' +
                '}';
    }

    public GetCamerasRequest(String pin) {
        setPin(pin);
    }

    public GetCamerasRequest() {
    }
}
