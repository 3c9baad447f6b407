/*
 * Runs a settings screen for the app language, the home-screen location and per-location push
 * notifications, as the passive view of a SettingsContract$Presenter built in onCreate. Clicks
 * from ButterKnife handlers and from the generated rows (through onClick) are forwarded to the
 * presenter, which calls back into the setters here to draw state. setUpPushNotificationsSettings
 * builds one row per location and tags it with the IMEI, and every later per-location setter finds
 * its row by that tag, so rows must exist before those setters have any effect. Language and
 * home-screen choices go through dialog fragments that report back through the client callbacks. A
 * blurred no-connection overlay keeps a request id so that Retry can repeat the failed step.
 */
package com.ixtero.eldes.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.settings.changehomescreen.ChangeHomeScreenDialog;
import com.ixtero.eldes.settings.changehomescreen.IChangeHomeScreenDialogClient;
import com.ixtero.eldes.settings.changelanguage.ChangeLanguageDialog;
import com.ixtero.eldes.settings.changelanguage.IChangeLanguageDialogClient;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.List;

/**
 * Implements the presenter's view contract, the client interfaces of both choice dialogs, and
 * View.OnClickListener, which serves the views created at runtime in
 * setUpPushNotificationsSettings, because ButterKnife only binds ids that exist in the inflated
 * layout.
 */
public class SettingsActivity extends EldesActivity implements SettingsContract$View, IChangeLanguageDialogClient, IChangeHomeScreenDialogClient, View.OnClickListener {

    /**
     * Returned by getLogTag for the base activity's logging.
     */
    private static final String LOG_TAG = "SettingsActivity";

    /**
     * Fragment-manager tags; each dialog is shown under its tag so that the next open call can
     * find and dismiss the one already showing.
     */
    private static final String TAG_CHANGE_LANGUAGE_DIALOG = "ChangeLanguageDialog";
    private static final String TAG_CHANGE_HOME_SCREEN_DIALOG = "ChangeHomeScreenDialog";

    /**
     * Root of the screen; it is both the content that the no-connection overlay blurs and the view
     * that takes focus in onNoInternetConnection.
     */
    @BindView(R.id.a_settings_fl_root) FrameLayout flRoot;
    @BindView(R.id.a_settings_tv_title) TextView tvTitle;
    @BindView(R.id.a_settings_tv_language_value) TextView tvLanguageValue;
    @BindView(R.id.a_settings_tv_language) TextView tvLanguage;
    @BindView(R.id.a_settings_tv_home_screen_value) TextView tvHomeScreenValue;
    @BindView(R.id.a_settings_tv_home_screen) TextView tvHomeScreen;
    /**
     * Text shows the on or off string for the global switch, set by setPushNotificationsOn.
     */
    @BindView(R.id.a_settings_tv_push_notifications_value) TextView tvPushNotificationsValue;
    @BindView(R.id.a_settings_tv_push_notifications) TextView tvPushNotifications;
    /**
     * Global switch whose background drawable shows its state; tapping it goes to
     * presenter.onClickPushNotifications.
     */
    @BindView(R.id.a_settings_v_push_notifications) View vPushNotificationsState;
    /**
     * Whole push-notifications section, hidden or shown as one by
     * showHidePushNotificationsSettingsWhole.
     */
    @BindView(R.id.a_settings_ll_push_notifications) LinearLayout llPushNotifications;
    /**
     * These two labels are set again in invalidateUiAfterLanguageChange after a locale change, because
     * their text is not reloaded on its own.
     */
    @BindView(R.id.a_settings_tv_cancel) TextView tvPushNotificationsCancel;
    @BindView(R.id.a_settings_b_apply) Button bPushNotificationsApply;
    /**
     * Cancel and Apply bar, toggled by showHidePushNotificationsButtons.
     */
    @BindView(R.id.a_settings_ll_buttons) LinearLayout llPushNotificationsButtons;
    /**
     * Holds only the rows built in setUpPushNotificationsSettings; each row root carries its
     * location IMEI as tag, which is how all per-location setters find it.
     */
    @BindView(R.id.a_settings_v_push_notifications_container) LinearLayout llPushNotificationsContainer;

