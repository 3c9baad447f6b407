/*
 * Pairs a user's unique id with one EventDetails, both under c_2 keys. toString nests the details'
 * own toString and prints "null" when no details are set.
 */
package com.ixtero.eldes.core.data.model.websocket;

import x2.c_2;

public class EventMessage {

	@c_2("userUniqueId")
	private String        mUserUniqueId;
	@c_2("eventDetails")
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
