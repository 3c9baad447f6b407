/*
 * Realm-stored reading for one temperature sensor: an int sensor id, the sensor's name, and its
 * current, minimum and maximum temperatures. It has only accessors and a debug toString, and
 * unlike the neighbouring models it is not Parcelable.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class TemperatureDetails extends RealmObject {

    @SerializedName("sensorId")
    private int mSensorId;

    @SerializedName("sensorName")
    private String mSensorName;

    /**
     * Boxed Double, so each of the three temperatures can be null; a caller that unboxes a null
     * into a double gets a NullPointerException.
     */
    @SerializedName("temperature")
    private Double mTemperature;

    @SerializedName("minTemperature")
    private Double mMinTemperature;

    @SerializedName("maxTemperature")
    private Double mMaxTemperature;

    public int getSensorId() {
        return mSensorId;
    }

    public void setSensorId(int sensorId) {
        this.mSensorId = sensorId;
    }

    public String getSensorName() {
        return mSensorName;
    }

    public void setSensorName(String sensorName) {
        this.mSensorName = sensorName;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Double temperature) {
        this.mTemperature = temperature;
    }

    public Double getMinTemperature() {
        return mMinTemperature;
    }

    public void setMinTemperature(Double minTemperature) {
        this.mMinTemperature = minTemperature;
    }

    public Double getMaxTemperature() {
        return mMaxTemperature;
    }

    public void setMaxTemperature(Double maxTemperature) {
        this.mMaxTemperature = maxTemperature;
    }

    @Override
    public String toString() {
        // Every value, the numeric ones included, is wrapped in single quotes, and a null
        // temperature prints as null.
        return "TemperatureDetails{" +
                "mSensorId='" + mSensorId + '\'' +
                ", mSensorName='" + mSensorName + '\'' +
                ", mTemperature='" + mTemperature + '\'' +
                ", mMinTemperature='" + mMinTemperature + '\'' +
                ", mMaxTemperature='" + mMaxTemperature + '\'' +
                '}';
    }
}
