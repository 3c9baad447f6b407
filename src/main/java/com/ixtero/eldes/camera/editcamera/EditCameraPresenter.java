/*
 * Loads one camera for the edit screen and feeds the results to an attached view. getCamera checks
 * connectivity, then requests the camera by cameraId under accountName using the session token. It
 * shows the returned camera and saves its token; when the camera reports WLAN, it uses that token
 * to fetch wifi hotspots and merges them into one entry per SSID. The other actions only forward
 * clicks to the view. Every view call is skipped while no view is attached, so attachView must
 * come before getCamera.
 */
package com.ixtero.eldes.camera.editcamera;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.camera.CameraManager;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.CameraWifiHotspotsInfo;
import com.ixtero.eldes.model.WifiHotspot;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.FindCameraRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.FindCameraResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.util.ArrayList;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class EditCameraPresenter implements EditCameraContract$Presenter {
    private final NetworkManager networkManager;

    private final UserDataSource userDataSource;

    /**
     * This is null before attachView and after detachView. Each callback re-checks it, so
     * responses that arrive after detach are dropped.
     */
    private EditCameraContract$View view;
    private CameraManager cameraManager;

    private String accountName;

    /**
     * Only the most recent getCamera request is held here. Calling getCamera again overwrites it
     * and leaves the earlier request out of reach of rxUnSubscribe.
     */
    private Subscription subscription;

    private String cameraId;

    /**
     * appUser is kept only through its UserDataSource type, for the session token. accountName and
     * cameraId are never reassigned, so every request uses the same values.
     */
    EditCameraPresenter(NetworkManager networkManager, AppUser appUser, String accountName, String cameraId) {
        this.networkManager = networkManager;
        this.userDataSource = appUser;
        this.accountName = accountName;
        this.cameraId = cameraId;
        cameraManager = new CameraManager();

    }

    @Override
    public void attachView(EditCameraContract$View view) {
        logMessage("attachView()");
        this.view = view;
    }

    @Override
    public void onClickChangeCameraName() {
        logMessage("onClickChangeCameraName");
        if (view != null) {
            view.showChangeCameraNameScreen();
        }
    }

    @Override
    public void getCamera() {
        logMessage("getCamera()");

        if (view != null) {
            view.showLoading();
        }

        // The connectivity check needs a Context, so with no view attached it is skipped and the
        // request is sent anyway. When offline, the method returns after asking for the
        // no-connection state, without calling hideLoading.
        if (view != null && !Utils.isNetworkAvailable(view.getContext())) {
            view.showNoInternetConnection();
            return;
        }

        FindCameraRequest request = new FindCameraRequest(cameraId);

        Observable<FindCameraResponse> observable = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class)
                        .findCamera(
                                "Bearer " + userDataSource.getSessionToken(),
                                accountName,
                                request
                        ),
                FindCameraResponse.class,
                true,
                false);
        // The subscription is stored so that rxUnSubscribe can cancel the request.
        subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<FindCameraResponse, Observable<ArrayList<CameraWifiHotspotsInfo>>>() {
                    @Override
                    public Observable<ArrayList<CameraWifiHotspotsInfo>> call(FindCameraResponse findCameraResponse) {
                        if (view != null) {
                            view.showCamera(findCameraResponse.getCamera());
                            view.saveToken(findCameraResponse.getToken());
                        }

                        // The token returned with the camera, not the session token, authorizes
                        // the hotspot query. A camera without WLAN yields a single null list,
                        // which the map passes through and onNext treats as having no wifi
                        // section.
                        if (findCameraResponse.getCamera().isWlanAvailable()) {
                            return cameraManager.getWifiHotspots(
                                    findCameraResponse.getToken(),
                                    accountName
                            );
                        } else {
                            return Observable.just((ArrayList<CameraWifiHotspotsInfo>) null);
                        }
                    }
                })
                .map(cameraWifiHotspotsInfos -> {
                    if (cameraWifiHotspotsInfos == null) {
                        return null;
                    } else {
                        // one entry per SSID; an SSID is connected if any of its entries is
                        ArrayList<WifiHotspot> hotspots = new ArrayList<>();
                        boolean isSSIDAlreadyAdded;

                        // Example: the entries (A, disconnected), (A, connected), (B, connected)
                        // give two hotspots. A is added from its first entry and then marked
                        // connected by the second, which is not added; B is added from its own
                        // entry. A later non-connected duplicate never clears the flag, and the
                        // list keeps the order of first appearance.
                        for (CameraWifiHotspotsInfo hotspotsInfo : cameraWifiHotspotsInfos) {
                            isSSIDAlreadyAdded = false;
                            for (int i = 0; i < hotspots.size(); i++) {
                                if (hotspots.get(i).getSsid().equals(hotspotsInfo.getSsid())) {
                                    if (hotspotsInfo.getStatus().equals("connected")) {
                                        hotspots.get(i).setConnected(true);
                                    }
                                    isSSIDAlreadyAdded = true;
                                }
                            }

                            if (isSSIDAlreadyAdded == false) {
                                hotspots.add(new WifiHotspot(hotspotsInfo.getSsid(),
                                        hotspotsInfo.getBssid(),
                                        hotspotsInfo.getStatus())
                                );
                            }
                        }
                        return hotspots;
                    }
                })
                .subscribe(new Observer<ArrayList<WifiHotspot>>() {
                    @Override
                    public void onCompleted() {
                        logMessage("findCamera, onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logMessage("getCamera onError()");

                        ExceptionsPrinter.getInstance().logException(e);

                        if (view != null) {
                            view.hideLoading();
                        }

                        // Only HTTP failures have a body to parse. If the body does not parse as
                        // ErrorResponse, errorResponse stays null and ErrorUtils is asked for a
                        // message with a null error.
                        ErrorResponse errorResponse = null;
                        if (e != null && e instanceof HttpException) {
                            Response response = ((HttpException) e).response();
                            try {
                                errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            } catch (Exception ej) {
                                // unreadable error body: fall back to the default message
                            }

                            String errorMessage;
                            if (view != null) {
                                errorMessage = ErrorUtils.getErrorMessage(view.getContext(),
                                        (errorResponse != null) ? errorResponse.getError() : null);
                            } else {
                                errorMessage = null;
                            }
                            // A non-empty message is shown with the first dialog variant, and
                            // handling ends there. An empty or null message falls through to the
                            // generic dialog below, as does every non-HTTP error.
                            if (errorMessage != null && errorMessage.length() > 0) {
                                if (view != null) {
                                    view.showErrorDialog(1,
                                            null,
                                            errorMessage,
                                            3037);
                                }
                                return;
                            }
                        }

                        if (view != null) {
                            view.showErrorDialog(2,
                                    null,
                                    null,
                                    3037);
                        }
                    }

                    @Override
                    public void onNext(ArrayList<WifiHotspot> hotspots) {
                        // A null list only clears the loading indicator and leaves the wifi
                        // section hidden.
                        logMessage("getCameras onNext(), hotspots=" + hotspots);
                        if (view != null) {
                            view.hideLoading();
                            if (hotspots != null) {
                                view.showWifiContainer();
                                view.showWifiHotspots(hotspots);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClickDeleteCamera() {
        logMessage("onClickDeleteCamera");

        if (view != null) {
            view.showDeleteCameraDialog();
        }
    }

    @Override
    public void rxUnSubscribe() {
        logMessage("rxUnSubscribe()");
        // This does nothing before the first getCamera, or once the subscription is already
        // unsubscribed, so it may be called repeatedly.
        if (subscription != null && subscription.isUnsubscribed() == false) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView() {
        logMessage("detachView()");
        // Detaching does not cancel the request. Without rxUnSubscribe the chain keeps running,
        // including the hotspot fetch, and its results are discarded.
        view = null;
    }

    private void logMessage(String msg) {
        // Messages are logged only in debug builds, at error level under the class-name tag, and
        // null messages are ignored.
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("EditCameraPresenter", msg);
        }
    }

}
