/*
 * Drives a STOMP session over one WebSocket: connect opens the socket, onOpen sends CONNECT, and
 * the server's CONNECTED frame marks the client connected, resends every stored SUBSCRIBE frame
 * and emits OPENED. topic stores each subscription under a random id, and incoming MESSAGE frames
 * find their subscriber by that id in their subscription header. ERROR frames, socket errors and
 * closes become lifecycle events. The two maps are only read or changed under the client's
 * monitor.
 */
package com.ixtero.eldes.websockets.client;

import com.ixtero.eldes.websockets.LifecycleEvent;
import com.ixtero.eldes.websockets.StompHeader;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import rx.subscriptions.Subscriptions;

/**
 * STOMP 1.1/1.2 client over one Java-WebSocket connection. It only receives: CONNECT, SUBSCRIBE,
 * UNSUBSCRIBE and DISCONNECT go out, MESSAGE frames come in and are routed by subscription id.
 * It never reconnects by itself; callers build a new client instead.
 */
public class StompClient {

    private final String mUrl;
    /**
     * Never null: a null argument becomes an empty map before it reaches the socket.
     */
    private final Map<String, String> mHandshakeHeaders;
    // The latest event is replayed, so a subscriber that arrives after connect() still sees it.
    private final Subject<LifecycleEvent, LifecycleEvent> mLifecycle = BehaviorSubject.<LifecycleEvent>create().toSerialized();
    // Subscription id -> SUBSCRIBE frame and its subscriber; the frames are sent again on CONNECTED.
    private final Map<String, StompMessage> mSubscribeFrames = new LinkedHashMap<>();
    /**
     * Keyed like mSubscribeFrames and changed together with it; a MESSAGE with an id not here is
     * dropped.
     */
    private final Map<String, Subscriber<? super StompMessage>> mTopics = new LinkedHashMap<>();
    private WebSocketClient mWebSocket;
    /**
     * Set only by CONNECTED; while false, SUBSCRIBE and UNSUBSCRIBE frames are not sent and
     * DISCONNECT is skipped.
     */
    private volatile boolean mConnected;
    /**
     * True from connect until CONNECTED, close or disconnect; a second connect in that window
     * returns without opening another socket.
     */
    private volatile boolean mConnecting;
    private volatile boolean mDisconnectRequested;
    /**
     * Last send failure, ERROR frame or socket error; onClose reports it as the CLOSED cause, and
     * connect clears it.
     */
    private volatile Exception mLastError;

    public StompClient(String url, Map<String, String> handshakeHeaders) {
        mUrl = url;
        mHandshakeHeaders = handshakeHeaders != null ? handshakeHeaders : Collections.<String, String>emptyMap();
    }

    public Observable<LifecycleEvent> lifecycle() {
        return mLifecycle;
    }

    /**
     * SUBSCRIBE goes out when the returned observable is subscribed (or on CONNECTED if that
     * comes later); UNSUBSCRIBE when it is unsubscribed.
     */
    public Observable<StompMessage> topic(final String destination, final List<StompHeader> headers) {
        return Observable.create((Observable.OnSubscribe<StompMessage>) subscriber -> {
            // Random per subscription, so two subscribers to one destination each get their own
            // SUBSCRIBE frame.
            final String id = UUID.randomUUID().toString();
            List<StompHeader> frameHeaders = new ArrayList<>();
            frameHeaders.add(new StompHeader("id", id));
            frameHeaders.add(new StompHeader("destination", destination));
            if (headers != null) {
                frameHeaders.addAll(headers);
            }
            StompMessage subscribe = new StompMessage("SUBSCRIBE", frameHeaders, null);
            synchronized (StompClient.this) {
                mSubscribeFrames.put(id, subscribe);
                mTopics.put(id, subscriber);
                // Before CONNECTED the frame only waits in the map; the CONNECTED handler sends
                // it.
                if (mConnected) {
                    sendStomp(subscribe);
                }
            }
            // On unsubscribe both entries go first, so a later CONNECTED no longer resubscribes
            // it; UNSUBSCRIBE goes out only while connected.
            subscriber.add(Subscriptions.create(() -> {
                synchronized (StompClient.this) {
                    mSubscribeFrames.remove(id);
                    mTopics.remove(id);
                    if (mConnected) {
                        sendStomp(new StompMessage("UNSUBSCRIBE", Collections.singletonList(new StompHeader("id", id)), null));
                    }
                }
            }));
        });
    }

