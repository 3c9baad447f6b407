/*
 * Runs the settings screen: language choice, the home-screen location and push-notification
 * switches for each location, all kept in user and push-settings data sources. The constructor
 * copies all Location rows out of Realm once, and every later loop walks that list. attachView
 * records the starting language, fetches the server notification config when any locations exist,
 * and renders both setting groups. Each toggle writes the data source first and then mirrors the
 * change to the view. checkForChanges compares the data source against the baseline that
 * storeInitialValues took, and shows or hides the apply and cancel buttons. Apply sends the
 * current flags and re-baselines on success, while cancel and back restore the baseline.
 */
package com.ixtero.eldes.settings;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettingsDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.NotificationConfig;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.NotificationChangeRequest;
import com.ixtero.eldes.network.responses.BaseResponse;
import com.ixtero.eldes.network.responses.NotificationConfigResponse;
import com.ixtero.eldes.network.services.ProfileService;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;

/**
 * Stateful presenter: it holds the view reference, a per-location baseline of notification flags
 * and a fixed location list. Calls into it are expected from one thread, since nothing in it is
 * synchronized.
 */
class SettingsPresenter implements SettingsContract$Presenter {

	private static final String LOG_TAG = "SettingsPresenter";

	/**
	 * Null until attachView runs, and nothing here clears it again; every view call in this class
	 * either checks for null first or runs after such a check.
	 */
	private SettingsContract$View view;

	/**
	 * Language code captured on each attachView; it stays -1 before the first attach, so
	 * isLanguageChanged compares any stored code against -1 until then.
	 */
	private int initialLanguageCode = -1;

	// push notifications master switch
	private boolean initialPushNotificationsOn;

	// initial switch states for locations
	private HashMap<String, Boolean> initialOnStates;

	/**
	 * Each baseline map is keyed by location IMEI and stays null until storeInitialValues first
	 * runs; hasPushNotificationsSettingsChanged and restoreInitialValues test initialOnStates for
	 * that null.
	 */
	private HashMap<String, Boolean> initialAlarmStates;

	private HashMap<String, Boolean> initialArmDisarmStates;

	private HashMap<String, Boolean> initialFaultStates;

	private HashMap<String, Boolean> initialSystemStates;

	private HashMap<String, Boolean> initialTamperStates;

	private HashMap<String, Boolean> initialWirelessStates;

	private final UserDataSource userDataSource;

	private final PushNotificationsSettingsDataSource pushNotificationsSettings;

	private final NetworkManager networkManager;

	/**
	 * Detached copies taken in the constructor. The list is never reloaded, so locations added or
	 * removed in Realm later are unseen by this presenter.
	 */
	private final List<Location> locations;

	@Override
	public void onClickSelectLanguage() {
		logDebug("onClickSelectLanguage()");

		if (view != null) {
			view.openSelectLanguageDialog();
		}
	}

	@Override
	public void onBackPressed() {
		logDebug("onBackPressed()");

		// Only an unapplied edit is rolled back. Restoring writes the data source alone and does
		// not refresh the view.
		if (hasPushNotificationsSettingsChanged()) {
			restoreInitialValues();
		}
	}

	@Override
	public int getSelectedLanguageCode() {
		int selectedIndex = userDataSource.getLanguageCode();
		logDebug("getSelectedLanguageCode() selectedLanguageCode=" + selectedIndex);
		return selectedIndex;
	}

	@Override
	public Location getSelectedHomeScreenLocation() {
		String selectedImei = userDataSource.getHomeScreenLocationImei();
		logDebug("getSelectedHomeScreenLocation() selectedHomeScreenLocationImei=" + selectedImei);

		if (selectedImei == null) {
			return null;
		}

		// copyFromRealm yields a detached object, so the returned Location stays readable after
		// the instance is closed in the finally block.
		Realm realm = Realm.getDefaultInstance();

		try {
			Location result = realm.where(Location.class)
					.equalTo("mImei", selectedImei)
					.findFirst();
			return realm.copyFromRealm(result);
		} catch (Exception e) {
			// Any exception from the query or the copy is logged here, and the method falls
			// through to return null; the finally block closes the Realm on every path.
			ExceptionsPrinter.getInstance().logException(e);
		} finally {
			realm.close();
		}

		return null;
	}

	@Override
	public boolean isPushNotificationsOnForLocationArmDisarm(String locationImei) {
		boolean isOn = pushNotificationsSettings.isArmDisarmEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationArmDisarm() locationImei=" + locationImei + "; isPushNotificationsOnForLocationArmDisarm=" + isOn);
		return isOn;
	}

