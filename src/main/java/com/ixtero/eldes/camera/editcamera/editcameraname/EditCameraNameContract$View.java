/*
 * Callbacks the presenter drives on the dialog: loading on and off, success, error text, empty
 * name and no network, plus a Context for the connectivity check.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import android.content.Context;

import com.ixtero.eldes.base.BaseDialogView;

public interface EditCameraNameContract$View extends BaseDialogView {
    public abstract void showChangeError(String status);
    
    public abstract void showNoInternetConnection();
    
    public abstract void showNameEmpty();
    
    public abstract void showChangeSuccess();
    
    public abstract void hideChangeLoading();
    
    public abstract void showChangeLoading();
    
    public abstract Context getViewContext();
}
