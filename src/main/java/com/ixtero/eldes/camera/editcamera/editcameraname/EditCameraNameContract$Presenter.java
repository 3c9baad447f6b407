/*
 * Declares the dialog's presenter: a rename request, plus dropping the subscription of the pending
 * request.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import com.ixtero.eldes.base.BaseDialogPresenter;

public interface EditCameraNameContract$Presenter extends BaseDialogPresenter<EditCameraNameContract$View> {
    public abstract void changeName(String name, boolean useCache);
    public abstract void unsubscribe();
}
