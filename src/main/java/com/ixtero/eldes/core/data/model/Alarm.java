/*
 * Realm model holding one string identifier, with a getter, a setter and a toString that prints
 * it.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmObject;

import com.google.gson.annotations.SerializedName;

public class Alarm extends RealmObject {

    @SerializedName("id")
    private String mId;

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
