package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import com.ixtero.eldes.model.Partition;

import java.util.ArrayList;

/**
 * Callbacks from an area control to its host for closing, state changes, alarms and partition
 * actions.
 */
public interface IAreaControlViewListener {

    void checkPullToRefreshEnabled();

    void onPartitionClick(Partition partition);

    /**
     * Both the previous and the requested state are passed, with the tick index that was selected.
     */
    void onPartitionArm(Partition partition, int oldState, int newState, int index);

    void onPartitionDisarm(Partition partition);

    void onPartitionModeChange(Partition partition, int action);

    void onPartitionBypass(Partition partition, int action, ArrayList<Long> ids);

    void onPartitionDetails(Partition partition);

}
