/*
 * Coordinates the add-camera screen with the backend. getZones loads a device's zones into the
 * view. addCamera validates a smart id, then chains three steps: it fetches an open API token,
 * binds the camera through CameraManager and registers the camera for the device, and it reports
 * either success or a chosen error dialog. Most view calls are skipped while no view is attached,
 * and each request sends the stored session token as a Bearer header. Both requests keep their
 * Subscription so unsubscribe can cancel whichever is still running.
 */
package com.ixtero.eldes.camera.addcamera;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.AddCameraRequest;
import com.ixtero.eldes.network.requests.GetZonesResponse;
import com.ixtero.eldes.network.responses.AddCameraResponse;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.GetOpenapiTokenResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.utils.validators.LocationValidator;

import java.util.ArrayList;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddCameraPresenter implements AddCameraContract$Presenter {
    private static final String TAG = "AddCameraPresenter";

    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;
    /**
     * Created in the constructor and used only by addCamera, to bind a camera with the open API
     * token.
     */
    private CameraManager cameraManager;
    /**
     * Hold the latest request of each kind; each call replaces the field, and unsubscribe cancels
     * what is held.
     */
    private Subscription zonesSubscription;
    private Subscription addCameraSubscription;
    /**
     * Null before attachView and after detachView; results that arrive while it is null change
     * nothing on screen.
     */
    private AddCameraContract$View view;

    /**
     * AppUser is kept as a UserDataSource and is asked for the session token each time a request
     * is built.
     */
    AddCameraPresenter(NetworkManager networkManager, AppUser appUser) {
        this.networkManager = networkManager;
        this.userDataSource = appUser;
        this.cameraManager = new CameraManager();
    }

    @Override
    public void attachView(AddCameraContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        view = null;
    }

    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        if (addCameraSubscription != null && !addCameraSubscription.isUnsubscribed()) {
            addCameraSubscription.unsubscribe();
        }
        if (zonesSubscription != null && !zonesSubscription.isUnsubscribed()) {
            zonesSubscription.unsubscribe();
        }
    }

    @Override
    public void getZones(String deviceId, boolean showProgress) {
        log("getZones()");
        // The loading view is shown and the inputs disabled before the request, so a retry starts
        // from a clean screen.
        if (view != null) {
            view.showLoading();
            view.disableInputs();
        }
        // prepareObservable receives the Retrofit call, the response type and two flags; the
        // caller's showProgress is passed through unchanged.
        zonesSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class)
                .getZones("Bearer " + userDataSource.getSessionToken(), deviceId), GetZonesResponse.class, true, showProgress).subscribe(new Observer<GetZonesResponse>() {
            @Override
            public void onCompleted() {
                log("getZones, onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getZones onError()");
                // Stack traces are printed only in debug builds.
                if (BuildConfig.DEBUG && e != null) {
                    ExceptionsPrinter.getInstance().logException(e);
                }

                // The error body is read only for HTTP errors; network failures and other
                // exceptions go straight to the generic dialog below.
                if (e != null && e instanceof HttpException) {
                    Response<?> errorResponse = ((HttpException) e).response();

                    ErrorResponse errorResponseObject = null;
                    // A missing or malformed body is swallowed and leaves errorResponseObject
                    // null, so getErrorMessage is then given a null error code.
                    try {
                        errorResponseObject = new Gson().fromJson(errorResponse.errorBody().string(), ErrorResponse.class);
                    } catch (Exception ex) {
                        // do nothing
                    }

                    String message = null;
                    if (view != null) {
                        message = ErrorUtils.getErrorMessage(view.getViewContext(), errorResponseObject != null ? errorResponseObject.getError() : null);
                    }

                    // A non-empty message shows a state 1 dialog with that text and returns. A
                    // null or empty message, or a detached view, falls through to the state 2
                    // dialog with no text. Every getZones error passes 3032 as the request id.
                    if (message != null && message.length() > 0) {
                        if (view != null) {
                            view.showErrorDialog(1, null, message, 3032);
                            view.enableInputs();
                            view.hideAddProgress();
                        }

                        return;
                    }
                }

                if (view != null) {
                    view.showErrorDialog(2, null, null, 3032);
                    view.enableInputs();
                    view.hideAddProgress();
                }
            }

            @Override
            public void onNext(GetZonesResponse response) {
                log("getZones onNext()");
                // Any list, an empty one too, enables the inputs and is shown. A null list leaves the
                // view as it was.
                if (response.getZones() != null && view != null) {
                    view.enableInputs();
                    view.showZones(response.getZones());
                }
            }
        });
    }

    @Override
    public void onScanSmartIdClicked() {
        log("onClickScanSmartId()");
        if (view != null) {
            view.openScanner();
        }
    }

    @Override
    public void addCamera(String deviceId, String smartId, String name, String password, ArrayList<Integer> zones, boolean showProgress) {
        // Trimming first means " AB12 " is validated, bound and sent as "AB12"; a null smartId
        // stays null and is handed to the validator as is.
        if (smartId != null) {
            smartId = smartId.trim();
        }

        // An invalid id stops here, before any input is disabled or any request starts.
        if (!LocationValidator.isValidLocation(view.getContext(), smartId)) {
            if (view != null) {
                view.showSmartIdNotValid();
            }
            return;
        }

        if (view != null) {
            view.disableInputs();
            view.showAddProgress();
        }

        // Copied into a local because smartId was reassigned above, and lambdas can only capture
        // effectively final variables.
        String finalSmartId = smartId;

        // fetch the open API token, bind the camera with it, then register the camera for the location
        addCameraSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class)
                .getOpenapiToken("Bearer " + userDataSource.getSessionToken(), deviceId), Void.class, true, false)
                .map(GetOpenapiTokenResponse::getOpenApiToken)
                .flatMap((Func1) ((Func1<String, Observable>) openApiToken -> cameraManager.bindCamera(openApiToken, finalSmartId, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((Func1) ((Func1<Void, Observable>) result -> {
                            // Built only after bindCamera emits, so registration uses the trimmed
                            // id plus this call's name, password and zone ids.
                            AddCameraRequest addCameraRequest = new AddCameraRequest(finalSmartId, name, password, zones);
                            // The session token is read again here, at the time of the
                            // registration request.
                            return networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class)
                                    .addCamera("Bearer " + userDataSource.getSessionToken(), deviceId, addCameraRequest), AddCameraResponse.class, true, false);
                        }))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddCameraResponse>() {
                    @Override
                    public void onCompleted() {
                        log("addCamera onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("addLocation onError()");
                        ExceptionsPrinter.getInstance().logException(e);

                        // errorState is never changed, so every add error dialog uses state 1 and
                        // request id 3031.
                        Integer errorState = 1;
                        if (e != null && e instanceof HttpException) {
                            Response<?> errorResponse = ((HttpException) e).response();

                            ErrorResponse errorResponseObject = null;
                            try {
                                errorResponseObject = new Gson().fromJson(errorResponse.errorBody().string(), ErrorResponse.class);
                            } catch (Exception ex) {
                                // do nothing
                            }

                            String message = null;
                            if (view != null) {
                                message = ErrorUtils.getErrorMessage(view.getViewContext(), errorResponseObject != null ? errorResponseObject.getError() : null);
                            }

                            // The already-added code calls showCameraAlreadyAdded but does not
                            // return. If a message is also found, the error dialog follows;
                            // otherwise the offline dialog below does.
                            if (errorResponseObject != null && errorResponseObject.getError() != null && errorResponseObject.getError().equals("error.camera.already.added") && view != null) {
                                view.showCameraAlreadyAdded();
                            }

                            // A non-empty message is shown as is, inputs are re-enabled and add
                            // progress is hidden, and no further dialog follows.
                            if (message != null && message.length() > 0) {
                                if (view != null) {
                                    view.showErrorDialog(errorState, null, message, 3031);
                                    view.enableInputs();
                                    view.hideAddProgress();
                                }

                                return;
                            }
                        } else {
                            // Outside HTTP errors, an IncorrectParameterException from the binding
                            // step shows the incorrect-password text; any other exception falls
                            // through to the offline text.
                            if (e instanceof CameraManager.IncorrectParameterException) {
                                if (view != null) {
                                    view.showErrorDialog(errorState, null, view.getViewContext().getString(R.string.error_add_camera_password_incorrect), 3031);
                                    view.enableInputs();
                                    view.hideAddProgress();
                                }

                                return;
                            }
                        }

                        // Reached by HTTP errors without a usable message and by non-HTTP errors
                        // other than IncorrectParameterException.
                        if (view != null) {
                            view.showErrorDialog(errorState, null, view.getViewContext().getString(R.string.error_camera_offline), 3031);
                            view.enableInputs();
                            view.hideAddProgress();
                        }
                    }

                    @Override
                    public void onNext(AddCameraResponse response) {
                        // Success calls only onCameraAdded; inputs stay disabled and add progress
                        // stays shown unless the view changes them.
                        log("addCamera onNext() response=" + (response != null ? response.toString() : "null"));
                        if (view != null) {
                            view.onCameraAdded();
                        }
                    }
                });
    }

    /**
     * Logs only in debug builds and only non-null messages, at error level under TAG.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e(TAG, message);
        }
    }
}
