/*
 * Declares what the locations presenter can tell its view to show: loading, the location list or
 * that none exist, progress updates and errors, and a support messages dialog.
 */
package com.ixtero.eldes.locations;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.websocket.ProgressMessage;

import java.util.List;

public interface LocationsContract$View extends BaseView {
    void showLoading();

    void showLocationProgress();
    void onLocationProgressError();
    void showNoLocations();

    void onLocationProgress(ProgressMessage progressMessage);
    void showSupportMessagesDialog();

    void showLocations(List<Location> locations);
}
