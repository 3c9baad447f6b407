package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the password reset api.
 */
public class ForgotPasswordRequest {
    @SerializedName("email")
    private String mEmail;

    public ForgotPasswordRequest(String email) {
        mEmail = email;
    }
}
