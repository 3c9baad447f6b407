package com.ixtero.eldes.camera.editcamera.editcamerapassword;

import android.content.Context;

import com.ixtero.eldes.base.BaseDialogView;

/**
 * Callbacks the presenter uses to report results. The empty-field and mismatch callbacks fire
 * before any request is made; the two loading callbacks bracket the request itself.
 */
public interface EditCameraPasswordContract$View extends BaseDialogView {

    /** Context of the view. */
    Context getViewContext();

    /** Hide loading animation and re-enable all UI components. */
    void hideChangeLoading();

    /** Show loading animation and disable all UI components. */
    void showChangeLoading();

    /** There is no internet connection. */
    void onNoInternetConnection();

    /** Notify user that old password field was empty. */
    void onOldPasswordEmpty();

    /** Notify user that entered old password was incorrect. */
    void onOldPasswordIncorrect();

    /** Notify user that new password field was empty. */
    void onNewPasswordEmpty();

    /** Notify user that entered password inputs don't match. */
    void onPasswordsDontMatch();
    
    
    /** Notify user that camera password was successfully changed. */
    void onChangeSuccess();

    /**
     * Notify user that error occurred while changing camera password.
     * @param status additional error information
     */
    void onChangeError(String status);
}
