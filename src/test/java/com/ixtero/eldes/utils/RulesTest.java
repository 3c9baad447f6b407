/*
 * Robolectric tests of two sets of rules: ErrorUtils.getErrorMessage, which turns a server error
 * code into a localized message or null, and the email, password, location-name and smart-id
 * validators. Both tests only call static methods, with the Robolectric application as context,
 * and compare what they return, so they need no server or activity.
 */
package com.ixtero.eldes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtero.eldes.R;
import com.ixtero.eldes.utils.validators.EmailValidator;
import com.ixtero.eldes.utils.validators.LocationValidator;
import com.ixtero.eldes.utils.validators.PasswordValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens' checks and error messages rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverErrorCodesMapToTheirMessagesAndOthersToNone() {
        // Each row pairs a server code with the string resource it must give; error.pin.incorrect
        // and WrongPinCodeProvidedException share one message, so two codes can lead to the same
        // text.
        Object[][] codes = {
                {"error.user.credentials.wrong", R.string.error_user_credentials_wrong},
                {"error.user.credentials.attempts.limit", R.string.error_user_login_attempts_limit},
                {"error.pin.incorrect", R.string.error_wrong_pin_code_provided_exception},
                {"WrongPinCodeProvidedException", R.string.error_wrong_pin_code_provided_exception},
                {"error.validation.user.not.found", R.string.error_validation_user_user_not_found},
                {"error.validation.email.empty", R.string.error_email_empty},
                {"error.validation.email.invalid", R.string.error_email_not_valid},
                {"error.validation.password.too.short", R.string.error_password_not_valid},
                {"error.validation.smartid.invalid", R.string.error_smart_id_not_valid},
                {"error.device.exists", R.string.error_device_exists},
                {"error.camera.already.added", R.string.error_camera_already_added},
                {"error.invalid.camera", R.string.error_invalid_camera},
                {"error.maximum.cameras", R.string.error_maximum_cameras},
                {"error.device.no.access", R.string.error_device_no_access},
                {"error.unexpected", R.string.error_unexpected},
                {"error.data.not.available", R.string.error_data_not_available},
        };
        for (Object[] code : codes) {
            // The code is the assertion message, so a failure names its row; the expected text
            // comes from app.getString, so the check follows the locale Robolectric runs with
            // instead of fixed English.
            assertEquals((String) code[0], app.getString((Integer) code[1]), ErrorUtils.getErrorMessage(app, (String) code[0]));
        }
        // A well-formed code that has no mapping must give null, not a generic message, and a null
        // code must also give null rather than throw.
        assertNull(ErrorUtils.getErrorMessage(app, "error.user.status.inactive"));
        assertNull(ErrorUtils.getErrorMessage(app, null));
    }

    @Test
    public void validatorsTakeWellFormedInputOnly() {
        assertTrue(EmailValidator.isValidEmail("user@example.com"));
        // An address whose domain has no dot is refused, and null gives false instead of an
        // exception.
        assertFalse(EmailValidator.isValidEmail("user@example"));
        assertFalse(EmailValidator.isValidEmail(null));

        // Eight characters pass and seven fail, which puts the minimum length at 8.
        assertTrue(PasswordValidator.isValidPassword("12345678"));
        assertFalse(PasswordValidator.isValidPassword("1234567"));

        // Any non-empty name such as Home passes; the empty string fails.
        assertTrue(LocationValidator.isValidLocation(app, "Home"));
        assertFalse(LocationValidator.isValidLocation(app, ""));

        assertTrue(LocationValidator.isValidSmartId(app, "HOME0000000000000000000000000001"));
        // The same smart id with one digit fewer is refused, so its length is checked as well as
        // its form; an empty id fails too.
        assertFalse(LocationValidator.isValidSmartId(app, "HOME000000000000000000000000001"));
        assertFalse(LocationValidator.isValidSmartId(app, ""));
    }
}
