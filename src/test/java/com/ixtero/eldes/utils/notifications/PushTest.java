/*
 * Robolectric tests of FirebaseService's handling of incoming push messages and new tokens. The
 * first test feeds built RemoteMessages to onMessageReceived, checks the notification posted and
 * its channel and sound, then sends its content intent and follows the splash, menu and home
 * screen to see the location IMEI and camera id passed along; it also checks that messages lacking
 * an imei or a text post nothing. The second checks that a token received before login reaches the
 * server after login, and only once. Both use the server from AppDriver.server(), whose stored
 * user the tokens() helper reads.
 */
package com.ixtero.eldes.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixtero.eldes.AppDriver;
import com.ixtero.eldes.R;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.splash.SplashActivity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * IMEI of the location the push names; the menu and the home screen must both receive this
     * same value in their extras.
     */
    private static final String HOME = "860000000000001";

    /**
     * Kept from setUp so that tokens() can read the user stored on the server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
    }

    /** The message as the messaging SDK hands it to the service: its data as bundle extras. */
    private static RemoteMessage message(String... keysAndValues) {
        // Arguments alternate key and value, so an odd count makes keysAndValues[i + 1] throw
        // ArrayIndexOutOfBoundsException; message("imei", HOME), for example, gives a bundle with
        // the single entry imei.
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void pushMessageIsNotifiedAndItsTapOpensTheMenuOnItsLocationAndCamera() throws Exception {
        AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // Robolectric builds the service and runs its onCreate, so the test calls its handlers
        // directly instead of waiting for a real delivery.
        FirebaseService service = Robolectric.buildService(FirebaseService.class).create().get();
        service.onMessageReceived(message("imei", HOME, "message", "Alarm at Home", "cameraId", "CAMHOME0001", "type", "ALARM"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message gives exactly one notification; the count is checked again at the end to
        // show that the two incomplete messages add none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Alarm at Home", shadowOf(notification).getContentText().toString());
        // The ALARM message must use the alarms channel, and that channel's sound must be the
        // packaged alarm_sound_01 raw resource, compared as an android.resource URI string.
        assertEquals(service.getString(R.string.alarms_notification_channel_id), notification.getChannelId());
        assertEquals("android.resource://com.ixtero.eldes/" + R.raw.alarm_sound_01,
                String.valueOf(manager.getNotificationChannel(notification.getChannelId()).getSound()));

        // the tap starts the app (the splash is not playing) with the location and camera
        notification.contentIntent.send();
        SplashActivity splash = AppDriver.next(SplashActivity.class);
        // Robolectric plays no video, so the test calls the VideoView's prepared listener and then
        // its completion listener itself to let the splash move on.
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.a_s_vw_splash_video));
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(null);
        MenuActivity menu = AppDriver.next(MenuActivity.class);
        assertEquals(HOME, menu.getIntent().getStringExtra("extra_push_location_imei"));
        // The menu then opens HomeScreenActivity with the location under extra_location_imei, a
        // different key from the push extra, together with the camera id.
        HomeScreenActivity camera = AppDriver.next(HomeScreenActivity.class);
        assertEquals(HOME, camera.getIntent().getStringExtra("extra_location_imei"));
        assertEquals("CAMHOME0001", camera.getIntent().getStringExtra("extra_camera_id"));

        // without a location or a text: dropped
        service.onMessageReceived(message("message", "No location"));
        service.onMessageReceived(message("imei", HOME));
        // The first of these two messages has no imei and the second has no text; a count still at
        // 1 shows that both were dropped.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void newTokenReachesTheServerOnceLoggedIn() throws Exception {
        // The token arrives while no one is logged in, so it can only reach the server once there
        // is a session.
        Robolectric.buildService(FirebaseService.class).create().get().onNewToken("token-1");
        AppDriver.logIn("master@example.com", "Master123!", LocationsActivity.class);
        // The send does not finish within the call, so the test polls the server's stored tokens
        // instead of checking at once.
        AppDriver.waitUntil("the token", () -> !tokens().isEmpty());

        // a new start of the app sends it no more
        AppDriver.launch();
        LocationsActivity locations = AppDriver.next(LocationsActivity.class);
        // Waiting until Office appears gives the second start time to send the token again; only
        // after that does the single-entry check below show that no second send happened.
        AppDriver.waitUntil("the locations", () -> AppDriver.texts(locations).contains("Office"));
        assertEquals(Collections.singletonList("token-1"), tokens());
    }

    private List<Object> tokens() {
        // pushTokens holds untyped maps, so each one is cast to Map and its token field is read;
        // the list keeps duplicates, so a repeated send would show up as a second entry.
        return server.state().userByEmail("master@example.com").pushTokens.stream()
                .map(token -> ((Map<?, ?>) token).get("token")).collect(Collectors.toList());
    }
}
