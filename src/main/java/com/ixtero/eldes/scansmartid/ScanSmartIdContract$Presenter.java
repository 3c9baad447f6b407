/*
 * Presenter side of the scan screen, which receives each scanned code for checking.
 */
package com.ixtero.eldes.scansmartid;

import com.ixtero.eldes.base.BasePresenter;

interface ScanSmartIdContract$Presenter extends BasePresenter<ScanSmartIdContract$View> {

    void onCodeScanned(String code);
}
