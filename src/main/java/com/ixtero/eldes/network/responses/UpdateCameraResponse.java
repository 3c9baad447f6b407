/*
 * Reply to updating a camera, with four strings that Gson maps from the message, status, error and
 * errorMassage keys. The class sets nothing itself, so the caller works out the result from which
 * fields are non-null.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class UpdateCameraResponse {
    @SerializedName("message")
    private String mMessage;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("error")
    private String mError;

    /**
     * Bound to the key exactly as written, "errorMassage", matching the other response classes.
     */
    @SerializedName("errorMassage")
    private String mErrorMessage;

    public String getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
