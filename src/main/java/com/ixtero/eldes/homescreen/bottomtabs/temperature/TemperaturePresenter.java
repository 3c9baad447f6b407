/*
 * Loads the temperature list for a location through the network manager, stores the result in
 * Realm, and reports progress and outcome to the fragment. attachView starts the first load at
 * once, or reports an error when no Location is set. getTemperatures picks the pin in a fixed
 * order: the stored temporary pin, then the argument, then no pin if the location says one was
 * provided, and otherwise it asks the view for a pin with code 2011. The latest request's
 * Subscription is kept so that rxUnsubscribe can cancel it.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.TemperatureDetails;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.GetTemperaturesRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.TemperaturesResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

/**
 * Keeps the location and an optional temporary pin, and loads temperatures for the location's
 * imei. view may be null after detachView, so every view call is guarded.
 */
class TemperaturePresenter implements TemperatureContract$Presenter {

    private static final String TAG = "TemperaturePresenter";

    private TemperatureContract$View view;
    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;
    /**
     * Each getTemperaturesInternal call overwrites this, so rxUnsubscribe cancels only the most
     * recent request.
     */
    private Subscription subscription;
    private Location location;

    /**
     * While non-null it wins over any pin passed to getTemperatures or used by onRefresh.
     */
    private String locationTemporaryPinCode;

