/*
 * Shows the user's locations as a loading, empty or list screen and sends a tap to the home
 * screen, the settings screen, a PIN overlay or a sync-progress overlay. The presenter loads data
 * and reports back through showLoading, showNoLocations, showLocations, showErrorDialog and
 * onLocationProgress. The boolean @State flags record which load is in flight: showNoLocations and
 * showLocations clear them through checkGetLocationsProgress, and showErrorDialog clears them
 * directly, so onResume can resend only a load that never finished. A Handler loop animates three
 * circles while sync progress is shown; startLocationProgressTask starts it, and onPause and
 * hideLocationProgress stop it.
 */
package com.ixtero.eldes.locations;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.dialogs.supportmessages.SupportMessagesDialog;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.enterpin.IEnterPin;
import com.ixtero.eldes.enterpin.rememberpincode.IRememberPinCodeDialog;
import com.ixtero.eldes.enterpin.rememberpincode.RememberPinCodeDialog;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.add.AddLocationActivity;
import com.ixtero.eldes.locations.settings.LocationSettingsActivity;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.websocket.ProgressMessage;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.util.List;
import java.util.Locale;

/**
 * Takes presenter callbacks through LocationsContract$View, swipe-to-refresh through
 * OnRefreshListener, row taps through ILocationsAdapter, PIN overlay results through IEnterPin and
 * the remember-PIN dialog's continue button through IRememberPinCodeDialog.
 */
