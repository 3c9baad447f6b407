package com.ixtero.eldes.camera.editcamera.editcamerapassword;

import com.ixtero.eldes.base.BaseDialogPresenter;

/**
 * Validates the three password inputs, then asks for a camera password change and reports the
 * outcome to the attached view.
 */
public interface EditCameraPasswordContract$Presenter extends BaseDialogPresenter<EditCameraPasswordContract$View> {

    /** Stops any network activity. */
    void unsubscribe();

    /**
     * Tries to change camera password
     * @param cameraPassword camera password entered by the user
     * @param useCache true if operation is resumed
     */
    void changePassword(String oldPassword, String cameraPassword, String retypedPassword, boolean useCache);
}