    private void logDebug(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e(TAG, text);
        }
    }

    TemperaturePresenter(NetworkManager networkManager, UserDataSource userDataSource, Location location, String locationTemporaryPinCode) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.location = location;
        this.locationTemporaryPinCode = locationTemporaryPinCode;
    }

    @Override
    public void attachView(TemperatureContract$View view) {
        logDebug("attachView()");
        this.view = view;
        // The first load begins as soon as the view is attached.
        checkLocation();
    }

    @Override
    public void detachView() {
        logDebug("detachView()");
        this.view = null;
    }

    /**
     * Shows an error when no location is set, otherwise loads the temperatures
     */
    private void checkLocation() {
        logDebug("checkLocation()");
        if (location == null) {
            logDebug("checkLocation() location is null, error");
            if (view != null) {
                view.showTemperatureError();
            }
            return;
        }
        logDebug("checkLocation() its ok");
        // No pin is passed, so the stored pin or the location's provided-pin flag decides whether
        // a request is sent or a pin is asked for.
        getTemperatures(null, false);
    }

    @Override
    public void rxUnsubscribe() {
        logDebug("rxUnSubscribe()");
        if (subscription != null) {
            // Subscriptions that are already finished or cancelled are left alone.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    public void setLocation(Location location) {
        logDebug("setLocation() location=" + (location != null ? location.toString() : "null"));
        this.location = location;
    }

    @Override
    public void setLocationTemporaryPinCode(String pinCode) {
        // Logs only whether a pin is set, never its value.
        logDebug("setLocationTemporaryPinCode() locationTemporaryPinCode=" + (pinCode != null ? "***" : "null"));
        locationTemporaryPinCode = pinCode;
    }

    @Override
    public void onRefresh() {
        logDebug("onRefresh()");
        // Example: with no stored pin and getPinCodeProvided() TRUE, a load without a pin starts;
        // with the flag null or FALSE, the view is asked for a pin with code 2011.
        if (locationTemporaryPinCode != null) {
            getTemperatures(locationTemporaryPinCode, false);
        } else {
            // A missing location and a flag that is null or false all count as no saved pin.
            if (location == null
                    || location.getPinCodeProvided() == null
                    || !location.getPinCodeProvided()) {
                if (view != null) {
                    view.requestPinCode(2011);
                }
            } else {
                getTemperatures(null, false);
            }
        }
    }

    @Override
    public void getTemperatures(String pinCode, boolean useCache) {
        logDebug("getTemperatures(), pinCode=" + (pinCode != null ? "***" : "null") + "; useCache=" + useCache);
        if (view != null) {
            // Without network the spinner is stopped and the host is told, with retry id 3007;
            // when no view is attached the check is skipped and the request goes ahead.
            if (!Utils.isNetworkAvailable(view.provideContext())) {
                view.hideLoading();
                view.onNoInternetConnection(3007);
                return;
            }
        }

        // Trace: a stored pin "1234" is used even if pinCode is "9999"; with no stored pin "9999"
        // is used; with neither, an empty pinCode falls through to the location's flag.
        if (locationTemporaryPinCode != null) {
            this.getTemperaturesInternal(locationTemporaryPinCode, useCache);
        } else {
            if (pinCode != null && pinCode.length() > 0) {
                this.getTemperaturesInternal(pinCode, useCache);
            } else {
                if (location == null
                        || location.getPinCodeProvided() == null
                        || !location.getPinCodeProvided()) {
                    if (view != null) {
                        view.requestPinCode(2011);
                    }
                } else {
                    // A null pin is sent when the location reports a pin already provided.
                    getTemperaturesInternal(null, useCache);
                }
            }
        }
    }

    private void getTemperaturesInternal(String pinCode, boolean useCache) {
        logDebug("getTemperaturesInternal(), pinCode=" + (pinCode != null ? "***" : "null") + "; useCache=" + useCache);
        // onResume can pass a null Location through setLocation, so it is checked again here.
        if (location == null) {
            if (view != null) {
                view.showTemperatureError();
            }
            return;
        }
        // The fragment marks the load as running before the request is built.
        if (view != null) view.showLoading();
        GetTemperaturesRequest getTemperaturesRequest = new GetTemperaturesRequest(pinCode);
        // The request carries the session token as a Bearer header, the location imei and the pin;
        // useCache is passed on to prepareObservable.
        subscription = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class)
                        .getTemperaturesList("Bearer " + userDataSource.getSessionToken(), location.getImei(), getTemperaturesRequest),
                TemperaturesResponse.class, true, useCache)
                .subscribe(new Observer<TemperaturesResponse>() {
                    @Override
                    public void onCompleted() {
                        logDebug("getTemperatureInternal() onCompleted()");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        logDebug("getTemperatureInternal() onError()");
                        ExceptionsPrinter.getInstance().logException(e);
                        // Type 2 is used for every error dialog except the incorrect-pin case,
                        // which uses type 1.
                        Integer errorDialogType = 2;
                        if (e != null) {
                            if (e instanceof HttpException) {
                                ErrorResponse errorResponse = null;
                                // Tries to read the JSON error body into ErrorResponse; any read
                                // or parse failure leaves it null, which leads to the general
                                // message below.
                                Response messageResponse = ((HttpException) e).response();
                                try {
                                    Gson gson = new Gson();
                                    errorResponse = gson.fromJson(messageResponse.errorBody().string(), ErrorResponse.class);
                                } catch (Exception ee) {
                                }

                                String parsedMessage = null;
                                if (view != null) {
                                    // Maps the server error code to a localized message; without a
                                    // view parsedMessage stays null.
                                    parsedMessage = ErrorUtils.getErrorMessage(view.provideContext(), (errorResponse != null ? errorResponse.getError() : null));
                                }
                                if (parsedMessage != null && parsedMessage.length() > 0) {
                                    if (view != null) {
                                        view.hideLoading();
                                        // The code error.pin.incorrect asks for the pin again and
                                        // also shows the parsed message.
                                        if (errorResponse != null && errorResponse.getError().equals("error.pin.incorrect")) {
                                            view.requestPinCode(2011);
                                            view.showErrorDialog(1, null, parsedMessage, 3007);
                                        } else {
                                            view.showErrorDialog(errorDialogType, null, parsedMessage, 3007);
                                        }
                                    }
                                    // Returning here skips the general error dialog below.
                                    return;
                                }
                            }
                        }

                        // Non-HTTP errors, unreadable bodies and codes without a message all end
                        // here with the general message.
                        if (view != null) {
                            view.hideLoading();
                            view.showErrorDialog(errorDialogType, view.provideContext().getString(R.string.label_attention), view.provideContext().getString(R.string.error_general), 3007);
                        }
                    }

                    @Override
                    public void onNext(final TemperaturesResponse temperaturesResponse) {
                        logDebug("getTemperatureInternal() onNext()");
                        // A null response gets the general error dialog, type 2, instead of the
                        // empty state.
                        if (temperaturesResponse != null) {
                            final List<TemperatureDetails> temperatures = temperaturesResponse.getTemperatures();
                            // Only a non-null list replaces the stored rows; a null list leaves
                            // Realm untouched but still shows the empty text.
                            if (temperatures != null) {
                                // save to database
                                Realm realmInstance = Realm.getDefaultInstance();
                                try {
                                    realmInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            logDebug("getTemperatureInternal() size in realm before delete: " + realm.where(TemperatureDetails.class).findAll().size());
                                            // Every TemperatureDetails row is deleted before
                                            // copying, so Realm holds only the latest list, and an
                                            // empty list simply clears it.
                                            realm.delete(TemperatureDetails.class);
                                            logDebug("getTemperatureInternal() size in realm after delete: " + realm.where(TemperatureDetails.class).findAll().size());
                                            if (temperatures.size() > 0) {
                                                realm.copyToRealm(temperatures, new ImportFlag[0]);
                                            }
                                            logDebug("getTemperatureInternal() size in realm after insert: " + realm.where(TemperatureDetails.class).findAll().size());
                                        }
                                    });
                                } finally {
                                    // Closed in finally so that a failed transaction does not
                                    // leave the instance open.
                                    realmInstance.close();
                                }
                            }
                            // show result
                            if (view != null) {
                                view.hideLoading();
                                // The view receives the list objects from the response, not the
                                // managed copies made in Realm.
                                if (temperatures != null && temperatures.size() > 0) {
                                    view.showTemperatures(temperatures);
                                } else {
                                    view.showNoTemperatures();
                                }
                            }
                        } else {
                            if (view != null) {
                                view.hideLoading();
                                view.showErrorDialog(2, view.provideContext().getString(R.string.label_attention), view.provideContext().getString(R.string.error_general), 3007);
                            }
                        }
                    }
                });
    }

}