	@Override
	public void onClickPushNotificationsCancel() {
		logDebug("onClickPushNotificationsCancel()");

		// This runs even when no baseline exists; in that case the field still holds its default
		// false, and restoreInitialValues then returns early.
		pushNotificationsSettings.setPushNotificationsEnabled(initialPushNotificationsOn);

		restoreInitialValues();

		// Re-rendering from the data source after the restore also calls checkForChanges, which
		// hides the apply and cancel buttons again.
		invalidateUserValuesForPushNotifications();
	}

	@Override
	public boolean isPushNotificationsOnForLocationFault(String locationImei) {
		boolean isOn = pushNotificationsSettings.isFaultEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationFault() locationImei=" + locationImei + "; isPushNotificationsOnForLocationFault=" + isOn);
		return isOn;
	}

	/**
	 * With at least one location the view's openSelectHomeScreenDialog is called. Without any, an
	 * error dialog shows the no-locations text.
	 */
	@Override
	public void onClickSelectHomeScreen() {
		logDebug("onClickSelectHomeScreen()");

		if (view == null) {
			return;
		}
		// A null list and an empty list both lead to the error dialog; the numeric arguments are
		// passed through to the view as given.
		if (locations != null && locations.size() > 0) {
			view.openSelectHomeScreenDialog();
		} else {
			String styledText = view.getContext().getString(R.string.error_no_locations_assigned);
			view.showErrorDialog(Integer.valueOf(1), null, styledText, 3020);
		}
	}

	@Override
	public void onClickPushNotifications() {
		logDebug("onClickPushNotifications()");

		// The current master value is passed as is; setAllPushNotifications writes its inverse, so
		// a master that is on turns every location and category off.
		boolean currentlyPushNotificationsOn = pushNotificationsSettings.isPushNotificationsEnabled();
		setAllPushNotifications(currentlyPushNotificationsOn);
	}

	@Override
	public void onClickPushNotificationsForLocationSystem(final String locationImei) {
		// Blank or null IMEIs are ignored, matching the filter used when the baseline is stored.
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		// Single-category toggle: read, write the inverse, mirror it to the view, then recheck for
		// changes. It leaves the location's own switch and the master untouched.
		boolean lastValue = pushNotificationsSettings.isSystemEnabled(locationImei);
		pushNotificationsSettings.setSystemEnabled(locationImei, !lastValue);

		if (view != null) {
			view.setPushNotificationsOnForLocationSystem(locationImei, !lastValue);
		}

		checkForChanges();
	}

	@Override
	public void onLanguageSelected(final int languageCode) {
		logDebug("onLanguageSelected() languageCode=" + languageCode);

		// The language is saved at once, not on apply; isLanguageChanged later reports the
		// difference from the code captured in attachView.
		userDataSource.setLanguageCode(languageCode);

		if (view != null) {
			view.invalidateUiAfterLanguageChange();
		}

		// Both groups are redrawn, because the language label and the notification rows come from
		// separately refreshed state.
		invalidateUserValuesForLangAndHomeScreen();
		invalidateUserValuesForPushNotifications();
	}

	@Override
	public void onHomeScreenSelected(final Location location) {
		logDebug("onHomeScreenSelected() location=" + (location != null ? location.toString() : "null"));

		// A null location stores a null IMEI, which the home-screen label then shows as a dash.
		userDataSource.setHomeScreenLocationImei(location != null ? location.getImei() : null);

		invalidateUserValuesForLangAndHomeScreen();
	}

	@Override
	public boolean isLanguageChanged() {
		// For example, attaching with code 1 and then selecting 3 gives 1 != 3, so true; selecting
		// 1 again gives false.
		boolean changed = initialLanguageCode != userDataSource.getLanguageCode();
		logDebug("isLanguageChanged() changed=" + changed);
		return changed;
	}

