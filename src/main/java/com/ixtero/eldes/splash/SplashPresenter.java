/*
 * Two fields decide when a screen opens: route, which is 0 until a screen is chosen, and
 * splashFinished. A screen opens once both are set, whichever is set second. setRoute starts it at
 * once if the video has already ended, and onSplashFinished starts it if a route already exists.
 * loadData keeps at most one locations request running and starts none once a route is set.
 * pauseLoading and detachView cancel that request, so a later loadData can start it again.
 * Cancelling the error dialog always routes to login.
 */
package com.ixtero.eldes.splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoDataSource;
import com.ixtero.eldes.data.olddata.OldDataSource;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoDataSource;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettingsDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.SupportMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

/**
 * Decides the first screen while the intro video plays. Without a session it is the login screen;
 * with one, the locations are fetched and stored, and the stored rows choose between the locations
 * and the home screen, as after a login. A launch from a push notification opens the menu. The
 * chosen screen is opened once the video has finished.
 */
class SplashPresenter implements SplashContract$Presenter {

    /**
     * These are the screen codes held in route; 0 means no screen has been chosen yet.
     */
    private static final int ROUTE_LOGIN = 1;
    private static final int ROUTE_LOCATIONS = 2;
    private static final int ROUTE_HOME_SCREEN = 3;
    private static final int ROUTE_MENU = 4;

    private final OldDataSource oldDataSource;
    private final UserDataSource userDataSource;
    private final PushNotificationsSettingsDataSource pushNotificationsSettingsDataSource;
    private final PartitionsPhotoDataSource partitionsPhotoDataSource;
    private final LocationsPhotoDataSource locationsPhotoDataSource;
    private final NetworkManager networkManager;
    /**
     * The launch intent; it is read only to check for push extras.
     */
    private final Intent intent;

    private SplashContract$View view;
    private Subscription locationsSubscription;

    /**
     * The screen chosen so far, 0 while none is.
     */
    private int route = 0;
    /**
     * Set once, the first time the video ends or the user taps, and never reset.
     */
    private boolean splashFinished = false;

    SplashPresenter(OldDataSource oldDataSource, UserDataSource userDataSource,
                    PushNotificationsSettingsDataSource pushNotificationsSettingsDataSource,
                    PartitionsPhotoDataSource partitionsPhotoDataSource,
                    LocationsPhotoDataSource locationsPhotoDataSource,
                    NetworkManager networkManager, Intent intent) {
        this.oldDataSource = oldDataSource;
        this.userDataSource = userDataSource;
        this.pushNotificationsSettingsDataSource = pushNotificationsSettingsDataSource;
        this.partitionsPhotoDataSource = partitionsPhotoDataSource;
        this.locationsPhotoDataSource = locationsPhotoDataSource;
        this.networkManager = networkManager;
        this.intent = intent;
    }

    @Override
    public void attachView(SplashContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        // Cancelling before the view is dropped stops response callbacks for this view; route is
        // still 0, so loadData on the next attach starts the request again.
        pauseLoading();
        view = null;
    }

