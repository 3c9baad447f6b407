/*
 * Callback that receives the location chosen when the dialog's Select is pressed.
 */
package com.ixtero.eldes.settings.changehomescreen;

import com.ixtero.eldes.model.Location;

public interface IChangeHomeScreenDialogClient {
    void onLocationSelected(Location location);
}
