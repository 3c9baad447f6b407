package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the sign up api.
 */
public class CreateAccountRequest {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("password")
    private String mPassword;

    public CreateAccountRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }
}
