/*
 * Translates server error code strings into localized messages from string resources. It returns
 * null for a null context, a null code or any code it does not list, so callers must supply their
 * own fallback text.
 */
package com.ixtero.eldes.utils;

import android.content.Context;

import com.ixtero.eldes.R;

public class ErrorUtils {

    public static String getErrorMessage(Context context, String errorCode) {
        if(context == null || errorCode == null) {
            return null;
        }

        // The String switch matches exactly and case-sensitively, so a code that differs only in
        // case falls to default.
        switch(errorCode) {
            case "error.user.credentials.wrong":
                return context.getString(R.string.error_user_credentials_wrong);

            case "error.user.credentials.attempts.limit":
                return context.getString(R.string.error_user_login_attempts_limit);

            // Both the dotted code and the exception name map to the same wrong-PIN message.
            case "error.pin.incorrect":
            case "WrongPinCodeProvidedException":
                return context.getString(R.string.error_wrong_pin_code_provided_exception);

            case "error.validation.user.not.found":
                return context.getString(R.string.error_validation_user_user_not_found);

            case "error.validation.email.empty":
                return context.getString(R.string.error_email_empty);

            case "error.validation.email.invalid":
                return context.getString(R.string.error_email_not_valid);

            // The too-short case reuses the general password-not-valid message.
            case "error.validation.password.too.short":
                return context.getString(R.string.error_password_not_valid);

            case "error.validation.smartid.invalid":
                return context.getString(R.string.error_smart_id_not_valid);

            case "error.device.exists":
                return context.getString(R.string.error_device_exists);

            case "error.camera.already.added":
                return context.getString(R.string.error_camera_already_added);

            case "error.invalid.camera":
                return context.getString(R.string.error_invalid_camera);

            case "error.maximum.cameras":
                return context.getString(R.string.error_maximum_cameras);

            case "error.device.no.access":
                return context.getString(R.string.error_device_no_access);

            case "error.unexpected":
                return context.getString(R.string.error_unexpected);

            case "error.data.not.available":
                return context.getString(R.string.error_data_not_available);
            default:
                return null;
        }
    }
}
