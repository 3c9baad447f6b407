/*
 * Loads a location's partitions (areas) from the server into Realm, sends arm, arm-stay and disarm
 * commands for one partition, and listens on a STOMP websocket queue for device responses that
 * report how a command ended. attachView calls checkLocation, which reports a missing location,
 * asks for a PIN, or calls getAreasWithPinCode. That method picks the temporary PIN, a passed PIN,
 * or none before getAreasInternal fetches. changeArea needs the socket open; until the lifecycle
 * reports OPENED, the latest request waits in pendingAreaChange and is replayed then. The view can
 * be detached at any point, so every callback checks it before use, and rxUnSubscribe cancels all
 * requests and closes the socket.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.ChangeArea;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.websocket.ResponseMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.ActionPartitionRequest;
import com.ixtero.eldes.network.requests.GetPartitionsRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.PartitionsResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.websockets.LifecycleEvent;
import com.ixtero.eldes.websockets.Stomp;
import com.ixtero.eldes.websockets.StompHeader;
import com.ixtero.eldes.websockets.client.StompClient;
import com.ixtero.eldes.websockets.client.StompMessage;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.java_websocket.WebSocket;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the Areas tab.
 */
class AreasPresenter implements AreasContract$Presenter {

    /**
     * Log tag for log(), which only writes in debug builds.
     */
    private final static String TAG = "AreasPresenter";

    /**
     * Kept so rxUnSubscribe can cancel the partitions fetch; each getAreasInternal call overwrites
     * it, so only the latest fetch is tracked.
     */
    private Subscription areasSubscription;

    /**
     * Disarm request started by changeArea for status 2; a new disarm replaces the reference to
     * the previous one.
     */
    private Subscription disarmSubscription;

    /**
     * Arm-stay request started by changeArea for status 4; overwritten by each new arm-stay call.
     */
    private Subscription armstaySubscription;

    /**
     * Arm request started by changeArea for status 6; overwritten by each new arm call.
     */
    private Subscription armSubscription;

    /**
     * Command type strings compared with ResponseMessage.getCommandType() in the topic handler;
     * they map to manipulationPerformed 5, 3 and 1 respectively.
     */
    private static final String ARM_PARTITIONS = "ARM_PARTITIONS";
    private static final String ARMSTAY_PARTITIONS = "ARMSTAY_PARTITIONS";
    private static final String DISARM_PARTITIONS = "DISARM_PARTITIONS";

    /**
     * Partition state strings from the response's partition status; the topic handler maps them to
     * 5, 3 and 1, and any other state leaves the status unknown.
     */
    private static final String PARTITION_STATE_ARMED = "ARMED";
    private static final String PARTITION_STATE_ARMSTAY = "ARMSTAY";
    private static final String PARTITION_STATE_DISARMED = "DISARMED";

    /**
     * Status value meaning "could not be read"; if the new status stays at this value, the topic
     * handler reports nothing to the view.
     */
    private static final int ARMED_STATUS_INT_VALUE_UNKNOWN = -1;

    /**
     * Null while detached; every callback checks it, because requests and socket messages can
     * arrive after detachView.
     */
    private AreasContract$View view;

    private final UserDataSource userDataSource;
    private final NetworkManager networkManager;

    /**
     * Replaced by setLocation; callbacks copy it into a local first so one run of a handler works
     * with a single location even if it is replaced meanwhile.
     */
    private Location location;

    /**
     * When non-null it wins over any PIN passed to getAreasWithPinCode and over the stored-PIN
     * flag; onError of the partitions fetch clears it.
     */
    private String locationTemporaryPinCode;

    // STOMP
    private static final String STOMP_USER_QUEUE_DEVICE_RESPONSE = "/user/queue/device/response";
    /**
     * Created in connectWebSocket; a new one is only built when this is null or neither connected
     * nor connecting.
     */
    private StompClient stompClient;
    /**
     * Set true only by the OPENED lifecycle event and false only by disconnectWebSocket; CLOSED
     * and ERROR events leave it unchanged. changeArea queues requests while it is false.
     */
    private boolean webSocketOpened = false;
    /**
     * Lifecycle stream subscription; unsubscribed in disconnectWebSocket before the client
     * disconnects.
     */
    private Subscription connectionSubscription;
    /**
     * Subscription to the per-user device response queue; replaced on each successful
     * connectWebSocket.
     */
    private Subscription topicSubscription;

    /**
     * Used to parse STOMP payloads into ResponseMessage; error bodies use a fresh Gson instead.
     */
    private Gson gson;

