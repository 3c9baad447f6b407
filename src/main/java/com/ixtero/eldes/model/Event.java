/*
 * Realm-persisted event record that Gson fills from JSON. Times and partition ids arrive as
 * integer lists and are stored as RealmLists of RealmInteger, which the long constructor builds by
 * wrapping each Integer one at a time. mAccepted holds the value from the "accepted" key, while
 * mAccepting is a local flag outside the JSON mapping. Realm uses the public no-argument
 * constructor, and the long constructor builds instances from plain Java lists.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;

public class Event extends RealmObject {

    @SerializedName("eventId")
    private String  mEventId;

    @SerializedName("imei")
    private String mImei;

    /**
     * Each element is wrapped in a RealmInteger so that Realm can store the list.
     */
    @SerializedName("partitionInternalIds")
    private RealmList<RealmInteger> mPartitionInternalIds;

    @SerializedName("type")
    private String mType;

    /**
     * Device and server times are lists of integers, not single values, and nothing here
     * interprets their parts.
     */
    @SerializedName("deviceTime")
    private RealmList<RealmInteger> mDeviceTime;

    @SerializedName("serverTime")
    private RealmList<RealmInteger> mServerTime;

    @SerializedName("en")
    private String mLocale;

    @SerializedName("message")
    private String mMessage;

    /**
     * This is a boxed Boolean, so it can be null when the key is missing, unlike the primitive
     * mAccepting.
     */
    @SerializedName("accepted")
    private Boolean mAccepted;

    @SerializedName("cameraId")
    private String mCameraId;

    /**
     * The transient modifier keeps Gson from reading or writing this flag. It defaults to false
     * and changes only through setAccepting.
     */
    private transient boolean mAccepting;


    public Event(){

    }

    public Boolean getAccepted() {
        return mAccepted;
    }

    public boolean getAccepting() {
        return mAccepting;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public RealmList<RealmInteger> getDeviceTime() {
        return mDeviceTime;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getImei() {
        return mImei;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getMessage() {
        return mMessage;
    }

    public RealmList<RealmInteger> getPartitionInternalIds() {
        return mPartitionInternalIds;
    }

    public RealmList<RealmInteger> getServerTime() {
        return mServerTime;
    }

    public String getType() {
        return mType;
    }

    public void setAccepted(Boolean accepted) {
        mAccepted = accepted;
    }

    public void setAccepting(boolean accepting) {
        mAccepting = accepting;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void setDeviceTime(RealmList<RealmInteger> deviceTime) {
        mDeviceTime = deviceTime;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPartitionInternalIds(RealmList<RealmInteger> partitionInternalIds) {
        mPartitionInternalIds = partitionInternalIds;
    }

    public void setServerTime(RealmList<RealmInteger> serverTime) {
        mServerTime = serverTime;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Includes the transient accepting flag alongside the persisted fields. The RealmList values
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "Event{" +
                "mEventId='" + mEventId + '\'' +
                ", mImei='" + mImei + '\'' +
                ", mPartitionInternalIds=" + mPartitionInternalIds +
                ", mType='" + mType + '\'' +
                ", mDeviceTime=" + mDeviceTime +
                ", mServerTime=" + mServerTime +
                ", mLocale='" + mLocale + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mAccepted=" + mAccepted +
                ", mAccepting=" + mAccepting +
                ", mCameraId='" + mCameraId + '\'' +
                '}';
    }

    /**
     * Converts each plain Integer list into a new RealmList. A null list skips the conversion and
     * leaves that field null, while an empty list gives an empty RealmList. For example,
     * deviceTime [3, 7] becomes a RealmList of two RealmInteger values, 3 and then 7.
     */
    public Event(String eventId, String imei, ArrayList<Integer> partitionInternalIds, String type, ArrayList<Integer> deviceTime, ArrayList<Integer> serverTime, String localeAPP, String message, Boolean accepted, String cameraId) {
        this.setEventId(eventId);
        this.setImei(imei);
        if (partitionInternalIds != null) {
            RealmList<RealmInteger> partitionInternalIdsRealmInteger = new RealmList<>();
            // Elements are wrapped in list order. A null element is passed straight to the
            // RealmInteger constructor.
            for (Integer partitionInternalId: partitionInternalIds) {
                partitionInternalIdsRealmInteger.add(new RealmInteger(partitionInternalId));
            }
            this.setPartitionInternalIds(partitionInternalIdsRealmInteger);
        }
        this.setType(type);
        if (deviceTime != null) {
            RealmList<RealmInteger> deviceTimeRealmInteger = new RealmList<>();
            for (Integer deviceTimePart: deviceTime) {
                deviceTimeRealmInteger.add(new RealmInteger(deviceTimePart));
            }
            this.setDeviceTime(deviceTimeRealmInteger);
        }
        if (serverTime != null) {
            RealmList<RealmInteger> serverTimeRealmInteger = new RealmList<>();
            for (Integer serverTimePart: serverTime) {
                serverTimeRealmInteger.add(new RealmInteger(serverTimePart));
            }
            this.setServerTime(serverTimeRealmInteger);
        }
        // localeAPP goes into mLocale, the field that Gson maps from the key "en".
        this.setLocale(localeAPP);
        this.setMessage(message);
        this.setAccepted(accepted);
        // Each event built here starts as not accepting, whatever accepted value was passed in.
        this.setAccepting(false);
        this.setCameraId(cameraId);
    }
}
