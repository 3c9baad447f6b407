package com.ixtero.eldes.camera.editcamera.editcameraname;

/**
 * Lets the host activity hear of a successful rename or a missing connection.
 */
public interface IEditCameraNameDialogClient {
    void onCameraNameChanged(String cameraName);
    
    void onNoInternetConnection();
}
