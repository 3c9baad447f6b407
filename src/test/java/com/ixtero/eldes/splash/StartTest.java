/*
 * Robolectric tests of where a start of the app leads: to login without a session, to the
 * locations list or the home screen depending on what is stored, to the menu for a tapped push,
 * and to an offline overlay whose retry carries on. Each test gets a server from
 * AppDriver.server() in setUp, then starts the app with AppDriver.launch and checks the screen
 * that follows with AppDriver.next.
 */
package com.ixtero.eldes.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.menu.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works against the server AppDriver.server()
        // returns; the result is not kept here.
        AppDriver.server();
    }

    @Test
    public void withoutSessionTheAppOpensLogin() {
        AppDriver.launch();
        // No logIn call comes before this launch, so there is no session and the next screen must
        // be LoginActivity; the screen's texts are also the failure message, so a wrong screen
        // shows what it displayed.
        LoginActivity login = AppDriver.next(LoginActivity.class);
        assertTrue(AppDriver.texts(login).toString(), AppDriver.texts(login).contains("Log in"));
    }

    @Test
    public void withSessionTheAppRoutesByTheStoredLocations() {
        // Logs this account in once, so all three launches below start with a session.
        AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);

        // two locations and no home screen chosen
        AppDriver.launch();
        AppDriver.next(LocationsActivity.class);

        // Storing a home-screen IMEI changes where the next launch goes, from LocationsActivity to
        // HomeScreenActivity; it is a different IMEI from the one the push below names.
        AppUser.getInstance(app).setHomeScreenLocationImei("860000000000002");
        AppDriver.launch();
        AppDriver.next(HomeScreenActivity.class);

        // a tapped push notification opens the splash with the location (NotificationHandler)
        AppDriver.launch(new Intent(app, SplashActivity.class).putExtra("extra_push_location_imei", "860000000000001"));
        MenuActivity menu = AppDriver.next(MenuActivity.class);
        // The push's IMEI must reach MenuActivity unchanged, under the same extra key the splash
        // was given.
        assertEquals("860000000000001", menu.getIntent().getStringExtra("extra_push_location_imei"));
    }

    @Test
    public void offlineShowsTheOverlayAndRetries() {
        AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // Switched off after login, so a session exists but the splash cannot go online.
        AppDriver.setOnline(false);

        SplashActivity splash = (SplashActivity) AppDriver.launch();
        // The splash must show the no-connection overlay instead of moving on.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.a_s_bv_no_internet_connection).getVisibility());

        AppDriver.setOnline(true);
        // The network comes back before the tap on retry, so the splash then goes on as a normal
        // start does, to LocationsActivity for this account.
        AppDriver.tap(splash.findViewById(R.id.v_nic_b_retry));
        AppDriver.next(LocationsActivity.class);
    }
}
