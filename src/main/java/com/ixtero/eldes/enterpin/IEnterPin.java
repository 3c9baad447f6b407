package com.ixtero.eldes.enterpin;

import com.ixtero.eldes.model.Location;

/**
 * Callbacks from the PIN entry screen to the component that hosts it.
 */
public interface IEnterPin {

  void onLocationSelected(Location location, int locationIndex, String userRole);

  void onPinAccepted();

  void onPinCleared();

  void showErrorDialog(Integer code, String errorMessage, String oxygenMessage, int action);
}
