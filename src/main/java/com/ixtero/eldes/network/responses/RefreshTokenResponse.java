package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The new token from the token refresh api.
 */
public class RefreshTokenResponse {
    @SerializedName("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
