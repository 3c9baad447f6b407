/*
 * Hosts the home screen for one location. It has a toolbar, a bottom tab bar that swaps area,
 * temperature, automation and video fragments into one container, and blurred overlays for
 * loading, PIN entry, a synchronisation message and lost connectivity. On the first resume it
 * reads the location IMEI and optional PIN from the launch intent and asks the presenter to load
 * that location, while a three-circle animation ticks on a Handler. Contract methods such as
 * updateSyncProgress, hideLocationProgress and openSelectedTab then drive the overlays and tabs.
 * Numeric request codes handed to the PIN overlay, the error dialogs and the no-connection overlay
 * come back through onEnterPinSuccess, onRetry, onCancelRequest and onNoInternetConnectionRetry.
 * These route each code to the fragment found by its tag, mostly only while that fragment's tab is
 * current.
 */
package com.ixtero.eldes.homescreen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.camera.livestream.LiveStreamFragment;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.dialogs.supportmessages.SupportMessagesDialog;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.enterpin.IEnterPin;
import com.ixtero.eldes.enterpin.rememberpincode.IRememberPinCodeDialog;
import com.ixtero.eldes.enterpin.rememberpincode.RememberPinCodeDialog;
import com.ixtero.eldes.homescreen.bottomtabs.BottomTabsView;
import com.ixtero.eldes.homescreen.bottomtabs.IBottomTabsViewListener;
import com.ixtero.eldes.homescreen.bottomtabs.areas.AreasFragment;
import com.ixtero.eldes.homescreen.bottomtabs.automation.AutomationFragment;
import com.ixtero.eldes.homescreen.bottomtabs.faultsdialog.FaultsDialog;
import com.ixtero.eldes.homescreen.bottomtabs.temperature.TemperatureFragment;
import com.ixtero.eldes.homescreen.video.VideoFragment;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Locale;

public class HomeScreenActivity extends EldesActivity implements HomeScreenContract$View, IEnterPin, IRememberPinCodeDialog, IBottomTabsViewListener {

    private static final String LOG_TAG = "HomeScreenActivity";

    public static final String EXTRA_LOCATION_IMEI = "extra_location_imei";
    public static final String EXTRA_LOCATION_PIN = "extra_location_pin";
    /**
     * onCreate checks only that this key is present; its value is never read.
     */
    public static final String EXTRA_CAME_FROM_MENU_SCREEN = "extra_came_from_menu_screen";

    /**
     * Used when LocationsActivity is started for a result. A RESULT_OK with this code finishes
     * this screen in onActivityResult.
     */
    public static final int REQUEST_CODE_CHANGE_LOCATION = 1005;

    /**
     * When present in the launch intent, onCreate stores the camera id and opens the screen on tab
     * 4. A non-null mCameraId later makes back on a live stream go to the menu.
     */
    public static final String EXTRA_CAMERA_ID = "extra_camera_id";

    @OnClick(R.id.a_hs_rl_menu) void onClickMenu() {
        log("onClickMenu()");
        mPresenter.onClickMenu();
    }

