/*
 * Loads the user's locations from the network, persists them to Realm and shows them once every
 * location's photo has settled, and separately relays device-sync progress from a STOMP websocket
 * to the view. In loadLocations the response's support messages go to Realm, mLocationList is
 * replaced, and proceedLocations(true) stores it without showing it. getImages then fills in each
 * photo, and whichever photo settles last calls proceedLocations(false), which rewrites Realm and
 * hands the list to determineViewState. startLocationProgress replaces mStompClient and its two
 * subscriptions, which stopLocationProgress and pause tear down.
 */
package com.ixtero.eldes.locations;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.SupportMessage;
import com.ixtero.eldes.model.websocket.ProgressMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.services.ImageService;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.websockets.LifecycleEvent;
import com.ixtero.eldes.websockets.Stomp;
import com.ixtero.eldes.websockets.StompHeader;
import com.ixtero.eldes.websockets.client.StompClient;
import com.ixtero.eldes.websockets.client.StompMessage;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the locations screen. It loads the location list, persists it to Realm, fetches
 * each location's photo (from cache or network), and relays sync progress from a STOMP websocket
 * to the attached view. Every view call is guarded by a null check, so callbacks that arrive after
 * detachView do nothing.
 */
class LocationsPresenter implements LocationsContract$Presenter {

    private final NetworkManager mNetworkManager;
    private final UserDataSource mUserDataSource;
    private final LocationsPhotoDataSource mPhotoDataSource;

    private LocationsContract$View mView;
    private Subscription mLocationsSubscription;
    /**
     * One slot per index of mLocationList; the whole array is replaced on each getImages call, so
     * an index here always refers to the list that was current when it was built.
     */
    private Subscription mImageSubscriptions[];
    private Subscription mLifecycleSubscription;
    private Subscription mProgressSubscription;
    private Gson mGson;
    /**
     * Stays null until a response carries a non-null list. It is read by the photo callbacks,
     * proceedLocations and isSynchronisationFinished, so reassigning it changes what all of them
     * see.
     */
    private List<Location> mLocationList = null;

    /**
     * Replaced on every startLocationProgress call, after the previous client has been
     * disconnected.
     */
    private StompClient mStompClient;

    LocationsPresenter(final NetworkManager networkManager,
                       final UserDataSource userDataSource,
                       final LocationsPhotoDataSource photoDataSource) {
        mNetworkManager = networkManager;
        mUserDataSource = userDataSource;
        mPhotoDataSource = photoDataSource;
        // Default Gson settings; it is used only to parse progress payloads from the websocket.
        mGson = new GsonBuilder().create();
    }

    @Override
    public boolean isMasterUser() {
        final boolean isMaster = mUserDataSource.isMaster();
        logDebug("isUserMaster() isMaster=" + isMaster);
        return isMaster;
    }

    @Override
    public void checkSupportMessages() {
        // show only once, the flag is cleared on the first check
        if(mUserDataSource.isCheckSupportMessages()) {
            // The flag is cleared before the query runs, so the dialog is attempted at most once
            // even if the query throws.
            mUserDataSource.setCheckSupportMessages(false);
            // The result is copied into a local boolean before the finally block closes the
            // instance, because RealmResults cannot be read after their Realm is closed.
            final Realm supportRealm = Realm.getDefaultInstance();
            final boolean hasSupportMessages;
            try {
                final RealmResults<SupportMessage> supportMessages = supportRealm.where(SupportMessage.class).findAll();
                // The null check and size test mean an empty SupportMessage table yields false and
                // no dialog.
                hasSupportMessages = supportMessages != null && supportMessages.size() > 0;
            } finally {
                supportRealm.close();
            }
            if (hasSupportMessages) {
                logDebug("checkSupportMessages() needs to show dialog");
                if (mView != null) {
                    mView.showSupportMessagesDialog();
                }
            } else {
                logDebug("checkSupportMessages() no need to show dialog");
            }
        } else {
            logDebug("checkSupportMessages() no need to show dialog, already checked");
        }
    }

