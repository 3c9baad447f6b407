/*
 * Lists the outputs of one device: Gson reads its IMEI and the "deviceOutputs" array into Output
 * objects.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Output;

import java.util.ArrayList;

public class OutputsResponse {
    @SerializedName("imei")
    private String mImei;

    @SerializedName("deviceOutputs")
    private ArrayList<Output> mOutputs;

    public String getImei() {
        return mImei;
    }

    public ArrayList<Output> getOutputs() {
        return mOutputs;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    public void setOutputs(ArrayList<Output> mOutputs) {
        this.mOutputs = mOutputs;
    }

    @Override
    public String toString() {
        // A null list prints as null; otherwise each Output's own toString is used.
        return "OutputsResponse{" +
                "mImei='" + mImei + '\'' +
                ", mOutputs=" + (mOutputs != null ? mOutputs.toString() : "null") +
                '}';
    }
}
