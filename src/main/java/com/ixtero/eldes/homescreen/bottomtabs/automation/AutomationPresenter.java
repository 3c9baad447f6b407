/*
 * Runs the automation screen for one location. It loads the location's outputs over REST, saves
 * them in Realm and shows them in the view. It sends enable or disable requests for single
 * outputs, and it listens on a STOMP websocket for device responses that confirm or reject a
 * switch. attachView starts the first load through checkLocation. loadOutputs, refreshOutputs and
 * switchOutput choose a PIN in the same order: temporaryPinCode if set, then a null PIN when
 * location.getPinCodeProvided() is true, otherwise a request to the view for a PIN. The view,
 * location and PIN are shared mutable state set through the contract methods, and release stops
 * all REST work and the socket.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Output;
import com.ixtero.eldes.model.websocket.ResponseMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.ActionOutputRequest;
import com.ixtero.eldes.network.requests.GetOutputsRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.OutputsResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.websockets.LifecycleEvent;
import com.ixtero.eldes.websockets.Stomp;
import com.ixtero.eldes.websockets.StompHeader;
import com.ixtero.eldes.websockets.client.StompClient;
import com.ixtero.eldes.websockets.client.StompMessage;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.java_websocket.WebSocket;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter implementation for Automation screen
 */

class AutomationPresenter implements AutomationContract$Presenter {

    /**
     * Null while no view is attached; asynchronous callbacks check it before each use because
     * detachView can clear it mid-request.
     */
    private AutomationContract$View view;
    private final UserDataSource userDataSource;
    private final NetworkManager networkManager;

    /**
     * May be null; a null location blocks loading and makes every websocket response fail the IMEI
     * match.
     */
    private Location location;
    /**
     * When non-null this PIN overrides both the pinCode argument of loadOutputs and the location's
     * getPinCodeProvided flag.
     */
    private String temporaryPinCode;

    /**
     * Holds only the most recent outputs request, reassigned on each load, so release unsubscribes
     * that one.
     */
    private Subscription outputsSubscription;
    /**
     * Switch requests keyed by adapter position, so a second switch at the same position replaces
     * the stored entry.
     */
    private HashMap<Integer, Subscription> switchSubscriptions = new HashMap<>();

    /**
     * Created lazily by refreshStatus and reused while it reports connected or connecting.
     */
    private StompClient stompClient;
    /**
     * Parses websocket payloads into ResponseMessage; REST error bodies use their own Gson
     * instances.
     */
    private Gson gson;
    private Subscription lifecycleSubscription;
    private Subscription messageSubscription;

    AutomationPresenter(NetworkManager networkManager, UserDataSource userDataSource, Location location, String temporaryPinCode) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.location = location;
        this.temporaryPinCode = temporaryPinCode;

