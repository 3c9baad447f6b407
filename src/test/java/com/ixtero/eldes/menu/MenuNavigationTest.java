/*
 * Checks where each menu item leads. The tests tap menu rows and take the next screen with
 * AppDriver.next or from Robolectric's queue of started intents. They also check that the menu
 * finishes when it is replaced, but stays open while Settings runs for a result. The My profile
 * and Users pages are loaded in a WebView. page() fetches the loaded URL over HTTP with the
 * cookies the app set, and call() invokes the page's "Android" bridge by reflection, as the page
 * script would.
 */
package com.ixtero.eldes.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.myprofile.MyProfileActivity;
import com.ixtero.eldes.settings.SettingsActivity;
import com.ixtero.eldes.users.UsersActivity;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** the menu's items open Home, Locations, Settings, My profile and Users. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void locationsAndHomeOpenByTheRoutingRule() {
        // The master has two locations, so the login lands on the locations list, and back returns
        // to the menu.
        MenuActivity menu = Menus.asMaster();
        AppDriver.tap(menu.findViewById(R.id.a_m_ll_locations));
        LocationsActivity locations = AppDriver.next(LocationsActivity.class);
        // Opening Locations replaces the menu rather than stacking on it.
        assertTrue(menu.isFinishing());

        // two locations and no home screen chosen: Home opens the locations list
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        AppDriver.tap(locations.findViewById(R.id.a_locations_list_rl_back));
        MenuActivity again = AppDriver.next(MenuActivity.class);
        // No home-screen location is stored yet, so Home opens the locations list as well.
        AppDriver.tap(again.findViewById(R.id.a_m_ll_home));
        LocationsActivity list = AppDriver.next(LocationsActivity.class);

        // with a home screen chosen (as Settings stores it) Home opens that location
        AppUser.getInstance(RuntimeEnvironment.getApplication()).setHomeScreenLocationImei(Menus.HOME);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        AppDriver.tap(list.findViewById(R.id.a_locations_list_rl_back));
        MenuActivity third = AppDriver.next(MenuActivity.class);
        AppDriver.tap(third.findViewById(R.id.a_m_rl_home));
        // The started intent is read from the application's queue, so the test checks its class
        // and its extra_came_from_menu_screen flag without building the home screen.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("extra_came_from_menu_screen", false));
        assertTrue(third.isFinishing());
    }

    @Test
    public void settingsOpensForResultAfterTheOfflineOverlaysRetry() {
        MenuActivity menu = Menus.asMaster();
        AppDriver.waitUntil("the events", () -> Menus.count(menu) == 10);
        // The events are loaded first, so the no-events text must stay hidden while offline.
        AppDriver.setOnline(false);
        // Offline, the Settings tap shows the no-internet overlay and starts nothing.
        AppDriver.tap(menu.findViewById(R.id.a_m_ll_settings));
        assertTrue(Menus.shown(menu, R.id.a_m_bv_no_internet_connection));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(Menus.shown(menu, R.id.a_m_tv_no_events));

        AppDriver.setOnline(true);
        // Retry, once back online, carries out the held Settings tap: it is started for a result
        // with request code 1007, and the menu stays open.
        AppDriver.tap(menu.findViewById(R.id.a_m_bv_no_internet_connection).findViewById(R.id.v_nic_b_retry));
        ShadowActivity.IntentForResult settings = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1007, settings.requestCode);
        assertFalse(menu.isFinishing());

        // a language change: Settings opens a new menu, this one closes
        shadowOf(menu).receiveResult(settings.intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_settings_language_changed", true));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void myProfilePageCarriesTheSessionAndItsBridgeDrivesTheScreen() throws Exception {
        MenuActivity menu = Menus.asUser();
        AppDriver.tap(menu.findViewById(R.id.a_m_ll_my_profile));
        MyProfileActivity profile = AppDriver.next(MyProfileActivity.class);
        assertTrue(menu.isFinishing());

        WebView web = profile.findViewById(R.id.web_view);
        assertEquals(Configuration.WebView.PROFILE_URL, shadowOf(web).getLastLoadedUrl());
        // The profile page, fetched with the app's session cookie, names the logged-in user.
        assertTrue(page(Configuration.WebView.PROFILE_URL).contains("user@example.com"));

        // "Android" is the name the screen registers its JavaScript interface under, and each call
        // mimics one from the page script.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        call(bridge, "onChangeActionBarTitle", "My profile");
        assertEquals("My profile", ((TextView) profile.findViewById(R.id.title_text_view)).getText().toString());
        call(bridge, "onEmailChanged", "new@example.com");
        assertEquals("new@example.com", AppUser.getInstance(profile).getLoginEmail());
    }

    @Test
    public void usersPageOpensForTheMaster() throws Exception {
        MenuActivity menu = Menus.asMaster();
        AppDriver.tap(menu.findViewById(R.id.a_m_ll_users));
        UsersActivity users = AppDriver.next(UsersActivity.class);

        WebView web = users.findViewById(R.id.webView);
        assertEquals(Configuration.WebView.ACCOUNT_USERS_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(page(Configuration.WebView.ACCOUNT_USERS_URL).contains("user@example.com"));
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        call(bridge, "onChangeActionBarTitle", "Users");
        assertEquals("Users", ((TextView) users.findViewById(R.id.titleText)).getText().toString());
        // onReturnToMenu takes the Users page back to a new menu.
        call(bridge, "onReturnToMenu");
        AppDriver.next(MenuActivity.class);
    }

    @Test
    public void anAccountUserHasNoUsersItem() {
        MenuActivity menu = Menus.asUser();
        // For an account user the Users text is absent. performClick returns false on both views,
        // so neither has a click listener, and no screen is started.
        assertFalse(AppDriver.texts(menu).contains("Users"));
        assertFalse(menu.findViewById(R.id.a_m_ll_users).performClick());
        assertFalse(menu.findViewById(R.id.a_m_rl_users).performClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The page as the WebView gets it: from the stand-in, with the cookies the app set for it. */
    private static String page(String url) throws Exception {
        // The session token must already be in the WebView's cookie jar for this URL; the same
        // cookies are then sent with OkHttp, and a 200 reply is required.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("token=" + AppUser.getInstance(RuntimeEnvironment.getApplication()).getSessionToken()));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", cookies).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /** A call the page makes on the app's "Android" object. */
    private static void call(Object bridge, String name, String... args) throws Exception {
        // Every parameter is typed String, one per argument: one argument looks up name(String),
        // and none looks up name(). A bridge method with other parameter types raises
        // NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // setAccessible lets the call through even when the bridge's class isn't public.
        method.setAccessible(true);
        // The cast spreads the strings as separate arguments instead of passing the array as a
        // single argument.
        method.invoke(bridge, (Object[]) args);
    }
}
