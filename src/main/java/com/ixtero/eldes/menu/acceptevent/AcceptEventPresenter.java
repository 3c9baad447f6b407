/*
 * Sends the accept-event request and maps the outcome onto the dialog's view callbacks.
 * acceptEvent shows loading and builds a request from the event id. It sends the request through
 * the network manager with the user's session token and keeps the resulting subscription. A
 * non-null response becomes success. An HTTP error whose body parses to a response with an error
 * message becomes onAcceptErrorMessage, and every other failure becomes onAcceptError. Each view
 * call is guarded by a null check, so results after detachView are ignored, and unsubscribe
 * cancels the pending request.
 */
package com.ixtero.eldes.menu.acceptevent;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.AcceptEventRequest;
import com.ixtero.eldes.network.responses.AcceptEventResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

@SuppressWarnings({"FieldCanBeLocal", "Convert2Lambda"})
class AcceptEventPresenter
        implements AcceptEventContract$Presenter {

    private AcceptEventContract$View view;
    // Holds the latest request. Each acceptEvent call replaces it, so unsubscribe cancels only the
    // most recent one.
    private Subscription subscription;
    // ___ providers ___
    private final NetworkManager networkManager;
    private UserDataSource userDataSource;

    AcceptEventPresenter(@NonNull NetworkManager networkManager, @NonNull UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
    }

    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        // Does nothing when no request was started or the last one already finished or was
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(AcceptEventContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        this.view = null;
    }

    @Override
    public void acceptEvent(Event event, boolean useCache) {
        log("onClickAccept() event=" + (event != null ? event.toString() : "null") + "; useCache=" + useCache);
        // A null event returns before showing loading, leaving the view unchanged.
        if (event == null) return;

        if (view != null) view.showAcceptLoading();
        AcceptEventRequest eventRequest = new AcceptEventRequest(event.getEventId());

        // The session token is sent with a "Bearer " prefix. useCache is passed through, so the
        // dialog's resend after onResume can use a cached result.
        subscription = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class)
                        .acceptEvent("Bearer " + userDataSource.getSessionToken(), eventRequest)
                , AcceptEventResponse.class, true, useCache)
                .subscribe(new Observer<AcceptEventResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only logs; every view update happens in onNext or onError.
                        log("acceptEvent onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("acceptEvent onError()");
                        ExceptionsPrinter.getInstance().logException(e);
                        if (e != null && e instanceof HttpException) {
                            Response<?> response = ((HttpException) e).response();
                            AcceptEventResponse eventResponse = null;
                            try {
                                // The error body is parsed as the same response type. Any failure,
                                // including an unreadable body, leaves eventResponse null and
                                // falls through to the generic error.
                                eventResponse = new Gson().fromJson(response.errorBody().string(), AcceptEventResponse.class);
                            } catch (Exception e1) {
                            }
                            if (eventResponse != null && eventResponse.getErrorMessage() != null) {
                                if (view != null) {
                                    view.hideAcceptLoading();
                                    view.onAcceptErrorMessage(eventResponse.getErrorMessage());
                                }
                                // Returning here keeps the generic onAcceptError below from firing
                                // as well.
                                return;
                            }
                        }
                        if (view != null) {
                            view.hideAcceptLoading();
                            view.onAcceptError();
                        }
                    }

                    @Override
                    public void onNext(AcceptEventResponse eventResponse) {
                        log("acceptEvent onNext() response=" + (eventResponse != null ? eventResponse.toString() : "null"));
                        // A null response counts as a failure and shows the generic error, not
                        // success.
                        if (eventResponse != null) {
                            if (view != null) {
                                view.hideAcceptLoading();
                                view.onAcceptSuccess();
                            }
                        } else {
                            if (view != null) {
                                view.hideAcceptLoading();
                                view.onAcceptError();
                            }

                        }
                    }
                });
    }

    /**
     * <b>Log</b> with {@link Log#e(String, String)}.
     * use only on debug
     */
    private void log(@Nullable String log) {
        if (BuildConfig.DEBUG && log != null) Log.e("ForgotPasswordPresenter", log);
    }
}
