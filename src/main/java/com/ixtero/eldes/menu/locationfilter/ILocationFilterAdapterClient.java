/*
 * Callbacks a location list adapter uses to read and change the current selection.
 */
package com.ixtero.eldes.menu.locationfilter;

import com.ixtero.eldes.model.Location;

public interface ILocationFilterAdapterClient {
	String getSelectedImei();
	void onLocationSelected(Location location);
}
