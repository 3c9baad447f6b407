/*
 * Realm model for one location: a name, an imei string, a photo id and raw photo bytes, a list of
 * Partition objects, and several Boolean status flags. Only mPhotoReady and mPhoto have no
 * annotation on their fields. The constructor starts mPhotoReady at false, while the other Boolean
 * fields start null. buildPhotoUrl and getPartitions are the only accessors that do more than read
 * a field.
 */
package com.ixtero.eldes.core.data.model;

import android.content.Context;

import c.Q_2;

import io.realm.RealmList;
import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

import z3.PhotoUrlProvider;

public class Location extends RealmObject {

    /**
     * Appends mPhotoId directly to the base URL with no separator; if mPhotoId is null, string
     * concatenation appends the text null.
     */
    public String buildPhotoUrl(Context context) {
        return PhotoUrlProvider.getBaseUrl(context) + mPhotoId;
    }

    public Boolean getHasAlarms() {
        return mHasAlarms;
    }

    @Q_2
    public String getImei() {
        return mImei;
    }

    public Boolean getMigrationPending() {
        return mMigrationPending;
    }

    public String getName() {
        return mName;
    }

    /**
     * A null field yields a new empty RealmList that is not stored, so items added to it are lost;
     * callers can still iterate without a null check.
     */
    public RealmList<Partition> getPartitions() {
        if (mPartitions == null) return new RealmList<>();
        return mPartitions;
    }

    public byte[] getPhoto() {
        return mPhoto;
    }

    public String getPhotoId() {
        return mPhotoId;
    }

    public Boolean getPhotoReady() {
        return mPhotoReady;
    }

    public Boolean getPinCodeProvided() {
        return mPinCodeProvided;
    }

    public Boolean getSynchronisationFinished() {
        return mSynchronisationFinished;
    }

    public void setHasAlarms(Boolean hasAlarms) {
        mHasAlarms = hasAlarms;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public void setMigrationPending(Boolean migrationPending) {
        mMigrationPending = migrationPending;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPartitions(RealmList<Partition> partitions) {
        mPartitions = partitions;
    }

    public void setPhoto(byte[] photo) {
        mPhoto = photo;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }

    public void setPhotoReady(Boolean photoReady) {
        mPhotoReady = photoReady;
    }

    public void setPinCodeProvided(Boolean pinCodeProvided) {
        mPinCodeProvided = pinCodeProvided;
    }

    public void setSynchronisationFinished(Boolean synchronisationFinished) {
        mSynchronisationFinished = synchronisationFinished;
    }

    @Override
    public String toString() {
        // Leaves out mPhoto and mPhotoReady, so photo bytes never appear in the output.
        return "Location{" +
                "mImei='" + mImei + '\'' +
                ", mName='" + mName + '\'' +
                ", mPhotoId='" + mPhotoId + '\'' +
                ", mMigrationPending=" + mMigrationPending +
                ", mPinCodeProvided=" + mPinCodeProvided +
                ", mSynchronisationFinished=" + mSynchronisationFinished +
                ", mPartitions=" + mPartitions +
                ", mHasAlarms=" + mHasAlarms +
                '}';
    }

    // *** local data ************************************************************************* //
    private Boolean mPhotoReady;

    // *** parameters ************************************************************************* //
    @SerializedName("hasAlarms")
    private Boolean mHasAlarms;
    @SerializedName("imei")
    private String  mImei;
    @SerializedName("migrationPending")
    private Boolean mMigrationPending;
    @SerializedName("name")
    private String  mName;
    @SerializedName("partitions")
    private RealmList<Partition> mPartitions;
    @SerializedName("photoId")
    private String         mPhotoId;
    @SerializedName("pinCodeProvided")
    private Boolean        mPinCodeProvided;
    @SerializedName("synchronisationFinished")
    private Boolean        mSynchronisationFinished;

    private byte[] mPhoto;

    // *** constructors *********************************************************************** //

    public Location() {
        // Goes through the setter, so getPhotoReady on a new Location returns false, not null.
        setPhotoReady(false);
    }
}
