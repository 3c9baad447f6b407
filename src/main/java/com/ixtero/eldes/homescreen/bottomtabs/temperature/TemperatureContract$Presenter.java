/*
 * Operations the temperature screen calls on its presenter: setting the location and temporary
 * pin, loading temperatures with or without cache, refreshing, and cancelling the running request.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

public interface TemperatureContract$Presenter extends BasePresenter<TemperatureContract$View> {

    void setLocationTemporaryPinCode(String locationTemporaryPinCode);

    void setLocation(Location location);

    void getTemperatures(String pinCode, boolean useCache);

    void rxUnsubscribe();

    void onRefresh();
}
