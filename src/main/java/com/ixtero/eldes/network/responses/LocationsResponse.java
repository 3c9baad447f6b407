/*
 * Reply listing locations: Gson reads the "deviceListEntries" array into Location objects and
 * "supportMessages" into SupportMessage objects, alongside a status string. Each list is null when
 * its key is absent and empty when the JSON array is empty.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.SupportMessage;

import java.util.ArrayList;

public class LocationsResponse {
    @SerializedName("status")
    private String mStatus;

    @SerializedName("deviceListEntries")
    private ArrayList<Location> mLocations;

    @SerializedName("supportMessages")
    private ArrayList<SupportMessage> mSupportMessages;

    public ArrayList<Location> getLocations() {
        return mLocations;
    }

    public String getStatus() {
        return mStatus;
    }

    public ArrayList<SupportMessage> getSupportMessages() {
        return mSupportMessages;
    }

    public void setLocations(ArrayList<Location> mLocations) {
        this.mLocations = mLocations;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setSupportMessages(ArrayList<SupportMessage> mSupportMessages) {
        this.mSupportMessages = mSupportMessages;
    }

    @Override
    public String toString() {
        // ArrayList.toString calls toString on every Location and SupportMessage, so the detail
        // shown here depends on those classes.
        return "LocationsResponse{" +
                "mLocations=" + mLocations +
                ", mSupportMessages=" + mSupportMessages +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }
}
