/*
 * Realm-persisted record holding only an id string, which Gson fills from the JSON key "id".
 */
package com.ixtero.eldes.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Alarm extends RealmObject {

    @SerializedName("id")
    private String mId;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public Alarm(){

    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String toString() {
        return "Partition{" +
                "mId='" + mId + '\'' +
                '}';
    }
}
