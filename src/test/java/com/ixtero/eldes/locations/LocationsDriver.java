package com.ixtero.eldes.locations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;


import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** Taps and screen hand-overs for the locations screens' tests. */
public final class LocationsDriver {

    private LocationsDriver() {
    }

    /**
     * Call in @Before, after AppDriver.server(): with the choreographer paused, a running animation
     * (the sync progress circles) no longer moves the clock on by itself, so waitUntil sees each
     * step. Robolectric resets it after each test.
     */
    public static void pauseAnimations() {
        ShadowChoreographer.setPaused(true);
    }

    /** The message of the screen's error dialog, or null when none is shown. */
    public static String errorDialogMessage(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        return dialog == null || dialog.getView() == null ? null
                : ((TextView) dialog.getView().findViewById(R.id.d_e_tv_message)).getText().toString();
    }

    /**
     * The owner removes a location on its settings page: the page's own request, made with the
     * token cookie the app gives the page (the WebView runs no script under Robolectric).
     */
    public static void removeLocation(String email, String password, String imei) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = System.getProperty("eldes.server");
        Request login = new Request.Builder().url(base + "/api/auth/login").post(RequestBody.create(
                MediaType.parse("application/json"), new Gson().toJson(Map.of("email", email, "password", password)))).build();
        String token;
        try (Response response = http.newCall(login).execute()) {
            token = JsonParser.parseString(response.body().string()).getAsJsonObject().get("token").getAsString();
        }
        Request remove = new Request.Builder().url(base + "/location/" + imei + "/delete").header("Cookie", "token=" + token)
                .post(RequestBody.create(MediaType.parse("text/plain"), "")).build();
        try (Response response = http.newCall(remove).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** The list's row at index. */
    public static View row(LocationsActivity list, int index) {
        return ((RecyclerView) list.findViewById(R.id.a_locations_list_rv)).getChildAt(index);
    }

    /** Waits for the app to start a screen of that class and returns its intent. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        AppDriver.waitUntil("a screen to start", () -> (started[0] = shadowOf(
                RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Builds and shows the screen the app started with that intent. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
