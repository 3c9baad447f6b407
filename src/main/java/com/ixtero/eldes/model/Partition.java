/*
 * Holds one partition record that Gson fills from the JSON keys in the SerializedName annotations
 * and that Realm can store as a RealmObject. The state is kept as raw text and is only turned into
 * a PartitionState when getPartitionState reads it, so null or unrecognised text comes back as
 * UNKNOWN instead of failing. buildPhotoUrl prefixes the stored photo id with
 * Configuration.Base.PHOTO_URL to give a full path.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.configuration.Configuration;

import io.realm.RealmObject;

public class Partition extends RealmObject{

    @SerializedName("internalId")
    private Long mInternalId;
    @SerializedName("name")
    private String mName;
    @SerializedName("photoId")
    private String mPhotoId;
    @SerializedName("iconName")
    private String mIconName;
    @SerializedName("state")
    private String mState;
    @SerializedName("hasUnacceptedPartitionAlarms")
    private Boolean mHasUnacceptedPartitionAlarms;

    public Partition() {
    }

    /**
     * Sets only the id and name, so the photo, icon, state and alarm flag stay null until their
     * setters run, and getPartitionState on such an object returns UNKNOWN.
     */
    public Partition(Long internalId, String name) {
        setInternalId(internalId);
        setName(name);
    }

    /**
     * Combined Partition photo URL to full photo URL path
     * @return Partition photo URL as String
     */
    public String buildPhotoUrl() {
        // The base is prefixed exactly as it is, with no separator added, so the id must already
        // be the trailing part of the path.
        return Configuration.Base.PHOTO_URL + mPhotoId;
    }

    public Boolean getHasUnacceptedPartitionAlarms() {
        return mHasUnacceptedPartitionAlarms;
    }

    public String getIconName() {
        return mIconName;
    }

    public Long getInternalId() {
        return mInternalId;
    }

    public String getName() {
        return mName;
    }

    public PartitionState getPartitionState() {
        return PartitionState.getPartitionState(mState);
    }

    public String getPhotoId() {
        return mPhotoId;
    }

    public void setHasUnacceptedPartitionAlarms(Boolean hasUnacceptedPartitionAlarms) {
        mHasUnacceptedPartitionAlarms = hasUnacceptedPartitionAlarms;
    }

    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    public void setInternalId(Long internalId) {
        mInternalId = internalId;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Stores the text without checking it; matching against the known states happens only on read.
     */
    public void setPartitionState(String state) {
        mState = state;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }

    @Override
    public String toString() {
        return "Partition{" +
                "mInternalId=" + mInternalId +
                ", mName='" + mName + '\'' +
                ", mPhotoId='" + mPhotoId + '\'' +
                ", mIconName='" + mIconName + '\'' +
                ", mState=" + mState +
                ", mHasUnacceptedPartitionAlarms=" + mHasUnacceptedPartitionAlarms +
                '}';
    }
}
