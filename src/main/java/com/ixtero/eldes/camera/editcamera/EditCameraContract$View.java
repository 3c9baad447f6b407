/*
 * Operations the edit-camera presenter calls on its screen: loading state, camera and wifi
 * display, navigation and dialogs. getContext supplies the Context for the connectivity check, and
 * showErrorDialog is inherited from BaseView.
 */
package com.ixtero.eldes.camera.editcamera;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Camera;
import com.ixtero.eldes.model.WifiHotspot;

import java.util.ArrayList;

public interface EditCameraContract$View extends BaseView {
    void showDeleteCameraDialog();

    void showLoading();

    void hideLoading();

    void showCamera(Camera camera);

    void saveToken(String token);

    void showChangeCameraNameScreen();

    Context getContext();

    void showWifiContainer();

    void showWifiHotspots(ArrayList<WifiHotspot> hotspots);

    void showNoInternetConnection();
}
