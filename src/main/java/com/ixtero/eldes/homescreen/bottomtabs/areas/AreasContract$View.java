package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.websocket.ActiveZoneOrTamper;

import java.util.ArrayList;

/**
 * Operations the areas presenter may call on its screen, for loading, refresh, offline reports and
 * per-partition state.
 */
interface AreasContract$View extends BaseView {
    int getPreviousAreaStatus(Long partitionInternalId);

    void hideLoading();

    void onLocationError();

    /**
     * The PIN, partition, target status, zone ids and cache flag travel with the no-internet report
     * so the same change can be resent on retry.
     */
    void onNoInternetConnection(String pinCode, Partition partition, int newAreaStatus, ArrayList<Long> selectedActiveZones, boolean useCache);

    void showAreas();

    void showLoading();

    void showNoAreas();

    void onAreaStatusChangeFailure(Partition partition, boolean fromContact, String text);

    void onAreaStatusChangeSuccess(Partition partition, int status);

    void onAreaStatusChangeFailureWithActiveFaults(Partition partition, ArrayList<String> faults);

    void onAreaStatusChangeFailureWithActiveZonesOrTampers(Partition partition, int type, ArrayList<ActiveZoneOrTamper> zones, String text);

    void requestPinCode(int enterPinRequestCode);

    void hideLocationActiveFaults();

    void clearAreas();

    void onAreaStatusChangedFromResponse(long internalId, int newAreaStatus);

    void showLocationActiveFaults();

    Context getViewContext();

    void showNoInternetConnection(int retryRequestId);
}
