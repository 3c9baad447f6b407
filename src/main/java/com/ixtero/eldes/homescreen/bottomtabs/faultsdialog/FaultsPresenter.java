/*
 * Fetches a device's faults over the network and passes the result to an attached view. getFaults
 * builds a request carrying the PIN and picks the output or area endpoint by type. It prepares the
 * call through the network manager with the session token as a bearer header, then subscribes,
 * keeping the subscription so unsubscribeRequests can cancel it. Every callback checks the view
 * first, since detachView may have cleared it. A response with faults in either list leads to
 * hideLoading then showFaults; a null or empty response, or an error, leads to hideLoading then
 * showError.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.GetFaultsRequest;
import com.ixtero.eldes.network.responses.FaultResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

class FaultsPresenter implements FaultsContract$Presenter {

    private NetworkManager networkManager;
    private UserDataSource userDataSource;
    private FaultsContract$View view;
    /**
     * Holds the latest fetch; each getFaults replaces it, and unsubscribeRequests cancels
     * whichever one it holds.
     */
    private Subscription subscription;


    FaultsPresenter(NetworkManager networkManager, UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
    }

    @Override
    public void unsubscribeRequests() {
        log("rxUnSubscribe()");

        // Does nothing before the first fetch or once the subscription is already unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("FaultsPresenter", message);
        }
    }

    @Override
    public void attachView(FaultsContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        this.view = null;
    }

    @Override
    public void getFaults(final String deviceImei, final Long outputId, final String pinCode, final boolean useCache, final int type) {
        // The PIN is logged as three stars, so the log shows only whether it was null.
        log("getFaults() deviceImei=" + deviceImei + "; outputId=" + outputId + "; pinCode=" + (pinCode != null ? "***" : "null") + "; useCache=" + useCache);

        fetchFaults(deviceImei, outputId, pinCode, useCache, type);
    }

    private void fetchFaults(String deviceImei, Long outputId, String pinCode, final boolean useCache, final int type) {
        log("getFaultsInternal() deviceImei=" + deviceImei + "; outputId=" + outputId + "; pinCode=" + (pinCode != null ? "***" : "null") + "; useCache=" + useCache);

        // The same request body, carrying only the PIN, goes to both endpoints.
        GetFaultsRequest outputFaultsRequest = new GetFaultsRequest(pinCode);

        Observable<FaultResponse> getFaultsObservable;

        // type 2 requests output faults, any other type requests area faults
        if (type == 2) {
            // Type 2 also passes outputId; the area call uses only the imei. Both pass useCache
            // through, so a refetch after a pause may be served from cache.
            getFaultsObservable = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class)
                            .getOutputFaults("Bearer " + userDataSource.getSessionToken(), deviceImei, outputId, outputFaultsRequest),
                    FaultResponse.class, true, useCache);
        } else {
            getFaultsObservable = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class)
                            .getAreaFaults("Bearer " + userDataSource.getSessionToken(), deviceImei, outputFaultsRequest),
                    FaultResponse.class, true, useCache);
        }

        // Stored so that onPause, through unsubscribeRequests, can cancel this request.
        subscription = getFaultsObservable.subscribe(new Observer<FaultResponse>() {
            @Override
            public void onCompleted() {
                log("getFaults() onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getFaults() onError()");
                // The exception is logged even with no view attached; only the UI update depends
                // on the view.
                ExceptionsPrinter.getInstance().logException(e);

                if (view != null) {
                    // hideLoading clears the progress flag and spinner before showError shows the
                    // toast and dismisses the dialog.
                    view.hideLoading();
                    view.showError();
                }
            }

            @Override
            public void onNext(FaultResponse faultResponse) {
                log("getFaults onNext() response=" + (faultResponse != null ? faultResponse.toString() : "null"));

                // Either list being non-empty counts as success, whatever the type; for example,
                // type 2 with no output faults but one area fault still calls showFaults with the
                // output list.
                if (faultResponse != null &&
                        ((faultResponse.getOutputFaults() != null && faultResponse.getOutputFaults().size() > 0) ||
                        (faultResponse.getAreasFaults() != null && faultResponse.getAreasFaults().size() > 0))) {
                    if (view != null) {
                        view.hideLoading();
                        view.showFaults(type == 2 ? faultResponse.getOutputFaults() : faultResponse.getAreasFaults());
                    }
                } else {
                    if (view != null) {
                        view.hideLoading();
                        view.showError();
                    }
                }
            }
        });
    }
}
