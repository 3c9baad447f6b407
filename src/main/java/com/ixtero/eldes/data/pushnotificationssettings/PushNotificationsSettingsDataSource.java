/*
 * Contract for push notification preferences: a global switch, a per-location switch, and for each
 * location a visibility flag and an enabled flag for six event categories. Every value is a
 * boolean, addressed by a location server id where one is needed.
 */
package com.ixtero.eldes.data.pushnotificationssettings;

public interface PushNotificationsSettingsDataSource {

    String PREFERENCES_FILENAME = "eldes_push_notifications_settings";

    /**
     * Removes every stored switch at once, for all locations.
     */
    void clearAll();

    /**
     * Global switch; in PushNotificationsSettings it reads true until it is set otherwise.
     */
    boolean isPushNotificationsEnabled();
    void setPushNotificationsEnabled(boolean isEnabled);

    /**
     * Per-location master switch, keyed by the location server id.
     */
    boolean isLocationEnabled(String locationServerId);
    void setLocationEnabled(String locationServerId, boolean isEnabled);

    /**
     * Each category below comes as a pair of visible and enabled flags, each with its own getter
     * and setter, so the two can be set independently.
     */
    boolean isArmDisarmVisible(String locationServerId);
    void setArmDisarmVisible(String locationServerId, boolean isVisible);
    boolean isArmDisarmEnabled(String locationServerId);
    void setArmDisarmEnabled(String locationServerId, boolean isEnabled);

    boolean isWirelessVisible(String locationServerId);
    void setWirelessVisible(String locationServerId, boolean isVisible);
    boolean isWirelessEnabled(String locationServerId);
    void setWirelessEnabled(String locationServerId, boolean isEnabled);

    boolean isSystemVisible(String locationServerId);
    void setSystemVisible(String locationServerId, boolean isVisible);
    boolean isSystemEnabled(String locationServerId);
    void setSystemEnabled(String locationServerId, boolean isEnabled);

    boolean isAlarmVisible(String locationServerId);
    void setAlarmVisible(String locationServerId, boolean isVisible);
    boolean isAlarmEnabled(String locationServerId);
    void setAlarmEnabled(String locationServerId, boolean isEnabled);

    boolean isFaultVisible(String locationServerId);
    void setFaultVisible(String locationServerId, boolean isVisible);
    boolean isFaultEnabled(String locationServerId);
    void setFaultEnabled(String locationServerId, boolean isEnabled);

    boolean isTamperVisible(String locationServerId);
    void setTamperVisible(String locationServerId, boolean isVisible);
    boolean isTamperEnabled(String locationServerId);
    void setTamperEnabled(String locationServerId, boolean isEnabled);

}
