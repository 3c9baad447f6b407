/*
 * Shows and edits the app's settings screen: display language, default home screen, and
 * push-notification preferences that can be set per location, each with six categories. The
 * activity acts as the passive view of an MVP pair. It turns clicks, dialog picks and long-presses
 * into presenter calls. The presenter calls back through the SettingsView methods to update
 * labels, toggles and visibility. Per-location push rows are inflated into one container and
 * tagged with the location's IMEI. Every later update and every click finds its row by that tag. A
 * blurred no-internet overlay keeps a retry request id, so the action that failed can run again
 * after the user taps retry.
 */
package com.ixtero.eldes.features.settings;

import input.InputUtils;

import ui.ActivityUtils;

import connectivity.ConnectivityManager;

import network.NetworkProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import annotation.NotNull;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.data.model.Location;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.menu.MenuActivity;
import com.ixtero.eldes.features.settings.changehomescreen.HomeScreenDialog;
import com.ixtero.eldes.features.settings.changehomescreen.HomeScreenSelectionListener;

import java.util.List;

import language.LanguageDialog;
import language.ContextProvider;

import base.BaseActivity;

import environment.EnvironmentPasswordDialog;

/**
 * Implements View.OnClickListener only for the dynamically inflated per-location controls. Fixed
 * controls get method-reference listeners in setupClickListeners.
 */
public class SettingsActivity extends BaseActivity implements SettingsContract.SettingsView, ContextProvider, HomeScreenSelectionListener, View.OnClickListener {

    /**
     * Assigned once in onCreate and attached to this view; every click handler and
     * populateLocations depend on it being non-null.
     */
    private SettingsContract.SettingsPresenter presenter;

    /**
     * Blur source for noInternetView, and the view that takes focus when the overlay appears.
     */
    private FrameLayout blurContainer;

    /**
     * Static headers that refreshTextsAfterLanguageChange sets again after a language switch;
     * titleView also carries the long-press that opens the environment dialog.
     */
    private TextView titleView;
    private TextView subtitleView;
    private TextView selectedLanguageView;
    private TextView thirdTitleView;
    private TextView selectedHomeScreenView;
    /**
     * Shown or hidden as a whole by setPushNotificationsSettingsVisible.
     */
    private LinearLayout pushNotificationsLayout;
    private TextView subtitle2View;
    private TextView pushNotificationsStatusView;
    private View pushNotificationsIconView;
    /**
     * Holds one inflated row per location that has an IMEI; each row's root is tagged with that
     * IMEI, and every per-location setter searches here for it.
     */
    private LinearLayout locationsContainer;

    /**
     * Visible only while the presenter reports unsaved push-notification changes, through
     * setPushNotificationsButtonsVisible.
     */
    private LinearLayout applyButtonsLayout;
    private TextView cancelButton;
    private Button applyButton;

    /**
     * Overlay shown when a request fails offline; it holds the retry request id that onRetry reads
     * back.
     */
    private NoInternetConnectionView noInternetView;
    private Button retryButton;

    /**
     * The order matters: the layout must be inflated before initializeViews looks up views, and
     * fields must be set before attachView and before setupClickListeners uses cancelButton,
     * applyButton and retryButton.
     */
    @Override
    protected void onCreate(@NotNull Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // The presenter gets the API service from the application plus the singleton connectivity
        // and network helpers, all built from the application context so they don't hold this
        // activity.
        presenter = new SettingsPresenterImpl(
            ((EldesApp) getApplication()).getApiService(true),
            ConnectivityManager.getInstance(getApplicationContext()),
            NetworkProvider.getInstance(getApplicationContext())
        );

        initializeViews();

        // Attached only after initializeViews, so any view callback the presenter makes during
        // attach finds its fields already set.
        presenter.attachView(this);

        // Blur setup needs noInternetView and blurContainer, which initializeViews has just
        // assigned.
        setupBlurViews();
        setupClickListeners();
    }

