package com.ixtero.eldes.homescreen.bottomtabs.areas;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.ChangeArea;
import com.ixtero.eldes.model.Location;

/**
 * Presenter side of the areas tab; the view is attached through the BasePresenter type parameter.
 */
interface AreasContract$Presenter extends BasePresenter<AreasContract$View> {
    void reconnectWebSocket();

    void changeArea(ChangeArea state);

    void rxUnSubscribe();

    void refreshAreas();

    void onRefresh();

    void selectArea(String id);

    void selectLocation(Location location);

    void updateArea(String id, boolean zones);
}
