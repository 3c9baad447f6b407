/*
 * Holds one temperature sensor's reading, with the current, minimum and maximum values, and its
 * name, filled by Gson from JSON keys and storable by Realm. The sensor id is a primitive int, so
 * it stays 0 when the JSON omits it, while the three temperatures are Double objects and stay null
 * when absent. The class only stores values; nothing here relates the current reading to the
 * minimum or maximum.
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class TemperatureDetails extends RealmObject{

    @SerializedName("sensorId")
    private int mSensorId;
    @SerializedName("sensorName")
    private String mSensorName;
    @SerializedName("temperature")
    private Double mTemperature;
    @SerializedName("minTemperature")
    private Double mMinTemperature;
    @SerializedName("maxTemperature")
    private Double mMaxTemperature;

    public TemperatureDetails() {
    }

    public Double getMaxTemperature() {
        return mMaxTemperature;
    }

    public Double getMinTemperature() {
        return mMinTemperature;
    }

    public int getSensorId() {
        return mSensorId;
    }

    public String getSensorName() {
        return mSensorName;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    public void setMaxTemperature(Double maxTemperature) {
        mMaxTemperature = maxTemperature;
    }

    public void setMinTemperature(Double minTemperature) {
        mMinTemperature = minTemperature;
    }

    public void setSensorId(int sensorId) {
        mSensorId = sensorId;
    }

    public void setSensorName(String sensorName) {
        mSensorName = sensorName;
    }

    public void setTemperature(Double temperature) {
        mTemperature = temperature;
    }

    @Override
    public String toString() {
        // Each field, the numeric ones included, is wrapped in single quotes, so a missing
        // temperature prints as 'null'.
        return "TemperatureDetails{" +
                "mSensorId='" + mSensorId + '\'' +
                ", mSensorName='" + mSensorName + '\'' +
                ", mTemperature='" + mTemperature + '\'' +
                ", mMinTemperature='" + mMinTemperature + '\'' +
                ", mMaxTemperature='" + mMaxTemperature + '\'' +
                '}';
    }
}
