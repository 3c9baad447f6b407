/*
 * Keeps the signed-in user's session and settings in one private SharedPreferences file named
 * "eldes_app_user", behind the UserDataSource interface. getInstance creates a single shared
 * instance on first use, and every getter and setter after that reads or writes one key in that
 * file. Each write goes through apply(), so the in-memory value changes at once and the disk write
 * happens in the background. The home screen IMEI key ends with the stored user id, so setUserId
 * has to run before that value is saved or read. clearSession drops the login and session keys but
 * keeps the device id, email, remember-me, language and FCM token.
 */
package com.ixtero.eldes.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixtero.eldes.BuildConfig;

import java.util.Locale;

public class AppUser implements UserDataSource {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppUser sInstance = null;
    private final SharedPreferences prefs;

    /**
     * Only the SharedPreferences handle is kept from the context.
     */
    private AppUser(Context context) {
        prefs = context.getSharedPreferences("eldes_app_user", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance.
     * Only the context passed on the first call is used, and later contexts are ignored.
     */
    public synchronized static AppUser getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new AppUser(context);
        }
        return sInstance;
    }

    @Override
    public void setRememberMe(boolean rememberMe) {
        prefs.edit().putBoolean("prefs_login_remember_me", rememberMe).apply();
    }

    @Override
    public String getSessionToken() {
        return prefs.getString("prefs_session_token", null);
    }

    @Override
    public void setHomeScreenLocationImei(String imei) {
        // The key ends with the current user id, so each user keeps a separate value. If no id is
        // stored, Java string concatenation gives the key
        // "prefs_user_home_screen_location_imeinull".
        prefs.edit().putString("prefs_user_home_screen_location_imei" + getUserId(), imei).apply();
    }

    @Override
    public void setUserId(String userId) {
        prefs.edit().putString("prefs_user_id", userId).apply();
    }

    @Override
    public String getDeviceId() {
        return prefs.getString("prefs_device_id", null);
    }

    @Override
    public String getLoginUsername() {
        return prefs.getString("prefs_login_username", null);
    }

    @Override
    public String getRefreshToken() {
        return prefs.getString("prefs_refresh_token", null);
    }

