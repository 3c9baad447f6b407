/*
 * Error body parsed by Gson into boxed fields, so an absent key stays null rather than becoming 0
 * or 0L. It combines a numeric status and errorCode, a timestamp, message and error strings, the
 * errorMassage text and a userId. The class does no checks of its own, so callers must null-check
 * each numeric getter before unboxing it.
 */
package com.ixtero.eldes.network.responses;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    /**
     * Integer, not int: unboxing a null status into an int throws NullPointerException.
     */
    @SerializedName("status")
    private Integer mStatus;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("errorCode")
    private Integer mErrorCode;

    /**
     * Stored exactly as received; the class applies no unit or time zone to it.
     */
    @SerializedName("timestamp")
    private Long mTimestamp;

    @SerializedName("error")
    private String mError;

    /**
     * Bound to the key exactly as written, "errorMassage", the same key the other response classes
     * use.
     */
    @SerializedName("errorMassage")
    private String mErrorMessage;

    @SerializedName("userId")
    private String mUserId;

    public String getError() {
        return mError;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getMessage() {
        return mMessage;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setError(String mError) {
        this.mError = mError;
    }

    public void setErrorCode(Integer mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setStatus(Integer mStatus) {
        this.mStatus = mStatus;
    }

    public void setTimestamp(Long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public String toString() {
        // Numeric fields print bare and strings in quotes, so an absent status shows as
        // mStatus=null and an absent message as mMessage='null'.
        return "ErrorResponse{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mErrorCode=" + mErrorCode +
                ", mTimestamp=" + mTimestamp +
                ", mError='" + mError + '\'' +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mUserId='" + mUserId + '\'' +
                '}';
    }
}
