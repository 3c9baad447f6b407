/*
 * Plain holder for one camera record entry: start and end times as longs, the path of the record,
 * and whether it has been watched. It has no serialization annotations and no logic beyond getters
 * and setters.
 */
package com.ixtero.eldes.model;

public class CameraHistoryEntry {
    private long mStartTime;
    private long mEndTime;
    private String mRecordPath;
    private boolean mWatched;

    public CameraHistoryEntry() {
        // A new entry starts as not watched.
        mWatched = false;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getRecordPath() {
        return mRecordPath;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public boolean isWatched() {
        return mWatched;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setRecordPath(String recordPath) {
        mRecordPath = recordPath;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setWatched(boolean watched) {
        mWatched = watched;
    }
}
