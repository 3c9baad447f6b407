/*
 * Holds the list of notification settings read from the "notificationConfig" key.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.NotificationConfig;

import java.util.ArrayList;

public class NotificationConfigResponse {

    @SerializedName("notificationConfig")
    private ArrayList<NotificationConfig> mNotificationConfigs;

    /**
     * Stores the given list as is, without copying; there is no setter, so the list comes from
     * this constructor or from Gson.
     */
    public NotificationConfigResponse(ArrayList<NotificationConfig> notificationConfigs) {
        this.mNotificationConfigs = notificationConfigs;
    }

    public ArrayList<NotificationConfig> getNotificationConfigs() {
        return mNotificationConfigs;
    }

    @Override
    public String toString() {
        // Uses ArrayList.toString, which prints each NotificationConfig, or null when no list was
        // set.
        return "NotificationConfigResponse{" +
                "mNotificationConfigs=" + mNotificationConfigs +
                '}';
    }
}