    /**
     * Lifecycle overrides only log and delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        log("onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();
    }


    /**
     * Wires the fixed controls to thin wrapper methods that each log and forward to the presenter;
     * the per-location controls are wired in populateLocations instead.
     */
    private void setupClickListeners() {
        findViewById(R.id.settings_back_button).setOnClickListener(this::onBackClicked);

        findViewById(R.id.settings_select_language_layout).setOnClickListener(this::onSelectLanguageClicked);

        findViewById(R.id.settings_select_home_screen_layout).setOnClickListener(this::onSelectHomeScreenClicked);

        // The toggle icon itself is clickable, not the whole push-notifications layout.
        findViewById(R.id.settings_push_notifications_icon).setOnClickListener(this::onPushNotificationsClicked);

        cancelButton.setOnClickListener(this::onCancelClicked);

        applyButton.setOnClickListener(this::onApplyClicked);

        retryButton.setOnClickListener(this::onRetryClicked);
    }

    /**
     * Sets up the overlay to blur blurContainer inside the activity's root view; the window's
     * decor background is used to clear each frame, so the blur is drawn over the same background
     * as the screen.
     */
    private void setupBlurViews() {
        log("setupBlurViews()");

        Drawable background = getWindow().getDecorView().getBackground();

        // The setup calls are chained, so each setter returns the blur configuration it was called
        // on.
        noInternetView
            .setupWith(blurContainer, ActivityUtils.getRootView(this))
            .setFrameClearDrawable(background)
            .setBlurRadius(7.5f);
    }

    /**
     * Must run after setContentView; every findViewById here returns null if the layout isn't set
     * yet.
     */
    private void initializeViews() {
        log("initializeViews()");

        blurContainer = findViewById(R.id.settings_blur_container);

        titleView = findViewById(R.id.settings_title);
        subtitleView = findViewById(R.id.settings_selected_language_title);
        selectedLanguageView = findViewById(R.id.settings_selected_language);
        thirdTitleView = findViewById(R.id.settings_selected_home_screen_title);
        selectedHomeScreenView = findViewById(R.id.settings_selected_home_screen);
        pushNotificationsLayout = findViewById(R.id.settings_push_notifications_layout);
        subtitle2View = findViewById(R.id.settings_selected_push_notifications_title);
        pushNotificationsStatusView = findViewById(R.id.settings_selected_push_notifications);
        pushNotificationsIconView = findViewById(R.id.settings_push_notifications_icon);
        locationsContainer = findViewById(R.id.settings_push_notifications_options_layout);

        applyButtonsLayout = findViewById(R.id.settings_apply_layout);
        // The cancel and apply controls use push-notification ids in the layout even though they
        // sit in the shared apply layout.
        cancelButton = findViewById(R.id.settings_push_notifications_cancel);
        applyButton = findViewById(R.id.settings_push_notifications_apply);

        noInternetView = findViewById(R.id.settings_no_internet_connection_view);
        retryButton = findViewById(R.id.settings_no_internet_retry);


        // A long press on the title is the only entry point to the environment password dialog.
        titleView.setOnLongClickListener(this::openEnvironmentSwitcher);
    }

