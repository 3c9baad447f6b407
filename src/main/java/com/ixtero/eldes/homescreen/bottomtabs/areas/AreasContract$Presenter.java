/*
 * Declares what the areas screen asks of its presenter: web socket connect and reconnect, refresh,
 * setting location and temporary PIN, loading areas by PIN and changing an area.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.ChangeArea;
import com.ixtero.eldes.model.Location;

interface AreasContract$Presenter extends BasePresenter<AreasContract$View> {
    void reconnectWebSocket();

    void changeArea(ChangeArea state);

    void rxUnSubscribe();

    void connectWebSocket();

    void onRefresh();

    void setLocationTemporaryPinCode(String locationTemporaryPinCode);

    void setLocation(Location location);

    void getAreasWithPinCode(String pinCode, boolean useCache);
}
