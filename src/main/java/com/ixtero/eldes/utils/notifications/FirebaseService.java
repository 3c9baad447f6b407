/*
 * Handles Firebase Cloud Messaging callbacks. A data message that has both imei and message keys
 * goes to NotificationHandler.showNotification, together with the optional cameraId and type; any
 * other message only produces debug logs. A refreshed token is stored on AppUser and flagged
 * unregistered, and the EldesApp application then sends it to the server.
 */
package com.ixtero.eldes.utils.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;

public class FirebaseService extends FirebaseMessagingService {

    /**
     * Logs at error level only in debug builds and skips when the tag or message is null, so a
     * subclass that returns a null tag from getTag silences it.
     */
    protected void logMessage(String message) {
        if (BuildConfig.DEBUG) {
            if (getTag() == null || message == null) return;
            Log.e(getTag(), message);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        logMessage("onMessageReceived()");
        logMessage("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            logMessage("Message data payload: " + remoteMessage.getData());
            String imei;
            String message;
            String cameraId = null;
            if (remoteMessage.getData().containsKey("cameraId")) {
                cameraId = remoteMessage.getData().get("cameraId");
            }
            String type = null;
            // Without both the imei and message keys nothing is shown. cameraId and type stay null
            // when absent, and a null type produces a default, non-alarm notification.
            if (remoteMessage.getData().containsKey("imei") && remoteMessage.getData().containsKey("message")) {
                imei = remoteMessage.getData().get("imei");
                message = remoteMessage.getData().get("message");
                if (remoteMessage.getData().containsKey("type")) {
                    type = remoteMessage.getData().get("type");
                }
                NotificationHandler.showNotification(this, message, imei, cameraId, type);
            }
        }
    }

    @Override
    public void onNewToken(String newToken) {
        logMessage("onNewToken() newToken=" + newToken);
        // The token and its not-registered flag are saved before sendRegistrationToServer runs,
        // so that call can read the new values.
        AppUser.getInstance(getApplicationContext()).setFcmToken(newToken);
        AppUser.getInstance(getApplicationContext()).setFcmTokenRegistered(false);
        ((EldesApp)getApplication()).sendRegistrationToServer();

    }

    protected String getTag() {
        return "FirebaseService";
    }
}
