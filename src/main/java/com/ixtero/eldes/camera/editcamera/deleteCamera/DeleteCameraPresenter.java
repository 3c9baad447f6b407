/*
 * Deletes a camera in two network steps: CameraManager unbinds it using the dialog's token, then
 * the delete request is sent with the user's session token. The result drives the attached view.
 * deleteCamera stores a new subscription each call, and unsubscribe cancels the stored one. The
 * view can be detached at any time, so each callback checks it for null. Every failure ends in
 * showDeleteError, with null passed when the error body cannot be parsed so the view shows its
 * generic text.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.responses.DeleteCameraResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

class DeleteCameraPresenter implements DeleteCameraContract$Presenter {

    private DeleteCameraContract$View view;

    private final UserDataSource userDataSource;
    private final NetworkManager networkManager;

    /**
     * Holds the latest deletion; the dialog's onPause cancels it through unsubscribe.
     */
    private Subscription subscription;

    /**
     * Fixed at construction, so the dialog builds a new presenter to pick up changed values.
     */
    private String cameraId;
    private String token;

    DeleteCameraPresenter(NetworkManager networkManager,
                          AppUser userDataSource,
                          String cameraId,
                          String token) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.cameraId = cameraId;
        this.token = token;
    }

    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void deleteCamera() {
        log("onClickDelete() cameraId=" + cameraId);

        // Connectivity can only be checked while a view is attached, since the Context comes from
        // it; without a view the request is sent anyway.
        if (view != null && !Utils.isNetworkAvailable(view.getHostContext())) {
            view.showNoInternetConnection();
            return;
        }

        if (view != null)
            view.showDeleteLoading();

        LocationsService deleteCameraApiService = networkManager.createGsonService(LocationsService.class);
        // The Bearer header uses the user's session token, not the token field, which goes only to
        // the unbind call.
        Observable<DeleteCameraResponse> deleteCameraApiServiceObs = deleteCameraApiService.deleteCamera("Bearer " + userDataSource.getSessionToken(), cameraId);

        Observable<DeleteCameraResponse> deleteCameraObs =
                networkManager.prepareObservable(deleteCameraApiServiceObs, DeleteCameraResponse.class, true, false);

        // The camera is unbound first, then the delete request is run
        CameraManager cameraManager = new CameraManager();
        rx.Observable deleteCamera = cameraManager.unbindCamera(this.token, this.cameraId);

        // flatMap replaces each unbind emission with the same delete observable, so deletion
        // starts only after unbind emits and would run once per emission. An unbind error skips
        // deletion and reaches onError.
        subscription = deleteCamera.flatMap(new ReplayObservableFunc(deleteCameraObs)).subscribe(new Observer<DeleteCameraResponse>() {
            @Override
            public void onNext(DeleteCameraResponse deleteCameraResponse) {
                log("deleteCamera onNext()");

                if (view != null) {
                    // Success comes first. showDeleteSuccess dismisses the dialog and notifies the
                    // client.
                    view.showDeleteSuccess();
                    view.hideDeleteLoading();
                }
            }

            @Override
            public void onCompleted() {
                log("deleteCamera onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("deleteCamera onError()");
                ExceptionsPrinter.getInstance().logException(e);

                // Only HTTP errors carry a body to parse, which is read as JSON into
                // DeleteCameraResponse. A missing body or failed parse leaves errorResponse null
                // and falls through to the generic error.
                if (e != null && e instanceof HttpException) {
                    Response<?> response = ((HttpException) e).response();
                    DeleteCameraResponse errorResponse = null;
                    try {
                        errorResponse = new Gson().fromJson(
                                response.errorBody().string(),
                                DeleteCameraResponse.class);
                    } catch (Exception ignored) {
                    }

                    if (errorResponse != null) {
                        // When an error object is present its message is shown; otherwise the
                        // status field is shown as the error text.
                        if (errorResponse.getError() != null) {
                            if (view != null) {
                                view.showDeleteError(errorResponse.getErrorMessage());
                                view.hideDeleteLoading();
                            }
                        } else {
                            if (view != null) {
                                view.showDeleteError(errorResponse.getStatus());
                                view.hideDeleteLoading();
                            }
                        }
                        // Returning here stops the generic error below from overwriting the parsed
                        // message.
                        return;
                    }
                }

                if (view != null) {
                    view.showDeleteError(null);
                    view.hideDeleteLoading();
                }
            }
        });
    }

    @Override
    public void attachView(DeleteCameraContract$View view) {
        log("attachView()");
        this.view = view;

    }

    @Override
    public void detachView() {
        log("detachView()");
        // Later callbacks still arrive but skip every UI call.
        view = null;
    }

    private void log(String msg) {
        if (BuildConfig.DEBUG && msg != null)
            Log.e("DeleteCameraPresenter", msg);
    }
}
