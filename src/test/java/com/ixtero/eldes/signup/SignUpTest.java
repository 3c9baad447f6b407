/*
 * Tests sign-up starting from a fresh launch at the login screen. The terms are answered by
 * calling the terms page's "Android" bridge method by reflection, as the page script does.
 * Robolectric does not pass results between screens, so returnResult hands each finished screen's
 * result back to the one that started it. The tests cover a full sign-up followed by a login with
 * the new account, refusal of mismatched passwords and of declined terms, and a terms page that
 * fails to load and is retried.
 */
package com.ixtero.eldes.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.termsandconditions.TermsAndConditionsActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The application gives the expected strings from resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void anAccountSignedUpWithTheTermsAcceptedLogsIn() throws Exception {
        LoginActivity login = openLogin();
        SignUpActivity signUp = openSignUp(login);
        fill(signUp, "new@example.com", "Newpass12", "Newpass12");
        // Accepting on the terms page marks the agreement row as selected.
        terms(signUp, "onAcceptTermsAndConditions");
        assertTrue(signUp.findViewById(R.id.a_su_rl_terms_and_conditions).isSelected());

        AppDriver.tap(signUp.findViewById(R.id.a_su_b_create_account));
        View congratulations = signUp.findViewById(R.id.a_su_bv_congratulations);
        // Creating the account is asynchronous, so the congratulations overlay is polled.
        AppDriver.waitUntil("the congratulations", () -> congratulations.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.text_congratulations_registration),
                ((TextView) congratulations.findViewById(R.id.v_c_tv_message)).getText().toString());
        AppDriver.tap(signUp.findViewById(R.id.v_c_b_ok));
        assertTrue(signUp.isFinishing());
        // After OK, the login screen gets the sign-up result, but its email field is left empty
        // rather than filled in.
        returnResult(login, signUp);
        assertEquals("", ((EditText) login.findViewById(R.id.a_l_et_email)).getText().toString());

        ((EditText) login.findViewById(R.id.a_l_et_email)).setText("new@example.com");
        ((EditText) login.findViewById(R.id.a_l_et_password)).setText("Newpass12");
        // Logging in with the new credentials reaches the locations list, so the account exists on
        // the server.
        AppDriver.tap(login.findViewById(R.id.a_l_b_login));
        AppDriver.next(LocationsActivity.class);
    }

    @Test
    public void mismatchedPasswordsAndDeclinedTermsAreRefused() throws Exception {
        SignUpActivity signUp = openSignUp(openLogin());
        TextView error = signUp.findViewById(R.id.a_su_tv_error);
        fill(signUp, "new@example.com", "Newpass12", "Newpass13");
        // Tapping the agreement row itself toggles the agreement on. The password mismatch is
        // reported only when Create account is tapped.
        AppDriver.tap(signUp.findViewById(R.id.a_su_rl_terms_and_conditions));
        AppDriver.tap(signUp.findViewById(R.id.a_su_b_create_account));
        assertEquals(app.getString(R.string.error_retyped_password_does_not_match), error.getText().toString());

        // declining on the terms page takes the agreement back: the account can't be created
        terms(signUp, "onDeclineTermsAndConditions");
        assertFalse(signUp.findViewById(R.id.a_su_rl_terms_and_conditions).isSelected());
        // With the agreement taken back, Create account is disabled.
        assertFalse(signUp.findViewById(R.id.a_su_b_create_account).isEnabled());
    }

    @Test
    public void aTermsPageThatFailsToLoadShowsItsRetryWhichLoadsItAgain() {
        SignUpActivity signUp = openSignUp(openLogin());
        AppDriver.tap(signUp.findViewById(R.id.a_su_tv_terms_and_conditions));
        TermsAndConditionsActivity terms = AppDriver.next(TermsAndConditionsActivity.class);
        WebView page = terms.findViewById(R.id.webView);
        // A load failure is simulated by calling the WebView client's onReceivedError with a
        // host-lookup error for the terms URL.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", Configuration.WebView.TERMS_URL);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.errorLayout).getVisibility());

        // Retry hides the error layout and shows the progress bar as the page loads again.
        AppDriver.tap(terms.findViewById(R.id.retryButton));
        assertEquals(View.GONE, terms.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.progressBar).getVisibility());
    }

    private static LoginActivity openLogin() {
        AppDriver.launch();
        return AppDriver.next(LoginActivity.class);
    }

    private static SignUpActivity openSignUp(LoginActivity login) {
        AppDriver.tap(login.findViewById(R.id.a_l_ll_sign_up));
        return AppDriver.next(SignUpActivity.class);
    }

    private static void fill(SignUpActivity signUp, String email, String password, String retyped) {
        ((EditText) signUp.findViewById(R.id.a_su_et_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.a_su_et_password)).setText(password);
        ((EditText) signUp.findViewById(R.id.a_su_et_retype_password)).setText(retyped);
    }

    /** Opens the terms page from its link and answers on the page (its script calls the bridge). */
    private static void terms(SignUpActivity signUp, String answer) throws Exception {
        AppDriver.tap(signUp.findViewById(R.id.a_su_tv_terms_and_conditions));
        TermsAndConditionsActivity terms = AppDriver.next(TermsAndConditionsActivity.class);
        WebView page = terms.findViewById(R.id.webView);
        assertEquals(Configuration.WebView.TERMS_URL, shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        // Both answers are looked up with no parameters, so either bridge method must take none.
        Method method = bridge.getClass().getMethod(answer);
        method.setAccessible(true);
        method.invoke(bridge);
        // Either answer closes the terms page, and its result then goes back to sign-up.
        assertTrue(terms.isFinishing());
        returnResult(signUp, terms);
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent stands in as the request intent; the result code and
        // data come from its shadow.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
