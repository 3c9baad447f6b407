/*
 * Drives the automation tab's output list after logging in as the master user. A switch flips at
 * once and shows a loading icon until the server answers. When the server refuses the command or
 * the location is gone, the switch flips back. Offline, a switch waits for the overlay's retry.
 * The fault icon opens a faults dialog and asks for the PIN when the screen holds none. The row,
 * switchOf and loading helpers search only the list's laid-out children by output name. So each
 * tap is followed by frame() before a row is read again, because the adapter rebinds the rows.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import static com.ixtero.eldes.AppDriver.texts;
import static com.ixtero.eldes.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.homescreen.bottomtabs.TabDriver;
import com.ixtero.eldes.model.Output;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AutomationTest {

    private StandInServer server;
    private HomeScreenActivity home;

    @Before
    public void setUp() throws Exception {
        // Kept because the fault test changes the panel's PIN inside the server state.
        server = AppDriver.server();
    }

    @Test
    public void switchesAnOutputOnAndOff() {
        // Logs in as the master, types PIN 1234 with "remember" left ticked, and opens the
        // automation tab.
        home = TabDriver.openHomeTab(R.id.v_hsbt_tab_automation);
        waitUntil("the outputs", () -> texts(home).contains("Garden lights"));
        assertTrue(texts(home).toString(), texts(home).contains("Heating"));
        // Three Output rows in Realm: the outputs were cached as well as shown.
        assertEquals(3, Realm.getDefaultInstance().where(Output.class).findAll().size());

        View heating = switchOf("Heating");
        assertFalse(heating.isSelected());
        heating.performClick();
        frame();
        // Read after one frame, this is the immediate local flip, before the server has confirmed
        // it.
        assertTrue("flips at once", switchOf("Heating").isSelected());
        // The loading icon disappears once the server has answered.
        waitUntil("the confirmation", () -> !loading("Heating"));
        assertTrue("stays on", switchOf("Heating").isSelected());

        switchOf("Heating").performClick();
        frame();
        assertFalse("flips at once", switchOf("Heating").isSelected());
        waitUntil("the confirmation", () -> !loading("Heating"));
        assertFalse("stays off", switchOf("Heating").isSelected());
    }

    @Test
    public void afterAServerRestartThePollReconnectsAndARefusedSwitchReverts() throws Exception {
        home = TabDriver.openHomeTab(R.id.v_hsbt_tab_automation);
        waitUntil("the outputs", () -> texts(home).contains("Heating"));
        // the server restarts: the socket drops and the remembered PIN is gone
        AppDriver.server();
        long restart = SystemClock.uptimeMillis();
        // Waiting past 11 s of uptime lets the 10 s poll run at least once after the restart and
        // reconnect.
        waitUntil("the 10 s poll", () -> SystemClock.uptimeMillis() > restart + 11_000);

        switchOf("Heating").performClick();
        frame();
        assertTrue("flips at once", switchOf("Heating").isSelected());
        View pin = home.findViewById(R.id.a_hs_bv_enter_pin);
        // The server refuses the command, which brings up the PIN view; the switch must also have
        // flipped back, with its loading icon cleared.
        waitUntil("the refusal", () -> pin.getVisibility() == View.VISIBLE);
        assertFalse("reverted", switchOf("Heating").isSelected());
        assertFalse(loading("Heating"));

        // "Remember" is unticked, so the next switch succeeds only with the PIN held by this
        // screen.
        TabDriver.dontRememberPin(home);
        AppDriver.typePin(pin, "1234");
        waitUntil("the PIN view to close", () -> pin.getVisibility() != View.VISIBLE);
        switchOf("Heating").performClick();
        frame();
        waitUntil("the confirmation", () -> !loading("Heating"));
        assertTrue("on with the PIN just typed", switchOf("Heating").isSelected());
    }

    @Test
    public void anOfflineSwitchWaitsForTheRetryAndAFailedOneReverts() throws Exception {
        home = TabDriver.openHomeTab(R.id.v_hsbt_tab_automation);
        waitUntil("the outputs", () -> texts(home).contains("Heating"));

        AppDriver.setOnline(false);
        switchOf("Heating").performClick();
        frame();
        View overlay = home.findViewById(R.id.a_hs_bv_no_internet_connection);
        assertTrue("offline overlay", overlay.getVisibility() == View.VISIBLE);
        // Offline there is no immediate flip, unlike the online case.
        assertFalse("not switched", switchOf("Heating").isSelected());
        AppDriver.setOnline(true);
        // Retry repeats the pending switch, so Heating comes on without another tap.
        overlay.findViewById(R.id.v_nic_b_retry).performClick();
        frame();
        assertFalse(overlay.getVisibility() == View.VISIBLE);
        assertTrue("the retry switched it", switchOf("Heating").isSelected());
        waitUntil("the confirmation", () -> !loading("Heating"));

        // the owner deletes the location on its settings page, as from another phone
        AppDriver.remote("/location/860000000000001/delete", "", true);
        switchOf("Garden lights").performClick();
        waitUntil("the error", () -> TabDriver.dialogTexts(home, "ErrorDialog").contains("No access to this device"));
        frame();
        // Garden lights starts on, so after the revert it is still selected.
        assertTrue("reverted", switchOf("Garden lights").isSelected());
    }

    @Test
    public void theFaultIconListsTheOutputsFaultsAskingThePinWhenNoneIsHeld() throws Exception {
        // The PIN is not remembered, so only this screen holds it.
        home = TabDriver.openHomeTab(R.id.v_hsbt_tab_automation, false);
        waitUntil("the outputs", () -> texts(home).contains("Heating"));
        // Only outputs that have faults show the icon; Garden lights has none.
        assertFalse(row("Garden lights").findViewById(R.id.r_output_iv_fault).getVisibility() == View.VISIBLE);

        row("Heating").findViewById(R.id.r_output_iv_fault).performClick();
        waitUntil("the faults", () -> TabDriver.dialogTexts(home, "FaultsDialog").contains("Heating relay does not respond"));
        closeFaults();

        // the PIN this screen holds stops working: the faults fail and the PIN is dropped
        TabDriver.changePanelPin(server, "860000000000001", "5678");
        row("Heating").findViewById(R.id.r_output_iv_fault).performClick();
        waitUntil("the error", () -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        frame();
        // The failed fetch shows a toast instead of the faults dialog.
        assertTrue(TabDriver.dialogTexts(home, "FaultsDialog").isEmpty());

        row("Heating").findViewById(R.id.r_output_iv_fault).performClick();
        frame();
        View pin = home.findViewById(R.id.a_hs_bv_enter_pin);
        // The PIN was dropped after the failure, so the second tap asks for it before fetching the
        // faults.
        assertTrue("PIN asked first", pin.getVisibility() == View.VISIBLE);
        assertTrue(TabDriver.dialogTexts(home, "FaultsDialog").isEmpty());
        // Typing the new PIN continues straight on to the faults request.
        AppDriver.typePin(pin, "5678");
        waitUntil("the faults", () -> TabDriver.dialogTexts(home, "FaultsDialog").contains("Heating relay does not respond"));
    }

    private void closeFaults() {
        // Assumes the faults dialog is showing; otherwise the cast value is null and the click
        // throws.
        DialogFragment faults = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FaultsDialog");
        faults.getDialog().findViewById(R.id.d_faults_b_ok).performClick();
        frame();
    }

    /** Runs the main thread for the list's next layout (a few display frames). */
    private static void frame() {
        // Moves the main looper's clock 50 ms forward, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Searches only rows currently attached to the RecyclerView; a row scrolled out of view is not
     * found.
     */
    private View row(String name) {
        RecyclerView list = home.findViewById(R.id.f_hsbta_rv_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.r_output_tv_name)).getText())) {
                return row;
            }
        }
        // Failing loudly here names the missing output instead of causing a later null pointer.
        throw new AssertionError("no row " + name);
    }

    private View switchOf(String name) {
        return row(name).findViewById(R.id.r_output_v_state_switch);
    }

    private boolean loading(String name) {
        return row(name).findViewById(R.id.r_output_iv_loading).getVisibility() == View.VISIBLE;
    }
}
