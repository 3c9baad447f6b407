/*
 * Fetches the camera list for one location and passes the result to an attached view. loadCameras
 * cancels any earlier request and builds a new one for the current locationId. It sends the
 * request with the user's session token and the given client token, and keeps the subscription so
 * that unsubscribe can cancel it. A successful reply hands the view a token and the cameras; a
 * failure becomes an empty list, a looked-up message dialog or a fallback dialog. The view comes
 * from attachView and may be null, and every callback checks it, so results that arrive with no
 * view attached are dropped.
 */
package com.ixtero.eldes.homescreen.video;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.GetCamerasRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.GetCamerasResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class VideoPresenter implements VideoContract$Presenter {
    private AppUser user;
    private NetworkManager networkManager;
    private VideoContract$View view;
    /**
     * Latest camera request; replaced on each loadCameras call and cancelled by unsubscribe.
     */
    private Subscription subscription;
    /**
     * Read only when loadCameras builds its request, so setLocationId does not affect a request
     * already sent.
     */
    private String locationId;

    public VideoPresenter(NetworkManager networkManager, AppUser user, String locationId) {
        this.networkManager = networkManager;
        this.user = user;
        this.locationId = locationId;
    }

    @Override
    public void unsubscribe() {
        // Skips a null subscription (nothing loaded yet) and a finished one, so calling this
        // repeatedly or before any load does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void loadCameras(final String clientToken) {
        log("getCameras()");
        GetCamerasRequest request = new GetCamerasRequest(locationId);
        // Cancelling first means an older, slower response can no longer reach the view after a
        // newer request starts.
        unsubscribe();
        subscription = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class).getCameras("Bearer " + user.getSessionToken(), clientToken, request), GetCamerasResponse.class, true, false
        ).subscribe(new Observer<GetCamerasResponse>() {
                @Override
                public void onCompleted() {
                    log("getCameras, onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    log("getCameras onError()");

                    ExceptionsPrinter.getInstance().logException(e);

                    // Stays false unless a message dialog is shown; if it is still false at the
                    // end, the dialog with type 2 and no message is shown instead.
                    boolean handledError = false;

                    if (e != null) {
                        if (e instanceof HttpException) {
                            Response<?> response = ((HttpException) e).response();

                            ErrorResponse error = null;

                            // A missing, non-JSON or unreadable error body throws here; the
                            // exception is swallowed and error stays null, so the message lookup
                            // below receives a null code.
                            try {
                                error = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            } catch (Exception ex) {
                                // ignore
                            }

                            if (error != null && error.getError() != null) {
                                // hendle errors

                                if (error.getError().equals("error.camera.invalid.user")) {
                                    handledError = true;

                                    if (view != null) {
                                        view.showCameras(null, 0);
                                    }

                                    return;
                                }
                            }

                            String message = null;

                            if (view != null) {
                                // The lookup needs the view's context, so with no view attached
                                // the message stays null.
                                message = ErrorUtils.getErrorMessage(view.getContext(), error != null ? error.getError() : null);
                            }

                            // Only a non-empty message counts as handled; if the lookup gives null
                            // or "", the fallback dialog below runs.
                            if (message != null && message.length() > 0) {
                                if (view != null) {
                                    view.showErrorDialog(1, null, message, 3034);
                                }

                                handledError = true;
                            }
                        }
                    }

                    // Also reached for non-HTTP failures such as I/O exceptions, and when e is
                    // null.
                    if (!handledError) {
                        if (view != null) {
                            view.showErrorDialog(2, null, null, 3034);
                        }
                    }
                }

                @Override
                public void onNext(GetCamerasResponse response) {
                    log("getCameras onNext()");

                    if (view != null) {
                        // The token is delivered before the camera list.
                        view.onTokenGot(response.getToken());

                        // A null camera list is passed through as null, with its count reported as
                        // 0.
                        int count = response.getCameras() != null ? response.getCameras().size() : 0;

                        view.showCameras(response.getCameras(), count);
                    }
                }
            });
    }

    @Override
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public void attachView(VideoContract$View view) {
        log("attachView()");

        this.view = view;
    }

    private void log(String message) {
        // Logs only in debug builds, at error level, and ignores null messages.
        if (BuildConfig.DEBUG && message != null) {
            Log.e("VideoPresenter", message);
        }
    }
}
