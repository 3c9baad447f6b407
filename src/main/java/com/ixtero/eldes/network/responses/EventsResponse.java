/*
 * Reply listing events: Gson fills the user's unique id and reads the "eventDetails" array into
 * Event objects.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.model.Event;

import java.util.List;

public class EventsResponse {
    @SerializedName("userUniqueId")
    private String mUserUniqueId;

    /**
     * Null, not empty, when the key is absent, so code that iterates it needs a null check.
     */
    @SerializedName("eventDetails")
    private List<Event> mEvents;

    public List<Event> getEvents() {
        return mEvents;
    }

    public String getUserUniqueId() {
        return mUserUniqueId;
    }

    public void setEvents(List<Event> mEvents) {
        this.mEvents = mEvents;
    }

    public void setUserUniqueId(String mUserUniqueId) {
        this.mUserUniqueId = mUserUniqueId;
    }
}
