/*
 * Persists push notification switches in a private SharedPreferences file, through a single lazily
 * created instance. There is a global on/off flag and a per-location on/off flag. For each
 * location, six categories (arm/disarm, wireless, system, alarm, fault, tamper) each have a
 * visibility flag and an enabled flag. Per-location keys start with "prefs_pn_location_<id>" and
 * add a category suffix, so location "17" stores wireless visibility under
 * "prefs_pn_location_17_wireless_visibility". Every getter defaults to true for a missing key,
 * while per-location getters return false for a null or empty id.
 */
package com.ixtero.eldes.data.pushnotificationssettings;

import android.content.Context;
import android.content.SharedPreferences;

public class PushNotificationsSettings implements PushNotificationsSettingsDataSource {

    private final SharedPreferences preferences;

    private static PushNotificationsSettings instance;

    private PushNotificationsSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the Context from the first call is used; any Context passed later is ignored.
     */
    public static synchronized PushNotificationsSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationsSettings(context);
        }
        return instance;
    }

    /**
     * Wiping the file makes every getter fall back to true again, except the per-location getters
     * when given a null or empty id.
     */
    @Override
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Defaults to true, so notifications count as on until they are explicitly switched off.
     */
    @Override
    public boolean isPushNotificationsEnabled() {
        return preferences.getBoolean("prefs_pn_on", true);
    }

    @Override
    public void setPushNotificationsEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_on", isEnabled).apply();
    }

    /**
     * A null or empty id returns false without reading preferences. Otherwise a location that was
     * never set counts as enabled.
     */
    @Override
    public boolean isLocationEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId, true);
    }

    /**
     * Setters do not check the id. A null id is concatenated as "null", giving the key
     * "prefs_pn_location_null", which the getters never read because they reject null.
     */
    @Override
    public void setLocationEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId, isEnabled).apply();
    }

    /**
     * The visibility flag uses the "_visibility" suffix, so it is stored separately from the
     * enabled flag of the same category. Changing one does not change the other.
     */
    @Override
    public boolean isArmDisarmVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_armdisarm_visibility", true);
    }

    @Override
    public void setArmDisarmVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_armdisarm_visibility", isVisible).apply();
    }

    /**
     * Uses the key "prefs_pn_location_<id>_armdisarm", with the same true default and the same
     * null and empty id handling as isLocationEnabled.
     */
    @Override
    public boolean isArmDisarmEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_armdisarm", true);
    }

    @Override
    public void setArmDisarmEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_armdisarm", isEnabled).apply();
    }

    /**
     * Like every category getter below, this combines the shared id check with a true default.
     * Only the key suffix differs.
     */
    @Override
    public boolean isWirelessVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_wireless_visibility", true);
    }

    @Override
    public void setWirelessVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_wireless_visibility", isVisible).apply();
    }

    @Override
    public boolean isWirelessEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_wireless", true);
    }

    @Override
    public void setWirelessEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_wireless", isEnabled).apply();
    }

    /**
     * For id "5", the key is "prefs_pn_location_5_system_visibility".
     */
    @Override
    public boolean isSystemVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_system_visibility", true);
    }

    @Override
    public void setSystemVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_system_visibility", isVisible).apply();
    }

    @Override
    public boolean isSystemEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_system", true);
    }

    @Override
    public void setSystemEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_system", isEnabled).apply();
    }

    /**
     * Alarm visibility and alarm enabled are stored under "_alarm_visibility" and "_alarm"
     * respectively.
     */
    @Override
    public boolean isAlarmVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_alarm_visibility", true);
    }

    @Override
    public void setAlarmVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_alarm_visibility", isVisible).apply();
    }

    @Override
    public boolean isAlarmEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_alarm", true);
    }

    @Override
    public void setAlarmEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_alarm", isEnabled).apply();
    }

    /**
     * The fault flags follow the same key pattern, using the suffixes "_fault_visibility" and
     * "_fault".
     */
    @Override
    public boolean isFaultVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_fault_visibility", true);
    }

    @Override
    public void setFaultVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_fault_visibility", isVisible).apply();
    }

    @Override
    public boolean isFaultEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_fault", true);
    }

    @Override
    public void setFaultEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_fault", isEnabled).apply();
    }

    /**
     * The tamper flags use the suffixes "_tamper_visibility" and "_tamper", and like the other
     * setters the tamper setters write without checking the id.
     */
    @Override
    public boolean isTamperVisible(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_tamper_visibility", true);
    }

    @Override
    public void setTamperVisible(String locationServerId, boolean isVisible) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_tamper_visibility", isVisible).apply();
    }

    @Override
    public boolean isTamperEnabled(String locationServerId) {
        return locationServerId != null && locationServerId.length() != 0 && preferences.getBoolean("prefs_pn_location_" + locationServerId + "_tamper", true);
    }

    @Override
    public void setTamperEnabled(String locationServerId, boolean isEnabled) {
        preferences.edit().putBoolean("prefs_pn_location_" + locationServerId + "_tamper", isEnabled).apply();
    }

}
