/*
 * Callback the password dialog's host implements to receive the typed password.
 */
package com.ixtero.eldes.camera.editcamera.editwifi.password;

public interface EditCameraWifiPasswordDialogListener {
    void changeWifiPassword(String password);
}
