/*
 * Application class that sets up shared services when the process starts and reacts to session and
 * token events. onCreate runs Calligraphy, Realm, Picasso and hook setup in that order unless
 * r3.a_2.b stops it first. A single lazily built NetworkManager is handed out through
 * getApiService, with this object passed to it as both listener and callback. Device token
 * registration and logout each run a blocking call on a new thread, guarded by token flags kept in
 * ConnectivityManager.
 */
package com.ixtero.eldes.core;

import A4.f_2;

import G3.ApiCallback;
import G3.NetworkListener;
import G3.NetworkManager;

import F3.ConnectivityManager;

import K3.AuthApi;

import N3.ErrorReporter;

import I3.TokenRequest;

import D3.CacheManager;

import B3.NotificationManager;

import z3.UrlProvider;

import w3.PicassoListener;

import s3.r_2;

import y3.TokenRefreshedEvent;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ixtero.eldes.R;
import com.ixtero.eldes.features.auth.login.LoginActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EldesApp extends MultiDexApplication implements NetworkListener, ApiCallback {

    /**
     * Created on the first getApiService call and reused afterwards; its cache and auth flags are
     * shared, so whatever the last caller set stays in effect for the next one.
     */
    private NetworkManager apiService;
    private r_2            picasso;

    /**
     * call.execute blocks until the response arrives, so this must run off the main thread, where
     * Android throws NetworkOnMainThreadException. The request carries the access token as a
     * bearer header plus the literal "2.1.70", the platform name, the OS release and the stored
     * device token.
     */
    private void addTokenOnServer(Context context, Subscriber subscriber) {
        AuthApi authApi = getApiService(true).createService(AuthApi.class);

        Call<Void> call = authApi.addToken(
                "Bearer " + ConnectivityManager.getInstance(context).getAccessToken(),
                new TokenRequest("2.1.70",
                        "ANDROID",
                        Build.VERSION.RELEASE,
                        ConnectivityManager.getInstance(context).getDeviceToken()));

        Response s = null;
        try {
            s = call.execute();
        } catch (Exception ex) {
            ErrorReporter.getInstance()
                    .logException(ex);
        }

        // s stays null when execute threw, which leads to the failure branch. Only 2xx counts: 204
        // marks the token sent so later sendRegistrationToServer calls skip the request, while 401
        // or 500 leaves the flag false and the next call tries again.
        if (s != null && s.code() >= 200 && s.code() < 300) {
            logMessage("sendRegistrationToServer(), success");
            ConnectivityManager.getInstance(context)
                    .setTokenSent(true);
        } else {
            logMessage("sendRegistrationToServer(), fail");
        }
    }

    /**
     * Reads the access token on every request rather than once, so after a refresh or clearSession
     * the next request carries the current value. Error responses from the chain are returned
     * unchanged.
     */
    private okhttp3.Response authorizeRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = request.newBuilder()
                .addHeader("Authorization",
                        "Bearer " + ConnectivityManager.getInstance(getApplicationContext())
                                .getAccessToken())
                .build();
        return chain.proceed(newRequest);
    }

    private static void deleteAllRealmData(Realm realm) {
        realm.deleteAll();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void deleteRegistrationToken() {
        logMessage("deleteRegistrationToken()");

        if (ConnectivityManager.getInstance(this)
                .isTokenSent() && ConnectivityManager.getInstance(this)
                .getDeviceToken() != null && ConnectivityManager.getInstance(this)
                .getAccessToken() != null) {
            Observable.create(subscriber -> logoutFromServer(EldesApp.this, subscriber))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * The URL from UrlProvider is read only when the instance is first built; later calls just set
     * the cache flag and return the same object.
     */
    public NetworkManager getApiService(boolean cachingEnabled) {
        if (apiService == null) {
            apiService = new NetworkManager(UrlProvider.getUrl(getBaseContext()),
                    ConnectivityManager.getInstance(this), this, this);
        }

        apiService.setCacheEnabled(cachingEnabled);
        return apiService;
    }

    public NetworkManager getConfiguredApiService(boolean cachingEnabled, boolean authorized) {
        NetworkManager ns = getApiService(cachingEnabled);
        ns.setAuthEnabled(authorized);
        return ns;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When r3.a_2.b returns true, onCreate stops here, and neither r3.a_2.a nor any
        // initializer runs in this process.
        if (r3.a_2.b(this)) {
            return;
        }

        r3.a_2.a(this);

        initializeCalligraphy();
        initializeRealm();
        initializePicasso();
        initializeHooks();
    }

    /**
     * Wipes local state before the login screen starts: session, cache, notifications, then every
     * Realm object in one transaction, so the new screen begins from empty storage.
     */
    @Override
    public void onNetworkUnauthorized() {
        logMessage("onNetworkUnauthorized()");

        // user data
        ConnectivityManager.getInstance(this)
                .clearSession();
        CacheManager.get(this)
                .clear();
        NotificationManager.get(this)
                .clear();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(EldesApp::deleteAllRealmData);
        }

        // user interface
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_session_has_ended", true);
        // NEW_TASK is required to start an activity from an application context, and CLEAR_TASK
        // removes existing activities so back cannot return to screens of the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Toast.makeText(this, getString(R.string.message_session_has_ended), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onTokenRefreshed() {
        logMessage("onTokenRefreshed()");

        EventBus.getDefault()
                .post(new TokenRefreshedEvent());
    }

    public void sendRegistrationToServer() {
        logMessage("sendRegistrationToServer()");

        // Sends only when the token is not yet marked sent and both the device token and the
        // access token exist; a user with no access token sends nothing. The call runs on a new
        // thread, with results observed on the main thread.
        if (!ConnectivityManager.getInstance(this)
                .isTokenSent() && ConnectivityManager.getInstance(this)
                .getDeviceToken() != null && ConnectivityManager.getInstance(this)
                .getAccessToken() != null) {
            Observable.create(subscriber -> addTokenOnServer(EldesApp.this, subscriber))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    private void initializeCalligraphy() {
        logMessage("initializeCalligprahy()");

        f_2.e(f_2.c()
                .a(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath(
                        getString(R.string.defaultFont))
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .b());
    }

    private void initializeHooks() {
    }

    private void initializePicasso() {
        logMessage("initializePicasso()");

        r_2.b_2 picassoBuilder = new r_2.b_2(getApplicationContext());
        picassoBuilder.c(new PicassoListener(this));
        // The OkHttpClient given to f3.a_2 uses authorizeRequest as its interceptor, so every
        // request it makes carries the bearer header.
        picassoBuilder.b(new f3.a_2(new OkHttpClient.Builder().addInterceptor(
                this::authorizeRequest)
                .build()));
        picasso = picassoBuilder.a();
    }

    private void initializeRealm() {
        logMessage("initializeRealm()");

        Realm.init(this);

        // deleteRealmIfMigrationNeeded deletes and recreates eldes.realm when its stored schema
        // differs from the models, rather than migrating it; allowWritesOnUiThread lets
        // transactions run on the main thread.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().name("eldes.realm")
                .allowWritesOnUiThread(true)
                .schemaVersion(2L)
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(realmConfig);
    }

    private void logMessage(String message) {
    }

    private void logoutFromServer(Context context, Subscriber subscriber) {
        AuthApi authApi = getApiService(true).createService(AuthApi.class);

        Call<Void> call = authApi.logout(
                "Bearer " + ConnectivityManager.getInstance(context).getAccessToken(),
                ConnectivityManager.getInstance(context).getDeviceToken());

        Response s = null;
        try {
            s = call.execute();
        } catch (Exception ex) {
            ErrorReporter.getInstance()
                    .logException(ex);
        }

        if (s != null && s.code() >= 200 && s.code() < 300) {
            logMessage("sendRegistrationToServer(), success");
            ConnectivityManager.getInstance(context)
                    .setTokenSent(false);
        } else {
            logMessage("sendRegistrationToServer(), fail");
        }
    }
}
