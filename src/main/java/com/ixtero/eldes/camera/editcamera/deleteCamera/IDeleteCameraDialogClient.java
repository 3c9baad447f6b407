package com.ixtero.eldes.camera.editcamera.deleteCamera;

/*
    Passes events from DeleteCameraDialog to the hosting activity
 */

public interface IDeleteCameraDialogClient {

    void onCameraDeleted();

    /**
     * When this is called, the dialog has been hidden, not dismissed.
     */
    void onDeleteCameraDialogNoInternetConnection();

}
