/*
 * Checks the three password inputs and, if they pass, runs CameraManager.changePassword on an io
 * thread, delivering the result on the main thread to the attached view. Checks run in this order:
 * network, old password empty, new password empty, mismatch. The first failure reports to the view
 * and stops. One Subscription field holds the latest request, and unsubscribe cancels it. Between
 * detachView and attachView the view is null, so most callbacks check it first.
 */
package com.ixtero.eldes.camera.editcamera.editcamerapassword;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.utils.Utils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class EditCameraPasswordPresenter implements EditCameraPasswordContract$Presenter {

    private EditCameraPasswordContract$View view;
    /**
     * Overwritten by each changePassword call that reaches the network step.
     */
    private Subscription subscription;
    private String cameraId;
    private String token;

    /**
     * Only cameraId and token are kept from the arguments.
     */
    EditCameraPasswordPresenter(NetworkManager networkManager, final AppUser appUser, String cameraId, String token) {
        this.cameraId = cameraId;
        this.token = token;
    }


    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(EditCameraPasswordContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        view = null;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, String retypedPassword, boolean useCache) {
        log("changeWifi() useCache=" + useCache);

        // With no view attached, the connectivity check is skipped and validation goes ahead.
        if (view != null && !Utils.isNetworkAvailable(view.getViewContext())) {
            view.onNoInternetConnection();
            return;
        }

        // verify if user entered cameraPassword
        newPassword = newPassword != null ? newPassword.trim() : null;
        oldPassword = oldPassword != null ? oldPassword.trim() : null;
        retypedPassword = retypedPassword != null ? retypedPassword.trim() : null;

        if (oldPassword == null || oldPassword.length() == 0) {
            if (view != null) {
                view.onOldPasswordEmpty();
            }
            return;
        }
        if (newPassword == null || newPassword.length() == 0) {
            if (view != null) {
                view.onNewPasswordEmpty();
            }
            return;
        }
        // A null retyped password never equals the new one, so it is reported as a mismatch.
        if (!newPassword.equals(retypedPassword)) {
            if (view != null) {
                view.onPasswordsDontMatch();
            }
            return;
        }

        if (view != null) {
            view.showChangeLoading();
        }

        // change camera password
        final CameraManager cameraManager = new CameraManager();
        // A new CameraManager is created for each request.
        Observable<Void> triggerObservable = cameraManager.changePassword(token, cameraId, oldPassword,
                newPassword);

        subscription = triggerObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("EditCameraUPPresenter", "onError: " + throwable.getMessage());

                        if (view != null) {
                            // An IncorrectParameterException is shown as a wrong old password; any
                            // other error shows the general message.
                            if (throwable instanceof CameraManager.IncorrectParameterException) {
                                view.onOldPasswordIncorrect();
                            } else {
                                view.onChangeError(null);
                            }
                            view.hideChangeLoading();
                        }
                    }

                    @Override
                    public void onNext(Void result) {
                        Log.d("EditCameraUPPresenter", "onNext: ");
                        view.hideChangeLoading();
                        view.onChangeSuccess();
                    }
                });
    }

    /** Conditional logging. */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("EditCameraUPPresenter", message);
        }
    }
}
