/*
 * Partition state of one device: Gson maps the IMEI, a flag for active faults and the list of
 * partitions.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Partition;

import java.util.ArrayList;

public class PartitionsResponse {

    @SerializedName("imei")
    private String mImei;

    /**
     * Boxed Boolean, null when the key is absent; test it with Boolean.TRUE.equals, because
     * unboxing a null throws NullPointerException.
     */
    @SerializedName("hasActiveFaults")
    private Boolean mHasActiveFaults;

    @SerializedName("partitions")
    private ArrayList<Partition> mPartitions;

    public Boolean getHasActiveFaults() {
        return mHasActiveFaults;
    }

    public String getImei() {
        return mImei;
    }

    public ArrayList<Partition> getPartitions() {
        return mPartitions;
    }

    public void setHasActiveFaults(Boolean hasActiveFaults) {
        this.mHasActiveFaults = hasActiveFaults;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    public void setPartitions(ArrayList<Partition> partitions) {
        this.mPartitions = partitions;
    }

    @Override
    public String toString() {
        // The partitions print through ArrayList.toString, which shows each Partition's own text.
        return "PartitionsResponse{" +
                "mImei='" + mImei + '\'' +
                ", mHasActiveFaults=" + mHasActiveFaults +
                ", mPartitions=" + mPartitions +
                '}';
    }
}
