/*
 * Declares what the presenter may ask of the settings screen: showing the chosen language and
 * home-screen names, opening the two selection dialogs, and drawing push-notification settings.
 * For the location level and each of six categories there is an on/off setter keyed by a string.
 * Each category also has a matching visibility setter, and separate calls show or hide the whole
 * block, the per-location section and the apply/cancel buttons.
 */
package com.ixtero.eldes.settings;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Location;

import java.util.List;

public interface SettingsContract$View extends BaseView {
	Context getContext();

	void showLanguageName(String languageCode);

	void setPushNotificationsOnForLocationSystemVisibility(String key, boolean enabled);

	void setPushNotificationsOnForLocationTamperVisibility(String key, boolean visible);

	void setPushNotificationsOnForLocationArmDisarmVisibility(String key, boolean checked);

	void setPushNotificationsOnForLocationWirelessVisibility(String key, boolean active);

	void setPushNotificationsOnForLocationArmDisarm(String key, boolean selected);

	void setPushNotificationsOnForLocationWireless(String key, boolean toggled);

	void setPushNotificationsOnForLocationFault(String languageCode, boolean checked);

	/**
	 * Takes the full location list at once, while the per-category setters below address single
	 * entries by string key.
	 */
	void setUpPushNotificationsSettings(List<Location> locations);

	void setPushNotificationsOnForLocationFaultVisibility(String net_id, boolean checked);

	void showHidePushNotificationsSettings(boolean checked);

	void setPushNotificationsOnForLocation(String key, boolean checked);

	void setPushNotificationsOnForLocationAlarm(String key, boolean checked);

	void setPushNotificationsOnForLocationTamper(String key, boolean checked);

	void setPushNotificationsOnForLocationSystem(String key, boolean state);

	void showHomeScreenName(String homeScreenName);

	void showPushNotificationsSettingsForLocation(String name, boolean toggled);

	void onNoInternetConnection(int index);

	void setPushNotificationsOnForLocationAlarmVisibility(String name, boolean checked);

	void showHidePushNotificationsSettingsWhole(boolean checked);

	void setPushNotificationsOn(boolean checked);

	void showHidePushNotificationsButtons(boolean enabled);

	void openSelectLanguageDialog();

	/**
	 * Opens the home-screen dialog; the location chosen in it leads to onHomeScreenSelected.
	 */
	void openSelectHomeScreenDialog();

	void invalidateUiAfterLanguageChange();
}
