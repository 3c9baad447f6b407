/*
 * Callback RememberPinCodeDialog invokes on its host activity after Continue dismisses it.
 */
package com.ixtero.eldes.enterpin.rememberpincode;

public interface IRememberPinCodeDialog {

	void onClickRememberPinCodeDialogContinue();

}
