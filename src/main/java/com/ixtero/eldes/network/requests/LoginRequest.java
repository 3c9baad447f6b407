/*
 * Holds the email, password and a device id as the JSON body for login, each assigned through its
 * setter.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the login api.
 *
 */

public class LoginRequest {
    /**
     * The field is sent under the JSON key hostDeviceId, not deviceId, so the getter and setter
     * names do not match what the server receives.
     */
    @SerializedName("hostDeviceId")
    private String mDeviceId;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("password")
    private String mPassword;

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "mEmail='" + mEmail + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                '}';
    }

    /**
     * The parameters run email, password, device id, which differs from the field declaration
     * order; since all three are strings, a swap still compiles.
     */
    public LoginRequest(String email, String password, String deviceId) {
        setEmail(email);
        setPassword(password);
        setDeviceId(deviceId);
    }
}
