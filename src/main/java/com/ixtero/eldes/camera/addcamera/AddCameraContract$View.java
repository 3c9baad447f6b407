/*
 * Screen-side callbacks the presenter drives: opening the scanner, loading and add progress,
 * enabling or disabling inputs, showing zones and the outcomes of adding a camera, plus two ways
 * to obtain a Context.
 */
package com.ixtero.eldes.camera.addcamera;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

public interface AddCameraContract$View extends BaseView {

  void openScanner();

  void showAddProgress();

  void enableInputs();

  void showLoading();

  void showZones(ArrayList<Zone> zones);

  Context getViewContext();

  Context getContext();

  void hideAddProgress();

  void disableInputs();

  void showSmartIdNotValid();

  void onCameraAdded();

  void showCameraAlreadyAdded();
}