    @Override
    public void loadData(final boolean portraitRequired) {
        log("loadData() route=" + route + "; splashFinished=" + splashFinished);
        // A call with no view, with a route already chosen, or while a request is running does
        // nothing; for example, a re-attach during loading does not start a second request.
        if (view == null || route != 0 || isLoading()) {
            return;
        }
        if (!splashFinished) {
            // The video plays only until the splash has finished; after that, a call that starts a
            // request shows the blue loader instead.
            view.setVideoPlaying(true);
        }

        // Credentials left by an older version of the app: the stores are reset and the login
        // screen is offered the remembered email.
        if (oldDataSource.getUsername() != null) {
            log("loadData() old version data found");
            // Stores left from the older version are wiped so that they cannot mix with new data.
            resetStores();
            // Only with remember-me set is the old username copied into both the login username
            // and the login email.
            if (oldDataSource.isRememberMe()) {
                userDataSource.setLoginUsername(oldDataSource.getUsername());
                userDataSource.setLoginEmail(oldDataSource.getUsername());
                userDataSource.setRememberMe(true);
            }
            // Clearing the old store means this branch runs on the first launch only.
            oldDataSource.clear();
        }

        if (userDataSource.getSessionToken() == null) {
            log("loadData() no session");
            // Without a session token there is no request; if the video has already ended, login
            // opens at once.
            setRoute(ROUTE_LOGIN);
            return;
        }

        // Without a network there is neither a request nor a route; the screen stays in its
        // no-connection state until loadData is called again.
        if (!Utils.isNetworkAvailable(view.provideContext())) {
            view.showNoInternetConnection();
            return;
        }

        view.markGetLocationsInProgress();
        if (splashFinished) {
            view.showBlueLoading();
        }
        // The session token goes in a Bearer header, and isLoading and pauseLoading check the
        // subscription stored here.
        locationsSubscription = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class).getLocationsList("Bearer " + userDataSource.getSessionToken(), true),
                LocationsResponse.class, true, false).subscribe(new Observer<LocationsResponse>() {
            @Override
            public void onCompleted() {
                log("getLocationsList() onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getLocationsList() onError()");
                ExceptionsPrinter.getInstance().logException(e);
                ErrorResponse errorResponse = null;
                if (e instanceof HttpException) {
                    Response<?> response = ((HttpException) e).response();
                    try {
                        // A null error body throws here too, and like invalid JSON it leaves
                        // errorResponse null, which leads to the general error.
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                    } catch (Exception ex) {
                        // an unreadable error body falls back to the general error
                    }
                }
                // With no view nothing is shown and route stays 0, so a later loadData tries
                // again.
                if (view == null) {
                    return;
                }
                // A message that is absent or empty, for example {"message":""}, gives the general
                // error dialog instead.
                if (errorResponse != null && errorResponse.getMessage() != null && errorResponse.getMessage().length() > 0) {
                    view.showErrorDialogMessage(errorResponse.getMessage());
                } else {
                    view.showGeneralErrorDialog();
                }
            }

            @Override
            public void onNext(final LocationsResponse response) {
                log("getLocationsList() onNext()");
                if (response != null) {
                    try (Realm realmInstance = Realm.getDefaultInstance()) {
                        realmInstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Each list replaces its table only when present, so a response
                                // without support messages keeps the stored ones. Both
                                // replacements share one transaction, so a failure commits
                                // neither.
                                if (response.getLocations() != null) {
                                    realm.delete(Location.class);
                                    // An empty flag array means a plain copy with no import
                                    // options.
                                    realm.copyToRealm(response.getLocations(), new ImportFlag[0]);
                                }
                                if (response.getSupportMessages() != null) {
                                    realm.delete(SupportMessage.class);
                                    realm.copyToRealm(response.getSupportMessages(), new ImportFlag[0]);
                                }
                            }
                        });
                    }
                }
                if (view != null) {
                    view.registerPushToken();
                }
                // A launch from a push notification goes to the menu whatever rows are stored;
                // otherwise the stored locations decide the route.
                setRoute(hasPushExtras() ? ROUTE_MENU : determineRoute());
            }
        });
    }

    @Override
    public void pauseLoading() {
        log("pauseLoading()");
        if (locationsSubscription != null && !locationsSubscription.isUnsubscribed()) {
            locationsSubscription.unsubscribe();
        }
    }

    @Override
    public void onRootClicked() {
        log("onRootClicked()");
        // A tap skips the rest of the video and counts as the video's end.
        onSplashFinished();
    }

    @Override
    public void onSplashFinished() {
        log("onSplashFinished() route=" + route);
        // This guard stops the video's real end, after a tap, from running the finish steps twice.
        if (splashFinished) {
            return;
        }
        splashFinished = true;
        if (view != null) {
            view.setVideoPlaying(false);
        }
        // A known route opens now. A request still running swaps the video for the blue loader.
        // With neither, for example after no network, nothing happens.
        if (route != 0) {
            startRoute();
        } else if (isLoading() && view != null) {
            view.showBlueLoading();
        }
    }

    @Override
    public void onErrorDialogCancelled() {
        log("onErrorDialogCancelled()");
        // The route is login even though a session token exists; it opens now only if the video
        // has ended.
        setRoute(ROUTE_LOGIN);
    }

    private boolean isLoading() {
        return locationsSubscription != null && !locationsSubscription.isUnsubscribed();
    }

    private void setRoute(int route) {
        this.route = route;
        if (splashFinished) {
            // While the video is still playing, the route waits here until onSplashFinished starts
            // it.
            startRoute();
        }
    }

    private void startRoute() {
        log("startRoute() route=" + route);
        // Without a view nothing opens, and route keeps its value.
        if (view == null) {
            return;
        }
        // A route of 0, or any other unlisted value, opens nothing.
        switch (route) {
            case ROUTE_LOGIN:
                view.startLoginActivity();
                break;
            case ROUTE_LOCATIONS:
                view.startLocationsActivity();
                break;
            case ROUTE_HOME_SCREEN:
                view.startHomeScreenActivity();
                break;
            case ROUTE_MENU:
                view.startMenuActivity();
                break;
        }
    }

    /**
     * The rule of the login screen, by the stored Location rows: none opens the locations screen
     * and one the home screen; with more, a saved home-screen location opens the home screen.
     */
    private int determineRoute() {
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            RealmResults<Location> locations = realmInstance.where(Location.class).findAll();
            // With 0 stored rows the route is locations, with 1 it is home, with 3 and a saved
            // home-screen IMEI it is home, and with 3 and none it is locations.
            if (locations == null || locations.size() == 0) {
                return ROUTE_LOCATIONS;
            } else if (locations.size() == 1 || userDataSource.getHomeScreenLocationImei() != null) {
                return ROUTE_HOME_SCREEN;
            }
            return ROUTE_LOCATIONS;
        }
    }

    /**
     * A notification's launch carries the location and camera for the menu.
     */
    private boolean hasPushExtras() {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // Either key alone is enough to count as a push launch.
        return extras != null && (extras.containsKey("extra_push_location_imei") || extras.containsKey("extra_camera_id"));
    }

    private void resetStores() {
        try (Realm realmInstance = Realm.getDefaultInstance()) {
            // Every Realm object is deleted first, and then each other store is cleared.
            realmInstance.executeTransaction(realm -> realm.deleteAll());
        }
        userDataSource.clearSession();
        partitionsPhotoDataSource.clear();
        locationsPhotoDataSource.clear();
        pushNotificationsSettingsDataSource.clearAll();
    }

    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("SplashPresenter", message);
        }
    }
}