        gson = new GsonBuilder().create();
    }

    /**
     * Called from attachView, so each attach either reports the missing location or starts a
     * network load without an explicit PIN.
     */
    private void checkLocation() {
        log("checkLocation()");

        if (location == null) {
            log("checkLocation() location is null, error");

            if (view != null)
                view.showOutputsError();
        } else {
            log("checkLocation() its ok");
            // useCache false forces a fresh request, and a null pinCode leaves the PIN choice to
            // loadOutputs.
            loadOutputs(null, false);
        }
    }

    /**
     * Picks the PIN before any request. Example: with temporaryPinCode null, pinCode "" and
     * getPinCodeProvided false, no request is made and the view gets requestPinCode(2007). With
     * getPinCodeProvided true, the request is sent with a null PIN.
     */
    @Override
    public void loadOutputs(String pinCode, boolean useCache) {
        log("getOutputs(), pinCode=" + ((pinCode != null) ? "***" : "null") + "; useCache=" + useCache);

        // When no view is attached the network check is skipped and the load goes ahead.
        if (view != null && !Utils.isNetworkAvailable(view.getViewContext())) {
            view.hideLoading();

            // Code 3009 is also the code attached to the outputs error dialogs below.
            view.onNoInternetConnection(3009);
        } else {
            if (temporaryPinCode == null) {
                if (pinCode != null && pinCode.length() > 0) {
                    getOutputsInternal(pinCode, useCache);
                } else if (location == null || location.getPinCodeProvided() == null || !location.getPinCodeProvided()) {
                    if (view != null)
                        view.requestPinCode(2007);
                } else {
                    getOutputsInternal(null, useCache);
                }
            } else {
                getOutputsInternal(temporaryPinCode, useCache);
            }
        }
    }

    /**
     * Each step has its own try so a failure in one does not stop the others, and the observers
     * are dropped before the client is disconnected.
     */
    public void disconnectWebSocket() {
        log("disconnectWebSocket()");

        try {
            if (lifecycleSubscription != null && !lifecycleSubscription.isUnsubscribed())
                lifecycleSubscription.unsubscribe();
        } catch (Exception ignored) {
        }

        try {
            if (messageSubscription != null && !messageSubscription.isUnsubscribed())
                messageSubscription.unsubscribe();
        } catch (Exception ignored) {
        }

        try {
            if (stompClient != null && (stompClient.isConnected() || stompClient.isConnecting()))
                stompClient.disconnect();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void release() {
        //outputs
        log("rxUnSubscribe()");
        // Only the latest outputs request is tracked, so only that one can be cancelled here.
        if (outputsSubscription != null && !outputsSubscription.isUnsubscribed()) {
            outputsSubscription.unsubscribe();
        }

        //switches
        if (switchSubscriptions != null && switchSubscriptions.size() > 0) {
            for (Map.Entry<Integer, Subscription> subscription : switchSubscriptions.entrySet()) {
                if (!subscription.getValue().isUnsubscribed())
                    subscription.getValue().unsubscribe();
            }
        }

        // Closing the socket here means a later refreshStatus will check the old client's state
        // again before building a new one.
        disconnectWebSocket();
    }

    /**
     * Does nothing beyond building the header list when a client is already connected or
     * connecting. Otherwise it builds a new client, wires both observers, and only then connects,
     * so no early event or message is emitted before anyone listens.
     */
    @Override
    public void refreshStatus() {
        // These headers go on the topic subscription and the connect frame, and the session token
        // is read fresh on each call.
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("Authorization", "Bearer " + userDataSource.getSessionToken()));

        if (stompClient == null || (!stompClient.isConnected() && !stompClient.isConnecting())) {

            // This map is handed to Stomp.over for the websocket handshake, separate from the
            // STOMP frame headers above.
            Map<String, String> headersMap = new HashMap<>();
            headersMap.put("Authorization", "Bearer " + userDataSource.getSessionToken());

            stompClient = Stomp.over(WebSocket.class, Configuration.WebSocket.getWebSocketUrl(), headersMap);

            // Lifecycle events are only logged; an error on this stream is ignored and no
            // reconnect is attempted here.
            lifecycleSubscription = stompClient.lifecycle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LifecycleEvent>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(LifecycleEvent lifecycleEvent) {
                            switch (lifecycleEvent.getType()) {
                                case OPENED:
                                    log("Stomp connection opened");
                                    break;

                                case ERROR:
                                    log("Stomp connection error");
                                    break;

                                case CLOSED:
                                    log("Stomp connection closed");

                                    // A CLOSED event may carry the exception that ended the
                                    // connection, which is logged when present.
                                    if (lifecycleEvent.getException() != null) {
                                        ExceptionsPrinter.getInstance().logException(lifecycleEvent.getException());
                                    }
                                    break;
                            }
                        }
                    });

            // Receives device responses for the current user; each payload is decoded and matched
            // against the current location before the view is told anything.
            messageSubscription = stompClient.topic("/user/queue/device/response", headers).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<StompMessage>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(StompMessage stompMessage) {
                            log("Stomp received:" + stompMessage.getPayload());

                            // A parse failure leaves this null, and the null check below then
                            // drops the message.
                            ResponseMessage responseMessage = null;

                            //catch json errors
                            try {
                                responseMessage = gson.fromJson(stompMessage.getPayload(), ResponseMessage.class);
                            } catch (Exception e) {
                                ExceptionsPrinter.getInstance().logException(e);
                            }

                            // A message missing the IMEI, pinOk flag or command type is dropped
                            // without any view update.
                            if (responseMessage == null || responseMessage.getImei() == null || responseMessage.getPinOk() == null || responseMessage.getCommandType() == null) {
                                return;
                            }

                            // Only CONTROL_OUTPUT responses affect the switches; all others are
                            // logged and ignored.
                            boolean isControlOutputMessage = responseMessage.getCommandType().equals("CONTROL_OUTPUT");

                            if (!isControlOutputMessage) {
                                log("Stomp received: not control output message");
                            } else if (location != null && responseMessage.getImei().equals(location.getImei())) {
                                // pinOk decides between confirming the new output state and
                                // reporting a PIN failure.
                                boolean isSuccessMessage = responseMessage.getPinOk();

                                if (isSuccessMessage) {
                                    // A success without an output index cannot be mapped to a list
                                    // row, so it is dropped.
                                    if (responseMessage.getControlStatus() == null || responseMessage.getControlStatus().getIndex() == null) {
                                        return;
                                    }

                                    // Only "ENABLED" and "DISABLED" are mapped. Example: state
                                    // "ENABLED" with index 3 gives onSwitchOutputSuccessById(3,
                                    // true), while any other state leaves enabled null and the
                                    // view is not called.
                                    Boolean enabled = null;
                                    if (responseMessage.getControlStatus().getState() != null) {
                                        switch (responseMessage.getControlStatus().getState()) {
                                            case "ENABLED":
                                                enabled = true;
                                                break;
                                            case "DISABLED":
                                                enabled = false;
                                                break;
                                        }
                                    }

                                    if (enabled != null && view != null)
                                        view.onSwitchOutputSuccessById(responseMessage.getControlStatus().getIndex(), enabled);
                                } else {
                                    // On a rejected PIN, the output is marked failed only when a
                                    // control status came with the message, and a PIN is then
                                    // requested with code 2008 in both cases.
                                    if (view != null) {
                                        if (responseMessage.getControlStatus() != null)
                                            view.onSwitchOutputErrorById(responseMessage.getControlStatus().getIndex());
                                        view.requestPinCode(2008);
                                    }
                                }
                            } else {
                                log("Stomp received: not the same location");
                            }
                        }
                    });

            // Connect failures are swallowed, so a failed connect is visible only through the
            // lifecycle observer's logging.
            try {
                log("connectWebSocket()");

                stompClient.connect(headers);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The view must be stored before checkLocation runs, because the load path reports through it.
     */
    @Override
    public void attachView(AutomationContract$View view) {
        log("attachView()");
        this.view = view;

        checkLocation();
    }

    /**
     * Requests in flight keep running; their callbacks skip every view call once this is null.
     */
    @Override
    public void detachView() {
        log("detachView()");
        view = null;
    }

    /**
     * Only stores the location; no reload is started, so the caller triggers one if needed.
     */
    @Override
    public void setLocation(Location location) {
        log("setLocation() location=" + ((location != null) ? location.toString() : "null"));
        this.location = location;
    }

    /**
     * Writes only in debug builds, and at error level.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("AutomationPresenter", message);
        }
    }

    /**
     * Passing null clears the override, and the PIN choice then falls back to the location's
     * getPinCodeProvided flag.
     */
    @Override
    public void setPinCode(String pinCode) {
        log("setLocationTemporaryPinCode() locationTemporaryPinCode=" + ((pinCode != null) ? "***" : "null"));
        this.temporaryPinCode = pinCode;
    }

    /**
     * Uses the same PIN order as loadOutputs without an explicit PIN, but asks with code 2008.
     * pinCodeEntered is passed on as the useCache argument of the request. A null output gives a
     * general error dialog with code -1 and no request.
     */
    @Override
    public void switchOutput(Output output, int position, boolean enable, boolean pinCodeEntered) {
        log("onSwitchOutput() output=" + ((output != null) ? output.toString() : "null") + "; position=" + position + "; enable=" + enable + "; useCache=" + pinCodeEntered);

        if (output != null) {
            if (temporaryPinCode == null) {
                if (location == null || location.getPinCodeProvided() == null || !location.getPinCodeProvided()) {
                    if (view != null)
                        view.requestPinCode(2008);
                    return;
                } else {
                    onSwitchOutputInternal(null, output, position, enable, pinCodeEntered);
                }
            } else {
                onSwitchOutputInternal(temporaryPinCode, output, position, enable, pinCodeEntered);
            }
        } else {
            if (view != null)
                view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
                        view.getViewContext().getString(R.string.error_general), -1);
        }
    }

    @Override
    public void refreshOutputs() {
        log("onRefresh()");

        // Same PIN order as switchOutput, but with code 2007. Both request branches pass useCache
        // false, so a refresh never reads the cache.
        if (temporaryPinCode == null) {
            if (location == null || location.getPinCodeProvided() == null || !location.getPinCodeProvided()) {
                if (view != null)
                    view.requestPinCode(2007);
                return;
            } else {
                loadOutputs(null, false);
            }
        } else {
            loadOutputs(temporaryPinCode, false);
        }
    }

    /**
     * A null location shows the outputs error, and no request is made.
     */
    private void getOutputsInternal(String pinCode, boolean useCache) {
        log("getOutputsInternal(), pinCode=" + ((pinCode != null) ? "***" : "null") + "; useCache=" + useCache);

        // The location is read below for its IMEI, so it is checked first.
        if (location == null) {
            if (view != null)
                view.showOutputsError();
            return;
        }

        // Every view-bound terminal path in the observer below calls hideLoading, whether it
        // succeeds or fails.
        if (view != null)
            view.showLoading();

        // The PIN goes in the request body, the session token in the Authorization header, and the
        // location IMEI picks the device.
        GetOutputsRequest request = new GetOutputsRequest(pinCode);
        Observable<OutputsResponse> observable = networkManager.createGsonService(LocationsService.class)
                .getOutputs("Bearer " + userDataSource.getSessionToken(), location.getImei(), request);

        outputsSubscription = networkManager.prepareObservable(observable,
                OutputsResponse.class, true, useCache)
                .subscribe(new Observer<OutputsResponse>() {
                    @Override
                    public void onCompleted() {
                        log("getOutputsInternal() onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("getOutputsInternal() onError()");
                        ExceptionsPrinter.getInstance().logException(e);

                        // Only HttpException errors have their body parsed into an ErrorResponse;
                        // unreadable bodies leave it null and fall through to the general error.
                        ErrorResponse errorResponse = null;

                        if (e instanceof HttpException) {
                            Response response = ((HttpException) e).response();

                            try {
                                ResponseBody responseBody = (response != null) ? response.errorBody() : null;
                                if (responseBody != null) {
                                    errorResponse = new Gson().fromJson(responseBody.string(), ErrorResponse.class);
                                }
                            } catch (Exception ignored) {
                            }

                            String errorMessage = null;

                            if (view != null)
                                errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(),
                                        (errorResponse != null) ? errorResponse.getError() : null);

                            // A non-empty mapped message gets its own dialog and ends handling.
                            // "error.pin.incorrect" asks for a PIN with 2007 and shows dialog type
                            // 1, and other server errors show type 2.
                            if (errorMessage != null && errorMessage.length() > 0) {
                                if (view != null) {
                                    view.hideLoading();

                                    if (errorResponse != null && (errorResponse.getError().equals("error.pin.incorrect"))) {
                                        view.requestPinCode(2007);

                                        view.showErrorDialog(1, null, errorMessage, 3009);
                                    } else {
                                        view.showErrorDialog(2, null, errorMessage, 3009);
                                    }
                                }
                                return;
                            }
                        }

                        // Reached for errors that are not HTTP errors, or when no message could be
                        // mapped, and shows the general error with code 3009.
                        if (view != null) {
                            view.hideLoading();
                            view.showErrorDialog(2, view.getViewContext().getString(R.string.label_attention),
                                    view.getViewContext().getString(R.string.error_general), 3009);
                        }
                    }

                    @Override
                    public void onNext(OutputsResponse outputsResponse) {
                        log("getOutputsInternal() onNext()");

                        if (outputsResponse != null) {
                            final List<Output> outputs = outputsResponse.getOutputs();

                            if (outputs != null) {
                                // Delete and insert run in one Realm transaction, so the stored
                                // outputs are swapped as a whole. An empty list clears the table,
                                // and a null list leaves it unchanged. The instance is closed in
                                // finally even if the transaction throws.
                                Realm realmInstance = Realm.getDefaultInstance();
                                try {
                                    realmInstance.executeTransaction(realm -> {
                                        log("getOutputsInternal() size in realm before delete: " + realm.where(Output.class).findAll().size());
                                        realm.delete(Output.class);
                                        log("getOutputsInternal() size in realm after delete: " + realm.where(Output.class).findAll().size());

                                        // An empty list skips copyToRealm and leaves the table
                                        // empty after the delete.
                                        if (outputs.size() > 0) {
                                            realm.copyToRealm(outputs, new ImportFlag[0]);
                                        }

                                        log("getOutputsInternal() size in realm after insert: " + realm.where(Output.class).findAll().size());
                                    });
                                } finally {
                                    realmInstance.close();
                                }
                            }

                            // Realm is written even with no view attached, so the stored outputs
                            // stay current after detach.
                            if (view != null) {
                                view.hideLoading();

                                // A null or empty list both lead to showNoOutputs.
                                if (outputs != null && outputs.size() > 0)
                                    view.showOutputs(outputs);
                                else
                                    view.showNoOutputs();
                            }
                        } else {
                            // A null response body is treated like a failed request, with the
                            // general error dialog and code 3009.
                            if (view != null) {
                                view.hideLoading();
                                view.showErrorDialog(2, view.getViewContext().getString(R.string.label_attention),
                                        view.getViewContext().getString(R.string.error_general), 3009);
                            }
                        }
                    }
                });
    }

    /**
     * When no view is attached, no request is made and nothing is stored. The enable flag chooses
     * the enable or disable endpoint. A null output id is sent as null rather than a string.
     */
    private void onSwitchOutputInternal(String pinCode, final Output output, int position, final boolean enable, boolean useCache) {
        if (view != null) {
            Observable<ResponseBody> observable;
            if (enable) {
                observable = networkManager.createGsonService(LocationsService.class)
                        .enableOutput("Bearer " + userDataSource.getSessionToken(), output.getDeviceImei(),
                                (output.getId() != null) ? Long.toString(output.getId()) : null, new ActionOutputRequest(pinCode));
            } else {
                observable = networkManager.createGsonService(LocationsService.class)
                        .disableOutput("Bearer " + userDataSource.getSessionToken(), output.getDeviceImei(),
                                (output.getId() != null) ? Long.toString(output.getId()) : null, new ActionOutputRequest(pinCode));
            }

            Subscription subscription = networkManager.prepareObservable(observable,
                    ResponseBody.class, true, useCache)
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            log("onSwitchOutputInternal() onCompleted()");
                        }

                        @Override
                        public void onError(Throwable e) {
                            log("onSwitchOutputInternal() onError()");
                            ExceptionsPrinter.getInstance().logException(e);

                            // The server error body is parsed as in getOutputsInternal, but here
                            // every failure ends the same way. The view is told the switch at this
                            // position failed, then a dialog shows the mapped message, which may
                            // be null, with code 3010.
                            ErrorResponse errorResponse = null;

                            if (e instanceof HttpException) {
                                Response response = ((HttpException) e).response();

                                try {
                                    ResponseBody responseBody = (response != null) ? response.errorBody() : null;
                                    if (responseBody != null) {
                                        errorResponse = new Gson().fromJson(responseBody.string(), ErrorResponse.class);
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            String errorMessage = null;

                            if (view != null)
                                errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(),
                                        (errorResponse != null) ? errorResponse.getError() : null);

                            if (view != null) {
                                view.hideLoading();

                                view.onSwitchOutputError(output, position, enable);

                                view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
                                        errorMessage, 3010);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            log("onSwitchOutputInternal() onNext()");

                            // ResponseBody.string() consumes the body, so it is read once, for the
                            // log line only.
                            if (responseBody != null) {
                                try {
                                    log("onSwitchOutputInternal() onNext() response=" + responseBody.string() + ";");
                                } catch (IOException e) {
                                    ExceptionsPrinter.getInstance().logException(e);
                                    log("onSwitchOutputInternal() onNext()");
                                }

                                // The success path does not call hideLoading, unlike both error
                                // paths.
                                if (view != null)
                                    view.onSwitchOutputSuccess(output, position, enable);
                            } else {
                                // A null body counts as failure and gets the same handling as
                                // onError, but with the general error text.
                                if (view != null) {
                                    view.hideLoading();

                                    view.onSwitchOutputError(output, position, enable);

                                    view.showErrorDialog(1, view.getViewContext().getString(R.string.label_attention),
                                            view.getViewContext().getString(R.string.error_general), 3010);
                                }
                            }
                        }
                    });

            // Stored so release can cancel it, keyed by the adapter position of the switched row.
            switchSubscriptions.put(position, subscription);
        }
    }
}
