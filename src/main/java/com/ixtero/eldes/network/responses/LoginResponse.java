/*
 * Login reply carrying the access token, refresh token, username and roles, all parsed by Gson.
 * The roles come as one string and can be read raw or with the brackets stripped. Stripping writes
 * back into the field, so after getUserRolesParsed has run, getUserRoles and toString also return
 * the stripped form.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("token")
    private String mToken;

    @SerializedName("refreshToken")
    private String mRefreshToken;

    /**
     * Read as a single string, not as a list, even when it holds several roles.
     */
    @SerializedName("userRoles")
    private String mUserRoles;

    @SerializedName("username")
    private String mUsername;

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Returns RAW user roles in one string
     */
    public String getUserRoles() {
        return mUserRoles;
    }

    /**
     * Returns user roles in one string parsed
     */
    public String getUserRolesParsed() {
        // Every bracket is removed, not just the outer pair: "[ADMIN, USER]" becomes "ADMIN,
        // USER". A null field skips the replace and returns null.
        if (mUserRoles != null)
            mUserRoles = mUserRoles.replace("[", "").replace("]", "");
        return mUserRoles;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setRefreshToken(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setUserRoles(String mUserRoles) {
        this.mUserRoles = mUserRoles;
    }

    public void setUsername(String mUserName) {
        this.mUsername = mUserName;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "mToken='" + mToken + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mUserRoles='" + mUserRoles + '\'' +
                ", mUsername='" + mUsername + '\'' +
                '}';
    }
}
