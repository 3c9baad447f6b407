package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the accept event api.
 *
 */

public class AcceptEventRequest {
    @SerializedName("eventId")
    private String mEventId;

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    @Override
    public String toString() {
        return "AcceptEventRequest{" +
                "mEventId='" + mEventId + '\'' +
                '}';
    }

    public AcceptEventRequest(String eventId) {
        setEventId(eventId);
    }

    public AcceptEventRequest() {
    }
}
