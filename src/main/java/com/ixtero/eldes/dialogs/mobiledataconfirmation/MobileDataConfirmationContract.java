/*
 * Callback through which the confirmation dialog reports yes or no.
 */
package com.ixtero.eldes.dialogs.mobiledataconfirmation;

public interface MobileDataConfirmationContract {

  void onClickYes();

  void onClickNo();
}