    @Override
    public void stopLocationProgress() {
        logDebug("stopLocationProgress()");
        // Each step is guarded, so calling this repeatedly or before anything has started does
        // nothing. Any exception during teardown is dropped, so pause and startLocationProgress
        // carry on past it.
        try {
            if (mLifecycleSubscription != null && !mLifecycleSubscription.isUnsubscribed()) {
                mLifecycleSubscription.unsubscribe();
            }
            if (mProgressSubscription != null && !mProgressSubscription.isUnsubscribed()) {
                mProgressSubscription.unsubscribe();
            }
            if (mStompClient != null && (mStompClient.isConnected() || mStompClient.isConnecting())) {
                mStompClient.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized on the presenter. It returns false at the first location whose photo is not
     * ready, e.g. flags true, false, true give false at the second. It expects mLocationList to be
     * non-null, which holds because it is only reached from getImages.
     */
    private synchronized boolean areImagesReady() {
        for (final Location location : mLocationList) {
            if (!location.getPhotoReady()) {
                logDebug("areImagesReady() false");
                return false;
            }
        }
        logDebug("areImagesReady() true");
        return true;
    }

    /**
     * Sizes mImageSubscriptions to the list. Slots for cached or photo-less locations stay null,
     * which is why pause skips null entries. Each location ends with photoReady true, by cache
     * hit, by download, by download error, or by having no photo id. So the final areImagesReady
     * check passes exactly when the last one settles.
     */
    private void getImages() {
        logDebug("getImages()");
        // Earlier downloads are cancelled before the array is reallocated, because their
        // references are lost once the field points at the new array.
        if (mImageSubscriptions != null) {
            for (final Subscription subscription : mImageSubscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
        // The callbacks index this local reference, so a later load that reassigns mLocationList
        // does not change which list an in-flight download writes into.
        final List<Location> locations = mLocationList;
        mImageSubscriptions = new Subscription[mLocationList.size()];
        // loop and fetch photos
        for (int i = 0; i < mLocationList.size(); i++) {
            // The session token is read as the observable is built, so the request carries
            // whatever token is current during this pass of the loop.
            final Observable<String> mImageBase64Observable = mNetworkManager.prepareObservable(
                                                mNetworkManager.createSimpleService(ImageService.class).
                                                getImageBase64(
                                                        mLocationList.get(i).buildPhotoUrl(),
                                                        "Bearer " + mUserDataSource.getSessionToken()),
                                                   String.class, true, false);
            String photoIdFromCache = null;
            // There are three outcomes: with no photo id the location is ready at once; with a
            // cached photo it is decoded here; otherwise it is downloaded.
            if(mLocationList.get(i).getPhotoId() != null) {
                // A null imei skips the cache lookup, so such a location always goes to the
                // download branch.
                if (mLocationList.get(i).getImei() != null) {
                    photoIdFromCache = mPhotoDataSource.getPhoto(
                            mLocationList.get(i).getImei(),
                            mLocationList.get(i).getPhotoId());
                }
                // don't call for photo if photo id is null or if photo is in cache
                if (photoIdFromCache != null) {
                    logDebug("getImages() showing from cache for location imei=" + mLocationList.get(i).getImei());
                    mLocationList.get(i).setPhotoReady(true);
                    // The cache holds the same base64 text that onNext saves, so a hit is decoded
                    // exactly like a fresh download.
                    mLocationList.get(i).setPhoto(Base64.decode(photoIdFromCache.getBytes(), Base64.DEFAULT));
                    // Cache hits settle synchronously inside this loop. With two cached locations,
                    // the first check fails because the second is not ready yet, and the second
                    // check passes, so the list is shown once.
                    if (areImagesReady()) {
                        proceedLocations(false);
                    }
                } else {
                    logDebug("getImages() not in cache, downloading for location imei=" + mLocationList.get(i).getImei());
                    final int index = i;
                    // Only downloads get a subscription; cached and photo-less slots stay null.
                    mImageSubscriptions[i] = mImageBase64Observable.subscribe(new Observer<String>() {
                        @Override
                        public void onNext(final String response) {
                            logDebug("getImages() onNext()");
                            // If the view has been detached, the response is discarded. It is not
                            // saved and photoReady stays false, so this load never reaches the
                            // final show.
                            if (mView != null) {
                                // Saved under the imei and photo id pair, which is the key the
                                // next getImages uses for its cache lookup.
                                mPhotoDataSource.savePhoto(
                                        locations.get(index).getImei(),
                                        locations.get(index).getPhotoId(),
                                        response);
                                locations.get(index).setPhotoReady(true);
                                locations.get(index).setPhoto(Base64.decode(response.getBytes(), Base64.DEFAULT));
                                if (areImagesReady()) {
                                    proceedLocations(false);
                                }
                            }
                        }

                        @Override
                        public void onError(final Throwable e) {
                            logDebug("getImages() onError()");
                            logDebug(e.getMessage());
                            // A failed download still counts as settled, without a photo, so one
                            // failing image does not hold back the list. proceedLocations checks
                            // the view itself, so no guard is needed here.
                            locations.get(index).setPhotoReady(true);
                            if (areImagesReady()) {
                                proceedLocations(false);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            logDebug("getImages() onCompleted()");
                        }
                    });
                }
            } else {
                // A location without a photo id has nothing to fetch and is settled immediately.
                mLocationList.get(i).setPhotoReady(true);
                if (areImagesReady()) {
                    proceedLocations(false);
                }
            }
        }
    }

    /**
     * Cancels the list request and every photo download still running, then disconnects the
     * websocket through stopLocationProgress.
     */
    @Override
    public void pause() {
        logDebug("rxUnSubscribe()");
        if (mLocationsSubscription != null && !mLocationsSubscription.isUnsubscribed()) {
            mLocationsSubscription.unsubscribe();
        }
        if(mImageSubscriptions != null && mImageSubscriptions.length > 0) {
            for (final Subscription subscription : mImageSubscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
        stopLocationProgress(); // disconnect
    }

    @Override
    public void attachView(final LocationsContract$View view) {
        logDebug("attachView()");
        // The reference is kept until detachView. Every callback checks it before touching the
        // view.
        mView = view;
    }

    @Override
    public void detachView() {
        logDebug("detachView()");
        mView = null;
    }

    @Override
    public void startLocationProgress(final Location location) {
        // The same bearer token is sent in two forms: the map for the websocket handshake, and the
        // list for the STOMP connect and subscribe frames.
        final List<StompHeader> headers = new ArrayList<>();
        final Map<String, String> mapHeaders = new HashMap<>();

        headers.add(new StompHeader("Authorization", "Bearer " + mUserDataSource.getSessionToken()));
        mapHeaders.put("Authorization", "Bearer " + mUserDataSource.getSessionToken());

        // The previous client and its subscriptions are torn down first. Otherwise the fields
        // below would overwrite their references and they could no longer be unsubscribed here.
        stopLocationProgress();
        mStompClient = Stomp.over(WebSocket.class, Configuration.WebSocket.getWebSocketUrl(), mapHeaders);

        // Both subscriptions are made before connect at the end of this method, so events from the
        // connection attempt have an observer. observeOn moves the view calls onto the main
        // thread.
        mLifecycleSubscription = mStompClient.lifecycle().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LifecycleEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LifecycleEvent lifecycleEvent) {
                        // OPENED shows the progress UI, while ERROR and CLOSED both report an
                        // error to the view and log any attached exception. Other event types are
                        // ignored.
                        switch (lifecycleEvent.getType()) {
                            case OPENED:
                                logDebug("Stomp connection opened");
                                if (mView != null) {
                                    mView.showLocationProgress();
                                }
                                break;
                            case ERROR:
                                logDebug("Stomp connection error");
                                if (lifecycleEvent.getException() != null) {
                                    ExceptionsPrinter.getInstance().logException(lifecycleEvent.getException());
                                }
                                if (mView != null) {
                                    mView.onLocationProgressError();
                                }
                                break;
                            case CLOSED:
                                logDebug("Stomp connection closed");
                                if (lifecycleEvent.getException() != null) {
                                    ExceptionsPrinter.getInstance().logException(lifecycleEvent.getException());
                                }
                                if (mView != null) {
                                    mView.onLocationProgressError();
                                }
                                break;
                        }
                    }
                });

        // Each message on this queue is expected to be a JSON ProgressMessage.
        mProgressSubscription = mStompClient.topic("/user/queue/device/sync/progress", headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StompMessage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StompMessage message) {
                        logDebug("Stomp received:" + message.getPayload());
                        ProgressMessage progressMessage = null;
                        // A payload Gson cannot parse is logged and dropped. A null payload makes
                        // fromJson return null and is likewise skipped, so the view only receives
                        // parsed messages.
                        try {
                            progressMessage = mGson.fromJson(message.getPayload(), ProgressMessage.class);
                        } catch (Exception e) {
                            ExceptionsPrinter.getInstance().logException(e);
                        }
                        if (progressMessage != null && mView != null) {
                            mView.onLocationProgress(progressMessage);
                        }
                    }
                });

        // Connects using the list form of the headers. The lifecycle observer above reports the
        // outcome.
        mStompClient.connect(headers);
    }

    @Override
    public void loadLocations(boolean showLoading, final boolean useCache) {
        logDebug("getLocations() showLoading=" + showLoading + "; useCache=" + useCache);
        if(showLoading) {
            if(mView != null) {
                mView.showLoading();
            }
        }
        // The subscription is kept so that pause can cancel it. useCache is passed straight
        // through to prepareObservable.
        mLocationsSubscription = mNetworkManager.prepareObservable(
                                    mNetworkManager.createGsonService(LocationsService.class).
                                            getLocationsList("Bearer " + mUserDataSource.getSessionToken(), false),
                                    LocationsResponse.class, true, useCache).subscribe(new Observer<LocationsResponse>() {
            @Override
            public void onNext(final LocationsResponse response) {
                logDebug("getLocationsList() onNext()");
                // With no view attached, the whole response is ignored, including its support
                // messages and its locations.
                if (mView != null) {
                    if (response != null) {
                        // user can have support messages even if he doesn't have houses
                        if (response.getSupportMessages() != null && response.getSupportMessages().size() > 0) {
                            final Realm supportRealm = Realm.getDefaultInstance();
                            try {
                                // copyToRealm inside executeTransaction stores every support
                                // message in one transaction. The instance is closed in finally
                                // even if the write throws.
                                supportRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.copyToRealm(response.getSupportMessages(), new ImportFlag[0]);
                                    }
                                });
                            } finally {
                                supportRealm.close();
                            }
                        }
                        // A non-empty list is persisted first without being shown
                        // (proceedLocations(true)). It is shown only once getImages finds all
                        // photos ready. An empty list replaces the stored one and is shown right
                        // away. If the response's list is null, or the response itself is null,
                        // mLocationList keeps its previous value, and that value is what gets
                        // persisted and shown.
                        if (response.getLocations() != null && response.getLocations().size() > 0) {
                            mLocationList = response.getLocations();
                            proceedLocations(true);
                            getImages();
                            // Returning here skips the proceedLocations(false) call below. Without
                            // it, the list would be shown before its photos have settled.
                            return;
                        } else if (response.getLocations() != null) {
                            mLocationList = response.getLocations();
                        }
                    }
                    proceedLocations(false);
                }
            }

            @Override
            public void onError(final Throwable e) {
                logDebug("getLocationsList() onError()");
                // The error is logged whether or not a view is attached. Only the dialog depends
                // on the view.
                ExceptionsPrinter.getInstance().logException(e);
                if (mView != null) {
                    mView.showErrorDialog(2, null, null, 3003);
                }
            }

            @Override
            public void onCompleted() {
                logDebug("getLocationsList() onCompleted()");
            }
        });
    }

