/*
 * Operations the add-camera screen calls on its presenter: load a device's zones, react to the
 * scan button, add a camera with chosen zone ids and cancel pending requests.
 */
package com.ixtero.eldes.camera.addcamera;

import com.ixtero.eldes.base.BasePresenter;

import java.util.ArrayList;

public interface AddCameraContract$Presenter extends BasePresenter<AddCameraContract$View> {

  void getZones(String deviceId, boolean showProgress);

  void onScanSmartIdClicked();

  void addCamera(String deviceId, String smartId, String cameraName, String cameraPassword, ArrayList<Integer> zoneIds, boolean showProgress);

  /**
   * Method for unsubscribing RX Subscriptions
   */
  void unsubscribe();
}
