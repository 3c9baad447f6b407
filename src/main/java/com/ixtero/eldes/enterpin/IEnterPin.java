/*
 * Callbacks a host receives from PIN entry: success, cancellation, remember-PIN deselection and
 * error dialogs.
 */
package com.ixtero.eldes.enterpin;

import com.ixtero.eldes.model.Location;

public interface IEnterPin {

  void onEnterPinSuccess(Location location, int requestCode, String temporaryPin);

  void onEnterPinRememberPinCodeDeselected();

  void onEnterPinCancel();

  void showErrorDialog(Integer dialogType, String title, String message, int requestCode);
}