    /**
     * Opens the socket and sends CONNECT with the given headers; OPENED follows the server's
     * CONNECTED frame.
     */
    public void connect(final List<StompHeader> headers) {
        synchronized (this) {
            if (mConnected || mConnecting) {
                return;
            }
            mConnecting = true;
            mDisconnectRequested = false;
            mLastError = null;
        }
        mWebSocket = new WebSocketClient(URI.create(mUrl), mHandshakeHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // disconnect may run before the socket opens; then the socket is closed instead of
                // starting the STOMP handshake.
                if (mDisconnectRequested) {
                    close();
                    return;
                }
                List<StompHeader> connectHeaders = new ArrayList<>();
                // 0,0 heart-beats mean neither side sends or expects heart-beats; caller headers
                // follow the two built-in ones.
                connectHeaders.add(new StompHeader("accept-version", "1.1,1.2"));
                connectHeaders.add(new StompHeader("heart-beat", "0,0"));
                if (headers != null) {
                    connectHeaders.addAll(headers);
                }
                sendStomp(new StompMessage("CONNECT", connectHeaders, null));
            }

            @Override
            public void onMessage(String text) {
                StompMessage message = StompMessage.from(text);
                if (message == null) {
                    return;
                }
                switch (message.getCommand()) {
                    case "CONNECTED":
                        synchronized (StompClient.this) {
                            mConnected = true;
                            mConnecting = false;
                            // Done under the same lock that topic uses to check mConnected, so a
                            // frame added meanwhile is sent exactly once, here or there.
                            for (StompMessage subscribe : mSubscribeFrames.values()) {
                                sendStomp(subscribe);
                            }
                        }
                        mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                        break;
                    case "MESSAGE":
                        Subscriber<? super StompMessage> subscriber;
                        synchronized (StompClient.this) {
                            // Looked up under the lock but delivered outside it, so subscriber
                            // code never runs holding the client's monitor.
                            subscriber = mTopics.get(message.findHeader("subscription"));
                        }
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(message);
                        }
                        break;
                    case "ERROR":
                        // E.g. header message bad auth and body denied give STOMP ERROR: bad auth
                        // denied; close then makes onClose report this same exception.
                        mLastError = new Exception("STOMP ERROR: " + message.findHeader("message") + " " + message.getPayload());
                        mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, mLastError));
                        close();
                        break;
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                mConnected = false;
                mConnecting = false;
                Exception exception = mLastError;
                // A close counts as clean only when local with code 1000 and no earlier error;
                // otherwise CLOSED gets a cause, e.g. a server close 1001 with reason away gives
                // WebSocket closed: 1001 away.
                if (exception == null && (remote || code != 1000)) {
                    exception = new Exception("WebSocket closed: " + code + " " + reason);
                }
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, exception));
            }

            @Override
            public void onError(Exception ex) {
                mLastError = ex;
                mLifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, ex));
            }
        };
        mWebSocket.connect();
    }

    public void disconnect() {
        mDisconnectRequested = true;
        synchronized (this) {
            if (mConnected) {
                // While still connecting no DISCONNECT goes out; only the socket is closed.
                sendStomp(new StompMessage("DISCONNECT", Collections.<StompHeader>emptyList(), null));
            }
            mConnected = false;
            mConnecting = false;
        }
        if (mWebSocket != null) {
            mWebSocket.close();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    /**
     * Send failures are stored in mLastError instead of thrown, so callers inside locks and socket
     * callbacks carry on.
     */
    private void sendStomp(StompMessage message) {
        try {
            mWebSocket.send(message.compile());
        } catch (Exception e) {
            mLastError = e;
        }
    }
}
