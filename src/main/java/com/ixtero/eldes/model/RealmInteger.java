package com.ixtero.eldes.model;

import io.realm.RealmObject;

/**
 * Wraps an Integer so it can be stored as a Realm object.
 */
public class RealmInteger extends RealmObject {

    private Integer mValue;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmInteger() {

    }

    public RealmInteger(Integer value) {
        mValue = value;
    }

    /**
     * Returns null if created with the empty constructor.
     */
    public Integer getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "RealmInteger{" +
                "mValue=" + mValue +
                '}';
    }
}
