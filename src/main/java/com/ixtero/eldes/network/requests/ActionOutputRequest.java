package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the action output api.
 *
 */

public class ActionOutputRequest {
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

    public ActionOutputRequest(String pin) {
        setPin(pin);
    }

    public ActionOutputRequest() {
    }
}
