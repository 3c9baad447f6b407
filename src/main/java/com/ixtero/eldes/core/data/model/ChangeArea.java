/*
 * Holds the inputs of an area change: pin code, target partition, new status as an int, selected
 * zone ids and a cache flag. There are only getters, but the fields are package-private. The zone
 * list is kept by reference, so later caller edits show through getSelectedActiveZones.
 */
package com.ixtero.eldes.core.data.model;

import java.util.ArrayList;

public class ChangeArea {

    // parameter
    String mPinCode;
    // parameter
    boolean mUseCache;
    // data
    Partition mPartition;
    // data
    int mNewAreaStatus;
    // data
    ArrayList<Long> mSelectedActiveZones;

    public ChangeArea(String pinCode, Partition partition, int newAreaStatus,
            ArrayList<Long> activeZones, boolean useCache) {
        mPinCode = pinCode;
        mPartition = partition;
        mNewAreaStatus = newAreaStatus;
        mSelectedActiveZones = activeZones;
        mUseCache = useCache;
    }

    public int getNewAreaStatus() {
        return mNewAreaStatus;
    }

    public Partition getPartition() {
        return mPartition;
    }

    public String getPinCode() {
        return mPinCode;
    }

    public ArrayList<Long> getSelectedActiveZones() {
        return mSelectedActiveZones;
    }

    public boolean isUseCache() {
        return mUseCache;
    }
}
