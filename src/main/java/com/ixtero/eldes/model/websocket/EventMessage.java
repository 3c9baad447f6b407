/*
 * Pairs a user's unique id with one EventDetails, both under SerializedName keys. toString nests the details'
 * own toString and prints "null" when no details are set.
 */
package com.ixtero.eldes.model.websocket;

import com.google.gson.annotations.SerializedName;

public class EventMessage {

	@SerializedName("userUniqueId")
	private String        mUserUniqueId;
	@SerializedName("eventDetails")
	private EventDetails  mEventDetails;

	public EventDetails getEventDetails() {
		return this.mEventDetails;
	}

	public String getUserUniqueId() {
		return this.mUserUniqueId;
	}

	public void setEventDetails(EventDetails eventDetails) {
		this.mEventDetails = eventDetails;
	}

	public void setUserUniqueId(String userUniqueId) {
		this.mUserUniqueId = userUniqueId;
	}

	@Override
	public String toString() {
		return "EventMessage{" +
				"mUserUniqueId='" + mUserUniqueId + '\'' +
				", mEventDetails=" + (mEventDetails != null ? mEventDetails.toString() : "null") +
				'}';
	}
}
