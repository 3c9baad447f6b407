package com.ixtero.eldes.scansmartid;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;

class ScanSmartIdPresenter implements ScanSmartIdContract$Presenter {

    private ScanSmartIdContract$View view;
    private int scanType;

    ScanSmartIdPresenter(int scanType) {
        this.scanType = scanType;
    }

    @Override
    public void attachView(ScanSmartIdContract$View view) {
        log("attachView()");

        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Validates the scanned code: scan type 0 needs exactly 32 characters, scan type 1 any non-empty code.
     * A code starting with "{SN:" is reduced to the part up to the first comma.
     */
    @Override
    public void onCodeScanned(String code) {
        log("onCodeScanned() code=" + code);

        // Length is checked on the raw code, before trimming. Any scan type other than 0 or 1
        // always ends in an error.
        if ((scanType == 0 && code != null && code.length() == 32)
                || (scanType == 1 && code != null && code.length() > 0)) {

            // After detachView() the view is null and the outcome is dropped.
            if (view != null) {
                view.onCodeScanSuccess(trimCode(code));
            }
        } else {
            if (view != null) {
                view.onCodeScanError();
            }
        }
    }

    private String trimCode(String code) {
        log("trimCode()");

        // The prefix is four characters long, so "{SN:AB12,x}" gives "AB12"; with no comma the
        // rest of the code is kept, so "{SN:AB12" gives "AB12".
        return (code.startsWith("{SN:")) ? code.substring(4, code.indexOf(",") >= 0 ? code.indexOf(",") : code.length()) : code;
    }

    private void log(String msg) {
        if (BuildConfig.DEBUG) {
            if (msg != null) {
                Log.e("ScanSmartIdPresenter", msg);
            }
        }
    }
}
