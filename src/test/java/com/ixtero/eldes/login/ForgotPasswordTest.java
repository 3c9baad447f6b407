/*
 * Tests the forgot-password dialog on the login screen. reset opens the dialog from the link,
 * waits until its fragment and view exist, types an email and taps reset. The tests then read the
 * outcome from the login screen: a congratulations overlay for a known email, the error dialog for
 * an unknown one, and the no-internet overlay when offline, whose retry then completes the pending
 * login.
 */
package com.ixtero.eldes.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.locations.LocationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * The application context, used to resolve expected strings from the same resources the
     * screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void aKnownEmailShowsTheResetOverlayAndAnUnknownOneItsError() {
        AppDriver.launch();
        // next picks up the login screen that the launch opened.
        LoginActivity login = AppDriver.next(LoginActivity.class);

        reset(login, "user@example.com");
        View overlay = login.findViewById(R.id.a_l_bv_congratulations);
        AppDriver.waitUntil("the reset overlay", () -> overlay.getVisibility() == View.VISIBLE);
        // The success message is formatted with the email typed into the dialog.
        assertEquals(app.getString(R.string.text_reset_password_success, "user@example.com"),
                ((TextView) login.findViewById(R.id.v_c_tv_message)).getText().toString());
        // Dismissing the overlay leaves the login screen ready for the second reset.
        AppDriver.tap(login.findViewById(R.id.v_c_b_ok));

        reset(login, "nobody@example.com");
        AppDriver.waitUntil("the error dialog", login::isErrorDialogShown);
        DialogFragment error = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ErrorDialog");
        // The error dialog's view is created after the fragment is added, so it is waited for
        // separately.
        AppDriver.waitUntil("the error dialog's view", () -> error.getView() != null);
        assertEquals(app.getString(R.string.error_validation_user_user_not_found),
                ((TextView) error.getView().findViewById(R.id.d_e_tv_message)).getText().toString());
    }

    @Test
    public void anOfflineLoginAfterAnOfflineResetRetriesTheLogin() {
        AppDriver.launch();
        LoginActivity login = AppDriver.next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.a_l_et_email)).setText("master@example.com");
        ((EditText) login.findViewById(R.id.a_l_et_password)).setText("Master123!");
        // The credentials are typed first, then the network is cut before the reset request.
        AppDriver.setOnline(false);
        reset(login, "user@example.com");
        View offline = login.findViewById(R.id.a_l_bv_no_internet_connection);
        AppDriver.waitUntil("the offline overlay", () -> offline.getVisibility() == View.VISIBLE);
        // This login is tapped while offline; the test expects the later retry to complete it.
        AppDriver.tap(login.findViewById(R.id.a_l_b_login));
        AppDriver.setOnline(true);
        AppDriver.tap(offline.findViewById(R.id.v_nic_b_retry));
        // After the retry the forgot-password dialog is gone, and the login ends on the locations
        // list.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog"));
        AppDriver.next(LocationsActivity.class);
    }

    private static void reset(LoginActivity login, String email) {
        AppDriver.tap(login.findViewById(R.id.a_l_tv_forgot_password));
        // The dialog is added through the fragment manager, so the helper waits for its tag and
        // then for its view before typing.
        AppDriver.waitUntil("the dialog", () -> login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
        AppDriver.waitUntil("the dialog's view", () -> dialog.getView() != null);
        ((EditText) dialog.getView().findViewById(R.id.d_fp_et_email)).setText(email);
        AppDriver.tap(dialog.getView().findViewById(R.id.d_fp_b_reset));
    }
}
