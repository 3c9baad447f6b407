/*
 * Reply to adding a location, read by Gson: owner id, smart id and IMEI come from their own JSON
 * keys, while the status is reached through getStatus(), which this class inherits from
 * BaseResponse rather than declaring.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class AddLocationResponse extends BaseResponse {
    @SerializedName("ownerId")
    private String mOwnerId;

    @SerializedName("smartId")
    private String mSmartId;

    @SerializedName("imei")
    private String mImei;

    public String getImei() {
        return mImei;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public String getSmartId() {
        return mSmartId;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public void setOwnerId(String mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    public void setSmartId(String mSmartId) {
        this.mSmartId = mSmartId;
    }

    @Override
    public String toString() {
        // Takes the status through the inherited getStatus() because no status field is declared
        // here; any null value prints as the text null.
        return "AddLocationResponse{" +
                "mOwnerId='" + mOwnerId + '\'' +
                ", mSmartId='" + mSmartId + '\'' +
                ", mImei='" + mImei + '\'' +
                ", mStatus='" + getStatus() + '\'' +
                '}';
    }
}
