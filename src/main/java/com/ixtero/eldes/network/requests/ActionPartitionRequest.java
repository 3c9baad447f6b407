/*
 * Holds the JSON body for a partition action call: imei, partition index, pin and a list of zone
 * numbers. Gson reads the private fields by their @SerializedName keys, so the getters and setters
 * serve Java callers only. The single constructor fills every field through the setters, and there
 * is no no-argument constructor.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class that represents json in request body for the partition action api.
 *
 */

public class ActionPartitionRequest {
    @SerializedName("imei")
    private String mImei;

    @SerializedName("partitionIndex")
    private Long mPartitionIndex;

    @SerializedName("pin")
    private String mPin;

    /**
     * The Java name differs from the JSON key, so this list is sent as zonesToBypass. The setter
     * keeps the caller's list by reference, so changes made to it before serialization show up in
     * the body.
     */
    @SerializedName("zonesToBypass")
    private ArrayList<Long> mSelectedActiveZones;

    public String getImei() {
        return mImei;
    }

    public Long getPartitionIndex() {
        return mPartitionIndex;
    }

    public String getPin() {
        return mPin;
    }

    public ArrayList<Long> getSelectedActiveZones() {
        return mSelectedActiveZones;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setPartitionIndex(Long partitionIndex) {
        mPartitionIndex = partitionIndex;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    public void setSelectedActiveZones(ArrayList<Long> selectedActiveZones) {
        mSelectedActiveZones = selectedActiveZones;
    }

    @Override
    public String toString() {
        return "ArmPartitionRequest{" +
                "mImei='" + mImei + '\'' +
                ", mPartitionIndex=" + mPartitionIndex +
                ", mPin='" + mPin + '\'' +
                ", mSelectedActiveZones=" + (mSelectedActiveZones != null ? mSelectedActiveZones.toString() : "null") +
                '}';
    }

    /**
     * All four values are required positionally; a null list is kept as null and toString then
     * prints the word null for it.
     */
    public ActionPartitionRequest(String imei, Long partitionIndex, String pin, ArrayList<Long> selectedActiveZones) {
        setImei(imei);
        setPartitionIndex(partitionIndex);
        setPin(pin);
        setSelectedActiveZones(selectedActiveZones);
    }

}
