/*
 * Checks the temperature tab: it shows each sensor's name, value and unit, and caches the sensors
 * in Realm. When the location is gone, the tab shows an error dialog; each retry replaces that
 * dialog with a new instance, and cancel leaves the empty "No temperatures" state.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import static com.ixtero.eldes.AppDriver.texts;
import static com.ixtero.eldes.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.homescreen.bottomtabs.TabDriver;
import com.ixtero.eldes.model.TemperatureDetails;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperatureTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void showsEachSensorsNameAndValue() {
        HomeScreenActivity home = TabDriver.openHomeTab(R.id.v_hsbt_tab_temperature);
        waitUntil("the temperatures", () -> texts(home).contains("Living room"));
        String shown = texts(home).toString();
        // The list of texts prints in view order, so each sensor appears as name, value, unit, in
        // that sequence.
        assertTrue(shown, shown.contains("Living room, +21.5, °C, Garage, +8.0, °C"));
        // Two TemperatureDetails rows: both sensors were stored as well as shown.
        assertEquals(2, Realm.getDefaultInstance().where(TemperatureDetails.class).findAll().size());
    }

    @Test
    public void anErrorBringsTheRetryDialog() throws Exception {
        // The areas tab is opened first, so the temperature tab loads only after the deletion.
        HomeScreenActivity home = TabDriver.openHomeTab(R.id.v_hsbt_tab_areas);
        // the owner deletes the location on its settings page, as from another phone
        AppDriver.remote("/location/860000000000001/delete", "", true);
        home.findViewById(R.id.v_hsbt_tab_temperature).performClick();
        waitUntil("the error", () -> TabDriver.dialogTexts(home, "ErrorDialog").contains("No access to this device"));
        DialogFragment first = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ErrorDialog");

        first.getDialog().findViewById(R.id.d_e_b_retry).performClick();
        // Waits for a new dialog instance carrying the same message, which shows the retry really
        // asked again.
        waitUntil("the error again", () -> home.getSupportFragmentManager().findFragmentByTag("ErrorDialog") != first
                && TabDriver.dialogTexts(home, "ErrorDialog").contains("No access to this device"));
        DialogFragment second = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        assertNotSame(first, second);

        second.getDialog().findViewById(R.id.d_e_tv_b_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel gives up on retrying and leaves the tab's empty state.
        assertTrue(texts(home).toString(), texts(home).contains("No temperatures"));
    }
}
