/*
 * Drives the home screen from a location imei: loadLocation picks a stored Location from Realm
 * and, if one is found, requestLocations refreshes all locations from the server and
 * onLocationsLoaded resolves that location again. A location whose synchronisation is unfinished
 * gets a STOMP web-socket subscription that reports progress until 100, after which the view shows
 * synchronisation as finished; otherwise the selected tab opens. The view is attached and detached
 * by the caller and may be null at any time, so every view call is guarded. rxUnsubscribe cancels
 * the network call and closes the socket.
 */
package com.ixtero.eldes.homescreen;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.SupportMessage;
import com.ixtero.eldes.model.websocket.ProgressMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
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

import okhttp3.ResponseBody;

import org.java_websocket.WebSocket;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class HomeScreenPresenter implements HomeScreenContract$Presenter {
    private HomeScreenContract$View view;

    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;

    /**
     * The current Location as a Realm object; it becomes invalid once requestLocations deletes and
     * re-inserts all locations, which is why onLocationsLoaded queries it again and
     * provideLocation checks isValid.
     */
    private Location location;
    private Subscription locationsSubscription;

    private Subscription connectionSubscription;
    private Subscription progressSubscription;
    private StompClient stompClient;
    /**
     * Imei of the location chosen by loadLocation; onLocationsLoaded and provideLocation use it to
     * find that location again among freshly stored rows.
     */
    private String locationImei;

    private Gson gson;

    HomeScreenPresenter(NetworkManager networkManager, UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;

        location = null;

        gson = new GsonBuilder().create();
    }

    private void onLocationsLoaded() {
        log("onGetLocationsFinished()");

        // The query runs after the refresh transaction, so it returns the newly stored row rather
        // than the one deleted along with the old data.
        RealmQuery<Location> locationQ = Realm.getDefaultInstance().where(Location.class);
        locationQ.equalTo("mImei", locationImei);
        location = locationQ.findFirst();

        if (location != null) {
            log("onGetLocationsFinished() required location exists");

            if (view != null) {
                view.setLocationName(location.getName());
                view.setLocationImei(locationImei);
            }

            // a location that is still synchronising reports its progress over the web socket
            if (location.getSynchronisationFinished() != null && !location.getSynchronisationFinished()) {
                // Only an explicit false reaches here; a null flag takes the else branch and is
                // treated like a finished synchronisation.
                subscribeToLocationProgress();
            } else {
                log("onGetLocationsFinished() should load data");
                if (view != null) {
                    view.hideLocationProgress();
                    view.openSelectedTab();
                }
            }
        } else {
            // No stored row has this imei after the refresh, so the user is sent to the menu
            // instead.
            log("onGetLocationsFinished() required location does not exist");
            if (view != null) {
                view.showNoLocation();
                view.openMenu();
            }
        }
    }

    @Override
    public void onClickLocations() {
        log("onClickLocations()");
        if (view != null)
            view.openLocationsActivity(true);
    }

    @Override
    public void checkSupportMessages() {
        // The flag makes this a one-shot check: it is cleared before the query, so later calls
        // skip the lookup even when no message was found.
        if (userDataSource.isCheckSupportMessages()) {
            userDataSource.setCheckSupportMessages(false);

            Realm realm = Realm.getDefaultInstance();
            // Messages accumulate here from requestLocations, which adds them without deleting
            // earlier rows.
            RealmResults<SupportMessage> supportMessages = realm.where(SupportMessage.class).findAll();
            if (supportMessages != null && supportMessages.size() > 0) {
                log("checkSupportMessages() needs to show dialog");
                if (view != null)
                    view.showSupportMessageDialog();
            } else {
                log("checkSupportMessages() no need to show dialog");
            }
            realm.close();
        } else {
            log("checkSupportMessages() no need to show dialog, already checked");
        }
    }

    @Override
    public Location provideLocation() {
        // Resolves again only when there is no location or the held one was invalidated; with an
        // imei it takes the first valid match, without one it takes the single stored location,
        // and with two or more locations and no imei nothing is chosen. If nothing matches, the
        // field keeps its earlier value.
        if (location==null || location.isValid()==false) {
            RealmResults<Location> locations = Realm.getDefaultInstance().where(Location.class).findAll();
            if (locationImei != null && locationImei.length() > 0) {
                if (locations != null && locations.size() > 0) {
                    // The loop variable shadows the field, hence the explicit this.location.
                    for (Location location : locations) {
                        if (location.getImei() != null) {
                            if (location.getImei().equals(locationImei) && location.isValid()) {
                                log("loadLocation() passed location imei exists");
                                this.location = location;
                                break;
                            }
                        }
                    }
                }
            } else {
                if (locations != null && locations.size() == 1 && locations.get(0).isValid()) {
                    log("loadLocation() user has only one location, loading it");
                    this.location = locations.get(0);
                }
            }
        }
        log("provideLocation() mLocation="+(this.location!=null?this.location.toString():"null"));
        return this.location;
    }

    @Override
    public void onClickMenu() {
        log("onClickMenu()");

        if (view != null)
            view.openMenu();
    }

    private void requestLocations() {
        log("getLocations()");

        // Sends the session token as a bearer token and keeps the subscription so rxUnsubscribe
        // can cancel the request.
        locationsSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).getLocationsList("Bearer " + userDataSource.getSessionToken(), false),
                LocationsResponse.class, false,false).subscribe(new rx.Observer<LocationsResponse>() {
            @Override
            public void onNext(LocationsResponse response) {
                log("getLocationsList() onNext()");
                if (response!=null) {
                    Realm responseRealm = Realm.getDefaultInstance();
                    // All stored locations are replaced only when the response has at least one;
                    // an empty or missing list leaves the old rows untouched, and
                    // onLocationsLoaded then works on those.
                    if (response.getLocations() != null && response.getLocations().size() > 0) responseRealm.executeTransaction(realm -> {
                        realm.delete(Location.class);
                        realm.copyToRealm(response.getLocations(), new ImportFlag[0]);
                    });
                    if (response.getSupportMessages() != null && response.getSupportMessages().size() > 0) responseRealm.executeTransaction(realm -> {
                        realm.copyToRealm(response.getSupportMessages(), new ImportFlag[0]);
                    });
                    responseRealm.close();
                }

                // Called even when the response is null, so the lookup falls back to whatever rows
                // are already stored.
                onLocationsLoaded();
            }

            @Override
            public void onCompleted() {
                log("getLocationsList() onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getLocationsList() onError()");
                ExceptionsPrinter.getInstance().logException(e);
                ErrorResponse errorR = null;
                // Only HTTP errors are inspected: the JSON error body is parsed into an
                // ErrorResponse and mapped to a message. A non-empty message shows an error dialog
                // and returns early; any other failure, including errors without an HTTP response,
                // falls through to the no-location path.
                if (e instanceof HttpException) {
                    HttpException error = (HttpException) e;
                    Response rsp = error.response();
                    try {
                        ResponseBody errBody = rsp != null ? rsp.errorBody() :null;
                        // string() consumes the error body, so it is read only once, here.
                        errorR = errBody != null ? new Gson().fromJson(errBody.string(), ErrorResponse.class) : null;
                    } catch (Exception x) {
                        // an unreadable error body leaves no error response
                        errorR = null;
                    }
                    String finaleError = null;
                    if (view!=null) finaleError = ErrorUtils.getErrorMessage(view.getContext(), errorR!=null ? errorR.getError() : null);
                    if (finaleError!=null && finaleError.length()>0) {
                        if (view!=null) view.showErrorDialog(1, null, finaleError, 3003);
                        return;
                    }
                }
                if (view!=null) {
                    view.showNoLocation();
                    view.openMenu();
                }
            }
        });
    }

    @Override
    public void rxUnsubscribe() {
        log("rxUnSubscribe()");
        // Cancels each live subscription and disconnects the client whether connected or still
        // connecting; fields still null because a step never started are skipped.
        if (locationsSubscription != null && !locationsSubscription.isUnsubscribed()) locationsSubscription.unsubscribe();

        if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) connectionSubscription.unsubscribe();
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) progressSubscription.unsubscribe();
        // The lifecycle subscription is cancelled before disconnect, so events raised by
        // disconnecting no longer reach the observer that shows a connection error and opens the
        // menu.
        if (stompClient != null && (stompClient.isConnected() || stompClient.isConnecting())) stompClient.disconnect();
    }

    @Override
    public void loadLocation(String locationImei) {
        log("loadLocation() locationImei="+locationImei);
        if (view!= null) view.showLocationProgress(true);

        // Cleared first so a failed lookup ends in the no-location path instead of keeping a
        // location from an earlier call.
        location = null;

        // An empty or null argument falls back to the stored home-screen imei; the parameter
        // shadows the field, which is updated only once a location is found.
        if (locationImei == null || locationImei.length() == 0) locationImei = userDataSource.getHomeScreenLocationImei();

        RealmResults<Location> locations = Realm.getDefaultInstance().where(Location.class).findAll();
        // The selector is offered only when more than one location is stored locally, judged on
        // the data from before the refresh below.
        if (locations!=null && locations.size() > 1){
            if (view!= null) view.showLocationSelector();
        } else {
            if (view!= null) view.hideLocationSelector();
        }

        if (locationImei != null && locationImei.length() > 0) {
            if (locations != null && locations.size() > 0) {
                for (Location location : locations) {
                    if (location.getImei() != null) {
                        if (location.getImei().equals(locationImei)) {
                            log("loadLocation() passed location imei exists");
                            this.location = location;
                            break;
                        }
                    }
                }
            }
        } else {
            // Without any imei only a lone stored location is chosen; with, say, two locations
            // nothing is picked and the user is sent to the menu.
            if (locations != null && locations.size() == 1) {
                log("loadLocation() user has only one location, loading it");
                this.location = locations.get(0);
            }
        }

        if (location == null) {
            if (view != null) {
                view.showNoLocation();
                view.openMenu();
            }
        } else {
            // Stores the imei of the chosen location so onLocationsLoaded can find the same
            // location again after requestLocations replaces the rows.
            this.locationImei = this.location.getImei();
            if (view != null)
                view.setLocationName(location.getName());

            requestLocations();
        }
    }

    @Override
    public void attachView(HomeScreenContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        this.view = null;
    }

    /**
     * Writes only in debug builds, at error level under the class name tag.
     */
    private void log(String text) {
        if (BuildConfig.DEBUG) {
            if (text!=null) Log.e("HomeScreenPresenter", text);
        }
    }

    private void subscribeToLocationProgress() {
        log("getLocationProgress()");

        // The list goes into the STOMP topic and connect calls, the map into the client created by
        // Stomp.over; both carry the same bearer token.
        List<StompHeader> headers = new ArrayList<>();
        HashMap<String, String> headersHash = new HashMap<>();
        headers.add(new StompHeader("Authorization", "Bearer " + userDataSource.getSessionToken()));
        headersHash.put("Authorization", "Bearer " + userDataSource.getSessionToken());
        // Any previous connection and its subscriptions are torn down first, so repeated calls
        // from onLocationsLoaded do not leave several sockets open.
        if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) connectionSubscription.unsubscribe();
        if (progressSubscription != null && !progressSubscription.isUnsubscribed()) progressSubscription.unsubscribe();
        if (stompClient != null && (stompClient.isConnected() || stompClient.isConnecting())) stompClient.disconnect();
        stompClient = Stomp.over(WebSocket.class, Configuration.WebSocket.getWebSocketUrl(), headersHash);

        // Work runs on the io scheduler and results are delivered on the Android main thread, so
        // the observers may touch the view.
        connectionSubscription = stompClient.lifecycle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LifecycleEvent>() {
            @Override
            public void onNext(LifecycleEvent e) {
                switch (e.getType()) {
                    case OPENED:
                        log("Stomp connection opened");
                        break;
                    // ERROR and CLOSED both end in a connection error and the menu; they differ
                    // only in how the exception is reported.
                    case ERROR:
                        log("Stomp connection error");
                        if (BuildConfig.DEBUG) if (e.getException() != null) e.getException().printStackTrace();
                        if (view != null) {
                            view.showConnectionError();
                            view.openMenu();
                        }
                        break;
                    case CLOSED:
                        log("Stomp connection closed");
                        if (e.getException() != null) ExceptionsPrinter.getInstance().logException(e.getException());
                        if (view != null) {
                            view.showConnectionError();
                            view.openMenu();
                        }
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        // Both streams are subscribed before connect is called at the end, so their observers are
        // in place before the connection starts producing events.
        progressSubscription = stompClient.topic("/user/queue/device/sync/progress", headers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StompMessage>() {
            @Override
            public void onNext(StompMessage message) {
                log("Stomp received:" + message.getPayload());

                ProgressMessage progress = null;
                try {
                    progress = gson.fromJson(message.getPayload(), ProgressMessage.class);
                } catch (Exception x) {
                    ExceptionsPrinter.getInstance().logException(x);
                }

                // A payload that fails to parse, or that has no imei, is handled like a broken
                // connection.
                if (progress == null || progress.getImei() == null) {
                    if (view != null) {
                        view.showConnectionError();
                        view.openMenu();
                    }
                } else {
                    // Messages for another imei or without a progress value are ignored. Exactly
                    // 100 ends the display by hiding the progress and showing the finished screen,
                    // while 42 is passed on as 42.0; values above 100 also go to
                    // updateSyncProgress.
                    if (location != null && location.getImei() != null && location.getImei().equals(progress.getImei()) && progress.getProgress() != null) {
                        if (progress.getProgress() == 100) {
                            if (view != null) {
                                view.hideLocationProgress();
                                view.showSynchronisationFinished();
                            }
                        } else {
                            if (view != null) view.updateSyncProgress(progress.getProgress());
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        stompClient.connect(headers);
    }
}
