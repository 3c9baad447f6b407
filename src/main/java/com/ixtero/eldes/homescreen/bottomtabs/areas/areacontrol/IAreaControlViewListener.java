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
     * The newly reached mode (0 disarm, 1 arm stay, 2 arm), the mode the thumb left and the
     * control's current status code are passed.
     */
    void onTempAreaStatusChangedByUser(Partition partition, int newStatus, int previousMode, int currentStatus);

    void onClickPartitionAlarm(Partition partition);

    void onPartitionModeChange(Partition partition, int action);

    void onAreaStatusChangedByUser(Partition partition, int action, ArrayList<Long> ids);

    void onAreaStatusActivated(Partition partition);

}
