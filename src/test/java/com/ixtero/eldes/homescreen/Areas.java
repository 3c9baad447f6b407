package com.ixtero.eldes.homescreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.bottomtabs.areas.AreasFragment;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol.AreaControl;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol.RangeBar;
import com.ixtero.eldes.locations.LocationsActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;


/** What a user does on the home screen: taps, the PIN key pad, the area sliders. */
final class Areas {

    private Areas() {
    }

    static AreasFragment fragment(FragmentActivity home) {
        return (AreasFragment) home.getSupportFragmentManager().findFragmentByTag("AreasFragment");
    }

    /** The area control showing the partition of that name. */
    static AreaControl area(FragmentActivity home, String name) {
        AreasFragment fragment = fragment(home);
        if (fragment != null && fragment.getView() != null) {
            ViewGroup list = fragment.getView().findViewById(R.id.f_hsbta_ll_content_container);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof AreaControl && name.equals(((AreaControl) list.getChildAt(i)).getPartitionName())) {
                    return (AreaControl) list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The status line of an area, e.g. "Status: Armed". */
    static String status(FragmentActivity home, String name) {
        AreaControl area = area(home, name);
        return area == null ? null : ((TextView) area.findViewById(R.id.v_acv_tv_status)).getText().toString();
    }

    /** Presses the slider's thumb, holds it, drags it to a tick (0 disarm, 1 arm stay, 2 arm) and lets go. */
    static void slide(FragmentActivity home, String name, int tick) {
        RangeBar slider = area(home, name).findViewById(R.id.v_acv_rb);
        float y = slider.getHeight() / 2f;
        float from = tickX(slider, slider.getLeftIndex());
        float to = tickX(slider, tick);
        long down = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        float step = Math.signum(to - from) * 4;
        for (float x = from; Math.abs(to - x) > Math.abs(step); x += step) {
            slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + step, y, 0));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float tickX(RangeBar slider, int tick) {
        try {
            Field field = RangeBar.class.getDeclaredField("bar");
            field.setAccessible(true);
            Object bar = field.get(slider);
            Method tickX = bar.getClass().getDeclaredMethod("getTickX", int.class);
            tickX.setAccessible(true);
            return (float) tickX.invoke(bar, tick);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the area shows that status. */
    static void waitForStatus(FragmentActivity home, String name, String status) {
        AppDriver.waitUntil(name + " " + status + " (now " + status(home, name) + ")",
                () -> ("Status: " + status).equals(status(home, name)));
    }

    /** Taps a button of a shown dialog (by its fragment tag). */
    static void tapIn(FragmentActivity screen, String tag, int button) {
        AppDriver.tap(screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(button));
    }

    /** The texts of a shown dialog (by its fragment tag), or null when none is shown. */
    static List<String> dialog(FragmentActivity screen, String tag) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.getView() == null || !dialog.isAdded()) {
            return null;
        }
        return AppDriver.texts(dialog.getView());
    }


    /** Logs in, taps the named row on the locations screen, types its PIN and returns the home screen it opens. */
    static HomeScreenActivity openLocation(String email, String password, String name, String pin) {
        LocationsActivity list = AppDriver.logIn(email, password, LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains(name));
        RecyclerView rows = list.findViewById(R.id.a_locations_list_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.r_location_tv_name)).getText().toString().equals(name)) {
                AppDriver.tap(rows.getChildAt(i));
            }
        }
        AppDriver.typePin(list, pin);
        return AppDriver.next(HomeScreenActivity.class);
    }
}
