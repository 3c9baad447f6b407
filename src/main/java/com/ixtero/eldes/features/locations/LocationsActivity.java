/*
 * Shows the user's locations in a list and sends a tapped location on to the home screen, location
 * settings, pin entry, or a synchronisation progress overlay. onCreate binds the views, gets the
 * LocationsViewModel, restores the progress and pin locations from the saved bundle, sets up the
 * blur overlays and creates the LocationsPresenter. onResume then uses the view model flags to
 * choose which loadLocations call to make. The presenter answers through showLoading,
 * showLocationsList, showNoLocations, showErrorDialog and onLocationProgress, and those results
 * clear or start the retry and progress state. The progress, pin, congratulations and no-internet
 * overlays all blur blurRootView, and onBackPressed closes them one at a time before leaving the
 * screen.
 */
package com.ixtero.eldes.features.locations;

import annotations.NotNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.data.model.Location;
import com.ixtero.eldes.core.data.model.websocket.ProgressMessage;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.enterpin.EnterPinView;
import com.ixtero.eldes.features.enterpin.PinEntryListener;
import com.ixtero.eldes.features.homescreen.HomeScreenActivity;
import com.ixtero.eldes.features.locations.add.AddLocationActivity;
import com.ixtero.eldes.features.locations.settings.LocationSettingsActivity;
import com.ixtero.eldes.features.menu.MenuActivity;

import eightbitlab.com.blurview.BlurView;

import input.InputUtils;

import java.util.List;
import java.util.Locale;

import network.NetworkChecker;

import nullness.NonNull;

import recycler.ItemSpacingDecoration;

import rememberpincode.RememberPinCodeDialog;
import rememberpincode.RememberPinCodeDialogListener;

import store.LocalStore;

import supportmessages.SupportMessagesDialog;

import ui.ActivityUtils;

/**
 * Implements the presenter view, adapter, pin entry, dialog and click callbacks on one object, so
 * every callback reads and writes the same viewModel and view fields.
 */
