/*
 * Callbacks the row adapter uses to report clicks and to read the current selection.
 */
package com.ixtero.eldes.settings.changehomescreen;

import com.ixtero.eldes.model.Location;

interface IChangeHomeScreenAdapterClient {
    void onLocationClicked(Location location);

    String getSelectedImei();
}
