package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.websocket.ActiveZoneOrTamper;

import java.util.ArrayList;

/**
 * Operations the areas presenter may call on its screen, for loading, refresh, alarm dialogs and
 * per-partition state.
 */
interface AreasContract$View extends BaseView {
    int getAreaIndex(Long area);

    void hideError();

    void hideNoAreas();

    /**
     * The list of ids and the bypass flag travel with the alarm dialog so the view can offer
     * per-zone choices.
     */
    void showAlarmDialog(String alarm, Partition partition, int type, ArrayList<Long> ids, boolean onlyOwnZonesBypassable);

    void showContent();

    void showLoading();

    void showNoAreas();

    void showPartitionState(Partition partition, boolean fromContact, String text);

    void showPartitionStatus(Partition partition, int status);

    void showPartitionUsers(Partition partition, ArrayList<String> users);

    void showPartitionZones(Partition partition, int type, ArrayList<ActiveZoneOrTamper> zones, String text);

    void showSelectedArea(int partition);

    void showRefreshing();

    void hideContent();

    void updateAreaStatus(long area, int status);

    void hideLoading();

    Context getViewContext();

    void showSelectedTab(int bottomTab);
}
