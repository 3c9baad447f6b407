/*
 * Callback that receives the location the user confirms in the filter dialog.
 */
package com.ixtero.eldes.menu.locationfilter;

import com.ixtero.eldes.model.Location;

public interface ILocationFilterDialogClient {
	void onLocationFilterSelected(Location location);
}
