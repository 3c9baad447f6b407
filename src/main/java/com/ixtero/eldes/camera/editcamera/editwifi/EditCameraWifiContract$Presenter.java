/*
 * Presenter contract: attach a view, then ask to switch the camera to a hotspot with a password.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

import com.ixtero.eldes.model.WifiHotspot;

public interface EditCameraWifiContract$Presenter {
    void attachView(EditCameraWifiContract$View view);

    void changeWifi(WifiHotspot hotspot, String password);
}
