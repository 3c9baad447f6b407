package com.ixtero.eldes.settings;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Location;

import java.util.List;

/**
 * Settings screen surface driven by the presenter. Most setters take a key naming which control to
 * update, so one method serves several controls; a key with no matching control leaves the screen
 * unchanged.
 */
public interface SettingsContract$View extends BaseView {
	Context getContext();

	void showLanguageName(String languageCode);

	void setEnabledState(String key, boolean enabled);

	void setVisibleState(String key, boolean visible);

	void setCheckedState(String key, boolean checked);

	void setActiveState(String key, boolean active);

	void setSelectedState(String key, boolean selected);

	void setToggleState(String key, boolean toggled);

	void setLanguageChecked(String languageCode, boolean checked);

	void showLocations(List<Location> locations);

	void setLocationChecked(String net_id, boolean checked);

	void setDebugChecked(boolean checked);

	void setSubscribedChecked(String key, boolean checked);

	void setValidChecked(String key, boolean checked);

	void setAllowedChecked(String key, boolean checked);

	void setSwitchState(String key, boolean state);

	void showHomeScreenName(String homeScreenName);

	void setHomeScreenToggle(String name, boolean toggled);

	void setHomeScreenSelection(int index);

	void setHomeScreenChecked(String name, boolean checked);

	void setEmailNotificationsChecked(boolean checked);

	void setPushNotificationsChecked(boolean checked);

	void setPushEnabled(boolean enabled);

	void showPushNotificationsDialog();

	/**
	 * Paired with hideNoInternetConnection; the retry button inside it leads to onRetryConnection.
	 */
	void showNoInternetConnection();

	void hideNoInternetConnection();
}
