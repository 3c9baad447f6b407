/*
 * Tests accepting an event from the menu's event list, as the plain user. Each test first waits
 * for ten rows; row 0 is an unaccepted alarm and is enabled, while row 1 is not. The tests cover
 * accepting by tapping, through AcceptEventDialog, after the network comes back, and being refused
 * by the server. Each outcome is checked through the row's enabled state, its alarm sign and the
 * activity's in-progress flags.
 */
package com.ixtero.eldes.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.menu.acceptevent.AcceptEventDialog;
import com.ixtero.eldes.model.Event;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** tapping an unaccepted event accepts it on the server. */
@RunWith(RobolectricTestRunner.class)
public class AcceptEventTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void tappingAnUnacceptedAlarmAcceptsIt() {
        // Menus.asUser gives the menu of the logged-in user; ten rows mark the first load as
        // finished.
        MenuActivity menu = Menus.asUser();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        // An enabled row is one still waiting to be accepted; row 1 is already accepted.
        assertTrue(Menus.row(menu, 0).isEnabled());
        assertFalse(Menus.row(menu, 1).isEnabled());

        AppDriver.tap(Menus.row(menu, 0));
        AppDriver.waitUntil("the event accepted", () -> !Menus.row(menu, 0).isEnabled());
        // Accepting also hides the alarm sign.
        assertFalse(alarmSign(menu));

        // Reloading from the server keeps row 0 accepted, which shows the accept reached the
        // server and not just the row.
        menu.onRefresh();
        AppDriver.waitUntil("the reload", () -> !menu.mGetDataInProgress);
        assertFalse(Menus.row(menu, 0).isEnabled());
    }

    @Test
    public void anAcceptTheServerRefusesLeavesTheRowToTapAgainWithItsMessage() throws Exception {
        MenuActivity menu = Menus.asUser();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        // meanwhile, on the location's settings page on another phone, the user leaves Home
        AppDriver.remote("/location/" + Menus.HOME + "/delete", "", true);

        AppDriver.tap(Menus.row(menu, 0));
        AppDriver.waitUntil("the error dialog", menu::isErrorDialogShown);
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        // The server's message is shown as given. The row keeps its enabled state and alarm sign
        // so it can be tapped again.
        assertEquals("data not available", ((TextView) dialog.getView().findViewById(R.id.d_e_tv_message)).getText().toString());
        assertTrue(Menus.row(menu, 0).isEnabled());
        assertTrue(alarmSign(menu));
    }

    @Test
    public void offlineTheOverlayShowsAndItsRetryAcceptsTheEvent() {
        MenuActivity menu = Menus.asUser();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        AppDriver.setOnline(false);
        AppDriver.tap(Menus.row(menu, 0));
        // Offline, the tap shows the no-internet overlay at once, with no wait.
        assertTrue(Menus.shown(menu, R.id.a_m_bv_no_internet_connection));

        AppDriver.setOnline(true);
        AppDriver.tap(menu.findViewById(R.id.a_m_bv_no_internet_connection).findViewById(R.id.v_nic_b_retry));
        // Retry hides the overlay right away; the accept then completes and the in-progress flag
        // clears.
        assertFalse(Menus.shown(menu, R.id.a_m_bv_no_internet_connection));
        AppDriver.waitUntil("the event accepted", () -> !Menus.row(menu, 0).isEnabled() && !menu.mAcceptEventInProgress);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAcceptDialogAcceptsTheEventItIsGiven() throws Exception {
        MenuActivity menu = Menus.asUser();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        // The adapter's events are private, so reflection reads them to hand row 0's event to a
        // new dialog.
        Field events = EventsAdapter.class.getDeclaredField("events");
        events.setAccessible(true);
        AcceptEventDialog dialog = new AcceptEventDialog();
        dialog.setEvent(((List<Event>) events.get(Menus.list(menu).getAdapter())).get(0));
        dialog.show(menu.getSupportFragmentManager(), "AcceptEventDialog");
        // Idling the main looper runs the fragment transaction, so the dialog's view exists before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();

        AppDriver.tap(dialog.getView().findViewById(R.id.d_ae_b_ok));
        AppDriver.waitUntil("the event accepted", () -> !Menus.row(menu, 0).isEnabled());
        // OK both accepts the event and dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    /**
     * Only row 0 is inspected, because it is the event every test here acts on.
     */
    private static boolean alarmSign(MenuActivity menu) {
        return Menus.row(menu, 0).findViewById(R.id.r_event_rl_alarm).getVisibility() == View.VISIBLE;
    }
}
