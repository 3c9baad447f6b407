/*
 * Declares the callbacks the delete-camera presenter uses to drive the dialog, covering loading,
 * error, success and no connection, plus the Context it needs for its connectivity check.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

import android.content.Context;

import com.ixtero.eldes.base.BaseDialogView;

public interface DeleteCameraContract$View extends BaseDialogView {

    void showDeleteLoading();

    Context getHostContext();

    void showDeleteError(String errorMessage);

    void showNoInternetConnection();

    void showDeleteSuccess();

    void hideDeleteLoading();

}
