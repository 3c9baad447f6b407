/*
 * Callback telling the caller a zone's selection was toggled.
 */
package com.ixtero.eldes.camera.addcamera;

public interface AddZonesToCameraListener {

    void onZonesChanged();
}
