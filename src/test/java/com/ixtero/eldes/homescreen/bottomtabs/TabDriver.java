package com.ixtero.eldes.homescreen.bottomtabs;

import static com.ixtero.eldes.AppDriver.texts;
import static com.ixtero.eldes.AppDriver.waitUntil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;

/** Takes the master user from login into the Home location and onto one of its tabs. */
public final class TabDriver {

    private TabDriver() {
    }

    /** Logs in, taps the Home row, types its PIN (seed.json) and taps the tab. */
    public static HomeScreenActivity openHomeTab(int tabId) {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        waitUntil("the locations", () -> texts(locations).contains("Home"));
        rowOf(locations.getWindow().getDecorView(), "Home").performClick();
        View pin = locations.findViewById(R.id.a_locations_bv_enter_pin);
        waitUntil("the PIN view", () -> pin.getVisibility() == View.VISIBLE);
        typePin(locations.findViewById(android.R.id.content), "1234");
        HomeScreenActivity home = AppDriver.next(HomeScreenActivity.class);
        waitUntil("the first tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container) != null);
        home.findViewById(tabId).performClick();
        return home;
    }

    /** Unticks "remember PIN" on the PIN view of the activity, confirming in the dialog it opens. */
    public static void dontRememberPin(FragmentActivity activity) {
        activity.findViewById(R.id.v_enter_pin_ll_remember_pin_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
        dialog.getDialog().findViewById(R.id.d_rpc_b_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits and OK on the PIN view under root. */
    public static void typePin(View root, String pin) {
        int[] keys = {R.id.v_enter_pin_key_pad_0, R.id.v_enter_pin_key_pad_1, R.id.v_enter_pin_key_pad_2,
                R.id.v_enter_pin_key_pad_3, R.id.v_enter_pin_key_pad_4, R.id.v_enter_pin_key_pad_5,
                R.id.v_enter_pin_key_pad_6, R.id.v_enter_pin_key_pad_7, R.id.v_enter_pin_key_pad_8,
                R.id.v_enter_pin_key_pad_9};
        for (char digit : pin.toCharArray()) {
            root.findViewById(keys[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        root.findViewById(R.id.v_enter_pin_key_pad_ok).performClick();
    }

    private static View rowOf(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((android.view.ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
