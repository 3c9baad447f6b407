package com.ixtero.eldes.settings;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

import java.util.List;

/**
 * Settings screen actions called by the view; keyed queries return the current state used to
 * redraw the matching control.
 */
public interface SettingsContract$Presenter extends BasePresenter<SettingsContract$View> {
	void onLocationSelected(final String net_id);

	void onLanguageSelected2(final String languageCode);

	void setLanguage(final String languageCode);

	void selectLanguage(final String languageCode);

	boolean isLanguageSelected(final String languageCode);

	List<Location> getLocations();

	boolean isDebugEnabled(String key);

	boolean isSubscribed(String key);

	void setLocation(final Location location);

	boolean isValidInput(final String input);

	void saveSettings();

	void onBackPressed2();

	boolean isLocationSelected(final String net_id);

	void selectHomeScreen(final String name);

	/**
	 * Paired with setHomeScreen, which takes the same index form rather than a name.
	 */
	int getHomeScreenIndex();

	void setHomeScreen(final int index);

	boolean isHomeScreenSelected(final String name);

	boolean isPushNotificationsEnabled();

	void setPushNotificationsToken(final String token);

	void setPushNotificationsEmail(final String email);

	boolean isPushNotificationsAllowed(String key);

	Location getSelectedLocation();

	/**
	 * Apply and cancel act on the open push notification panel.
	 */
	void applyPushNotifications();

	void cancelPushNotifications();

	void showPushNotifications();

	void onRetryConnection();
}