public class LocationsActivity
        extends EldesActivity
        implements LocationsContract$View, SwipeRefreshLayout.OnRefreshListener, ILocationsAdapter, IEnterPin, IRememberPinCodeDialog {
    
    @Override
    protected String getLogTag() {
        return "LocationsActivity";
    }

    /**
     * Becomes true at the first list or empty result in checkGetLocationsProgress; onResume and
     * onRetry use it to choose the initial load, loadLocations(true, ...), or a refresh,
     * loadLocations(false, ...).
     */
    @State boolean mGetLocationsInitialDone = false;
    /**
     * True from the start of the initial load until its result or an error dialog clears it.
     */
    @State boolean mGetLocationsInProgressInitial = false;
    /**
     * True while a refresh is in flight; set by onRefresh, hideLocationProgress and other reload
     * paths, and cleared the same way as the initial flag.
     */
    @State boolean mGetLocationsInProgress = false;
    /**
     * True while the sync-progress overlay should track progressLocation; onResume restarts the
     * presenter stream and the animation when it is set.
     */
    @State boolean mGetLocationProgressInProgress = false;
    /**
     * IMEI of a location just added, taken from the add screen's result; showLocations uses it
     * once that location appears in a list, then sets it back to null.
     */
    @State String mPendingShowLocationProgressImei;
    /**
     * Holds the location while the migration error dialog is up, so onOk can go on
     * to settings or PIN entry. It is not saved across recreation.
     */
    private Location pendingLocation;

    @BindView (R.id.a_locations_fl_root) FrameLayout flRoot;
    @BindView (R.id.a_locations_loading_rl_root) RelativeLayout rlLoading;
    @BindView (R.id.a_locations_list_rl_root) RelativeLayout rlLocationsList;
    @BindView (R.id.a_locations_nl_rl_root) RelativeLayout rlNoLocations;
    @BindView (R.id.a_locations_nl_rl_circle) RelativeLayout rlNoLocationsCircle;
    @BindView (R.id.v_location_progress_ll_container) LinearLayout llLocationProgress;
    @BindView (R.id.a_locations_nl_ll) LinearLayout llNoLocations;
    @BindView (R.id.a_locations_nl_sv) ScrollView svNoLocations;
    @BindView (R.id.a_locations_list_rl_add) RelativeLayout rlAdd;
    @BindView (R.id.a_locations_list_srl) SwipeRefreshLayout srlLocations;
    @BindView (R.id.a_locations_list_rv) RecyclerView rvLocations;
    @BindView (R.id.a_locations_nl_b_add_location) Button bAddLocation;
    @BindView (R.id.a_locations_iv_add_location) ImageView ivAddLocation;
    @BindView (R.id.a_locations_iv_back) ImageView ivBack;
    @BindView (R.id.a_locations_bv_enter_pin) EnterPinView bvEnterPin;
    @BindView (R.id.a_locations_bv_location_progress) BlurView bvLocationProgress;
    @BindView (R.id.a_locations_bv_congratulations) BlurView bvCongratulations;
    @BindView (R.id.a_locations_bv_no_internet_connection) NoInternetConnectionView bvNoInternetConnection;
    @BindView (R.id.v_location_progress_tv_percents) TextView tvLocationProgress;
    @BindView (R.id.tv_location_progress_title) TextView tvProgressTitle;
    @BindView (R.id.a_locations_nl_tv_info) TextView tvNoLocationsInfo;
    @BindView (R.id.a_locations_nl_tv) TextView tvNoLocations;
    @BindView (R.id.v_c_tv_message) TextView tvCongratulationsMessage;

    /**
     * Created again on each createLocationProgressCircles call and null until the first one; the
     * animation code reads these only after that call.
     */
    ImageView progressCircle1;
    ImageView progressCircle2;
    ImageView progressCircle3;

    /**
     * The location whose sync progress the overlay shows. It is stored as JSON under
     * "extra_location_progress" and read back in restoreState, because onResume gives it to the
     * presenter when mGetLocationProgressInProgress is restored as true.
     */
    private Location progressLocation;
    /**
     * The location the PIN overlay was opened for; showEnterPin sets it and hideEnterPin clears
     * it, and it is kept across recreation as JSON under "extra_location_pin".
     */
    private Location pinLocation;
    private LocationsAdapter adapter;
    private LocationsContract$Presenter presenter;
    /**
     * Circle index for the animation loop, kept in the range 1 to 3 by the runnable. The start
     * value 4 is one past the top, so the first decrement lands on circle 3.
     */
    private int locationProgressAnimWhich = 4;
    private Handler handler;
    /**
     * Turns progressLocation and pinLocation into JSON strings for the Bundle and back.
     */
    private Gson gson = new GsonBuilder().create();
    /**
     * Set in onCreate when the launching intent carries the home-screen extra; onBackPressed then
     * only finishes instead of opening MenuActivity.
     */
    @State boolean mCameFromHomeScreen = false;
    @State boolean mFirstLoad = true;

    /**
     * Tell which circle is enlarged now, so a scale animation starts only when that state changes
     * and is not restarted on every tick.
     */
    private boolean circle1Scaled = false;
    private boolean circle2Scaled = false;
    private boolean circle3Scaled = false;

    // Cycles the enlarged progress circle (3 -> 2 -> 1 -> 3 ...) every 275 ms.
    private Runnable locationProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Counts 4, 3, 2, 1, then wraps from 0 back to 3, so the circles light up bottom
                // to top and repeat.
                locationProgressAnimWhich--;
                if (locationProgressAnimWhich <= 0) {
                    locationProgressAnimWhich = 3;
                }
                // If the circle views are not usable, the exception is logged and the circles are
                // rebuilt, which also sets the counter back to 4.
                try {
                    invalidateLocationProgress();
                } catch (Exception e) {
                    ExceptionsPrinter.getInstance().logException(e);
                    createLocationProgressCircles();
                }
            } finally {
                // Because it sits in finally, the next run is always posted, even after an error;
                // only handler.removeCallbacks in stopLocationProgressTask ends the loop.
                handler.postDelayed(locationProgressRunnable, 275);
            }
        }
    };

    /**
     * The order matters: handler must exist before onResume can start the animation loop, and
     * setUpViews calls presenter.isMasterUser, so it has to run after the presenter is built and
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations);

        restoreState(savedInstanceState);

        initializeViews();

        setupBlurView();

        // Only the presence of the extra counts; its value is never read.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_came_from_home_screen")) {
            mCameFromHomeScreen = true;
        }

        // Built on the thread running onCreate, so the animation runnable posts back to the UI
        // thread.
        handler = new Handler();
        presenter = new LocationsPresenter(
                ((EldesApp) getApplication()).getNetworkManager(true),
                AppUser.getInstance(getApplicationContext()),
                LocationsPhotoData.getInstance(getApplicationContext())
        );
        presenter.attachView(this);

        setUpViews();
    }

    /**
     * Wires swipe-to-refresh to onRefresh, gives the list a vertical layout with row dividers, and
     * gives the PIN overlay the network manager and user it needs.
     */
    private void initializeViews() {
        log("initializeViews()");
        srlLocations.setOnRefreshListener(this);
        srlLocations.setColorSchemeColors(ContextCompat.getColor(this, R.color.swipe_refresh));

        rvLocations.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLocations.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_row), true, true));

        bvEnterPin.init(this, ((EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));
    }

    /**
     * Reads back only the two JSON-encoded locations. A missing key leaves the field null, and a
     * null Bundle on first launch leaves both null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("extra_location_progress")) {
                progressLocation = gson.fromJson(savedInstanceState.getString("extra_location_progress"), Location.class);
            }
            if (savedInstanceState.containsKey("extra_location_pin")) {
                pinLocation = gson.fromJson(savedInstanceState.getString("extra_location_pin"), Location.class);
            }
        }
    }

    /**
     * Only master users see the add button. INVISIBLE rather than GONE keeps its space in the
     * layout.
     */
    private void setUpViews() {
        log("setUpViews()");
        if (presenter.isMasterUser()) {
            rlAdd.setVisibility(View.VISIBLE);
        } else {
            rlAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All four overlays blur the same root layout with radius 7.5, using the window background as
     * the frame-clear drawable, so each overlay shows a blurred copy of the screen behind it.
     */
    private void setupBlurView() {
        log("setupBlurView()");
        View decorView = getWindow().getDecorView();

        Drawable windowBackground = decorView.getBackground();
        bvLocationProgress.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);
        // Formats with the default locale, so 0.0 becomes "0.00" or "0,00" followed by a space and
        // the percent string.
        String percentage = String.format(Locale.getDefault(), "%.2f", 0.0) + " " + getString(R.string.percent);
        tvLocationProgress.setText(percentage);

        bvEnterPin.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        bvCongratulations.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        bvNoInternetConnection.setupWith(flRoot)
                .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        tvCongratulationsMessage.setText(getString(R.string.text_congratulations_synchronization_finished));
    }

    /**
     * The switch only logs which button was pressed; the navigation below depends on the view id
     * and the API level.
     */
    @SuppressWarnings("Convert2Lambda")
    @OnClick({R.id.a_locations_list_rl_add, R.id.a_locations_nl_b_add_location})
    void onClickAddLocation(View v) {
        log("onClickAddLocations()");
        switch (v.getId()) {
            case R.id.a_locations_list_rl_add:
                log("onClickAddLocations() locations list");
                break;

            case R.id.a_locations_nl_b_add_location:
                log("onClickAddLocations() no locations");
                break;
        }

        // On Lollipop and later, the empty-screen button opens the add screen with a
        // shared-element transition from the circle and passes a reveal center. Every other case
        // uses a plain slide. Either way, request code 1003 brings the result back to
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && v.getId() == R.id.a_locations_nl_b_add_location) {
            // Scrolls to the top first, so the circle's on-screen position matches the coordinates
            // computed below.
            svNoLocations.scrollTo(0, 0);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, rlNoLocationsCircle, "transition");

            // Horizontal center of the circle. For example, x = 100 and width = 200 give 100 + 100
            // = 200; the width is halved with integer division before it is added.
            int revealX = (int) (rlNoLocationsCircle.getX() + rlNoLocationsCircle.getWidth() / 2);
            // Vertical center, taken from the container's top. For example, top = 300 and circle
            // height = 200 give 400.
            int revealY = llNoLocations.getTop() + rlNoLocationsCircle.getHeight() / 2;

            Intent intent = new Intent(this, AddLocationActivity.class);
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);
            ActivityCompat.startActivityForResult(this, intent, 1003, options.toBundle());

            // Passing zeros turns off the default window animation so that only the shared-element
            // transition runs.
            overridePendingTransition(0, 0);
        } else {
            startActivityForResult(new Intent(this, AddLocationActivity.class), 1003);
            overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
        }
    }

    /**
     * Handles two request codes: 1003 for the add screen and 1004 for the settings screen. Nothing
     * happens for other codes or for a result other than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                log("onActivityResult() requestCode=ACTIVITY_REQUEST_ADD_LOCATION; resultCode=" + resultCode);
                if (resultCode == RESULT_OK) {
                    // Keeps the new location's IMEI so that showLocations can open its sync
                    // progress once the reloaded list contains it; without the extra, any earlier
                    // pending IMEI is dropped.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("extra_location_imei")) {
                        mPendingShowLocationProgressImei = data.getExtras().getString("extra_location_imei");
                    } else {
                        mPendingShowLocationProgressImei = null;
                    }
                    // From the empty screen there is no visible list to pull, so it loads with the
                    // same arguments as the initial load and without the swipe spinner; otherwise
                    // it uses the normal refresh path.
                    if (rlNoLocations.getVisibility() == View.VISIBLE) {
                        mGetLocationsInProgress = true;
                        presenter.loadLocations(true, false);
                    } else {
                        onRefresh();
                    }
                }
                break;

            case 1004:
                log("onActivityResult() requestCode=ACTIVITY_REQUEST_SETTINGS; resultCode=" + resultCode);
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Shows the swipe spinner and marks a refresh in flight; the spinner is hidden again by
     * stopRefreshing in showLoading, showNoLocations, showLocations or showErrorDialog.
     */
    @Override
    public void onRefresh() {
        log("onRefresh()");
        srlLocations.setRefreshing(true);
        mGetLocationsInProgress = true;
        presenter.loadLocations(false, false);
    }

    /**
     * Does nothing while an error dialog is shown. Otherwise it closes the innermost overlay
     * first: sync progress, which also reloads the list, then the PIN overlay. Only when neither
     * is visible does it leave the screen. The congratulations and no-internet overlays do not
     * catch back presses here.
     */
    @Override
    public void onBackPressed() {
        log("onBackPressed()");
        if (!isErrorDialogShown()) {
            if (bvLocationProgress.getVisibility() == View.VISIBLE) {
                hideLocationProgress(true);
            } else if (bvEnterPin.getVisibility() == View.VISIBLE) {
                hideEnterPin();
            } else {
                // Reached from the home screen: finishing is enough. Otherwise MenuActivity is
                // started before finishing, so the user does not end up with no screen.
                if (mCameFromHomeScreen) {
                    finish();
                    overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
                } else {
                    startActivity(new Intent(this, MenuActivity.class));
                    finish();
                    overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
                }
            }
        }
    }

    /**
     * All three back buttons, in the loading, empty and list screens, only log and then share the
     * back-press logic.
     */
    @OnClick ({R.id.a_locations_loading_rl_back, R.id.a_locations_nl_rl_back, R.id.a_locations_list_rl_back})
    void onClickBack(View v) {
        switch (v.getId()) {
            case R.id.a_locations_nl_rl_back:
                log("onClickBack() no locations");
                break;

            case R.id.a_locations_loading_rl_back:
                log("onClickBack() loading");
                break;

            case R.id.a_locations_list_rl_back:
                log("onClickBack() locations list");
                break;
        }

        onBackPressed();
    }

    /**
     * Only messages for the location shown in the overlay are used. A message for another IMEI, or
     * one with a null progress, is ignored. A null message or null IMEI closes the overlay and
     * reloads the list.
     */
    @Override
    public void onLocationProgress(ProgressMessage progressMessage) {
        log("onLocationProgress() progressMessage=" + (progressMessage != null ? progressMessage.toString() : "null"));
        if (progressMessage != null && progressMessage.getImei() != null) {
            if (progressLocation != null && progressLocation.getImei() != null && progressLocation.getImei().equals(progressMessage.getImei()) && progressMessage.getProgress() != null) {
                // For example, a progress of 42.5 shows "42.50" plus a space and the percent
                // string under an English locale.
                String percentage = String.format(Locale.getDefault(), "%.2f", progressMessage.getProgress()) + " " + getString(R.string.percent);
                tvLocationProgress.setText(percentage);
                tvLocationProgress.setVisibility(View.VISIBLE);

                // Exactly 100 means the sync has finished: the overlay closes, a reload starts,
                // and the congratulations overlay appears.
                if(progressMessage.getProgress() == 100.0){
                    hideLocationProgress(true);
                    showCongratulationsOnSynchronizationFinished();
                }

                // A progress of -1 marks a failed sync: the overlay closes and an error dialog
                // opens with request code 3021; its retry goes through onRetry and reloads the
                // list.
                if(progressMessage.getProgress() == -1.0){
                    hideLocationProgress(true);
                    showErrorDialog(Integer.valueOf(1), null, getString(R.string.error_sync_fail), 3021);
                }
            }
        } else {
            hideLocationProgress(true);
        }
    }

    /**
     * Uses a dark status bar, by clearing the light-bar flag on Android M and later, and makes the
     * loading panel the only visible panel. Unlike the result callbacks, it leaves the load flags
     * as they are.
     */
    @Override
    public void showLoading() {
        log("showLoading()");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flRoot.setSystemUiVisibility(flRoot.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.menu_status_bar));
        }

        rlLocationsList.setVisibility(View.GONE);
        rlNoLocations.setVisibility(View.GONE);
        rlLoading.setVisibility(View.VISIBLE);

        stopRefreshing();
    }

    /**
     * Clears the load flags first, because this is a finished load result, then switches to the
     * empty panel. The texts and the add button depend on whether the user is a master user.
     */
    @Override
    public void showNoLocations() {
        log("showNoLocations()");

        checkGetLocationsProgress();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flRoot.setSystemUiVisibility(flRoot.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.menu_status_bar));
        }

        rlLoading.setVisibility(View.GONE);
        rlLocationsList.setVisibility(View.GONE);

        if (presenter.isMasterUser()) {
            tvNoLocations.setText(getString(R.string.a_locations_no_locations_added));
            tvNoLocationsInfo.setText(getString(R.string.a_locations_no_locations_added_info_master));
            bAddLocation.setVisibility(View.VISIBLE);
        } else {
            tvNoLocations.setText(getString(R.string.a_locations_no_locations_added));
            tvNoLocationsInfo.setText(getString(R.string.a_locations_no_locations_added_info_account_user));
            bAddLocation.setVisibility(View.GONE);
        }
        rlNoLocations.setVisibility(View.VISIBLE);

        stopRefreshing();
    }

    /**
     * Any dialog already under the same tag is dismissed before a new one is shown, so repeated
     * calls do not stack dialogs.
     */
    @Override
    public void showSupportMessagesDialog() {
        log("showSupportMessagesDialog()");
        SupportMessagesDialog supportMessagesDialog = (SupportMessagesDialog) getSupportFragmentManager().findFragmentByTag("SupportMessagesDialog");
        if (supportMessagesDialog != null) {
            supportMessagesDialog.dismissAllowingStateLoss();
        }
        supportMessagesDialog = new SupportMessagesDialog();
        supportMessagesDialog.show(getSupportFragmentManager(), "SupportMessagesDialog");
    }

    /**
     * Shows the blurred overlay with the sync title; the percent text keeps its last value until
     * onLocationProgress updates it.
     */
    @Override
    public void showLocationProgress(){
        log("showLocationProgress()");
        flRoot.requestFocus();
        tvLocationProgress.setVisibility(View.VISIBLE);
        tvProgressTitle.setText(getString(R.string.text_sync));
        bvLocationProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Treats a progress-stream error like a cancel: the overlay closes and the list reloads.
     */
    @Override
    public void onLocationProgressError(){
        log("onLocationProgressError()");
        hideLocationProgress(true);
    }

    /**
     * Clears the load flags and switches to a light status bar with a white background and the
     * list panel, before it looks for a pending IMEI.
     */
    @Override
    public void showLocations(List<Location> locationList) {
        log("showLocationsList()");

        checkGetLocationsProgress();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flRoot.setSystemUiVisibility(flRoot.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        // A new adapter is built for each result. The master-user flag is passed so the rows can
        // show or hide their master-only controls.
        adapter = new LocationsAdapter(locationList, this, presenter.isMasterUser());
        rvLocations.setAdapter(adapter);

        rlLoading.setVisibility(View.GONE);
        rlNoLocations.setVisibility(View.GONE);
        rlLocationsList.setVisibility(View.VISIBLE);

        stopRefreshing();

        // Runs after the list is visible. The first location whose IMEI matches becomes
        // progressLocation, and the pending IMEI is cleared once a match is found so this happens
        // once per add.
        if (mPendingShowLocationProgressImei != null) {
            Location pendingProgressLocation = null;
            for (Location l : locationList) {
                if (l.getImei() != null && l.getImei().equals(mPendingShowLocationProgressImei)) {
                    pendingProgressLocation = l;
                    break;
                }
            }
            if (pendingProgressLocation != null) {
                progressLocation = pendingProgressLocation;
                mGetLocationProgressInProgress = true;
                presenter.startLocationProgress(progressLocation);
                startLocationProgressTask();
                mPendingShowLocationProgressImei = null;
            }
        }
    }

    /**
     * Network is checked before the location itself, so even a null location offline shows the
     * no-internet overlay; its retry calls this method again with code 3021 and the same location.
     */
    @Override
    public void onLocationsAdapterClickSettings(Location location) {
        log("onLocationsAdapterClickSettings() location=" + (location != null ? location.toString() : "null"));
        if (!Utils.isNetworkAvailable(this)) {
            showNoInternetConnection(location, 3021);
            return;
        }
        // Needs PIN state, sync state and IMEI all non-null; if any is missing, only a general
        // error toast is shown.
        if (location != null && location.getPinCodeProvided() != null && location.getSynchronisationFinished() != null && location.getImei() != null) {
            if (location.getSynchronisationFinished()) {
                // Boolean.TRUE.equals treats a null migration flag as not pending.
                if (!Boolean.TRUE.equals(location.getMigrationPending())) {
                    // Location progress finished.
                    if (location.getPinCodeProvided()) {
                        // PinCode provided, show Settings screen.
                        Intent intent = new Intent(this, LocationSettingsActivity.class);
                        intent.putExtra("extra_location_imei", location.getImei());
                        startActivityForResult(intent, 1004);
                        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    } else {
                        // PinCode isn't provided, ask for it.
                        showEnterPin(location, 2001);
                    }
                } else {
                    // Location progress finished, Location migration pending, let display a dialog with error.
                    showErrorDialog(Integer.valueOf(1), null, getString(R.string.error_location_being_migrated), 3021);
                    // Kept so that onOk can continue to settings or PIN entry once the user
                    // dismisses the migration dialog.
                    pendingLocation = location;
                }
            } else if (!location.getSynchronisationFinished()) {
                // Location progress in progress, let's show a progressBar.
                mGetLocationProgressInProgress = true;
                progressLocation = location;
                presenter.startLocationProgress(location);
                startLocationProgressTask();
            }
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request code says where the PIN was asked for: 2001 from the settings button opens
     * settings, and 2002 from a row tap opens the home screen. Both pass the entered PIN. Any
     * other code only closes the overlay.
     */
    @Override
    public void onEnterPinSuccess(Location location, int enterPinRequestCode, String pinCode) {
        log("onEnterPinSuccess()");

        hideEnterPin();

        switch (enterPinRequestCode) {
            case 2001:
                Intent intent = new Intent(this, LocationSettingsActivity.class);
                intent.putExtra("extra_location_imei", location.getImei());
                if (pinCode != null) {
                    intent.putExtra("extra_location_pin", pinCode);
                }
                startActivityForResult(intent, 1004);
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;

            case 2002:
                Intent homeScreenIntent = new Intent(this, HomeScreenActivity.class);
                // The IMEI extra is added only when it is non-empty, so an empty IMEI leaves the
                // home screen without one.
                if (location != null && location.getImei() != null && location.getImei().length() > 0) {
                    homeScreenIntent.putExtra("extra_location_imei", location.getImei());
                }
                if (pinCode != null) {
                    homeScreenIntent.putExtra("extra_location_pin", pinCode);
                }
                // RESULT_OK is set before finishing, so whichever screen started this one for a
                // result learns that a location was opened.
                setResult(RESULT_OK);
                startActivity(homeScreenIntent);
                finish();
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;
        }
    }

    @Override
    public void onEnterPinCancel() {
        log("onEnterPinCancel()");
        hideEnterPin();
    }

    /**
     * Dismisses any earlier remember-PIN dialog before showing a new one under the same tag.
     */
    @Override
    public void onEnterPinRememberPinCodeDeselected() {
        log("onEnterPinRememberPinCodeDeselected()");
        RememberPinCodeDialog rememberPinCodeDialog = (RememberPinCodeDialog) getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
        if (rememberPinCodeDialog != null) {
            rememberPinCodeDialog.dismissAllowingStateLoss();
        }
        rememberPinCodeDialog = new RememberPinCodeDialog();
        rememberPinCodeDialog.show(getSupportFragmentManager(), "RememberPinCodeDialog");
    }

    /**
     * Sends the user's confirmation back to the PIN overlay, which handles the deselected
     * remember-PIN option itself.
     */
    @Override
    public void onClickRememberPinCodeDialogContinue() {
        log("onClickRememberPinCodeDialogContinue()");
        bvEnterPin.onRememberPinCodeDeselected();
    }

    /**
     * The null checks run before the network check here, the reverse of the settings handler, so
     * an incomplete location shows the toast even when offline. A finished sync with a stored PIN
     * goes straight to the home screen without a PIN extra.
     */
    @Override
    public void onLocationsAdapterClick(Location location) {
        log("onLocationsAdapterClick() location=" + (location != null ? location.toString() : "null"));
        BuildConfig.IS_DEBUG_BUILD.booleanValue();
        if (location != null && location.getPinCodeProvided() != null && location.getSynchronisationFinished() != null) {
            if (!Utils.isNetworkAvailable(this)) {
                showNoInternetConnection(location, 3024);
                return;
            }
            if (location.getSynchronisationFinished()) {
                // Location progress finished.
                if (location.getPinCodeProvided()) {
                    // PinCode provided, show Home screen.
                    Intent intent = new Intent(this, HomeScreenActivity.class);
                    if (location.getImei() != null && location.getImei().length() > 0) {
                        intent.putExtra("extra_location_imei", location.getImei());
                    }
                    setResult(RESULT_OK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
                } else {
                    // PinCode isn't provided, ask for it.
                    showEnterPin(location, 2002);
                }
            } else {
                // Location progress in progress, let's show a progressBar.
                mGetLocationProgressInProgress = true;
                progressLocation = location;
                presenter.startLocationProgress(location);
                startLocationProgressTask();
            }
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses the PIN overlay and the presenter and stops the animation loop; onResume restarts the
     * loop only if mGetLocationProgressInProgress is still set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bvEnterPin.onPause();
        presenter.pause();
        stopLocationProgressTask();
    }

    /**
     * Redraws the root and the PIN overlay, then resends at most one load, picked by the first
     * matching flag in the if-else chain. Sync progress in flight comes first and restarts both
     * the progress stream and a refresh. Next comes a missing initial load, then an interrupted
     * initial load, then an interrupted refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

        flRoot.invalidate();
        bvEnterPin.invalidate();

        // presenter.checkSupportMessages runs once per activity lifetime, including across recreation, because
        // mFirstLoad is restored by Icepick.
        if (mFirstLoad) {
            mFirstLoad = false;
            presenter.checkSupportMessages();
        }

        if (mGetLocationProgressInProgress) {
            presenter.startLocationProgress(progressLocation);
            startLocationProgressTask();
            mGetLocationsInProgress = true;
            presenter.loadLocations(false, false);
        } else if(!mGetLocationsInitialDone) {
            mGetLocationsInProgressInitial = true;
            presenter.loadLocations(true, false);
        } else if (mGetLocationsInProgressInitial) {
            presenter.loadLocations(true, true);
        } else if (mGetLocationsInProgress) {
            mGetLocationsInProgress = true;
            presenter.loadLocations(false, true);
        }

        bvEnterPin.onResume();
    }

    /**
     * Detaches the view before super.onDestroy, so the presenter stops calling into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        log("onDestroy()");
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * The request code is not used: every retry reloads, as an initial load if none has finished
     * yet and as a refresh otherwise.
     */
    @Override
    public void onRetry(int errorDialogRequestCode) {
        if (!mGetLocationsInitialDone) {
            mGetLocationsInProgressInitial = true;
            presenter.loadLocations(true, false);
        } else {
            mGetLocationsInProgress = true;
            presenter.loadLocations(false, false);
        }
    }

    /**
     * Cancelling an error dialog is routed through the normal back-press logic.
     */
    @Override
    public void onCancelRequest(int errorDialogRequestCode) {
        onBackPressed();
    }

    // Continues to the location that was chosen before the migration error was shown.
    @Override
    public void onOk() {
        Location location = pendingLocation;
        if (location != null) {
            // Unboxing is allowed here because pendingLocation is only set after the settings
            // handler has found getPinCodeProvided non-null.
            if (location.getPinCodeProvided()) {
                Intent intent = new Intent(this, LocationSettingsActivity.class);
                intent.putExtra("extra_location_imei", pendingLocation.getImei());
                startActivityForResult(intent, 1004);
                overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
            } else {
                showEnterPin(pendingLocation, 2001);
            }
        }
        // Cleared in every case, so a later OK from another error dialog does not act on an old
        // location.
        pendingLocation = null;
    }

    /**
     * Writes the two locations as JSON before super.onSaveInstanceState; a null field writes no
     * key, and restoreState then leaves it null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (progressLocation != null) {
            outState.putString("extra_location_progress", gson.toJson(progressLocation, Location.class));
        }
        if (pinLocation != null) {
            outState.putString("extra_location_pin", gson.toJson(pinLocation, Location.class));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The request code is kept by the PIN overlay and comes back in onEnterPinSuccess, where it
     * picks settings (2001) or the home screen (2002).
     */
    public void showEnterPin(Location location, int requestCode) {
        log("showEnterPin() location=" + (location != null ? location.toString() : "null"));
        pinLocation = location;
        flRoot.requestFocus();
        bvEnterPin.setLocation(location);
        bvEnterPin.setRequestCode(requestCode);
        bvEnterPin.setVisibility(View.VISIBLE);
    }

    /**
     * Clears pinLocation, hides the overlay, redraws the root and the list rows, and sets the back
     * and add icons again.
     */
    public void hideEnterPin() {
        log("hideEnterPin()");

        pinLocation = null;

        bvEnterPin.setVisibility(View.GONE);
        flRoot.invalidate();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ivBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_back));
        ivAddLocation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_add));
    }

    /**
     * Each call installs a new retry listener holding this location and request code. On retry the
     * overlay hides, the blurred views are redrawn, and the matching click handler runs again,
     * which checks the network once more: 3021 for the settings button, 3024 for a row tap.
     */
    private void showNoInternetConnection(final Location location, final int requestCode) {
        log("onNoInternetConnection()");
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());

        bvNoInternetConnection.setVisibility(View.VISIBLE);
        bvNoInternetConnection.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bvNoInternetConnection.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                if (requestCode == 3021) {
                    onLocationsAdapterClickSettings(location);
                } else if (requestCode == 3024) {
                    onLocationsAdapterClick(location);
                }
            }
        });
    }

    /**
     * Clears both load flags so that onResume does not resend a load that ended in an error, and
     * stops the swipe spinner before the base class shows the dialog.
     */
    @Override
    public void showErrorDialog(Integer errorDrawableRes, String title, String description, int errorDialogRequestCode) {
        mGetLocationsInProgressInitial = false;
        mGetLocationsInProgress = false;
        stopRefreshing();
        super.showErrorDialog(errorDrawableRes, title, description, errorDialogRequestCode);
    }

    /**
     * Called by both result callbacks: it marks the initial load done and clears both load flags.
     * If the sync overlay is tracking a location the presenter now reports as synchronised, it
     * closes the overlay and shows the congratulations. The reload started by
     * hideLocationProgress(true) gives a second result, but by then mGetLocationProgressInProgress
     * is false, so the congratulations appear only once.
     */
    private void checkGetLocationsProgress() {
        log("checkGetLocationsProgress()");

        if (!mGetLocationsInitialDone){
            mGetLocationsInitialDone = true;
        }
        
        if (mGetLocationsInProgressInitial) {
            mGetLocationsInProgressInitial = false;
        }

        if (mGetLocationsInProgress) {
            mGetLocationsInProgress = false;
        }

        if (mGetLocationProgressInProgress && progressLocation != null) {
            if (presenter != null && presenter.isSynchronisationFinished(progressLocation)) {
                hideLocationProgress(true);

                showCongratulationsOnSynchronizationFinished();
            }
        }
    }

    /**
     * Checking first avoids needless calls when no refresh is showing.
     */
    private void stopRefreshing() {
        log("stopRefreshing()");
        if (srlLocations.isRefreshing()) {
            srlLocations.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the circles, which sets the counter to 4, then runs the loop at once: the first
     * tick enlarges circle 3, and later ticks follow every 275 ms. The handler set in onCreate
     * must already exist.
     */
    private void startLocationProgressTask() {
        log("startLocationProgressTask()");
        createLocationProgressCircles();
        locationProgressRunnable.run();
    }

    /**
     * Removes every pending post of the runnable, which ends the loop however many times it was
     * started.
     */
    private void stopLocationProgressTask() {
        log("stopLocationProgressTask()");
        handler.removeCallbacks(locationProgressRunnable);
    }

    /**
     * Resets the scale flags and the counter, stops animations on the old circle views before
     * removing them, then adds three new circles of the same size. The last circle gets a larger
     * bottom margin.
     */
    private void createLocationProgressCircles() {
        circle1Scaled = false;
        circle2Scaled = false;
        circle3Scaled = false;
        
        locationProgressAnimWhich = 4;
        
        if (progressCircle1 != null) {
            progressCircle1.clearAnimation();
        }
        
        if (progressCircle2 != null) {
            progressCircle2.clearAnimation();
        }
        
        if (progressCircle3 != null) {
            progressCircle3.clearAnimation();
        }

        llLocationProgress.removeAllViews();

        progressCircle1 = new ImageView(this);
        progressCircle1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircle1.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircle1.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircle1.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.space_8));
        progressCircle1.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircle1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircle1);

        progressCircle2 = new ImageView(this);
        progressCircle2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircle2.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircle2.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircle2.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.space_8));
        progressCircle2.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircle2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircle2);

        progressCircle3 = new ImageView(this);
        progressCircle3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircle3.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircle3.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircle3.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.space_80));
        progressCircle3.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircle3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircle3);
    }

    /**
     * Case n enlarges circle n to 1.5x and shrinks the circle enlarged on the previous tick.
     * Trace: 3 enlarges circle 3; 2 enlarges 2 and shrinks 3; 1 enlarges 1 and shrinks 2; then 3
     * again enlarges 3 and shrinks 1.
     */
    private void invalidateLocationProgress() {
        log("invalidateLocationProgress() mLocationProgressAnimWhich=" + locationProgressAnimWhich);
        switch (locationProgressAnimWhich) {
            case 1:
                if (!circle1Scaled) {
                    circle1Scaled = true;
                    progressCircle1.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (circle2Scaled) {
                    circle2Scaled = false;
                    progressCircle2.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
                
            case 2:
                if (!circle2Scaled) {
                    circle2Scaled = true;
                    progressCircle2.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (circle3Scaled) {
                    circle3Scaled = false;
                    progressCircle3.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
                
            case 3:
                if (!circle3Scaled) {
                    circle3Scaled = true;
                    progressCircle3.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (circle1Scaled) {
                    circle1Scaled = false;
                    progressCircle1.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
                
            // Any index outside 1 to 3 rebuilds the circles, which also sets the counter back to
            // 4.
            default:
                createLocationProgressCircles();
                break;
        }
    }

    /**
     * Stops the animation loop and the presenter's progress stream, sets the percent text back to
     * zero and hides the overlay. With reload set, it starts a refresh without the swipe spinner.
     */
    public void hideLocationProgress(boolean reload) {
        log("hideLocationProgress()");

        mGetLocationProgressInProgress = false;
        stopLocationProgressTask();
        presenter.stopLocationProgress();

        String percentage = String.format(Locale.getDefault(), "%.2f", 0.0) + " " + getString(R.string.percent);
        tvLocationProgress.setText(percentage);

        tvLocationProgress.setVisibility(View.INVISIBLE);
        bvLocationProgress.setVisibility(View.GONE);

        flRoot.invalidate();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (reload) {
            mGetLocationsInProgress = true;
            presenter.loadLocations(false, false);
        }
    }

    /**
     * Moves focus to the root, then shows the blurred congratulations overlay over the list.
     */
    public void showCongratulationsOnSynchronizationFinished() {
        log("showCongratulationsOnSynchronizationFinished()");
        flRoot.requestFocus();

        bvCongratulations.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings ("Convert2Lambda")
    @OnClick(R.id.v_c_b_ok)
    public void onClickCongratulationsOnSynchronizationFinishedOk() {
        log("onClickCongratulationsOnSynchronizationFinishedOk()");

        hideCongratulationsOnSynchronizationFinished();
    }

    /**
     * Hides the overlay, redraws the root and the list rows, and sets the back and add icons
     * again, the same cleanup as hideEnterPin.
     */
    public void hideCongratulationsOnSynchronizationFinished() {
        log("hideCongratulationsOnSynchronizationFinished()");

        bvCongratulations.setVisibility(View.GONE);
        flRoot.invalidate();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ivBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_back));
        ivAddLocation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_add));
    }

    /**
     * Called after the no-internet overlay hides. It redraws the root and the other three blurred
     * overlays so their blur matches the screen again, then has the adapter refresh its rows.
     */
    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");

        flRoot.invalidate();

        bvEnterPin.invalidate();
        bvLocationProgress.invalidate();
        bvCongratulations.invalidate();

        if (adapter != null) {
            adapter.refresh();
        }
    }
}
