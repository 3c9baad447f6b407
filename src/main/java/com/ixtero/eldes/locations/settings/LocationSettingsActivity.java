/*
 * Hosts a WebView that shows a location's settings pages, with cookies built from the stored
 * session and refresh tokens, the user's language and the location PIN. onCreate reads the IMEI
 * and PIN from the intent extras and closes the screen if the IMEI is missing; otherwise it sets
 * up the WebView and loads the location page. The WebView clients and the JavaScript interface are
 * all given this activity, and the view methods that change widgets post their work with
 * runOnUiThread. Results from the camera and image screens go back into the page by running
 * JavaScript functions. onBackPressed maps the current URL to a parent page before it falls back
 * to WebView history or closes with RESULT_OK.
 */
package com.ixtero.eldes.locations.settings;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.camera.editcamera.EditCameraActivity;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class LocationSettingsActivity extends EldesActivity implements LocationSettingsContract.View {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so they must
     * stay distinct.
     */
    static final int REQUEST_EDIT_CAMERA = 1009;
    public static final int REQUEST_UPLOAD_IMAGE = 3019;
    private static final int REQUEST_FILE_CHOOSER_CAMERAS = 3023;
    private static final int REQUEST_ADD_CAMERA = 3033;

    @BindView(R.id.a_location_settings_fl_root)
    FrameLayout flRoot;
    @BindView(R.id.a_location_settings_list_rl_add)
    RelativeLayout mRlAdd;
    @BindView(R.id.a_location_settings_wv)
    WebView wvMain;
    @BindView(R.id.a_location_settings_pb_webview) ProgressBar pbWebView;
    @BindView(R.id.a_location_settings_rl_toolbar) RelativeLayout rlActionBar;
    @BindView(R.id.a_location_settings_rl_back) RelativeLayout rlBack;

    @BindView(R.id.a_location_settings_ll_error) LinearLayout llError;
    @BindView(R.id.a_location_settings_b_retry) Button bRetry;

    @BindView(R.id.a_location_settings_tv_title) TextView tvTitle;
    @BindView(R.id.a_location_settings_bv_no_internet_connection) NoInternetConnectionView bvNoInternetConnection;

    /**
     * The generated Icepick injector saves and restores these fields, and onCreate also sets them
     * from the intent extras.
     */
    @State String mLocationImei;
    @State String mPin;

    private AlphaAnimation fadeAnimation;

    private ValueCallback<Uri> fileChooserCallback;

    /**
     * onCreate calls this before loadPage, so the clients, JavaScript settings and the Android
     * bridge are in place before the first URL loads.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initializeViews() {

        log("initializeViews()");

        // Clients
        wvMain.setWebViewClient(new LocationSettingsWebViewClient(this));
        wvMain.setWebChromeClient(new LocationSettingsWebChromeClient(this));

        // Settings
        wvMain.getSettings().setDomStorageEnabled(true);
        wvMain.getSettings().setJavaScriptEnabled(true);

        wvMain.getSettings().setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
        // and goes to the network only on a cache miss.
        wvMain.getSettings().setCacheMode(wvMain.getSettings().LOAD_CACHE_ELSE_NETWORK);
        wvMain.getSettings().setJavaScriptEnabled(true);
        wvMain.getSettings().setLoadWithOverviewMode(true);
        wvMain.getSettings().setAllowFileAccess( true );

        // Remote debugging of page content is enabled only in debug builds on KitKat or newer,
        // where this static method exists.
        if (BuildConfig.DEBUG && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Page scripts reach the bridge through the global object named Android.
        wvMain.addJavascriptInterface(new LocationSettingsJavaScriptInterface(this), "Android");

        // Fade-in from transparent to opaque over 350 ms, played by showWebView() when the
        // WebView is shown.
        fadeAnimation = new AlphaAnimation(0,1);
        fadeAnimation.setDuration(350);
    }

    private void showNoInternetView() {
        // Blurs the root layout behind the no-connection overlay with radius 7.5 and clears each
        // frame with the window background.
        bvNoInternetConnection
                .setupWith(flRoot)
                .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        bvNoInternetConnection.setVisibility(View.VISIBLE);
        // Retry hides the overlay and calls onBackPressed again. That shows the overlay again if
        // the device is still offline, or carries out the back navigation that was interrupted.
        bvNoInternetConnection.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidateLayoutAfterBlur();
                bvNoInternetConnection.setVisibility(View.GONE);
                onBackPressed();
            }
        });
    }

    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");
        flRoot.invalidate();
    }

    /**
     * Clears existing cookies, then sets four cookies scoped to the configured WebView host:
     * token, refreshToken, language and pin. loadPage runs this before every load, so the page
     * always receives the current values. A null token or PIN is written as the text null, because
     * of string concatenation.
     */
    private void setCookies() {
        log("setCookies()");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Utils.clearCookies(getApplicationContext());

        String sessionTokenCookie = "token=" + AppUser.getInstance(getApplicationContext()).getSessionToken() + "; Domain=" + Configuration.WebView.getHost();
        cookieManager.setCookie(Configuration.WebView.getHost(), sessionTokenCookie);
        log("setCookies() cookie set: token");

        String refreshTokenCookie = "refreshToken=" + AppUser.getInstance(getApplicationContext()).getRefreshToken() + "; Domain=" + Configuration.WebView.getHost();
        cookieManager.setCookie(Configuration.WebView.getHost(), refreshTokenCookie);
        log("setCookies() cookie set: refreshToken");

        String userLanguageCookie = "language=" + getUserLanguageCode() + "; Domain=" + Configuration.WebView.getHost();
        cookieManager.setCookie(Configuration.WebView.getHost(), userLanguageCookie);
        log("setCookies() cookie set: " + userLanguageCookie);

        String pinCookie = "pin=" + mPin + "; Domain=" + Configuration.WebView.getHost();
        cookieManager.setCookie(Configuration.WebView.getHost(), pinCookie);
        log("setCookies() cookie set: pin");
    }

    /*
     * LocationSettingsContract.View
     * */

    @Override
    public void updateProgress(int progress) {
        log("updateProgress() progress=" + progress);
        pbWebView.setProgress(progress);
    }

    @Override
    public void hideWebView() {
        log("hideWebView()");
        // INVISIBLE rather than GONE keeps the WebView's space in the layout while the page loads
        // behind the progress bar.
        wvMain.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showWebView() {
        log("showWebView()");
        wvMain.setVisibility(View.VISIBLE);
        wvMain.startAnimation(fadeAnimation);
    }

    /**
     * Resets the screen to its loading state, refreshes the cookies, and loads the base image URL
     * with mLocationImei appended; for example, IMEI 123456 gives the base URL followed by 123456.
     * onCreate and the retry button both call this.
     */
    public void loadPage() {
        log("loadUrl()");
        hideErrorView();
        showLoadingIndicator();
        hideWebView();
        setCookies();
        wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + mLocationImei);
    }

    @Override
    public void openFileChooser() {
        // Asks a system chooser for any openable image. The picked URI comes back in
        // onActivityResult under REQUEST_UPLOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_UPLOAD_IMAGE);
        } catch (ActivityNotFoundException ex) {
            log(ex.getMessage());
        }
    }

    @Override
    public void showLoadingIndicator() {
        log("showProgress()");
        // Progress goes back to 0 so that a new load does not start from the previous page's
        // value.
        pbWebView.setProgress(0);
        pbWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        log("hideProgress()");
        pbWebView.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorView() {
        log("hideError()");
        llError.setVisibility(View.GONE);
    }

    @Override
    public void setActionBarTitle(final String title) {
        log("onChangeActionBarTitle() title=" + title);
        // Posted with runOnUiThread so it also works when called from a non-UI thread; on the UI
        // thread the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(title);
            }
        });
    }

    @Override
    public void onDisableActionBar() {
        log("onDisableActionBar()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlBack.setEnabled(false);
            }
        });
    }

    @Override
    public void enableActionBar() {
        log("onEnableActionBar()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlBack.setEnabled(true);
            }
        });
    }

    @Override
    public void showActionBar() {
        log("onShowActionBar()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlActionBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideActionBar() {
        log("onHideActionBar()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlActionBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The result returns under REQUEST_ADD_CAMERA, and an OK result makes the page refresh its
     * camera list.
     */
    @Override
    public void openAddCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(LocationSettingsActivity.this, AddCameraActivity.class);
                i.putExtra("arg_imei", mLocationImei);
                startActivityForResult(i, REQUEST_ADD_CAMERA);
                LocationSettingsActivity.this.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
            }
        });
    }

    @Override
    public void showAddButton() {
        log("showAddButton()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRlAdd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hands the camera ID, IMEI and PIN to the edit screen. An OK result returns under
     * REQUEST_EDIT_CAMERA and triggers refreshCameras in the page.
     */
    @Override
    public void showCameraSettings(final String cameraId) {
        log("showCameraSettings()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(LocationSettingsActivity.this, EditCameraActivity.class);
                i.putExtra("extra_camera_id", cameraId);
                i.putExtra("extra_location_imei", mLocationImei);
                i.putExtra("extra_location_pin", mPin);
                startActivityForResult(i, REQUEST_EDIT_CAMERA);
                LocationSettingsActivity.this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
            }
        });
    }

    @Override
    public void hideAddButton() {
        log("hideAddButton()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRlAdd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only records RESULT_OK for the caller and leaves the screen open. notifyLocationDeleted and
     * returnToLocationsList also finish the activity.
     */
    @Override
    public void notifyLocationChanged() {
        log("onLocationChanged()");
        setResult(RESULT_OK);
    }

    /**
     * Closes with RESULT_OK and the slide-back animation that every exit of this screen uses.
     */
    @Override
    public void notifyLocationDeleted() {
        log("onLocationDeleted()");
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void returnToLocationsList() {
        log("onReturnToLocationsList()");
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    /*
     * Override methods
     * */

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Each branch acts only on RESULT_OK, so a cancelled child screen leaves the page as it
        // is.
        switch (requestCode) {
            case REQUEST_EDIT_CAMERA:
                if (resultCode == RESULT_OK) {
                    wvMain.loadUrl("javascript:refreshCameras()");
                }
                break;
            case REQUEST_UPLOAD_IMAGE:
                if (resultCode == RESULT_OK) {
                    final Uri image = data.getData();
                    // The image is decoded and compressed on an AsyncTask background thread,
                    // because the Glide target's get() blocks until the bitmap is ready.
                    AsyncTask.execute(() -> {
                        // Starts empty so that a failed load still calls onFileSelected, with an
                        // empty Base64 string.
                        byte[] byteArray = {};
                        try {
                            // fitCenter scales the image to fit within 1000 by 1000 pixels while
                            // keeping its aspect ratio; a 4000 by 3000 photo becomes 1000 by 750.
                            // The result is then stored as JPEG at quality 70.
                            FutureTarget<Bitmap> target = Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(image)
                                    .fitCenter()
                                    .submit(1000, 1000);
                            Bitmap bitmap = target.get();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                            byteArray = stream.toByteArray();
                            // Releases Glide's hold on the bitmap once its bytes have been copied
                            // into the array.
                            Glide.with(getApplicationContext()).clear(target);
                        } catch (Exception e) {
                            ExceptionsPrinter.getInstance().logException(e);
                        }

                        // NO_WRAP keeps the Base64 on one line, so it fits inside the
                        // single-quoted JavaScript string. The Base64 alphabet contains no quote
                        // character.
                        String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                        // WebView calls must be made on the UI thread, so the encoded image is
                        // posted back there.
                        runOnUiThread(() -> {
                            wvMain.loadUrl("javascript:onFileSelected('" + encoded + "')");
                        });
                    });
                }
                break;
            case REQUEST_FILE_CHOOSER_CAMERAS:
                if (resultCode == RESULT_OK) {
                    Uri result = null;
                    if (data != null) {
                        result = data.getData();
                    }
                    fileChooserCallback.onReceiveValue(result);
                }
                break;
            case REQUEST_ADD_CAMERA:
                if (resultCode == RESULT_OK) {
                    // Same page refresh as after editing a camera.
                    wvMain.loadUrl("javascript:refreshCameras()");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed(), url=" + wvMain.getUrl());

        // While offline, back shows the no-connection overlay instead of navigating. The overlay's
        // retry button calls this method again.
        if (!Utils.isNetworkAvailable(this)) {
            showNoInternetView();
            return;
        }

        // Set when the screen should close and return RESULT_OK to its caller.
        boolean goToLocations = false;
        String currentUrl = wvMain.getUrl();
        // With no URL or no WebView history, the screen closes. Otherwise the lowercased URL is
        // tested against the known page paths in order, and the first match wins.
        if (currentUrl != null && wvMain.canGoBack()) {
            currentUrl = currentUrl.toLowerCase(Locale.getDefault());

            // A URL that is the location path plus exactly one more non-empty segment is this
            // screen's top page, so back closes the screen. For example, LOCATION_URL/abc matches
            // and LOCATION_URL/abc/x does not.
            if (currentUrl.contains(Configuration.WebView.LOCATION_URL + "/")
                    && currentUrl.replace(Configuration.WebView.LOCATION_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.LOCATION_URL + "/", "").contains("/")) {
                goToLocations = true;
            } else if (currentUrl.contains(Configuration.WebView.MIGRATE_DEVICE_URL + "/")
                    && currentUrl.replace(Configuration.WebView.MIGRATE_DEVICE_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.MIGRATE_DEVICE_URL + "/", "").contains("/")) {
                // The URL with the migrate prefix removed is appended to the location image base
                // URL. The temperature, outputs, areas and add-image branches below do the same
                // with their own prefixes.
                String location = currentUrl.replace(Configuration.WebView.MIGRATE_DEVICE_URL + "/", "");
                wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + location);
            } else if (currentUrl.contains(Configuration.WebView.TEMPERATURE_URL + "/")
                    && currentUrl.replace(Configuration.WebView.TEMPERATURE_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.TEMPERATURE_URL + "/", "").contains("/")) {
                String location = currentUrl.replace(Configuration.WebView.TEMPERATURE_URL + "/", "");
                wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + location);
            } else if (currentUrl.contains(Configuration.WebView.OUTPUTS_URL + "/")
                    && currentUrl.replace(Configuration.WebView.OUTPUTS_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.OUTPUTS_URL + "/", "").contains("/")) {
                String location = currentUrl.replace(Configuration.WebView.OUTPUTS_URL + "/", "");
                wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + location);
            } else if (currentUrl.contains(Configuration.WebView.AREAS_URL + "/")
                    && currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "").contains("/")) {
                String location = currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "");
                wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + location);
            } else if (currentUrl.contains(Configuration.WebView.ADD_LOCATION_IMAGE_URL + "/")
                    && currentUrl.replace(Configuration.WebView.ADD_LOCATION_IMAGE_URL + "/", "").length() > 0
                    && !currentUrl.replace(Configuration.WebView.ADD_LOCATION_IMAGE_URL + "/", "").contains("/")) {
                String location = currentUrl.replace(Configuration.WebView.ADD_LOCATION_IMAGE_URL + "/", "");
                wvMain.loadUrl(Configuration.WebView.LOCATION_IMAGE_BASE_URL + location);
            } else if (currentUrl.contains(Configuration.WebView.AREAS_URL + "/") // Deeper page below an area: return to that area
                    && currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "").length() > 0
                    && currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "").contains("/")) {
                // Only the first segment is kept, so a remainder of 12/34 gives 12. If the split
                // yields no element, the catch keeps the whole remainder.
                String location = currentUrl.replace(Configuration.WebView.AREAS_URL + "/", "");
                try {
                    location = location.split("/")[0];
                } catch (Exception ignored) {
                }
                wvMain.loadUrl(Configuration.WebView.AREAS_URL + "/" + location);
            } else if (currentUrl.contains(Configuration.WebView.AREA_URL + "/")
                    && currentUrl.replace(Configuration.WebView.AREA_URL + "/", "").length() > 0
                    && currentUrl.replace(Configuration.WebView.AREA_URL + "/", "").contains("/")) {
                // For deeper pages under a single area, or under an output in the next branch, the
                // page's own JavaScript handles the return to its list.
                wvMain.loadUrl("javascript:returnToAreas()");
            } else if (currentUrl.contains(Configuration.WebView.OUTPUT_URL + "/")
                    && currentUrl.replace(Configuration.WebView.OUTPUT_URL + "/", "").length() > 0
                    && currentUrl.replace(Configuration.WebView.OUTPUT_URL + "/", "").contains("/")) {
                wvMain.loadUrl("javascript:returnToOutputs()");
            } else {
                // Any other page steps back one entry in WebView history.
                wvMain.goBack();
            }
        } else {
            goToLocations = true;
        }

        if (goToLocations) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        log("onCreate()");
        // Super
        super.onCreate(savedInstanceState);

        // Layout
        setContentView(R.layout.activity_location_settings);

        // Arguments: read from the intent extras on a fresh start and after recreation alike (the
        // saved state holds only the Icepick fields).
        Bundle arguments = getIntent() != null ? getIntent().getExtras() : null;
        // restoreArguments fails unless the extras hold a non-empty extra_location_imei. In that
        // case the screen shows a general error and closes before any view setup or page load.
        if (!restoreArguments(arguments)) {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
            return;
        }

        // Presenters
        new LocationSettingsPresenter((( EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));

        // Views
        initializeViews();

        // Data
        loadPage();
    }

    /*
     * Click Handlers
     * */

    @OnClick(R.id.a_location_settings_rl_back)
    public void onClickBack() {
        log("onClickBack()");
        onBackPressed();
    }

    @OnClick(R.id.a_location_settings_b_retry)
    public void onClickRetry() {
        log("onClickRetry()");
        loadPage();
    }

    @OnClick(R.id.a_location_settings_list_rl_add)
    public void onClickAdd() {
        log("onClickAdd()");
        openAddCamera();
    }

    /*
     * Arguments
     * */

    private boolean restoreArguments(Bundle savedInstanceState) {
        // Returns true only when extra_location_imei is present and non-empty. A null bundle or a
        // missing key gives false.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_location_pin")) {
            mLocationImei = mPin = savedInstanceState.getString("extra_location_pin", null);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_location_imei")) {
            mLocationImei = savedInstanceState.getString("extra_location_imei", null);
            return mLocationImei != null && mLocationImei.length() > 0;
        }
        return false;
    }

    /*
     * Helpers
     * */

    @Override
    protected String getLogTag() {
        return "LSActivity";
    }

    @Override
    public void onOk() { }

    @Override
    public void onCancelRequest(int requestCode) { }

    @Override
    public void onRetry(int requestCode) { }
}
