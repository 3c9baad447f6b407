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
    int getPreviousAreaStatus(Long partitionInternalId);

    void hideLoading();

    void onLocationError();

    /**
     * The list of ids and the bypass flag travel with the alarm dialog so the view can offer
     * per-zone choices.
     */
    void showAlarmDialog(String alarm, Partition partition, int type, ArrayList<Long> ids, boolean onlyOwnZonesBypassable);

    void showContent();

    void showLoading();

    void showNoAreas();

    void onAreaStatusChangeFailure(Partition partition, boolean fromContact, String text);

    void onAreaStatusChangeSuccess(Partition partition, int status);

    void showPartitionFaults(Partition partition, ArrayList<String> faults);

    void showPartitionZones(Partition partition, int type, ArrayList<ActiveZoneOrTamper> zones, String text);

    void requestPinCode(int enterPinRequestCode);

    void hideLocationActiveFaults();

    void clearAreas();

    void updateAreaStatus(long area, int status);

    void showLocationActiveFaults();

    Context getViewContext();

    void showNoInternetConnection(int retryRequestId);
}
