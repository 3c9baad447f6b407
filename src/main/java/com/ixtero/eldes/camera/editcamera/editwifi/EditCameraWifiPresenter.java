/*
 * Checks the entered password and asks CameraManager to move the camera onto the chosen hotspot,
 * then reports the result to the attached view. changeWifi rejects an empty password at once;
 * otherwise it shows loading and runs the request on the IO scheduler, with results delivered on
 * the Android main thread. A CannotOperateException is reported as an incorrect password, any
 * other error as a failed change, and an emitted value as success with the hotspot's SSID.
 * attachView has to be called before changeWifi, or the callbacks never reach a view.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.WifiHotspot;
import com.ixtero.eldes.network.NetworkManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class EditCameraWifiPresenter implements EditCameraWifiContract$Presenter {

    private static final String TAG = "EditCameraWifiPresenter";

    private String cameraId;
    private String openApiToken;

    private final CameraManager cameraManager;

    private EditCameraWifiContract$View view;

    EditCameraWifiPresenter(NetworkManager networkManager, AppUser appUser, String cameraId, String openApiToken) {
        this.cameraManager = new CameraManager();
        this.cameraId = cameraId;
        this.openApiToken = openApiToken;
    }

    @Override
    public void attachView(EditCameraWifiContract$View view) {
        log("attachView()");

        this.view = view;
    }

    @Override
    public void changeWifi(final WifiHotspot hotspot, String password) {
        log("changeWifi()");


        // password must not be null. An empty password returns before any request is made, so
        // showLoading is not called on this path.
        if (password.isEmpty()) {
            if (view != null)
                view.onPasswordEmpty();
            return;
        }

        if (view != null)
            view.showLoading();

        // The request runs on an IO thread, while the Observer methods that touch the view run on
        // the main thread.
        cameraManager.changeWifi(openApiToken, cameraId, hotspot, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        log("onError()");

                        if (e instanceof CameraManager.CannotOperateException)
                        {
                            if (view != null)
                                view.onPasswordIncorrect();
                        }
                        else
                        {
                            if (view != null)
                                view.onPasswordChangeFailed();
                        }
                    }

                    @Override
                    public void onNext(Void value) {
                        log("onNext()");

                        if (view != null)
                            view.onWifiChanged(hotspot.getSsid());
                    }
                });
    }


    private void log(String log){
        if (BuildConfig.DEBUG && log != null)
            Log.e(TAG, log);
    }
}