    /**
     * Overlay shown on network failure; it stores the request id to retry and blurs flRoot behind
     * itself.
     */
    @BindView(R.id.a_settings_bv_no_internet_connection) NoInternetConnectionView bvNoInternetConnection;
    @BindView(R.id.v_nic_b_retry) Button bNoInternetConnectionRetry;

    /**
     * Created in onCreate; every click handler uses it, so none of them may run before onCreate.
     */
    private SettingsContract$Presenter presenter;

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Goes through onBackPressed so the on-screen back control also gets the language-change
     * result and the exit animation.
     */
    @OnClick(R.id.a_settings_rl_back)
    void onClickBack() {
        log("onClickBack()");
        onBackPressed();

    }

    @OnClick(R.id.a_settings_rl_change_language)
    void onClickSelectLanguage() {
        log("onClickSelectLanguage()");

        // The presenter decides whether to open the dialog and calls back
        // openSelectLanguageDialog.
        presenter.onClickSelectLanguage();
    }

    @OnClick(R.id.a_settings_rl_change_home_screen)
    void onClickSelectHomeScreen() {
        log("onClickSelectHomeScreen()");

        // The presenter calls back openSelectHomeScreenDialog in response.
        presenter.onClickSelectHomeScreen();
    }

    @OnClick(R.id.a_settings_v_push_notifications)
    void onClickPushNotifications() {
        log("onClickPushNotifications()");

        // Toggling the global switch is left to the presenter, which redraws it through
        // setPushNotificationsOn.
        presenter.onClickPushNotifications();
    }

    @OnClick(R.id.a_settings_tv_cancel)
    void onClickPushNotificationsCancel() {
        log("onClickPushNotificationsCancel()");

        // Cancel and Apply only report to the presenter; any redraw comes back through the view
        // setters.
        presenter.onClickPushNotificationsCancel();
    }

    @OnClick(R.id.a_settings_b_apply)
    void onClickPushNotificationsApply(){
        log("onClickPushNotificationsApply()");

        presenter.onClickPushNotificationsApply();
    }

    @OnClick(R.id.v_nic_b_retry)
    public void onNoInternetConnectionRetry() {
        // The id is read before the overlay is hidden so the step that failed can be chosen after
        // it closes.
        int id = bvNoInternetConnection.getRetryRequestId();
        bvNoInternetConnection.setVisibility(View.GONE);

        invalidateLayoutAfterBlur();
        // Only id 3029 is retried here, by running the same Apply handler as a tap on the Apply
        // button; any other id just closes the overlay.
        switch (id) {
            case 3029:
                onClickPushNotificationsApply();
                break;
        }
    }

    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        // The layout is set before the presenter is attached, so any view method the presenter
        // calls from attachView finds the bound views in place.
        setContentView(R.layout.activity_settings);

        // The presenter gets the network manager from the application object and the user and
        // push-settings singletons built on the application context, so none of them hold this
        // activity.
        presenter = new SettingsPresenter(((EldesApp) this.getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()), PushNotificationsSettings.getInstance(this.getApplicationContext()));
        // Attaching comes before initializeViews and setupBlurViews, so the presenter is ready
        // before the screen finishes setting itself up.
        presenter.attachView(this);

