/*
 * Loads one camera's zones and saves a chosen set of zone ids through LocationsService, reporting
 * results to the attached view. attachView must run first for anything to reach the screen. Every
 * callback checks the view for null, so with no view the requests still run (including the network
 * check being skipped) but nothing is shown. loadZones fetches the zones and hands them to
 * showZones. setSelectedZones stores the ids, then updateCameraZones sends them and reports their
 * count. Errors become dialogs tagged 3032 for loading or 3041 for saving.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.GetZonesResponse;
import com.ixtero.eldes.network.requests.UpdateCameraRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.UpdateCameraResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.util.ArrayList;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;

class EditCameraZonesPresenter implements EditCameraZonesContract$Presenter {

    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;
    private EditCameraZonesContract$View view;
    private String locationId;
    private String cameraId;
    /**
     * Set by setSelectedZones just before each update; the request body and the success count both
     * read this field.
     */
    private ArrayList<Integer> selectedZoneIds;

    /**
     * The AppUser is kept as a UserDataSource, and its session token is read again for each
     * request instead of being captured here.
     */
    EditCameraZonesPresenter(NetworkManager networkManager,
                             AppUser userDataSource,
                             String locationId,
                             String cameraId) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;

        this.cameraId = cameraId;
        this.locationId = locationId;
    }

    @Override
    public void loadZones(boolean fromCache) {
        log("getZones()");
        if (view != null) {
            view.showLoading();
        }
        if (view != null) {
            // Offline, loading stops after showLoading and showNoNetwork, and no request is made.
            if (!Utils.isNetworkAvailable(view.getContext())) {
                view.showNoNetwork();
                return;
            }
        }
        NetworkManager networkManager = this.networkManager;
        // fromCache is passed through to prepareObservable; the update request always passes false
        // in that position.
        networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class)
                        .getCameraZones("Bearer " + userDataSource.getSessionToken(), locationId, cameraId),
                GetZonesResponse.class, true, fromCache)
                .subscribe(new Observer<GetZonesResponse>() {
            @Override
            public void onCompleted() {
                log("getZones, onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getZones onError()");
                ExceptionsPrinter.getInstance().logException(e);
                // For an HTTP error, the body is parsed as an ErrorResponse. A missing body or
                // unparseable JSON throws inside the try and leaves errorResponse null. If
                // ErrorUtils yields a non-empty message, dialog type 1 shows it. Otherwise, and
                // for any non-HTTP error, dialog type 2 is shown without a message.
                if (e != null && e instanceof HttpException) {
                    Response<?> response = ((HttpException) e).response();
                    ErrorResponse errorResponse = null;
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                    } catch (Exception e1) {
                    }
                    String errorMessage = (view != null)
                            ? ErrorUtils.getErrorMessage(view.getContext(), errorResponse != null ? errorResponse.getError() : null)
                            : null;
                    if (errorMessage != null && errorMessage.length() > 0) {
                        if (view != null)
                            view.showErrorDialog(1, null, errorMessage, 3032);
                        return;
                    }
                }
                if (view != null)
                    view.showErrorDialog(2, null, null, 3032);
            }

            @Override
            public void onNext(GetZonesResponse response) {
                log("getZones onNext()");
                // A null zone list leaves the view untouched; an empty one is shown.
                if (response.getZones() != null) {
                    if (view != null) {
                        view.showZones(response.getZones());
                    }
                }
            }
        });
    }

    @Override
    public void attachView(EditCameraZonesContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void setSelectedZones(ArrayList<Integer> selectedZoneIds, boolean isDirty) {
        log("onClickChange()");
        this.selectedZoneIds = selectedZoneIds;
        updateCameraZones();
    }

    private void log(String message) {
        // Messages are logged only in debug builds, at error level, under a fixed tag.
        if (BuildConfig.DEBUG && message != null) {
            Log.e("EditCameraZonesP", message);
        }
    }

    private void updateCameraZones() {
        // The network is checked before progress is shown, so offline no update progress appears.
        // loadZones uses the opposite order and shows loading first.
        if (view != null) {
            if (!Utils.isNetworkAvailable(view.getContext())) {
                view.showUpdateNoNetwork();
                return;
            }
        }
        if (view != null) {
            view.showUpdateProgress();
        }
        UpdateCameraRequest request = new UpdateCameraRequest(selectedZoneIds);
        NetworkManager networkManager = this.networkManager;
        networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class)
                        .updateCamera("Bearer " + userDataSource.getSessionToken(),
                                cameraId, request),
                UpdateCameraResponse.class, true, false)
                .subscribe(new Observer<UpdateCameraResponse>() {
            @Override
            public void onCompleted() {
                log("updateCameraZones onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("updateCameraZones onError()");
                ExceptionsPrinter.getInstance().logException(e);
                // An HTTP error body is parsed as an UpdateCameraResponse. If it has an error, its
                // error message is shown; otherwise its status text is shown. Both use dialog type
                // 1 and hide progress. An unparseable body or a non-HTTP error falls through to
                // dialog type 2.
                if (e != null && e instanceof HttpException) {
                    Response<?> response = ((HttpException) e).response();
                    UpdateCameraResponse errorResponse = null;
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(),
                                UpdateCameraResponse.class);
                    } catch (Exception e1) {
                    }
                    if (errorResponse != null) {
                        if (errorResponse.getError() != null) {
                            if (view != null) {
                                view.showErrorDialog(1, null, errorResponse.getErrorMessage(), 3041);
                                view.hideUpdateProgress();
                            }
                        } else {
                            if (view != null) {
                                view.showErrorDialog(1, null, errorResponse.getStatus(), 3041);
                                view.hideUpdateProgress();
                            }
                        }
                        return;
                    }
                }
                if (view != null) {
                    view.showErrorDialog(2, null, null, 3041);
                    view.hideUpdateProgress();
                }
            }

            @Override
            public void onNext(UpdateCameraResponse response) {
                log("updateCamera onNext()");
                if (view != null) {
                    // The count comes from the ids that were sent, not from the response. For
                    // example, sending ids [2, 5, 7] reports 3.
                    view.showUpdatedCount(selectedZoneIds.size());
                    view.hideUpdateProgress();
                }
            }
        });
    }
}
