/*
 * Reply to creating an account: Gson reads the "email" and "status" keys into two strings, and
 * either one stays null when its key is missing.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class CreateAccountResponse {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("status")
    private String mStatus;

    public String getEmail() {
        return mEmail;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        // Prints both fields in single quotes, so a missing value shows as 'null'.
        return "CreateAccountResponse{" +
                "mEmail='" + mEmail + '\'' +
                ", mStatus='" + mStatus + '\'' +
                '}';
    }
}