    /**
     * At most one queued change; set by changeArea while the socket is not open and consumed on
     * OPENED.
     */
    private ChangeArea pendingAreaChange;

    /**
     * Only stores its arguments; no request or socket work starts until attachView and
     * connectWebSocket are called.
     */
    AreasPresenter(NetworkManager networkManager, UserDataSource userDataSource, Location location, String locationTemporaryPinCode) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.location = location;
        this.locationTemporaryPinCode = locationTemporaryPinCode;
        this.gson = new GsonBuilder().create();
    }

    /**
     * The view is assigned before checkLocation so the PIN request, error or loading calls it
     * triggers reach this view.
     */
    @Override
    public void attachView(AreasContract$View view) {
        log("attachView()");
        this.view = view;

        checkLocation();
    }

    @Override
    public void detachView() {
        // Only drops the view; running requests and the socket stay active, and their callbacks
        // then skip all view updates.
        log("detachView()");
        this.view = null;
    }

    // =============================== Realtime updates ========================================= //

    public void disconnectWebSocket() {
        // The flag is reset first so a changeArea call arriving during teardown is queued rather
        // than sent. Each step has its own try so a failing unsubscribe does not stop the client
        // from being disconnected.
        log("disconnectWebSocket()");
        webSocketOpened = false;
        try {
            if (null != connectionSubscription && !connectionSubscription.isUnsubscribed()) {
                connectionSubscription.unsubscribe();
            }
        } catch (Exception e) {
            log("Stomp client unsubscription failed - " + e.getMessage());
        }
        try {
            if (null != topicSubscription && !topicSubscription.isUnsubscribed()) {
                topicSubscription.unsubscribe();
            }
        } catch (Exception e) {
            log("Stomp client topic unsubscription failed - " + e.getMessage());
        }
        try {
            // Disconnects only a client that is connected or connecting; the client object itself
            // is kept and is replaced on the next connectWebSocket.
            if (null != stompClient && (stompClient.isConnected() || stompClient.isConnecting())) {
                stompClient.disconnect();
            }
        } catch (Exception e) {
            log("Stomp client disconnection failed - " + e.getMessage());
        }
    }

    @Override
    public void reconnectWebSocket() {
        log("reconnectWebSocket()");
        // Disconnecting first resets webSocketOpened and drops both subscriptions before
        // connectWebSocket builds new ones.
        disconnectWebSocket();
        connectWebSocket();
    }

    @Override
    public void connectWebSocket() {
        // headers
        List<StompHeader> headers = new ArrayList<>();
        // The same bearer header list is used for the topic subscription and for the STOMP connect
        // frame.
        headers.add(new StompHeader("Authorization", "Bearer " + this.userDataSource.getSessionToken()));

        // Returns early while a client is connected or connecting, so repeated calls do not open a
        // second socket; reconnectWebSocket disconnects first to force a new one.
        if (null != stompClient && (stompClient.isConnected() || stompClient.isConnecting())) {
            return;
        }

        // Separate map of handshake headers given to Stomp.over, carrying the same bearer session
        // token as the STOMP frame headers.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Authorization", "Bearer " + this.userDataSource.getSessionToken());

        // The client is created before subscribing to lifecycle and topic, and connect is only
        // called after both subscriptions exist, so the OPENED event and early messages are
        // observed.
        stompClient = Stomp.over(WebSocket.class, Configuration.WebSocket.getWebSocketUrl(), hashMap);

        // connect
        connectionSubscription = stompClient.lifecycle()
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
                        // Lifecycle events are delivered on the Android main thread via observeOn.
                        switch (lifecycleEvent.getType()) {
                            case OPENED:
                                log("Stomp connection opened");
                                // The flag must be true before replaying; otherwise changeArea
                                // would see a closed socket and store the same change back into
                                // pendingAreaChange.
                                webSocketOpened = true;

                                // Apply the area change that was requested before the connection opened
                                if (null != pendingAreaChange) {
                                    log("Changing pending area status");
                                    // changeArea may still send nothing, e.g. when the network is
                                    // down it calls onNoInternetConnection; the pending slot is
                                    // cleared either way.
                                    changeArea(pendingAreaChange);
                                    pendingAreaChange = null;
                                }
                                break;
                            case CLOSED:
                                log("Stomp connection closed");
                                // The exception that closed the connection is logged; the open
                                // flag is not reset here.
                                if (null != lifecycleEvent.getException()) {
                                    ExceptionsPrinter.getInstance().logException(lifecycleEvent.getException());
                                }
                                break;
                            case ERROR:
                                // Only logged; webSocketOpened keeps its previous value.
                                log("Stomp connection error");
                                break;
                        }
                    }
                });

        // observe
        topicSubscription = stompClient.topic(STOMP_USER_QUEUE_DEVICE_RESPONSE, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StompMessage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StompMessage stompMessage) {
                        // Each payload is handled on the main thread; the result goes to the view
                        // only, nothing is written to Realm here.
                        log("Stomp received:" + stompMessage.getPayload());

                        ResponseMessage responseMessage = null;
                        try {
                            // A payload that fails to parse is logged and leaves responseMessage
                            // null, so the check below drops it.
                            responseMessage = gson.fromJson(stompMessage.getPayload(), ResponseMessage.class);
                        } catch (Exception e) {
                            ExceptionsPrinter.getInstance().logException(e);
                        }

                        // Messages without IMEI, PIN result or command type are ignored entirely.
                        if (null == responseMessage ||
                                null == responseMessage.getImei() ||
                                null == responseMessage.getPinOk() ||
                                null == responseMessage.getCommandType()) {
                            return;
                        }

                        // Checking if it is the same location
                        Location location = AreasPresenter.this.location;
                        // The queue carries responses for all of the user's devices, so only
                        // messages whose IMEI equals the current location's IMEI are handled.
                        if (null == location || !responseMessage.getImei().equals(location.getImei())) {
                            log("Stomp received: not the same location");
                            return;
                        }

                        // Initializing variables
                        Long affectedPartition = null;
                        // The explicit affected partition wins; otherwise the partition status's
                        // internal id is used. If both are missing it stays null and the final
                        // block is skipped.
                        if (null != responseMessage.getAffectedPartition()) {
                            affectedPartition = responseMessage.getAffectedPartition();
                        } else if (null != responseMessage.getPartitionStatus()) {
                            affectedPartition = responseMessage.getPartitionStatus().getInternalId();
                        }
                        // The view supplies the status it is showing; when detached the current
                        // status stays unknown (-1).
                        int currentAreaStatus = ARMED_STATUS_INT_VALUE_UNKNOWN;
                        if (null != view) {
                            currentAreaStatus = view.getPreviousAreaStatus(affectedPartition);
                        }
                        int newAreaStatus = ARMED_STATUS_INT_VALUE_UNKNOWN;
                        // Example: state "ARMSTAY" gives 3; an unknown state or missing status
                        // keeps -1.
                        if (null != responseMessage.getPartitionStatus() && null != responseMessage.getPartitionStatus().getState()) {
                            switch (responseMessage.getPartitionStatus().getState()) {
                                case PARTITION_STATE_ARMED:
                                    newAreaStatus = 5;
                                    break;
                                case PARTITION_STATE_ARMSTAY:
                                    newAreaStatus = 3;
                                    break;
                                case PARTITION_STATE_DISARMED:
                                    newAreaStatus = 1;
                                    break;
                            }
                        }

                        // Determine, what happened from perspective of the User
                        int manipulationPerformed = 0; // 0-no, nothing, 1-disarmed, 3-armstay, 5-armed
                        // Decides the new status from partitionStatusChanged: true keeps the
                        // mapped state, false forces the current status so the change branch below
                        // is skipped, and null leaves the earlier mapping.
                        if (null != responseMessage.getCommandType()) {
                            if (null != responseMessage.getPartitionStatusChanged()) {
                                if (responseMessage.getPartitionStatusChanged() && null != responseMessage.getPartitionStatus() && null != responseMessage.getPartitionStatus().getState()) {
                                    switch (responseMessage.getPartitionStatus().getState()) {
                                        case PARTITION_STATE_ARMED:
                                            newAreaStatus = 5;
                                            break;
                                        case PARTITION_STATE_ARMSTAY:
                                            newAreaStatus = 3;
                                            break;
                                        case PARTITION_STATE_DISARMED:
                                            newAreaStatus = 1;
                                            break;
                                    }
                                } else if (!responseMessage.getPartitionStatusChanged()) {
                                    // status did not change, keep the current one
                                    newAreaStatus = currentAreaStatus;
                                }
                            }

                            // An unrecognised command type leaves manipulationPerformed at 0,
                            // which the code treats as a change not made by this user.
                            switch (responseMessage.getCommandType()) {
                                case ARM_PARTITIONS:
                                    manipulationPerformed = 5;
                                    break;
                                case ARMSTAY_PARTITIONS:
                                    manipulationPerformed = 3;
                                    break;
                                case DISARM_PARTITIONS:
                                    manipulationPerformed = 1;
                                    break;
                            }
                        }

                        // Example: current 1, state "ARMED" with partitionStatusChanged true gives
                        // new 5; 5 differs from 1, so the view is told and the method returns.
                        // With partitionStatusChanged false, new equals current and the outcome
                        // branches below run.
                        if (null != affectedPartition && ARMED_STATUS_INT_VALUE_UNKNOWN != newAreaStatus) {
                            // A changed status is reported as an update; PIN and active zone
                            // handling only happens when the status stayed the same.
                            if (newAreaStatus != currentAreaStatus) {
                                // partition status changed
                                if (null != view) {
                                    view.onAreaStatusChangedFromResponse(affectedPartition, newAreaStatus);
                                }
                                return;
                            }

                            // Find the partition
                            Partition partition = null;
                            // Searches the partitions stored on the location by getAreasInternal;
                            // if no internal id matches, partition stays null.
                            for (Partition p : location.getPartitions()) {
                                if (null != p.getInternalId() && p.getInternalId().equals(affectedPartition)) {
                                    partition = p;
                                    break;
                                }
                            }

                            // Incorrect PIN, new status=current status, it was not changed on device
                            if (!responseMessage.getPinOk()) {
                                // The PIN result is checked before the partition lookup result, so
                                // a wrong PIN reports failure even with a null partition, then
                                // asks for the PIN again.
                                if (null != view) {
                                    view.onAreaStatusChangeFailure(partition, true, null);
                                    view.requestPinCode(2006);
                                }
                                return;
                            }

                            // When no matching partition is found and the PIN was accepted,
                            // nothing is reported.
                            if (null != partition) {
                                if (manipulationPerformed != 0) {
                                    // manipulation made by the app user
                                    String bypassText = null;
                                    // The bypass text is only loaded for known command types and
                                    // an attached view; otherwise it stays null.
                                    if (null != view && (manipulationPerformed == 1 || manipulationPerformed == 3 || manipulationPerformed == 5)) {
                                        bypassText = view.getViewContext().getString(R.string.error_bypass);
                                    }

                                    // Only the first non-empty list is shown, checked in order:
                                    // active zones, then tampers, then faults; with none of them
                                    // the view gets a plain failure.
                                    if (null != responseMessage.getActiveZones() && responseMessage.getActiveZones().size() > 0) {
                                        // show some errors from the active zones list - whether to bypass or not selected active zones
                                        if (null != view) {
                                            // The command type is passed along so the view can
                                            // resend the same command with selected zones to
                                            // bypass.
                                            view.onAreaStatusChangeFailureWithActiveZonesOrTampers(partition, manipulationPerformed, responseMessage.getActiveZones(), bypassText);
                                        }
                                    } else if (null != responseMessage.getActiveTampers() && responseMessage.getActiveTampers().size() > 0) {
                                        // show some errors from the active tamper list - whether to bypass or not selected active tamper list
                                        if (null != view) {
                                            view.onAreaStatusChangeFailureWithActiveZonesOrTampers(partition, manipulationPerformed, responseMessage.getActiveTampers(), bypassText);
                                        }
                                    } else if (null != responseMessage.getActiveFaults() && responseMessage.getActiveFaults().size() > 0) {
                                        // show some errors from the active faults list
                                        if (null != view) {
                                            // Faults are passed without bypass text, unlike zones
                                            // and tampers.
                                            view.onAreaStatusChangeFailureWithActiveFaults(partition, responseMessage.getActiveFaults());
                                        }
                                    } else {
                                        // no active zones, tampers or faults reported
                                        if (null != view) {
                                            view.onAreaStatusChangeFailure(partition, true, null);
                                        }
                                    }
                                } else {
                                    // manipulation made not by the app user
                                    if (null != view) {
                                        // An unchanged status after a command the app did not
                                        // recognise is still shown as a failure for that
                                        // partition.
                                        view.onAreaStatusChangeFailure(partition, true, null);
                                    }
                                }
                            }
                        }
                    }
                });

        try {
            log("connectWebSocket()");
            stompClient.connect(headers);
        } catch (Exception e) {
        }
    }

    // =========================== Areas params - Temporary PIN Code ============================= //

    @Override
    public void setLocation(Location location) {
        // Only stores the location; areas are not reloaded and the socket is not reconnected,
        // though the topic handler filters by the new IMEI from now on.
        log("setLocation() location=" + (null != location ? location.toString() : "null"));
        this.location = location;
    }

    @Override
    public void setLocationTemporaryPinCode(String locationTemporaryPinCode) {
        // Stored for later fetches; it takes effect on the next refresh or getAreasWithPinCode
        // call.
        log("setLocationTemporaryPinCode() locationTemporaryPinCode=" + locationTemporaryPinCode);
        this.locationTemporaryPinCode = locationTemporaryPinCode;
    }

    // =============================== Refresh ================================================== //

    @Override
    public void onRefresh() {
        // Order: temporary PIN first, then the stored-PIN flag; only Boolean.TRUE counts, so a
        // null flag leads to a PIN request.
        log("onRefresh()");

        // Temporary PIN code
        if (null != locationTemporaryPinCode) {
            // Temporary PIN code provided - just reload areas from the server
            if (null != view) {
                view.showLoading();
            }
            // The temporary PIN is passed explicitly, though getAreasWithPinCode would pick it
            // from the field anyway.
            getAreasWithPinCode(locationTemporaryPinCode, false);
            return;
        }

        // Permanent PIN code
        Location location = this.location;
        if (null != location && null != location.getPinCodeProvided() && location.getPinCodeProvided()) {
            // PIN code provided - just reload areas from the server
            if (null != view) {
                view.showLoading();
            }
            // No PIN is passed; the request relies on the location's stored PIN flag being true.
            getAreasWithPinCode(null, false);
        } else {
            // PIN code was not provided
            if (null != view) {
                view.requestPinCode(2003);
            }
        }
    }

    // ================================== Get areas from the server ============================== //

    @Override
    public void getAreasWithPinCode(String pinCode, boolean useCache) {
        // Chooses the PIN in order: temporary PIN, then a non-empty argument, then null when the
        // location flag is true, else a PIN request. Example: temporary PIN null and pinCode ""
        // means the empty string is ignored and the location flag decides.
        log("getAreasWithPinCode() pinCode=" + pinCode + "; useCache=" + useCache);

        // The connection check needs a context, so it only runs with an attached view; without one
        // the request proceeds.
        if (null != view && !Utils.isNetworkAvailable(view.getViewContext())) {
            view.hideLoading();
            view.showNoInternetConnection(3006);
            return;
        }

        if (null != locationTemporaryPinCode) {
            getAreasInternal(locationTemporaryPinCode, useCache);
        } else if (null != pinCode && pinCode.length() > 0) {
            getAreasInternal(pinCode, useCache);
        } else {
            Location location = this.location;
            if (null != location && null != location.getPinCodeProvided() && location.getPinCodeProvided()) {
                getAreasInternal(null, useCache);
            } else {
                if (null != view) {
                    view.requestPinCode(2003);
                }
            }
        }
    }

    /**
     * Asks for a PIN here only when the flag is explicitly false. Example: flag null and no
     * temporary PIN falls to getAreasWithPinCode(null, false), which finds no PIN and a flag that
     * is not true, so it ends in requestPinCode(2003) anyway.
     */
    private void checkLocation() {
        if (null == this.location) {
            log("checkLocation() location is null, error");
            if (null != view) {
                view.onLocationError();
            }
        } else if (null == locationTemporaryPinCode && null != this.location.getPinCodeProvided() && !this.location.getPinCodeProvided()) {
            log("checkLocation() pin code is not provided, ask for it");
            if (null != view) {
                view.requestPinCode(2003);
            }
        } else {
            log("checkLocation() its ok");
            getAreasWithPinCode(null, false);
        }
    }

    /**
     * Clears the view and the location's stored partitions before the request, so areas from an
     * earlier load are gone even if this fetch fails.
     */
    private void getAreasInternal(String pinCode, boolean useCache) {
        log("getAreasInternal() pinCode=" + pinCode + "; useCache=" + useCache);

        if (null != view) {
            view.showLoading();
            view.hideLocationActiveFaults();
            view.clearAreas();
        }

        // Clean old partitions from the location
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction runs synchronously, so the partitions are deleted before the request
        // below is built; the Realm instance is closed right after.
        realm.executeTransaction(obj -> {
            Location location = AreasPresenter.this.location;
            if (null != location) {
                log("getAreasInternal() partitions list size at start=" + (null != location.getPartitions() ? location.getPartitions().size() : "null"));
                try {
                    // deleteAllFromRealm removes the partition objects themselves, not just their
                    // links; failures are only printed in debug builds.
                    location.getPartitions().deleteAllFromRealm();
                } catch (Exception e) {
                    if (BuildConfig.DEBUG) e.printStackTrace();
                }
                log("getAreasInternal() partitions list size after delete=" + (null != location.getPartitions() ? location.getPartitions().size() : "null"));
            }
        });
        realm.close();

        // The PIN may be null, which happens when the location's stored PIN is relied upon.
        GetPartitionsRequest getPartitionsRequest = new GetPartitionsRequest(pinCode);
        String imei = null;
        try {
            // A null location leaves imei null; the request is still sent with it.
            imei = location.getImei();
        } catch (Exception e) {
        }
        // The response type, the true flag and useCache go to prepareObservable; the resulting
        // subscription is stored for rxUnSubscribe.
        areasSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).getPartitionsList("Bearer " + userDataSource.getSessionToken(), imei, getPartitionsRequest), PartitionsResponse.class, true, useCache).subscribe(new Observer<PartitionsResponse>() {
            @Override
            public void onNext(final PartitionsResponse partitionsResponse) {
                log("getAreasInternal() onNext()");

                // Stays null when the response has no partitions, which leads to showNoAreas
                // below.
                List<Partition> partitionsList = null;
                // Response
                if (null != partitionsResponse) {
                    if (null != partitionsResponse.getPartitions() && partitionsResponse.getPartitions().size() > 0) {
                        partitionsList = partitionsResponse.getPartitions();

                        // Add all partitions to the location
                        Realm responseRealm = Realm.getDefaultInstance();
                        // Server partitions are added to the location inside a transaction; the
                        // topic handler later finds a partition in this list by internal id.
                        responseRealm.executeTransaction(obj -> {
                            Location location = AreasPresenter.this.location;
                            if (null != location) {
                                log("getAreasInternal() mLocation partitions before add size=" + (null != location.getPartitions() ? location.getPartitions().size() : "null"));
                                log("getAreasInternal() partitionsList size=" + partitionsResponse.getPartitions().size());
                                try {
                                    location.getPartitions().addAll(partitionsResponse.getPartitions());
                                } catch (Exception e) {
                                    if (BuildConfig.DEBUG) e.printStackTrace();
                                }
                                log("getAreasInternal() mLocation partitions after add size=" + (null != location.getPartitions() ? location.getPartitions().size() : "null"));
                            }
                        });
                        responseRealm.close();
                    }

                    if (null != view) {
                        view.hideLoading();
                        // Only Boolean.TRUE shows the faults banner; false or null hides it.
                        if (null != partitionsResponse.getHasActiveFaults() && partitionsResponse.getHasActiveFaults()) {
                            view.showLocationActiveFaults();
                        } else {
                            view.hideLocationActiveFaults();
                        }
                        if (null != partitionsList && partitionsList.size() > 0) {
                            view.showAreas();
                        } else {
                            view.showNoAreas();
                        }
                    }
                } else {
                    // Response is null
                    if (null != view) {
                        // A null response is shown with the same dialog arguments as a non-HTTP
                        // error.
                        view.hideLoading();
                        view.hideLocationActiveFaults();
                        view.showErrorDialog(2, null, null, 3006);
                    }
                }
            }

            @Override
            public void onCompleted() {
                log("getAreasInternal() onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getAreasInternal() onError()");
                ExceptionsPrinter.getInstance().logException(e);

                // Any fetch error drops the temporary PIN, so the next load falls back to the
                // passed PIN or the stored one instead of retrying it.
                locationTemporaryPinCode = null;

                if (null != view) {
                    view.hideLocationActiveFaults();
                }
                // Error
                if (e instanceof HttpException) {
                    String errorMessage = null;
                    // The error body is parsed into ErrorResponse; any failure here leaves it null
                    // and a generic dialog is shown.
                    Response<?> response = ((HttpException) e).response();
                    ErrorResponse errorResponse = null;
                    try {
                        final String responseBody = (null != response ? response.errorBody() : null) == null ? null : response.errorBody().string();
                        errorResponse = (null != responseBody) ? new Gson().fromJson(responseBody, ErrorResponse.class) : null;
                    } catch (Exception c) {
                    }

                    if (null != view) {
                        // The message is looked up only when a view supplies a context; a null or
                        // empty result leads to the generic dialog below.
                        errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(), null != errorResponse ? errorResponse.getError() : null);
                    }

                    // Response content handling
                    if (null != errorMessage && errorMessage.length() > 0) {
                        if (null != view) {
                            view.hideLoading();
                            view.showErrorDialog(2, null, errorMessage, 3006);
                        }
                    } else {
                        if (null != view) {
                            view.hideLoading();
                            view.showErrorDialog(2, null, null, 3006);
                        }
                    }
                } else {
                    if (null != view) {
                        view.hideLoading();
                        view.showErrorDialog(2, null, null, 3006);
                    }
                }
            }
        });
    }

    // =================================== On area status changed by user ======================== //

    @Override
    public void changeArea(ChangeArea changeArea) {
        // Unpacks the request; the same ChangeArea object is stored as pendingAreaChange when the
        // socket is closed and passed back in unchanged on OPENED.
        String pinCode = changeArea.getPinCode();
        Partition partition = changeArea.getPartition();
        int newAreaStatus = changeArea.getNewAreaStatus();
        ArrayList<Long> selectedActiveZones = changeArea.getSelectedActiveZones();
        boolean useCache = changeArea.isUseCache();

        log("onAreaStatusChangedByUser() pinCode=" + pinCode + "; partition=" + (null != partition ? partition.toString() : "null") + "; selectedActiveZones=" + (null != selectedActiveZones ? selectedActiveZones.toString() : "null") + "; newAreaStatus=" + newAreaStatus + "; useCache=" + useCache);

        // Check internet connection
        if (null != this.view && !Utils.isNetworkAvailable(this.view.getViewContext())) {
            this.view.onNoInternetConnection(pinCode, partition, newAreaStatus, selectedActiveZones, useCache);
            return;
        }

        // check web socket connection
        if (!webSocketOpened) {
            // Only one change is kept: a later call while the socket is closed replaces an earlier
            // one. The network check above runs first, so an offline change goes to
            // onNoInternetConnection instead of being queued.
            pendingAreaChange = changeArea;
            return;
        }

        Location location = this.location;
        // A missing location or partition is reported as failure with a null partition.
        if (null == location || null == partition) {
            if (null != view) {
                view.onAreaStatusChangeFailure(null, true, null);
            }
            return;
        }

        // Status 2 sends disarm, 4 arm-stay and 6 arm; any other value sends nothing and reports
        // nothing.
        switch (newAreaStatus) {
            case 2:
                // A PIN is requested only when none is given and the location's flag is explicitly
                // false; with a true or null flag a null PIN is sent as is.
                if (null == pinCode && null != location.getPinCodeProvided() && !location.getPinCodeProvided()) {
                    if (null != view) {
                        view.requestPinCode(2004);
                    }
                    break;
                }

                // Sends IMEI, internal id, PIN and selected active zones; the device's outcome
                // arrives later on the STOMP queue.
                disarmSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).disarmPartition("Bearer " + userDataSource.getSessionToken(), new ActionPartitionRequest(location.getImei(), partition.getInternalId(), pinCode, selectedActiveZones)), ResponseBody.class, true, useCache).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        // Reading the body for the log consumes it; success is reported whether or
                        // not it can be read.
                        if (null != response) {
                            try {
                                log("disarmPartition() onNext() response=" + response.string() + ";");
                            } catch (IOException e) {
                                ExceptionsPrinter.getInstance().logException(e);
                                log("disarmPartition() onNext()");
                            }
                        }
                        if (null != view) {
                            // Success here means the HTTP call succeeded; the topic handler may
                            // still report a failure or changed status afterwards.
                            view.onAreaStatusChangeSuccess(partition, newAreaStatus);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("disarmPartition() onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("disarmPartition() onError()");
                        ExceptionsPrinter.getInstance().logException(e);
                        // Error
                        String errorMessage = null;
                        ErrorResponse errorResponse = null;
                        // Non-HTTP errors leave errorResponse null, so ErrorUtils receives a null
                        // error.
                        if (e instanceof HttpException) {
                            final Response<?> response = ((HttpException) e).response();
                            try {
                                final String responseBody = (null != response ? response.errorBody() : null) == null ? null : response.errorBody().string();
                                errorResponse = (null != responseBody) ? new Gson().fromJson(responseBody, ErrorResponse.class) : null;
                            } catch (Exception c) {
                            }
                        }

                        if (null != view) {
                            errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(), null != errorResponse ? errorResponse.getError() : null);
                        }
                        if (null != view) {
                            // The partition is passed back so the view can restore that
                            // partition's state.
                            view.onAreaStatusChangeFailure(partition, true, errorMessage);
                        }
                    }
                });
                break;
            case 4:
                // Same flow as case 2, with the arm-stay endpoint and PIN request 2005.
                if (null == pinCode && null != location.getPinCodeProvided() && !location.getPinCodeProvided()) {
                    if (null != view) {
                        view.requestPinCode(2005);
                    }
                    break;
                }

                // Sends the same request body as disarm to the arm-stay endpoint.
                armstaySubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).armstayPartition("Bearer " + userDataSource.getSessionToken(), new ActionPartitionRequest(location.getImei(), partition.getInternalId(), pinCode, selectedActiveZones)), ResponseBody.class, true, useCache).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        if (null != response) {
                            try {
                                log("armstayPartition() onNext() response=" + response.string() + ";");
                            } catch (IOException e) {
                                ExceptionsPrinter.getInstance().logException(e);
                                log("armstayPartition() onNext()");
                            }
                        }
                        if (null != view) {
                            view.onAreaStatusChangeSuccess(partition, newAreaStatus);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("armstayPartition() onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("armstayPartition() onError()");
                        ExceptionsPrinter.getInstance().logException(e);
                        // Error
                        String errorMessage = null;
                        ErrorResponse errorResponse = null;
                        // Only HTTP errors carry a body to parse; others fall back to a null
                        // error.
                        if (e instanceof HttpException) {
                            final Response<?> response = ((HttpException) e).response();
                            try {
                                final String responseBody = (null != response ? response.errorBody() : null) == null ? null : response.errorBody().string();
                                errorResponse = (null != responseBody) ? new Gson().fromJson(responseBody, ErrorResponse.class) : null;
                            } catch (Exception c) {
                            }
                        }

                        if (null != view) {
                            errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(), null != errorResponse ? errorResponse.getError() : null);
                        }
                        if (null != view) {
                            view.onAreaStatusChangeFailure(partition, true, errorMessage);
                        }
                    }
                });
                break;
            case 6:
                // Same flow as case 2, with the arm endpoint and PIN request 2006.
                if (null == pinCode && null != location.getPinCodeProvided() && !location.getPinCodeProvided()) {
                    if (null != view) {
                        view.requestPinCode(2006);
                    }
                    break;
                }

                // Sends the same request body to the arm endpoint; its subscription replaces any
                // earlier arm request reference.
                armSubscription = networkManager.prepareObservable(networkManager.createGsonService(LocationsService.class).armPartition("Bearer " + userDataSource.getSessionToken(), new ActionPartitionRequest(location.getImei(), partition.getInternalId(), pinCode, selectedActiveZones)), ResponseBody.class, true, useCache).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        if (null != response) {
                            try {
                                log("armPartition() onNext() response=" + response.string() + ";");
                            } catch (IOException e) {
                                ExceptionsPrinter.getInstance().logException(e);
                                log("armPartition() onNext()");
                            }
                        }
                        if (null != view) {
                            view.onAreaStatusChangeSuccess(partition, newAreaStatus);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("armPartition() onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("armPartition() onError()");
                        ExceptionsPrinter.getInstance().logException(e);
                        // Error
                        String errorMessage = null;
                        ErrorResponse errorResponse = null;
                        // Only HTTP errors carry a body to parse; others fall back to a null
                        // error.
                        if (e instanceof HttpException) {
                            final Response<?> response = ((HttpException) e).response();
                            try {
                                final String responseBody = (null != response ? response.errorBody() : null) == null ? null : response.errorBody().string();
                                errorResponse = (null != responseBody) ? new Gson().fromJson(responseBody, ErrorResponse.class) : null;
                            } catch (Exception c) {
                            }
                        }

                        if (null != view) {
                            errorMessage = ErrorUtils.getErrorMessage(view.getViewContext(), null != errorResponse ? errorResponse.getError() : null);
                        }
                        if (null != view) {
                            view.onAreaStatusChangeFailure(partition, true, errorMessage);
                        }
                    }
                });
                break;
        }
    }

    // =================================== rxUnSubscribe ========================================= //

    @Override
    public void rxUnSubscribe() {
        // Cancels each stored request that is still active and then closes the socket; the view
        // reference is left to detachView.
        log("rxUnSubscribe()");
        if (null != areasSubscription && !areasSubscription.isUnsubscribed()) {
            areasSubscription.unsubscribe();
        }

        if (null != disarmSubscription && !disarmSubscription.isUnsubscribed()) {
            disarmSubscription.unsubscribe();
        }

        if (null != armstaySubscription && !armstaySubscription.isUnsubscribed()) {
            armstaySubscription.unsubscribe();
        }

        if (null != armSubscription && !armSubscription.isUnsubscribed()) {
            armSubscription.unsubscribe();
        }

        disconnectWebSocket();
    }

    // ================================ Logging =================================================== //

    private void log(String text) {
        // Writes at error level and only in debug builds; null text is skipped.
        if (BuildConfig.DEBUG && null != text) {
            Log.e(TAG, text);
        }
    }
}
