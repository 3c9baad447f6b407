/*
 * Builds Retrofit services on a shared base URL, each with its own OkHttp client whose interceptor
 * reacts to authorization failures. The manager also moves Rx observables onto a worker thread,
 * delivers them on the main thread and can cache them per class. On a 401 from a non-auth
 * endpoint, the interceptor trades the stored refresh token for a new session token, stores it,
 * notifies the token listener and replays the request; if that fails, it notifies the unauthorized
 * listener instead. A 400 reporting that the current user was not found also notifies the
 * unauthorized listener.
 */
package com.ixtero.eldes.network;

import android.os.SystemClock;
import android.util.Log;

import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.RealmInteger;
import com.ixtero.eldes.network.converters.RealmListIntegerConverter;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.RefreshTokenResponse;
import com.ixtero.eldes.network.services.UserService;
import com.ixtero.eldes.utils.StringConverterFactory;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import io.realm.RealmList;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetworkManager {

    private final String baseUrl;
    /**
     * Holds at most 10 observables, keyed only by the class given to prepareObservable, so
     * different requests passed the same class share one entry. Storing an eleventh class evicts
     * the least recently used entry.
     */
    private final LruCache<Class<?>, Observable<?>> observableCache;
    private final WeakReference<NetworkUnauthorizedListener> unauthorizedListenerRef;
    private final WeakReference<TokenRefreshedListener> tokenRefreshedListenerRef;
    /**
     * Unauthorized notifications start on and token-refresh notifications start off. While a kind
     * is disabled, its events are dropped, not queued.
     */
    private boolean unauthorizedEnabled = true;
    private boolean tokenRefreshEnabled = false;
    private final UserDataSource userDataSource;

    public NetworkManager(String baseUrl, UserDataSource userDataSource,
                          NetworkUnauthorizedListener unauthorizedListenerRef,
                          TokenRefreshedListener tokenRefreshedListenerRef) {
        this.baseUrl = baseUrl;
        this.userDataSource = userDataSource;
        // Listeners are held weakly so the manager does not keep them alive. A null listener is
        // stored as a null reference, and both a null and a collected listener turn the matching
        // notification into a no-op.
        this.unauthorizedListenerRef = (unauthorizedListenerRef != null)
                ? new WeakReference<>(unauthorizedListenerRef) : null;
        this.tokenRefreshedListenerRef = (tokenRefreshedListenerRef != null)
                ? new WeakReference<>(tokenRefreshedListenerRef) : null;
        this.observableCache = new LruCache<>(10);
    }

    /**
     * Every call builds a new Retrofit instance and client, and bodies use only the string
     * converter.
     */
    public <T> T createSimpleService(Class<T> serviceClass) {
        log("createService() service=" + serviceClass.getSimpleName());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new StringConverterFactory())
                .client(createHttpClient())
                .build().create(serviceClass);
    }

    public <T> T createGsonService(Class<T> serviceClass) {
        log("createService() service=" + serviceClass.getSimpleName());
        // Fields of exactly this generic type are read and written as plain integer arrays.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<RealmList<RealmInteger>>() {
                }.getType(), new RealmListIntegerConverter())
                .create();
        // Retrofit asks converter factories in the order they were added, so the custom Gson
        // instance gets the first pick of body types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(createHttpClient())
                .build().create(serviceClass);
    }

    /**
     * Sets 60-second timeouts, a body logger that is active only in debug builds, and the
     * reauthorize interceptor. The logger is added first and so wraps the interceptor: it records
     * the request as first sent and whichever response the interceptor finally returns.
     */
    private OkHttpClient createHttpClient() {
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.readTimeout(60, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS);

            // add network logger
            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel((BuildConfig.DEBUG) ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);
            clientBuilder.interceptors().add(logging);

            // add reauthorize interceptor
            clientBuilder.interceptors().add(new ReauthorizeInterceptor());

            return clientBuilder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the observable on a new thread and delivers results on the main thread. If useCache is
     * true and clz has an entry, that entry is returned and the given observable is ignored.
     * Otherwise a new one is built; if enableCache is true, it becomes a replaying observable
     * stored under clz. For example, two calls with (obs, Foo.class, true, true) run the request
     * once, and the second call replays the first call's results.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> prepareObservable(Observable<T> observable, Class<?> clz,
                                           boolean enableCache, boolean useCache) {
        Observable<T> cachedObservable = (useCache) ? (Observable<T>) observableCache.get(clz) : null;
        if (cachedObservable != null) {
            return cachedObservable;
        } else {
            Observable<T> newObservable = observable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            if (enableCache) {
                newObservable = newObservable.cache();
                observableCache.put(clz, newObservable);
            }
            return newObservable;
        }
    }

    public void setUnauthorizedEnabled(boolean enabled) {
        this.unauthorizedEnabled = enabled;
    }

    public void setTokenRefreshEnabled(boolean enabled) {
        this.tokenRefreshEnabled = enabled;
    }

    /**
     * Runs on whichever thread executes the network call, not necessarily the main thread.
     */
    private void notifyUnauthorized() {
        log("onNetworkUnauthorized()");
        if (unauthorizedEnabled) {
            NetworkUnauthorizedListener listener = (unauthorizedListenerRef != null) ? unauthorizedListenerRef.get() : null;
            if (listener != null) {
                listener.onUnauthorized();
            }
        }
    }

    private void notifyTokenRefreshed() {
        log("onTokenRefreshed()");
        if (tokenRefreshEnabled) {
            TokenRefreshedListener listener = (tokenRefreshedListenerRef != null) ? tokenRefreshedListenerRef.get() : null;
            if (listener != null) {
                listener.onTokenRefreshed();
            }
        }
    }

    private void log(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("NetworkManager", text);
        }
    }

    /**
     * Sits on every client built here; it inspects each response and may return a retried or
     * rebuilt one instead.
     */
    private class ReauthorizeInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            // original network request
            Request originalRequest = chain.request();
            Response originalResponse = chain.proceed(originalRequest);

            // handle request
            if (originalRequest.url().toString().contains("api/resource/")) {
                // A request whose URL contains this path is sent twice. The first response is
                // discarded after a blocking five-second pause, and the second is returned as it
                // is, without the 401 and 400 handling below.
                SystemClock.sleep(5000);
                originalResponse.close();
                return chain.proceed(chain.request());

            } else {

                // unauthorized responses
                if (originalResponse.code() == 401 &&
                        !originalResponse.request().url().toString().contains("auth/token") &&
                        !originalResponse.request().url().toString().contains("auth/login")) {
                    log("request unauthorized");

                    // try to refresh current token
                    if (userDataSource.getRefreshToken() != null && userDataSource.getRefreshToken().length() > 0) {
                        log("trying to refresh current token");
                        // The refresh runs synchronously on the current call's thread. It goes
                        // through a newly built service whose client carries this same interceptor
                        // and sends the stored refresh token as a bearer value.
                        Call<RefreshTokenResponse> refreshCall = createGsonService(UserService.class).refreshToken(
                                "Bearer " + userDataSource.getRefreshToken());
                        retrofit2.Response<RefreshTokenResponse> refreshResponse = null;
                        try {
                            // A thrown exception leaves refreshResponse null, which the check
                            // below treats as a failed refresh.
                            refreshResponse = refreshCall.execute();
                        } catch (Exception e) {
                            ExceptionsPrinter.getInstance().logException(e);
                        }

                        // success
                        if (refreshResponse != null && refreshResponse.code() == 200 &&
                                refreshResponse.body() != null &&
                                refreshResponse.body().getToken() != null &&
                                refreshResponse.body().getToken().length() > 0) {

                            // The received token replaces the stored session token and is also
                            // sent as the bearer token on the retry.
                            log("successfully refreshed token");
                            log("new token received");

                            // update session token
                            userDataSource.setSessionToken(refreshResponse.body().getToken());
                            notifyTokenRefreshed();

                            // build and proceed request with new token
                            Request newRequest = originalResponse.request().newBuilder()
                                    .header("Authorization", "Bearer " + refreshResponse.body().getToken())
                                    .build();
                            // The 401 is closed before the retry to release its body and
                            // connection. The retry's response is returned, whatever its code.
                            originalResponse.close();
                            return chain.proceed(newRequest);

                            // failure
                        } else {
                            log("failed to refresh token");
                            // notify and return unauthorized response
                            notifyUnauthorized();
                        }

                        // do not have refresh token
                    } else {
                        log("do not have refresh token");
                        // notify and return unauthorized response
                        notifyUnauthorized();
                    }

                    // specific unauthorized responses
                } else if (originalResponse.code() == 400) {
                    try {
                        ResponseBody originalBody = originalResponse.body();
                        String body = (originalBody != null) ? originalBody.string() : null;
                        if (body != null) {
                            // the body was consumed, so the response is rebuilt with a fresh copy
                            ResponseBody newBody = ResponseBody.create(originalBody.contentType(), body);
                            // The response is rebuilt before parsing, so even if the JSON parse
                            // throws, the response returned at the end still has a readable body.
                            originalResponse = originalResponse.newBuilder().body(newBody).build();
                            ErrorResponse error = new Gson().fromJson(body, ErrorResponse.class);
                            // user not found
                            if (error != null && "error.user.not.found".equals(error.getError())) {
                                log("current user id=" + userDataSource.getUserId());
                                // The listener fires only when the error names the stored user.
                                // With 42 stored, an error id of 42 notifies; an id of 43, or a
                                // missing id on either side, lets the 400 through silently.
                                if (error.getUserId() != null && userDataSource.getUserId() != null &&
                                        error.getUserId().equals(userDataSource.getUserId())) {
                                    log("user not found");
                                    notifyUnauthorized();
                                }
                            }
                            // Every 400 with a non-null body returns here, whether or not it
                            // matched the user-not-found case.
                            return originalResponse;
                        }
                    } catch (Exception e) {
                        ExceptionsPrinter.getInstance().logException(e);
                    }
                }
            }

            // return original response
            log("returning original request");
            // Reached for all other codes, for 401s from token and login calls, after a failed or
            // impossible refresh, and for a 400 whose body was null or whose handling threw.
            return originalResponse;
        }
    }
}
