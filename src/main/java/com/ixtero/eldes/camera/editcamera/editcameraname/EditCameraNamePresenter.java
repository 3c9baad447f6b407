/*
 * Sends a camera rename to the server and turns the outcome into calls on the attached dialog
 * view. changeName trims and checks the name, checks connectivity, shows loading, and subscribes
 * to an update request built from the session token, camera id and new name. The stored
 * subscription lets unsubscribe cancel the request, and attachView and detachView decide whether
 * results reach a view at all; every callback checks for null first. Server errors are read from
 * the HTTP error body when it parses.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.UpdateCameraRequest;
import com.ixtero.eldes.network.responses.UpdateCameraResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class EditCameraNamePresenter implements EditCameraNameContract$Presenter {
    private final UserDataSource userDataSource;
    private final NetworkManager networkManager;
    private EditCameraNameContract$View view;
    /**
     * Holds only the most recent request; a new changeName replaces it, so unsubscribe cancels
     * just that one.
     */
    private Subscription subscription;
    /**
     * Fixed at construction from the dialog's id; every request of this presenter goes to this
     * camera.
     */
    private String cameraId;
    
    EditCameraNamePresenter(NetworkManager networkManager, AppUser appUser, String cameraId) {
        this.networkManager = networkManager;
        this.userDataSource = appUser;
        this.cameraId = cameraId;
    }
    
    @Override
    public void unsubscribe() {
        this.log("rxUnSubscribe()");
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        
    }
    
    @Override
    public void attachView(EditCameraNameContract$View view) {
        this.log("attachView()");
        this.view = view;
    }
    
    @Override
    public void detachView() {
        this.log("detachView()");
        this.view = null;
    }
    
    @Override
    public void changeName(String name, boolean useCache) {
        this.log("changeWifi() name=" + name + "; useCache=" + useCache);
        if (name != null) {
            name = name.trim();
        }
        
        // Example: "  Garage " is trimmed to "Garage" and sent, while "   " trims to empty and
        // ends in showNameEmpty with no request.
        if (name != null && name.length() != 0) {
            if (this.view != null) {
                // The connectivity check needs the view's Context, so with no view attached it is
                // skipped and the request goes out anyway.
                if (!Utils.isNetworkAvailable(this.view.getViewContext())) {
                    this.view.showNoInternetConnection();
                    return;
                }
            }
            
            if (this.view != null) {
                this.view.showChangeLoading();
            }
            
            UpdateCameraRequest params = new UpdateCameraRequest(name);
            // The session token is read on each call and sent with the Bearer prefix; the
            // Subscription is kept so unsubscribe can cancel this request.
            this.subscription = this.networkManager.prepareObservable(this.networkManager.createGsonService(LocationsService.class).updateCamera("Bearer " + this.userDataSource.getSessionToken(), this.cameraId, params), UpdateCameraResponse.class, true, false).subscribe(new Observer<UpdateCameraResponse>() {
                @Override
                public void onCompleted() {
                    EditCameraNamePresenter.this.log("changeCameraName onCompleted()");
                }
                
                @Override
                public void onError(Throwable e) {
                    EditCameraNamePresenter.this.log("changeCameraName onError()");
                    ExceptionsPrinter.getInstance().logException(e);
                    // Only an HTTP failure with a parseable error body gets a server message;
                    // other exceptions and unreadable bodies drop to the general error at the end.
                    if (e != null) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            Response<?> response = exception.response();
                            
                            UpdateCameraResponse errorResponse = null;
                            try {
                                // Any failure while reading or parsing, including a missing error
                                // body, leaves errorResponse null.
                                errorResponse = (new Gson())
                                        .fromJson(response.errorBody()
                                                .string(), UpdateCameraResponse.class);
                            } catch (Exception ignored) {
                                // an unreadable error body falls back to the general error below
                            }
                            
                            if (errorResponse != null) {
                                // With an error object present the message comes from
                                // getErrorMessage; otherwise the status field is shown, and the
                                // dialog substitutes its general text if that status is null or
                                // empty.
                                if (errorResponse.getError() != null) {
                                    if (view != null) {
                                        view.showChangeError(errorResponse.getErrorMessage());
                                        view.hideChangeLoading();
                                    }
                                } else if (view != null) {
                                    view.showChangeError(errorResponse.getStatus());
                                    view.hideChangeLoading();
                                }
                                
                                // Returning here keeps the general error below from overwriting
                                // the server's message.
                                return;
                            }
                        }
                    }
                    
                    if (view != null) {
                        // Null tells the dialog to show its general error string.
                        view.showChangeError(null);
                        view.hideChangeLoading();
                    }
                    
                }
                
                @Override
                public void onNext(UpdateCameraResponse response) {
                    EditCameraNamePresenter.this.log("updateCamera onNext()");
                    if (view != null) {
                        // Any onNext value counts as success without its content being inspected;
                        // success is reported before loading is hidden, so the dialog dismisses
                        // and notifies its host first.
                        view.showChangeSuccess();
                        view.hideChangeLoading();
                    }
                }
            });
        } else if (this.view != null) {
            this.view.showNameEmpty();
        }
        
    }
    
    private void log(String text) {
        // Logs only in debug builds.
        if (BuildConfig.DEBUG) {
            if (text != null) {
                Log.e("EditCameraNamePresenter", text);
            }
        }
        
    }
}
