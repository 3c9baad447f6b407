/*
 * Callbacks the presenter uses to report a Wi-Fi change: loading, the new SSID on success, or one
 * of three failures.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

public interface EditCameraWifiContract$View {

    void onWifiChanged(String ssid);

    void showLoading();

    void onPasswordEmpty();

    void onPasswordIncorrect();

    void onPasswordChangeFailed();
}