public class LocationsActivity extends BaseActivity implements
        LocationsContract.LocationSettingsView,
        SwipeRefreshLayout.OnRefreshListener,
        LocationsView,
        PinEntryListener,
        RememberPinCodeDialogListener,
        View.OnClickListener
{

    /** Intents EXTRA. */
    public static final String EXTRA_LOCATION_IMEI                  = "extra_location_imei";
    /**
     * Used both as a saved-state bundle key (written in onSaveInstanceState, read in restoreState)
     * and, for the pin key, as the intent extra that carries an entered pin to the next activity.
     */
    public static final String EXTRA_LOCATION_PROGRESS              = "extra_location_progress";
    public static final String EXTRA_LOCATION_PIN                   = "extra_location_pin";
    /**
     * The reveal coordinates are computed in onClickAddLocation from the empty-state add view's
     * position.
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X              = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y              = "EXTRA_CIRCULAR_REVEAL_Y";
    /**
     * onCreate checks only whether this key is present; the value stored under it is never read.
     */
    public static final String EXTRA_CAME_FROM_HOME_SCREEN         = "extra_came_from_home_screen";

    /** Activity requests. */
    private static final int ACTIVITY_REQUEST_ADD_LOCATION          = 1003;
    /**
     * Both request codes are matched in onActivityResult; a RESULT_OK from either one triggers a
     * reload of the list.
     */
    private static final int ACTIVITY_REQUEST_SETTINGS              = 1004;

    /** The records responsible for retaining objects during orientation change. */
    private LocationsViewModel viewModel;
    /**
     * Obtained through ViewModelProvider, so the same instance, and its flags, survive
     * configuration changes; its package-private fields are read and written directly by the
     * activity.
     */
    public static class LocationsViewModel extends ViewModel {

        /**
         * Decides in onBackPressed whether to just finish or to open MenuActivity first.
         */
        boolean cameFromHomeScreen                                  = false; // define when did come from
        /**
         * True only until the first onResume, so presenter.reload runs once per view model and not
         * again after rotation.
         */
        boolean needsReload                                         = true;  // define need for reload of locations

        /** Flags reset whenever the progress icons are recreated. */
        boolean pinRetryFlag                                        = false;
        boolean loadingFlag                                         = false;
        boolean progressFlag                                        = false;

        /** Used for simulation of progress. */
        int animationStep                                           = 4;
        /**
         * Counts the step down on each run: createProgressIcons sets 4, so successive runs give 3,
         * 2, 1, then the step reaches 0 and is set back to 3, giving the cycle 3, 2, 1, 3.
         */
        Runnable animationRunnable = new Runnable() {
            @Override
            public void run() {
                if (--animationStep <= 0) {
                    animationStep = 3;
                }
            }
        };


        // get/set methods

        public Location getPinLocation() {
            return pinLocation;
        }
        /**
         * The two retry flags tell onResume and checkGetLocationsProgress what kind of location
         * load is still outstanding; any load result or error dialog clears them.
         */
        public boolean isProgressRetryPending() {
            return progressRetryPending;
        }
        public boolean isPinRetryPending() {
            return pinRetryPending;
        }
        public boolean isLoading() {
            return loading;
        }
        public boolean isProgressRunning() {
            return progressRunning;
        }
        public Location getProgressLocation() {
            return progressLocation;
        }

        public void setPinLocation(Location location) {
            pinLocation = location;
        }
        public void setProgressRetryPending(boolean proRetryPending) {
            progressRetryPending = proRetryPending;
        }
        public void setPinRetryPending(boolean pinRPending) {
            pinRetryPending = pinRPending;
        }
        public void setLoading(boolean load) {
            loading = load;
        }
        public void setProgressRunning(boolean progRun) {
            progressRunning = progRun;
        }
        public void setProgressLocation(Location location) {
            progressLocation = location;
        }

        /**
         * Kept so onSaveInstanceState can serialise the location shown in pin entry; hideEnterPin
         * sets it back to null.
         */
        private Location pinLocation;
        /**
         * Set when a synchronisation starts and cleared in hideLocationProgress; while true,
         * onResume restarts the sync and the animation.
         */
        private boolean progressRunning = false;                // flag for activity progress running
        /**
         * Set true by checkGetLocationsProgress after the first load result; while false, onResume
         * and onToggleChanged make the pin-check load.
         */
        private boolean loading = false;                        // flag for activity get locations loading running
        private boolean pinRetryPending = false;                // flag for pin retry pending
        private boolean progressRetryPending = false;           // flag for progress retry pending
        /**
         * The location whose progress messages onLocationProgress accepts; messages carrying any
         * other imei are ignored.
         */
        private Location progressLocation;
        /**
         * Set from the add-location result in onActivityResult and consumed, then cleared, by the
         * next showLocationsList.
         */
        String pendingImei;                                     // imei of an added location, awaiting its progress
    }

    /** Activity layout views. */
    private ImageView backgroundImageView;
    private RelativeLayout locationsLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout emptyStateLayout;
    private RelativeLayout addLocationView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView locationsRecyclerView;

    /** View components for view locations. */
    private BlurView congratulationsBlurView;
    private TextView titleText;
    private TextView firstInfoText;
    private TextView secondInfoText;
    private TextView progressText;
    private TextView progressLabel;
    private ImageView progressIcon1;
    private ImageView progressIcon2;
    private ImageView progressIcon3;
    private LinearLayout progressIconsContainer;
    private FrameLayout blurRootView;
    private BlurView progressBlurView;

    /** View components for view no loations. */
    private TextView noLocationsTitle;
    private TextView noLocationsSubtitle;
    private Button addLocationButton;
    private LinearLayout addLocationContainer;
    private ScrollView scrollView;

    /** Presenter. */
    private LocationsContract.LocationSettingsPresenter locationsPresenter;

    /** View components for pi view. */
    private EnterPinView enterPinView;

    /** View component for no internet connection. */
    private NoInternetConnectionView noInternetView;

    /** Location for pending pin code view after the migration dialog. */
    private Location pendingLocation;

    /** Adapter for contains list of locations. */
    private LocationsAdapter locationsAdapter;

    /** Handler of the progress animation task. */
    private Handler handler;

    /** GSON */
    private Gson gson = new GsonBuilder().create();


    /**
     * Binds view components, click listeners.
     */
    private void bindViews() {
        // bind basic views
        backgroundImageView = findViewById(R.id.iv_blur_background);       // blurry background image
        // Every blur overlay samples this view in setupBlurView, and it takes focus whenever an
        // overlay opens.
        blurRootView = findViewById(R.id.locations_layout_root);           // blurry root parent view
        footerLayout = findViewById(R.id.rl_locations_footer);
        emptyStateLayout = findViewById(R.id.rl_place_empty);
        scrollView = findViewById(R.id.locations_scrollview);
        addLocationContainer = findViewById(R.id.rl_locations_add_view);   // needed for getting y position
        addLocationView = findViewById(R.id.locations_empty_add_view);
        noLocationsTitle = findViewById(R.id.locations_empty_title);
        noLocationsSubtitle = findViewById(R.id.locations_empty_subtitle);
        addLocationButton = findViewById(R.id.locations_empty_add_locations);
        noInternetView = findViewById(R.id.locations_no_internet_view);
        locationsLayout = findViewById(R.id.locations_layout);
        /*
         * swipeRefreshLayout
         */
        swipeRefreshLayout = findViewById(R.id.locations_swiperefreshlayout);
        locationsRecyclerView = findViewById(R.id.rv_locations_list);
        /*
         * progress blur view for showing progress
         */
        progressBlurView = findViewById(R.id.locations_progress_blur_view);
        progressText = findViewById(R.id.locations_progress_text);
        progressLabel = findViewById(R.id.locations_progress_label);
        progressIconsContainer = findViewById(R.id.ll_progress_icons_container);
        /*
         * EnterPinView
         */
        enterPinView = findViewById(R.id.locations_enter_pin_view);
        /*
         * texts and congratulationsBlurView
         */
        titleText = findViewById(R.id.locations_title);
        firstInfoText = findViewById(R.id.locations_first_info);
        secondInfoText = findViewById((R.id.tv_add_locations_second_info));
        congratulationsBlurView = findViewById(R.id.locations_congratulations_blur_view);
        /*
         * set click listeners
         */
        addLocationButton.setOnClickListener(this);
        findViewById(R.id.locations_empty_back).setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        findViewById(R.id.footer_text_view).setOnClickListener(this);
        congratulationsBlurView.setOnClickListener(this);
        noInternetView.setOnClickListener(this);
    }

    /**
     * Recreates the 3 progress icons.
     */
    private void createProgressIcons() {
        // Resets the flags, and sets the step to 4 so that the first run of animationRunnable
        // brings it to 3.
        viewModel.pinRetryFlag = false;
        viewModel.loadingFlag = false;
        viewModel.progressFlag = false;
        viewModel.animationStep = 4;
        // The old icons may still be animating; their animations are cleared before removeAllViews
        // detaches them, and the null checks cover the first call, when no icons exist yet.
        if (progressIcon1 != null) {
            progressIcon1.clearAnimation();
        }
        if (progressIcon2 != null) {
            progressIcon2.clearAnimation();
        }
        if (progressIcon3 != null) {
            progressIcon3.clearAnimation();
        }
        progressIconsContainer.removeAllViews();
        // Each icon starts as WRAP_CONTENT and is then forced to the same square size from one
        // dimension resource, with FIT_XY stretching the drawable to fill it.
        progressIcon1 = new ImageView(this);
        progressIcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressIcon1.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        progressIcon1.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        ((LinearLayout.LayoutParams)progressIcon1.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.progress_icon_margin_7sp));
        progressIcon1.setScaleType(ImageView.ScaleType.FIT_XY);
        progressIcon1.setImageDrawable(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.progress));
        progressIconsContainer.addView(progressIcon1);

        progressIcon2 = new ImageView(this);
        progressIcon2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressIcon2.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        progressIcon2.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        ((LinearLayout.LayoutParams)progressIcon2.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.progress_icon_margin_7sp));
        progressIcon2.setScaleType(ImageView.ScaleType.FIT_XY);
        progressIcon2.setImageDrawable(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.progress));
        progressIconsContainer.addView(progressIcon2);

        // Same as the first two icons, except that its bottom margin comes from the 8sp resource
        // instead of the 7sp one.
        progressIcon3 = new ImageView(this);
        progressIcon3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressIcon3.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        progressIcon3.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.progress_icon_size_11sp);
        ((LinearLayout.LayoutParams)progressIcon3.getLayoutParams()).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.progress_icon_margin_8sp));
        progressIcon3.setScaleType(ImageView.ScaleType.FIT_XY);
        progressIcon3.setImageDrawable(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.progress));
        progressIconsContainer.addView(progressIcon3);
    }

    /**
     * Restores activity's state.
     * @param savedInstanceState bundle, which contains all restoring objects
     */
    private void restoreState(Bundle savedInstanceState) {
        // The bundle is null on first launch; each key exists only when onSaveInstanceState found
        // the matching location non-null, and restored values overwrite what the view model held.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_LOCATION_PROGRESS)) {
                viewModel.setProgressLocation(gson.fromJson(savedInstanceState.getString(EXTRA_LOCATION_PROGRESS), Location.class));
            }
            if (savedInstanceState.containsKey(EXTRA_LOCATION_PIN)) {
                viewModel.setPinLocation(gson.fromJson(savedInstanceState.getString(EXTRA_LOCATION_PIN), Location.class));
            }
        }
    }

    /**
     * Sets up views.
     */
    private void setUpViews() {
        logStep("setUpViews()");

        // INVISIBLE, unlike GONE, keeps the footer's space in the layout when adding is not
        // allowed.
        if (locationsPresenter.canAddLocation()) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.INVISIBLE);
        }

        InputUtils.setTextAppearance(getApplicationContext(), firstInfoText, R.string.add_locations_first_info);
        InputUtils.setTextAppearance(getApplicationContext(), secondInfoText, R.string.add_locations_second_info);
    }

    /**
     * Hides the keyboard and shows the no internet connection view.
     * @param location location
     * @param requestCode request code
     */
    private void handleNoInternetConnection(Location location, int requestCode) {
        logStep("onNoInternetConnection()");

        // Focus moves to the root before getCurrentFocus is read, so hideKeyboard receives
        // blurRootView.
        blurRootView.requestFocus();
        InputUtils.hideKeyboard(getCurrentFocus());

        noInternetView.setVisibility(View.VISIBLE);
    }

    /**
     * Called first by both showLocationsList and showNoLocations, so it runs after every
     * successful load result.
     */
    private void checkGetLocationsProgress() {
        logStep("checkGetLocationsProgress()");

        // Once a load has answered, loading stays set for the rest of the shown code, and onResume
        // and onToggleChanged switch to their retry branches.
        if (!viewModel.isLoading()) {
            // no loading task is running
            viewModel.setLoading(true);
        }

        // A load has just returned, so neither pending retry is still outstanding.
        if (viewModel.isPinRetryPending()) {
            // reset pending pin retry
            viewModel.setPinRetryPending(false);
        }
        if (viewModel.isProgressRetryPending()) {
            // reset pending progress retry
            viewModel.setProgressRetryPending(false);
        }

        // If the sync completed while no progress message arrived, for example while paused, the
        // load result is what reveals it. hideLocationProgress(true) starts another load, but
        // progressRunning is then false, so this branch does not run again.
        if (viewModel.isProgressRunning() && viewModel.getProgressLocation() != null) {
            // progress task is running, check if was not completed
            if (locationsPresenter != null && locationsPresenter.isProgressFinished(viewModel.getProgressLocation())) {
                // progress task is completed, show congratulations
                hideLocationProgress(true);
                showCongratulations();
            }
        }
    }

    /**
     * Initialize views.
     */
    private void initializeViews() {
        logStep("initializeViews()");

        // The refresh spinner uses the app's base colour, and swipes arrive at onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(LocationsActivity.this, R.color.base_color));
        locationsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Items are separated by the divider drawable through ItemSpacingDecoration, and the list
        // scrolls vertically in normal order.
        locationsRecyclerView.addItemDecoration(new ItemSpacingDecoration(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.divider), true, true));
        // EnterPinView gets its own API service and network checker, separate from the ones
        // onCreate builds for the presenter.
        enterPinView.bind(this, ((EldesApp) getApplication()).getApiService(true), NetworkChecker.create(getApplicationContext()), this);
    }

    /**
     * Shows enter pin view.
     * @param location location
     * @param requestCode request code
     */
    public void showEnterPin(Location location, int requestCode) {
        logStep("showEnterPin() location=" + (location != null ? location.toString() : "null"));

        // Stored so onSaveInstanceState can keep the location across recreation.
        viewModel.setPinLocation(location);

        blurRootView.requestFocus();

        enterPinView.setLocation(location);
        // The code returns in onEnterPinSuccess, where 2001 opens location settings and 2002 opens
        // the home screen.
        enterPinView.setRequestCode(requestCode);
        enterPinView.setVisibility(View.VISIBLE);
    }

    /**
     * Performs displaying list of locations.
     *
     * @param locationsList list of locations
     */
    @Override
    public void showLocationsList(List<Location> locationsList) {
        logStep("showLocationsList()");

        // Runs before the list is built, so a finished sync can hide its progress and show
        // congratulations on the same result.
        checkGetLocationsProgress();

        // set status icons (battery, wifi) to black
        int flags = blurRootView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        blurRootView.setSystemUiVisibility(flags);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        // A new adapter is built on every load, taking the current add permission along with the
        // list.
        locationsAdapter = new LocationsAdapter(locationsList, this, locationsPresenter.canAddLocation());
        locationsRecyclerView.setAdapter(locationsAdapter);

        emptyStateLayout.setVisibility(View.GONE);
        locationsLayout.setVisibility(View.VISIBLE);

        stopRefreshing();

        // Starts the sync for a location that was just added, once it appears in the loaded list.
        // If no imei matches, the progress location keeps whatever value it held before the
        // search.
        if (viewModel.pendingImei != null) {
            boolean found = false;
            for (Location location : locationsList) {
                if (location.getImei() != null && location.getImei().equals(viewModel.pendingImei)) {
                    viewModel.setProgressLocation(location);
                    found = true;
                    break;
                }
            }

            if (found) {
                viewModel.setProgressRunning(true);

                // start progress task
                locationsPresenter.startLocationSync(viewModel.getProgressLocation(), getApplicationContext());
                startLocationProgressTask();
            }

            // reset
            viewModel.pendingImei = null;
        }
    }

    /**
     * Starts the progress animation task with 3 images.
     */
    private void startLocationProgressTask() {
        logStep("startLocationProgressTask()");

        // Recreating the icons resets animationStep to 4, and the direct run then moves it to 3 on
        // the calling thread.
        createProgressIcons();
        viewModel.animationRunnable.run();
    }

    /**
     * Performs progress showing of synchronization finished with success.
     */
    public void showCongratulations() {
        logStep("showCongratulationsOnSynchronizationFinished()");

        // Focus moves to the blur root before the overlay appears, as with the other overlays.
        blurRootView.requestFocus();

        congratulationsBlurView.setVisibility(View.VISIBLE);
    }

    public void hideCongratulations() {
        logStep("hideCongratulationsOnSynchronizationFinished()");

        congratulationsBlurView.setVisibility(View.GONE);

        // The invalidate and notifyDataSetChanged calls make the root and the list redraw once the
        // overlay is removed, and the background image is set again afterwards.
        blurRootView.invalidate();
        if (locationsAdapter != null) {
            locationsAdapter.notifyDataSetChanged();
        }
        backgroundImageView.setImageDrawable(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.background));
    }

    /**
     * Performs hiding enter pin view.
     */
    public void hideEnterPin() {
        logStep("hideEnterPin()");

        // Cleared so onSaveInstanceState no longer saves a pin location.
        viewModel.setPinLocation(null);
        enterPinView.setVisibility(View.GONE);

        blurRootView.invalidate();
        if (locationsAdapter != null) {
            locationsAdapter.notifyDataSetChanged();
        }
        backgroundImageView.setImageDrawable(ContextCompat.getDrawable(LocationsActivity.this, R.drawable.background));
    }

    @Override
    public void showLocationProgress() {
        logStep("showLocationProgress()");

        blurRootView.requestFocus();

        // The overlay text is made visible here; hideLocationProgress resets it to zero and hides
        // it.
        progressText.setVisibility(View.VISIBLE);
        progressLabel.setText(getString(R.string.synchronizing_data));
        progressBlurView.setVisibility(View.VISIBLE);
    }

    public void hideLocationProgress(boolean sendCancelMessage) {
        logStep("hideLocationProgress()");

        // Cleared first, so a later onResume does not restart the sync that is being stopped here.
        viewModel.setProgressRunning(false);
        stopLocationProgressTask();
        (locationsPresenter).stopLocationSync();
        // Resets the text to zero formatted with two decimals in the device locale, for example
        // "0.00" plus the unit string, or "0,00" where a comma is the decimal separator.
        String synchStatus = String.format(Locale.getDefault(), "%.2f", 0.0) + " " + getString(R.string.unit_mb);
        progressText.setText(synchStatus);
        progressText.setVisibility(View.INVISIBLE);
        progressBlurView.setVisibility(View.GONE);

        blurRootView.invalidate();
        if (locationsAdapter != null) {
            locationsAdapter.notifyDataSetChanged();
        }

        // With true, a reload with false for both arguments follows, and its result runs
        // checkGetLocationsProgress, which clears the retry flag set here.
        if (sendCancelMessage) {
            viewModel.setProgressRetryPending(true);
            locationsPresenter.loadLocations(false, false, getApplicationContext());
        }
    }

    private void stopLocationProgressTask() {
        logStep("stopLocationProgressTask()");

        // Removes any posts of the runnable that are still queued; the handler is created in
        // onCreate, so this must not run before it.
        handler.removeCallbacks(viewModel.animationRunnable);
    }

    /**
     * Performs displaying of empty empty locations list.
     */
    @Override
    public void showNoLocations() {
        logStep("showNoLocations()");

        checkGetLocationsProgress();

        // set status icons (battery, wifi) to white
        int flags = blurRootView.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        blurRootView.setSystemUiVisibility(flags);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(LocationsActivity.this, R.color.locations_empty_status_bar));

        locationsLayout.setVisibility(View.GONE);

        // The title is the same in both cases; only the subtitle and the add button depend on
        // whether the user may add a location.
        if (locationsPresenter.canAddLocation()) {
            noLocationsTitle.setText(getString(R.string.place_empty_title));
            noLocationsSubtitle.setText(getString(R.string.place_empty_subtitle));
            addLocationButton.setVisibility(View.VISIBLE);
        } else {
            noLocationsTitle.setText(getString(R.string.place_empty_title));
            noLocationsSubtitle.setText(getString(R.string.place_empty_subtitle_no_permission));
            addLocationButton.setVisibility(View.GONE);
        }

        emptyStateLayout.setVisibility(View.VISIBLE);

        stopRefreshing();
    }

    /**
     * Any error dialog ends the outstanding retries and the refresh spinner before the base class
     * shows it.
     */
    @Override
    public void showErrorDialog(Integer viewID, String title, String message, int requestCode) {
        // reset pending variables
        viewModel.setPinRetryPending(false);
        viewModel.setProgressRetryPending(false);
        stopRefreshing();

        super.showErrorDialog(viewID, title, message, requestCode);
    }

    /**
     * Stops refreshing progress indicator.
     */
    private void stopRefreshing() {
        logStep("stopRefreshing()");

        // stop refreshing if started
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows loading progress indicator.
     */
    @Override
    public void showLoading() {
        logStep("showLoading()");

        // The empty state is hidden while loading, so the spinner is not drawn over it.
        emptyStateLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Reloads locations, with a pin retry if no loading has run yet.
     *
     * @param locationPinCode request code
     */
    @Override
    public void onToggleChanged(int locationPinCode) {
        // loading turns true only in checkGetLocationsProgress, so before any result arrives the
        // toggle triggers a pin-check load (first argument true), and after that a progress retry
        // load.
        if (!viewModel.isLoading()) {
            // loading task is not running, perform it for pin validation
            viewModel.setPinRetryPending(true);
            locationsPresenter.loadLocations(true, false, getApplicationContext());
        } else {
            // loading task is running, start progress retry
            viewModel.setProgressRetryPending(true);
            locationsPresenter.loadLocations(false, false, getApplicationContext());
        }
    }

    /**
     * Goes back when the error dialog is cancelled.
     *
     * @param requestCode request code
     */
    @Override
    public void onErrorDialogCancel(int requestCode) {
        // Cancelling any error dialog goes through the same back handling, which closes an open
        // overlay before it leaves the screen.
        onBackPressed();
    }

    /**
     * Hides location progress on a progress error.
     */
    @Override
    public void onLocationProgressError() {
        logStep("onLocationProgressError()");

        // Passing true also schedules a reload of the list after the progress is hidden.
        hideLocationProgress(true);
    }

    /**
     * Opens settings or pin entry for the location which was pending behind the migration dialog.
     */
    @Override
    public void onErrorDialogOk() {
        // pendingLocation is set only when the migration dialog is shown, so the OK of any other
        // error dialog finds it null and does nothing.
        Location location = pendingLocation;
        if (location != null) {
            if (location.getPinCodeProvided()) {
                Intent intent = new Intent(this, LocationSettingsActivity.class);
                intent.putExtra(LocationsActivity.EXTRA_LOCATION_IMEI, pendingLocation.getImei());
                startActivityForResult(intent, ACTIVITY_REQUEST_SETTINGS);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            } else {
                showEnterPin(pendingLocation, 2001);
            }
        }
        // Cleared in every case, so each stored location can be used by only one OK.
        pendingLocation = null;
    }

    /**
     * Opens location settings, pin entry or synchronization for the clicked location.
     *
     * @param location location which was clicked
     */
    @Override
    public void onLocationsAdapterClickSettings(Location location) {
        logStep("onLocationsAdapterClickSettings() location=" + (location != null ? location.toString() : "null"));

        // Checks the network before validating the location, the reverse of the order in
        // onLocationsAdapterClickLocation.
        if (!InputUtils.isNetworkAvailable(this)) {
            // no internet connection
            handleNoInternetConnection(location, 3021);
            return;
        }

        // The location fields are boxed, so a null in any of them would fail when unboxed below;
        // the settings screen also needs the imei.
        if (location == null ||
                location.getPinCodeProvided() == null ||
                location.getSynchronisationFinished() == null ||
                location.getImei() == null) {
            // some error occurred
            Toast.makeText(this, getString(R.string.sharepref_err_common), Toast.LENGTH_SHORT).show();
            return;
        }

        // A finished sync with no migration opens settings if a pin was given, or pin entry with
        // code 2001 if not; a pending migration shows a dialog instead.
        if (location.getSynchronisationFinished()) {
            // synchronisation is finished
            if (!location.getMigrationPending()) {
                // can open settings, go to next
                if (location.getPinCodeProvided()) {
                    // pin was provided already, go to settings view
                    Intent intent = new Intent(this, LocationSettingsActivity.class);
                    intent.putExtra(LocationsActivity.EXTRA_LOCATION_IMEI, location.getImei());
                    startActivityForResult(intent, ACTIVITY_REQUEST_SETTINGS);
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);
                } else {
                    // pin was not provided yet, show enter pin view
                    showEnterPin(location, 2001);
                }
            } else {
                // show dialog if migration is in progress
                showErrorDialog(1, null, getString(R.string.sharepref_tag_migration_pending), 3021);
                // Stored so onErrorDialogOk can go on to settings or pin entry for this same
                // location.
                pendingLocation = location;
            }
        } else {
            // synchronisation is not finished
            // set progress flag as running
            viewModel.setProgressRunning(true);

            // set progress location as current location
            viewModel.setProgressLocation(location);

            // start progress task
            locationsPresenter.startLocationSync(location, getApplicationContext());
            startLocationProgressTask();
        }
    }

    /**
     * Opens home screen, pin entry or synchronization for the clicked location.
     *
     * @param location location which was clicked
     */
    @Override
    public void onLocationsAdapterClickLocation(Location location) {
        logStep("onLocationsAdapterClick() location=" + (location != null ? location.toString() : "null"));

        // Unlike the settings click, the imei is optional here; it is added to the intent only
        // when it is non-empty.
        if (location == null ||
                location.getPinCodeProvided() == null ||
                location.getSynchronisationFinished() == null) {
            // some error occurred
            Toast.makeText(this, getString(R.string.sharepref_err_common), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!InputUtils.isNetworkAvailable(this)) {
            // no internet connection
            handleNoInternetConnection(location, 3024);
            return;
        }

        if (location.getSynchronisationFinished()) {
            // synchronization is finished
            if (location.getPinCodeProvided()) {
                // pin is provided, go to homescreen
                Intent intent = new Intent(this, HomeScreenActivity.class);
                if (location.getImei() != null && location.getImei().length() > 0) {
                    intent.putExtra(EXTRA_LOCATION_IMEI, location.getImei());
                }
                // The result is set before finish, so the activity that started this one receives
                // RESULT_OK.
                setResult(RESULT_OK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_down_alpha, R.anim.stay_alpha);
            } else {
                // pin was not provided, show enter pin view
                showEnterPin(location, 2002);
            }
        } else {
            // synchronisation is not finished
            // set progress flag as running
            viewModel.setProgressRunning(true);
            // set progress location as current location
            viewModel.setProgressLocation(location);
            // start progress task
            locationsPresenter.startLocationSync(location, getApplicationContext());
            startLocationProgressTask();
        }
    }

    /**
     * Refresh locations on swipe down.
     */
    @Override
    public void onRefresh() {
        logStep("onRefresh()");

        // Also reached from onActivityResult, so the spinner is switched on explicitly rather than
        // relying on a swipe.
        swipeRefreshLayout.setRefreshing(true);

        // load locations
        viewModel.setProgressRetryPending(true);
        locationsPresenter.loadLocations(false, false, getApplicationContext());
    }

    /**
     * Continues pin entry after the remember pin code dialog.
     */
    @Override
    public void onClickRememberPinCodeDialogContinue() {
        logStep("onClickRememberPinCodeDialogContinue()");

        // Hands the dialog's continue back to the pin view that opened it.
        enterPinView.onRememberPinCodeContinue();
    }

    /**
     * Shows the remember pin code dialog, dismissing a previous one.
     */
    @Override
    public void onEnterPinRememberPinCodeDeselected() {
        logStep("onEnterPinRememberPinCodeDeselected()");

        // The same tag string is used both to find an existing dialog and to add the new one, so
        // both uses must stay in step.
        RememberPinCodeDialog dialog = (RememberPinCodeDialog) getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
        if (dialog != null) {
            dialog.Q5();
        }
        new RememberPinCodeDialog().Y5(getSupportFragmentManager(), "RememberPinCodeDialog");
    }

    /**
     * Hides the congratulations view.
     */
    public void onClickCongratulationsOk() {
        logStep("onClickCongratulationsOnSynchronizationFinishedOk()");

        hideCongratulations();
    }

    /**
     * Performs hiding enter pin view.
     */
    @Override
    public void onEnterPinCancel() {
        logStep("onEnterPinCancel()");

        hideEnterPin();
    }

    /**
     * Shows the support messages dialog, dismissing a previous one.
     */
    @Override
    public void showSupportMessagesDialog() {
        logStep("showSupportMessagesDialog()");

        // Uses the same tag-based lookup-then-add pattern as the remember-pin dialog, with its own
        // tag.
        SupportMessagesDialog dialog = (SupportMessagesDialog) getSupportFragmentManager().findFragmentByTag("SupportMessagesDialog");
        if (dialog != null) {
            dialog.Q5();
        }
        new SupportMessagesDialog().Y5(getSupportFragmentManager(), "SupportMessagesDialog");
    }

    /**
     * Performs processing enter pin success and depend of request code starts expected activity.
     *
     * @param location    location which was clicked before enter pin occurred
     * @param requestCode pin request code
     * @param pin         provided from EnterPinView pin code
     */
    @Override
    public void onEnterPinSuccess(Location location, int requestCode, String pin) {
        logStep("onEnterPinSuccess()");

        // Hiding first clears the stored pin location and removes the overlay before the next
        // screen opens.
        hideEnterPin();

        switch (requestCode) {
            case 2001:
                // open location settings view
                Intent intent = new Intent(this, LocationSettingsActivity.class);
                intent.putExtra(LocationsActivity.EXTRA_LOCATION_IMEI, location.getImei());
                // The pin is attached only when EnterPinView supplied one; otherwise the next
                // screen gets only the imei.
                if (pin != null) {
                    intent.putExtra(LocationsActivity.EXTRA_LOCATION_PIN, pin);
                }
                startActivityForResult(intent, ACTIVITY_REQUEST_SETTINGS);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            case 2002:
                // go to homescreen
                intent = new Intent(this, HomeScreenActivity.class);
                if (location != null && location.getImei() != null && location.getImei().length() > 0) {
                    intent.putExtra(EXTRA_LOCATION_IMEI, location.getImei());
                }
                if (pin != null) {
                    intent.putExtra(LocationsActivity.EXTRA_LOCATION_PIN, pin);
                }
                // As with a direct location click, the result is set before this activity finishes
                // and hands over to the home screen.
                setResult(RESULT_OK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
                break;
            default:
                break;
        }
    }

    /**
     * Performs processing of location synchronisation progress.
     *
     * <p>If the message belongs to the location in progress, shows its value. Hides location progress and shows
     * congratulations at 100, or shows an error dialog at -1. A message without imei hides location progress.</p>
     *
     * @param progressMessage progress score of synchronization for a location
     */
    @Override
    public void onLocationProgress(ProgressMessage progressMessage) {
        logStep("onLocationProgress() progressMessage=" + (progressMessage != null ? progressMessage.toString() : "null"));

        // A null message or one without an imei is treated as the end of the sync: progress is
        // hidden and the list is reloaded.
        if (progressMessage == null || progressMessage.getImei() == null) {
            // clear everything
            hideLocationProgress(true);
            return;
        }

        // Only messages whose imei matches the current progress location and that carry a progress
        // value are shown; messages for other locations are dropped.
        if (viewModel.getProgressLocation() != null
                && viewModel.getProgressLocation().getImei() != null
                && viewModel.getProgressLocation().getImei().equals(progressMessage.getImei())
                && progressMessage.getProgress() != null) {

            // For example, a progress of 42.5 is shown as "42.50" plus the unit string in a locale
            // that uses a dot.
            String value = String.format(Locale.getDefault(), "%.2f", progressMessage.getProgress()) + " " + getString(R.string.unit_mb);
            progressText.setText(value);
            progressText.setVisibility(View.VISIBLE);

            // Compares for exact equality, so only a value of exactly 100 finishes the sync; a
            // value such as 99.999 keeps the overlay open.
            if (progressMessage.getProgress().doubleValue() == 100.0) {
                hideLocationProgress(true);
                showCongratulations();
            }
            // -1 is the error value; it is checked separately from 100, and the two cannot both
            // match one message.
            if (progressMessage.getProgress().doubleValue() == -1.0) {
                // synchronization error occurred, stop progress and show error dialog
                hideLocationProgress(true);
                showErrorDialog(1, null, getString(R.string.sync_base_err_generic), 3021);
            }
        }
    }

    /**
     * Handles results from the settings and add location activities.
     *
     * @param requestCode the request code of the request
     * @param resultCode  the result code of the request
     * @param data        the intent object
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A settings screen that returns RESULT_OK causes the list to refresh through onRefresh.
        if (requestCode == ACTIVITY_REQUEST_SETTINGS) {
            logStep("onActivityResult() requestCode=ACTIVITY_REQUEST_SETTINGS; resultCode=" + resultCode);

            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == ACTIVITY_REQUEST_ADD_LOCATION) {
            logStep("onActivityResult() requestCode=ACTIVITY_REQUEST_ADD_LOCATION; resultCode=" + resultCode);

            if (resultCode == RESULT_OK) {
                // The added location's imei is stored so that the next showLocationsList starts
                // its sync once the reloaded list contains it.
                if (data != null &&
                        data.getExtras() != null &&
                        data.getExtras().containsKey(EXTRA_LOCATION_IMEI)) {
                    // start progress for the added location once the list is loaded
                    viewModel.pendingImei = data.getExtras().getString(EXTRA_LOCATION_IMEI);
                } else {
                    // reset pendingImei variable
                    viewModel.pendingImei = null;
                }

                // refresh
                if (emptyStateLayout.getVisibility() == View.VISIBLE) {
                    // refresh
                    viewModel.setProgressRetryPending(true);
                    locationsPresenter.loadLocations(true, false, getApplicationContext());
                } else {
                    // emptyStateLayout not visible, just refresh
                    onRefresh();
                }
            }
        }
    }

    /**
     * Hides location progress or enter pin view if shown, otherwise leaves the view.
     */
    @Override
    public void onBackPressed() {
        logStep("onBackPressed()");

        // first hide overlay view if shown
        if (dismissOverlayIfShown()) {
            return;
        }

        // The progress overlay is checked before pin entry, so one press closes only the top-most
        // overlay, and closing progress also triggers a reload.
        if (progressBlurView.getVisibility() == View.VISIBLE) {
            // progress is shown, send cancel task message
            hideLocationProgress(true);
        } else if (enterPinView.getVisibility() == View.VISIBLE) {
            // enterPinView is shown, just do hide
            hideEnterPin();
        } else {
            // others views are shown
            if (viewModel.cameFromHomeScreen) {
                // HomeScreen came from here
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_out_up);
            } else {
                // MenuActivity came from here
                startActivity(new Intent(this, MenuActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_down, R.anim.slide_out_up);
            }
        }
    }

    /**
     * Handles view clicks.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // The two add buttons share one handler, as do the two back buttons.
        switch (v.getId()) {
            // congratulations ok
            case R.id.locations_congratulations_blur_view:
                onClickCongratulationsOk();
                break;
            case R.id.locations_no_internet_view:
                noInternetView.setVisibility(View.GONE);
                break;

            // add location
            case R.id.rl_locations_footer:
            case R.id.locations_empty_add_locations:
                onClickAddLocation(v);
                break;

            // back
            case R.id.footer_text_view:
            case R.id.locations_empty_back:
                onClickBack(v);
                break;

            default:
                break;
        }
    }

    /**
     * Opens add location view, with circular reveal when clicked from the empty state.
     *
     * @param view view on which was clicked
     */
    public void onClickAddLocation(View view) {
        logStep("onClickAddLocations()");

        // Only logs which of the two add buttons was tapped; the launch choice is made below.
        if (view.getId() == R.id.rl_locations_footer) {
            // locations list view
            logStep("onClickAddLocations() locations list");
        } else if (view.getId() == R.id.locations_empty_add_locations) {
            // empty state view
            logStep("onClickAddLocations() no locations");
        }

        // The empty-state button launches AddLocationActivity with a shared-element transition and
        // the reveal centre; the footer launches it with a slide animation.
        if (view.getId() == R.id.locations_empty_add_locations) {
            // scroll to top and reveal from the add location view
            scrollView.scrollTo(0, 0);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LocationsActivity.this, addLocationView, "transition");
            // The centre is the view's x plus half its width, and the container's top plus half
            // the view's height; for example, x 40 and width 200 give 140, and top 600 and height
            // 120 give 660. Width and height are halved as integers before being added.
            int revealX = (int) (addLocationView.getX() + addLocationView.getWidth() / 2);
            int revealY = (int) (addLocationContainer.getTop() + addLocationView.getHeight() / 2);
            Intent intent = new Intent(this, AddLocationActivity.class);
            intent.putExtra(EXTRA_CIRCULAR_REVEAL_X, revealX);
            intent.putExtra(EXTRA_CIRCULAR_REVEAL_Y, revealY);
            ActivityCompat.startActivityForResult(this, intent, ACTIVITY_REQUEST_ADD_LOCATION, options.toBundle());
            // Passing zero for both resources switches off the standard window animation for this
            // launch.
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(this, AddLocationActivity.class);
            startActivityForResult(intent, ACTIVITY_REQUEST_ADD_LOCATION);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }
    }

    /**
     * Handles back button clicks.
     *
     * @param view view on which was clicked
     */
    public void onClickBack(View view) {
        if (view.getId() == R.id.footer_text_view) {
            // locations list view
            logStep("onClickBack() locations list");
        } else if (view.getId() == R.id.locations_empty_back) {
            // empty state view
            logStep("onClickBack() no locations");
        }

        // Both back buttons use the same logic as the system back press, including closing
        // overlays first.
        onBackPressed();
    }

    /**
     * Initializes activity's objects, variables.
     *
     * @param savedInstanceState bundle, which contains all restoring objects
     */
    @Override
    protected void onCreate(@NotNull Bundle savedInstanceState) {
        logStep("onCreate()");

        // setContentView must come before bindViews, and the view model must exist before
        // restoreState writes into it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations);

        bindViews();

        // init view model and restore progress and pin location by EXTRA_LOCATION_PROGRESS/PIN
        viewModel = new ViewModelProvider(this).get(LocationsViewModel.class);
        restoreState(savedInstanceState);

        // initialize views
        initializeViews();

        // setup blur view
        setupBlurView();

        // read intent fields
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Only presence is tested, so any value, even false, marks the screen as opened from
            // the home screen.
            if (getIntent().getExtras().containsKey(EXTRA_CAME_FROM_HOME_SCREEN)) {
                viewModel.cameFromHomeScreen = true;
            }
        }

        // Created after the views are set up; stopLocationProgressTask, called from onPause and
        // hideLocationProgress, needs it.
        handler = new Handler();

        locationsPresenter = new LocationsPresenter(
                ((EldesApp) getApplication()).getApiService(true),
                NetworkChecker.create(getApplicationContext()),
                LocalStore.getInstance(getApplicationContext()));
        // The presenter must exist before setUpViews, which asks it whether locations can be
        // added.
        locationsPresenter.attachView(this);

        setUpViews();
    }

    /**
     * Sets up blur views.
     */
    private void setupBlurView() {
        logStep("setupBlurView()");

        Drawable windowBackground = getWindow().getDecorView().getBackground();

        // All four overlays use this same radius over the same root, with the window background as
        // the clear drawable.
        float radius = 7.5f;

        /*
         * progress view
         */
        progressBlurView.setupWith(blurRootView, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(radius);
        // Starts the progress text at the same zero value that hideLocationProgress restores.
        String value = String.format(Locale.getDefault(), "%.2f", 0.0000d) + " " + getString(R.string.unit_mb);
        progressText.setText(value);
        /*
         * enter pin view
         */
        enterPinView.setupWith(blurRootView, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(radius);
        /*
         * congratulationsBlurView
         */
        congratulationsBlurView.setupWith(blurRootView, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(radius);
        /*
         * no internet connection view
         */
        noInternetView.setupWith(blurRootView, ActivityUtils.getBlurAlgorithm(this))
                .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                .setBlurRadius(radius);
        // set locations title
        titleText.setText(getString(R.string.locations_title));
    }

    @Override
    protected void onDestroy() {
        logStep("onDestroy()");

        // The presenter is destroyed before the base class finishes tearing the activity down.
        locationsPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        (enterPinView).pause();

        // Pausing the presenter and removing queued animation posts stops progress work while the
        // screen is not visible; onResume starts both again if a sync is running.
        locationsPresenter.pause();
        stopLocationProgressTask();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the blurred root and the pin view when the screen returns to the front.
        blurRootView.invalidate();
        enterPinView.invalidate();

        if (viewModel.needsReload) {
            // reload locations
            viewModel.needsReload = false;
            locationsPresenter.reload();
        }

        // A running sync is restarted along with a progress reload. If no load has answered yet, a
        // pin-check load is made. Otherwise whichever retry is pending is repeated, with true as
        // the second argument.
        if (viewModel.isProgressRunning()) {
            // progress task is running, restart it
            locationsPresenter.startLocationSync(viewModel.getProgressLocation(), getApplicationContext());
            startLocationProgressTask();
            // start locations loading
            viewModel.setProgressRetryPending(true);
            locationsPresenter.loadLocations(false, false, getApplicationContext());
        } else if (!viewModel.isLoading()) {
            // locations loading has not run yet
            viewModel.setPinRetryPending(true);
            locationsPresenter.loadLocations(true, false, getApplicationContext());
        } else {
            // a locations loading retry is pending
            if (viewModel.isPinRetryPending()) {
                // case pin retry required
                locationsPresenter.loadLocations(true, true, getApplicationContext());
            } else if(viewModel.isProgressRetryPending()) {
                // need to get progress messages
                viewModel.setProgressRetryPending(true);
                locationsPresenter.loadLocations(false, true, getApplicationContext());
            }
        }

        (enterPinView).resume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        // Only non-null locations are written, matching the containsKey checks in restoreState;
        // Location must survive a round trip through Gson.
        if (viewModel.getProgressLocation() != null) {
            bundle.putString(EXTRA_LOCATION_PROGRESS, gson.toJson(viewModel.getProgressLocation(), Location.class));
        }
        if (viewModel.getPinLocation() != null) {
            bundle.putString(EXTRA_LOCATION_PIN, gson.toJson(viewModel.getPinLocation(), Location.class));
        }
        super.onSaveInstanceState(bundle);
    }
}
