package com.ixtero.eldes.menu;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;

import java.io.IOException;


import org.robolectric.RuntimeEnvironment;

/** Ways into the menu as a user takes them, and what the tests read from it. */
final class Menus {

    static final String HOME = "860000000000001";
    static final String OFFICE = "860000000000002";

    private Menus() {
    }

    /** The master logs in (two locations: the locations list opens) and goes back to the menu. */
    static MenuActivity asMaster() {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        locations.findViewById(R.id.a_locations_list_rl_back).performClick();
        return AppDriver.next(MenuActivity.class);
    }

    /** The account user logs in (one location: its home screen opens) and opens the menu. */
    static MenuActivity asUser() {
        HomeScreenActivity home = AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);
        home.findViewById(R.id.a_hs_rl_menu).performClick();
        return AppDriver.next(MenuActivity.class);
    }

    static RecyclerView list(MenuActivity menu) {
        return menu.findViewById(R.id.a_m_rv);
    }

    static int count(MenuActivity menu) {
        return list(menu).getAdapter().getItemCount();
    }

    static View row(MenuActivity menu, int position) {
        return list(menu).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message shown in a row. */
    static String message(MenuActivity menu, int position) {
        return ((TextView) row(menu, position).findViewById(R.id.r_event_tv_message)).getText().toString();
    }

    static boolean shown(MenuActivity menu, int id) {
        return menu.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Arms or disarms an area from another phone; the stand-in raises the event after its delay. */
    static void area(String action, String imei, int area, String pin) throws IOException {
        AppDriver.remote("/api/device/action/" + action, "{\"imei\":\"" + imei + "\",\"partitionIndex\":" + area + ",\"pin\":\"" + pin + "\"}", false);
    }
}
