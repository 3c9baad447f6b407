/*
 * Tests the locations list. They cover opening a location with or without a stored PIN, the empty
 * list as seen by a master and by an account user, and a new location whose sync fails. Started
 * screens are not opened automatically here, so each test reads the started intent with started(),
 * builds the screen with open(), and hands results back with returnResult(). setUp pauses
 * animations after resetting the server, so every sync step can be observed.
 */
package com.ixtero.eldes.locations;

import static com.ixtero.eldes.AppDriver.tap;
import static com.ixtero.eldes.locations.LocationsDriver.open;
import static com.ixtero.eldes.locations.LocationsDriver.returnResult;
import static com.ixtero.eldes.locations.LocationsDriver.row;
import static com.ixtero.eldes.locations.LocationsDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.add.AddLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        // Must follow AppDriver.server(), as LocationsDriver requires.
        LocationsDriver.pauseAnimations();
    }

    @Test
    public void rowsOpenTheHomeScreenAskingThePinWhenNoneIsStored() {
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // "Office" appearing means the whole list has loaded.
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        View home = row(list, 0);
        AppDriver.waitUntil("the photo", () -> home.findViewById(R.id.r_location_iv_photo).getVisibility() == View.VISIBLE);
        // Once the photo loads, the default image is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.r_location_rl_image_default).getVisibility());
        // no PIN stored yet: no area states, and the row asks for the PIN
        assertFalse(AppDriver.texts(list).contains("Garage"));
        tap(home);
        assertEquals(View.VISIBLE, list.findViewById(R.id.a_locations_bv_enter_pin).getVisibility());
        // Without a stored PIN, the tap shows the PIN view and starts no screen yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        AppDriver.typePin(list, "1234");
        // The home screen is started with the tapped row's IMEI as an extra.
        assertEquals("860000000000001", started(HomeScreenActivity.class).getStringExtra("extra_location_imei"));

        // the PIN was remembered: the list the home screen opens shows area states and the fault
        // mark, and the row opens the home screen at once
        LocationsActivity again = open(LocationsActivity.class,
                new Intent(list, LocationsActivity.class).putExtra("extra_came_from_home_screen", true));
        AppDriver.waitUntil("the area states", () -> AppDriver.texts(again).contains("Garage"));
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("Ground floor"));
        // Only the first location has a fault, so only row 0 shows the mark.
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.r_location_rl_fault).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.r_location_rl_fault).getVisibility());
        tap(row(again, 0));
        Intent opened = started(HomeScreenActivity.class);
        assertEquals("860000000000001", opened.getStringExtra("extra_location_imei"));
        // No PIN extra is passed: the home screen relies on the stored PIN.
        assertNull(opened.getStringExtra("extra_location_pin"));
    }

    @Test
    public void aMasterWithoutLocationsIsOfferedToAddOne() throws Exception {
        // Both of the master's locations are removed over HTTP before login, so the list comes
        // back empty.
        LocationsDriver.removeLocation("master@example.com", "Master123!", "860000000000001");
        LocationsDriver.removeLocation("master@example.com", "Master123!", "860000000000002");
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the empty list", () -> AppDriver.texts(list).contains(list.getString(R.string.a_locations_no_locations_added_info_master)));
        assertTrue(AppDriver.texts(list).contains(list.getString(R.string.a_locations_no_locations_added)));
        // The add button is shown only in the master's empty state.
        tap(list.findViewById(R.id.a_locations_nl_b_add_location));
        // the add screen grows out of the circle and shrinks back into it on cancel
        AddLocationActivity add = open(AddLocationActivity.class, started(AddLocationActivity.class));
        tap(add.findViewById(R.id.a_add_location_tv_cancel));
        AppDriver.waitUntil("the add screen to close", add::isFinishing);
    }

    @Test
    public void anAccountUserWithoutLocationsIsToldTheyAreShared() throws Exception {
        // With this location removed, the account user's list is empty, as the test waits for.
        LocationsDriver.removeLocation("master@example.com", "Master123!", "860000000000001");
        LocationsActivity list = AppDriver.logIn("user@example.com", "User1234!", LocationsActivity.class);
        AppDriver.waitUntil("the empty list", () -> AppDriver.texts(list).contains(list.getString(R.string.a_locations_no_locations_added_info_account_user)));
        // An account user gets no add button in the empty state.
        assertEquals(View.GONE, list.findViewById(R.id.a_locations_nl_b_add_location).getVisibility());
    }

    @Test
    public void aFailedSyncEndsInAnError() {
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        tap(list.findViewById(R.id.a_locations_list_rl_add));
        // The request intent is kept so the add screen's result can be handed back to the list.
        Intent request = started(AddLocationActivity.class);
        AddLocationActivity add = open(AddLocationActivity.class, request);
        ((EditText) add.findViewById(R.id.a_add_location_et_name)).setText("Shed");
        ((EditText) add.findViewById(R.id.a_add_location_et_smart_id)).setText("FAILS000000000000000000000000004");
        tap(add.findViewById(R.id.a_add_location_b_add));
        AppDriver.waitUntil("the congratulations", () -> add.findViewById(R.id.a_add_location_bv_congratulations).getVisibility() == View.VISIBLE);
        tap(add.findViewById(R.id.v_c_b_ok));
        // Handing the result back is what starts the sync on the list.
        returnResult(list, request, add);

        AppDriver.waitUntil("the sync progress", () -> AppDriver.texts(list).contains("Synchronising location"));
        // The dialog's message must equal the sync-failure string resource exactly.
        AppDriver.waitUntil("the sync error", () -> list.getString(R.string.error_sync_fail).equals(LocationsDriver.errorDialogMessage(list)));
        assertEquals(View.GONE, list.findViewById(R.id.a_locations_bv_location_progress).getVisibility());
        // the server freed the panel: the reloaded list no longer has it
        AppDriver.waitUntil("the reloaded list", () -> AppDriver.texts(list).contains("Office") && !AppDriver.texts(list).contains("Shed"));
    }
}
