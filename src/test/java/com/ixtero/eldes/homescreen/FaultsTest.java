package com.ixtero.eldes.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaultsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    @Test
    public void theAlarmIconShowsTheOneFaultWithItsTime() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        AppDriver.typePin(home, "1234");
        // Waiting for an area status ensures the home screen has loaded before the icon is tapped.
        Areas.waitForStatus(home, "Garage", "Armed");
        AppDriver.tap(home.findViewById(R.id.a_hs_rl_location_alarm));
        AppDriver.waitUntil("the fault", () -> Areas.dialog(home, "FaultsDialog") != null
                && Areas.dialog(home, "FaultsDialog").contains("Backup battery low"));
        // the message, its time and OK
        assertEquals(Areas.dialog(home, "FaultsDialog").toString(), 3, Areas.dialog(home, "FaultsDialog").size());
        // The second text of the dialog is the fault's time.
        assertTrue(Areas.dialog(home, "FaultsDialog").toString(), Areas.dialog(home, "FaultsDialog").get(1).equals("2024.05.01 10:00:00"));
    }

    @Test
    public void severalFaultsAreListedAndNoneGiveAToast() {
        HomeScreenActivity office = Areas.openLocation("master@example.com", "Master123!", "Office", "4321");
        Areas.waitForStatus(office, "Office", "Disarmed");
        View alarm = office.findViewById(R.id.a_hs_rl_location_alarm);
        // The icon is shown while the location has faults.
        assertEquals(View.VISIBLE, alarm.getVisibility());
        AppDriver.tap(alarm);
        // a row per fault, each with its time
        List<String> rows = Arrays.asList("Fault: Mains power lost", "2024.05.02 07:30:00", "Fault: Siren disconnected", "2024.05.02 07:31:00");
        AppDriver.waitUntil("the faults", () -> Areas.dialog(office, "FaultsDialog") != null
                && Areas.dialog(office, "FaultsDialog").containsAll(rows));
        Areas.tapIn(office, "FaultsDialog", R.id.d_faults_b_ok);
        AppDriver.waitUntil("the dialog closed", () -> Areas.dialog(office, "FaultsDialog") == null);

        // mended at the panel meanwhile: nothing to list
        Panel.mendFaults(server, "860000000000002");
        AppDriver.tap(alarm);
        // With no faults to list, the tap brings this toast and no dialog.
        AppDriver.waitUntil("the toast", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.waitUntil("the dialog closed", () -> Areas.dialog(office, "FaultsDialog") == null);
    }

    @Test
    public void aFaultsRequestCutOffByAPauseIsSentAgainOnResume() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        AppDriver.waitUntil("the PIN view", () -> home.findViewById(R.id.a_hs_bv_enter_pin).getVisibility() == View.VISIBLE);
        AppDriver.typePin(home, "1234");
        Areas.waitForStatus(home, "Garage", "Armed");
        // The looper is idled so pending work is done before the click.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.a_hs_rl_location_alarm).performClick();
        // the dialog asks for the faults and is paused before the answer comes
        FragmentManager fragments = home.getSupportFragmentManager();
        // Runs the dialog's pending show transaction so its fragment can be found by tag.
        fragments.executePendingTransactions();
        Fragment faults = fragments.findFragmentByTag("FaultsDialog");
        // Capping the fragment at STARTED pauses it. commitNow applies the change at once, before
        // the answer can arrive.
        fragments.beginTransaction().setMaxLifecycle(faults, Lifecycle.State.STARTED).commitNow();
        // Raising the cap to RESUMED resumes it. The fault appearing afterwards shows the request
        // was sent again.
        fragments.beginTransaction().setMaxLifecycle(faults, Lifecycle.State.RESUMED).commitNow();
        AppDriver.waitUntil("the fault", () -> Areas.dialog(home, "FaultsDialog") != null
                && Areas.dialog(home, "FaultsDialog").contains("Backup battery low"));
    }
}
