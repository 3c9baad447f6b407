/*
 * Hosts a WebView that shows the settings pages of one location, identified by an IMEI with an
 * optional PIN, taken from the launch intent or the saved state. onCreate stores both in the view
 * model and finishes at once if no IMEI is present. Otherwise it builds the presenter, configures
 * the WebView with its clients and a JavaScript bridge, writes session cookies and loads the base
 * URL followed by the IMEI. The page then drives native UI through the view-interface callbacks:
 * progress, action bar, add button, camera screens and the file chooser. Results from child
 * screens and the image picker go back into the page as JavaScript calls, and back presses are
 * routed by inspecting the current URL.
 */
package com.ixtero.eldes.features.locations.settings;

import L.F_2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import base.BaseActivity;

import c.Q_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.features.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.features.camera.editcamera.EditCameraActivity;

import config.UrlConfig;
import data.ConnectivityManager;
import databinding.SettingsBinding;
import helpers.ActivityUtils;
import reporting.ErrorReporter;
import utils.InputUtils;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Acts as the view for the presenter and as the click listener for the back, retry and add buttons
 * of the native action bar.
 */
public class LocationSettingsActivity extends BaseActivity
        implements LocationSettingsContract.LocationSettingsView, View.OnClickListener {

    /**
     * View binding created in onCreate; every UI access below goes through it, so nothing may
     * touch it before setContentView runs.
     */
    private SettingsBinding mBinding;
    private LocationSettingsContract.LocationSettingsPresenter mPresenter;
    private AlphaAnimation mFadeAnimation;
    private ValueCallback<Uri> mFilePathCallback;
    /**
     * Holds the IMEI and PIN from which the page URL, the cookies and the extras passed to child
     * screens are all built.
     */
    private LocationSettingsViewModel mViewModel;

    @Override
    protected void onCreate(@Q_2 Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        mBinding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mViewModel = new F_2(this).a(LocationSettingsViewModel.class);
        // A fresh launch reads the intent extras, while a recreated activity reads the saved
        // bundle, which must therefore carry the same extra_location_* keys.
        if (!readIntentExtras(savedInstanceState==null?
                getIntent().getExtras() : savedInstanceState)) {
            Toast.makeText(LocationSettingsActivity.this,
                    this.getString(2131624093), Toast.LENGTH_SHORT).show();
            // Returns before the presenter and WebView are set up, so a location without an IMEI
            // never loads a page.
            finish();
            overridePendingTransition(2130771982, 2130771987);
            return;
        }
        mPresenter = new LocationSettingsPresenterImpl(
                ((EldesApp) (getApplication())).getApiService(true),
                ConnectivityManager.getInstance(getApplicationContext()));

        initializeWebView();
        loadLocationUrl();
        setClickListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_location_imei", (String) mViewModel.getImeiData().e());
        outState.putString("extra_location_pin", (String) mViewModel.getPinData().e());
    }

    /**
     * Returns true only when the extra_location_imei key is present with a non-empty value; for
     * example a bundle holding an empty IMEI yields false, and onCreate shows a toast and
     * finishes. The PIN is optional, and a missing key leaves the view model's PIN untouched.
     */
    private boolean readIntentExtras(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_location_pin")) {
            mViewModel.setPin(savedInstanceState.getString("extra_location_pin", null));
        }
        boolean hasImei = false;
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_location_imei")) {
            mViewModel.setImei(savedInstanceState.getString("extra_location_imei", null));
            if (mViewModel.getImeiData().e() != null && !((String) mViewModel.getImeiData().e()).isEmpty()) {
                hasImei = true;
            }
        }
        return hasImei;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initializeWebView() {
        log("initializeViews()");
        mBinding.webView.setWebViewClient(new SettingsWebViewClient(this));
        mBinding.webView.setWebChromeClient(new SettingsWebChromeClient(this));
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        // Serves cached pages whenever a cached copy exists, even a stale one, and uses the
        // network only when there is none.
        mBinding.webView.getSettings().setCacheMode(mBinding.webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true);
        mBinding.webView.getSettings().setAllowFileAccess(true);
        // Exposes SettingsJsBridge to page scripts as the global object Android, which is how the
        // page reaches the callbacks further down.
        mBinding.webView.addJavascriptInterface(new SettingsJsBridge(this), "Android");
        // Fade-in that showWebView2 plays each time the WebView becomes visible after a load.
        mFadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        mFadeAnimation.setDuration(350);
    }

    private void sendFileToWebView(final String base64) {
        // Inlines the payload in a single-quoted JavaScript string literal, so the loaded page
        // must define a global onFileSelected function.
        mBinding.webView.loadUrl("javascript:onFileSelected('" + base64 + "')");
    }

    /**
     * Runs on a background thread started by onActivityResult. It loads the picked image into a
     * Bitmap, re-encodes it as JPEG at quality 70 and hands the Base64 text to the page.
     */
    private void sendImageToWebView(Uri uri) {
        // Starts empty so that when loading or encoding throws, the exception is reported and the
        // page still gets an onFileSelected call, carrying the encoding of zero bytes.
        byte[] byteArray = new byte[0];
        try {
            Bitmap bitmap = (Bitmap) ((k_2) b_2.t(getApplicationContext())
                    .j()
                    .w0(uri)
                    .c())
                    .C0(1000, 1000)
                    .get();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            ErrorReporter.getInstance().log(ex);
        }
        final String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        // WebView.loadUrl must be called on the main thread, and this method runs on an AsyncTask
        // worker.
        runOnUiThread(() -> sendFileToWebView(base64));
    }

    private void setClickListeners() {
        mBinding.backButton.setOnClickListener(LocationSettingsActivity.this);
        mBinding.retryButton.setOnClickListener(LocationSettingsActivity.this);
        mBinding.addButton.setOnClickListener(LocationSettingsActivity.this);
    }

    /**
     * Shared by onCreate and the retry button. It clears the error, shows the progress bar and
     * hides the WebView, then sets the cookies before loadUrl so the first request already carries
     * them.
     */
    public void loadLocationUrl() {
        log("loadUrl()");
        hideError2();
        showProgress2();
        hideWebView2();
        setCookies();
        // Plain concatenation, so the base URL must already end with the separator; for example a
        // base of B and an IMEI of 123 load B123.
        mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext())
                + (String) mViewModel.getImeiData().e());
    }

    /**
     * Writes four cookies (token, refreshToken, language, pin) for the domain from UrlConfig,
     * overwriting any earlier values each time a page load starts. The logs name the token cookies
     * but print only the language value.
     */
    private void setCookies() {
        log("setCookies()");
        String serverUrl = UrlConfig.getDomain(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        InputUtils.syncCookies();

        String cookieToken = "token=" + ConnectivityManager.getInstance(getApplicationContext()).getAccessToken()
                + "; Domain=" + serverUrl;
        cookieManager.setCookie(serverUrl, cookieToken);
        log("setCookies() cookie set: token");

        String cookieRToken = "refreshToken=" + ConnectivityManager.getInstance(getApplicationContext()).getRefreshToken()
                + "; Domain=" + serverUrl;
        cookieManager.setCookie(serverUrl, cookieRToken);
        log("setCookies() cookie set: refreshToken");

        String cookieLang = "language=" + getLanguage() + "; Domain=" + serverUrl;
        cookieManager.setCookie(serverUrl, cookieLang);
        log("setCookies() cookie set: " + cookieLang);

        // When no PIN was supplied, string concatenation writes the literal text null as the
        // cookie value.
        String cookiePin = "pin=" + (String) mViewModel.getPinData().e() + "; Domain=" + serverUrl;
        cookieManager.setCookie(serverUrl, cookiePin);
        log("setCookies() cookie set: pin");
    }

    @Override
    public void hideError2() {
        log("hideError()");
        mBinding.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress2() {
        log("showProgress()");
        // Resets to 0 first so a bar left from an earlier load does not start at its old value.
        mBinding.progressBar.setProgress(0);
        mBinding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress2() {
        log("hideProgress()");
        mBinding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateProgress2(final int progress) {
        log("updateProgress() progress=" + progress);
        mBinding.progressBar.setProgress(progress);
    }

    @Override
    public void hideWebView2() {
        log("hideWebView()");
        // INVISIBLE keeps the WebView's layout space while the page loads; showWebView2 reveals it
        // again.
        mBinding.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageLoadStateChanged(final int newState) {
    }

    /**
     * Opens the camera editor for one camera, passing the location's IMEI and PIN along. The
     * result arrives in onActivityResult under request code 1009.
     */
    @Override
    public void showCameraSettings2(final String cameraName) {
        log("showCameraSettings()");
        // The intent is built and started inside runOnUiThread, so this works when called off the
        // main thread.
        runOnUiThread(() -> {
            Intent intent = new Intent(LocationSettingsActivity.this, EditCameraActivity.class);
            intent.putExtra("extra_camera_id", cameraName);
            intent.putExtra("extra_location_imei", (String) mViewModel.getImeiData().e());
            intent.putExtra("extra_location_pin", (String) mViewModel.getPinData().e());
            startActivityForResult(intent, 1009);
            overridePendingTransition(2130771983, 2130771986);
        });
    }

    @Override
    public void showWebView2() {
        log("showWebView()");
        mBinding.webView.setVisibility(View.VISIBLE);
        mBinding.webView.startAnimation(mFadeAnimation);
    }

    @Override
    public void onShowActionBar2() {
        log("onShowActionBar()");
        runOnUiThread(() -> mBinding.actionBarLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void onHideActionBar2() {
        log("onHideActionBar()");
        runOnUiThread(() -> mBinding.actionBarLayout.setVisibility(View.GONE));
    }

    @Override
    public void onDisableActionBar2() {
        log("onDisableActionBar()");
        // Only the back button is disabled; the rest of the action bar stays usable.
        runOnUiThread(() -> mBinding.backButton.setEnabled(false));
    }

    @Override
    public void onEnableActionBar2() {
        log("onEnableActionBar()");
        runOnUiThread(() -> mBinding.backButton.setEnabled(true));
    }

    @Override
    public void onEmptyResult() {
    }

    @Override
    public void hideAddButton2() {
        log("hideAddButton()");
        runOnUiThread(() -> mBinding.addButton.setVisibility(View.GONE));
    }

    @Override
    public void showAddButton2() {
        log("showAddButton()");
        runOnUiThread(() -> mBinding.addButton.setVisibility(View.VISIBLE));
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void setActionBarTitle2(final String title) {
        log("onChangeActionBarTitle() title=" + title);
        runOnUiThread(() -> mBinding.titleText.setText(title));
    }

    /**
     * Reports RESULT_OK to the caller and closes the screen with the same transition used by every
     * other exit path.
     */
    @Override
    public void onLocationDeleted2() {
        log("onLocationDeleted()");
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(2130771982, 2130771987);
    }

    @Override
    public void onLocationChanged2() {
        log("onLocationChanged()");
        // Sets the result without finishing, so the caller learns of the change whenever the user
        // later leaves this screen.
        setResult(RESULT_OK);
    }

    /**
     * Asks the system chooser for any openable image; the pick comes back under request code 3019.
     * When no app can handle it the failure is only logged and the page receives no reply.
     */
    @Override
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*"); // mime type
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent,
                    "Select a File to Upload"), 3019);
        } catch (ActivityNotFoundException ex) {
            log(ex.getMessage());
        }
    }

    /**
     * Routes child results by request code, and every branch does nothing unless the result is
     * RESULT_OK. Codes 1009 (edit camera) and 3033 (add camera) make the page reload its camera
     * list, and 3019 sends the picked image to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                mBinding.webView.loadUrl("javascript:refreshCameras()");
            }
        } else
        if (requestCode == 3019) {
            if (resultCode == RESULT_OK) {
                final Uri uri = data.getData();
                // Encoding can be slow, so it runs on AsyncTask's executor; sendImageToWebView
                // posts the final JavaScript call back to the UI thread.
                AsyncTask.execute(() -> sendImageToWebView(uri));
            }
        } else
        if (requestCode == 3033) {
            if (resultCode == RESULT_OK) {
                mBinding.webView.loadUrl("javascript:refreshCameras()");
            }
        } else
        if (requestCode == 3023) {
            if (resultCode == RESULT_OK)
                mFilePathCallback.onReceiveValue((data == null)? null : data.getData());
        }
    }

    /**
     * Invoked from onClick for the add button, and leads straight to the add-camera screen.
     */
    public void onClickAdd2() {
        log("onClickAdd()");
        openAddCamera();
    }

    public void onClickBack3() {
        log("onClickBack()");
        onBackPressed();
    }

    @Override
    public void onReturnToLocationsList2() {
        log("onReturnToLocationsList()");
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(2130771982, 2130771987);
    }

    /**
     * Passes only the IMEI, under arg_imei, to the add-camera screen; its result comes back as
     * request code 3033.
     */
    @Override
    public void openAddCamera() {
        runOnUiThread(() -> {
            Intent intent = new Intent(LocationSettingsActivity.this, AddCameraActivity.class);
            intent.putExtra("arg_imei", (String) mViewModel.getImeiData().e());
            startActivityForResult(intent, 3033);
            overridePendingTransition(2130771980, 2130771988);
        });
    }

    /**
     * Repeats the whole load sequence, cookies included, rather than calling WebView.reload.
     */
    public void onClickRetry2() {
        log("onClickRetry()");
        loadLocationUrl();
    }

    /**
     * Used only when back is pressed while offline: it lays a blurred overlay over the content
     * layout, moves focus off any input and hides the keyboard before showing the overlay.
     */
    private void showToolbar() {
        mBinding.blurOverlay.getRoot()
                .g(mBinding.contentLayout, ActivityUtils.getBlurAlgorithm(this))
                .b(getWindow().getDecorView().getBackground())
                .e(7.5f);
        mBinding.contentLayout.requestFocus();
        InputUtils.hideKeyboard(getCurrentFocus());
        mBinding.blurOverlay.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Offline, back only shows the overlay. Online, it finishes when there is no URL or no WebView
     * history, and otherwise matches the current URL against the list paths from UrlConfig. For a
     * list path P, the URL P/123 leaves the remainder 123, which has no slash, so base URL plus
     * 123 (the location root) is loaded. Detail URLs such as P/123/x fall through to the group,
     * area and output checks and finally to goBack.
     */
    @Override
    public void onBackPressed() {
        log("onBackPressed(), url=" + mBinding.webView.getUrl());
        if (InputUtils.isOnline(LocationSettingsActivity.this)) {
            String url = mBinding.webView.getUrl();
            if (url == null || !mBinding.webView.canGoBack()) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(2130771982, 2130771987);
            }
            else {
                // All comparisons below use this lowercased copy, so the path strings from
                // UrlConfig must be lowercase to match, and any IMEI taken from the URL is
                // lowercased as well.
                String lUrl = url.toLowerCase(Locale.getDefault());

                // Detect locations list
                if (lUrl.contains(UrlConfig.getLocationsPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getLocationsPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getLocationsPath(getApplicationContext()) + "/", "").contains("/")) {
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(2130771982, 2130771987);
                }
                // Detect alarms list
                else
                if (lUrl.contains(UrlConfig.getAlarmsPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getAlarmsPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getAlarmsPath(getApplicationContext()) + "/", "").contains("/")) {
                    String imei = lUrl.replace(UrlConfig.getAlarmsPath(getApplicationContext()) + "/", "");
                    mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext()) + imei);
                }
                // Detect schedules list
                else
                if (lUrl.contains(UrlConfig.getSchedulesPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getSchedulesPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getSchedulesPath(getApplicationContext()) + "/", "").contains("/")) {
                    String imei = lUrl.replace(UrlConfig.getSchedulesPath(getApplicationContext()) + "/", "");
                    mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext()) + imei);
                }
                // Detect users list
                else if (lUrl.contains(UrlConfig.getUsersPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getUsersPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getUsersPath(getApplicationContext()) + "/", "").contains("/")) {
                    String imei = lUrl.replace(UrlConfig.getUsersPath(getApplicationContext()) + "/", "");
                    mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext()) + imei);
                }
                // Detect cameras list
                else
                if (lUrl.contains(UrlConfig.getCamerasPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "").contains("/")) {
                    String imei = lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "");
                    mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext()) + imei);
                }
                // Detect sensors (zones) list
                else if (lUrl.contains(UrlConfig.getSensorsPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getSensorsPath(getApplicationContext()) + "/", "").length() > 0 &&
                        !lUrl.replace(UrlConfig.getSensorsPath(getApplicationContext()) + "/", "").contains("/")) {
                    String imei = lUrl.replace(UrlConfig.getSensorsPath(getApplicationContext()) + "/", "");
                    mBinding.webView.loadUrl(UrlConfig.getBaseUrl(getApplicationContext()) + imei);
                }
                // Detect cameras groups
                else if (lUrl.contains(UrlConfig.getCamerasPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "").length() > 0 &&
                        lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "").contains("/")) {
                    String camera = lUrl.replace(UrlConfig.getCamerasPath(getApplicationContext()) + "/", "");
                    try {
                        camera = camera.split("/")[0];
                    } catch (Exception ignored) {
                    }
                    mBinding.webView.loadUrl(UrlConfig.getCamerasPath(getApplicationContext()) + "/" + camera);
                }
                // Detect areas
                else if (lUrl.contains(UrlConfig.getAreasPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getAreasPath(getApplicationContext()) + "/", "").length() > 0 &&
                        lUrl.replace(UrlConfig.getAreasPath(getApplicationContext()) + "/", "").contains("/")) {
                    mBinding.webView.loadUrl("javascript:returnToAreas()");
                }
                // Detect outputs
                else if (lUrl.contains(UrlConfig.getOutputsPath(getApplicationContext()) + "/") &&
                        lUrl.replace(UrlConfig.getOutputsPath(getApplicationContext()) + "/", "").length() > 0 &&
                        lUrl.replace(UrlConfig.getOutputsPath(getApplicationContext()) + "/", "").contains("/")) {
                    mBinding.webView.loadUrl("javascript:returnToOutputs()");
                } else {
                    // Any URL that matches no known pattern steps back through the WebView's own
                    // history.
                    mBinding.webView.goBack();
                }
            }
        } else {
            showToolbar();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131230891) { // back
            onClickBack3();
        } else
        if (v.getId() == 2131230884) { // retry
            onClickRetry2();
        } else
        if (v.getId() == 2131230888) { // add
            onClickAdd2();
        }
    }
}
