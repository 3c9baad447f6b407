/*
 * Declares what the locations screen needs from its presenter: loading locations with or without
 * cache, per-location progress tracking, support message checks and a master-user check.
 */
package com.ixtero.eldes.locations;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

public interface LocationsContract$Presenter extends BasePresenter<LocationsContract$View> {
    void pause();
    void stopLocationProgress();

    void loadLocations(boolean showLoading, boolean useCache);

    void checkSupportMessages();
    boolean isMasterUser();

    boolean isSynchronisationFinished(Location location);
    void startLocationProgress(Location location);
}
