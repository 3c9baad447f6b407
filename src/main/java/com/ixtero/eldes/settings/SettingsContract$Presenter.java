/*
 * Declares what the settings screen's presenter offers its view: handlers for the back, language,
 * home-screen and push-notification controls, plus queries the view uses to draw the current
 * state. Push-notification settings come as seven pairs, each a boolean query and a click handler
 * taking a string key. One pair covers the location itself and there is one for each category:
 * alarm, arm/disarm, fault, system, tamper and wireless.
 */
package com.ixtero.eldes.settings;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

import java.util.List;

public interface SettingsContract$Presenter extends BasePresenter<SettingsContract$View> {
	void onClickPushNotificationsForLocationFault(final String net_id);

	void onClickPushNotificationsForLocationSystem(final String languageCode);

	void onClickPushNotificationsForLocation(final String languageCode);

	void onClickPushNotificationsForLocationAlarm(final String languageCode);

	boolean isPushNotificationsOnForLocationWireless(final String languageCode);

	/**
	 * Returns Location, the same element type that the view's setUpPushNotificationsSettings and
	 * this interface's onHomeScreenSelected take.
	 */
	List<Location> getLocations();

	boolean isPushNotificationsOnForLocationTamper(String key);

	boolean isPushNotificationsOnForLocationFault(String key);

	void onHomeScreenSelected(final Location location);

	boolean isPushNotificationsOnForLocationArmDisarm(final String input);

	void onClickSelectHomeScreen();

	void onClickSelectLanguage();

	boolean isPushNotificationsOnForLocationSystem(final String net_id);

	void onClickPushNotificationsForLocationTamper(final String name);

	/**
	 * Paired with onLanguageSelected, which takes the same index form rather than a name.
	 */
	int getSelectedLanguageCode();

	void onLanguageSelected(final int index);

	boolean isPushNotificationsOnForLocation(final String name);

	boolean isLanguageChanged();

	void onClickPushNotificationsForLocationWireless(final String token);

	void onClickPushNotificationsForLocationArmDisarm(final String email);

	boolean isPushNotificationsOnForLocationAlarm(String key);

	Location getSelectedHomeScreenLocation();

	/**
	 * These three share names with the activity handlers that the view binding wires to the state
	 * view, the cancel text and the apply button.
	 */
	void onClickPushNotificationsCancel();

	void onBackPressed();

	void onClickPushNotifications();

	void onClickPushNotificationsApply();
}
