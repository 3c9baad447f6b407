package com.ixtero.eldes.homescreen.bottomtabs;

import static com.ixtero.eldes.AppDriver.texts;
import static com.ixtero.eldes.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;



import standin.server.StandInServer;

/** Takes the master user from login into the Home location and onto one of its tabs. */
public final class TabDriver {

    private TabDriver() {
    }

    /** Logs in, taps the Home row, types its PIN (seed.json), remembered, and taps the tab. */
    public static HomeScreenActivity openHomeTab(int tabId) {
        return openHomeTab(tabId, true);
    }

    /** Logs in, taps the Home row, types its PIN (seed.json), remembered or not, and taps the tab. */
    public static HomeScreenActivity openHomeTab(int tabId, boolean rememberPin) {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        waitUntil("the locations", () -> texts(locations).contains("Home"));
        rowOf(locations.getWindow().getDecorView(), "Home").performClick();
        View pin = locations.findViewById(R.id.a_locations_bv_enter_pin);
        waitUntil("the PIN view", () -> pin.getVisibility() == View.VISIBLE);
        if (!rememberPin) {
            dontRememberPin(locations);
        }
        AppDriver.typePin(locations, "1234");
        HomeScreenActivity home = AppDriver.next(HomeScreenActivity.class);
        waitUntil("the first tab", () -> home.getSupportFragmentManager().findFragmentById(R.id.a_hs_fl_tab_container) != null);
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The installer changes the panel's PIN at its keypad. */
    public static void changePanelPin(StandInServer server, String imei, String pin) throws ReflectiveOperationException {
        for (Object device : (List<?>) field(server.state(), "devices")) {
            if (imei.equals(field(device, "imei"))) {
                Field field = device.getClass().getDeclaredField("pin");
                field.setAccessible(true);
                field.set(device, pin);
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The texts of the dialog shown under the tag, or an empty list when none is shown. */
    public static List<String> dialogTexts(FragmentActivity activity, String tag) {
        List<String> texts = new ArrayList<>();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            texts.addAll(AppDriver.texts(dialog.getDialog().getWindow().getDecorView()));
        }
        return texts;
    }


    private static View rowOf(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
