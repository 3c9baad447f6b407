/*
 * Runs a continuous camera barcode scan and hands each new code to a presenter, which checks it
 * against the scan type. On success the code goes back to the caller as an activity result. The
 * scan type comes from the starting intent, and the presenter answers through onCodeScanSuccess or
 * onCodeScanError. The scanner stays paused from the moment a code is read until that answer
 * arrives.
 */
package com.ixtero.eldes.scansmartid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;

import icepick.State;

import java.util.List;

public class ScanSmartIdActivity extends EldesActivity implements ScanSmartIdContract$View, BarcodeCallback {

    private ScanSmartIdContract$Presenter presenter;

    @BindView(R.id.a_scan_smart_id_dbv)
    DecoratedBarcodeView dbvScan;

    /**
     * Kept across recreation by the generated Icepick class, and replaced in onCreate when the
     * intent carries extra_scan_type.
     */
    @State
    int mScanType;

    private BeepManager beepManager;
    /**
     * Holds the last text passed to the presenter; barcodeResult ignores any repeat of it.
     */
    private String lastCode;

    @Override
    protected String getLogTag() {
        return "ScanSmartIdActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_smart_id);

        if (getIntent().getExtras().containsKey("extra_scan_type")) {
            mScanType = getIntent().getExtras().getInt("extra_scan_type");
        }

        // The presenter accepts a 32-character code for type 0 and any non-empty code for type 1.
        presenter = new ScanSmartIdPresenter(mScanType);
        presenter.attachView(this);

        beepManager = new BeepManager(this);
        // Keeps delivering decodes to barcodeResult until the view is paused.
        dbvScan.decodeContinuous(this);
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");

        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause()");

        super.onPause();
        // The camera is hidden and stopped while the screen is not in front; onResume reverses
        // both steps.
        dbvScan.setVisibility(View.GONE);
        dbvScan.pause();
    }

    @Override
    protected void onResume() {
        log("onResume()");

        super.onResume();
        dbvScan.setVisibility(View.VISIBLE);
        dbvScan.resume();
    }

    @Override
    public void onCodeScanSuccess(String code) {
        log("onCodeScanSuccess() code=" + code);

        Intent intent = new Intent();
        intent.putExtra("extra_scanned_code", code);
        // The caller reads the code from extra_scanned_code together with RESULT_OK.
        setResult(Activity.RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onCodeScanError() {
        log("onCodeScanError()");

        // barcodeResult paused the scanner, so it is resumed here. lastCode still holds the
        // rejected code, so scanning that same code again does nothing until a different one is
        // read.
        dbvScan.resume();
        Toast.makeText(this, getString(R.string.error_qr_code_not_recognized), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        log("barcodeResult()");

        if (result.getText() != null && !result.getText().equals(lastCode)) {
            lastCode = result.getText();
            // Pausing first stops further results while the presenter checks this one.
            dbvScan.pause();

            beepManager.playBeepSoundAndVibrate();

            presenter.onCodeScanned(lastCode);
        }
    }

    @OnClick(R.id.a_scan_smart_id_rl_back)
    void onClickBack() {
        log("onClickBack()");

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while an error dialog is shown.
        if (!isErrorDialogShown()) {
            finish();
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        }
    }

    @Override
    public void onOk() {

    }

    @Override
    public void onRetry(int retries) {

    }

    @Override
    public void onCancelRequest(int requestCode) {

    }
}