    @Override
    public boolean isSynchronisationFinished(final Location location) {
        logDebug("isSynchronizationFinishedForLocation() location=" + (location != null ? location.toString() : "null"));
        boolean finished = false;
        // This reads the in-memory list, not Realm. A null location, or a list that has never been
        // loaded, gives false.
        if(location != null && mLocationList != null) {
            for (final Location dbLocation : mLocationList) {
                // Only the first location with a matching imei is checked, so a duplicate imei
                // later in the list is never consulted. An argument with a null imei never
                // matches, because equals(null) is false.
                if (dbLocation.getImei() != null && dbLocation.getImei().equals(location.getImei())) {
                    // The flag is a nullable Boolean, so null counts as not finished. For example,
                    // a match whose flag is null gives false.
                    if (dbLocation.getSynchronisationFinished() != null && dbLocation.getSynchronisationFinished()) {
                        finished = true;
                    }
                    break;
                }
            }
        }

        logDebug("isSynchronizationFinishedForLocation() finished=" + finished);

        return finished;
    }

    private void proceedLocations(final boolean areLocationsFetched) {
        logDebug("proceedLocations()");
        // Nothing is written to Realm while no view is attached.
        if (mView != null) {
            final Realm realm = Realm.getDefaultInstance();
            try {
                if (mLocationList != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The delete and the copy run in one transaction, so Realm ends up
                            // holding exactly mLocationList, and no reader sees the table empty
                            // partway through.
                            realm.delete(Location.class);
                            realm.copyToRealm(mLocationList, new ImportFlag[0]);
                        }
                    });
                }
            } finally {
                realm.close();
            }
            // call determine view state only when images are ready
            if (!areLocationsFetched) {
                determineViewState(mLocationList);
            }
        }
    }

    private void determineViewState(List<Location> locationList) {
        logDebug("determineViewState() mLocationList size=" + (locationList != null ? locationList.size() : "null"));
        // A null list and an empty list both lead to showNoLocations.
        if (locationList != null && locationList.size() > 0) {
            if (mView != null) {
                mView.showLocations(locationList);
            }
        } else {
            if (mView != null) {
                mView.showNoLocations();
            }
        }
    }

    private void logDebug(final String message) {
        // Messages are logged only in debug builds, at error level, so they show up under the
        // default logcat filter.
        if (BuildConfig.DEBUG && message != null) {
            Log.e("LocationsPresenter", message);
        }
    }
}
