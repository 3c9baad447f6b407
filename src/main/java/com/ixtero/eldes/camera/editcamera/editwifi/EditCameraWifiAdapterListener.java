/*
 * Callback for a tap on a hotspot row; it passes the row's position in the list.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

public interface EditCameraWifiAdapterListener {

    void onHotspotClicked(int position);
}