	@Override
	public void onClickPushNotificationsApply() {
		logDebug("onClickPushNotificationsApply()");

		// The offline check needs a view for its Context; with no view attached the request is
		// sent without it.
		if (view != null && !Utils.isNetworkAvailable(view.getContext())) {
			view.onNoInternetConnection(3029);
			return;
		}

		ProfileService service = networkManager.createGsonService(ProfileService.class);
		// The list holds the current enabled flags of each category for each location, read from
		// the data source at this moment.
		ArrayList<NotificationChangeRequest> requestsList = buildNotificationChangeRequests();
		// The session token is sent as a bearer authorization header on the request.
		String authorization = "Bearer " + userDataSource.getSessionToken();
		networkManager.prepareObservable(service.changeNotification(authorization, requestsList), BaseResponse.class, false, false)
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onCompleted() {
						logDebug("changeNotification onCompleted()");
					}

					@Override
					public void onError(final Throwable e) {
						logDebug("changeNotification onError()");

						// On failure the edited values stay in the data source, the baseline is
						// untouched and the buttons stay visible.
						ExceptionsPrinter.getInstance().logException(e);

						if (view != null) {
							view.showErrorDialog(2, null, null, 3020);
						}
					}

					@Override
					public void onNext(final ResponseBody body) {
						if (view != null) {
							// Success hides the buttons and re-baselines, so later edits are
							// compared against what was just sent. Both steps are skipped if the
							// view has gone.
							view.showHidePushNotificationsButtons(false);

							storeInitialValues();
						}
					}
				});
	}

	@Override
	public void attachView(final SettingsContract$View view) {
		logDebug("attachView()");

		this.view = view;

		// The language baseline is reset on every attach, so a change made before a re-attach is
		// no longer reported by isLanguageChanged.
		initialLanguageCode = userDataSource.getLanguageCode();
		userDataSource.getHomeScreenLocationImei();

		// The config request is asynchronous; the two renders below show whatever the data source
		// holds now, and the request callbacks render again once the server answers.
		loadNotificationsConfig();

		invalidateUserValuesForLangAndHomeScreen();
		invalidateUserValuesForPushNotifications();
	}

	@Override
	public List<Location> getLocations() {
		return locations;
	}

	private void invalidateUserValuesForLangAndHomeScreen() {
		logDebug("invalidateUserValuesForLangAndHomeScreen()");

		if (view != null) {
			// Codes 1 to 15 each pick a language-name string resource; any other code leaves the
			// label as it was.
			switch (userDataSource.getLanguageCode()) {
				case 1:
					view.showLanguageName(view.getContext().getString(R.string.language_en));
					break;
				case 2:
					view.showLanguageName(view.getContext().getString(R.string.language_lt));
					break;
				case 3:
					view.showLanguageName(view.getContext().getString(R.string.language_ru));
					break;
				case 4:
					view.showLanguageName(view.getContext().getString(R.string.language_es));
					break;
				case 5:
					view.showLanguageName(view.getContext().getString(R.string.language_fr));
					break;
				case 6:
					view.showLanguageName(view.getContext().getString(R.string.language_it));
					break;
				case 7:
					view.showLanguageName(view.getContext().getString(R.string.language_tr));
					break;
				case 8:
					view.showLanguageName(view.getContext().getString(R.string.language_pl));
					break;
				case 9:
					view.showLanguageName(view.getContext().getString(R.string.language_uk));
					break;
				case 10:
					view.showLanguageName(view.getContext().getString(R.string.language_fi));
					break;
				case 11:
					view.showLanguageName(view.getContext().getString(R.string.language_hu));
					break;
				case 12:
					view.showLanguageName(view.getContext().getString(R.string.language_sk));
					break;
				case 13:
					view.showLanguageName(view.getContext().getString(R.string.language_est));
					break;
				case 14:
					view.showLanguageName(view.getContext().getString(R.string.language_cz));
					break;
				case 15:
					view.showLanguageName(view.getContext().getString(R.string.language_ro));
					break;
			}

			// The home-screen name is looked up live in Realm by IMEI. A missing IMEI or an IMEI
			// with no matching Location shows a dash.
			String homeScreenLocationImei = userDataSource.getHomeScreenLocationImei();

			if (homeScreenLocationImei != null) {
				Realm realm = Realm.getDefaultInstance();
				Location selectedLocation = realm.where(Location.class)
						.equalTo("mImei", homeScreenLocationImei)
						.findFirst();
				if (selectedLocation != null) {
					view.showHomeScreenName(selectedLocation.getName());
				} else {
					view.showHomeScreenName(view.getContext().getString(R.string.dash));
				}
				// The name has already been handed to the view, because a managed Location cannot
				// be read after its Realm is closed.
				realm.close();
			} else {
				view.showHomeScreenName(view.getContext().getString(R.string.dash));
			}
		}
	}

	@Override
	public boolean isPushNotificationsOnForLocationSystem(String locationImei) {
		boolean isOn = pushNotificationsSettings.isSystemEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationSystem() locationImei=" + locationImei + "; isPushNotificationsOnForLocationSystem=" + isOn);
		return isOn;
	}

	@Override
	public void onClickPushNotificationsForLocationTamper(final String locationImei) {
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		boolean wasSelected = pushNotificationsSettings.isTamperEnabled(locationImei);
		pushNotificationsSettings.setTamperEnabled(locationImei, !wasSelected);

		if (view != null) {
			view.setPushNotificationsOnForLocationTamper(locationImei, !wasSelected);
		}

		checkForChanges();
	}

	@Override
	public boolean isPushNotificationsOnForLocationAlarm(final String locationImei) {
		boolean isOn = pushNotificationsSettings.isAlarmEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationAlarm() locationImei=" + locationImei + "; isPushNotificationsOnForLocationAlarm=" + isOn);
		return isOn;
	}

	@Override
	public void onClickPushNotificationsForLocationAlarm(final String locationImei) {
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		boolean lastValue = pushNotificationsSettings.isAlarmEnabled(locationImei);
		pushNotificationsSettings.setAlarmEnabled(locationImei, !lastValue);

		if (view != null) {
			view.setPushNotificationsOnForLocationAlarm(locationImei, !lastValue);
		}

		checkForChanges();
	}

	@Override
	public boolean isPushNotificationsOnForLocationWireless(String locationImei) {
		boolean isOn = pushNotificationsSettings.isWirelessEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationWireless() locationImei=" + locationImei + "; isPushNotificationsOnForLocationWireless=" + isOn);
		return isOn;
	}

	@Override
	public boolean isPushNotificationsOnForLocation(String locationImei) {
		boolean isOn = pushNotificationsSettings.isLocationEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocation() locationImei=" + locationImei + "; isPushNotificationsOnForLocation=" + isOn);
		return isOn;
	}

	@Override
	public boolean isPushNotificationsOnForLocationTamper(String locationImei) {
		boolean isOn = pushNotificationsSettings.isTamperEnabled(locationImei);
		logDebug("isPushNotificationsOnForLocationTamper() locationImei=" + locationImei + "; isPushNotificationsOnForLocationTamper=" + isOn);
		return isOn;
	}

	@Override
	public void onClickPushNotificationsForLocation(String locationImei) {
		logDebug("onClickPushNotificationsForLocation() locationImei=" + locationImei);

		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		// get current value for this location as user has clicked
		final boolean pushNotificationsOn = pushNotificationsSettings.isLocationEnabled(locationImei);
		pushNotificationsSettings.setLocationEnabled(locationImei, !pushNotificationsOn);

		logDebug("onClickPushNotificationsForLocation() locationImei=" + locationImei + ", pushNotificationsOn=" + pushNotificationsOn);

		pushNotificationsSettings.setAlarmEnabled(locationImei, !pushNotificationsOn);
		pushNotificationsSettings.setArmDisarmEnabled(locationImei, !pushNotificationsOn);
		pushNotificationsSettings.setFaultEnabled(locationImei, !pushNotificationsOn);
		pushNotificationsSettings.setSystemEnabled(locationImei, !pushNotificationsOn);
		pushNotificationsSettings.setTamperEnabled(locationImei, !pushNotificationsOn);
		pushNotificationsSettings.setWirelessEnabled(locationImei, !pushNotificationsOn);

		// update this location's switch and show or hide its settings
		if (view != null) {
			view.setPushNotificationsOnForLocation(locationImei, !pushNotificationsOn);
			// The category rows of this location are shown when it turns on and hidden when it
			// turns off.
			showHidePushNotificationsSettingsForLocation(locationImei, !pushNotificationsOn);
		}

		// update the view for this location's individual settings
		if (view != null) {
			view.setPushNotificationsOnForLocationAlarm(locationImei, !pushNotificationsOn);
			view.setPushNotificationsOnForLocationArmDisarm(locationImei, !pushNotificationsOn);
			view.setPushNotificationsOnForLocationFault(locationImei, !pushNotificationsOn);
			view.setPushNotificationsOnForLocationSystem(locationImei, !pushNotificationsOn);
			view.setPushNotificationsOnForLocationTamper(locationImei, !pushNotificationsOn);
			view.setPushNotificationsOnForLocationWireless(locationImei, !pushNotificationsOn);
		}

		// checkForChanges runs first; the next call may then turn the master off as well when the
		// last location has just been switched off.
		checkForChanges();

		checkIfAllLocationsTurnedOff();
	}

	@Override
	public void onClickPushNotificationsForLocationWireless(final String locationImei) {
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		boolean lastValue = pushNotificationsSettings.isWirelessEnabled(locationImei);
		pushNotificationsSettings.setWirelessEnabled(locationImei, !lastValue);

		if (view != null) {
			view.setPushNotificationsOnForLocationWireless(locationImei, !lastValue);
		}

		checkForChanges();
	}

	@Override
	public void onClickPushNotificationsForLocationArmDisarm(final String locationImei) {
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		boolean lastValue = pushNotificationsSettings.isArmDisarmEnabled(locationImei);
		pushNotificationsSettings.setArmDisarmEnabled(locationImei, !lastValue);

		if (view != null) {
			view.setPushNotificationsOnForLocationArmDisarm(locationImei, !lastValue);
		}

		checkForChanges();
	}

	@Override
	public void onClickPushNotificationsForLocationFault(final String locationImei) {
		if (locationImei == null || locationImei.length() <= 0) {
			return;
		}

		boolean lastValue = pushNotificationsSettings.isFaultEnabled(locationImei);
		pushNotificationsSettings.setFaultEnabled(locationImei, !lastValue);

		if (view != null) {
			view.setPushNotificationsOnForLocationFault(locationImei, !lastValue);
		}

		checkForChanges();
	}

	private void loadNotificationsConfig() {
		// Without locations the whole push section is hidden and no request is made, so no
		// baseline is stored and the buttons never appear.
		if (locations.size() > 0) {
			if (view != null) {
				view.showHidePushNotificationsSettingsWhole(true);
			}

			// load all locations' states from server
			ProfileService service = networkManager.createGsonService(ProfileService.class);
			String authorization = "Bearer " + userDataSource.getSessionToken();
			networkManager.prepareObservable(service.getNotificationsConfig(authorization), BaseResponse.class, false, false)
					.subscribe(new Observer<NotificationConfigResponse>() {
						@Override
						public void onCompleted() {
							logDebug("getNotificationsConfig onCompleted()");

							// Completion re-renders from the data source, after onNext has already
							// filled it from the server.
							invalidateUserValuesForPushNotifications();
						}

						@Override
						public void onError(final Throwable e) {
							logDebug("getNotificationsConfig onError(), error=" + e.getMessage());
							// On error no baseline is stored, so with no earlier baseline the
							// change check reports false and the apply and cancel buttons stay
							// hidden.
							invalidateUserValuesForPushNotifications();
						}

						@Override
						public void onNext(final NotificationConfigResponse configResponse) {
							Log.d(LOG_TAG, "onNext: " + configResponse);

							if (view != null) {
								// Rows for all locations are built before any values are written,
								// so the setters below have rows to update.
								view.setUpPushNotificationsSettings(locations);
								view.showHidePushNotificationsButtons(false);
							}

							// prepare initialization with real config from server
							for (NotificationConfig config : configResponse.getNotificationConfigs()) {
								pushNotificationsSettings.setLocationEnabled(config.getImei(), config.isOn());
								pushNotificationsSettings.setAlarmEnabled(config.getImei(), config.isAlarm());
								pushNotificationsSettings.setAlarmVisible(config.getImei(), config.isAlarmVisible());
								pushNotificationsSettings.setArmDisarmEnabled(config.getImei(), config.isArmDisarm());
								pushNotificationsSettings.setArmDisarmVisible(config.getImei(), config.isArmDisarmVisible());
								pushNotificationsSettings.setFaultEnabled(config.getImei(), config.isFault());
								pushNotificationsSettings.setFaultVisible(config.getImei(), config.isFaultVisible());
								pushNotificationsSettings.setSystemEnabled(config.getImei(), config.isSystem());
								pushNotificationsSettings.setSystemVisible(config.getImei(), config.isSystemVisible());
								pushNotificationsSettings.setTamperEnabled(config.getImei(), config.isTamper());
								pushNotificationsSettings.setTamperVisible(config.getImei(), config.isTamperVisible());
								pushNotificationsSettings.setWirelessEnabled(config.getImei(), config.isWireless());
								pushNotificationsSettings.setWirelessVisible(config.getImei(), config.isWirelessVisible());

								showHidePushNotificationsSettingsForLocation(config.getImei(), config.isOn());

								view.setPushNotificationsOnForLocation(config.getImei(), config.isOn());
								// This refreshes the settings visibility of every location on each
								// pass, using flags already written for configs handled so far.
								showHidePushNotificationsSettingsForAllLocations();
							}

							// The master is on if any config reports its location on. For example,
							// configs with on=false and on=true give true; an empty config list
							// gives false.
							boolean isAnyOn = false;
							for (NotificationConfig config : configResponse.getNotificationConfigs()) {
								if (config.isOn()) {
									isAnyOn = true;
									break;
								}
							}
							Log.e(LOG_TAG, "onNext: " + isAnyOn);

							pushNotificationsSettings.setPushNotificationsEnabled(isAnyOn);
							if (view != null) {
								view.setPushNotificationsOn(isAnyOn);
							}

							// The master value also controls whether the notification settings
							// area is shown.
							updatePushNotificationsSwitch(pushNotificationsSettings.isPushNotificationsEnabled());

							// The baseline is taken after the server values are written, so the
							// buttons stay hidden until the user edits something.
							storeInitialValues();

							invalidateUserValuesForPushNotifications();
						}
					});
		} else {
			if (view != null) {
				view.showHidePushNotificationsSettingsWhole(false);
			}

			invalidateUserValuesForPushNotifications();
		}
	}

	/**
	 * Takes the baseline that hasPushNotificationsSettingsChanged and restoreInitialValues
	 * compare against. Fresh maps replace the old ones, so IMEIs of locations no longer listed
	 * drop out. Only the enabled flags are kept, not the visible ones.
	 */
	private void storeInitialValues() {
		// Once this has run, the maps are non-null, which the change check and the restore rely
		// on.
		logDebug("storeInitialValues()");

		initialPushNotificationsOn = pushNotificationsSettings.isPushNotificationsEnabled();
		initialOnStates = new HashMap<>();
		initialAlarmStates = new HashMap<>();
		initialArmDisarmStates = new HashMap<>();
		initialFaultStates = new HashMap<>();
		initialSystemStates = new HashMap<>();
		initialTamperStates = new HashMap<>();
		initialWirelessStates = new HashMap<>();

		// Every location with a usable IMEI gets an entry in all seven maps, so later lookups for
		// these IMEIs find a value.
		for (final Location location : locations) {
			if (location.getImei() == null || location.getImei().length() <= 0) {
				continue;
			}

			initialOnStates.put(location.getImei(), pushNotificationsSettings.isLocationEnabled(location.getImei()));
			initialAlarmStates.put(location.getImei(), pushNotificationsSettings.isAlarmEnabled(location.getImei()));
			initialArmDisarmStates.put(location.getImei(), pushNotificationsSettings.isArmDisarmEnabled(location.getImei()));
			initialFaultStates.put(location.getImei(), pushNotificationsSettings.isFaultEnabled(location.getImei()));
			initialSystemStates.put(location.getImei(), pushNotificationsSettings.isSystemEnabled(location.getImei()));
			initialTamperStates.put(location.getImei(), pushNotificationsSettings.isTamperEnabled(location.getImei()));
			initialWirelessStates.put(location.getImei(), pushNotificationsSettings.isWirelessEnabled(location.getImei()));
		}
	}

	private ArrayList<NotificationChangeRequest> buildNotificationChangeRequests() {
		ArrayList<NotificationChangeRequest> list = new ArrayList<>();

		// Every location is included with no IMEI filter. The location's own on flag is not sent,
		// only the six categories.
		for (final Location location : locations) {
			boolean alarm = pushNotificationsSettings.isAlarmEnabled(location.getImei());
			boolean armDisarm = pushNotificationsSettings.isArmDisarmEnabled(location.getImei());
			boolean fault = pushNotificationsSettings.isFaultEnabled(location.getImei());
			String imei = location.getImei();
			boolean system = pushNotificationsSettings.isSystemEnabled(location.getImei());
			boolean tamper = pushNotificationsSettings.isTamperEnabled(location.getImei());
			boolean wireless = pushNotificationsSettings.isWirelessEnabled(location.getImei());
			// Arguments are positional: alarm, armDisarm, fault, imei, system, tamper, wireless;
			// their order has to match the NotificationChangeRequest constructor.
			list.add(new NotificationChangeRequest(
					alarm,
					armDisarm,
					fault,
					imei,
					system,
					tamper,
					wireless));
		}
		return list;
	}

	/**
	 * Each flag feeds a fixed view setter. Alarm goes to setPushNotificationsOnForLocationAlarm, arm/disarm to
	 * setPushNotificationsOnForLocationArmDisarm, fault to setPushNotificationsOnForLocationFault, system to setPushNotificationsOnForLocationSystem, tamper to
	 * setPushNotificationsOnForLocationTamper, and wireless to setPushNotificationsOnForLocationWireless. The toggle methods use the same pairing.
	 * The visible flags use separate setters. Nothing happens without an attached view.
	 */
	private void invalidateUserValuesForPushNotifications() {
		// The view is brought in line with the data source in full, with no toggling or writing of
		// settings.
		logDebug("invalidateUserValuesForPushNotifications()");

		boolean pushNotificationsOn = pushNotificationsSettings.isPushNotificationsEnabled();

		if (view != null) {
			view.setPushNotificationsOn(pushNotificationsOn);

			// Both the enabled and the visible flag of each category are pushed for each location;
			// blank IMEIs are skipped.
			for (final Location location : locations) {
				if (location.getImei() == null || location.getImei().length() <= 0) {
					continue;
				}

				if (view != null) {
					view.setPushNotificationsOnForLocation(location.getImei(), pushNotificationsSettings.isLocationEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationAlarm(location.getImei(), pushNotificationsSettings.isAlarmEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationAlarmVisibility(location.getImei(), pushNotificationsSettings.isAlarmVisible(location.getImei()));
					view.setPushNotificationsOnForLocationArmDisarm(location.getImei(), pushNotificationsSettings.isArmDisarmEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationArmDisarmVisibility(location.getImei(), pushNotificationsSettings.isArmDisarmVisible(location.getImei()));
					view.setPushNotificationsOnForLocationFault(location.getImei(), pushNotificationsSettings.isFaultEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationFaultVisibility(location.getImei(), pushNotificationsSettings.isFaultVisible(location.getImei()));
					view.setPushNotificationsOnForLocationSystem(location.getImei(), pushNotificationsSettings.isSystemEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationSystemVisibility(location.getImei(), pushNotificationsSettings.isSystemVisible(location.getImei()));
					view.setPushNotificationsOnForLocationTamper(location.getImei(), pushNotificationsSettings.isTamperEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationTamperVisibility(location.getImei(), pushNotificationsSettings.isTamperVisible(location.getImei()));
					view.setPushNotificationsOnForLocationWireless(location.getImei(), pushNotificationsSettings.isWirelessEnabled(location.getImei()));
					view.setPushNotificationsOnForLocationWirelessVisibility(location.getImei(), pushNotificationsSettings.isWirelessVisible(location.getImei()));
				}

				// The change check runs after each location and once more at the end; each call
				// compares the whole baseline, so the last call decides the button state.
				checkForChanges();
			}

			// The settings-area visibility follows the master, and each location's rows follow
			// that location's on flag.
			updatePushNotificationsSwitch(pushNotificationsOn);
			showHidePushNotificationsSettingsForAllLocations();

			checkForChanges();
		}
	}

	private void showHidePushNotificationsSettingsForAllLocations() {
		logDebug("showHidePushNotificationsSettingsForAllLocations()");

		// No IMEI filter here: each location's rows are shown exactly when its on flag is set.
		for (final Location location : locations) {
			boolean show = pushNotificationsSettings.isLocationEnabled(location.getImei());
			logDebug("showHidePushNotificationsSettingsForAllLocations(), showForLocation=" + show);

			if (view != null) {
				view.showPushNotificationsSettingsForLocation(location.getImei(), show);
			}
		}
	}

	private void showHidePushNotificationsSettingsForLocation(final String locationImei, final boolean show) {
		logDebug("showHidePushNotificationsSettingsForLocation() locationImei=" + locationImei + "; show=" + show);

		if (view != null) {
			view.showPushNotificationsSettingsForLocation(locationImei, show);
		}
	}

	private void setAllPushNotifications(final boolean currentlyPushNotificationsOn) {
		// The argument is the state before the click, and every value written below is its
		// inverse.
		logDebug("onClickPushNotificationsInternal() currentlyPushNotificationsOn=" + currentlyPushNotificationsOn);

		// Each location and all six of its categories are forced to the same value, in the data
		// source and then in the view.
		for (final Location location : locations) {
			pushNotificationsSettings.setLocationEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setAlarmEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setArmDisarmEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setFaultEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setSystemEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setTamperEnabled(location.getImei(), !currentlyPushNotificationsOn);
			pushNotificationsSettings.setWirelessEnabled(location.getImei(), !currentlyPushNotificationsOn);

			if (view != null) {
				view.setPushNotificationsOnForLocation(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationAlarm(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationArmDisarm(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationFault(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationSystem(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationTamper(location.getImei(), !currentlyPushNotificationsOn);
				view.setPushNotificationsOnForLocationWireless(location.getImei(), !currentlyPushNotificationsOn);
			}
		}

		// The master is written after the loop, so it agrees with the per-location values just
		// set.
		pushNotificationsSettings.setPushNotificationsEnabled(!currentlyPushNotificationsOn);

		if (view != null) {
			view.setPushNotificationsOn(!currentlyPushNotificationsOn);
			// With an argument of true this hides the settings area and every location's rows,
			// because everything has just been turned off.
			updatePushNotificationsSwitch(!currentlyPushNotificationsOn);
			showHidePushNotificationsSettingsForAllLocations();
		}

		checkForChanges();
	}

	private void checkIfAllLocationsTurnedOff() {
		logDebug("checkIfAllLocationsTurnedOff()");

		// turn off push notifications switch if all locations were turned off
		boolean allLocationsAreOff = true;
		// Blank IMEIs are skipped. If no location has a usable IMEI, the flag stays true and
		// everything is switched off.
		for (final Location location : locations) {
			if (location.getImei() == null || location.getImei().length() <= 0) {
				continue;
			}

			if (pushNotificationsSettings.isLocationEnabled(location.getImei())) {
				allLocationsAreOff = false;
				break;
			}
		}
		if (allLocationsAreOff) {
			// Passing true means the master is currently on, so setAllPushNotifications writes
			// false to every flag and to the master.
			setAllPushNotifications(true);
		}
	}

	/**
	 * The master state is mirrored to showHidePushNotificationsSettings.
	 */
	private void updatePushNotificationsSwitch(boolean enabled) {
		if (view != null) {
			view.showHidePushNotificationsSettings(enabled);
		}
	}

	/**
	 * Returns false until a baseline exists, since the maps stay null before storeInitialValues
	 * first runs.
	 */
	private boolean hasPushNotificationsSettingsChanged() {
		// if map with initial states is null
		// then initial values were not stored
		// and nothing has changed
		if (initialOnStates == null) {
			return false;
		}

		boolean anythingChanged = false;

		// Only the enabled flags of locations with a usable IMEI are compared; the master flag and
		// the visible flags are not. For example, alarm stored as true but now false makes this
		// true and ends the loop.
		for (final Location location : locations) {
			if (location.getImei() == null || location.getImei().length() <= 0) {
				continue;
			}

			if (initialOnStates.get(location.getImei()) != pushNotificationsSettings.isLocationEnabled(location.getImei())
					|| initialAlarmStates.get(location.getImei()) != pushNotificationsSettings.isAlarmEnabled(location.getImei())
					|| initialArmDisarmStates.get(location.getImei()) != pushNotificationsSettings.isArmDisarmEnabled(location.getImei())
					|| initialFaultStates.get(location.getImei()) != pushNotificationsSettings.isFaultEnabled(location.getImei())
					|| initialSystemStates.get(location.getImei()) != pushNotificationsSettings.isSystemEnabled(location.getImei())
					|| initialTamperStates.get(location.getImei()) != pushNotificationsSettings.isTamperEnabled(location.getImei())
					|| initialWirelessStates.get(location.getImei()) != pushNotificationsSettings.isWirelessEnabled(location.getImei())) {
				anythingChanged = true;
				break;
			}
		}

		logDebug("areAnyPushNotificationsSettingsChanged() anythingChanged=" + anythingChanged);
		return anythingChanged;
	}

	private void checkForChanges() {
		logDebug("checkForChanged()");
		if (view != null) {
			// The apply and cancel buttons are visible exactly while the settings differ from the
			// baseline.
			view.showHidePushNotificationsButtons(hasPushNotificationsSettingsChanged());
		}
	}

	/**
	 * Writes the stored baseline back into the settings source and touches no view. A location
	 * with no stored entry falls back to true for every flag. Locations with a null or empty IMEI
	 * are skipped, as they are in storeInitialValues.
	 */
	private void restoreInitialValues() {
		logDebug("restoreInitialValues()");

		if (initialOnStates == null) {
			return;
		}

		// The master is restored first, then each location's seven enabled flags.
		pushNotificationsSettings.setPushNotificationsEnabled(initialPushNotificationsOn);

		for (final Location location : locations) {
			if (location.getImei() == null || location.getImei().length() <= 0) {
				continue;
			}

			pushNotificationsSettings.setLocationEnabled(location.getImei(), initialOnStates.get(location.getImei()) != null ? initialOnStates.get(location.getImei()) : true);
			pushNotificationsSettings.setAlarmEnabled(location.getImei(), initialAlarmStates.get(location.getImei()) != null ? initialAlarmStates.get(location.getImei()) : true);
			pushNotificationsSettings.setArmDisarmEnabled(location.getImei(), initialArmDisarmStates.get(location.getImei()) != null ? initialArmDisarmStates.get(location.getImei()) : true);
			pushNotificationsSettings.setFaultEnabled(location.getImei(), initialFaultStates.get(location.getImei()) != null ? initialFaultStates.get(location.getImei()) : true);
			pushNotificationsSettings.setSystemEnabled(location.getImei(), initialSystemStates.get(location.getImei()) != null ? initialSystemStates.get(location.getImei()) : true);
			pushNotificationsSettings.setTamperEnabled(location.getImei(), initialTamperStates.get(location.getImei()) != null ? initialTamperStates.get(location.getImei()) : true);
			pushNotificationsSettings.setWirelessEnabled(location.getImei(), initialWirelessStates.get(location.getImei()) != null ? initialWirelessStates.get(location.getImei()) : true);
		}
	}

	private void logDebug(String text) {
		// Output appears only in debug builds, and at error level, so it shows under the default
		// log filters.
		if (BuildConfig.DEBUG) {
			if (text != null) {
				Log.e(LOG_TAG, text);
			}
		}
	}

	/**
	 * Package-private; the caller supplies the network manager and both data sources, and the
	 * locations are loaded here.
	 */
	SettingsPresenter(NetworkManager networkManager, UserDataSource userDataSource, PushNotificationsSettingsDataSource pushNotificationsSettings) {
		this.networkManager = networkManager;
		this.userDataSource = userDataSource;
		this.pushNotificationsSettings = pushNotificationsSettings;

		// All Location rows are read once and copied out of Realm, so the list stays usable after
		// the instance is closed below.
		Realm realm = Realm.getDefaultInstance();
		locations = realm.copyFromRealm(realm.where(Location.class).findAll());
		realm.close();
	}
}
