/*
 * Declares the presenter side of the delete-camera dialog: cancel the running request, or start
 * deletion.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

import com.ixtero.eldes.base.BaseDialogPresenter;

public interface DeleteCameraContract$Presenter extends BaseDialogPresenter<DeleteCameraContract$View> {

    void unsubscribe();

    void deleteCamera();

}
