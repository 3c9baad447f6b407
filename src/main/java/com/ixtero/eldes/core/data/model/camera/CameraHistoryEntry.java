/*
 * Plain mutable record of one camera recording: its path, its start and end times as longs, and a
 * watched flag. It is neither Parcelable nor Realm-stored, and the flag stays false until
 * setWatched is called.
 */
package com.ixtero.eldes.core.data.model.camera;

public class CameraHistoryEntry {
    private String mRecordPath;
    private long mStartTime;
    private long mEndTime;
    private boolean mWatched = false;

    public String getRecordPath() {
        return mRecordPath;
    }

    public void setRecordPath(String recordPath) {
        this.mRecordPath = recordPath;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public boolean isWatched() {
        return mWatched;
    }

    public void setWatched(boolean watched) {
        this.mWatched = watched;
    }
}