    /**
     * Ignored while the video tab is current. On that tab, disableLocationsButton also hides the
     * icon and makes the row unclickable.
     */
    @OnClick(R.id.a_hs_rl_locations) void onClickLocations() {
        log("onClickLocations()");
        // tab 4 is the video tab
        if (btvTabs.getCurrentTab() != 4) {
            mPresenter.onClickLocations();
        }
    }
    /**
     * Acts only on the video tab. It passes the current IMEI as arg_imei and starts
     * AddCameraActivity with request code 3033; onActivityResult here acts only on
     * REQUEST_CODE_CHANGE_LOCATION.
     */
    @OnClick(R.id.a_hs_rl_add_camera) void onClickAddCamera() {
        log("onClickAddCamera()");
        if (btvTabs.getCurrentTab() == 4) {
            Intent intent = new Intent(this, AddCameraActivity.class);
            intent.putExtra("arg_imei", mLocationImei);
            startActivityForResult(intent, 3033);
            overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
        }
    }
    /**
     * Opens the faults dialog for the current location, and asks for a PIN first when none is
     * available. Offline, it shows the no-connection overlay with retry id 3030, and that retry
     * calls this method again. After a PIN is entered with request code 2013, onEnterPinSuccess
     * also calls this method again.
     */
    @OnClick(R.id.a_hs_rl_location_alarm) public void onClickLocationAlarm() {
        log("onClickLocationAlarm()");
        if (!Utils.isNetworkAvailable(this)) {
            onNoInternetConnection(3030);
        } else {
            // A Realm instance is opened per click and closed in finally, so the Location read
            // from it must not be kept or used after the method returns.
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmQuery<Location> query = realm.where(Location.class);
                query.equalTo("mImei", mLocationImei);
                Location location = query.findFirst();
                if (location != null) {
                    // A PIN counts as available when the stored location reports one as provided,
                    // or when a temporary PIN was entered earlier on this screen.
                    if ((location.getPinCodeProvided() != null && location.getPinCodeProvided())
                            || mLocationTemporaryPinCode != null) {

                        // Any earlier faults dialog under the same tag is dismissed first, so
                        // repeated clicks replace the dialog rather than stacking copies.
                        DialogFragment dialogFragment = (FaultsDialog) getSupportFragmentManager()
                                .findFragmentByTag("FaultsDialog");
                        if (dialogFragment != null) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                        // The temporary PIN is passed only when the location has no provided PIN.
                        // For example, getPinCodeProvided() true gives null, while false or null
                        // gives mLocationTemporaryPinCode.
                        dialogFragment = new FaultsDialog();
                        ((FaultsDialog) dialogFragment).setDeviceParams(mLocationImei,
                                location.getPinCodeProvided() != null
                                        && location.getPinCodeProvided() ? null : mLocationTemporaryPinCode,
                                1);
                        dialogFragment.show(getSupportFragmentManager(), "FaultsDialog");

                    } else {
                        // Request code 2013 brings the flow back to this method through
                        // onEnterPinSuccess once the PIN is accepted.
                        showEnterPin(location, 2013);
                    }
                } else {
                    // The IMEI matched no stored Location, so only a general error toast appears.
                    Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                }
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Dismissing the synchronisation message opens whichever tab the tab bar currently has
     * selected.
     */
    @OnClick(R.id.v_c_b_ok) public void onClickCongratulationsOnSynchronizationFinishedOk() {
        log("onClickCongratulationsOnSynchronizationFinishedOk()");
        hideCongratulationsOnSynchronizationFinished();
        openSelectedTab();
    }

    /**
     * Any retry id not matched by one of the five branches below does nothing.
     */
    @OnClick(R.id.v_nic_b_retry) public void onNoInternetConnectionRetry() {
        // Each retry id must match the one passed to onNoInternetConnection. 3027 reopens the last tab.
        // 3006, 3007 and 3009 refresh their tab's fragment. 3030 repeats the alarm click. If the
        // fragment is gone, the overlay stays visible.
        if (bvNoInternetConnection.getRetryRequestId() == 3027) {
            // Each branch hides the overlay and then calls invalidateLayoutAfterBlur, so the area
            // the blur covered and the toolbar and tab icons are redrawn.
            bvNoInternetConnection.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
            btvTabs.retryLastTab();
        } else if (bvNoInternetConnection.getRetryRequestId() == 3006) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AreasFragment");
            if (fragment != null) {
                bvNoInternetConnection.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                ((AreasFragment) fragment).onRefresh();
            }
        } else if (bvNoInternetConnection.getRetryRequestId() == 3007) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("TemperatureFragment");
            if (fragment != null) {
                bvNoInternetConnection.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                ((TemperatureFragment) fragment).onRefresh();
            }
        } else if (bvNoInternetConnection.getRetryRequestId() == 3009) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AutomationFragment");
            if (fragment != null) {
                bvNoInternetConnection.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                ((AutomationFragment) fragment).onRefresh();
            }
        } else if (bvNoInternetConnection.getRetryRequestId() == 3030) {
            bvNoInternetConnection.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
            onClickLocationAlarm();
        }
    }

    @BindView(R.id.a_hs_fl_root) FrameLayout flRoot;
    @BindView(R.id.a_hs_rl_toolbar) RelativeLayout rlToolbar;
    @BindView(R.id.a_hs_iv_menu) ImageView ivMenu;
    @BindView(R.id.a_hs_tv_title) TextView tvTitle;
    @BindView(R.id.a_hs_iv_locations) ImageView ivLocations;
    @BindView(R.id.a_hs_rl_menu) RelativeLayout rlMenu;
    @BindView(R.id.a_hs_rl_locations) RelativeLayout rlLocations;
    @BindView(R.id.a_hs_fl_tab_container) FrameLayout flTabContainer;
    @BindView(R.id.a_hs_iv_add_camera) ImageView ivAddCamera;
    @BindView(R.id.a_hs_rl_add_camera) RelativeLayout rlAddCamera;
    @BindView(R.id.a_hs_rl_location_alarm) RelativeLayout rlAlarm;
    @BindView(R.id.a_hs_btv) BottomTabsView btvTabs;
    @BindView(R.id.a_hs_bv_enter_pin) EnterPinView bvEnterPin;
    /**
     * This and the next two blurred overlays, plus the no-connection view, are all set up in
     * setupBlurViews to blur flRoot.
     */
    @BindView(R.id.a_locations_bv_location_progress) BlurView bvLocationProgress;
    @BindView(R.id.a_hs_bv_congratulations) BlurView bvCongratulations;
    @BindView(R.id.a_hs_bv_no_internet_connection) NoInternetConnectionView bvNoInternetConnection;

    @BindView(R.id.v_location_progress_ll_container) LinearLayout llLocationProgress;
    /**
     * These are not bound from the layout. resetCircles creates all three and adds them to
     * llLocationProgress, so they stay null until the first reset.
     */
    ImageView progressCircleFirst, progressCircleSecond, progressCircleThird;
    @BindView(R.id.v_location_progress_tv_percents) TextView tvLocationProgress;
    @BindView(R.id.v_c_tv_message) TextView tvCongratulationsMessage;
    @BindView(R.id.v_nic_b_retry) Button bNoInternetConnectionRetry;

    /**
     * Starts true so the first onResume reads the launch intent and starts loading. It is saved as
     * false afterwards, so a recreated activity does not repeat that intent path.
     */
    @State boolean mFirstLoad = true;
    @State String mLocationImei;
    @State String mLocationTemporaryPinCode;
    /**
     * Set in onResume before loading starts, and cleared when any tab opens. If it is still true
     * on a later resume, the load is requested again for the saved IMEI.
     */
    @State boolean mLoadLocationInProgress = false;
    /**
     * Set by the orientation handlers. While it is true, back on a live stream returns to portrait
     * instead of leaving the screen.
     */
    @State boolean mFullScreen = false;
    /**
     * Kept in step with the alarm button's visibility by showLocationActiveFaults and
     * hideLocationActiveFaults, and read by hasActiveFaults.
     */
    @State boolean mActiveFaults = false;

    private HomeScreenContract$Presenter mPresenter;
    private Handler mHandler;
    /**
     * Index of the circle to enlarge, from 1 to 3. The value 4 is the reset value, so the first
     * tick decrements it to 3.
     */
    private int mLocationProgressAnimWhich = 4;
    /**
     * Each tick decrements the index, wrapping from 0 back to 3, which gives the sequence 4, 3, 2,
     * 1, 3, 2, 1 and so on. It then updates the circles and reposts itself after 275 ms. The
     * repost sits in finally, so a failing animation does not end the loop; only
     * stopLocationProgressTask removes it.
     */
    private Runnable mLocationProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mLocationProgressAnimWhich--;
                if (mLocationProgressAnimWhich <= 0) {
                    mLocationProgressAnimWhich = 3;
                }

                try {
                    invalidateLocationProgress();
                } catch (Exception e) {
                    ExceptionsPrinter.getInstance().logException(e);
                    resetCircles();
                }
            } finally {
                mHandler.postDelayed(mLocationProgressRunnable, 275);
            }
        }
    };

    /**
     * Set when the launch intent carries the menu extra. It decides whether cancelling PIN entry,
     * or pressing back during loading, goes to the menu or to the locations list.
     */
    @State boolean mCameFromMenuScreen = false;
    /**
     * Restored across recreation. While it is non-null, back on a live stream opens the menu
     * instead of popping the fragment back stack.
     */
    @State String mCameraId = null;

    public String getLocationImei() {
        return mLocationImei;
    }

    @Override
    public void setLocationImei(String locationImei) {
        log("setLocationImei() locationImei=" + locationImei);
        mLocationImei = locationImei;
    }

    @Override
    public void setLocationName(String locationName) {
        log("setTitle() title=" + locationName);
        tvTitle.setText(locationName);
    }

    public String getLocationTemporaryPinCode() {
        return mLocationTemporaryPinCode;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public void setCameraId(String mCameraId) {
        this.mCameraId = mCameraId;
    }

    /**
     * The menu replaces this screen; finish removes this activity from the task, so leaving the
     * menu does not return here.
     */
    @Override
    public void openMenu() {
        log("openMenuActivity()");
        startActivity(new Intent(this, MenuActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    /**
     * With true, the locations list is started for a result and this screen stays underneath until
     * RESULT_OK arrives. With false, this screen finishes at once.
     */
    @Override
    public void openLocationsActivity(boolean returnResultOnLocationChanged) {
        log("openLocationsActivity() forChange=" + returnResultOnLocationChanged);
        if (returnResultOnLocationChanged) {
            startActivityForResult(new Intent(this, LocationsActivity.class)
                    .putExtra("extra_came_from_home_screen", true), REQUEST_CODE_CHANGE_LOCATION);
        } else {
            startActivity(new Intent(this, LocationsActivity.class));
            finish();
        }
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    @Override
    public void showLocationSelector() {
        log("showSwitchLocationButton()");
        rlLocations.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLocationSelector() {
        log("hideSwitchLocationButton()");
        // INVISIBLE rather than GONE keeps the button's space in the toolbar.
        rlLocations.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from onConfigurationChanged for landscape. It hides the tab bar and swaps the
     * window's force-not-fullscreen flag for the fullscreen flag; exitFullScreen reverses each
     * step.
     */
    public void enterFullScreen() {
        log("enterFullScreen()");
        mFullScreen = true;
        btvTabs.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        log("exitFullScreen()");
        mFullScreen = false;
        btvTabs.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void hideToolbar() {
        log("hideToolbar()");
        rlToolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        log("showToolbar()");
        rlToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Changes visibility only while the video tab is current; on any other tab this and
     * hideAddCameraButton do nothing.
     */
    public void showAddCameraButton() {
        if (btvTabs.getCurrentTab() == 4) {
            rlAddCamera.setVisibility(View.VISIBLE);
        }
    }

    public void hideAddCameraButton() {
        if (btvTabs.getCurrentTab() == 4) {
            rlAddCamera.setVisibility(View.GONE);
        }
    }

    public void showLocationActiveFaults() {
        log("showLocationActiveFaults()");
        mActiveFaults = true;
        rlAlarm.setVisibility(View.VISIBLE);
    }

    public boolean hasActiveFaults() {
        return mActiveFaults;
    }

    public void hideLocationActiveFaults() {
        log("hideLocationActiveFaults()");
        mActiveFaults = false;
        rlAlarm.setVisibility(View.GONE);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The Handler is created before onResume can start the progress loop that posts to it. The
     * views are initialised before the presenter is attached, so any early callback finds them
     * ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        mHandler = new Handler();
        initializeViews();
        setupBlurViews();

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(EXTRA_CAME_FROM_MENU_SCREEN)) {
                mCameFromMenuScreen = true;
            }
            // A camera id in the launch intent opens the screen on the video tab.
            if (getIntent().getExtras().containsKey(EXTRA_CAMERA_ID)) {
                mCameraId = getIntent().getExtras().getString(EXTRA_CAMERA_ID, null);
                btvTabs.setInitialTab(4);
            }
        }

        // attachView hands this activity to the presenter as its view. It is detached again in
        // onDestroy.
        mPresenter = new HomeScreenPresenter(((EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));
        mPresenter.attachView(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * With visible true, the percentage text is hidden until the next updateSyncProgress shows it.
     * With false, the text keeps its current visibility.
     */
    @Override
    public void showLocationProgress(boolean visible) {
        log("showLocationProgress()");
        if (visible) {
            tvLocationProgress.setVisibility(View.INVISIBLE);
        }
        flRoot.requestFocus();
        bvLocationProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the circle loop and hides the percentage text before the overlay disappears and
     * the layout under it is redrawn.
     */
    @Override
    public void hideLocationProgress() {
        log("hideLocationProgress()");
        stopLocationProgressTask();
        tvLocationProgress.setVisibility(View.INVISIBLE);
        bvLocationProgress.setVisibility(View.GONE);
        invalidateLayoutAfterBlur();
    }

    @Override
    public void showConnectionError() {
        log("onLocationProgressError()");
        Toast.makeText(HomeScreenActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
    }

    /**
     * The request code is stored on the overlay and comes back in onEnterPinSuccess, which routes
     * it by value.
     */
    public void showEnterPin(Location location, int requestCode) {
        log("showEnterPin() location=" + location.toString());
        flRoot.requestFocus();
        bvEnterPin.setLocation(location);
        bvEnterPin.setRequestCode(requestCode);
        bvEnterPin.setVisibility(View.VISIBLE);
    }

    public void hideEnterPin() {
        log("hideEnterPin()");
        bvEnterPin.setVisibility(View.GONE);
        invalidateLayoutAfterBlur();
    }

    @Override
    public void showSynchronisationFinished() {
        log("showCongratulationsOnSynchronizationFinished()");
        flRoot.requestFocus();
        bvCongratulations.setVisibility(View.VISIBLE);
    }

    public void hideCongratulationsOnSynchronizationFinished() {
        log("hideCongratulationsOnSynchronizationFinished()");
        bvCongratulations.setVisibility(View.GONE);
        invalidateLayoutAfterBlur();
    }

    /**
     * Opens the selected tab with the temporary PIN, or null, and 0 for both the entry and exit
     * animations.
     */
    @Override
    public void openSelectedTab() {
        log("openSelectedTab()");
        btvTabs.openSelectedTab(mLocationTemporaryPinCode, 0, 0);
    }

    /**
     * Each tab callback clears the pending-load flag, takes the location from the presenter, and
     * replaces the container fragment under a fixed tag that other methods here look up. Without a
     * location, it only shows a toast.
     */
    @Override
    public void onAreasTabSelected(String temporaryPin, int entryAnimation, int exitAnimation) {
        log("openTabAreas() temporaryPin=" + (temporaryPin != null ? "***" : "null"));
        mLoadLocationInProgress = false;
        Location location = mPresenter.provideLocation();
        if (location != null) {
            // enableLocationsButton also hides the add-camera button, which only the video tab
            // shows.
            enableLocationsButton();
            Fragment fragment = AreasFragment.newInstance(location.getImei(), temporaryPin);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(entryAnimation, exitAnimation);
            fragmentTransaction.replace(R.id.a_hs_fl_tab_container, fragment, "AreasFragment");
            fragmentTransaction.commit();
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAutomationTabSelected(String temporaryPin, int entryAnimation, int exitAnimation) {
        log("openTabAutomation() temporaryPin=" + (temporaryPin != null ? "***" : "null"));
        mLoadLocationInProgress = false;
        Location location = mPresenter.provideLocation();
        if (location != null) {
            enableLocationsButton();
            Fragment fragment = AutomationFragment.newInstance(location.getImei(), temporaryPin);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(entryAnimation, exitAnimation);
            fragmentTransaction.replace(R.id.a_hs_fl_tab_container, fragment, "AutomationFragment");
            fragmentTransaction.commit();
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTemperatureTabSelected(String temporaryPin, int entryAnimation, int exitAnimation) {
        log("openTabTemperature() temporaryPin=" + (temporaryPin != null ? "***" : "null"));
        mLoadLocationInProgress = false;
        Location location = mPresenter.provideLocation();
        if (location != null) {
            enableLocationsButton();
            Fragment fragment = TemperatureFragment.newInstance(location.getImei(), temporaryPin);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(entryAnimation, exitAnimation);
            fragmentTransaction.replace(R.id.a_hs_fl_tab_container, fragment, "TemperatureFragment");
            fragmentTransaction.commit();
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoTabSelected(String temporaryPin, int entryAnimation, int exitAnimation) {
        log("openTabVideo() temporaryPin=" + (temporaryPin != null ? "***" : "null"));
        mLoadLocationInProgress = false;
        Location location = mPresenter.provideLocation();
        if (location != null) {
            // The video tab disables the locations button instead of enabling it, matching the tab
            // check in onClickLocations.
            disableLocationsButton();
            Fragment fragment = VideoFragment.newInstance(location.getImei(), temporaryPin);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(entryAnimation, exitAnimation);
            fragmentTransaction.replace(R.id.a_hs_fl_tab_container, fragment, "VideoFragment");
            fragmentTransaction.commit();
        } else {
            Toast.makeText(this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the id that onNoInternetConnectionRetry reads later; for example, 3006 makes the
     * retry refresh the AreasFragment.
     */
    @Override
    public void onNoInternetConnection(int retryRequestId) {
        log("onNoInternetConnection() retryRequestId=" + retryRequestId);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        bvNoInternetConnection.setRetryRequestId(retryRequestId);
        // The areas and automation paths replace the retry handler; it is restored here.
        bvNoInternetConnection.setOnRetryListener(v -> onNoInternetConnectionRetry());
        bvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike onNoInternetConnection, no retry id is stored here. The listener captures these
     * arguments and hands them back to the AreasFragment on retry, and does nothing if that
     * fragment is gone.
     */
    public void onNoInternetConnectionForAreas(@Nullable final String temporaryPin, @Nullable final Partition partition, final int mode,
                                               final ArrayList<Long> selectedActiveZones, final boolean useCache) {
        log("onNoInternetConnection() pinCode=" + (temporaryPin != null ? "***" : "null") + "; partition=" + (partition != null ? partition.toString() : "null")
                + "; selectedActiveZones=" + (selectedActiveZones != null ? selectedActiveZones.toString() : "null") + "; useCache=" + useCache);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        bvNoInternetConnection.setVisibility(View.VISIBLE);
        bvNoInternetConnection.setOnRetryListener(view -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AreasFragment");
            if (fragment != null) {
                bvNoInternetConnection.setVisibility(View.GONE);
                invalidateLayoutAfterBlur();
                ((AreasFragment) fragment).onNoInternetConnectionRetryClicked(temporaryPin, partition,
                        mode, selectedActiveZones, useCache);
            }
        });
    }

    /**
     * retryRequestId is only logged. On retry, the AutomationFragment clicks the switch at
     * position again, and the layout is redrawn after that call rather than before it.
     */
    public void onNoInternetConnectionForAutomation(final int retryRequestId, int position) {
        log("onNoInternetConnection() retryRequestId=" + retryRequestId + "; position=" + position);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        bvNoInternetConnection.setVisibility(View.VISIBLE);
        bvNoInternetConnection.setOnRetryListener(view -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("AutomationFragment");
            if (fragment != null) {
                bvNoInternetConnection.setVisibility(View.GONE);
                ((AutomationFragment) fragment).clickSwitchAt(position);
                invalidateLayoutAfterBlur();
            }
        });
    }

    /**
     * On the first resume it marks the first load done, checks support messages, reads the IMEI
     * and PIN from the intent, and starts loading with the animation. On later resumes it reloads
     * only if the flag says loading never finished. onPause unsubscribes the presenter, so an
     * unfinished load has to be requested again here.
     */
    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();
        if (mFirstLoad) {
            mFirstLoad = false;
            mPresenter.checkSupportMessages();
            mLoadLocationInProgress = true;
            loadLocation(getIntent() != null ? getIntent().getExtras() : null);
            startLocationProgressTask();
        } else {
            if (mLoadLocationInProgress) {
                mPresenter.loadLocation(mLocationImei);
                startLocationProgressTask();
            }
        }
        bvEnterPin.onResume();
    }

    /**
     * Cancels the presenter subscriptions and stops the circle loop, so no ticks are posted while
     * the screen is paused.
     */
    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        bvEnterPin.onPause();
        mPresenter.rxUnsubscribe();
        stopLocationProgressTask();
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful change from the list opened by openLocationsActivity(true) closes this
        // screen; other results reach only the parent.
        if (requestCode == REQUEST_CODE_CHANGE_LOCATION && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Back is resolved in priority order. First, a live stream in the container leaves full
     * screen; in portrait it calls capture when storage writing is granted, then opens the menu if
     * a camera id is set or pops the back stack otherwise. Next, a visible loading or PIN overlay
     * leaves to the menu or the locations list. Next, an error dialog, a support messages dialog
     * or a remember-PIN dialog is dismissed, in that order. If none of these apply, the menu
     * opens.
     */
    @Override
    public void onBackPressed() {
        log("onBackPressed()");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container);
        if (fragment instanceof LiveStreamFragment) {
            if (mFullScreen) {
                ((LiveStreamFragment) fragment).onBackToPortraitClicked();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ((LiveStreamFragment) fragment).capture();
                }
                if (mCameraId != null) {
                    openMenu();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else if (bvLocationProgress.getVisibility() == View.VISIBLE || bvEnterPin.getVisibility() == View.VISIBLE) {
            if (mCameFromMenuScreen) {
                openMenu();
            } else {
                openLocationsActivity(false);
            }
        } else {
            if (isErrorDialogShown()) {
                dismissErrorDialog();
            } else {
                DialogFragment dialogFragment = (SupportMessagesDialog) getSupportFragmentManager()
                        .findFragmentByTag("SupportMessagesDialog");
                if (dialogFragment != null) {
                    dialogFragment.dismissAllowingStateLoss();
                } else {
                    dialogFragment = (RememberPinCodeDialog) getSupportFragmentManager()
                            .findFragmentByTag("RememberPinCodeDialog");
                    if (dialogFragment != null) {
                        dialogFragment.dismissAllowingStateLoss();
                    } else {
                        openMenu();
                    }
                }
            }
        }
    }

    /**
     * Orientation alone decides full screen: landscape enters it and any other orientation exits
     * it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(LOG_TAG, "onConfigurationChanged: ");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    @Override
    public void onOk() {}

    /**
     * Cancelling an error dialog makes the matching fragment show its empty state: 3006 for areas
     * on tab 1, 3007 for temperature on tab 2, and 3009 for automation on tab 3. This happens only
     * while that tab is current and the fragment exists; other codes are ignored.
     */
    @Override
    public void onCancelRequest(int requestCode) {
        log("onClickErrorDialogCancel() requestCode=" + requestCode);
        switch (requestCode) {
            case 3006: {
                if (btvTabs.getCurrentTab() == 1) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("AreasFragment");
                    if (fragment != null) {
                        ((AreasFragment) fragment).showNoAreas();
                    }
                }
                break;
            }
            case 3009: {
                if (btvTabs.getCurrentTab() == 3) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("AutomationFragment");
                    if (fragment != null) {
                        ((AutomationFragment) fragment).showNoOutputs();
                    }
                }
                break;
            }
            case 3007: {
                if (btvTabs.getCurrentTab() == 2) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("TemperatureFragment");
                    if (fragment != null) {
                        ((TemperatureFragment) fragment).showNoTemperatures();
                    }
                }
                break;
            }
        }
    }

    /**
     * Routes the same way as onCancelRequest, with two extra codes: 3008 calls
     * onClickRetryArmPartition on areas, and 3042 restarts the live stream found by the
     * LiveStreamFragment tag on tab 4.
     */
    @Override
    public void onRetry(int requestCode) {
        log("onClickErrorDialogRetry() requestCode=" + requestCode);
        switch (requestCode) {
            case 3006: {
                if (btvTabs.getCurrentTab() == 1) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("AreasFragment");
                    if (fragment != null) {
                        ((AreasFragment) fragment).onClickRetryGetAreas();
                    }
                }
                break;
            }
            case 3008: {
                if (btvTabs.getCurrentTab() == 1) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("AreasFragment");
                    if (fragment != null) {
                        ((AreasFragment) fragment).onClickRetryArmPartition();
                    }
                }
                break;
            }
            case 3007: {
                if (btvTabs.getCurrentTab() == 2) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("TemperatureFragment");
                    if (fragment != null) {
                        ((TemperatureFragment) fragment).onRetryClick();
                    }
                }
                break;
            }
            case 3009: {
                if (btvTabs.getCurrentTab() == 3) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("AutomationFragment");
                    if (fragment != null) {
                        ((AutomationFragment) fragment).retryGetOutputs();
                    }
                }
                break;
            }
            case 3042: {
                if (btvTabs.getCurrentTab() == 4) {
                    final Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveStreamFragment");
                    if (fragment != null) {
                        ((LiveStreamFragment) fragment).startLiveStream();
                    }
                }
            }
        }
    }

    @Override
    public void showNoLocation() {
        log("onLocationNotValid()");
        Toast.makeText(HomeScreenActivity.this, getString(R.string.error_general), Toast.LENGTH_SHORT).show();
    }

    /**
     * Any existing support dialog is dismissed before a new one is shown, so repeated calls do not
     * stack dialogs under the same tag.
     */
    @Override
    public void showSupportMessageDialog() {
        log("showSupportMessagesDialog()");
        DialogFragment dialogFragment = (SupportMessagesDialog) getSupportFragmentManager()
                .findFragmentByTag("SupportMessagesDialog");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        dialogFragment = new SupportMessagesDialog();
        dialogFragment.show(getSupportFragmentManager(), "SupportMessagesDialog");
    }

    @Override
    public void onEnterPinRememberPinCodeDeselected() {
        log("onEnterPinRememberPinCodeDeselected()");
        DialogFragment dialogFragment = (RememberPinCodeDialog) getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        // As with the support dialog, a new remember-PIN dialog replaces any one already shown
        // under its tag.
        dialogFragment = new RememberPinCodeDialog();
        dialogFragment.show(getSupportFragmentManager(), "RememberPinCodeDialog");
    }

    @Override
    public void onClickRememberPinCodeDialogContinue() {
        log("onClickRememberPinCodeDialogContinue()");
        bvEnterPin.onRememberPinCodeDeselected();
    }

    /**
     * Cancelling PIN entry leaves this screen: to the menu if it was opened from there, otherwise
     * to the locations list, which finishes this activity.
     */
    @Override
    public void onEnterPinCancel() {
        log("onEnterPinCancel()");
        if (mCameFromMenuScreen) {
            openMenu();
        } else {
            openLocationsActivity(false);
        }
    }

    /**
     * Each of the four overlays blurs flRoot with a radius of 7.5 and clears its frame with the
     * window background. The congratulations text is set once here.
     */
    private void setupBlurViews() {
        log("setupBlurView()");
        final float radius = 7.5f;
        final Drawable windowBackground = getWindow().getDecorView().getBackground();
        bvLocationProgress.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
        bvEnterPin.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
        bvCongratulations.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
        tvCongratulationsMessage.setText(getString(R.string.text_congratulations_synchronization_finished));
        bvNoInternetConnection.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
    }

    /**
     * Takes a snapshot only when a live stream is the fragment in the container; any other
     * fragment is left alone.
     */
    @Override
    public void onStorageAccessGranted() {
        log("onTabVideoClosed()");
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.a_hs_fl_tab_container);
        if (fragment instanceof LiveStreamFragment) {
            ((LiveStreamFragment) fragment).onSnapshotClicked();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 3035, the write permission is checked again rather than read from grantResults,
        // and a snapshot is taken only if it is now granted.
        if (requestCode == 3035) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container);
            if (fragment instanceof LiveStreamFragment) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ((LiveStreamFragment) fragment).onSnapshotClicked();
                }
            }
        }
    }

    /**
     * The PIN is stored here and on the tab bar before routing, so later tab openings reuse it.
     * Routing is: 2003 to 2006 go to areas on tab 1; 2007, 2008 and 2012 go to automation on tab
     * 3; 2011 goes to temperature on tab 2; 2013 goes to the faults dialog; and 2014 goes to video
     * on tab 4. Fragments are notified only while their tab is current.
     */
    @Override
    public void onEnterPinSuccess(Location location, int requestCode, String temporaryPin) {
        log("onEnterPinSuccess()");
        mLocationTemporaryPinCode = temporaryPin;
        btvTabs.setLocationTemporaryPinCode(temporaryPin);
        hideEnterPin();
        switch (requestCode) {
            case 2003:
            case 2004:
            case 2005:
            case 2006: {
                if (btvTabs.getCurrentTab() == 1) {
                    final AreasFragment areasFragment = (AreasFragment) getSupportFragmentManager().findFragmentByTag("AreasFragment");
                    if (areasFragment != null) {
                        areasFragment.onEnterPinSuccess(requestCode, temporaryPin);
                    }
                }
                break;
            }
            case 2007:
            case 2008:
            case 2012: {
                if (btvTabs.getCurrentTab() == 3) {
                    final AutomationFragment automationFragment = (AutomationFragment) getSupportFragmentManager().findFragmentByTag("AutomationFragment");
                    if (automationFragment != null) {
                        automationFragment.onEnterPinSuccess(requestCode, temporaryPin);
                    }
                }
                break;
            }
            case 2011: {
                if (btvTabs.getCurrentTab() == 2) {
                    final TemperatureFragment temperatureFragment = (TemperatureFragment) getSupportFragmentManager().findFragmentByTag("TemperatureFragment");
                    if (temperatureFragment != null) {
                        temperatureFragment.onPinCodeEntered(requestCode, temporaryPin);
                    }
                }
                break;
            }
            case 2013: {
                // With the temporary PIN now set, onClickLocationAlarm opens the faults dialog
                // instead of asking for the PIN again.
                onClickLocationAlarm();
                break;
            }
            case 2014: {
                if (btvTabs.getCurrentTab() == 4) {
                    final VideoFragment videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag("VideoFragment");
                    if (videoFragment != null) {
                        videoFragment.onEnterPinSuccess(requestCode, temporaryPin);
                    }
                }
                break;
            }
        }
    }

    /**
     * Intent values are read only when no IMEI is set yet, so an IMEI restored from saved state
     * takes precedence over the intent; the PIN is read under the same condition. The presenter is
     * asked to load even if the IMEI is still null.
     */
    private void loadLocation(Bundle args) {
        log("loadLocation()");
        if (mLocationImei == null || mLocationImei.length() == 0) {
            if (args != null && args.containsKey(EXTRA_LOCATION_IMEI)) {
                mLocationImei = args.getString(EXTRA_LOCATION_IMEI);
            }
            if (args != null && args.containsKey(EXTRA_LOCATION_PIN)) {
                mLocationTemporaryPinCode = args.getString(EXTRA_LOCATION_PIN);
            }
        }
        mPresenter.loadLocation(mLocationImei);
    }

    private void initializeViews() {
        log("initializeViews()");
        // Gives the PIN overlay a network manager and the current user, and makes this activity
        // the tab bar's listener before any tab can open.
        bvEnterPin.init(this, ((EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));
        btvTabs.setListener(this);
    }

    /**
     * Redraws what an overlay covered. It invalidates the root and the tab bar, reloads the tab
     * and toolbar icons, and invalidates the three blur overlays. It also asks the current areas
     * or automation fragment to refresh its own views.
     */
    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");
        flRoot.invalidate();

        btvTabs.invalidate();
        btvTabs.reloadTabIcons();
        ivMenu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu));
        ivLocations.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_locations));
        ivAddCamera.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_plus_add));

        bvEnterPin.invalidate();
        bvLocationProgress.invalidate();
        bvCongratulations.invalidate();

        // tab 1 holds the areas, tab 3 the automation outputs
        if (btvTabs.getCurrentTab() == 1) {
            AreasFragment fragment = (AreasFragment) getSupportFragmentManager().findFragmentByTag("AreasFragment");
            if (fragment != null) {
                fragment.invalidateLayoutAfterBlur();
            }
        } else if (btvTabs.getCurrentTab() == 3) {
            AutomationFragment fragment = (AutomationFragment) getSupportFragmentManager().findFragmentByTag("AutomationFragment");
            if (fragment != null) {
                fragment.invalidateAdapter();
            }
        }
    }

    /**
     * Used for the video tab: it hides the locations icon and stops the row from reacting to
     * clicks. enableLocationsButton undoes both and also hides the add-camera button.
     */
    private void disableLocationsButton() {
        ivLocations.setVisibility(View.GONE);
        rlLocations.setClickable(false);
    }

    private void enableLocationsButton() {
        rlLocations.setClickable(true);
        ivLocations.setVisibility(View.VISIBLE);
        rlAddCamera.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the circles and runs the first tick at once; that tick then keeps reposting itself.
     * Each call starts a new posting chain, so it should run only when none is pending, as in
     * onResume after onPause has stopped the last one.
     */
    private void startLocationProgressTask() {
        log("startLocationProgressTask()");
        resetCircles();
        mLocationProgressRunnable.run();
    }

    private void stopLocationProgressTask() {
        log("stopLocationProgressTask()");
        mHandler.removeCallbacks(mLocationProgressRunnable);
    }

    @Override
    public void updateSyncProgress(double progress) {
        log("onLocationProgress() progress=" + progress);
        // Formats with two decimals in the device locale. For example, 42.5 gives 42.50, or 42,50
        // in locales that use a decimal comma, followed by a space and the percent string.
        String text = String.format(Locale.getDefault(), "%.2f", progress) + " " + getString(R.string.percent);
        tvLocationProgress.setText(text);
        if (tvLocationProgress.getVisibility() != View.VISIBLE) {
            tvLocationProgress.setVisibility(View.VISIBLE);
        }
    }

    // Enlarges the current circle of the progress indicator and shrinks the previous one
    private void invalidateLocationProgress() {
        log("invalidateLocationProgress() mLocationProgressAnimWhich=" + mLocationProgressAnimWhich);
        // The flags record which circles are currently enlarged, so a circle is animated only when
        // its state changes. For example, index 2 grows the second circle to 1.5 and shrinks the
        // third back to 1.0 if it was grown; the first circle was already shrunk at index 3.
        switch (mLocationProgressAnimWhich) {
            case 3: {
                if (!mLocationProgressThird) {
                    mLocationProgressThird = true;
                    progressCircleThird.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mLocationProgressFirst) {
                    mLocationProgressFirst = false;
                    progressCircleFirst.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250);
                }
                break;
            }
            case 2: {
                if (!mLocationProgressSecond) {
                    mLocationProgressSecond = true;
                    progressCircleSecond.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mLocationProgressThird) {
                    mLocationProgressThird = false;
                    progressCircleThird.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250);
                }
                break;
            }
            case 1: {
                if (!mLocationProgressFirst) {
                    mLocationProgressFirst = true;
                    progressCircleFirst.animate().scaleX(1.5f).scaleY(1.5f).setDuration(250);
                }
                if (mLocationProgressSecond) {
                    mLocationProgressSecond = false;
                    progressCircleSecond.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250);
                }
                break;
            }
            default: {
                resetCircles();
                break;
            }
        }
    }

    /**
     * Each flag is true while its circle is scaled up. All three are cleared by resetCircles.
     */
    private boolean mLocationProgressFirst = false, mLocationProgressSecond = false, mLocationProgressThird = false;

    /**
     * Resets by rebuilding rather than scaling back. It clears the flags, sets the index to 4,
     * removes the old views, and adds three new circles of the same size. The first two get a
     * bottom margin of space_8 and the third a bottom margin of space_80. llLocationProgress must
     * already be bound when this runs.
     */
    private void resetCircles() {
        mLocationProgressFirst = false;
        mLocationProgressSecond = false;
        mLocationProgressThird = false;
        mLocationProgressAnimWhich = 4;
        // The circles are null before the first reset, so each is checked before its animation is
        // cleared.
        if (progressCircleFirst != null) {
            progressCircleFirst.clearAnimation();
        }
        if (progressCircleSecond != null) {
            progressCircleSecond.clearAnimation();
        }
        if (progressCircleThird != null) {
            progressCircleThird.clearAnimation();
        }
        llLocationProgress.removeAllViews();

        progressCircleFirst = new ImageView(this);
        progressCircleFirst.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircleFirst.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircleFirst.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircleFirst.getLayoutParams()).setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.space_8));
        progressCircleFirst.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircleFirst.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircleFirst);

        progressCircleSecond = new ImageView(this);
        progressCircleSecond.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircleSecond.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircleSecond.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircleSecond.getLayoutParams()).setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.space_8));
        progressCircleSecond.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircleSecond.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircleSecond);

        progressCircleThird = new ImageView(this);
        progressCircleThird.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        progressCircleThird.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        progressCircleThird.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_location_progress_circle_size);
        ((LinearLayout.LayoutParams) progressCircleThird.getLayoutParams()).setMargins(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.space_80));
        progressCircleThird.setScaleType(ImageView.ScaleType.FIT_XY);
        progressCircleThird.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_blue_small));
        llLocationProgress.addView(progressCircleThird);
    }
}
