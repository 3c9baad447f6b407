/*
 * Holds the reply to accepting an event, as Gson fills it from JSON: a message and an error
 * message, each left null when its key is absent.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class AcceptEventResponse {
    @SerializedName("message")
    private String mMessage;

    /**
     * Bound to the key exactly as written, "errorMassage", the same key the other response classes
     * here use for their error text.
     */
    @SerializedName("errorMassage")
    private String mErrorMessage;

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    @Override
    public String toString() {
        return "AcceptEventResponse{" +
                "mMessage='" + mMessage + "'" +
                "errorMessage='" + mErrorMessage + "'" +
                '}';
    }
}
