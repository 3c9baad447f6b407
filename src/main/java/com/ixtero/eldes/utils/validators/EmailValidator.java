package com.ixtero.eldes.utils.validators;

import android.util.Patterns;

public class EmailValidator {

    /**
     * Method for validation email
     *
     * @param email Email
     * @return True if email is valid, otherwise false
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
