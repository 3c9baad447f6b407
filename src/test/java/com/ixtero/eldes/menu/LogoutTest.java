/*
 * Tests the logout dialog from the menu as master. Cancel closes the dialog and keeps the session.
 * Logout opens the login screen, finishes the menu, clears the session token, the stored locations
 * and Home's saved photo, and sets push notifications back to enabled.
 */
package com.ixtero.eldes.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.menu.logout.LogoutDialog;
import com.ixtero.eldes.model.Location;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** logging out clears what the app stored and shows Login; cancel keeps the session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void cancelKeepsTheSessionAndLogoutClearsItAndShowsLogin() {
        Context app = RuntimeEnvironment.getApplication();
        MenuActivity menu = Menus.asMaster();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        // Push notifications are turned off first, so the later check shows that logout turned
        // them back on.
        PushNotificationsSettings.getInstance(app).setPushNotificationsEnabled(false);
        // A stored photo for Home exists beforehand, so its absence afterwards is the effect of
        // logout.
        assertNotNull(LocationsPhotoData.getInstance(app).getPhoto(Menus.HOME, "photo-home"));

        AppDriver.tap(menu.findViewById(R.id.a_m_ll_logout));
        AppDriver.tap(dialog(menu).getView().findViewById(R.id.d_logout_tv_cancel));
        // Cancel removes the dialog from the fragment manager.
        assertNull(dialog(menu));
        assertNotNull(AppUser.getInstance(app).getSessionToken());
        assertFalse(menu.isFinishing());

        // The dialog is opened from a_m_ll_logout for the cancel path and from a_m_rl_logout for
        // the logout path.
        AppDriver.tap(menu.findViewById(R.id.a_m_rl_logout));
        AppDriver.tap(dialog(menu).getView().findViewById(R.id.d_logout_b_logout));
        AppDriver.next(LoginActivity.class);
        assertTrue(menu.isFinishing());
        assertNull(AppUser.getInstance(app).getSessionToken());
        assertEquals(0, Realm.getDefaultInstance().where(Location.class).findAll().size());
        assertNull(LocationsPhotoData.getInstance(app).getPhoto(Menus.HOME, "photo-home"));
        assertTrue(PushNotificationsSettings.getInstance(app).isPushNotificationsEnabled());
    }

    /**
     * Returns null when no fragment with the "LogoutDialog" tag is added.
     */
    private static LogoutDialog dialog(MenuActivity menu) {
        return (LogoutDialog) menu.getSupportFragmentManager().findFragmentByTag("LogoutDialog");
    }
}
