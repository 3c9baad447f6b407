package com.ixtero.eldes.utils.validators;

import android.text.TextUtils;

public class PasswordValidator {

    /**
     * Method for validation password
     *
     * @param password Password
     * @return True if password is valid, otherwise false
     */
    public static boolean isValidPassword(String password) {
        // Null, empty, or shorter than 8 characters fails. For example, "abcdefgh" passes.
        return !TextUtils.isEmpty(password) &&
                password.length() >= 8;
    }
}
