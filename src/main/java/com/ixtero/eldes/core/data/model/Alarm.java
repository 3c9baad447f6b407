/*
 * Realm model holding one string identifier, with a getter, a setter and a toString that prints
 * it.
 */
package com.ixtero.eldes.core.data.model;

import io.realm.RealmObject;

import x2.c_2;

public class Alarm extends RealmObject {

    @c_2("id")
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
