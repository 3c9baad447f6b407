package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import com.ixtero.eldes.model.Partition;

import java.util.ArrayList;

/**
 * Callbacks from an area control to its host for the pull-to-refresh check, state changes, alarms and partition
 * actions.
 */
public interface IAreaControlViewListener {

    void checkPullToRefreshEnabled();

    void onAreaStatusDeactivated(Partition partition);

    /**
     * Both the previous and the requested state are passed, with the tick index that was selected.
     */
    void onTempAreaStatusChangedByUser(Partition partition, int oldState, int newState, int index);

    void onClickPartitionAlarm(Partition partition);

    void onPartitionModeChange(Partition partition, int action);

    void onAreaStatusChangedByUser(Partition partition, int action, ArrayList<Long> ids);

    void onAreaStatusActivated(Partition partition);

}
