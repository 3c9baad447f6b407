package com.ixtero.eldes.locations;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

/**
 * Presenter of the locations screen, paired with LocationsContract$View.
 */
public interface LocationsContract$Presenter extends BasePresenter<LocationsContract$View> {
    void onStart();
    void onDestroy();

    void loadLocations(boolean updateCache, boolean showLoadingIndicator);

    void stopRefresh();
    boolean isRefreshing();

    boolean canEdit(Location location);
    void openLocation(Location location);
}
