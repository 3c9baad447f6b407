/*
 * Realm model for one event record: string ids and text, three integer lists and a boxed accepted
 * flag, plus an accepting flag that lives only in memory. Integer lists are held as
 * RealmList<RealmInteger>, and the full constructor converts plain ArrayList<Integer> input into
 * that form element by element. The no-argument constructor leaves every field at its default.
 * Accessors return and store references directly, with no copying or checks.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Event extends RealmObject {

    // *** parameters ************************************************************************* //

    @SerializedName("eventId")
    private String mEventId;
    @SerializedName("imei")
    private String mImei;
    @SerializedName("partitionInternalIds")
    private RealmList<RealmInteger> mPartitionInternalIds;
    @SerializedName("type")
    private String mType;
    @SerializedName("deviceTime")
    private RealmList<RealmInteger> mDeviceTime;
    @SerializedName("serverTime")
    private RealmList<RealmInteger> mServerTime;
    @SerializedName("en")
    private String mLocale;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("accepted")
    private Boolean mAccepted;
    @SerializedName("cameraId")
    private String mCameraId;

    // *** local data ************************************************************************* //

    @Ignore
    private transient boolean mAccepting;

    // *** constructors *********************************************************************** //

    public Event() {
    }

    /**
     * Each list argument is converted only when non-null; a null list leaves the field null rather
     * than empty, while an empty list gives an empty RealmList. Order is kept, so
     * partitionInternalIds [4, 1] becomes RealmInteger(4) then RealmInteger(1).
     */
    public Event(String eventId, String imei, ArrayList<Integer> partitionInternalIds, String type,
            ArrayList<Integer> deviceTime, ArrayList<Integer> serverTime, String locale,
            String message, Boolean accepted, String cameraId) {
        this.setEventId(eventId);
        this.setImei(imei);

        if (partitionInternalIds != null) {
            RealmList<RealmInteger> partitionInternalIdsObject = new RealmList<>();
            for (Integer partitionInternalId : partitionInternalIds) {
                partitionInternalIdsObject.add(new RealmInteger(partitionInternalId));
            }
            this.setPartitionInternalIds(partitionInternalIdsObject);
        }

        this.setType(type);

        if (deviceTime != null) {
            RealmList<RealmInteger> deviceTimeObject = new RealmList<>();
            for (Integer deviceTimeEntry : deviceTime) {
                deviceTimeObject.add(new RealmInteger(deviceTimeEntry));
            }
            this.setDeviceTime(deviceTimeObject);
        }

        if (serverTime != null) {
            RealmList<RealmInteger> serverTimeObject = new RealmList<>();
            for (Integer serverTimeEntry : serverTime) {
                serverTimeObject.add(new RealmInteger(serverTimeEntry));
            }
            this.setServerTime(serverTimeObject);
        }

        this.setLocale(locale);
        this.setMessage(message);
        this.setAccepted(accepted);
        // Matches the field default, so both constructors begin in the not-accepting state.
        this.setAccepting(false);

        this.setCameraId(cameraId);
    }

    // *** public interface ******************************************************************* //

    // get *****************************************************************************
    public Boolean getAccepted() {
        return mAccepted;
    }

    public boolean getAccepting() {
        return mAccepting;
    }

    public String getCameraId() {
        return mCameraId;
    }

    /**
     * Returns the stored RealmList itself, which is null when the constructor got a null
     * deviceTime; changing it changes this Event.
     */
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

    // set *****************************************************************************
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
        // Keeps the given list as is; on a Realm-managed Event, setters must run inside a write
        // transaction.
        mPartitionInternalIds = partitionInternalIds;
    }

    public void setServerTime(RealmList<RealmInteger> serverTime) {
        mServerTime = serverTime;
    }

    public void setType(String type) {
        mType = type;
    }

    // other ***************************************************************************
    @Override
    public String toString() {
        // Includes mAccepting even though it is not stored, and prints each list through its own
        // toString.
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
}
