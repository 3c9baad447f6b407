/*
 * Drives the home screen end to end under Robolectric through AppDriver, against a server that
 * setUp resets before each test. The tests log in, type a location PIN, watch area statuses, and
 * switch the bottom tabs. They also open on a location that is still synchronising, and recover
 * through the offline overlay's retry button. Every step waits on a visible condition with
 * AppDriver.waitUntil instead of a fixed pause. The tab helper reads whatever fragment fills the
 * tab container, so tab checks cover both the container and the fragment's tag.
 */
package com.ixtero.eldes.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.network.requests.AddLocationRequest;
import com.ixtero.eldes.network.services.LocationsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because anUnsyncedLocationShowsItsProgressThenItsAreas changes the
        // server's sync step through Panel.
        server = AppDriver.server();
    }

    private static Fragment tab(HomeScreenActivity home) {
        // Null when the container holds no fragment, as happens while a location synchronises.
        return home.getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container);
    }

    @Test
    public void theOnlyLocationOpensOnTheAreasTabAndEachTabOpensItsFragment() {
        // The class argument names the screen logIn must end on; this account goes straight to the
        // home screen.
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        // The PIN must not be typed before its view is visible, or the keys land nowhere.
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        assertEquals("Home", ((TextView) home.findViewById(R.id.a_hs_tv_title)).getText().toString());
        AppDriver.typePin(home, "1234");
        Areas.waitForStatus(home, "Ground floor", "Disarmed");
        Areas.waitForStatus(home, "Garage", "Armed");
        // the panel has a system fault: the toolbar shows the alarm icon
        assertEquals(View.VISIBLE, home.findViewById(R.id.a_hs_rl_location_alarm).getVisibility());

        // The two arrays are read by the same index, so they must keep the same length and order;
        // AreasFragment comes last so the loop ends back on the areas tab, which the final status
        // check relies on.
        String[] tabs = {"TemperatureFragment", "AutomationFragment", "VideoFragment", "AreasFragment"};
        int[] buttons = {R.id.v_hsbt_tab_temperature, R.id.v_hsbt_tab_automation, R.id.v_hsbt_tab_notifications, R.id.v_hsbt_tab_areas};
        for (int i = 0; i < tabs.length; i++) {
            AppDriver.tap(home.findViewById(buttons[i]));
            // Copied into a local so the lambda captures a fixed value rather than the loop's
            // changing index.
            String name = tabs[i];
            AppDriver.waitUntil(name, () -> tab(home) != null && tab(home).getClass().getSimpleName().equals(name));
            // Each tab fragment is expected to be added under its simple class name as its tag.
            assertEquals(tab(home), home.getSupportFragmentManager().findFragmentByTag(name));
        }
        Areas.waitForStatus(home, "Garage", "Armed");
    }

    @Test
    public void anUnsyncedLocationShowsItsProgressThenItsAreas() {
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // the list has its photos (else their late arrival stores the list without the new panel)
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        // the master adds a panel (a slow one: it syncs in 10 steps of 2 s) and makes it his home screen location
        Panel.syncStep(server, 2000);
        // The location is added by a direct API call with the session token, bypassing the add
        // screen.
        AppUser user = AppUser.getInstance(RuntimeEnvironment.getApplication());
        ((EldesApp) RuntimeEnvironment.getApplication()).getNetworkManager(true).createGsonService(LocationsService.class)
                .addLocation("Bearer " + user.getSessionToken(), new AddLocationRequest("Cabin", "CABIN000000000000000000000000003", "+37060000003"))
                .toBlocking().first();
        // Makes the app's launch open the home screen on the new panel instead of the list.
        user.setHomeScreenLocationImei("860000000000003");

        // the home screen opens on the location while it synchronises
        AppDriver.launch();
        HomeScreenActivity home = AppDriver.next(HomeScreenActivity.class);
        assertEquals("Cabin", ((TextView) home.findViewById(R.id.a_hs_tv_title)).getText().toString());
        AppDriver.waitUntil("the sync finished", () -> home.findViewById(R.id.a_hs_bv_congratulations).getVisibility() == View.VISIBLE);
        // Once the congratulations view is up, the progress text must still hold the last
        // percentage shown, 90.00 %.
        assertEquals("the last progress shown", "90.00 %", ((TextView) home.findViewById(R.id.v_location_progress_tv_percents)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.a_locations_bv_location_progress).getVisibility());
        // No tab is shown while the location syncs.
        assertNull(tab(home));

        AppDriver.tap(home.findViewById(R.id.v_c_b_ok));
        assertEquals(View.GONE, home.findViewById(R.id.a_hs_bv_congratulations).getVisibility());
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        // This panel's PIN is 1111, not the 1234 used for the first location.
        AppDriver.typePin(home, "1111");
        Areas.waitForStatus(home, "Cabin", "Disarmed");
        // this panel has no system faults: no alarm icon
        assertEquals(View.GONE, home.findViewById(R.id.a_hs_rl_location_alarm).getVisibility());
    }

    @Test
    public void offlineTheOverlayShowsAndItsRetryRepeatsWhatFailed() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        AppDriver.typePin(home, "1234");
        Areas.waitForStatus(home, "Garage", "Armed");
        View overlay = home.findViewById(R.id.a_hs_bv_no_internet_connection);
        View retry = overlay.findViewById(R.id.v_nic_b_retry);

        // a command sent offline goes again on retry
        AppDriver.setOnline(false);
        // Sliding Garage to position 0 sends a command that fails offline, which brings up the
        // overlay.
        Areas.slide(home, "Garage", 0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        AppDriver.setOnline(true);
        // Retry re-sends the same command, so Garage ends disarmed without another slide.
        AppDriver.tap(retry);
        assertEquals(View.GONE, overlay.getVisibility());
        Areas.waitForStatus(home, "Garage", "Disarmed");

        // a pull to refresh offline reloads the areas on retry
        View garage = Areas.area(home, "Garage");
        AppDriver.setOnline(false);
        // Calls the refresh handler directly, as a pull gesture would.
        Areas.fragment(home).onRefresh();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        AppDriver.setOnline(true);
        AppDriver.tap(retry);
        assertEquals(View.GONE, overlay.getVisibility());
        // A different Garage view instance means the list was rebuilt from the reload.
        AppDriver.waitUntil("the areas reloaded", () -> Areas.area(home, "Garage") != null && Areas.area(home, "Garage") != garage);
        Areas.waitForStatus(home, "Garage", "Disarmed");

        // then a tab opened offline opens on retry (the retry is no longer the command's)
        AppDriver.setOnline(false);
        AppDriver.tap(home.findViewById(R.id.v_hsbt_tab_temperature));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The tab did not change while offline; the areas fragment still fills the container.
        assertSame(Areas.fragment(home), tab(home));
        AppDriver.setOnline(true);
        // The retry now repeats the tab switch, not the earlier command.
        AppDriver.tap(retry);
        assertEquals(View.GONE, overlay.getVisibility());
        AppDriver.waitUntil("the temperature tab", () -> tab(home) == home.getSupportFragmentManager().findFragmentByTag("TemperatureFragment"));
    }


}
