/*
 * Reads a code through the camera and returns it to the calling activity as the string extra
 * "extra_scanned_code" with RESULT_OK. The scan type comes from the "extra_scan_type" intent extra
 * and goes to the presenter. Each new code pauses the camera, plays a beep and is handed to the
 * presenter. onCodeScanSuccess then ends the screen with the result, while onCodeScanError resumes
 * scanning and shows a toast.
 */
package com.ixtero.eldes.features.scansmartid;

import barcode.ScanPoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import annotations.NotNull;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixtero.eldes.R;

import java.util.List;

import base.BaseActivity;

import scanner.ScanCallback;
import scanner.ScanResult;

import sound.BeepPlayer;

public class ScanSmartIdActivity extends BaseActivity implements ScanSmartIdView, ScanCallback {


    private DecoratedBarcodeView barcodeView;
    private ScanSmartIdPresenter presenter;
    private BeepPlayer beepManager;
    private RelativeLayout backLayout;


    private void onBackClick(View v) {
        onBackPressed();
    }


    @Override
    public void showError(int i) {

    }

    @Override
    public void onCodeScanSuccess(String code) {
        log("onCodeScanSuccess() code=" + code);

        Intent i = new Intent().putExtra("extra_scanned_code", code);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showMessage(int i) {

    }


    @Override
    public void onBarcodeResult(ScanResult result) {
        log("barcodeResult()");

        // The same code is reported repeatedly while it stays in view; handle it only once.
        if (result.getText() != null && !result.getText().equals(presenter.getLastScannedCode())) {
            presenter.setLastScannedCode(result.getText());
            // The camera pauses before the presenter handles the code, so no further results
            // arrive while it works.
            barcodeView.pause();
            beepManager.playBeep();
            presenter.onCodeScanned(presenter.getLastScannedCode());
        }
    }

    @Override
    public void onCodeScanError() {
        log("onCodeScanError()");
        barcodeView.resume();
        Toast.makeText(this, getString(R.string.error_scan_failed_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * When handleBackPressed returns false, the screen closes without setting a result, so the
     * caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (!handleBackPressed()) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(@NotNull Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scansmartid);

        barcodeView = findViewById(R.id.barcode_scanner);

        backLayout = findViewById(R.id.action_bar_back_layout);
        backLayout.setOnClickListener(this::onBackClick);

        // The intent must carry extras, because getExtras() is dereferenced directly. If the key
        // is absent, getInt returns 0.
        presenter = new ScanSmartIdPresenterImpl(getIntent().getExtras().getInt("extra_scan_type"));
        presenter.attachView(this);

        beepManager = new BeepPlayer(this);

        barcodeView.b(this);
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        // The presenter is detached before the activity is torn down, so it holds no reference to
        // a destroyed view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The camera is hidden and paused while the activity is not in the foreground, and onResume
     * reverses both steps.
     */
    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        barcodeView.setVisibility(View.GONE);
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();
        barcodeView.setVisibility(View.VISIBLE);
        barcodeView.resume();
    }

    @Override
    public void onPossibleResultPoints(List<ScanPoint> list) {

    }
}
