/*
 * Fault report for a device, identified by IMEI and an internal id, holding two lists of
 * OutputFault: one read from "outputFaults" and one from "systemFaultDetails". Both lists share
 * one element type, so the caller tells output faults from area faults only by which getter it
 * calls.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.OutputFault;

import java.util.List;

public class FaultResponse {
    @SerializedName("outputFaults")
    private List<OutputFault> mOutputFaults;

    /**
     * The "internalId" key is kept as a boxed Long, which is null when the key is absent.
     */
    @SerializedName("internalId")
    private Long mOutputInternalId;

    @SerializedName("imei")
    private String mImei;

    /**
     * Fed by the "systemFaultDetails" key even though the field is named for areas; a rename must
     * leave the annotation unchanged.
     */
    @SerializedName("systemFaultDetails")
    private List<OutputFault> mAreasFaults;

    public List<OutputFault> getAreasFaults() {
        return mAreasFaults;
    }

    public String getImei() {
        return mImei;
    }

    public List<OutputFault> getOutputFaults() {
        return mOutputFaults;
    }

    public Long getOutputInternalId() {
        return mOutputInternalId;
    }

    public void setAreasFaults(List<OutputFault> mAreasFaults) {
        this.mAreasFaults = mAreasFaults;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public void setOutputFaults(List<OutputFault> mOutputFaults) {
        this.mOutputFaults = mOutputFaults;
    }

    public void setOutputInternalId(Long mOutputInternalId) {
        this.mOutputInternalId = mOutputInternalId;
    }
}
