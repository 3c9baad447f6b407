/*
 * Checks that support messages reach a master at login in a dialog and are removed from Realm once
 * shown. It also checks that the dialog survives the activity being recreated, even though the
 * database no longer holds the messages.
 */
package com.ixtero.eldes.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.SupportMessage;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportMessagesTest {

    @Before
    public void setUp() throws Exception {
        // Resets the server; this test needs no handle to it.
        AppDriver.server();
    }

    @Test
    public void storedMessagesAreShownOnceThenGone() {
        // on an earlier visit the master chose Home as the location his app opens on
        AppUser user = AppUser.getInstance(RuntimeEnvironment.getApplication());
        // These two values recreate the earlier visit, so logIn is expected to land on the home
        // screen rather than the list.
        user.setUserId("6f1c2a3e-0000-4000-8000-000000000001");
        user.setHomeScreenLocationImei("860000000000001");

        HomeScreenActivity home = AppDriver.logIn("master@example.com", "Master123!", HomeScreenActivity.class);
        AppDriver.waitUntil("the messages", () -> Areas.dialog(home, "SupportMessagesDialog") != null);
        assertTrue(Areas.dialog(home, "SupportMessagesDialog").toString(), Areas.dialog(home, "SupportMessagesDialog")
                .contains("The service will be updated on 2024-05-10 at 02:00."));
        // Zero SupportMessage rows shows the messages were deleted from Realm as soon as they were
        // shown.
        assertEquals(0, Realm.getDefaultInstance().where(SupportMessage.class).findAll().size());

        // the screen turned while it was open: the dialog comes back with the same messages, though none is stored
        home.recreate();
        // Idling the main looper lets the recreated activity reach the resumed state.
        shadowOf(Looper.getMainLooper()).idle();
        // The new instance is found through the lifecycle monitor; get() throws if no
        // HomeScreenActivity is resumed.
        HomeScreenActivity turned = (HomeScreenActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(a -> a instanceof HomeScreenActivity).findFirst().get();
        // If this were the old instance, the dialog check below would prove nothing.
        assertTrue(turned != home);
        AppDriver.waitUntil("the messages again", () -> Areas.dialog(turned, "SupportMessagesDialog") != null);
        assertTrue(Areas.dialog(turned, "SupportMessagesDialog")
                .contains("The service will be updated on 2024-05-10 at 02:00."));
    }
}