        initializeViews();
        setupBlurViews();
    }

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

    @Override
    public void onBackPressed() {
        // The presenter is told first, so isLanguageChanged below reflects anything it settles on
        // leaving.
        presenter.onBackPressed();

        // After a language change the caller gets RESULT_OK with the
        // extra_settings_language_changed flag, and MenuActivity is started again so it is drawn
        // in the new language.
        if (presenter.isLanguageChanged()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("extra_settings_language_changed", true));
            Intent intentMenu = new Intent(this, MenuActivity.class);
            startActivity(intentMenu);
        }

        // finish is called directly instead of super.onBackPressed, so the result set above is the
        // one delivered.
        super.finish();
        // The slide animation is set right after finish so it applies to this exit.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    /**
     * Every per-IMEI setter in this class follows the same pattern. A null or empty IMEI does
     * nothing. Only LinearLayout children are checked. Only the first row whose tag equals the
     * IMEI is updated. If no row matches, nothing changes. Rows exist only after setUpPushNotificationsSettings has
     * run.
     */
    @Override
    public void setPushNotificationsOnForLocationFaultVisibility(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationFaultVisibility() locationImei=" + locationImei + "; visible=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // r_pns_ll_fault is the whole fault cell of the row; hiding it removes the
                        // option, while setPushNotificationsOnForLocationFault only toggles its
                        // check mark.
                        LinearLayout ll_r_pns_fault = (LinearLayout) child.findViewById(R.id.r_pns_ll_fault);
                        ll_r_pns_fault.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationFault(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationFault() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Only the check-mark icon is toggled; GONE is used here, while the row is
                        // first drawn with INVISIBLE in setUpPushNotificationsSettings, which
                        // keeps the icon's space.
                        ImageView iv_r_pns_fault = (ImageView) child.findViewById(R.id.r_pns_iv_fault);
                        iv_r_pns_fault.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void setPushNotificationsOnForLocationAlarm(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationAlarm() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Toggles the alarm check mark; the cell itself is shown or hidden by
                        // setPushNotificationsOnForLocationAlarmVisibility.
                        ImageView iv_r_pns_alarm = (ImageView) child.findViewById(R.id.r_pns_iv_alarm);
                        iv_r_pns_alarm.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showHidePushNotificationsSettings(boolean show) {
        log("showHidePushNotificationsSettings() show=" + show);

        // Unlike the per-IMEI setters, every LinearLayout row is changed, with no IMEI check.
        for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
            View child = llPushNotificationsContainer.getChildAt(index);
            if (child instanceof LinearLayout) {
                child.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void showHidePushNotificationsSettingsWhole(boolean show) {
        log("showHidePushNotificationsSettingsWhole() show=" + show);

        // Hides the whole section, including the global switch, not just the rows.
        llPushNotifications.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHidePushNotificationsButtons(boolean isEnabled) {
        log("showHidePushNotificationsButtons() anythingChanged=" + isEnabled);

        // Shows or hides the Cancel and Apply bar as the presenter decides.
        llPushNotificationsButtons.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLanguageName(String languageName) {
        log("setSelectedLanguage() selectedLanguage=" + languageName);

        // Sets the text only; the log label differs from the method name.
        tvLanguageValue.setText(languageName);
    }

    @Override
    public void showHomeScreenName(String homeScreenName) {
        log("setSelectedHomeScreen() locationName=" + homeScreenName);

        // The presenter passes a display name, not a Location.
        tvHomeScreenValue.setText(homeScreenName);
    }

    @Override
    public void setPushNotificationsOnForLocationWireless(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationWireless() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Toggles the wireless check mark; the cell is handled by
                        // setPushNotificationsOnForLocationWirelessVisibility.
                        ImageView iv_r_pns_active = (ImageView) child.findViewById(R.id.r_pns_iv_wireless);
                        iv_r_pns_active.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationArmDisarmVisibility(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationArmDisarmVisibility() locationImei=" + locationImei + "; visible=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Shows or hides the whole arm/disarm cell; its check mark is set by
                        // setPushNotificationsOnForLocationArmDisarm.
                        LinearLayout ll_r_pns_armdisarm = (LinearLayout) child.findViewById(R.id.r_pns_ll_armdisarm);
                        ll_r_pns_armdisarm.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationArmDisarm(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationArmDisarm() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Only the arm/disarm check mark changes here.
                        ImageView iv_r_pns_armdisarm = (ImageView) child.findViewById(R.id.r_pns_iv_armdisarm);
                        iv_r_pns_armdisarm.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationWirelessVisibility(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationWirelessVisibility() locationImei=" + locationImei + "; visible=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // r_pns_ll_wireless is the whole wireless cell of the matched row.
                        LinearLayout ll_r_pns_system = (LinearLayout) child.findViewById(R.id.r_pns_ll_wireless);
                        ll_r_pns_system.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void setPushNotificationsOnForLocationTamperVisibility(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationTamperVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // The tamper cell is looked up by r_pns_ll_tamper; the local variable name
                        // does not match it.
                        LinearLayout ll_r_pns_system = (LinearLayout) child.findViewById(R.id.r_pns_ll_tamper);
                        ll_r_pns_system.setVisibility((visible) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void setPushNotificationsOnForLocationSystemVisibility(String locationImei, boolean visible) {
        log("setPushNotificationsOnForLocationSystemVisibility() locationImei=" + locationImei + "; visible=" + visible);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Shows or hides the whole system cell;
                        // setPushNotificationsOnForLocationSystem sets its check mark.
                        LinearLayout ll_r_pns_system = (LinearLayout) child.findViewById(R.id.r_pns_ll_system);
                        ll_r_pns_system.setVisibility((visible) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }
    @Override
    public void setPushNotificationsOnForLocationSystem(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationSystem() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Toggles the system check mark of the matched row.
                        ImageView iv_r_pns_system = (ImageView) child.findViewById(R.id.r_pns_iv_system);
                        iv_r_pns_system.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationTamper(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationTamper() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Toggles the tamper check mark of the matched row.
                        ImageView iv_r_pns_tamper = (ImageView) child.findViewById(R.id.r_pns_iv_tamper);
                        iv_r_pns_tamper.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showPushNotificationsSettingsForLocation(String locationImei, boolean show) {
        log("showPushNotificationsSettingsForLocation() locationImei=" + locationImei + "; show=" + show);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // r_pns_push_notifications_container holds the row's category cells; the
                        // location name and the row switch stay as they are.
                        LinearLayout ll_r_pns_container = (LinearLayout) child.findViewById(R.id.r_pns_push_notifications_container);
                        ll_r_pns_container.setVisibility((show) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocationAlarmVisibility(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocationAlarmVisibility() locationImei=" + locationImei + "; visible=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // Shows or hides the whole alarm cell; the check mark is set by
                        // setPushNotificationsOnForLocationAlarm.
                        LinearLayout ll_r_pns_alarm = (LinearLayout) child.findViewById(R.id.r_pns_ll_alarm);
                        ll_r_pns_alarm.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOnForLocation(String locationImei, boolean isChecked) {
        log("setPushNotificationsOnForLocation() locationImei=" + locationImei + "; on=" + isChecked);

        if (locationImei != null && locationImei.length() > 0) {
            for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                View child = llPushNotificationsContainer.getChildAt(index);

                if (child instanceof LinearLayout) {
                    String tag = (String) child.getTag();
                    if (tag != null && tag.equals(locationImei)) {
                        // The row switch shows its state through its background drawable, not
                        // through a checked property.
                        View r_pns_push_notifications = child.findViewById(R.id.r_pns_push_notifications);

                        if (isChecked) {
                            // setBackground exists from API 16; older devices use
                            // setBackgroundDrawable with the same drawable.
                            if (Build.VERSION.SDK_INT >= 16) {
                                r_pns_push_notifications.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
                            } else {
                                r_pns_push_notifications.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 16) {
                                r_pns_push_notifications.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
                            } else {
                                r_pns_push_notifications.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPushNotificationsOn(boolean isChecked) {
        log("setPushNotificationsOn() on=" + isChecked);

        // Text and drawable are set together, so the label and the switch always match.
        if (isChecked) {
            tvPushNotificationsValue.setText(getString(R.string.on));
            if (Build.VERSION.SDK_INT >= 16) {
                vPushNotificationsState.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
            } else {
                vPushNotificationsState.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
            }
        } else {
            tvPushNotificationsValue.setText(getString(R.string.off));
            if (Build.VERSION.SDK_INT >= 16) {
                vPushNotificationsState.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
            } else {
                vPushNotificationsState.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
            }
        }
    }

    @Override
    public void openSelectLanguageDialog() {
        log("openSelectLanguageDialog()");

        //prevent multiple dialogs open at same time
        ChangeLanguageDialog fragmentChangeLanguage = (ChangeLanguageDialog) getSupportFragmentManager().findFragmentByTag(TAG_CHANGE_LANGUAGE_DIALOG);
        // dismissAllowingStateLoss does not throw if the activity state is already saved, so a
        // stale dialog can be closed at any time.
        if (fragmentChangeLanguage != null) {
            fragmentChangeLanguage.dismissAllowingStateLoss();
        }

        // A new dialog is built on each call and seeded with the presenter's current language code
        // so the current choice can be marked.
        final ChangeLanguageDialog fragmentSelectLanguage = new ChangeLanguageDialog();
        fragmentSelectLanguage.setData(presenter.getSelectedLanguageCode());
        // The activity is the client, so the choice comes back through onLanguageChanged.
        fragmentSelectLanguage.setClient(this);
        // Shown under the same tag that is looked up above, so the next call finds this instance.
        fragmentSelectLanguage.show(getSupportFragmentManager(), TAG_CHANGE_LANGUAGE_DIALOG);
    }

    @Override
    public void openSelectHomeScreenDialog() {
        log("openSelectHomeScreenDialog()");

        //prevent multiple dialogs open at same time
        ChangeHomeScreenDialog fragmentChangeHomeScreen = (ChangeHomeScreenDialog) getSupportFragmentManager().findFragmentByTag(TAG_CHANGE_HOME_SCREEN_DIALOG);
        // Same pattern as the language dialog: the old instance under the tag is dismissed before
        // a new one is shown.
        if (fragmentChangeHomeScreen != null) {
            fragmentChangeHomeScreen.dismissAllowingStateLoss();
        }

        final ChangeHomeScreenDialog dialogChangeHomeScreen = new ChangeHomeScreenDialog();
        // Seeded with the presenter's current home-screen location; the choice comes back through
        // onLocationSelected.
        dialogChangeHomeScreen.setSelectedLocation(presenter.getSelectedHomeScreenLocation());
        dialogChangeHomeScreen.setClient(this);
        dialogChangeHomeScreen.show(getSupportFragmentManager(), TAG_CHANGE_HOME_SCREEN_DIALOG);
    }

    @Override
    public void setUpPushNotificationsSettings(List<Location> locationsList) {
        log("setUpPushNotificationsSettings() locationsList size=" + (locationsList != null ? locationsList.size() : "null"));


        // Old rows are cleared first, so calling this again rebuilds the list instead of adding
        // duplicates; a null list leaves the container empty.
        llPushNotificationsContainer.removeAllViews();

        if (locationsList != null) {
            for (Location location : locationsList) {
                // Locations without an IMEI get no row, since the IMEI is the only key used to
                // find a row later. An empty-string IMEI still gets a row, but the per-IMEI
                // setters ignore empty IMEIs and cannot update it.
                if (location.getImei() != null) {
                    // Inflated with a null parent, so the row root's layout_ attributes are not
                    // applied; addView at the end gives it default parameters.
                    View vRowPushNotifications = getLayoutInflater().inflate(R.layout.row_push_notifications_settings, null);
                    // The row root's tag is what the per-IMEI setters compare against; they only
                    // match LinearLayout children, so this layout's root must stay a LinearLayout.
                    vRowPushNotifications.setTag(location.getImei());

                    TextView tv_r_pns_location_name = (TextView) vRowPushNotifications.findViewById(R.id.r_pns_location_name);
                    View r_pns_push_notifications = vRowPushNotifications.findViewById(R.id.r_pns_push_notifications);

                    // The switch's starting drawable comes from the presenter's current state for
                    // this IMEI; later changes go through setPushNotificationsOnForLocation.
                    if(presenter.isPushNotificationsOnForLocation(location.getImei())) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            r_pns_push_notifications.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
                        } else {
                            r_pns_push_notifications.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_active));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            r_pns_push_notifications.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
                        } else {
                            r_pns_push_notifications.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_switch_inactive));
                        }
                    }

                    // The switch is tagged and wired separately from the row. onClick sends its
                    // tag to presenter.onClickPushNotificationsForLocation.
                    r_pns_push_notifications.setTag(location.getImei());
                    r_pns_push_notifications.setOnClickListener(this);

                    // A null or empty name shows the dash string, so the row never has a blank
                    // title.
                    if (location.getName() != null && location.getName().length() > 0) {
                        tv_r_pns_location_name.setText(location.getName());
                    } else {
                        tv_r_pns_location_name.setText(getString(R.string.dash));
                    }

                    // Each category cell gets this activity as listener and the IMEI as tag;
                    // onClick tells the category by view id and the location by tag. Every row
                    // uses the same ids, so the tag is what keeps rows apart.
                    RelativeLayout rl_r_pns_alarm = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_alarm);
                    rl_r_pns_alarm.setOnClickListener(this);
                    rl_r_pns_alarm.setTag(location.getImei());

                    ImageView iv_r_pns_alarm = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_alarm);
                    // The starting check marks use INVISIBLE, which keeps their space, while the
                    // later setters switch between VISIBLE and GONE.
                    iv_r_pns_alarm.setVisibility((presenter.isPushNotificationsOnForLocationAlarm(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    RelativeLayout rl_r_pns_armdisarm = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_armdisarm);
                    rl_r_pns_armdisarm.setOnClickListener(this);
                    rl_r_pns_armdisarm.setTag(location.getImei());

                    ImageView iv_r_pns_armdisarm = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_armdisarm);
                    iv_r_pns_armdisarm.setVisibility((presenter.isPushNotificationsOnForLocationArmDisarm(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    RelativeLayout rl_r_pns_fault = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_fault);
                    rl_r_pns_fault.setOnClickListener(this);
                    rl_r_pns_fault.setTag(location.getImei());

                    ImageView iv_r_pns_fault = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_fault);
                    iv_r_pns_fault.setVisibility((presenter.isPushNotificationsOnForLocationFault(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    RelativeLayout rl_r_pns_system = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_system);
                    rl_r_pns_system.setOnClickListener(this);
                    rl_r_pns_system.setTag(location.getImei());

                    ImageView iv_r_pns_system = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_system);
                    iv_r_pns_system.setVisibility((presenter.isPushNotificationsOnForLocationSystem(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    RelativeLayout rl_r_pns_tamper = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_tamper);
                    rl_r_pns_tamper.setOnClickListener(this);
                    rl_r_pns_tamper.setTag(location.getImei());

                    ImageView iv_r_pns_tamper = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_tamper);
                    iv_r_pns_tamper.setVisibility((presenter.isPushNotificationsOnForLocationTamper(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    RelativeLayout rl_r_pns_wireless = (RelativeLayout) vRowPushNotifications.findViewById(R.id.r_pns_rl_wireless);
                    rl_r_pns_wireless.setOnClickListener(this);
                    rl_r_pns_wireless.setTag(location.getImei());

                    ImageView iv_r_pns_wireless = (ImageView) vRowPushNotifications.findViewById(R.id.r_pns_iv_wireless);
                    iv_r_pns_wireless.setVisibility((presenter.isPushNotificationsOnForLocationWireless(location.getImei())) ? View.VISIBLE : View.INVISIBLE);

                    // Rows are added in list order; duplicate IMEIs give duplicate rows, and only
                    // the first of them is reached by the setters.
                    llPushNotificationsContainer.addView(vRowPushNotifications);
                }
            }
        }
    }

    /**
     * Dispatches clicks from the row cells and row switches built in setUpPushNotificationsSettings. The tag holds
     * the location IMEI. A click on a view with a null tag is ignored.
     */
    @Override
    public void onClick(View v) {
        // The tag is read before the switch because each cell and row switch was tagged with its
        // location IMEI; views without a tag give null.
        String tag = (String) v.getTag();

        // The view id gives the category; views with other ids fall through and nothing happens.
        switch (v.getId()) {
            case R.id.r_pns_rl_alarm:
                if (tag != null) {presenter.onClickPushNotificationsForLocationAlarm(tag);}
                break;

            case R.id.r_pns_rl_armdisarm:
                if (tag != null) { presenter.onClickPushNotificationsForLocationArmDisarm(tag);}
                break;

            case R.id.r_pns_rl_fault:
                if (tag != null) {presenter.onClickPushNotificationsForLocationFault(tag);}
                break;

            case R.id.r_pns_rl_system:
                if (tag != null) { presenter.onClickPushNotificationsForLocationSystem(tag);}
                break;

            case R.id.r_pns_rl_tamper:
                if (tag != null) {presenter.onClickPushNotificationsForLocationTamper(tag);}
                break;

            case R.id.r_pns_rl_wireless:
                if (tag != null) {presenter.onClickPushNotificationsForLocationWireless(tag);}
                break;

            // The row switch shares this listener and is told apart from the cells only by its id.
            case R.id.r_pns_push_notifications:
                if (tag != null) {presenter.onClickPushNotificationsForLocation(tag);}
                break;
        }
    }


    @Override
    public void onNoInternetConnection(int id) {
        log("onNoInternetConnection() retryRequestId=" + id);

        // Focus moves to the root so that any field that had it loses it before the keyboard is
        // hidden.
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        // The id is kept on the overlay so onNoInternetConnectionRetry can read it back when Retry
        // is pressed.
        bvNoInternetConnection.setRetryRequestId(id);
        bvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void invalidateUiAfterLanguageChange() {
        log("invalidateUiAfterLanguageChange()");

        // The new locale is applied first, so the getString calls below return text in the new
        // language.
        applyLocale();

        tvTitle.setText(getString(R.string.a_settings_title));
        tvLanguage.setText(getString(R.string.a_settings_language));
        tvHomeScreen.setText(getString(R.string.a_settings_home_screen));
        tvPushNotifications.setText(getString(R.string.a_settings_push_notifications));

        // The inner loop relabels every LinearLayout row without comparing tags, so each row is
        // relabelled once for each location with a non-empty IMEI, giving the same text each time.
        // With no such location the row labels are not touched.
        for (Location l : presenter.getLocations()) {
            if (l.getImei() != null && l.getImei().length() > 0) {
                for (int index = 0; index < llPushNotificationsContainer.getChildCount(); index++) {
                    View child = llPushNotificationsContainer.getChildAt(index);

                    // Only the category labels are reset; names, check marks and switch drawables
                    // keep their state.
                    if (child instanceof LinearLayout) {
                        TextView tv_r_pns_alarm = (TextView) child.findViewById(R.id.r_pns_tv_alarm);
                        tv_r_pns_alarm.setText(getString(R.string.r_pns_alarm));

                        TextView tv_r_pns_armdisarm = (TextView) child.findViewById(R.id.r_pns_tv_armdisarm);
                        tv_r_pns_armdisarm.setText(getString(R.string.r_pns_armdisarm));

                        TextView tv_r_pns_fault = (TextView) child.findViewById(R.id.r_pns_tv_fault);
                        tv_r_pns_fault.setText(getString(R.string.r_pns_fault));

                        TextView tv_r_pns_system = (TextView) child.findViewById(R.id.r_pns_tv_system);
                        tv_r_pns_system.setText(getString(R.string.r_pns_system));

                        TextView tv_r_pns_tamper = (TextView) child.findViewById(R.id.r_pns_tv_tamper);
                        tv_r_pns_tamper.setText(getString(R.string.r_pns_tamper));

                        TextView tv_r_pns_wireless = (TextView) child.findViewById(R.id.r_pns_tv_wireless);
                        tv_r_pns_wireless.setText(getString(R.string.r_pns_wireless));
                    }
                }
            }
        }

        //bottom menu title, label_cancel / label_apply
        tvPushNotificationsCancel.setText(getString(R.string.label_cancel));
        // Set after the rows, together with the cancel label, as the field comment notes.
        bPushNotificationsApply.setText(getString(R.string.label_apply));
    }

    /**
     * The index from the language dialog is passed straight to presenter.onLanguageSelected.
     */
    @Override
    public void onLanguageChanged(int index) {
        log("onChangeLanguageDialogLanguageSelected() languageCode=" + index);

        // No language is applied here; the presenter later calls invalidateUiAfterLanguageChange
        // to redraw.
        presenter.onLanguageSelected(index);
    }

    @Override
    public void onLocationSelected(Location location) {
        log("onChangeHomeScreenDialogLocationSelected() location=" + ((location != null) ? location.toString() : "null"));

        // A null location is passed on unchanged; only the log line guards against null.
        presenter.onHomeScreenSelected(location);
    }


    @Override
    public void onOk() {

    }

    @Override
    public void onCancelRequest(int requestId) {

    }

    /**
     * Only request id 3020 triggers onClickPushNotificationsApply again. Any other id is ignored.
     */
    @Override
    public void onRetry(int requestId) {
        // This goes to presenter.onClickPushNotificationsApply directly, skipping the activity's
        // Apply handler and its log line.
        switch (requestId) {
            case 3020:
                presenter.onClickPushNotificationsApply();
                break;
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the Context that the view contract asks for.
        return this;
    }



    private void setupBlurViews() {
        log("setupBlurViews()");

        // The window background is used to clear each blur frame, so transparent parts of flRoot
        // do not show up as black in the blur.
        Drawable windowDrawable = getWindow().getDecorView().getBackground();

        // The overlay blurs what flRoot draws behind it with RenderScript at radius 7.5; this runs
        // in onCreate after the layout is set, so both views exist.
        bvNoInternetConnection.setupWith(flRoot)
                .setFrameClearDrawable(windowDrawable)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);
    }

    private void initializeViews() {
        log("initializeViews()");

    }
}
