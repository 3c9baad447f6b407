package com.ixtero.eldes.locations;

import com.ixtero.eldes.model.Location;

/**
 * Callbacks from the locations list for deleting or selecting a location.
 */
interface ILocationsAdapter {
    void onLocationDeleted(Location location);

    void onLocationSelected(Location location);
}
