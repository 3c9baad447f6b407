package com.ixtero.eldes.camera.editcamera.editcamerapassword;

/**
 * Camera password dialog client interface.
 */
public interface IEditCameraPasswordDialogClient {

    /** Called when dialog is canceled by user. */
    void onDialogCancelled();

    /**
     * Trying to connect when there is no internet connection.
     * Once internet connection is established EditCameraPasswordDialog.retryChange() should be called.
     */
    void onNoInternet();

    /**
     * Password camera was successfully changed.
     *
     * @param cameraPassword new camera password
     */
    void onPasswordChanged(String cameraPassword);
}
