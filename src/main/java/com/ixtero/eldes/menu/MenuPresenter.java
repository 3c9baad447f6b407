/*
 * Drives a menu screen. Navigation clicks check network availability and the user's role before
 * asking the view to open another screen. It loads locations and then paged events into the local
 * Realm store, sends event-accept requests, and listens on a STOMP websocket topic for new events.
 * attachView must come first, because it stores the view and resets the shared hasMore paging
 * flag. Each asynchronous callback re-checks the view for null before touching it, and
 * rxUnSubscribe cancels pending requests and closes the websocket.
 */
package com.ixtero.eldes.menu;

import android.util.Log;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoDataSource;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoDataSource;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettingsDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.websocket.EventMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.AcceptEventRequest;
import com.ixtero.eldes.network.requests.EventsRequest;
import com.ixtero.eldes.network.responses.AcceptEventResponse;
import com.ixtero.eldes.network.responses.EventsResponse;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.websockets.LifecycleEvent;
import com.ixtero.eldes.websockets.Stomp;
import com.ixtero.eldes.websockets.StompHeader;
import com.ixtero.eldes.websockets.client.StompClient;
import com.ixtero.eldes.websockets.client.StompMessage;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MenuPresenter implements MenuContract$Presenter {

	/**
	 * Null until attachView runs, so every path that touches the view checks it first, including
	 * results that arrive later on the main thread.
	 */
	private MenuContract$View view;

	private final NetworkManager networkManager;
	private final UserDataSource userDataSource;
	private final PartitionsPhotoDataSource partitionsPhotoDataSource;
	private final LocationsPhotoDataSource locationsPhotoDataSource;

	private final PushNotificationsSettingsDataSource pushNotificationsSettingsDataSource;

	/**
	 * These handles let rxUnSubscribe cancel in-flight locations, events and accept requests; each
	 * new request overwrites the previous handle of its kind.
	 */
	private Subscription locationsSubscription;
	private Subscription eventsSubscription;
	private Subscription acceptEventSubscription;
	/**
	 * True while more event pages may exist. attachView, a page of -1 and a first load set it
	 * true; a page with fewer than 10 events, or none, sets it false.
	 */
	private boolean hasMore;
	/**
	 * Created by connectWebSocket and disconnected by disconnectWebSocket; the lifecycle and
	 * message subscriptions below listen to this client.
	 */
	private StompClient stompClient;
	private Subscription lifecycleSubscription;
	private Subscription messageSubscription;
	/**
	 * Parses websocket payloads into EventMessage objects.
	 */
	private Gson gson;


	MenuPresenter(NetworkManager networkManager, UserDataSource userDataSource, PartitionsPhotoDataSource partitionsPhotoDataSource, LocationsPhotoDataSource locationsPhotoDataSource, PushNotificationsSettingsDataSource pushNotificationsSettingsDataSource) {
		this.networkManager = networkManager;
		this.userDataSource = userDataSource;
		this.partitionsPhotoDataSource = partitionsPhotoDataSource;
		this.locationsPhotoDataSource = locationsPhotoDataSource;

		this.pushNotificationsSettingsDataSource = pushNotificationsSettingsDataSource;
		gson = new GsonBuilder().create();
	}


	/**
	 * Sends the view the login name, lower-cased with the default locale, or null when the name is
	 * missing or empty, plus a role label chosen by isMaster. It does nothing while no view is
	 * attached.
	 */
	private void refreshUserValues() {
		logDebug("invalidateUserValues()");
		if (view != null) {
			String username = userDataSource.getLoginUsername();
			if (username != null && username.length() > 0) {
				view.setUserName(username.toLowerCase(Locale.getDefault()));
			} else {
				view.setUserName(null);
			}
			if (userDataSource.isMaster()) {
				view.setUserStatus(view.getViewContext().getString(R.string.user_role_master));
			} else {
				view.setUserStatus(view.getViewContext().getString(R.string.user_role_account_user));
			}
		}
	}


	@Override
	public void onClickFilterLocation() {
		logDebug("onClickFilterLocation()");
		// Loads every stored location and shows the filter only when at least one exists; with
		// none, the view is not called.
		Realm realm = Realm.getDefaultInstance();
		RealmResults<Location> results = realm.where(Location.class).findAll();
		if (results != null && results.size() > 0) {
			// Detached copies are needed because managed Realm objects stop being usable once
			// realm.close() runs below.
			List<Location> realmResults = realm.copyFromRealm(results);
			if (view != null) {
				view.showLocationsFilter(realmResults);
			}
		}
		realm.close();
	}


	/**
	 * Zero stored locations go to startLocationsActivity and exactly one goes to startHomeScreenActivity.
	 * With several, startHomeScreenActivity is used only when a home-screen IMEI has been saved.
	 */
	@Override
	public void onClickHome() {
		logDebug("onClickHome()");
		if (view != null) {
			// Each navigation handler passes its own numeric code to showNoInternetConnection and
			// returns before reading Realm or starting a screen.
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3017);
				return;
			}
			Realm realm = Realm.getDefaultInstance();
			RealmResults<Location> results = realm.where(Location.class).findAll();
			if (results == null || results.size() == 0) {
				logDebug("onClickHome() user has no locations, start locations screen");
				view.startLocationsActivity();
			} else if (results.size() == 1) {
				logDebug("onClickHome() user has only one location, start home screen");
				view.startHomeScreenActivity();
			} else {
				if (userDataSource.getHomeScreenLocationImei() != null) {
					logDebug("onClickHome() user has set location as home screen, start home screen");
					view.startHomeScreenActivity();
				} else {
					logDebug("onClickHome() user has " + results.size() + " locations and no home screen setting, start locations screen");
					view.startLocationsActivity();
				}
			}
			realm.close();
		}
	}


	@Override
	public boolean isMaster() {
		return userDataSource.isMaster();
	}


	@Override
	public void onClickSettings() {
		logDebug("onClickSettings()");
		if (view != null) {
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3013);
				return;
			}
			view.startSettingsActivity();
		}
	}


	@Override
	public void connectWebSocket() {
		logDebug("connectWebSocket()");
		// The session token goes out twice: as an HTTP header on the websocket handshake, and in
		// the STOMP headers used both for the topic subscription and for connect() at the end.
		List<StompHeader> stompHeaders = new ArrayList<>();
		HashMap<String, String> connectHttpHeaders = new HashMap<>();
		stompHeaders.add(new StompHeader("Authorization", "Bearer " + userDataSource.getSessionToken()));
		connectHttpHeaders.put("Authorization", "Bearer " + userDataSource.getSessionToken());
		stompClient = Stomp.over(org.java_websocket.WebSocket.class, Configuration.WebSocket.getWebSocketUrl(), connectHttpHeaders);
		// Lifecycle events are only logged, and a CLOSED event that carries an exception also
		// reports it; errors and completion are ignored, so this method does not reconnect.
		lifecycleSubscription = stompClient.lifecycle()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LifecycleEvent>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(LifecycleEvent lifecycleEvent) {
						switch (lifecycleEvent.getType()) {
							case OPENED:
								logDebug("Stomp connection opened");
								break;
							case ERROR:
								logDebug("Stomp connection error");
								break;
							case CLOSED:
								logDebug("Stomp connection closed");
								if (lifecycleEvent.getException() != null)
									ExceptionsPrinter.getInstance().logException(lifecycleEvent.getException());
								break;
							default:
								break;
						}
					}
				});
		messageSubscription = stompClient.topic("/user/queue/device/event", stompHeaders).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StompMessage>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(StompMessage stompMessage) {
				logDebug("Stomp received:" + stompMessage.getPayload());
				EventMessage eventMessage = null;
				try {
					// A malformed payload is logged and leaves eventMessage null, which leads to
					// the "unable to parse" branch below.
					eventMessage = gson.fromJson(stompMessage.getPayload(), EventMessage.class);
				} catch (Exception exc) {
					ExceptionsPrinter.getInstance().logException(exc);
				}
				if (eventMessage != null && eventMessage.getEventDetails() != null) {
					Event eventObject = new Event(eventMessage.getEventDetails().getEventId(), eventMessage.getEventDetails().getImei(), eventMessage.getEventDetails().getPartitionInternalIds(),
							eventMessage.getEventDetails().getType(), eventMessage.getEventDetails().getDeviceTime(), eventMessage.getEventDetails().getServerTime(), eventMessage.getEventDetails().getLocale(),
							eventMessage.getEventDetails().getMessage(), eventMessage.getEventDetails().getAccepted(), eventMessage.getEventDetails().getCameraId());
					if (view != null) {
						String location = view.getCurrentLocationImei();
						// An event is dropped only when both IMEIs are known and differ. For
						// example, with filter "A" an event for "B" is dropped, while with no
						// filter (null), or an event without an IMEI, it is delivered.
						if (location != null && eventObject.getImei() != null && !location.equals(eventObject.getImei())) {
							logDebug("Stomp received: event imei not maching filter");
						} else {
							view.onNewEventReceived(eventObject);
						}
					}
				} else {
					logDebug("Stomp received: unable to parse event details");
				}
			}
		});
		stompClient.connect(stompHeaders);
	}


	/**
	 * Unsubscribes both socket listeners and ignores any exception they throw, then disconnects
	 * the client only if it is connected or connecting. rxUnSubscribe calls this as its last step.
	 */
	public void disconnectWebSocket() {
		logDebug("disconnectWebSocket()");
		if (lifecycleSubscription != null && !lifecycleSubscription.isUnsubscribed()) {
			try {
				lifecycleSubscription.unsubscribe();
			} catch (Exception exc) {
			}
		}
		if (messageSubscription != null && !messageSubscription.isUnsubscribed()) {
			try {
				messageSubscription.unsubscribe();
			} catch (Exception exc) {
			}
		}
		if (stompClient != null && (stompClient.isConnected() || stompClient.isConnecting()))
			stompClient.disconnect();
	}


	@Override
	public void onClickLocations() {
		logDebug("onClickLocations()");
		if (view != null) {
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3016);
				return;
			}
			view.startLocationsActivity();
		}
	}


	@Override
	public void onClickMyProfile() {
		logDebug("onClickMyProfile()");
		if (view != null) {
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3014);
				return;
			}
			view.startMyProfileActivity();
		}
	}


	@Override
	public void onClickUsers() {
		logDebug("onClickUsers()");
		if (view != null) {
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3015);
				return;
			}
			// Only master users can open the users screen; everyone else gets an attention dialog
			// with the master-only error text.
			if (userDataSource.isMaster()) {
				view.startUsersActivity();
			} else {
				view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
						view.getViewContext().getString(R.string.error_functionality_only_for_master), -1);
			}
		}
	}


	/**
	 * MenuPresenter_ViewBinding's click listener calls this method, which clears the location
	 * filter by passing a null location to the view.
	 */
	@Override
	@OnClick
	public void onClickFilterLocationViewAll() {
		logDebug("onClickFilterLocationViewAll()");
		if (view != null) {
			view.onLocationsFilterChange(null, true, true);
		}
	}


	@Override
	public void onClickLogout() {
		logDebug("onClickLogout()");
		if (view != null) {
			view.showLogoutDialog();
		}
	}


	@Override
	public void onUserLogoutSuccess() {
		logDebug("onUserLogoutSuccess()");

		// Logout deletes the whole default Realm, then clears the session, the cached photos and
		// the notification settings, and only then navigates to login, so no local data is left
		// for the next user.
		Realm realm = Realm.getDefaultInstance();
		realm.executeTransaction(transactionRealm -> transactionRealm.deleteAll());
		realm.close();

		userDataSource.clearSession();

		partitionsPhotoDataSource.clear();
		locationsPhotoDataSource.clear();

		pushNotificationsSettingsDataSource.clearAll();

		if (view != null) {
			view.navigateToLogin();
		}
	}


	/**
	 * Returns the paging flag that getData and getEvents maintain.
	 */
	@Override
	public boolean hasMore() {
		return hasMore;
	}


	/**
	 * With an event, the view first marks it as not accepted and then shows the general error with
	 * code 3012; with a null event, only a general dialog is shown.
	 */
	@Override
	public void onAcceptEventError(Event event) {
		logDebug("onAcceptEventError() event=" + ((event != null) ? event.toString() : "null"));
		if (event != null) {
			if (view != null) {
				view.markEventAsAccepted(event, false);
				view.showErrorDialog(2, view.getViewContext().getString(R.string.label_attention),
						view.getViewContext().getString(R.string.error_general), 3012);
			}
		} else {
			if (view != null) {
				view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
						view.getViewContext().getString(R.string.error_general), -1);
			}
		}
	}


	@Override
	public void onAcceptEventSuccess(Event event) {
		logDebug("onAcceptEventSuccess() event=" + ((event != null) ? event.toString() : "null"));
		if (view != null) {
			view.markEventAsAccepted(event, true);
		}
	}


	/**
	 * Branches the same way as onAcceptEventError, but shows the server's message text in place of
	 * the general error.
	 */
	@Override
	public void onAcceptEventErrorMessage(Event event, String errorMessage) {
		logDebug("onAcceptEventError() event=" + ((event != null) ? event.toString() : "null") + "; errorMessage=" + errorMessage);
		if (event != null) {
			if (view != null) {
				view.markEventAsAccepted(event, false);
				view.showErrorDialog(2, view.getViewContext().getString(R.string.label_attention),
						errorMessage, 3012);
			}
		} else {
			if (view != null) {
				view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
						errorMessage, -1);
			}
		}
	}


	/**
	 * Marks the event as accepting when the network is available and reports no connection
	 * otherwise, then sends the accept request. The outcome goes to onAcceptEventSuccess,
	 * onAcceptEventErrorMessage or onAcceptEventError.
	 */
	@Override
	public void onAcceptEvent(Event event, boolean useCache) {
		logDebug("onAcceptEvent() event=" + ((event != null) ? event.toString() : "null") + "; useCache=" + useCache);
		if (event != null) {
			if (view != null) {
				if (Utils.isNetworkAvailable(view.getViewContext())) {
					view.markEventAsAccepting(event);
				} else {
					view.showNoInternetConnection(3018);
				}
			}
			AcceptEventRequest acceptEventRequest = new AcceptEventRequest(event.getEventId());
			acceptEventSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).acceptEvent(
					"Bearer " + userDataSource.getSessionToken(), acceptEventRequest), AcceptEventResponse.class, true, useCache).subscribe(new Observer<AcceptEventResponse>() {
				@Override
				public void onCompleted() {
					logDebug("acceptEvent onCompleted()");
				}

				@Override
				public void onError(Throwable e) {
					logDebug("acceptEvent onError()");
					ExceptionsPrinter.getInstance().logException(e);
					// For an HTTP error the body is parsed as AcceptEventResponse. If it carries
					// an errorMessage, that text is shown and the general error is skipped; a
					// parse failure is ignored and falls through to the general error.
					if (e instanceof HttpException) {
						Response<?> response = ((HttpException) e).response();
						AcceptEventResponse errorResponse = null;
						try {
							ResponseBody errorBody = (response != null) ? response.errorBody() : null;
							if (errorBody != null) {
								errorResponse = new Gson().fromJson(errorBody.string(), AcceptEventResponse.class);
							}
						} catch (Exception exc) {
						}
						if (errorResponse != null && errorResponse.getErrorMessage() != null) {
							if (view != null) {
								onAcceptEventErrorMessage(event, errorResponse.getErrorMessage());
							}
							return;
						}
					}
					if (view != null) {
						onAcceptEventError(event);
					}
				}

				@Override
				public void onNext(AcceptEventResponse acceptEventResponse) {
					logDebug("acceptEvent onNext() response=" + ((acceptEventResponse != null) ? acceptEventResponse.toString() : "null"));
					// A null response counts as a failure.
					if (acceptEventResponse != null) {
						if (view != null) {
							onAcceptEventSuccess(event);
						}
					} else if (view != null) {
						onAcceptEventError(event);
					}
				}
			});
		} else {
			if (view != null) {
				view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
						view.getViewContext().getString(R.string.error_general), -1);
			}
		}
	}


	/**
	 * Must run before calls that need the view. It resets hasMore so paging starts afresh for the
	 * attached view, and fills in the user name and role.
	 */
	@Override
	public void attachView(MenuContract$View v) {
		logDebug("attachView()");
		view = v;
		hasMore = true;
		refreshUserValues();
	}


	/**
	 * Finds a stored location by its mImei field and returns a detached copy, or null when the
	 * IMEI is null or no row matches.
	 */
	@Override
	public Location checkExtraLocation(String locationImei) {
		logDebug("checkExtraLocation() locationImei=" + locationImei);
		Location location = null;
		if (locationImei != null) {
			Realm realm = Realm.getDefaultInstance();
			RealmQuery<Location> query = realm.where(Location.class);
			query.equalTo("mImei", locationImei);
			Location realmLocation = query.findFirst();
			if (realmLocation != null) {
				location = realm.copyFromRealm(realmLocation);
			}
			realm.close();
		}
		return location;
	}


	@Override
	public void getData(boolean firstLoad, Location location, String locationPinCode, int currentPage, boolean useCache) {
		logDebug("getData() firstLoad=" + firstLoad + "; location=" + location + "; locationPinCode=" + maskPinCode(locationPinCode) + "; currentPage=" + currentPage + "; useCache=" + useCache);
		if (view != null) {
			if (!Utils.isNetworkAvailable(view.getViewContext())) {
				view.showNoInternetConnection(3003);
				return;
			}
			view.disableLocationsFilter();
			view.showLoading();
		}
		// a page of -1 means the list is loaded from the start again
		if (currentPage == -1) {
			if (view != null) {
				view.clearEventsList();
			}
			hasMore = true;
		}
		if (firstLoad) {
			hasMore = true;
			getLocations(location, locationPinCode, currentPage, useCache);
		} else if (hasMore) {
			getEvents(location, locationPinCode, currentPage, useCache);
		} else {
			if (view != null) {
				view.enableLocationsFilter();
				view.hideLoading();
			}
		}
	}


	/**
	 * Deletes every stored Location and Event before fetching, so the store holds only the fresh
	 * list. On success it saves support messages and locations, shows them and chains to getEvents
	 * with the same arguments.
	 */
	private void getLocations(Location location, String locationPinCode, int currentPage, boolean useCache) {
		logDebug("getLocations() location=" + location + "; locationPinCode=" + maskPinCode(locationPinCode) + "; currentPage=" + currentPage + "; useCache=" + useCache);

		Realm deleteRealm = Realm.getDefaultInstance();
		deleteRealm.executeTransaction(realm -> {
			realm.delete(Location.class);
			realm.delete(Event.class);
		});
		deleteRealm.close();
		locationsSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).getLocationsList(
				"Bearer " + userDataSource.getSessionToken(), false), LocationsResponse.class, true, useCache).subscribe(new Observer<LocationsResponse>() {
			@Override
			public void onCompleted() {
				logDebug("getLocationsList() onCompleted()");
			}

			@Override
			public void onError(Throwable e) {
				logDebug("getLocationsList() onError()");
				ExceptionsPrinter.getInstance().logException(e);
				if (view != null) {
					view.hideLoading();
					view.onLocationsFilterChange(null, true, false);
					view.disableLocationsFilter();
					view.showNoEvents();
					view.showErrorDialog(2, null, null, 3003);
				}
			}

			@Override
			public void onNext(LocationsResponse locationsResponse) {
				logDebug("getLocationsList() onNext()");
				// This Realm is closed on both exits: just before chaining to getEvents, or at the
				// end of the method.
				Realm realm = Realm.getDefaultInstance();
				if (locationsResponse != null) {
					if (locationsResponse.getSupportMessages() != null && locationsResponse.getSupportMessages().size() > 0) {
						realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealm(locationsResponse.getSupportMessages(), new ImportFlag[0]));
					}
					if (locationsResponse.getLocations() != null) {
						// An empty list is still shown and still leads to getEvents; only the save
						// is skipped.
						ArrayList<Location> locations = locationsResponse.getLocations();
						if (locationsResponse.getLocations().size() > 0) {
							realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealm(locationsResponse.getLocations(), new ImportFlag[0]));
						}
						if (view != null) {
							view.showLocationsList(locations);
							realm.close();
							getEvents(location, locationPinCode, currentPage, useCache);
							return;
						}
					}
				}
				realm.close();
				// Reached with a null response, a null location list or no view; the view, if
				// present, resets and disables the filter and shows the no-events state.
				if (view != null) {
					view.hideLoading();
					view.onLocationsFilterChange(null, true, false);
					view.disableLocationsFilter();
					view.showNoEvents();
				}
			}
		});
	}


	@Override
	public void onLocationFilterDialogLocationSelected(Location currentLocation, Location location) {
		logDebug("onLocationFilterDialogLocationSelected() currentLocation=" + ((currentLocation != null) ? currentLocation.toString() : "null") + "; location=" + ((location != null) ? location.toString() : "null"));
		// Acts when exactly one of the two locations is null or their IMEIs differ. The second
		// clause handles a null location before the third clause dereferences it. A location with
		// a provided PIN is selected at once; otherwise the view is asked to show the PIN entry with
		// code 2010. The same IMEI only shows the no-change message.
		if ((currentLocation == null && location != null) ||
				(currentLocation != null && location == null) ||
				(currentLocation != null && !currentLocation.getImei().equals(location.getImei()))) {
			if (location != null) {
				if (location.getPinCodeProvided() != null && location.getPinCodeProvided()) {
					if (view != null) {
						view.onLocationsFilterChange(location, true, true);
					}
				} else {
					if (view != null) {
						view.showEnterPin(location, 2010);
					}
				}
			} else {
				if (view != null) {
					view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
							view.getViewContext().getString(R.string.error_general), -1);
				}
			}
		} else if (currentLocation != null && currentLocation.getImei() != null && currentLocation.getImei().equals(location.getImei())) {
			if (view != null) {
				view.onLocationsFilterNoChange();
			}
		}
	}


	/**
	 * Cancels every pending request, so their observers receive no further results, and then
	 * closes the websocket.
	 */
	@Override
	public void rxUnSubscribe() {
		logDebug("rxUnSubscribe()");
		if (locationsSubscription != null && !locationsSubscription.isUnsubscribed()) {
			locationsSubscription.unsubscribe();
		}
		if (eventsSubscription != null && !eventsSubscription.isUnsubscribed()) {
			eventsSubscription.unsubscribe();
		}
		if (acceptEventSubscription != null && !acceptEventSubscription.isUnsubscribed()) {
			acceptEventSubscription.unsubscribe();
		}
		disconnectWebSocket();
	}


	/**
	 * Requests 10 events starting at currentPage + 1, filtered by the location's IMEI when a
	 * location is given. For example, currentPage -1 sends start 0, and on success the view's
	 * current page becomes 0.
	 */
	private void getEvents(Location location, String pinCode, final int currentPage, boolean useCache) {
		logDebug("getEvents() location=" + location + "; locationPinCode=" + maskPinCode(pinCode) + "; currentPage=" + currentPage + "; useCache=" + useCache);
		EventsRequest eventsRequest = new EventsRequest();
		eventsRequest.setSize(10);
		eventsRequest.setStart(currentPage + 1);
		if (location != null) {
			eventsRequest.setImei(location.getImei());
			// A PIN is sent only when the location explicitly reports pinCodeProvided == false. A
			// null flag is treated like a provided PIN, so no PIN is sent. If a PIN is needed but
			// none was given, no request is made and the view is asked to show the PIN entry with
			// code 2009 instead.
			if (location.getPinCodeProvided() != null && !location.getPinCodeProvided()) {
				if (pinCode != null) {
					eventsRequest.setPin(pinCode);
				} else {
					if (view != null) {
						view.hideLoading();
						view.enableLocationsFilter();
						view.showEnterPin(location, 2009);
					}
					return;
				}
			}
		}
		eventsSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).getEventsList(
				"Bearer " + userDataSource.getSessionToken(), eventsRequest), EventsResponse.class, true, useCache).subscribe(new Observer<EventsResponse>() {
			@Override
			public void onCompleted() {
				logDebug("getEvents() onCompleted()");
			}

			@Override
			public void onError(Throwable e) {
				logDebug("getEvents() onError()");
				ExceptionsPrinter.getInstance().logException(e);
				if (view != null) {
					view.hideLoading();
					view.enableLocationsFilter();
					view.showNoEvents();
					view.showErrorDialog(2, null, null, 3003);
				}
			}

			@Override
			public void onNext(EventsResponse eventsResponse) {
				logDebug("getEvents() onNext()");
				Realm realm = Realm.getDefaultInstance();
				// A non-empty page is saved with insertOrUpdate before it is shown. A page shorter
				// than 10 ends paging: 7 events are shown and hasMore becomes false. A null or
				// empty page also sets hasMore false and shows the no-events state.
				if (eventsResponse != null && eventsResponse.getEvents() != null && eventsResponse.getEvents().size() > 0) {
					final List<Event> events = eventsResponse.getEvents();
					BuildConfig.LOGGING_ENABLED.booleanValue();
					realm.executeTransaction(transactionRealm -> transactionRealm.insertOrUpdate(eventsResponse.getEvents()));
					if (eventsResponse.getEvents().size() < 10) {
						hasMore = false;
					}
					if (view != null) {
						view.hideLoading();
						view.enableLocationsFilter();
						view.hideNoEvents();
						view.showEventsList(events);
						view.setCurrentPage(currentPage + 1);
						realm.close();
						return;
					}
				}
				realm.close();
				hasMore = false;
				if (view != null) {
					view.hideLoading();
					view.enableLocationsFilter();
					view.showNoEvents();
				}
			}
		});
	}


	/**
	 * Logs only whether a PIN was given, never its digits.
	 */
	private static String maskPinCode(String pinCode) {
		return (pinCode != null) ? "****" : "null";
	}


	/**
	 * Writes at error level under a fixed tag, and only when LOGGING_ENABLED is set and the
	 * message is non-null.
	 */
	private void logDebug(String message) {
		if (BuildConfig.LOGGING_ENABLED && message != null) {
			Log.e("MenuPresenter", message);
		}
	}

}
