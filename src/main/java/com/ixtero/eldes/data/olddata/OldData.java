/*
 * Reads a stored remember-me flag, username and password from the "info" SharedPreferences file,
 * through a single lazily created instance. clear wipes that whole file. Nothing in this class
 * writes the values.
 */
package com.ixtero.eldes.data.olddata;

import android.content.Context;
import android.content.SharedPreferences;

public class OldData implements OldDataSource {

    private final SharedPreferences preferences;

    private static OldData instance;

    private OldData(Context context) {
        preferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    public static synchronized OldData getInstance(Context context) {
        if (instance == null) {
            instance = new OldData(context);
        }
        return instance;
    }

    @Override
    public boolean isRememberMe() {
        // Returns false when the flag was never stored.
        return preferences.getBoolean("remember_me", false);
    }

    @Override
    public String getUsername() {
        // Returns null when no username is stored, and likewise getPassword returns null when no
        // password is stored.
        return preferences.getString("username", null);
    }

    @Override
    public String getPassword() {
        return preferences.getString("password", null);
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }

}
