/*
 * Temperature readings for one device: the IMEI plus a list of TemperatureDetails read from
 * "temperatureDetailsList".
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.TemperatureDetails;

import java.util.ArrayList;

public class TemperaturesResponse {
    @SerializedName("imei")
    private String mImei;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("temperatureDetailsList")
    private ArrayList<TemperatureDetails> mTemperatures;

    public String getImei() {
        return mImei;
    }

    public ArrayList<TemperatureDetails> getTemperatures() {
        return mTemperatures;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public void setTemperatures(ArrayList<TemperatureDetails> mTemperatures) {
        this.mTemperatures = mTemperatures;
    }

    @Override
    public String toString() {
        // The output starts with the label PartitionsResponse{, so log lines from this class carry
        // that name.
        return "PartitionsResponse{" +
                "mImei='" + mImei + '\'' +
                ", mTemperatures=" + mTemperatures +
                '}';
    }
}
