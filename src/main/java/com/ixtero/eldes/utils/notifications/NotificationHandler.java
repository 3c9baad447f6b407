/*
 * Posts a push notification for a received message. It wakes the screen and CPU if the device is
 * not interactive, builds an intent carrying the imei and optional camera id, then posts on the
 * alarm or default channel. A type of exactly "ALARM" (case-sensitive) selects the alarm channel,
 * large icon, custom sound and long vibration; any other value, including null, gets the defaults.
 * The current time serves as both the pending-intent request code and the notification id.
 */
package com.ixtero.eldes.utils.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.splash.SplashActivity;
import com.ixtero.eldes.utils.Utils;

class NotificationHandler {

    /**
     * Method for creating push notification
     *
     * @param context  Context to access to resources
     * @param message  Message to be shown in push notification
     * @param imei     Imei
     * @param cameraId CameraId
     */
    static void showNotification(Context context, String message, String imei, String cameraId, String type) {
        logMessage("createNotification() isSplashShown=" + SplashActivity.isVideoPlaying());

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = false;

        // isInteractive exists from KITKAT_WATCH on, and older versions fall back to isScreenOn. A
        // null PowerManager leaves isScreenOn false and also skips the wake locks below.
        if (powerManager != null) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && powerManager.isInteractive())
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && powerManager.isScreenOn())) {
                isScreenOn = true;
            }
        }

        if (!isScreenOn) {
            if (powerManager != null) {
                // ACQUIRE_CAUSES_WAKEUP turns the display on, and ON_AFTER_RELEASE keeps it on
                // briefly after the lock ends. Neither lock is released here, so both rely on
                // their 10000 ms timeouts.
                @SuppressWarnings({"deprecation", "BooleanMethodIsAlwaysInverted"})
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE,
                        "com.ixtero.eldes:ELDES_SCREEN_WAKE_LOCK");
                wakeLock.acquire(10000); // wake screen for 10 sec

                @SuppressWarnings({"deprecation", "BooleanMethodIsAlwaysInverted"})
                final PowerManager.WakeLock wl = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "com.ixtero.eldes:ELDES_SCREEN_WAKE_LOCK");
                wl.acquire(10000); // wake cpu for 10 sec
            }
        }

        Intent intent;

        // While SplashActivity reports its video playing, a tap opens MenuActivity directly;
        // otherwise it starts at SplashActivity.
        if (SplashActivity.isVideoPlaying()) {
            intent = new Intent(context, MenuActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra_push_location_imei", imei);

        // The camera id extra is added only when non-empty, so receivers find it absent rather
        // than empty. The imei extra is always written.
        if (cameraId != null && cameraId.length() > 0) {
            bundle.putString("extra_camera_id", cameraId);
        }

        intent.putExtras(bundle);

        // A distinct request code per call stops an earlier pending intent from being reused,
        // because intent matching ignores extras and, without FLAG_UPDATE_CURRENT, an old match
        // would keep its old imei and camera id. The long-to-int cast can give a negative code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

        String channelId;

        if (type != null && type.equals("ALARM")) {
            channelId = context.getString(R.string.alarms_notification_channel_id);
        } else {
            channelId = context.getString(R.string.default_notification_channel_id);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_eldes_white)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (type != null && type.equals("ALARM")) {
            notificationBuilder.setLargeIcon(Utils.createDrawableBitmap(context, R.drawable.pn_alarm_large_icon));

            // If building or setting the alarm sound URI throws, the notification falls back to
            // the same defaults as the non-alarm path.
            try {
                Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.alarm_sound_01);
                notificationBuilder.setSound(alarmSound);
                notificationBuilder.setDefaults(6);
            } catch (Exception exception) {
                notificationBuilder.setDefaults(-1);
            }
        } else {
            notificationBuilder.setDefaults(-1);
        }

        // The builder's priority, sound, defaults and vibration matter only before Android O; from
        // O on, the channel's importance, sound and vibration decide how the notification alerts.
        notificationBuilder.setPriority(2);

        if (type != null && type.equals("ALARM")) {
            // Entries alternate wait and vibrate durations in milliseconds, starting with no wait:
            // 0 + 400 + 200, then nine groups of 400 + 400 + 200, then 400, for 10000 ms in all,
            // the same span as the wake locks.
            notificationBuilder.setVibrate(
                    new long[]{
                            0, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400, 400, 200,
                            400
                    });
        }

        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelTitle;

                if (type != null && type.equals("ALARM")) {
                    channelTitle = context.getString(R.string.alarms_notification_channel_title);
                } else {
                    channelTitle = context.getString(R.string.default_notification_channel_title);
                }

                // The channel is created before notify because O requires it to exist when
                // posting. Recreating an existing channel id does not change its sound, vibration
                // or importance, so the settings below take effect only the first time each
                // channel is made.
                NotificationChannel channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_MAX);

                // A failure while setting the alarm sound is swallowed, and the channel keeps its
                // default sound.
                if (type != null && type.equals("ALARM")) {
                    try {
                        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                        channel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.alarm_sound_01), attributes);
                    } catch (Exception ignored) {

                    }
                }

                channel.enableLights(true);
                channel.enableVibration(true);

                if (type != null && type.equals("ALARM")) {
                    channel.setVibrationPattern(
                            new long[]{
                                    0, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400, 400, 200,
                                    400
                            });
                }

                notificationManager.createNotificationChannel(channel);
            }

            // The time-based id gives each notification its own slot, so a new message does not
            // replace an earlier one unless two calls fall in the same millisecond. Nothing is
            // posted when NotificationManager is null.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    protected static void logMessage(String message) {
        if (BuildConfig.DEBUG) {
            if (getTag() == null || message == null) return;
            Log.e(getTag(), message);
        }
    }

    protected static String getTag() {
        return "NotificationHandler";
    }
}
