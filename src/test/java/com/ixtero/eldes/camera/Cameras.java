package com.ixtero.eldes.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;




import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.livestream.LiveStreamFragment;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;

/** The steps of the camera tests that a user takes on the way to the cameras. */
final class Cameras {

    private Cameras() {
    }

    /** Master logs in, opens Home with its PIN and the video tab, and waits for the camera list. */
    static HomeScreenActivity openVideoTab() {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> find(locations, "Home") != null);
        View row = find(locations, "Home");
        while (row.getId() != R.id.r_location_root) {
            row = (View) row.getParent();
        }
        click(row);
        AppDriver.typePin(locations, "1234");
        HomeScreenActivity home = AppDriver.next(HomeScreenActivity.class);
        AppDriver.waitUntil("the areas", () -> find(home, "Garage") != null);
        click(home.findViewById(R.id.v_hsbt_tab_notifications));
        AppDriver.waitUntil("the camera list", () -> find(home, "Front yard") != null);
        return home;
    }

    /** Taps the camera's row on the video tab and answers yes to streaming off Wi-Fi. */
    static LiveStreamFragment openStream(HomeScreenActivity home, String name) {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View row = find(home, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        AppDriver.waitUntil("the mobile data question", () -> home.getSupportFragmentManager().findFragmentByTag("MDCDialog") != null);
        DialogFragment question = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("MDCDialog");
        click(question.getDialog().findViewById(R.id.d_mdc_b_yes));
        return (LiveStreamFragment) home.getSupportFragmentManager().findFragmentByTag("LiveStreamFragment");
    }

    /** A tap; the looper then runs so the next tap is not swallowed as a double tap. */
    static void click(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not shown or not enabled: " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is the given one, or null. */
    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the error dialog the screen shows, or null when none is shown. */
    static String errorMessage(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        return ((TextView) dialog.getDialog().findViewById(R.id.d_e_tv_message)).getText().toString();
    }
}
