package com.ixtero.eldes.locations;

import com.ixtero.eldes.model.Location;

/**
 * Callbacks from the locations list for opening a location or its settings.
 */
interface ILocationsAdapter {
    void onLocationsAdapterClick(Location location);

    void onLocationsAdapterClickSettings(Location location);
}
