/*
 * Hosts the home screen for one alarm-system location: it binds the toolbar, the bottom tabs and
 * several blurred overlays (loading progress, PIN entry, sync finished, no internet), then puts
 * the fragment for the chosen tab into fragment_container. A HomeScreenPresenter, created in
 * onCreate and attached to this view, loads the location and calls back through the view methods
 * here to show progress, ask for a PIN, set the IMEI or open a tab. A HomeScreenViewModel holds
 * the selected tab value; results from PIN entry, error dialogs and no-internet retries go to the
 * fragment whose tag matches that value (1 Areas, 2 Temperature, 3 Automation, 4 RtspLiveStream),
 * and are dropped if another tab is showing. While loading, a Handler loop moves an enlarged dot
 * across three progress dots; it starts on resume and stops on pause or when the progress overlay
 * hides. mReload is set on the first resume and cleared when any tab opens, so later resumes
 * reload the location only if no tab was opened in between.
 */
package com.ixtero.eldes.features.homescreen;

import L.F_2;

import common.InputUtils;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import c.O_2;
import c.Q_2;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.data.model.Location;
import com.ixtero.eldes.core.data.model.Partition;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.features.enterpin.EnterPinView;
import com.ixtero.eldes.features.enterpin.PinEntryListener;
import com.ixtero.eldes.features.homescreen.bottomtabs.BottomTabsView;
import com.ixtero.eldes.features.homescreen.bottomtabs.areas.AreasFragment;
import com.ixtero.eldes.features.homescreen.bottomtabs.automation.AutomationFragment;
import com.ixtero.eldes.features.homescreen.bottomtabs.temperature.TemperatureFragment;
import com.ixtero.eldes.features.homescreen.video.VideoFragment;
import com.ixtero.eldes.features.locations.LocationsActivity;
import com.ixtero.eldes.features.menu.MenuActivity;

import eightbitlab.com.blurview.BlurView;

import faults.FaultsDialog;

import helpers.ActivityUtils;

import hometabs.ErrorDialogListener;
import hometabs.HomeScreenViewModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import livestream.RtspLiveStreamFragment;

import network.ConnectivityManager;

import rememberpin.PinDialogListener;
import rememberpin.RememberPinCodeDialog;

import reporting.ErrorReporter;

import supportmessages.SupportMessagesDialog;

/**
 * Implements the PIN-entry, remember-PIN dialog and error-dialog listener interfaces, so those
 * views and dialogs report their outcome to this activity, which then passes it on to the current
 * tab fragment.
 */