    /**
     * Called from onRetry after the overlay is hidden; the body only logs.
     */
    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");
    }

    /**
     * Shows the environment password dialog, built with the application instance and shown under a
     * fixed fragment tag.
     */
    private boolean openEnvironmentSwitcher(View view) {
        new EnvironmentPasswordDialog(
            (EldesApp) getApplication())
            .show(getSupportFragmentManager(), "EnvironmentSwitcherPasswordDialog");
        // Returning true consumes the long press, so no further click handling runs for it.
        return true;
    }

    /**
     * Each wrapper adapts the View argument of a listener to the no-argument click method it
     * forwards to.
     */
    private void onBackClicked(View view) {
        onClickBack();
    }

    private void onSelectLanguageClicked(View view) {
        onClickSelectLanguage();
    }

    private void onSelectHomeScreenClicked(View view) {
        onClickSelectHomeScreen();
    }

    private void onPushNotificationsClicked(View view) {
        onClickPushNotifications();
    }

    private void onCancelClicked(View view) {
        onClickPushNotificationsCancel();
    }

    private void onApplyClicked(View view) {
        onClickPushNotificationsApply();
    }

    private void onRetryClicked(View view) {
        onRetry();
    }


    /**
     * Cancelling a confirmation dialog needs no action on this screen.
     */
    @Override
    public void onDialogCancelled(int requestCode) {
    }

    /**
     * Only request code 3020 is handled: a confirmed request for that code applies the pending
     * push-notification settings; any other code is ignored.
     */
    @Override
    public void onConfirmRequestResult(int requestCode) {
        switch (requestCode) {
            case 3020:
                presenter.applyPushNotificationsSettings();
                break;
            default:
                break;
        }
    }


    /**
     * Called by the presenter when a request can't run offline; retryRequestId tells onRetry which
     * action to run again.
     */
    @Override
    public void showNoInternetConnection(int retryRequestId) {
        log("onNoInternetConnection() retryRequestId=" + retryRequestId);

        // Move the focus to the container and hide the keyboard
        blurContainer.requestFocus();
        InputUtils.hideKeyboard(getCurrentFocus());

        // The id is stored on the overlay and not in a field, so the overlay view itself holds the
        // pending retry.
        noInternetView.setRetryRequestId(retryRequestId);
        noInternetView.setVisibility(View.VISIBLE);
    }

    /**
     * Tied to the retry button. With id 3029 it runs the push-notification apply again; with any
     * other id it only hides the overlay.
     */
    public void onRetry() {
        // Read before the overlay is hidden, so the stored id is still the one from the last
        // showNoInternetConnection.
        int retryRequestId = noInternetView.getRetryRequestId();

        noInternetView.setVisibility(View.GONE);

        invalidateLayoutAfterBlur();

        // Replaying goes through onClickPushNotificationsApply, so the presenter sees the same
        // path as a user tap, including its own connectivity check.
        switch (retryRequestId) {
            case 3029:
                onClickPushNotificationsApply();
                break;
        }
    }

    @Override
    public void onDataRefreshed() {
    }

    /**
     * Presenter callback for a language-row tap: it shows a fresh LanguageDialog set to the
     * current code, with this activity as listener.
     */
    @Override
    public void openLanguageDialog() {
        log("openSelectLanguageDialog()");

        // Dismiss an already open dialog before showing a new one
        LanguageDialog previousDialog = (LanguageDialog) getSupportFragmentManager()
            .findFragmentByTag("ChangeLanguageDialog");

        // Without this dismissal, quick repeated taps would stack several dialogs under the same
        // tag.
        if (previousDialog != null) {
            previousDialog.dismiss();
        }

        LanguageDialog dialog = new LanguageDialog();
        // The dialog gets the presenter's current code, so the active language shows as selected.
        dialog.setSelectedLanguageCode(presenter.getSelectedLanguageCode());
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ChangeLanguageDialog");
    }

    /**
     * Listener callback from LanguageDialog; the presenter decides whether the code is a change
     * and later calls refreshTextsAfterLanguageChange.
     */
    @Override
    public void onLanguageSelected(int languageCode) {
        log("onChangeLanguageDialogLanguageSelected() languageCode=" + languageCode);

        presenter.changeLanguage(languageCode);
    }

    /**
     * Same dismiss-then-show pattern as openLanguageDialog, under its own tag; the options list
     * comes from the presenter each time it opens.
     */
    @Override
    public void openHomeScreenDialog() {
        log("openSelectHomeScreenDialog()");

        // Dismiss an already open dialog before showing a new one
        HomeScreenDialog previousDialog = (HomeScreenDialog) getSupportFragmentManager()
            .findFragmentByTag("ChangeHomeScreenDialog");

        if (previousDialog != null) {
            previousDialog.dismiss();
        }
        HomeScreenDialog dialog = new HomeScreenDialog();
        dialog.setOptions(presenter.getHomeScreenOptions());
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "ChangeHomeScreenDialog");
    }

    /**
     * The location may be null, as the log guard shows; it is passed to the presenter unchanged.
     */
    @Override
    public void onHomeScreenLocationSelected(Location location) {
        log("onChangeHomeScreenDialogLocationSelected() location=" + (location != null ? location.toString() : "null"));

        presenter.changeHomeScreen(location);
    }


    /**
     * Plain label setters driven by the presenter; the presenter chooses the display strings.
     */
    @Override
    public void setSelectedLanguage(String selectedLanguage) {
        log("setSelectedLanguage() selectedLanguage=" + selectedLanguage);

        selectedLanguageView.setText(selectedLanguage);
    }

    @Override
    public void setSelectedHomeScreen(String locationName) {
        log("setSelectedHomeScreen() locationName=" + locationName);

        selectedHomeScreenView.setText(locationName);
    }

    /**
     * Sets the global push-notification label and toggle drawable together, so the text and the
     * icon always agree.
     */
    @Override
    public void setPushNotificationsSettings(boolean on) {
        log("setPushNotificationsOn() on=" + on);

        if (on) {
            pushNotificationsStatusView.setText(getString(R.string.settings_push_notifications_on));
            pushNotificationsIconView.setBackground(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_on)
            );

        } else {
            pushNotificationsStatusView.setText(getString(R.string.settings_push_notifications_off));
            pushNotificationsIconView.setBackground(
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_off)
            );
        }
    }

    /**
     * Hides the whole push-notification section, header included;
     * setPushNotificationsSectionVisible affects only the rows in it.
     */
    @Override
    public void setPushNotificationsSettingsVisible(boolean show) {
        log("showHidePushNotificationsSettingsWhole() show=" + show);

        pushNotificationsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles every LinearLayout child of locationsContainer, which are the inflated location
     * rows; children of any other type are left alone.
     */
    @Override
    public void setPushNotificationsSectionVisible(boolean show) {
        log("showHidePushNotificationsSettings() show=" + show);

        for (int i = 0; i < locationsContainer.getChildCount(); i++) {
            View v = locationsContainer.getChildAt(i);

            if (v instanceof LinearLayout) {
                v.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Rebuilds the per-location rows from scratch, asking the presenter for each toggle state. Per
     * location, the row root, the on/off toggle and each of the six option layouts are tagged with
     * the IMEI, and onClick reads that tag. For example, with three locations where one has a null
     * IMEI, two rows are built; the third has no row and no per-location setter can reach it.
     */
    @Override
    public void populateLocations(List<Location> locationsList) {
        log("setUpPushNotificationsSettings() locationsList size=" + (locationsList != null ? locationsList.size() : "null"));

        // Old rows are cleared first, so calling this again replaces the rows instead of adding
        // duplicates.
        locationsContainer.removeAllViews();

        // A null list leaves the container empty rather than failing.
        if (locationsList != null) {
            for (Location location : locationsList) {
                // The IMEI is the row's lookup key; a location without one can't be addressed
                // later, so it is skipped.
                if (location.getImei() != null) {
                    // Inflated with no parent, then attached through addView at the end of the
                    // loop.
                    View layout = getLayoutInflater().inflate(R.layout.view_push_notifications_location_option, null);

                    // The per-location setters match on this root tag; they find the row only
                    // while its root is a LinearLayout, since they check instanceof.
                    layout.setTag(location.getImei());

                    TextView name = layout.findViewById(R.id.tab_push_notifications_option_location_name);

                    View onOffLayout = layout.findViewById(R.id.tab_push_notifications_option_location_on_off_layout);
                    // Initial state comes from the presenter; later changes arrive through
                    // setLocationOnOffBackground, not by rebuilding the rows.
                    if (presenter.isPushNotificationsOnForLocation(location.getImei())) {
                        onOffLayout.setBackground(
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_on)
                        );

                    } else {
                        onOffLayout.setBackground(
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_off)
                        );
                    }


                    // Both the tag and the shared listener are needed: onClick reads the IMEI from
                    // the tag and picks the action by view id.
                    onOffLayout.setTag(location.getImei());
                    onOffLayout.setOnClickListener(this);


                    // An empty or null name falls back to the general home-screen string, so a row
                    // never shows a blank title.
                    if (location.getName() != null
                        && location.getName().length() > 0) {

                        name.setText(location.getName());

                    } else {
                        name.setText(getString(R.string.general_home_screen));
                    }


                    // Each of the six categories repeats the same pattern: tag and wire the
                    // clickable layout, then show its check icon if the presenter reports that
                    // category on. At build time an off category uses INVISIBLE, which keeps the
                    // icon's space.
                    View optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_alarm_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    ImageView icon = layout.findViewById(R.id.tab_push_notifications_option_location_alarm_icon);
                    icon.setVisibility(
                        presenter.isAlarmNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    // optionLayout and icon are reused for each category; each block looks them up
                    // again inside the same row.
                    optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_arm_disarm_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    icon = layout.findViewById(R.id.tab_push_notifications_option_location_arm_disarm_icon);
                    icon.setVisibility(
                        presenter.isArmDisarmNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_faults_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    icon = layout.findViewById(R.id.tab_push_notifications_option_location_faults_icon);
                    icon.setVisibility(
                        presenter.isFaultNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_system_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    icon = layout.findViewById(R.id.tab_push_notifications_option_location_system_icon);
                    icon.setVisibility(
                        presenter.isSystemNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_tamper_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    icon = layout.findViewById(R.id.tab_push_notifications_option_location_tamper_icon);
                    icon.setVisibility(
                        presenter.isTamperNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    optionLayout = layout.findViewById(R.id.tab_push_notifications_option_location_wireless_layout);
                    optionLayout.setOnClickListener(this);
                    optionLayout.setTag(location.getImei());

                    icon = layout.findViewById(R.id.tab_push_notifications_option_location_wireless_icon);
                    icon.setVisibility(
                        presenter.isWirelessNotificationsOn(location.getImei())
                            ? View.VISIBLE
                            : View.INVISIBLE
                    );


                    // Added only after all tags and listeners are set, so the row is complete once
                    // it is in the container.
                    locationsContainer.addView(layout);
                }
            }
        }
    }

    /**
     * The presenter passes true whenever the edited push settings differ from the saved ones,
     * which shows cancel and apply.
     */
    @Override
    public void setPushNotificationsButtonsVisible(boolean anythingChanged) {
        log("showHidePushNotificationsButtons() anythingChanged=" + anythingChanged);

        applyButtonsLayout.setVisibility(anythingChanged ? View.VISIBLE : View.GONE);
    }


    /**
     * The per-location setters below all follow one pattern: skip a null or empty IMEI, scan the
     * container's LinearLayout rows for a matching root tag, change one child view, and stop at
     * the first match. An IMEI that matches no row has no effect.
     */
    @Override
    public void setLocationPushSettingsVisible(String locationImei, boolean show) {
        log("showPushNotificationsSettingsForLocation() locationImei=" + locationImei + "; show=" + show);

        // An empty IMEI is rejected here, but populateLocations builds rows for any non-null IMEI;
        // a row tagged with an empty string can't be reached by these setters.
        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    // The cast is safe for rows from populateLocations, whose root tag is always a
                    // String IMEI.
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // This setter shows or hides the row's whole options area, whose view id
                        // ends in catalyst.
                        LinearLayout optionsLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_catalyst);

                        optionsLayout.setVisibility(
                            show ? View.VISIBLE : View.GONE
                        );

                        // Each IMEI has only one row, so the scan stops at the first match.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the row's on/off toggle drawable; this is the incremental form of the state
     * populateLocations chose at build time.
     */
    @Override
    public void setLocationOnOffBackground(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocation() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        View onOffLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_on_off_layout);

                        if (on) {
                            onOffLayout.setBackground(
                                ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_on)
                            );

                        } else {
                            onOffLayout.setBackground(
                                ContextCompat.getDrawable(getApplicationContext(), R.drawable.push_toggle_off)
                            );
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides the whole alarm option, label included. setAlarmIconVisible affects only its check
     * icon.
     */
    @Override
    public void setAlarmIndicatorVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationAlarmVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_alarm);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the alarm check icon. The off case uses GONE here, while populateLocations
     * uses INVISIBLE, so the icon's space can differ depending on which path set it last.
     */
    @Override
    public void setAlarmIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationAlarm() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_alarm_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }


    /**
     * Row and icon setters for arm/disarm, faults, system, tamper and wireless follow the same
     * pairing as alarm: the Row setter hides the whole option, and the Icon setter toggles its
     * check mark with GONE.
     */
    @Override
    public void setArmDisarmRowVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationArmDisarmVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_arm_disarm);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the arm/disarm check icon of the matching row.
     */
    @Override
    public void setArmDisarmIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationArmDisarm() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_arm_disarm_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides or shows the whole faults option of the matching row.
     */
    @Override
    public void setFaultRowVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationFaultVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_faults);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the faults check icon of the matching row.
     */
    @Override
    public void setFaultIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationFault() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_faults_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides or shows the whole system option of the matching row.
     */
    @Override
    public void setSystemRowVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationSystemVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_system);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the system check icon of the matching row.
     */
    @Override
    public void setSystemIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationSystem() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_system_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides or shows the whole tamper option of the matching row.
     */
    @Override
    public void setTamperRowVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationTamperVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_tamper);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the tamper check icon of the matching row.
     */
    @Override
    public void setTamperIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationTamper() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_tamper_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Hides or shows the whole wireless option of the matching row.
     */
    @Override
    public void setWirelessRowVisible(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationWirelessVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        LinearLayout optionLayout = v
                            .findViewById(R.id.tab_push_notifications_option_location_wireless);

                        optionLayout.setVisibility(
                            visible ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the wireless check icon of the matching row.
     */
    @Override
    public void setWirelessIconVisible(String locationImei, boolean on) {
        log("setPushNotificationsOnForLocationWireless() locationImei=" + locationImei + "; on=" + on);

        if (locationImei != null && locationImei.length() > 0) {
            for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                View v = locationsContainer.getChildAt(i);

                if (v instanceof LinearLayout) {
                    String tag = (String) v.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        ImageView iconView = v
                            .findViewById(R.id.tab_push_notifications_option_location_wireless_icon);

                        iconView.setVisibility(
                            on ? View.VISIBLE : View.GONE
                        );

                        break;
                    }
                }
            }
        }
    }


    /**
     * Reloads every fixed label and per-row option label from resources after the presenter has
     * switched language, so the screen updates without being recreated.
     */
    @Override
    public void refreshTextsAfterLanguageChange() {
        log("invalidateUiAfterLanguageChange()");

        // Base-class labels are refreshed first, then the ones owned by this screen.
        invalidateBaseUiAfterLanguageChange();

        titleView.setText(getString(R.string.settings_custom_settings));
        subtitleView.setText(getString(R.string.settings_select_language));
        thirdTitleView.setText(getString(R.string.settings_select_default_screen));
        subtitle2View.setText(getString(R.string.settings_push_notifications));
        // The presenter's list must be non-null here, since the loop dereferences it with no
        // check.
        List<Location> locationsList = presenter.getLocations();

        // The row labels below don't depend on which location matched: every row is relabeled once
        // for each location with a non-empty IMEI. If no location has one, the row labels keep
        // their old language.
        for (Location location : locationsList) {
            if (location.getImei() != null && location.getImei().length() > 0) {

                for (int i = 0; i < locationsContainer.getChildCount(); i++) {
                    View v = locationsContainer.getChildAt(i);

                    // The category labels are the same in every row, so each row gets the same
                    // strings.
                    if (v instanceof LinearLayout) {
                        TextView faultsText = v
                            .findViewById(R.id.tab_push_notifications_option_location_faults_text);
                        faultsText.setText(getString(R.string.settings_push_notifications_faults));

                        TextView systemText = v
                            .findViewById(R.id.tab_push_notifications_option_location_system_text);
                        systemText.setText(getString(R.string.settings_push_notifications_system));

                        TextView tamperText = v
                            .findViewById(R.id.tab_push_notifications_option_location_tamper_text);
                        tamperText.setText(getString(R.string.settings_push_notifications_tamper));

                        TextView wirelessText = v
                            .findViewById(R.id.tab_push_notifications_option_location_wireless_text);
                        wirelessText.setText(getString(R.string.settings_push_notifications_wireless));

                        TextView alarmText = v
                            .findViewById(R.id.tab_push_notifications_option_location_alarm_text);
                        alarmText.setText(getString(R.string.general_alarm));

                        TextView armDisarmText = v
                            .findViewById(R.id.tab_push_notifications_option_location_arm_disarm_text);
                        armDisarmText.setText(getString(R.string.settings_push_notifications_arm_disarm));
                    }
                }
            }
        }

        // The cancel and apply labels are set again too, because their text was set from resources
        // under the old language.
        cancelButton.setText(getString(R.string.general_cancel));
        applyButton.setText(getString(R.string.general_apply));
    }


    /**
     * The back button goes through onBackPressed, so it follows the same result and navigation
     * path as the system back key.
     */
    void onClickBack() {
        log("onClickBack()");

        onBackPressed();
    }

    void onClickSelectLanguage() {
        log("onClickSelectLanguage()");

        presenter.selectLanguage();
    }

    void onClickSelectHomeScreen() {
        log("onClickSelectHomeScreen()");

        presenter.selectHomeScreen();
    }

    /**
     * Closes the screen. If the presenter reports a language change, it first sets a result with a
     * language-changed extra and starts MenuActivity. The new menu then starts with the new
     * language.
     */
    @Override
    public void onBackPressed() {
        // The presenter is told first, so its state is up to date before isLanguageChanged is
        // read.
        presenter.onBack();
        if (presenter.isLanguageChanged()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(
                "extra_settings_language_changed", true));
            // Runs before finish, so the menu is launched from this screen while it is still
            // active.
            startActivity(new Intent(SettingsActivity.this, MenuActivity.class));
        }
        finish();
        // Replaces the default exit transition; it has to be called right after finish to take
        // effect.
        overridePendingTransition(R.anim.stay, R.anim.bottom_slide);
    }

    /**
     * Toggles the global push setting. The presenter answers through setPushNotificationsSettings
     * and the visibility setters.
     */
    void onClickPushNotifications() {
        log("onClickPushNotifications()");

        presenter.togglePushNotifications();
    }

    /**
     * Shared by the apply button and the no-internet retry, so both paths send the pending changes
     * the same way.
     */
    void onClickPushNotificationsApply() {
        log("onClickPushNotificationsApply()");

        presenter.applyPushNotificationsSettings();
    }

    /**
     * Drops the pending push edits. The presenter is then expected to restore the toggles and hide
     * the buttons.
     */
    void onClickPushNotificationsCancel() {
        log("onClickPushNotificationsCancel()");
        presenter.cancelPushNotificationsSettings();

    }

    /**
     * Handles every per-location control built in populateLocations. The tag gives the location
     * and the view id gives the action. For example, a tap on the faults layout of the row tagged
     * with an IMEI calls toggleFaultNotifications with that IMEI.
     */
    @Override
    public void onClick(View view) {
        // Only views wired in populateLocations reach here, and each holds a String IMEI tag.
        String locationImei = (String) view.getTag();
        int id = view.getId();

        // A view without a tag has no location to act on, so the click is ignored.
        if (locationImei == null) {
            return;
        }

        if (id == R.id.tab_push_notifications_option_location_on_off_layout) {
            presenter.togglePushNotificationsForLocation(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_alarm_layout) {
            presenter.toggleAlarmNotifications(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_arm_disarm_layout) {
            presenter.toggleArmDisarmNotifications(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_faults_layout) {
            presenter.toggleFaultNotifications(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_system_layout) {
            presenter.toggleSystemNotifications(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_tamper_layout) {
            presenter.toggleTamperNotifications(locationImei);

        } else if (id == R.id.tab_push_notifications_option_location_wireless_layout) {
            presenter.toggleWirelessNotifications(locationImei);
        }
    }

    /**
     * ContextProvider implementation. It returns this activity itself rather than the application
     * context.
     */
    @Override
    public Context getHostContext() {
        return this;
    }
}
