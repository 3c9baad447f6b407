/*
 * Tests the menu's location filter as the master user. The filter dialog refuses an empty
 * selection with a toast and keeps one row ticked at a time. On select it asks the chosen
 * location's PIN, after which the events narrow to that location. "View all" restores the full
 * list and the "All locations" label.
 */
package com.ixtero.eldes.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.menu.locationfilter.LocationFilterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** the location filter narrows the events to one location; "view all" widens them again. */
@RunWith(RobolectricTestRunner.class)
public class LocationFilterTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void filterTakesOneLocationAsksItsPinAndViewAllShowsAllAgain() {
        MenuActivity menu = Menus.asMaster();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);

        // The dialog is looked up by its tag right after the tap, with no wait.
        AppDriver.tap(menu.findViewById(R.id.a_m_rl_filter_location));
        LocationFilterDialog dialog = (LocationFilterDialog) menu.getSupportFragmentManager().findFragmentByTag("LocationFilterDialog");
        assertNotNull(dialog);
        View select = dialog.getView().findViewById(R.id.d_lf_b_select);
        AppDriver.tap(select);
        // Nothing is ticked yet, so select only shows a toast and the dialog stays open.
        assertEquals("Select a location", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        RecyclerView rows = dialog.getView().findViewById(R.id.d_lf_rv);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        // Ticking row 1 after row 0 leaves only row 1 ticked, so the choice is single.
        AppDriver.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(ticked(rows, 0));
        assertTrue(ticked(rows, 1));
        AppDriver.tap(select);
        assertFalse(dialog.isAdded());

        // Office's PIN, "4321", is asked on the menu after the dialog closes.
        AppDriver.waitUntil("the PIN asked", () -> Menus.shown(menu, R.id.a_m_bv_enter_pin));
        AppDriver.typePin(menu, "4321");
        AppDriver.waitUntil("Office's events", () -> Menus.shown(menu, R.id.a_m_tv_no_events));
        // Office has none of the ten events, so the empty text shows and no rows remain.
        assertEquals(0, Menus.count(menu));
        assertEquals("Office", ((TextView) menu.findViewById(R.id.a_m_tv_filter_location_name)).getText().toString());

        AppDriver.tap(menu.findViewById(R.id.a_m_tv_filter_location_view_all));
        AppDriver.waitUntil("all events", () -> Menus.count(menu) == 10);
        assertFalse(Menus.shown(menu, R.id.a_m_tv_no_events));
        assertEquals("All locations", ((TextView) menu.findViewById(R.id.a_m_tv_filter_location_name)).getText().toString());
    }

    /**
     * Reads the tick image on the row's view. The position must be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static boolean ticked(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.r_lf_iv_selected).getVisibility() == View.VISIBLE;
    }
}
