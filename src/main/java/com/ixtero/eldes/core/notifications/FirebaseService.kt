/*
 * Turns incoming push data messages into user notifications and keeps the push token in sync.
 * onMessageReceived reads the data map by the companion keys and passes message, imei, camera id
 * and type to NotificationHelper.showNotification. onNewToken stores the token in AppPreferences,
 * flags it as unsent and asks EldesApp to register it.
 */
package com.ixtero.eldes.core.notifications

import android.app.Application
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixtero.eldes.core.EldesApp
import notification.NotificationHelper
import prefs.AppPreferences

class FirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        log("onMessageReceived()")

        log("From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            log("Message data payload: " + remoteMessage.data)

        }

        // Optional: stays null when the payload carries no camera id.
        var cameraId: String? = null;
        if(remoteMessage.data.containsKey(KEY_CAMERA_ID)) {
            cameraId = remoteMessage.data[KEY_CAMERA_ID]
        }

        // Both imei and message must be present; a payload missing either shows nothing.
        if(remoteMessage.data.containsKey(KEY_IMEI) && remoteMessage.data.containsKey(KEY_MESSAGE)){


            // The type argument is likewise null when its key is absent.
            NotificationHelper.showNotification(this,remoteMessage.data[KEY_MESSAGE],remoteMessage.data[KEY_IMEI],cameraId,
                    if(remoteMessage.data.containsKey(KEY_TYPE)) remoteMessage.data[KEY_TYPE] else null
                )

        }

    }

    override fun onNewToken(newToken: String) {
        log("onNewToken() newToken=$newToken")
        // store the new token and mark it as not yet sent
        AppPreferences.getInstance(applicationContext).setFirebaseToken(newToken)
        // Reset before the server call below, so the stored token counts as unsent until something
        // sets the flag again.
        AppPreferences.getInstance(applicationContext).setTokenSent(false)
        // notify server with the new token
        (application as EldesApp).sendRegistrationToServer2()
    }

    private fun log(message: String) {
    }

    companion object {
        /**
         * Keys looked up in the data payload.
         */
        const val KEY_MESSAGE = "message"
        const val KEY_IMEI = "imei"
        const val KEY_TYPE = "type"
        const val KEY_CAMERA_ID = "cameraId"
    }
}
