/*
 * Robolectric tests of how the app loses a session. One test overwrites the stored tokens on the
 * AppUser instance and checks that a rejected session token is refreshed. It also checks that a
 * rejected refresh token sends the user back to login with a toast. The other test deletes the
 * account through the server's own HTTP endpoint, outside the app, and checks that the next call
 * ends the session.
 */
package com.ixtero.eldes.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.LoginActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is fetched before each test; the deletion test uses its url for a direct
        // request.
        server = AppDriver.server();
    }

    @Test
    public void aRejectedTokenIsRefreshedAndAFailedRefreshEndsTheSession() {
        AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppUser user = AppUser.getInstance(app);

        // the server no longer takes the session token: the start refreshes it and goes on
        user.setSessionToken("expired");
        // The app is started from the beginning again so that its first call uses the overwritten
        // token.
        AppDriver.launch();
        LocationsActivity locations = AppDriver.next(LocationsActivity.class);
        // Showing that the token changed is what proves a refresh replaced it.
        assertNotEquals("expired", user.getSessionToken());
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));

        // nor the refresh token: the session ends
        user.setSessionToken("expired");
        user.setRefreshToken("expired");
        // A pull-to-refresh forces a new server call with both tokens now rejected.
        locations.onRefresh();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        assertNull(user.getSessionToken());
        assertEquals(app.getString(R.string.message_session_has_ended), ShadowToast.getTextOfLatestToast());
        // The login screen comes back with the email already filled in.
        assertEquals("master@example.com", ((EditText) login.findViewById(R.id.a_l_et_email)).getText().toString());
    }

    @Test
    public void anAccountDeletedElsewhereEndsTheSession() throws Exception {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        AppUser user = AppUser.getInstance(app);

        // the profile page, open in a browser with this session, deletes the account
        Request delete = new Request.Builder().url(server.url() + "/profile/delete")
                .header("Cookie", "token=" + user.getSessionToken()).post(RequestBody.create(null, "")).build();
        // Sent outside the app with the session token as a cookie, as a browser holding this
        // session would; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(delete).execute()) {
            assertTrue(response.isSuccessful());
        }

        // the server answers the next call with error.user.not.found for this user
        locations.onRefresh();
        AppDriver.next(LoginActivity.class);
        // The local session token is cleared once the app sees the account is gone.
        assertNull(user.getSessionToken());
    }
}
