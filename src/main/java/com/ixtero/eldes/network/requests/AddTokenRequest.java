/*
 * Packs the app version, mobile OS, OS version and a token into the JSON body for registering a
 * token. All four are plain strings with no checks, and a null is kept as null, which default Gson
 * settings leave out of the JSON. The constructor sets each field through its setter.
 */
package com.ixtero.eldes.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * A class that represents json in request body for the add token api.
 *
 */

public class AddTokenRequest {
    @SerializedName("appVersion")
    private String mAppVersion;

    @SerializedName("mobileOs")
    private String mMobileOs;

    @SerializedName("osVersion")
    private String mOsVersion;

    @SerializedName("token")
    private String mToken;

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getMobileOs() {
        return mMobileOs;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getToken() {
        return mToken;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setMobileOs(String mobileOs) {
        mMobileOs = mobileOs;
    }

    public void setOsVersion(String osVersion) {
        mOsVersion = osVersion;
    }

    public void setToken(String token) {
        mToken = token;
    }

    @Override
    public String toString() {
        return "AddTokenRequest{" +
                "mAppVersion='" + mAppVersion + '\'' +
                ", mMobileOs='" + mMobileOs + '\'' +
                ", mOsVersion='" + mOsVersion + '\'' +
                ", mToken='" + mToken + '\'' +
                '}';
    }

    /**
     * Every parameter is a String, so the compiler cannot catch a swapped order; callers must pass
     * app version, mobile OS, OS version, then token.
     */
    public AddTokenRequest(String appVersion, String mobileOs, String osVersion, String token) {
        setAppVersion(appVersion);
        setMobileOs(mobileOs);
        setOsVersion(osVersion);
        setToken(token);
    }

}
