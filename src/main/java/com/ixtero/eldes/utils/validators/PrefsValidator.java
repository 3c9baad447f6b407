/*
 * Treats a preference string as valid only when it is non-null and non-empty.
 */
package com.ixtero.eldes.utils.validators;

public class PrefsValidator {

    public static boolean isValidPref(String pref) {
        return pref != null && pref.length() > 0;
    }
}
