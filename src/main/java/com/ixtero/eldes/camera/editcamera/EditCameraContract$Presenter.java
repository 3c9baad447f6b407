package com.ixtero.eldes.camera.editcamera;

import com.ixtero.eldes.base.BasePresenter;

/**
 * Actions the edit-camera view forwards; getCamera2 loads the camera and its wifi data.
 */
public interface EditCameraContract$Presenter extends BasePresenter<EditCameraContract$View> {
    void onClickDeleteCamera();

    void getCamera2();

    void rxUnSubscribe2();

    void onClickChangeCameraName();
}
