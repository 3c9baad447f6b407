/*
 * Stores one output fault record as a Realm object. It holds the type and fault type, a server
 * time kept as a list of wrapped integers, a locale string and a message. Fields carry serialized
 * names, so the locale is read under the key en. Public getters and setters go through the
 * realmGet$/realmSet$ proxy methods rather than the fields directly.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ixtero_eldes_core_data_model_OutputFaultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class OutputFault extends RealmObject
        implements com_ixtero_eldes_core_data_model_OutputFaultRealmProxyInterface {

    @SerializedName("type")
    private String mType;

    @SerializedName("faultType")
    private String mFaultType;

    /**
     * Each element is a RealmInteger wrapping a nullable Integer, so reading a value means calling
     * getValue on the element, and that call may return null.
     */
    @SerializedName("serverTime")
    private RealmList<RealmInteger> mServerTime;

    @SerializedName("en")
    private String mLocale;

    @SerializedName("message")
    private String mMessage;

    /**
     * No-argument constructor used both by callers and by Realm; it only injects the object
     * context when the instance is a managed proxy.
     */
    public OutputFault() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFaultType() {
        return realmGet$mFaultType();
    }

    public String getLocale() {
        return realmGet$mLocale();
    }

    public String getMessage() {
        return realmGet$mMessage();
    }

    public RealmList<RealmInteger> getServerTime() {
        return realmGet$mServerTime();
    }

    public String getType() {
        return realmGet$mType();
    }

    @Override
    public String realmGet$mFaultType() {
        return mFaultType;
    }

    @Override
    public String realmGet$mLocale() {
        return mLocale;
    }

    @Override
    public String realmGet$mMessage() {
        return mMessage;
    }

    /**
     * Returns the raw RealmList type required by the proxy interface; getServerTime returns the
     * same list with its element type restored.
     */
    @Override
    public RealmList realmGet$mServerTime() {
        return mServerTime;
    }

    @Override
    public String realmGet$mType() {
        return mType;
    }

    @Override
    public void realmSet$mFaultType(String faultType) {
        this.mFaultType = faultType;
    }

    @Override
    public void realmSet$mLocale(String locale) {
        this.mLocale = locale;
    }

    @Override
    public void realmSet$mMessage(String message) {
        this.mMessage = message;
    }

    @Override
    public void realmSet$mServerTime(RealmList serverTime) {
        this.mServerTime = serverTime;
    }

    @Override
    public void realmSet$mType(String type) {
        this.mType = type;
    }

    public void setFaultType(String faultType) {
        realmSet$mFaultType(faultType);
    }

    public void setLocale(String locale) {
        realmSet$mLocale(locale);
    }

    public void setMessage(String message) {
        realmSet$mMessage(message);
    }

    /**
     * Stores the given list reference as is; no copy is made here.
     */
    public void setServerTime(RealmList<RealmInteger> serverTime) {
        realmSet$mServerTime(serverTime);
    }

    public void setType(String type) {
        realmSet$mType(type);
    }

    /**
     * The server time list is printed through RealmList's own toString.
     */
    @Override
    public String toString() {
        return "OutputFault{" +
                "mType='" + realmGet$mType() + '\'' +
                ", mFaultType='" + realmGet$mFaultType() + '\'' +
                ", mServerTime=" + realmGet$mServerTime() +
                ", mLocale='" + realmGet$mLocale() + '\'' +
                ", mMessage='" + realmGet$mMessage() + '\'' +
                '}';
    }
}
