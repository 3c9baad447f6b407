/*
 * Presenter side of the PIN screen: submits a PIN and cancels the pending request.
 */
package com.ixtero.eldes.enterpin;

import com.ixtero.eldes.base.BasePresenter;

public interface EnterPinContract$Presenter extends BasePresenter<EnterPinContract$View>{

    void enterPin(String imei, String pinCode, boolean rememberPinCode, boolean useCache);

    void rxUnSubscribe();
}
