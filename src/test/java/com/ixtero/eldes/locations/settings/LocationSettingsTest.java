/*
 * Checks the location settings screen: a WebView page for the chosen location, whose JavaScript
 * interface named "Android" drives the native toolbar and starts the camera screens, and whose
 * history the back button walks before the screen closes. The first test reaches the screen from
 * the list's gear icon after a PIN. It fetches the same page with OkHttp using the WebView's
 * cookies, calls the interface directly, then checks that closing the screen makes the list
 * refresh. The second test checks that without a location extra the screen closes with a toast,
 * and that with one it survives recreation from saved state.
 */
package com.ixtero.eldes.locations.settings;

import static com.ixtero.eldes.AppDriver.tap;
import static com.ixtero.eldes.locations.LocationsDriver.open;
import static com.ixtero.eldes.locations.LocationsDriver.returnResult;
import static com.ixtero.eldes.locations.LocationsDriver.row;
import static com.ixtero.eldes.locations.LocationsDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.addcamera.AddCameraActivity;
import com.ixtero.eldes.camera.editcamera.EditCameraActivity;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.locations.LocationsDriver;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsTest {

    /**
     * There is no login here, because the second test builds the screen directly.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        LocationsDriver.pauseAnimations();
    }

    @Test
    public void theGearOpensTheLocationsPageWhoseBridgeDrivesTheScreen() throws Exception {
        LocationsActivity list = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(list).contains("Office"));
        // Row 0's gear, followed by the PIN "1234", leads to the settings screen for that
        // location.
        tap(row(list, 0).findViewById(R.id.r_location_rl_settings));
        AppDriver.typePin(list, "1234");
        Intent request = started(LocationSettingsActivity.class);
        LocationSettingsActivity settings = open(LocationSettingsActivity.class, request);

        // the stand-in's page, asked for with the cookies the app set for it
        WebView web = settings.findViewById(R.id.a_location_settings_wv);
        // Robolectric's shadow records the URL the screen loaded; its path ends with the
        // location's IMEI.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(System.getProperty("eldes.server") + "/location/860000000000001", url);
        // The cookies stored for that URL must include the session token, so the page is requested
        // as the logged-in user.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("token=" + AppUser.getInstance(settings).getSessionToken()));
        String page;
        // Fetching the page outside the WebView, with the same Cookie header, shows which
        // interface calls the page makes. try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", cookies).build()).execute()) {
            assertEquals(200, response.code());
            page = response.body().string();
        }
        // The page is expected to set the title to Home and select the camera. The second call
        // appears in the served text with &quot; escapes.
        assertTrue(page, page.contains("a.setActionBarTitle(\"Home\")") && page.contains("a.selectCamera(&quot;CAMHOME0001&quot;)"));

        // the page's calls on its "Android" object
        LocationSettingsJavaScriptInterface android = (LocationSettingsJavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        android.setActionBarTitle("Home");
        android.hideActionBar();
        assertEquals("Home", ((TextView) settings.findViewById(R.id.a_location_settings_tv_title)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.a_location_settings_rl_toolbar).getVisibility());
        android.openAddCamera();
        // Add camera is opened with the location's IMEI, and select camera with the camera id.
        assertEquals("860000000000001", started(AddCameraActivity.class).getStringExtra("arg_imei"));
        android.selectCamera("CAMHOME0001");
        assertEquals("CAMHOME0001", started(EditCameraActivity.class).getStringExtra("extra_camera_id"));

        // back walks the page's history: from the areas page to the location's page, then to the
        // list, which reloads
        String areas = System.getProperty("eldes.server") + "/areas/860000000000001";
        // Loading the areas page and pushing both entries gives the WebView a history to step back
        // through.
        web.loadUrl(areas);
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(areas);
        settings.onBackPressed();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The first back press goes back one page instead of closing the screen.
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        // With no earlier page left, the second back press finishes the screen.
        assertTrue(settings.isFinishing());
        returnResult(list, request, settings);
        // Handing the result back to the list starts its pull-to-refresh.
        assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.a_locations_list_srl)).isRefreshing());
    }

    @Test
    public void withoutALocationThePageClosesAndWithOneItStaysOpenWhenRecreated() {
        // Opened with no extras, the screen has no location, so it finishes at once and shows the
        // general error toast.
        LocationSettingsActivity none = open(LocationSettingsActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.error_general), ShadowToast.getTextOfLatestToast());

        // recreated (e.g. turned) with its saved state
        Intent intent = new Intent().putExtra("extra_location_imei", "860000000000001");
        ActivityController<LocationSettingsActivity> first = Robolectric.buildActivity(LocationSettingsActivity.class, intent).setup();
        Bundle saved = new Bundle();
        // The first instance goes through pause, save and teardown, so saved holds whatever the
        // screen stored.
        first.pause().saveInstanceState(saved).stop().destroy();
        LocationSettingsActivity again = Robolectric.buildActivity(LocationSettingsActivity.class, intent).setup(saved).get();
        // Recreated from that bundle with the same intent, the screen stays open and loads the
        // location page again.
        assertFalse(again.isFinishing());
        assertTrue(shadowOf((WebView) again.findViewById(R.id.a_location_settings_wv)).getLastLoadedUrl().endsWith("/location/860000000000001"));
    }
}
