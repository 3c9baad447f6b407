/*
 * Reply to a password-reset request, with the email, status, error and errorMassage strings that
 * Gson reads from the JSON body, each null when its key is missing.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResponse {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("error")
    private String mError;

    /**
     * Bound to the key exactly as written, "errorMassage", matching the other response classes.
     */
    @SerializedName("errorMassage")
    private String mErrorMessage;

    public String getEmail() {
        return mEmail;
    }

    public String getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        // mError is not included, so a logged reply shows only the email, the status and the error
        // message.
        return "ForgotPasswordResponse{" +
                "mEmail='" + mEmail + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                '}';
    }
}
