package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * A response whose body carries a status, "SUCCESS" when the call succeeded.
 */
public class BaseResponse {
    @SerializedName("status")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}
