/*
 * Declares the user and session storage operations that callers depend on instead of the concrete
 * class. AppUser implements it on SharedPreferences. Some accessors exist only on AppUser, among
 * them the FCM token, the email and remember-me getters, and the status getter.
 */
package com.ixtero.eldes.data.user;

public interface UserDataSource {

    void setRememberMe(boolean rememberMe);

    String getSessionToken();

    void setHomeScreenLocationImei(String imei);

    String getHomeScreenLocationImei();

    void setUserId(String userId);

    String getDeviceId();

    String getLoginUsername();

    String getRefreshToken();

    /**
     * In AppUser this removes tokens and login details but keeps the user id, device id and
     * language settings.
     */
    void clearSession();

    void setSessionToken(String token);

    String getUserId();

    void setRefreshToken(String refreshToken);

    void setUserStatus(String status);

    void setUserName(String userName);

    boolean isLanguageCodeSet();

    void setLanguageCodeSet(boolean languageCodeSet);

    boolean isCheckSupportMessages();

    int getLanguageCode();

    void setLanguageCode(int languageCode);

    void setCheckSupportMessages(boolean checkSupportMessages);

    void setDeviceId(String deviceId);

    void setLoginEmail(String loginEmail);

    void setLoginUsername(String loginUsername);

    boolean isMaster();
}
