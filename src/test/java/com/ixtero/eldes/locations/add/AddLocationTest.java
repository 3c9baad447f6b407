/*
 * Drives the add-location flow end to end under Robolectric. From the locations list it opens the
 * add screen, submits a name and smart ID, hands the result back to the list, and then watches the
 * list's visible texts as the new location's sync runs and finishes. A second test feeds blank,
 * wrongly sized and already-taken input and reads the inline error after each attempt. Before each
 * test, setUp prepares the server, pauses animations and logs in as master, so "Office" is already
 * listed. fill and error are the shared form helpers, and synced reads the list adapter's private
 * rows.
 */
package com.ixtero.eldes.locations.add;

import static com.ixtero.eldes.AppDriver.tap;
import static com.ixtero.eldes.locations.LocationsDriver.open;
import static com.ixtero.eldes.locations.LocationsDriver.returnResult;
import static com.ixtero.eldes.locations.LocationsDriver.row;
import static com.ixtero.eldes.locations.LocationsDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.locations.LocationsDriver;
import com.ixtero.eldes.model.Location;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddLocationTest {

    /**
     * The logged-in list activity, made fresh for each test by setUp; both tests open the add
     * screen against it.
     */
    private LocationsActivity list;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        LocationsDriver.pauseAnimations();
        list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // Waiting for "Office" makes sure the first load has reached the screen before any test
        // taps rows or buttons.
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
    }

    @Test
    public void anAddedLocationIsFollowedThroughItsSyncOnTheList() {
        tap(list.findViewById(R.id.a_locations_list_rl_add));
        // started returns the intent the list fired. Reusing it in open and returnResult lets the
        // list receive the add screen's result as the reply to its own request.
        Intent request = started(AddLocationActivity.class);
        AddLocationActivity add = open(AddLocationActivity.class, request);
        fill(add, "Cabin", "CABIN000000000000000000000000003");
        AppDriver.waitUntil("the congratulations", () -> add.findViewById(R.id.a_add_location_bv_congratulations).getVisibility() == View.VISIBLE);
        tap(add.findViewById(R.id.v_c_b_ok));
        // Tapping OK on the congratulations overlay has to finish the add screen before its result
        // is handed back to the list.
        assertTrue(add.isFinishing());
        returnResult(list, request, add);

        AppDriver.waitUntil("the sync progress", () -> AppDriver.texts(list).contains("Synchronising location"));
        // The expected halfway step is built the way the list shows it: 50.0 formatted with two
        // decimals in the default locale, then a space and the percent string. Using
        // Locale.getDefault() keeps the check independent of the decimal separator.
        String half = String.format(Locale.getDefault(), "%.2f", 50.0) + " " + list.getString(R.string.percent);
        AppDriver.waitUntil("a step of the sync", () -> AppDriver.texts(list).contains(half));
        AppDriver.waitUntil("the end of the sync", () -> AppDriver.texts(list).contains(list.getString(R.string.text_congratulations_synchronization_finished)));
        // Once the sync has finished, the progress bar is gone and only the congratulations
        // overlay is left to dismiss.
        assertEquals(View.GONE, list.findViewById(R.id.a_locations_bv_location_progress).getVisibility());
        tap(list.findViewById(R.id.v_c_b_ok));

        // the synced location opens (its PIN asked first)
        AppDriver.waitUntil("the synced location", () -> AppDriver.texts(list).contains("Cabin") && synced(list, "Cabin"));
        // Position 2 is taken to be the Cabin row once it shows as synced.
        tap(row(list, 2));
        AppDriver.typePin(list, "1111");
        // The home screen is started with the IMEI of the new location as its location extra.
        assertEquals("860000000000003", started(HomeScreenActivity.class).getStringExtra("extra_location_imei"));
    }

    @Test
    public void anEmptyNameAWrongSmartIdLengthAndATakenDeviceAreRefused() {
        AddLocationActivity add = open(AddLocationActivity.class, new Intent(list, AddLocationActivity.class));
        // A name made only of spaces is refused before anything is sent, so the error is already
        // set when fill returns.
        fill(add, "   ", "CABIN000000000000000000000000003");
        assertEquals(add.getString(R.string.error_location_name_empty), error(add));
        // A smart ID one character shorter fails the length check, again with no wait.
        fill(add, "Cabin", "CABIN00000000000000000000000003");
        assertEquals(add.getString(R.string.error_smart_id_not_valid), error(add));
        // Home's device already exists, so this attempt goes to the server. The wait lasts until
        // the add button is visible again and an error text is present.
        fill(add, "Home", "HOME0000000000000000000000000001");
        AppDriver.waitUntil("the server's answer", () -> add.findViewById(R.id.a_add_location_b_add).getVisibility() == View.VISIBLE
                && error(add).length() > 0);
        assertEquals(add.getString(R.string.error_device_exists), error(add));
        // After the refusal the form can be edited again.
        assertTrue(add.findViewById(R.id.a_add_location_et_name).isEnabled());
    }

    /**
     * Fills both fields and taps add. Asserting that the button is enabled first catches a form
     * left locked by the previous attempt.
     */
    private static void fill(AddLocationActivity add, String name, String smartId) {
        ((EditText) add.findViewById(R.id.a_add_location_et_name)).setText(name);
        ((EditText) add.findViewById(R.id.a_add_location_et_smart_id)).setText(smartId);
        assertTrue(add.findViewById(R.id.a_add_location_b_add).isEnabled());
        tap(add.findViewById(R.id.a_add_location_b_add));
    }

    private static String error(AddLocationActivity add) {
        return ((TextView) add.findViewById(R.id.a_add_location_tv_error)).getText().toString();
    }

    /** Whether the list's rows hold the location of that name as synchronised (the reload after the sync reached them). */
    private static boolean synced(LocationsActivity list, String name) {
        // Reads the adapter's private "locations" list by reflection and returns false when no row
        // has that name. The flag is compared with Boolean.TRUE, so a null value counts as not
        // synchronised.
        try {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.a_locations_list_rv)).getAdapter();
            Field locations = adapter.getClass().getDeclaredField("locations");
            locations.setAccessible(true);
            for (Location location : (List<Location>) locations.get(adapter)) {
                if (name.equals(location.getName())) return Boolean.TRUE.equals(location.getSynchronisationFinished());
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
