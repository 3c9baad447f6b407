package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the get partitions api.
 *
 */

public class GetPartitionsRequest {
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
        return "GetPartitionsRequest{" +
                "mPin='" + mPin + '\'' +
                '}';
    }

    public GetPartitionsRequest(String pin) {
        setPin(pin);
    }
}
