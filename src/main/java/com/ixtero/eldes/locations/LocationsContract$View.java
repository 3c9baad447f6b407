package com.ixtero.eldes.locations;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.websocket.ProgressMessage;

import java.util.List;

/**
 * Screen states the presenter switches between, plus progress display and the location list.
 */
public interface LocationsContract$View extends BaseView {
    void showLoading();

    void showError();
    void showEmptyState();
    void showContent();

    void showProgress(ProgressMessage progressMessage);
    void hideProgress();

    void showLocations(List<Location> locations);
}
