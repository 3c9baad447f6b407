/*
 * Collects the filters for an events query: accepted state, imei, partition internal id, pin,
 * start and size, start and end times, and event types. There is no constructor with arguments and
 * no toString, so callers create it empty and fill it with the setters. Every field is a wrapper
 * or list type, so a field left unset stays null and is omitted from the body under default Gson
 * settings.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A class that represents json in request body for the events api.
 *
 */

public class EventsRequest {
    @SerializedName("accepted")
    private Boolean mAccepted;

    /**
     * Times are sent as lists of integers rather than a date type. The lists are kept by reference
     * and sent as they are, with no check on their length or content.
     */
    @SerializedName("endTime")
    private ArrayList<Integer> mEndTime;

    @SerializedName("imei")
    private String mImei;

    @SerializedName("partitionInternalId")
    private String mPartitionInternalId;

    @SerializedName("pin")
    private String mPin;

    @SerializedName("size")
    private Integer mSize;

    @SerializedName("start")
    private Integer mStart;

    @SerializedName("startTime")
    private ArrayList<Integer> mStartTime;

    @SerializedName("types")
    private ArrayList<String> mTypes;

    public Boolean getAccepted() {
        return mAccepted;
    }

    public ArrayList<Integer> getEndTime() {
        return mEndTime;
    }

    public String getImei() {
        return mImei;
    }

    public String getPartitionInternalId() {
        return mPartitionInternalId;
    }

    public String getPin() {
        return mPin;
    }

    public Integer getSize() {
        return mSize;
    }

    public Integer getStart() {
        return mStart;
    }

    public ArrayList<Integer> getStartTime() {
        return mStartTime;
    }

    public ArrayList<String> getTypes() {
        return mTypes;
    }

    public void setAccepted(Boolean accepted) {
        mAccepted = accepted;
    }

    public void setEndTime(ArrayList<Integer> endTime) {
        mEndTime = endTime;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setPartitionInternalId(String partitionInternalId) {
        mPartitionInternalId = partitionInternalId;
    }

    public void setPin(String pin) {
        mPin = pin;
    }

    public void setSize(Integer size) {
        mSize = size;
    }

    public void setStart(Integer start) {
        mStart = start;
    }

    public void setStartTime(ArrayList<Integer> startTime) {
        mStartTime = startTime;
    }

    public void setTypes(ArrayList<String> types) {
        mTypes = types;
    }
}
