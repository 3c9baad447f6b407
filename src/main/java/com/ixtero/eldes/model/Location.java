/*
 * Holds one device location as a Realm-stored record whose fields Gson fills from JSON under the
 * keys named in the @SerializedName annotations. Besides identity and status flags it keeps a list
 * of Partition objects and photo data: buildPhotoUrl turns the photo id into a URL, while mPhoto
 * and mPhotoReady hold image bytes and a ready flag. The accessors are plain field reads and
 * writes, except getPartitions, which never returns null.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;
import com.ixtero.eldes.configuration.Configuration;

import io.realm.RealmList;
import io.realm.RealmObject;

@SuppressWarnings({"SameParameterValue", "UnusedDeclaration"})
public class Location extends RealmObject {

    @SerializedName("imei")
    private String mImei;

    @SerializedName("name")
    private String mName;

    @SerializedName("photoId")
    private String mPhotoId;

    // mPhoto and mPhotoReady carry no @SerializedName, so Gson would use their field names as
    // keys; toString leaves both out.
    private byte[] mPhoto;
    // Starts false, so a new Location reads as having no photo ready until setPhotoReady is
    // called; the other Boolean flags start null.
    private Boolean mPhotoReady = false;

    @SerializedName("migrationPending")
    private Boolean mMigrationPending;

    @SerializedName("pinCodeProvided")
    private Boolean mPinCodeProvided;

    @SerializedName("synchronisationFinished")
    private Boolean mSynchronisationFinished;

    @SerializedName("partitions")
    private RealmList<Partition> mPartitions;

    @SerializedName("hasAlarms")
    private Boolean mHasAlarms;

    public String buildPhotoUrl() {
        // Appends the id to Configuration.Base.PHOTO_URL by string concatenation, so a null photo
        // id yields the prefix followed by the text "null".
        return Configuration.Base.PHOTO_URL + getPhotoId();
    }

    // Like the other Boolean getters here, returns null when the value was never set; unboxing
    // that into a boolean throws NullPointerException.
    public Boolean getHasAlarms() {
        return mHasAlarms;
    }

    public String getImei() {
        return mImei;
    }

    public Boolean getMigrationPending() {
        return mMigrationPending;
    }

    public String getName() {
        return mName;
    }

    public RealmList<Partition> getPartitions() {
        // A missing list yields a fresh empty RealmList that is not stored in the field, so items
        // added to it are lost; setPartitions is the way to attach a list.
        if (mPartitions == null) return new RealmList<Partition>();
        else return mPartitions;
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
}
