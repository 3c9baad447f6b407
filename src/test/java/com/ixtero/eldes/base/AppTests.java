package com.ixtero.eldes.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.olddata.OldData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** What the tests of these jobs share beside AppDriver. */
public final class AppTests {

    private AppTests() {
    }

    /**
     * Robolectric keeps one class loader for all tests of a run: the app's stores (singletons over
     * the first test's preferences) would carry one test's session into the next, and ButterKnife's
     * click debouncer stays off when a test ends before its re-enabling post runs. Call in @Before,
     * after AppDriver.server(), so each test starts as a fresh process does.
     */
    public static void freshProcess() throws Exception {
        for (Class<?> store : new Class<?>[]{AppUser.class, OldData.class, PushNotificationsSettings.class,
                PartitionsPhotoData.class, LocationsPhotoData.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == store) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field debouncer = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
    }

    /** A user's tap: what the last one posted has run (ButterKnife ignores taps until then). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }
}
