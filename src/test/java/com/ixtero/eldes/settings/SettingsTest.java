/*
 * Tests the Settings screen, which each test reaches the way a user does: log in, wait for the
 * locations, go back to the menu, wait until its refresh stops, then tap Settings. openSettings
 * keeps that menu in a field, so later steps can tap its Home row or hand it Settings' result. The
 * tests cover the language dialog, the home-screen dialog, and the error shown for an account
 * without locations. They also cover the per-location push-notification toggles, with Apply,
 * Cancel and Back, and an offline Apply retried from the overlay. click() runs the main looper
 * after every tap, so each tap's posted work is done before the next step.
 */
package com.ixtero.eldes.settings;

import static com.ixtero.eldes.AppDriver.texts;
import static com.ixtero.eldes.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.menu.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The IMEIs of the master's two locations, used as the tags of their push-notification rows.
     */
    private static final String HOME = "860000000000001";
    private static final String OFFICE = "860000000000002";

    /**
     * Returned by AppDriver.server() in setUp; its url() is the base for direct HTTP calls.
     */
    private StandInServer server;
    /**
     * Set only by openSettings, so a test must open Settings before it uses this field.
     */
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** Logs in, sees the locations (shown), goes back to the menu and, once loaded, taps Settings. */
    private SettingsActivity openSettings(String email, String password, String shown) {
        LocationsActivity locations = AppDriver.logIn(email, password, LocationsActivity.class);
        waitUntil("the locations", () -> texts(locations).contains(shown));
        locations.onBackPressed();
        menu = AppDriver.next(MenuActivity.class);
        // The refresh indicator going off is taken as the sign that the events have loaded.
        waitUntil("the menu's events", () -> !((SwipeRefreshLayout) menu.findViewById(R.id.a_m_srl)).isRefreshing());
        click(menu.findViewById(R.id.a_m_rl_settings));
        return AppDriver.next(SettingsActivity.class);
    }

    /** A click, then the main thread runs what it posted (ButterKnife takes one click per frame). */
    private static void click(View view) {
        // The assert fails the test when the view has no click listener to run.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(SettingsActivity settings, String tag, int id) {
        // Dialogs are found by fragment tag. requireView throws if the dialog has no view yet,
        // which is why click() runs the looper first.
        return ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).requireView().findViewById(id);
    }

    /** A view in the push-notification row of a location. */
    private static View pushCell(Activity settings, String imei, int id) {
        // Push rows are told apart by their IMEI tag, then the wanted cell is found inside that
        // row.
        return settings.findViewById(R.id.a_settings_v_push_notifications_container).findViewWithTag(imei).findViewById(id);
    }

    private static String language(Activity activity) {
        // The first locale of the activity's resource configuration is the language its strings
        // come from.
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void chosenLanguageIsStoredAndTheMenuRestartsInIt() {
        SettingsActivity settings = openSettings("master@example.com", "Master123!", "Office");
        click(settings.findViewById(R.id.a_settings_rl_change_language));
        // English is marked as selected when the dialog opens.
        assertEquals(View.VISIBLE, dialogView(settings, "ChangeLanguageDialog", R.id.d_cl_language_en_iv_selected).getVisibility());
        click(dialogView(settings, "ChangeLanguageDialog", R.id.d_cl_language_lt));
        click(dialogView(settings, "ChangeLanguageDialog", R.id.d_cl_b_select));

        // Select stores the new code and switches the open Settings to Lithuanian at once, without
        // recreating it.
        assertEquals(2, AppUser.getInstance(settings).getLanguageCode());
        assertEquals("lt", language(settings));
        assertTrue(texts(settings).toString(), texts(settings).contains("Lithuanian"));

        click(settings.findViewById(R.id.a_settings_rl_back));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        RuntimeEnvironment.setQualifiers("en"); // the device's language: each new screen sets the app's own
        MenuActivity restarted = AppDriver.next(MenuActivity.class);
        // The device is reset to English, yet the restarted menu comes up in Lithuanian, so each
        // new screen applies the stored language itself.
        assertEquals("lt", language(restarted));
        // The old menu, given Settings' OK result with its language-changed data, finishes,
        // leaving only the restarted one.
        shadowOf(menu).receiveResult(new Intent(menu, SettingsActivity.class), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void chosenHomeScreenLocationIsWhereTheMenuAndTheStartRoute() {
        SettingsActivity settings = openSettings("master@example.com", "Master123!", "Office");
        click(settings.findViewById(R.id.a_settings_rl_change_home_screen));
        RecyclerView rows = (RecyclerView) dialogView(settings, "ChangeHomeScreenDialog", R.id.d_chs_rv);
        // There is one row for each of the master's two locations.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.r_chs_tv_name)).getText().toString().equals("Office")) {
                click(rows.getChildAt(i));
            }
        }
        click(dialogView(settings, "ChangeHomeScreenDialog", R.id.d_chs_b_select));
        assertEquals("Office", ((TextView) settings.findViewById(R.id.a_settings_tv_home_screen_value)).getText().toString());
        click(settings.findViewById(R.id.a_settings_rl_back));

        // The kept menu's Home now opens Office's home screen; Home's "Ground floor" text must be
        // absent.
        click(menu.findViewById(R.id.a_m_rl_home));
        HomeScreenActivity fromMenu = AppDriver.next(HomeScreenActivity.class);
        waitUntil("the home screen's location", () -> texts(fromMenu).contains("Office"));
        assertFalse(texts(fromMenu).toString(), texts(fromMenu).contains("Ground floor"));

        // A fresh launch follows the same stored choice on its start route.
        AppDriver.launch();
        HomeScreenActivity fromStart = AppDriver.next(HomeScreenActivity.class);
        waitUntil("the home screen's location", () -> texts(fromStart).contains("Office"));
        assertFalse(texts(fromStart).toString(), texts(fromStart).contains("Ground floor"));
    }

    @Test
    public void withoutLocationsTheHomeScreenChoiceIsAnError() throws Exception {
        String signUp = "{\"email\":\"new@example.com\",\"password\":\"Newuser1!\"}";
        // The new account is created by a direct sign-up request to the server, so it has no
        // locations; close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/auth/signup")
                .post(RequestBody.create(MediaType.get("application/json"), signUp)).build()).execute().close();
        SettingsActivity settings = openSettings("new@example.com", "Newuser1!", "No locations added");
        // Without locations, the push-notification section is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.a_settings_ll_push_notifications).getVisibility());

        click(settings.findViewById(R.id.a_settings_rl_change_home_screen));
        // The home-screen row opens an error dialog instead of the choice list.
        assertEquals(settings.getString(R.string.error_no_locations_assigned),
                ((TextView) dialogView(settings, "ErrorDialog", R.id.d_e_tv_message)).getText().toString());
    }

    @Test
    public void pushSettingsShowTheServersAndAnAppliedChangeIsStored() {
        SettingsActivity settings = openSettings("master@example.com", "Master123!", "Office");
        View buttons = settings.findViewById(R.id.a_settings_ll_buttons);
        waitUntil("the push settings", () -> texts(settings).contains("Office"));
        // The loaded settings show the master switch as On and Home's alarm as checked, with Apply
        // and Cancel hidden.
        assertTrue(texts(settings).toString(), texts(settings).contains("On"));
        assertEquals(View.VISIBLE, pushCell(settings, HOME, R.id.r_pns_iv_alarm).getVisibility());
        assertEquals(View.GONE, buttons.getVisibility());

        // a change is applied to the server
        click(pushCell(settings, HOME, R.id.r_pns_rl_alarm));
        assertNotEquals(View.VISIBLE, pushCell(settings, HOME, R.id.r_pns_iv_alarm).getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        click(settings.findViewById(R.id.a_settings_b_apply));
        // The buttons hide only once the server has accepted the change.
        waitUntil("the change applied", () -> buttons.getVisibility() == View.GONE);

        // cancel restores
        click(pushCell(settings, OFFICE, R.id.r_pns_rl_tamper));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // Cancel puts back the unsaved tamper toggle and hides the buttons.
        click(settings.findViewById(R.id.a_settings_tv_cancel));
        assertEquals(View.VISIBLE, pushCell(settings, OFFICE, R.id.r_pns_iv_tamper).getVisibility());
        assertEquals(View.GONE, buttons.getVisibility());

        // the master switch turns all off; back restores
        click(settings.findViewById(R.id.a_settings_v_push_notifications));
        assertTrue(texts(settings).toString(), texts(settings).contains("Off"));
        // Back drops the unsaved master switch: the stored settings still have push notifications
        // enabled and Office's tamper on.
        click(settings.findViewById(R.id.a_settings_rl_back));
        assertTrue(PushNotificationsSettings.getInstance(settings).isPushNotificationsEnabled());
        assertTrue(PushNotificationsSettings.getInstance(settings).isTamperEnabled(OFFICE));

        // read again from the server: the applied change only
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, new Intent(menu, SettingsActivity.class)).setup().get();
        waitUntil("the push settings", () -> texts(again).contains("Office"));
        assertNotEquals(View.VISIBLE, pushCell(again, HOME, R.id.r_pns_iv_alarm).getVisibility());
        assertEquals(View.VISIBLE, pushCell(again, OFFICE, R.id.r_pns_iv_alarm).getVisibility());
    }

    @Test
    public void offlineApplyShowsTheOverlayAndItsRetryApplies() {
        SettingsActivity settings = openSettings("master@example.com", "Master123!", "Office");
        waitUntil("the push settings", () -> texts(settings).contains("Office"));
        AppDriver.setOnline(false);

        click(pushCell(settings, OFFICE, R.id.r_pns_rl_fault));
        // Offline, Apply shows the no-internet overlay instead of sending.
        click(settings.findViewById(R.id.a_settings_b_apply));
        View overlay = settings.findViewById(R.id.a_settings_bv_no_internet_connection);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        AppDriver.setOnline(true);
        // Retry, after going back online, hides the overlay and sends the held change; the buttons
        // hide once it is applied.
        click(settings.findViewById(R.id.v_nic_b_retry));
        assertEquals(View.GONE, overlay.getVisibility());
        View buttons = settings.findViewById(R.id.a_settings_ll_buttons);
        waitUntil("the change applied", () -> buttons.getVisibility() == View.GONE);
    }
}