    /**
     * Logs the user out locally by removing the session and refresh tokens, the name, status and
     * login username, and the FCM-registered and support-message flags. Afterwards
     * isFcmTokenRegistered reads false and isCheckSupportMessages reads true again.
     */
    @Override
    public void clearSession() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("prefs_session_token");
        editor.remove("prefs_refresh_token");
        editor.remove("prefs_user_name");
        editor.remove("prefs_user_status");
        editor.remove("prefs_login_username");
        editor.remove("prefs_fcm_token_registered");
        editor.remove("prefs_check_support_messages");
        // One apply() commits all seven removals as a single edit.
        editor.apply();
    }

    @Override
    public void setSessionToken(String token) {
        prefs.edit().putString("prefs_session_token", token).apply();
    }

    @Override
    public String getUserId() {
        return prefs.getString("prefs_user_id", null);
    }

    /**
     * Not removed by clearSession, so the token survives logout. Only its registered flag is
     * reset.
     */
    public String getFcmToken() {
        return prefs.getString("prefs_fcm_token", null);
    }

    public String getLoginEmail() {
        return prefs.getString("prefs_login_email", null);
    }

    public boolean isRememberMe() {
        return prefs.getBoolean("prefs_login_remember_me", false);
    }

    public boolean isNetworkMessageSeen() {
        return prefs.getBoolean("prefs_network_message_seen", false);
    }

    public String getUserStatus() {
        return prefs.getString("prefs_user_status", null);
    }

    public boolean isFcmTokenRegistered() {
        return prefs.getBoolean("prefs_fcm_token_registered", false);
    }

    public void markNetworkMessageSeen() {
        prefs.edit().putBoolean("prefs_network_message_seen", true).apply();
    }

    /**
     * Logs at error level, and only in debug builds. A null message is skipped.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG && null != message) {
            Log.e("AppUser", message);
        }
    }

    @Override
    public void setUserStatus(String status) {
        prefs.edit().putString("prefs_user_status", status).apply();
    }

    @Override
    public void setUserName(String userName) {
        prefs.edit().putString("prefs_user_name", userName).apply();
    }

    public void setFcmTokenRegistered(boolean fcmTokenRegistered) {
        prefs.edit().putBoolean("prefs_fcm_token_registered", fcmTokenRegistered).apply();
    }

    @Override
    public String getHomeScreenLocationImei() {
        return prefs.getString("prefs_user_home_screen_location_imei" + getUserId(), null);
    }

    @Override
    public void setDeviceId(String deviceId) {
        prefs.edit().putString("prefs_device_id", deviceId).apply();
    }

    @Override
    public void setLoginEmail(String loginEmail) {
        prefs.edit().putString("prefs_login_email", loginEmail).apply();
    }

    @Override
    public void setLoginUsername(String loginUsername) {
        prefs.edit().putString("prefs_login_username", loginUsername).apply();
    }

    /**
     * Both parts are matched case-insensitively anywhere in the status. For example,
     * "master_account_user" upper-cases to "MASTER_ACCOUNT_USER", which contains both, so the
     * result is true. "ACCOUNT_USER" alone gives false, and a null status (nothing stored, or
     * cleared) gives false.
     */
    @Override
    public boolean isMaster() {
        boolean isMaster = false;
        String status = getUserStatus();
        if (null != status &&
                status.toUpperCase(Locale.getDefault()).contains("MASTER") &&
                status.toUpperCase(Locale.getDefault()).contains("ACCOUNT_USER")
        ) {
            isMaster = true;
        }
        logDebug("isMaster() isMaster=" + isMaster);
        return isMaster;
    }

    @Override
    public boolean isLanguageCodeSet() {
        return prefs.getBoolean("prefs_user_language_code_set", false);
    }

    @Override
    public void setLanguageCodeSet(boolean languageCodeSet) {
        prefs.edit().putBoolean("prefs_user_language_code_set", languageCodeSet).apply();
    }

    @Override
    public boolean isCheckSupportMessages() {
        // Defaults to true, unlike the other flags, so checking is on until it is turned off.
        return prefs.getBoolean("prefs_check_support_messages", true);
    }

    public void setFcmToken(String token) {
        prefs.edit().putString("prefs_fcm_token", token).apply();
    }

    /**
     * Reads 1 when nothing is stored. A stored value outside 1–15, such as 0 or 16, also comes
     * back as 1.
     */
    @Override
    public int getLanguageCode() {
        int languageCode = prefs.getInt("prefs_user_language_code", 1);
        // supported language codes are 1 to 15, anything else falls back to 1
        if (languageCode != 1 &&
                languageCode != 2 &&
                languageCode != 3 &&
                languageCode != 4 &&
                languageCode != 5 &&
                languageCode != 7 &&
                languageCode != 8 &&
                languageCode != 6 &&
                languageCode != 9 &&
                languageCode != 10 &&
                languageCode != 11 &&
                languageCode != 12 &&
                languageCode != 13 &&
                languageCode != 14 &&
                languageCode != 15) {
            languageCode = 1;
        }
        return languageCode;
    }

    @Override
    public void setLanguageCode(int languageCode) {
        // Applies the same 1–15 check before writing, so setLanguageCode(20) stores 1. The getter
        // therefore only falls back for values written some other way.
        if (languageCode != 1 &&
                languageCode != 2 &&
                languageCode != 3 &&
                languageCode != 4 &&
                languageCode != 7 &&
                languageCode != 8 &&
                languageCode != 5 &&
                languageCode != 6 &&
                languageCode != 9 &&
                languageCode != 10 &&
                languageCode != 11 &&
                languageCode != 12 &&
                languageCode != 13 &&
                languageCode != 14 &&
                languageCode != 15) {
            languageCode = 1;
        }
        prefs.edit().putInt("prefs_user_language_code", languageCode).apply();
    }

    @Override
    public void setCheckSupportMessages(boolean checkSupportMessages) {
        prefs.edit().putBoolean("prefs_check_support_messages", checkSupportMessages).apply();
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        prefs.edit().putString("prefs_refresh_token", refreshToken).apply();
    }
}
