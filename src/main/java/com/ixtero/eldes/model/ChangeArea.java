/*
 * Bundles the inputs for changing an area: a PIN code, the Partition, the new status number, the
 * selected active zone ids and a cache flag. All values are set once in the constructor and are
 * only read afterwards.
 */
package com.ixtero.eldes.model;

import java.util.ArrayList;

public class ChangeArea {
    int mNewAreaStatus;
    boolean mUseCache;
    String mPinCode;
    Partition mPartition;
    ArrayList<Long> mSelectedActiveZones;

    public ChangeArea(String pinCode, Partition partition, int newAreaStatus, ArrayList<Long> selectedActiveZones, boolean useCache) {
        mPinCode = pinCode;
        mPartition = partition;
        mNewAreaStatus = newAreaStatus;
        // Keeps the caller's list itself, so any later change the caller makes to it shows through
        // here.
        mSelectedActiveZones = selectedActiveZones;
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