public class HomeScreenActivity extends BaseActivity
        implements HomeScreenContract.SettingsView, PinEntryListener, PinDialogListener, ErrorDialogListener {

    private FrameLayout mContentLayout;
    private FrameLayout mFragmentContainer;
    private RelativeLayout mToolbar;
    private RelativeLayout mLocationsBtn;
    private ImageView mLocationsIcon;
    private ImageView mImgLocationStatus;
    private RelativeLayout mLlPanic;
    private LinearLayout mSirenBtn;
    private TextView mTitleText;
    private TextView mTvHint;
    private BottomTabsView mBottomTabs;
    private BlurView mProgressBlurView;
    private TextView mProgressPercentage;
    private LinearLayout mProgressDots;
    /**
     * These three dots are package-visible and are replaced by new ImageViews on every
     * resetProgressDots call, so a reference kept elsewhere can point at a dot that is no longer
     * shown.
     */
    ImageView mFirstProgressDot;
    ImageView mSecondProgressDot;
    ImageView mThirdProgressDot;
    private EnterPinView mEnterPin;
    private TextView mTextLoading;
    private BlurView mSyncFinishedBlurView;
    private NoInternetConnectionView mNoInternetView;

    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * Looper; the progress runnable reposts itself through it.
     */
    private Handler mHandler;
    /**
     * Delay between progress-dot steps; the dot scale animations last 250 ms, so each one finishes
     * before the next step starts.
     */
    private static final int LOCATION_PROGRESS_UPDATES_DURATION_MS = 275;
    /**
     * Dot step counter: 4 means freshly reset, and the runnable decrements before each step, so
     * the values run 3, 2, 1, 3, 2, 1 and so on.
     */
    private int mLocationProgressAnimWhich = 4;
    /**
     * Temporary PIN, set from the "extra_location_pin" extra or from a successful PIN entry; it
     * goes to the bottom tabs and to FaultsDialog when the location itself has no stored PIN.
     */
    private String mLocationPin;

    private HomeScreenContract.SettingsPresenter mPresenter;
    /**
     * Set by the presenter through setLocationImei or read from the "extra_location_imei" extra;
     * used as the Realm lookup key, the reload key and the add-camera argument.
     */
    private String mLocationImei;

    /**
     * Flag indicating whether the activity is being resumed for the first time.
     */
    private boolean mFirstResume = true;

    /**
     * Flag to indicate whether the location should be reloaded when the activity gets resumed.
     */
    private boolean mReload = false;

    /**
     * Flag indicating whether current screen is in Full screen mode (no bottom tabs)
     */
    private boolean mFullScreen = false;
    private Button mButtonRetry;
    /**
     * Mirrors the visibility of mLlPanic so that isActiveFaultsVisible can report it without
     * reading the view.
     */
    private boolean mActiveFaultsVisible = false;
    private RelativeLayout mLocationSwitchBtn;
    private ImageView logoIcon2;
    private RelativeLayout mCameraButton;
    /**
     * Set when the intent carries "extra_came_from_menu_screen"; on PIN cancel or on back from an
     * overlay it picks the menu screen instead of the locations screen.
     */
    private boolean mFromMenu = false;
    /**
     * Non-null when the intent carried "extra_camera_id"; onBackPressed then leaves to the menu
     * from the live stream instead of calling F3().g().
     */
    private String cameraid = null;
    private HomeScreenViewModel mViewModel;

    /**
     * mTabStateAreas, mTabStateitc and mTabStateTemperature record whether the first, second and
     * third progress dot is currently scaled up, so each animation is started only once per
     * change.
     */
    private boolean mTabStateAreas = false;
    private boolean mTabStateitc = false;
    private boolean mTabStateTemperature = false;

    @Override
    protected void onCreate(@Q_2 Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because every findViewById there needs it.
        setContentView(R.layout.activity_home_screen_android);

        bindViews();

        mHandler = new Handler();

        // The view model must exist before initializeViews, which binds the bottom tabs to it and
        // attaches the selected-tab lambda.
        mViewModel = new F_2(this).a(HomeScreenViewModel.class);

        initializeViews();

        setupBlurView();
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("extra_came_from_menu_screen")) {
                mFromMenu = true;
            }
            // A camera id selects tab 4 straight away, so the selected-tab lambda shows the
            // add-camera button and disables location switching before any location loads.
            if (getIntent().getExtras().containsKey("extra_camera_id")) {
                cameraid = getIntent().getExtras().getString("extra_camera_id", null);
                mViewModel.setSelectedTab(4);
            }
        }

        // The presenter is created after the views are ready, but it only starts loading in the
        // first onResume, so the screen is fully bound before any callback arrives.
        mPresenter = new HomeScreenPresenter(((EldesApp) getApplication()).getRepository(true), ConnectivityManager.getInstance(getApplicationContext()));
        mPresenter.attachView(this);

        // Each of these checks on its own; on Android 13 and later the camera prompt waits until
        // the notification prompt is answered, so only one prompt is pending at a time.
        requestNotificationPermission();
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
        requestWakeLockPermission();

        InputUtils.setTextResource(getApplicationContext(), mTvHint, R.string.remove_zone_bypass_hint);
    }

    private void requestCameraPermission() {
        // Only from API 33 is the check made; below that nothing is requested here.
        if (Build.VERSION.SDK_INT >= 33) { // Android 13 (TIRAMISU)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA},
                        102
                );
            }
        }
    }

    private void requestNotificationPermission() {
        // Request code 101 is answered in onRequestPermissionsResult, which deletes the
        // notification channels once the permission is granted.
        if (Build.VERSION.SDK_INT >= 33) { // Android 13 (TIRAMISU). Notifications permission is needed from Android 13
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        101
                );
            }
        } else {
            // below Android 13, remove the app's notification channels
            deleteNotificationChannels();
        }
    }

    private void requestWakeLockPermission() {
        if (Build.VERSION.SDK_INT >= 33) { // Android 13 (TIRAMISU)
            // Request code 103 shares the 101 branch in onRequestPermissionsResult, so a grant
            // here also deletes the notification channels.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WAKE_LOCK},
                        103
                );
            }
        } else {
            // below Android 13, remove the app's notification channels
            deleteNotificationChannels();
        }
    }

    private void bindViews() {
        mContentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        mToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        mLocationsBtn = (RelativeLayout) findViewById(R.id.viewLocationsBtn);
        logoIcon2 = (ImageView) findViewById(R.id.imgMenu);
        mLocationSwitchBtn = (RelativeLayout) findViewById(R.id.viewLocationSwitch);
        mCameraButton = (RelativeLayout) findViewById(R.id.viewAddCamera);
        mLocationsIcon = (ImageView) findViewById(R.id.imgLocationSwitch);
        mImgLocationStatus = (ImageView) findViewById(R.id.imgLocationStatus);
        mLlPanic = (RelativeLayout) findViewById(R.id.llPanic);
        mSirenBtn = (LinearLayout) findViewById(R.id.panicBtn);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTvHint = (TextView) findViewById(R.id.tvHint);
        mBottomTabs = (BottomTabsView) findViewById(R.id.bottomTabs);
        mProgressBlurView = (BlurView) findViewById(R.id.progressBlurView);
        mProgressPercentage = (TextView) findViewById(R.id.progressPercentage);
        mProgressDots = (LinearLayout) findViewById(R.id.progressDots);
        mEnterPin = (EnterPinView) findViewById(R.id.viewEnterPin);
        mTextLoading = (TextView) findViewById(R.id.textLoading);
        mSyncFinishedBlurView = (BlurView) findViewById(R.id.congratulationsBlurView);
        mNoInternetView = (NoInternetConnectionView) findViewById(R.id.viewNoInternet);
        mButtonRetry = (Button) findViewById(R.id.btnRetry);

        // The menu click goes to the presenter, which decides whether to call openMenuActivity;
        // the other buttons are handled here directly.
        mLocationsBtn.setOnClickListener(view -> onClickMenu());

        mLocationSwitchBtn.setOnClickListener(view -> onClickLocations());

        mCameraButton.setOnClickListener(view -> onClickAddCamera());

        mSirenBtn.setOnClickListener(view -> onClickLocationAlarm());

        // The retry button sits inside the no-internet view; its action depends on the retry
        // request id the view last stored.
        mButtonRetry.setOnClickListener(view -> retryFailedRequest());

        findViewById(R.id.congratulationsOkButton).setOnClickListener(
                view -> onClickCongratulationsOnSynchronizationFinishedOk()
        );
    }

    private void deleteNotificationChannels() {
        // NotificationManager channels exist only from API 26, so older devices skip this; any
        // exception is ignored, so a failed delete leaves the channels in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channels exist since Android 8.0
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            try {
                // Channel ids come from string resources, so the ids deleted here must match those
                // used when the channels are created.
                notificationManager.deleteNotificationChannel(getApplicationContext().getString(R.string.notification_channel_id_events));
                notificationManager.deleteNotificationChannel(getApplicationContext().getString(R.string.notification_channel_id_renewals));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Construct user interface elements.
     */
    private void initializeViews() {
        log("initializeViews()");

        // The PIN view gets its own repository and connectivity manager and this activity as its
        // listener, so onEnterPinSuccess and onEnterPinCancel are called back here.
        mEnterPin.bind(this, ((EldesApp) getApplication()).getRepository(true), ConnectivityManager.getInstance(getApplicationContext()), this);

        mBottomTabs.setListener(this);
        mBottomTabs.bind(mViewModel, this);

        // The lambda handed to f gets each selected tab value: tab 4 shows the add-camera button
        // and locks the location switch; any other value unlocks the switch, and
        // enableSwitchLocation also hides the camera button.
        mViewModel.getSelectedTab().f(this, type -> {
            if (type.intValue() == 4) {
                showAddCameraButton();
                disableSwitchLocation();
            } else {
                hideAddCameraButton();
                enableSwitchLocation();
            }
        });
    }

    /**
     * Redraw the views that were covered by the blur overlays.
     */
    private void invalidateLayoutAfterBlur() {

        log("invalidateLayoutAfterBlur()");

        // forcing the UI to re-draw after staying under blurred views
        mContentLayout.invalidate();
        // Both invalidate and refresh are called on the bottom tabs so they redraw after the
        // overlay is gone.
        mBottomTabs.invalidate();
        mBottomTabs.refresh();


        // The toolbar icons are reset to fixed drawables, so any location status image shown
        // earlier is replaced by the default home icon.
        logoIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_menu_android));
        mLocationsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_android));
        mImgLocationStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_default_home));

        mEnterPin.invalidate();

        mProgressBlurView.invalidate();

        mSyncFinishedBlurView.invalidate();

        // Only the Areas (1) and Automation (3) tabs get invalidateAfterBlur; a fragment is found
        // by the same tag it was added under in openTabAreas or openTabAutomation, and a missing
        // one is skipped.
        if (mViewModel.getSelectedTab().e() == 1) {
            AreasFragment fragment = (AreasFragment) F3().d("AreasFragment");
            if (fragment != null) {
                fragment.invalidateAfterBlur();
            }
        } else if (mViewModel.getSelectedTab().e() == 3) {
            AutomationFragment fragment = (AutomationFragment) F3().d("AutomationFragment");
            if (fragment != null) {
                fragment.invalidateAfterBlur();
            }
        }

    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        // The view is detached before super.onDestroy so the presenter stops calling into views
        // that are being torn down.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        log("onPause()");

        super.onPause();

        mEnterPin.pause();
        // The presenter and the dot loop are stopped on every pause; onResume starts the loop
        // again only on the first resume or while mReload is still set.
        mPresenter.stop();

        stopLocationProgressTask();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @O_2 String permissions[],
            @O_2 int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3035 is the storage request; instead of reading grantResults, it checks the
        // permission again and saves the recording only if the live-stream fragment is the one in
        // fragment_container.
        if (requestCode == 3035) {
            Fragment currentFragment = F3().c(R.id.fragment_container);
            if ((currentFragment instanceof RtspLiveStreamFragment) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                ((RtspLiveStreamFragment) currentFragment).saveRecording();
            }
        }
        // The notification (101) and wake-lock (103) answers are both handled here: if the first
        // result is a grant, the notification channels are deleted.
        if (requestCode == 101 || requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deleteNotificationChannels();
            }
        }
        // Once the notification prompt is answered, the camera prompt can be shown.
        if (requestCode == 101) {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();
        // First resume: start the presenter, mark for reload, load from the launch extras and
        // start the dots; openTab* later clears mReload, so returning to an open tab does not
        // reload.
        if (mFirstResume) {
            mFirstResume = false;
            mPresenter.start();
            mReload = true;
            loadLocation(getIntent() != null ? getIntent().getExtras() : null, getContext());
            startLocationProgressTask();
        } else if (mReload) {
            // Later resumes reload by the stored IMEI and restart the dot loop that onPause
            // stopped.
            mPresenter.loadLocation(mLocationImei, getContext());
            startLocationProgressTask();
        }

        mEnterPin.resume();
    }

    private void setupBlurView() {

        log("setupBlurView()");

        Drawable windowBackground = getWindow().getDecorView().getBackground();

        // All three overlays blur mContentLayout with the same 7.5 radius and use the window
        // background to clear each frame; each one gets its own getBlurAlgorithm result.
        mProgressBlurView.setupWith(mContentLayout, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(7.5f);

        mEnterPin.setupWith(mContentLayout, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(7.5f);

        mSyncFinishedBlurView.setupWith(mContentLayout, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(7.5f);

        mTextLoading.setText(getString(R.string.synchronizing_message));
    }



    // region HomeScreenView implementation

    /**
     * Hide the switch location button
     */
    @Override
    public void hideSwitchLocationButton() {
        log("hideSwitchLocationButton()");

        // INVISIBLE keeps the button's space in the toolbar, so the title does not shift.
        mLocationSwitchBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the switch location button
     */
    @Override
    public void showSwitchLocationButton() {
        log("showSwitchLocationButton()");

        mLocationSwitchBtn.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        log("hideToolbar()");
        // GONE removes the toolbar from the layout, unlike the INVISIBLE used for the switch
        // button.
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        log("showToolbar()");
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Display location title
     *
     * @param title Location title
     */
    @Override
    public void displayTitle(String title) {
        log("setTitle() title=" + title);
        mTitleText.setText(title);
    }

    /**
     * Set selected location IMEI
     *
     * @param locationImei Location IMEI
     */
    @Override
    public void setLocationImei(String locationImei) {
        log("setLocationImei() locationImei=" + locationImei);
        mLocationImei = locationImei;
    }

    @Override
    public void openMenuActivity() {
        log("openMenuActivity()");
        startActivity(new Intent(this, MenuActivity.class));
        // Finishing keeps the home screen off the back stack; the transition is set after
        // startActivity and finish so it applies to this switch.
        finish();
        overridePendingTransition(
                R.anim.slide_left_to_center_android,
                R.anim.center_to_slide_right_android
        );
    }

    @Override
    public void openLocationsActivity(boolean forChange) {
        log("openLocationsActivity() forChange=" + forChange);
        // For a change, the locations screen is opened for result 1005 and this activity stays
        // alive; onActivityResult finishes it if the result is RESULT_OK. Otherwise this screen is
        // replaced outright.
        if (forChange) {
            startActivityForResult(
                    new Intent(this, LocationsActivity.class)
                            .putExtra("extra_came_from_home_screen", true),
                    1005
            );
        } else {
            startActivity(new Intent(this, LocationsActivity.class));
            finish();
        }
        overridePendingTransition(
                R.anim.slide_right_to_center_android,
                R.anim.center_to_slide_left_android
        );
    }

    @Override
    public void showLocationProgress(boolean progressIsDone) {
        log("showLocationProgress()");
        // When the presenter reports the work as done, the percentage is hidden but the blur
        // overlay is still shown.
        if (progressIsDone) {
            mProgressPercentage.setVisibility(View.INVISIBLE);
        }

        // Focus moves to the content layout so no input field under the overlay keeps focus.
        mContentLayout.requestFocus();

        mProgressBlurView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLocationProgress() {
        log("hideLocationProgress()");

        // The dot loop is stopped before the overlay goes, and the views under the blur are then
        // redrawn.
        stopLocationProgressTask();
        mProgressPercentage.setVisibility(View.INVISIBLE);
        mProgressBlurView.setVisibility(View.GONE);

        invalidateLayoutAfterBlur();
    }

    @Override
    public void onLocationProgress(double progress) {
        log("onLocationProgress() progress=" + progress);

        // Two decimals in the default locale, then a space and the percent string; for example
        // 42.5 becomes "42.50" plus the suffix, or "42,50" where the locale uses a decimal comma.
        String value = String.format(Locale.getDefault(), "%.2f", progress);
        value += " " + getString(R.string.public_percent);
        mProgressPercentage.setText(value);
        // The percentage is made visible again only if hidden, since showLocationProgress(true) or
        // hideLocationProgress may have hidden it.
        if (mProgressPercentage.getVisibility() != View.VISIBLE) {
            mProgressPercentage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationProgressError() {
        log("onLocationProgressError()");
        Toast.makeText(HomeScreenActivity.this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
    }


    /**
     * Like the single-argument overload, this one stores the retry id, so Retry acts on it; the
     * position is only logged.
     */
    public void onNoInternetConnection(int retryRequestId, int position) {

        log("onNoInternetConnection() retryRequestId=" + retryRequestId + "; position=" + position);

        mContentLayout.requestFocus();

        // The keyboard is hidden after focus moves to the content layout, using the view that now
        // has focus.
        InputUtils.hideKeyboard(getCurrentFocus());

        mNoInternetView.setRetryRequestId(retryRequestId);
        mNoInternetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoInternetConnection(int requestCode) {
        log("onNoInternetConnection() retryRequestId=" + requestCode);

        mContentLayout.requestFocus();

        InputUtils.hideKeyboard(getCurrentFocus());

        // The stored code decides which branch retryFailedRequest takes when the user taps Retry.
        mNoInternetView.setRetryRequestId(requestCode);
        mNoInternetView.setVisibility(View.VISIBLE);
    }


    /**
     * Like the other overloads, this stores the request code as the retry id; its other
     * parameters are only logged.
     */
    public void onNoInternetConnection(@Q_2 String pinCode, Partition partition, int requestCode, ArrayList<Long> selectedActiveZones, boolean useCache) {

        log("onNoInternetConnection() " +
                "pinCode=" + pinCode + "; " +
                "partition=" + (partition != null ? partition.toString() : "null") + "; " +
                "selectedActiveZones=" + (selectedActiveZones != null ? selectedActiveZones.toString() : "null") + "; " +
                "useCache=" + useCache);

        mContentLayout.requestFocus();

        InputUtils.hideKeyboard(getCurrentFocus());

        mNoInternetView.setRetryRequestId(requestCode);
        mNoInternetView.setVisibility(View.VISIBLE);
    }

    public void retryFailedRequest() {

        // 3027 hides the overlay and retries through the bottom tabs; 3006, 3007 and 3009 retry
        // through the matching tab fragment and hide the overlay only if that fragment is found,
        // so it stays up otherwise; 3030 runs the alarm click again, which shows the overlay with
        // 3030 once more if still offline. Any other id leaves the overlay showing.
        if (mNoInternetView.getRetryRequestId() == 3027) {
            mNoInternetView.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
            mBottomTabs.retry();
        } else if (mNoInternetView.getRetryRequestId() == 3006) {
            AreasFragment areasFragment = (AreasFragment) F3().d("AreasFragment");
            if (areasFragment != null) {
                mNoInternetView.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                areasFragment.retryAfterNoInternet();
            }
        } else if (mNoInternetView.getRetryRequestId() == 3007) {
            TemperatureFragment temperatureFragment = (TemperatureFragment) F3().d("TemperatureFragment");
            if (temperatureFragment != null) {
                mNoInternetView.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                temperatureFragment.retryAfterNoInternet();
            }
        } else if (mNoInternetView.getRetryRequestId() == 3009) {
            AutomationFragment automationFragment = (AutomationFragment) F3().d("AutomationFragment");
            if (automationFragment != null) {
                mNoInternetView.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                automationFragment.retryAfterNoInternet();
            }
        } else if (mNoInternetView.getRetryRequestId() == 3030) {
            mNoInternetView.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
            onClickLocationAlarm();
        }

    }

    public void showEnterPin(@O_2 Location location, int requestCode) {
        // location must not be null: toString is called on it before anything else and would
        // throw.
        log("showEnterPin() location=" + location.toString());

        mContentLayout.requestFocus();

        // The request code stored with the location is one of the actionType values handled in
        // onEnterPinSuccess, for example 2013 from onClickLocationAlarm.
        mEnterPin.setLocation(location);
        mEnterPin.setRequestCode(requestCode);
        mEnterPin.setVisibility(View.VISIBLE);
    }

    public void hideEnterPin() {

        log("hideEnterPin()");

        mEnterPin.setVisibility(View.GONE);

        invalidateLayoutAfterBlur();
    }

    @Override
    public void showSupportMessagesDialog() {
        log("showSupportMessagesDialog()");
        // A dialog already found under this tag gets Q5 first, then a new instance goes through Y5
        // under the same tag.
        DialogFragment fragment = (SupportMessagesDialog) F3().d("SupportMessagesDialog");
        if (fragment != null) {
            fragment.Q5();
        }
        new SupportMessagesDialog().Y5(F3(), "SupportMessagesDialog");
    }


    @Override
    public void onEnterPinSuccess(Location location, int actionType, String pincode) {
        log("onEnterPinSuccess()");
        // The PIN is stored and passed to the bottom tabs before the overlay is hidden, so the
        // action below and later tab openings can use it.
        mLocationPin = pincode;
        mBottomTabs.setLocationTemporaryPinCode(pincode);
        hideEnterPin();

        // The action goes to a fragment only if its tab is still selected: 2003 to 2006 go to
        // Areas (1), 2007, 2008 and 2012 to Automation (3), 2011 to Temperature (2). Other codes
        // do nothing.
        switch (actionType) {
            case 2003:
            case 2004:
            case 2005:
            case 2006: {
                if (mViewModel.getSelectedTab().e() == 1) {
                    AreasFragment fragment = (AreasFragment) F3().d("AreasFragment");
                    if (fragment != null) {
                        fragment.onEnterPinSuccess(actionType, pincode);
                    }
                }
                break;
            }
            case 2007:
            case 2008:
            case 2012: {
                if (mViewModel.getSelectedTab().e() == 3) {

                    AutomationFragment fragment = (AutomationFragment) F3().d("AutomationFragment");
                    if (fragment != null) {
                        fragment.onEnterPinSuccess(actionType, pincode);
                    }
                }
                break;
            }
            case 2011: {
                if (mViewModel.getSelectedTab().e() == 2) {
                    TemperatureFragment fragment = (TemperatureFragment) F3().d("TemperatureFragment");
                    if (fragment != null) {
                        fragment.onEnterPinSuccess(actionType, pincode);
                    }
                }
                break;
            }
            case 2013: {
                // A PIN requested for the alarm button: since mLocationPin is now set,
                // onClickLocationAlarm goes on to open FaultsDialog instead of asking again.
                onClickLocationAlarm();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEnterPinCancel() {
        log("onEnterPinCancel()");
        // Cancelling the PIN leaves the home screen for the screen it was opened from, as
        // onBackPressed does while an overlay is up.
        if (mFromMenu) {
            openMenuActivity();
        } else {
            openLocationsActivity(false);
        }
    }

    @Override
    public void onEnterPinRememberPinCodeDeselected() {
        log("onEnterPinRememberPinCodeDeselected()");
        // Same pattern as the support dialog: an existing instance under the tag gets Q5, then a
        // new one goes through Y5.
        DialogFragment fragment = (RememberPinCodeDialog) F3().d("RememberPinCodeDialog");
        if (fragment != null) {
            fragment.Q5();
        }
        new RememberPinCodeDialog().Y5(F3(), "RememberPinCodeDialog");
    }

    @Override
    public void onClickRememberPinCodeDialogContinue() {
        log("onClickRememberPinCodeDialogContinue()");
        // Called when the user continues from the remember-PIN dialog; the PIN view picks up where
        // it stopped.
        mEnterPin.continuePinEntry();
    }



    @Override
    public void showCongratulationsOnSynchronizationFinished() {
        log("showCongratulationsOnSynchronizationFinished()");

        mContentLayout.requestFocus();

        mSyncFinishedBlurView.setVisibility(View.VISIBLE);
    }

    public void hideCongratulationsOnSynchronizationFinished() {
        log("hideCongratulationsOnSynchronizationFinished()");

        mSyncFinishedBlurView.setVisibility(View.GONE);

        invalidateLayoutAfterBlur();
    }

    @Override
    public void onClickErrorDialogCancel(int requestCode) {

        log("onClickErrorDialogCancel() requestCode=" + requestCode);

        // Cancel goes to a fragment only if its tab is selected: 3006 Areas (1), 3007 Temperature
        // (2), 3009 Automation (3); other codes are ignored.
        switch (requestCode) {
            case 3006: {
                if (mViewModel.getSelectedTab().e() == 1) {
                    AreasFragment fragment = (AreasFragment) F3().d("AreasFragment");
                    if (fragment != null) {
                        fragment.onErrorDialogCancel();
                    }
                }
                break;
            }
            case 3007: {
                if (mViewModel.getSelectedTab().e() == 2) {
                    TemperatureFragment fragment = (TemperatureFragment) F3().d("TemperatureFragment");
                    if (fragment != null) {
                        fragment.onErrorDialogCancel();
                    }
                }
                break;
            }
            case 3009: {
                if (mViewModel.getSelectedTab().e() == 3) {
                    AutomationFragment fragment = (AutomationFragment) F3().d("AutomationFragment");
                    if (fragment != null) {
                        fragment.onErrorDialogCancel();
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onClickErrorDialogRetry(int requestCode) {
        Log.d("HomeScreenActivity", "onClickErrorDialogRetry() requestCode=" + requestCode);
        // Retry codes: 3042 restarts the live stream on tab 4; 3006 and 3008 both go to Areas, as
        // a refresh and as a repeat of the last action; 3007 refreshes Temperature and 3009
        // Automation, each only while its tab is selected.
        switch (requestCode) {
            case 3042: {
                if (mViewModel.getSelectedTab().e() == 4) {
                    RtspLiveStreamFragment fragment = (RtspLiveStreamFragment) F3().d("RtspLiveStreamFragment");
                    if (fragment != null) {
                        fragment.retryStream();
                    }
                }
                break;
            }
            case 3006: {
                if (mViewModel.getSelectedTab().e() == 1) {
                    AreasFragment fragment = (AreasFragment) F3().d("AreasFragment");
                    if (fragment != null) {
                        fragment.retryRefresh();
                    }
                }
                break;
            }
            case 3007: {
                if (mViewModel.getSelectedTab().e() == 2) {
                    TemperatureFragment fragment = (TemperatureFragment) F3().d("TemperatureFragment");
                    if (fragment != null) {
                        fragment.retryRefresh();
                    }
                }
                break;
            }
            case 3008: {
                if (mViewModel.getSelectedTab().e() == 1) {
                    AreasFragment fragment = (AreasFragment) F3().d("AreasFragment");
                    if (fragment != null) {
                        fragment.retryLastAction();
                    }
                }
                break;
            }
            case 3009: {
                if (mViewModel.getSelectedTab().e() == 3) {
                    AutomationFragment fragment = (AutomationFragment) F3().d("AutomationFragment");
                    if (fragment != null) {
                        fragment.retryRefresh();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void openSelectedTab() {
        log("openSelectedTab()");

        // Opens the tab the view model holds, with the current temporary PIN and 0 as the second
        // argument.
        mBottomTabs.openTab(mLocationPin, 0, mViewModel.getSelectedTab().e());
    }


    public void showLocationActiveFaults() {
        log("showLocationActiveFaults()");

        // The flag is kept in step with mLlPanic so isActiveFaultsVisible matches what is on
        // screen.
        mActiveFaultsVisible = true;
        mLlPanic.setVisibility(View.VISIBLE);
    }

    public void hideLocationActiveFaults() {
        log("hideLocationActiveFaults()");

        mActiveFaultsVisible = false;
        mLlPanic.setVisibility(View.GONE);
    }


    // endregion

    // region Listeners handling for home screen buttons


    /**
     * Handle a click on the menu button
     */
    void onClickMenu() {
        log("onClickMenu()");
        mPresenter.openMenu();
    }

    /**
     * Handle a click on the switch location button
     */
    void onClickLocations() {
        log("onClickLocations()");
        // Ignored on tab 4, which matches the locked switch button that disableSwitchLocation sets
        // up.
        if (mViewModel.getSelectedTab().e() != 4) {
            mPresenter.switchLocation();
        }
    }

    void onClickAddCamera() {
        log("onClickAddCamera()");
        // Only on tab 4; the location IMEI is passed as "arg_imei" and the screen opens for result
        // 3033, which onActivityResult does not act on.
        if (mViewModel.getSelectedTab().e() == 4) {
            Intent intent = new Intent(this, AddCameraActivity.class);
            intent.putExtra("arg_imei", mLocationImei);
            startActivityForResult(intent, 3033);
            overridePendingTransition(R.anim.slide_down_to_center_android, R.anim.center_to_slide_up_android);
        }
    }

    public void onClickLocationAlarm() {
        log("onClickLocationAlarm()");

        // When offline, the no-internet overlay is shown with 3030, so Retry comes back here.
        if (!InputUtils.isOnline(this)) {
            onNoInternetConnection(3030);
            return;
        }

        // Looks up the stored location whose mImei matches mLocationImei; if none is found, only a
        // toast is shown.
        Realm realm = Realm.getDefaultInstance();
        Location location = realm.
                where(Location.class).
                equalTo("mImei", mLocationImei).
                findFirst();

        if (location != null) {
            // The faults dialog opens if the location has a stored PIN (the Boolean is
            // null-checked) or a temporary PIN exists; otherwise the PIN view is shown with 2013,
            // and a successful entry calls this method again.
            if ((location.getPinCodeProvided() != null && location.getPinCodeProvided()) || mLocationPin != null) {

                DialogFragment previous = (FaultsDialog) F3().d("FaultsDialog");

                if (previous != null) {
                    previous.Q5();
                }

                String pincode = mLocationPin;
                // When the location has a stored PIN, null is passed instead of the temporary one,
                // even if mLocationPin is set.
                if (location.getPinCodeProvided() != null && location.getPinCodeProvided()) {
                    pincode = null;
                }

                FaultsDialog.newInstance(
                        mLocationImei,
                        pincode,
                        1
                ).Y5(
                        F3(),
                        "FaultsDialog"
                );
            } else {
                showEnterPin(location, 2013);
            }
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        realm.close();
    }

    public void onClickCongratulationsOnSynchronizationFinishedOk() {
        log("onClickCongratulationsOnSynchronizationFinishedOk()");
        // The overlay is hidden first so the views under it are redrawn before the tab opens.
        hideCongratulationsOnSynchronizationFinished();
        openSelectedTab();
    }

    @Override
    public void onLocationNotValid() {
        log("onLocationNotValid()");

        Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
    }


    public void enterFullScreen() {
        log("enterFullScreen()");

        // onBackPressed checks this flag to decide whether back should first leave full screen on
        // the live stream.
        mFullScreen = true;

        mBottomTabs.setVisibility(View.GONE);

        // The two window flags are swapped in opposite order in exitFullScreen, so only one of
        // them is set at a time.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        log("exitFullScreen()");

        mFullScreen = false;

        mBottomTabs.setVisibility(View.VISIBLE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    // endregion



    // region Location progress animation


    /**
     * Reset progress dots to initial view
     */
    private void resetProgressDots() {
        // Clearing the flags and setting the counter to 4 means the next runnable step lands on
        // case 3 and starts from all dots at normal size.
        mTabStateAreas = false;
        mTabStateitc = false;
        mTabStateTemperature = false;
        mLocationProgressAnimWhich = 4;

        //Reset dots animation
        if (mFirstProgressDot != null) {
            mFirstProgressDot.clearAnimation();
        }
        if (mSecondProgressDot != null) {
            mSecondProgressDot.clearAnimation();
        }
        if (mThirdProgressDot != null) {
            mThirdProgressDot.clearAnimation();
        }


        // recreate the dots from scratch
        mProgressDots.removeAllViews();

        mFirstProgressDot = new ImageView(this);
        mFirstProgressDot.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Each dot is a square of orange_circle_min_height; the first two have a margin_5 bottom
        // margin and the last has margin_10.
        mFirstProgressDot.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        mFirstProgressDot.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        ((LinearLayout.LayoutParams) mFirstProgressDot.getLayoutParams())
                .setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_5));
        mFirstProgressDot.setScaleType(ImageView.ScaleType.FIT_XY);
        mFirstProgressDot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_dot_light_android));
        mProgressDots.addView(mFirstProgressDot);

        mSecondProgressDot = new ImageView(this);
        mSecondProgressDot.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        mSecondProgressDot.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        mSecondProgressDot.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        ((LinearLayout.LayoutParams) mSecondProgressDot.getLayoutParams())
                .setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_5));
        mSecondProgressDot.setScaleType(ImageView.ScaleType.FIT_XY);
        mSecondProgressDot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_dot_light_android));
        mProgressDots.addView(mSecondProgressDot);

        mThirdProgressDot = new ImageView(this);
        mThirdProgressDot.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        mThirdProgressDot.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        mThirdProgressDot.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.orange_circle_min_height);
        ((LinearLayout.LayoutParams) mThirdProgressDot.getLayoutParams())
                .setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.margin_10));
        mThirdProgressDot.setScaleType(ImageView.ScaleType.FIT_XY);
        mThirdProgressDot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_dot_light_android));
        mProgressDots.addView(mThirdProgressDot);
    }

    /**
     * Animate the progress dots
     */
    private void invalidateLocationProgress() {
        log("invalidateLocationProgress() mLocationProgressAnimWhich=" + mLocationProgressAnimWhich);

        // Each step enlarges one dot to 1.5 and shrinks the one enlarged before it: case 3 grows
        // the third and shrinks the first, case 2 grows the second and shrinks the third, case 1
        // grows the first and shrinks the second. With the counter going 3, 2, 1, the large dot
        // moves from third to first and then wraps.
        switch (mLocationProgressAnimWhich) {
            case 1:
                if (!mTabStateAreas) {
                    mTabStateAreas = true;
                    mFirstProgressDot.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mTabStateitc) {
                    mTabStateitc = false;
                    mSecondProgressDot.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
            case 2:
                if (!mTabStateitc) {
                    mTabStateitc = true;
                    mSecondProgressDot.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mTabStateTemperature) {
                    mTabStateTemperature = false;
                    mThirdProgressDot.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
            case 3:
                if (!mTabStateTemperature) {
                    mTabStateTemperature = true;
                    mThirdProgressDot.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mTabStateAreas) {
                    mTabStateAreas = false;
                    mFirstProgressDot.animate().scaleX(1f).scaleY(1f).setDuration(250);
                }
                break;
            // Any value outside 1 to 3 rebuilds the dots; resetProgressDots sets the counter back
            // to 4.
            default:
                resetProgressDots();
                break;
        }
    }

    private Runnable mLocationProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // From 4 after a reset: 3, 2, 1, then 0 wraps to 3, so the cycle repeats every
                // three steps, about 825 ms.
                mLocationProgressAnimWhich--;
                if (mLocationProgressAnimWhich <= 0) {
                    mLocationProgressAnimWhich = 3; //loops
                }

                try {
                    invalidateLocationProgress();
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(e);

                    resetProgressDots();
                }
            } finally {
                // The finally block always reposts, so the loop only ends when
                // stopLocationProgressTask removes the pending post.
                mHandler.postDelayed(this, LOCATION_PROGRESS_UPDATES_DURATION_MS);
            }
        }
    };

    /**
     * Start the location progress loader task
     */
    private void startLocationProgressTask() {
        log("startLocationProgressTask()");
        resetProgressDots();
        // The first step runs at once on the calling thread; run then schedules the following
        // steps itself.
        mLocationProgressRunnable.run();
    }

    /**
     * Stop the location progress loader task
     */
    private void stopLocationProgressTask() {
        log("stopLocationProgressTask()");
        // removeCallbacks drops every pending post of this runnable from the handler.
        mHandler.removeCallbacks(mLocationProgressRunnable);
    }

    // endregion

    /**
     * Load location from extras
     *
     * @param extras an extras bundle
     */
    private void loadLocation(Bundle extras, Context context) {
        log("loadLocation()");

        // An IMEI already known, for example one set by the presenter, takes priority; the extras,
        // including the PIN, are read only when it is null or empty.
        String imei = mLocationImei;
        if (imei == null || imei.length() == 0) {
            if (extras != null && extras.containsKey("extra_location_imei")) {
                imei = extras.getString("extra_location_imei");
                mLocationImei = imei;
            }

            if (extras != null && extras.containsKey("extra_location_pin")) {
                mLocationPin = extras.getString("extra_location_pin");
            }

        }
        // Called even if no IMEI was found, in which case imei is null.
        mPresenter.loadLocation(imei, context);
    }

    private void disableSwitchLocation() {
        mLocationsIcon.setVisibility(View.GONE);
        mLocationSwitchBtn.setClickable(false);
    }

    private void enableSwitchLocation() {
        mLocationSwitchBtn.setClickable(true);
        mLocationsIcon.setVisibility(View.VISIBLE);
        // Unlocking the switch also hides the add-camera button, so leaving tab 4 removes it.
        mCameraButton.setVisibility(View.GONE);
    }

    @Override
    public void doNothing() {
    }

    @Override
    public void openTabAreas(String pincode, int tabStart, int tabStop) {
        log("openTabAreas() temporaryPin=" + pincode);
        // Opening any tab clears mReload, so the next resume does not reload the location over the
        // open tab.
        mReload = false;

        Location currentLocation = mPresenter.getCurrentLocation();
        // Without a current location nothing opens and no message is shown, unlike the other tab
        // openers, which show a toast.
        if (currentLocation != null) {
            enableSwitchLocation();
            AreasFragment areasFragment = AreasFragment.newInstance(currentLocation.getImei(), pincode);
            // tabStart and tabStop go to j, and the fragment goes into fragment_container under
            // the "AreasFragment" tag that the dispatch methods look up.
            F3().a().j(tabStart, tabStop).i(R.id.fragment_container, areasFragment, "AreasFragment").e();
        }

    }

    @Override
    public void openTabTemperature(String pincode, int tabStart, int tabStop) {
        log("openTabTemperature() temporaryPin=" + pincode);

        mReload = false;

        Location currentLocation = mPresenter.getCurrentLocation();
        if (currentLocation != null) {
            enableSwitchLocation();
            TemperatureFragment temperatureFragment = TemperatureFragment.newInstance(currentLocation.getImei(), pincode);
            // Added under the "TemperatureFragment" tag, which retryFailedRequest and the
            // error-dialog handlers search for.
            F3().a().j(tabStart, tabStop).i(R.id.fragment_container, temperatureFragment, "TemperatureFragment").e();
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void openTabAutomation(String pincode, int tabStart, int tabStop) {
        log("openTabAutomation() temporaryPin=" + pincode);

        mReload = false;

        Location currentLocation = mPresenter.getCurrentLocation();
        if (currentLocation != null) {
            enableSwitchLocation();
            AutomationFragment automationFragment = AutomationFragment.newInstance(currentLocation.getImei(), pincode);
            // Added under the "AutomationFragment" tag, which the PIN, retry and redraw paths
            // search for.
            F3().a().j(tabStart, tabStop).i(R.id.fragment_container, automationFragment, "AutomationFragment").e();
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void openTabVideo(String pincode, int tabStart, int tabStop) {
        log("openTabVideo() temporaryPin=" + pincode);

        mReload = false;

        Location currentLocation = mPresenter.getCurrentLocation();
        if (currentLocation != null) {
            // The video tab locks the location switch, as the selected-tab lambda does for tab 4.
            disableSwitchLocation();
            VideoFragment videoFragment = VideoFragment.newInstance(currentLocation.getImei(), pincode);
            F3().a().j(tabStart, tabStop).i(R.id.fragment_container, videoFragment, "VideoFragment").e();
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabVideoClosed() {
        log("onTabVideoClosed()");
        Fragment fragment = F3().c(R.id.fragment_container);

        // Only a live-stream fragment in the container is asked to save its recording.
        if (fragment != null && fragment instanceof RtspLiveStreamFragment) {
            ((RtspLiveStreamFragment) fragment).saveRecording();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the locations screen opened for change (1005) ends this activity, and only on
        // RESULT_OK; other results are ignored.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed()");
        Fragment fragment = F3().c(R.id.fragment_container);
        if (fragment != null && fragment instanceof RtspLiveStreamFragment) {
            // On the live stream, back first leaves full screen; otherwise it stops recording if
            // storage permission is held, then goes to the menu when launched with a camera id, or
            // calls F3().g().
            if (mFullScreen) {
                ((RtspLiveStreamFragment) fragment).exitFullScreen();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ((RtspLiveStreamFragment) fragment).stopRecording(false);
                }
                if (cameraid != null) {
                    openMenuActivity();
                } else {
                    F3().g();
                }
            }
        } else {

            // While the progress or PIN overlay is up, back leaves the screen the same way as
            // cancelling the PIN.
            if (mProgressBlurView.getVisibility() == View.VISIBLE || mEnterPin.getVisibility() == View.VISIBLE) {
                if (mFromMenu) {
                    openMenuActivity();
                } else {
                    openLocationsActivity(false);
                }
            } else if (canHandleBack()) {
                handleBack();
            } else {
                DialogFragment fragment2 = (SupportMessagesDialog) F3().d("SupportMessagesDialog");
                if (fragment2 != null) {
                    fragment2.Q5();
                } else {
                    DialogFragment fragment3 = (RememberPinCodeDialog) F3().d("RememberPinCodeDialog");
                    if (fragment3 != null) {
                        fragment3.Q5();
                    } else openMenuActivity();
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d("HomeScreenActivity", "onConfigurationChanged: ");

        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape enters full
        // screen and every other orientation leaves it.
        if (newConfig.orientation == 2) enterFullScreen();
        else exitFullScreen();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which the presenter gets as the context for loadLocation.
        return this;
    }

    public void showAddCameraButton() {
        // Acts only while tab 4 is selected; otherwise the camera button is left as it is.
        if (mViewModel.getSelectedTab().e() == 4) {
            mCameraButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideAddCameraButton() {
        // Same tab 4 gate as showAddCameraButton; outside tab 4, enableSwitchLocation is what
        // hides the button.
        if (mViewModel.getSelectedTab().e() == 4) {
            mCameraButton.setVisibility(View.GONE);
        }
    }

    public boolean isActiveFaultsVisible() {
        return mActiveFaultsVisible;
    }

    public String getLocationImei() {
        return mLocationImei;
    }

    public String getLocationPin() {
        return mLocationPin;
    }

    public String getCameraId() {
        return cameraid;
    }

    /**
     * Replaces the id read from the launch extras, which changes where back from the live stream
     * leads.
     */
    public void setCameraId(String cameraid) {
        this.cameraid = cameraid;
    }
}
