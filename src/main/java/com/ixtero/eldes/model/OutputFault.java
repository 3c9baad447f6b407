/*
 * Stores one fault report about an output in Realm, with Gson filling it from JSON: its type and
 * fault type, a server time as a list of RealmInteger values, a message and a text held in
 * mLocale. Accessors read and write the fields directly with no defaults, so every getter,
 * getServerTime included, can return null.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

@SuppressWarnings({"SameParameterValue", "UnusedDeclaration"})
public class OutputFault extends RealmObject {

    @SerializedName("type")
    private String mType;

    @SerializedName("faultType")
    private String mFaultType;

    @SerializedName("serverTime")
    private RealmList<RealmInteger> mServerTime;

    // Bound to the JSON key "en", not "locale", so Gson fills it only from a key of that name.
    @SerializedName("en")
    private String mLocale;

    @SerializedName("message")
    private String mMessage;

    public String getFaultType() {
        return mFaultType;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getMessage() {
        return mMessage;
    }

    public RealmList<RealmInteger> getServerTime() {
        return mServerTime;
    }

    public String getType() {
        return mType;
    }

    public void setFaultType(String faultType) {
        mFaultType = faultType;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setServerTime(RealmList<RealmInteger> serverTime) {
        mServerTime = serverTime;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "OutputFault{" +
                "mType='" + mType + '\'' +
                ", mFaultType='" + mFaultType + '\'' +
                ", mServerTime=" + mServerTime +
                ", mLocale='" + mLocale + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
