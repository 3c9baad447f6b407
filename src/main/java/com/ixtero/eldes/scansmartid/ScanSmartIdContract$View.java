/*
 * View side, told either that the code succeeded, with the code, or that it failed.
 */
package com.ixtero.eldes.scansmartid;

import com.ixtero.eldes.base.BaseView;

interface ScanSmartIdContract$View extends BaseView {

    void onCodeScanSuccess(String code);

    void onCodeScanError();
}
