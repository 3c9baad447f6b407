package com.ixtero.eldes.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AreasTest {

    /**
     * Passed to Panel so that tests can change the panel's state on the server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** The user's only location, its areas shown after the PIN (remembered). */
    private HomeScreenActivity openHome() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        // The PIN can only be typed once the PIN view is shown.
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        AppDriver.typePin(home, "1234");
        // Garage is the area that comes up Armed. Waiting for it ensures the areas have loaded
        // before a test acts.
        Areas.waitForStatus(home, "Garage", "Armed");
        return home;
    }

    @Test
    public void disarmArmWithBypassAndArmStayFollowTheServersAnswer() {
        HomeScreenActivity home = openHome();
        Areas.waitForStatus(home, "Ground floor", "Disarmed");

        // Tick 0 is disarm.
        Areas.slide(home, "Garage", 0);
        Areas.waitForStatus(home, "Garage", "Disarmed");

        // open windows: the bypass dialog lists them, and the command goes again with their ids
        Areas.slide(home, "Ground floor", 2);
        AppDriver.waitUntil("the bypass dialog", () -> Areas.dialog(home, "ZonesToBypassDialog") != null);
        assertTrue(Areas.dialog(home, "ZonesToBypassDialog").toString(),
                Areas.dialog(home, "ZonesToBypassDialog").containsAll(Arrays.asList("Kitchen window", "Hall motion")));
        // While the bypass dialog is open, nothing has been armed yet.
        assertEquals("Status: Disarmed", Areas.status(home, "Ground floor"));
        Areas.tapIn(home, "ZonesToBypassDialog", R.id.d_ztb_b_bypass);
        Areas.waitForStatus(home, "Ground floor", "Armed");

        // a tampered zone, arm stay
        Areas.slide(home, "Garage", 1);
        AppDriver.waitUntil("the bypass dialog", () -> Areas.dialog(home, "ZonesToBypassDialog") != null);
        assertTrue(Areas.dialog(home, "ZonesToBypassDialog").toString(), Areas.dialog(home, "ZonesToBypassDialog").contains("Garage motion"));
        Areas.tapIn(home, "ZonesToBypassDialog", R.id.d_ztb_b_bypass);
        Areas.waitForStatus(home, "Garage", "Arm stay");
        // Arming Garage stay leaves the other area's Armed status unchanged.
        Areas.waitForStatus(home, "Ground floor", "Armed");
    }

    @Test
    public void aRefusedPinBringsTheErrorAndThePinAndTheRightPinCarriesTheCommandOut() {
        HomeScreenActivity home = openHome();
        // someone changed the PIN at the panel's key pad
        Panel.changePin(server, "860000000000001", "5678");
        Areas.slide(home, "Garage", 0);
        View pin = home.findViewById(R.id.a_hs_bv_enter_pin);
        AppDriver.waitUntil("the error and the PIN", () -> pin.getVisibility() == View.VISIBLE && Areas.dialog(home, "ErrorDialog") != null);
        assertTrue(String.valueOf(Areas.dialog(home, "ErrorDialog")), Areas.dialog(home, "ErrorDialog").contains("The area status could not be changed."));
        // The refused command leaves the area as it was.
        assertEquals("Status: Armed", Areas.status(home, "Garage"));
        Areas.tapIn(home, "ErrorDialog", R.id.d_e_b_ok);

        // Only the new PIN is typed, with no second slide, and Garage disarms. So the pending
        // command is carried out after the PIN.
        AppDriver.typePin(home, "5678");
        Areas.waitForStatus(home, "Garage", "Disarmed");
    }

    @Test
    public void aFaultThatBlocksArmingIsShown() {
        // A second account and location, where a fault blocks arming.
        HomeScreenActivity office = Areas.openLocation("master@example.com", "Master123!", "Office", "4321");
        Areas.waitForStatus(office, "Office", "Disarmed");
        Areas.slide(office, "Office", 2);
        AppDriver.waitUntil("the fault", () -> Areas.dialog(office, "ActiveFaultDialog") != null);
        assertTrue(Areas.dialog(office, "ActiveFaultDialog").toString(), Areas.dialog(office, "ActiveFaultDialog").contains("Mains power lost"));
        // The fault dialog comes instead of a status change.
        assertEquals("Status: Disarmed", Areas.status(office, "Office"));

        // the screen turned while it was open: the dialog comes back with its fault
        office.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated activity is found among the resumed activities, because the old reference
        // no longer shows the screen.
        HomeScreenActivity turned = (HomeScreenActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof HomeScreenActivity).findFirst().get();
        AppDriver.waitUntil("the fault again", () -> Areas.dialog(turned, "ActiveFaultDialog") != null);
        assertTrue(Areas.dialog(turned, "ActiveFaultDialog").toString(), Areas.dialog(turned, "ActiveFaultDialog").contains("Mains power lost"));
    }

    @Test
    public void areasThatCannotBeListedBringRetryOrCancelToNoAreas() {
        HomeScreenActivity home = openHome();
        // With the PIN changed, even listing the areas is refused.
        Panel.changePin(server, "860000000000001", "5678");
        // Calls the refresh handler directly to ask for the areas again.
        Areas.fragment(home).onRefresh();
        AppDriver.waitUntil("the error", () -> Areas.dialog(home, "ErrorDialog") != null);
        assertTrue(Areas.dialog(home, "ErrorDialog").toString(), Areas.dialog(home, "ErrorDialog").contains("Wrong PIN code"));
        assertNull(Areas.area(home, "Garage"));

        // The first dialog instance is kept so the wait below can tell a new refusal from the old
        // dialog.
        Fragment first = home.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        Areas.tapIn(home, "ErrorDialog", R.id.d_e_b_retry);
        // asked again, refused again
        AppDriver.waitUntil("the error again", () -> Areas.dialog(home, "ErrorDialog") != null
                && home.getSupportFragmentManager().findFragmentByTag("ErrorDialog") != first);
        // Cancel gives up and leaves the "no areas" text.
        Areas.tapIn(home, "ErrorDialog", R.id.d_e_tv_b_cancel);
        AppDriver.waitUntil("no areas", () -> AppDriver.texts(home).contains(home.getString(R.string.f_hsbta_no_areas)));
    }
}
