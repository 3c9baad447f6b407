/*
 * At start the application sets up the default Realm store. It hands out one lazily built
 * NetworkManager to every caller, and each caller resets the manager's two flags before using it.
 * The app itself is passed to that manager as both its unauthorized listener and its token-refresh
 * listener. On an unauthorized reply it wipes the session, photo data, push settings and every
 * Realm row, then reopens login on the main thread. A refreshed token becomes a
 * TokenRefreshedEvent on the default EventBus. sendRegistrationToServer uploads the push token on
 * a background thread.
 */
package com.ixtero.eldes.base;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.events.TokenRefreshedEvent;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.NetworkUnauthorizedListener;
import com.ixtero.eldes.network.TokenRefreshedListener;
import com.ixtero.eldes.network.requests.AddTokenRequest;
import com.ixtero.eldes.network.services.UserService;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: local storage, one network manager for all screens, and the session's end.
 */
public class EldesApp extends Application implements NetworkUnauthorizedListener, TokenRefreshedListener {

    private NetworkManager networkManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        // When stored data would need a migration, the Realm file is deleted and rebuilt, so a
        // schema change loses all local rows instead of failing.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("eldes.realm")
                .allowWritesOnUiThread(true)
                .schemaVersion(2L)
                .deleteRealmIfMigrationNeeded()
                .build());
    }

    /**
     * Screens shown before login pass false, so a rejected call does not end a session.
     */
    public NetworkManager getNetworkManager(boolean unauthorizedEnabled) {
        // This path always turns token refresh off; only configureNetworkManager can turn it on.
        return configureNetworkManager(unauthorizedEnabled, false);
    }

    public NetworkManager configureNetworkManager(boolean unauthorizedEnabled, boolean tokenRefreshEnabled) {
        // The flags go on the shared instance, so the most recent caller's settings apply to
        // everyone holding the manager.
        NetworkManager manager = networkManager();
        manager.setUnauthorizedEnabled(unauthorizedEnabled);
        manager.setTokenRefreshEnabled(tokenRefreshEnabled);
        return manager;
    }

    /**
     * synchronized so that two threads cannot each build a manager and end up with different
     * instances.
     */
    private synchronized NetworkManager networkManager() {
        if (networkManager == null) {
            networkManager = new NetworkManager(Configuration.Network.getApiUrl(), AppUser.getInstance(this), this, this);
        }
        return networkManager;
    }

    /**
     * Clears all local state and opens the login screen, which tells the user the session ended.
     */
    @Override
    public void onUnauthorized() {
        log("onUnauthorized()");
        AppUser.getInstance(this).clearSession();
        PartitionsPhotoData.getInstance(this).clear();
        LocationsPhotoData.getInstance(this).clear();
        PushNotificationsSettings.getInstance(this).clearAll();
        try (Realm realm = Realm.getDefaultInstance()) {
            // deleteAll removes every object of every class in one transaction, and
            // try-with-resources closes the instance afterwards.
            realm.executeTransaction(Realm::deleteAll);
        }

        // the network manager calls from its own thread
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("extra_session_has_ended", true);
            // CLEAR_TASK together with NEW_TASK drops all open screens, so Back cannot return into
            // the ended session; NEW_TASK is also needed because this starts from the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(this, getString(R.string.message_session_has_ended), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onTokenRefreshed() {
        log("onTokenRefreshed()");
        EventBus.getDefault().post(new TokenRefreshedEvent());
    }

    /**
     * Sends the push token once per session, when both it and the session token exist.
     */
    public void sendRegistrationToServer() {
        log("sendRegistrationToServer()");
        AppUser appUser = AppUser.getInstance(this);
        String fcmToken = appUser.getFcmToken();
        String sessionToken = appUser.getSessionToken();
        // The method returns early if the token is already registered or either token is missing;
        // a later call, for example after login, tries again.
        if (appUser.isFcmTokenRegistered() || fcmToken == null || sessionToken == null) {
            return;
        }
        new Thread(() -> {
            try {
                // getPackageInfo can throw; like a failed request, that ends in the catch below.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                AddTokenRequest request = new AddTokenRequest(versionName, "ANDROID", Build.VERSION.RELEASE, fcmToken);
                if (networkManager().createGsonService(UserService.class)
                        .addToken("Bearer " + sessionToken, request).execute().isSuccessful()) {
                    appUser.setFcmTokenRegistered(true);
                }
            } catch (Exception e) {
                ExceptionsPrinter.getInstance().logException(e);
            }
        }).start();
    }

    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("EldesApp", message);
        }
    }
}
