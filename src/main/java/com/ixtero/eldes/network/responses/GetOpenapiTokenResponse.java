/*
 * Holds the single open API token string that Gson reads from the "openApiToken" key, null when
 * the key is missing.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class GetOpenapiTokenResponse {
    @SerializedName("openApiToken")
    private String mOpenApiToken;

    public String getOpenApiToken() {
        return mOpenApiToken;
    }

    public void setOpenApiToken(String mOpenApiToken) {
        this.mOpenApiToken = mOpenApiToken;
    }
}
