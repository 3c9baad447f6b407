/*
 * Runs the live-stream screen's network and camera work and reports back to an attached view. A
 * day's recordings are loaded in two steps: the server's watched-video list is fetched first, then
 * the camera manager is asked for that day's recordings, given the watched file paths. Watching a
 * video is reported to the server with the result only logged, and PTZ moves are sent with at most
 * three in flight. The three subscriptions are held so unsubscribe can cancel them, and results
 * are observed on the Android main thread. View callbacks are skipped whenever no view is
 * attached.
 */
package com.ixtero.eldes.camera.livestream;

import android.util.Log;

import com.google.gson.Gson;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Camera;
import com.ixtero.eldes.model.CameraHistoryEntry;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.AddWatchedVideoRequest;
import com.ixtero.eldes.network.responses.GetWatchedVideosResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.CompletableSubscriber;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the live stream screen.
 */
class LiveStreamPresenter implements LiveStreamContract$Presenter {

    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;

    /**
     * Created by the presenter itself rather than passed in, so every presenter has its own
     * instance.
     */
    private final CameraManager cameraManager = new CameraManager();
    private final Camera camera;

    /**
     * Passed unchanged as the third argument to both getRecordList and controlPtz.
     */
    private static final int TEST = 0;
    private final String channelId;

    /**
     * Null before attachView and after detachView. The history callbacks check it before use.
     */
    private LiveStreamContract$View view;
    private Subscription videoSubscription;
    private Subscription historySubscription;
    private Subscription ptzSubscription;

    /**
     * PTZ commands sent and not yet finished or failed; movePtz refuses new ones while three are
     * pending.
     */
    private int ptzCommandCount = 0;

    LiveStreamPresenter(NetworkManager networkManager, AppUser userDataSource, Camera camera, String channelId) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.camera = camera;
        this.channelId = channelId;
    }

    /**
     * Creates a new service on every call and sends the session token prefixed with "Bearer "
     * together with the camera's device code.
     */
    private Observable<GetWatchedVideosResponse> getWatchedVideos() {
        LocationsService locationsService = networkManager.createGsonService(LocationsService.class);
        Observable<GetWatchedVideosResponse> observable = locationsService.getWatchedVideos("Bearer " + userDataSource.getSessionToken(), camera.getDeviceCode());
        return networkManager.prepareObservable(observable, GetWatchedVideosResponse.class, true, false);
    }

    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        // Each subscription is checked for null because the one it guards may never have been
        // started.
        if (historySubscription != null && !historySubscription.isUnsubscribed()) {
            historySubscription.unsubscribe();
        }
        if (videoSubscription != null && !videoSubscription.isUnsubscribed()) {
            videoSubscription.unsubscribe();
        }
        if (ptzSubscription != null && !ptzSubscription.isUnsubscribed()) {
            ptzSubscription.unsubscribe();
        }
        // Reset so movePtz accepts new commands straight away after cancellation.
        ptzCommandCount = 0;
    }

    @Override
    public void getHistoryEntries(Date selectedDateParameter) {
        log("getHistoryEntries()");
        // Covers the whole selected day, from 00:00:00 to 23:59:59, in yyyy-MM-dd HH:mm:ss form
        // using Latin digits regardless of the device locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final String startDateString = sdf.format(selectedDateParameter) + " 00:00:00";
        final String stopDateString = sdf.format(selectedDateParameter) + " 23:59:59";

        // Cancels a still-running earlier load, so a slower request for a previously selected day
        // cannot overwrite the result for this one.
        if (historySubscription != null && !historySubscription.isUnsubscribed()) {
            historySubscription.unsubscribe();
        }

        historySubscription = getWatchedVideos()
                .flatMap(new Func1<GetWatchedVideosResponse, Observable<ArrayList<CameraHistoryEntry>>>() {
                    @Override
                    public Observable<ArrayList<CameraHistoryEntry>> call(GetWatchedVideosResponse getWatchedVideosResponse) {
                        // Uses the watched-video response's file paths together with the day's
                        // start and stop strings.
                        return cameraManager.getRecordList(channelId, camera.getDeviceCode(), TEST, startDateString, stopDateString, getWatchedVideosResponse.getFilePaths())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CameraHistoryEntry>>() {
                    @Override
                    public void onNext(ArrayList<CameraHistoryEntry> cameraHistoryEntries) {
                        log("onNext()" + new Gson().toJson(cameraHistoryEntries));
                        if (view != null) {
                            // A null or empty list clears the history, so an empty day looks the
                            // same to the view as a failed load.
                            if (cameraHistoryEntries != null && cameraHistoryEntries.size() > 0) {
                                view.showHistory(cameraHistoryEntries);
                            } else {
                                view.clearHistory();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("onCompleted()");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        log("onError()");
                        if (view != null) {
                            // No error message is shown; the view is only cleared.
                            view.clearHistory();
                        }
                    }
                });
    }

    @Override
    public void onVideoClicked(String cameraCode, String filePath) {
        log("onVideoClicked()");
        LocationsService locationsService = networkManager.createGsonService(LocationsService.class);
        Observable<ResponseBody> observable = locationsService.addWatchedVideo("Bearer " + userDataSource.getSessionToken(), new AddWatchedVideoRequest(cameraCode, filePath));

        // Overwrites any earlier subscription, so unsubscribe can cancel only the most recent
        // report. The view is never told about the outcome.
        videoSubscription = networkManager.prepareObservable(observable, ResponseBody.class, true, false).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                log("onVideoClicked onNext() response=" + (responseBody != null ? responseBody.toString() : "null"));
            }

            @Override
            public void onCompleted() {
                log("onVideoClicked onCompleted()");
            }

            @Override
            public void onError(Throwable error) {
                log("onVideoClicked onError()");
                ExceptionsPrinter.getInstance().logException(error);
            }
        });
    }

    @Override
    public void movePtz(LCOpenSDK_EventListener.Direction direction) {
        log("controlPtz()");

        // At most three PTZ commands may be in flight at once
        if (ptzCommandCount < 3) {
            // A call made while three commands are pending is dropped, not queued. The slot is
            // taken before subscribing and freed in both onCompleted and onError, so a failed
            // command does not block later ones.
            ptzCommandCount++;
            Log.d("AFTas", "" + ptzCommandCount);
            cameraManager.controlPtz(channelId, camera.getDeviceCode(), TEST, direction)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableSubscriber() {
                        @Override
                        public void onCompleted() {
                            // Runs on the main thread because of observeOn.
                            ptzCommandCount--;
                        }

                        @Override
                        public void onError(Throwable e) {
                            ptzCommandCount--;
                        }

                        @Override
                        public void onSubscribe(Subscription d) {
                            // Overwritten by each new command, so unsubscribe() reaches only the
                            // latest one.
                            ptzSubscription = d;
                        }
                    });
        }
    }

    @Override
    public void attachView(LiveStreamContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("attachView()");
        this.view = null;
    }

    /**
     * Writes only in debug builds and skips null messages, logging at error priority under a fixed
     * tag.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("LiveStreamPresenter", message);
        }
    }
}
