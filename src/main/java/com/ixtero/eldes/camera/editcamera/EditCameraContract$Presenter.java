package com.ixtero.eldes.camera.editcamera;

import com.ixtero.eldes.base.BasePresenter;

/**
 * Actions the edit-camera view forwards; getCamera loads the camera and its wifi data.
 */
public interface EditCameraContract$Presenter extends BasePresenter<EditCameraContract$View> {
    void onClickDeleteCamera();

    void getCamera();

    void rxUnSubscribe();

    void onClickChangeCameraName();
}
