/*
 * Drives the menu's event list through Robolectric: each test starts from AppDriver.server(),
 * opens the menu via the Menus helpers and polls the list adapter's item count, because events
 * arrive asynchronously. The first test checks paging by scrolling and a reload by refresh. The
 * second reaches the menu through a location's fault sign, so the menu is filtered to that
 * location and waits for its PIN. It then changes areas in two locations remotely and expects only
 * the filtered location's event to appear.
 */
package com.ixtero.eldes.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.locations.LocationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the menu's events, ten at a time, more on scroll, all again on pull, live on top. */
@RunWith(RobolectricTestRunner.class)
public class MenuEventsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void eventsComeTenAtATimeMoreOnScrollAndAllAgainOnPull() {
        MenuActivity menu = Menus.asUser();
        AppDriver.waitUntil("the first page", () -> Menus.count(menu) == 10);
        assertEquals("Alarm in Ground floor: Kitchen window", Menus.message(menu, 0));

        RecyclerView list = Menus.list(menu);
        // Scrolling far past the end brings the last row into view, which loads the next page: 10
        // plus 5 more gives 15 rows.
        list.scrollBy(0, 100_000);
        AppDriver.waitUntil("the second page", () -> Menus.count(menu) == 15);
        // At 15 rows another scroll may start a request, so the test waits for mGetDataInProgress
        // to clear, then checks that nothing was appended.
        list.scrollBy(0, 100_000);
        AppDriver.waitUntil("the end of the list", () -> !menu.mGetDataInProgress);
        assertEquals(15, Menus.count(menu));

        // A refresh replaces the list rather than appending to it: 15 rows drop back to the first
        // page's 10, with the same newest event on top.
        menu.onRefresh();
        AppDriver.waitUntil("the reload", () -> !menu.mGetDataInProgress);
        assertEquals(10, Menus.count(menu));
        assertEquals("Alarm in Ground floor: Kitchen window", Menus.message(menu, 0));
        assertFalse(Menus.shown(menu, R.id.a_m_tv_no_events));
    }

    @Test
    public void alarmSignAsksThePinThenLiveEventsOfThatLocationGoOnTop() throws Exception {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        RecyclerView rows = locations.findViewById(R.id.a_locations_list_rv);
        // The fault sign of the first location row, not the row itself, opens the menu filtered to
        // that location.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.r_location_rl_fault).performClick();
        MenuActivity menu = AppDriver.next(MenuActivity.class);

        AppDriver.waitUntil("the PIN asked", () -> Menus.shown(menu, R.id.a_m_bv_enter_pin));
        // Until the PIN is typed no events are listed, and the filter already names Home.
        assertEquals(0, Menus.count(menu));
        assertEquals("Home", ((TextView) menu.findViewById(R.id.a_m_tv_filter_location_name)).getText().toString());
        AppDriver.typePin(menu, "1234");
        AppDriver.waitUntil("Home's events", () -> Menus.count(menu) == 10);
        assertFalse(Menus.shown(menu, R.id.a_m_bv_enter_pin));

        // Office is armed first and Home is disarmed second. Only Home's event passes the filter,
        // so 10 rows become 11, with the new one at position 0 and a toast announcing it.
        Menus.area("arm", Menus.OFFICE, 1, "4321");
        Menus.area("disarm", Menus.HOME, 2, "1234");
        AppDriver.waitUntil("the live event", () -> Menus.count(menu) == 11);
        assertEquals("Garage disarmed by master@example.com", Menus.message(menu, 0));
        assertEquals("New event received", ShadowToast.getTextOfLatestToast());
        // The full text list is the failure message, so a stray Office event shows up in the
        // report.
        assertTrue(AppDriver.texts(menu).toString(), !AppDriver.texts(menu).contains("Office armed by master@example.com"));
    }
}
