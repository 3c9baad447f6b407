/*
 * Covers login outcomes against the server. The master account reaches the locations list with
 * both locations listed. A user with one location goes straight to the home screen, with tokens,
 * user id and push token handled. The login form shows inline validation and server errors,
 * including the attempt limit, and prefills the remembered email on relaunch. The logIn helper
 * fills both fields and taps login without waiting, so each caller decides what to wait for.
 */
package com.ixtero.eldes.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.model.Location;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void masterLogsInAndSeesLocations() {
        LocationsActivity locations = AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // Both names are checked after Office appears; the whole list text is included in the
        // failure message.
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        assertTrue(AppDriver.texts(locations).toString(), AppDriver.texts(locations).contains("Home"));
    }

    @Test
    public void userWithOneLocationLogsInToHomeScreenWithSessionStoredAndPushTokenRegistered() {
        // a push token the messaging service received before the login (FirebaseService.onNewToken)
        AppUser user = AppUser.getInstance(app);
        // Setting the push token before login lets the test see that the login registers it.
        user.setFcmToken("push-token-1");

        // With only one location, login goes to the home screen instead of the list.
        AppDriver.logIn("user@example.com", "User1234!", HomeScreenActivity.class);

        assertTrue(user.getSessionToken() != null && user.getRefreshToken() != null);
        assertEquals("6f1c2a3e-0000-4000-8000-000000000002", user.getUserId());
        // The default Realm holds exactly one location after this login.
        assertEquals(1, Realm.getDefaultInstance().where(Location.class).findAll().size());
        // Registration finishes after the login itself, so it is waited for.
        AppDriver.waitUntil("the push token registered", user::isFcmTokenRegistered);
    }

    @Test
    public void wrongInputShowsItsErrorInlineAndTheRememberedEmailIsPrefilled() {
        AppDriver.launch();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        TextView error = login.findViewById(R.id.a_l_tv_error);
        // Remember me is turned on before any attempt, so the email used is kept for the next
        // launch.
        AppDriver.tap(login.findViewById(R.id.a_l_ll_remember_me));

        // These three inputs are refused locally, so each error is read right after the tap.
        logIn(login, "   ", "Master123!");
        assertEquals(app.getString(R.string.error_email_empty), error.getText().toString());
        logIn(login, "master@example", "Master123!");
        assertEquals(app.getString(R.string.error_email_not_valid), error.getText().toString());
        logIn(login, "master@example.com", "Master1");
        assertEquals(app.getString(R.string.error_password_not_valid), error.getText().toString());

        // the server allows five attempts: four wrong passwords, then the limit
        for (int attempt = 1; attempt <= 5; attempt++) {
            logIn(login, "master@example.com", "Wrong123!");
            // Each answer comes from the server, so the error text is waited for before it is
            // compared.
            AppDriver.waitUntil("the login answer", () -> error.getText().length() > 0);
            assertEquals(app.getString(attempt < 5 ? R.string.error_user_credentials_wrong
                    : R.string.error_user_login_attempts_limit), error.getText().toString());
        }

        // Relaunching shows the email from the failed attempts prefilled and remember me still
        // selected.
        AppDriver.launch();
        LoginActivity again = AppDriver.next(LoginActivity.class);
        assertEquals("master@example.com", ((EditText) again.findViewById(R.id.a_l_et_email)).getText().toString());
        assertTrue(again.findViewById(R.id.a_l_ll_remember_me).isSelected());
    }

    private static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.a_l_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.a_l_et_password)).setText(password);
        AppDriver.tap(login.findViewById(R.id.a_l_b_login));
    }
}
