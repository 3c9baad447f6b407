/*
 * Runs sign-in as two chained network calls. login checks email and password in order and reports
 * the first failure to the view. It then stores the entered email and remember-me flag, deletes
 * everything in the default Realm, and posts the login request. A response carrying both tokens
 * starts loadLocations, which sends the new token as a Bearer header, stores the returned
 * locations and support messages in Realm, saves the tokens, and lets determineActivityToStart
 * pick the next screen from the stored locations. Both requests are kept as subscriptions so
 * unsubscribe can cancel them, and view calls check for null because detachView may clear the view
 * while a request is pending.
 */
package com.ixtero.eldes.login;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.SupportMessage;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.LoginRequest;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.responses.LoginResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.network.services.UserService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.JwtUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.utils.validators.EmailValidator;
import com.ixtero.eldes.utils.validators.PasswordValidator;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class LoginPresenter implements LoginContract$Presenter {

    /**
     * Set to null by detachView, so callbacks that arrive late find no view.
     */
    private LoginContract$View view;
    /**
     * Pending sign-in request, kept so that unsubscribe can cancel it.
     */
    private Subscription loginSubscription;
    /**
     * Pending locations request, started only after a sign-in that returned both tokens;
     * unsubscribe also cancels it.
     */
    private Subscription locationsSubscription;

    /**
     * Receives the login email, remember-me flag, user id, tokens, user name and status, and is
     * read for the saved home screen location.
     */
    private final UserDataSource userDataSource;
    /**
     * This store and locationsPhotoData are both cleared after each sign-in that returns both
     * tokens.
     */
    private final PartitionsPhotoDataSource partitionsPhotoDataSource;
    private final LocationsPhotoData locationsPhotoData;
    private final NetworkManager networkManager;

    LoginPresenter(UserDataSource userDataSource, PartitionsPhotoDataSource partitionsPhotoDataSource, LocationsPhotoData locationsPhotoData, NetworkManager networkManager) {
        this.userDataSource = userDataSource;
        this.partitionsPhotoDataSource = partitionsPhotoDataSource;
        this.locationsPhotoData = locationsPhotoData;
        this.networkManager = networkManager;
    }

    @Override
    public void attachView(LoginContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        view = null;
    }

    /**
     * Can be called before any request has started: null subscriptions and ones already
     * unsubscribed are skipped.
     */
    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        if (locationsSubscription != null && !locationsSubscription.isUnsubscribed()) {
            locationsSubscription.unsubscribe();
        }
    }

    @Override
    public void login(String email, String password, boolean rememberMe, final boolean snackErrorsEnabled) {
        log("onClickLogin() email=" + email + "; rememberMe=" + rememberMe);
        // Trimming happens before the empty check, so an email of only spaces counts as empty: "
        // " becomes "" and leads to showEmailEmptyError.
        if (email != null) {
            email = email.trim();
        }

        if ((email == null) || (email.length() == 0)) {
            if (view != null) view.showEmailEmptyError();
            return;
        }

        // Each check returns on failure, so one call shows at most one error; the password is
        // checked as given, without trimming.
        if (!EmailValidator.isValidEmail(email)) {
            if (view != null) view.showEmailInvalidError();
            return;
        }

        if ((password == null) || (password.length() == 0)) {
            if (view != null) view.showPasswordEmptyError();
            return;
        }

        if (!PasswordValidator.isValidPassword(password)) {
            if (view != null) view.showPasswordInvalidError();
            return;
        }

        // From here the request goes ahead; progress and disabled inputs stay until one of the
        // callbacks below re-enables the inputs and hides progress.
        if (view != null) {
            view.showProgress();
            view.disableInputs();
        }

        // The email is saved as both login username and login email, and remember-me is stored
        // before the server answers, so these values stay even if sign-in fails.
        userDataSource.setLoginUsername(email);
        userDataSource.setLoginEmail(email);
        userDataSource.setRememberMe(rememberMe);

        // Every object in the default Realm is deleted before signing in, so the location count
        // read later by determineActivityToStart covers only what loadLocations inserts.
        Realm deleteRealm = Realm.getDefaultInstance();
        deleteRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        // This instance is closed right after the transaction; every later step opens its own.
        deleteRealm.close();

        // The request carries a device id read through userDataSource along with the credentials.
        LoginRequest loginRequest = new LoginRequest(email, password, Utils.getDeviceUid(userDataSource));
        // snackErrorsEnabled is passed to prepareObservable here and again to the locations call
        // in loadLocations.
        loginSubscription = networkManager.prepareObservable(
                networkManager.createGsonService(UserService.class).login(loginRequest),
                LoginResponse.class, true, snackErrorsEnabled).subscribe(new Observer<LoginResponse>() {
            @Override
            public void onCompleted() {
                log("login onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("login onError()");
                ExceptionsPrinter.getInstance().logException(e);
                // Only an HTTP error has a server body to parse. Any other throwable, or an HTTP
                // error whose resolved message is empty, falls through to the generic dialog at
                // the end.
                if (e != null && e instanceof HttpException) {
                    Response response = ((HttpException) e).response();
                    ErrorResponse errorResponse = null;
                    // If the body cannot be read or parsed, errorResponse stays null and
                    // ErrorUtils is asked about a null code.
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                    } catch (Exception ex) {
                        // an unreadable error body falls back to the generic error
                    }
                    String error = null;
                    if (view != null) {
                        // Without a view there is no context, so error stays null and the whole
                        // branch is skipped.
                        error = ErrorUtils.getErrorMessage(view.getContext(), errorResponse != null ? errorResponse.getError() : null);
                    }
                    if (error != null && error.length() > 0) {
                        // Two server codes get their own view methods: wrong credentials and the
                        // attempts limit. Any other code that resolves to a message is shown in
                        // the error dialog.
                        if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().equals("error.user.credentials.wrong")) {
                            if (view != null) {
                                view.showCredentialsError(error);
                                view.enableInputs();
                                view.hideProgress();
                            }
                        } else if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().equals("error.user.credentials.attempts.limit")) {
                            view.showAttemptsLimitError(error);
                            view.enableInputs();
                            view.hideProgress();
                        } else {
                            if (view != null) {
                                view.showErrorDialog(1, null, error, 3000);
                                view.enableInputs();
                                view.hideProgress();
                            }
                        }
                        // Returning keeps the generic dialog below from also showing.
                        return;
                    }
                }
                if (view != null) {
                    view.showErrorDialog(2, null, null, 3000);
                    view.enableInputs();
                    view.hideProgress();
                }
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                log("login onNext() response=" + (loginResponse != null ? loginResponse.toString() : "null"));
                // Success requires both token and refresh token to be non-empty; a response
                // missing either is treated like an error and gets the generic dialog.
                if (loginResponse != null && (loginResponse.getToken() != null && loginResponse.getToken().length() > 0 &&
                        loginResponse.getRefreshToken() != null && loginResponse.getRefreshToken().length() > 0)) {
                    // The tokens are not stored yet: loadLocations saves them only when the
                    // locations call succeeds, so a failed locations call leaves no session
                    // behind.
                    loadLocations(loginResponse.getToken(), loginResponse.getRefreshToken(),
                            loginResponse.getUsername(), loginResponse.getUserRolesParsed(), snackErrorsEnabled);
                    // The user id is the subject read from the token by JwtUtils.
                    userDataSource.setUserId(JwtUtils.getSubject(loginResponse.getToken()));
                    partitionsPhotoDataSource.clear();
                    locationsPhotoData.clear();
                } else {
                    if (view != null) {
                        view.showErrorDialog(2, null, null, 3000);
                        view.enableInputs();
                        view.hideProgress();
                    }
                }
            }
        });
    }

    /**
     * Second step of sign-in. Its results are stored and the next screen is chosen only in onNext,
     * so the user stays on the login screen with inputs re-enabled if this call fails.
     */
    private void loadLocations(final String sessionToken, final String refreshToken,
                               final String userName, final String userStatus,
                               final boolean snackErrorsEnabled) {
        log("getLocationsInternal()");
        // The session token goes out as the header value "Bearer " followed by the token.
        locationsSubscription = networkManager.prepareObservable(
                networkManager.createGsonService(LocationsService.class).getLocationsList("Bearer " + sessionToken, true),
                LocationsResponse.class, true, snackErrorsEnabled).subscribe(new Observer<LocationsResponse>() {
            @Override
            public void onCompleted() {
                log("getLocationsList() onCompleted()");
            }

            @Override
            public void onError(Throwable e) {
                log("getLocationsList() onError()");
                ExceptionsPrinter.getInstance().logException(e);
                // Unlike login, any non-empty server message here is shown through
                // showCredentialsError, whatever its code; no message means the generic dialog.
                ErrorResponse errorResponse = null;
                if (e != null && e instanceof HttpException) {
                    Response response = ((HttpException) e).response();
                    try {
                        errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                    } catch (Exception ex) {
                        // an unreadable error body falls back to the generic error
                    }
                }

                if (errorResponse != null && errorResponse.getMessage() != null && errorResponse.getMessage().length() > 0) {
                    if (view != null) {
                        view.showCredentialsError(errorResponse.getMessage());
                        view.enableInputs();
                        view.hideProgress();
                    }
                } else {
                    if (view != null) {
                        view.showErrorDialog(2, null, null, 3000);
                        view.enableInputs();
                        view.hideProgress();
                    }
                }
            }

            @Override
            public void onNext(final LocationsResponse locationsResponse) {
                log("getLocationsList() onNext()");
                // One Realm instance serves both inserts and the debug counts, and is closed
                // before the session values are stored.
                final Realm realm = Realm.getDefaultInstance();
                if (locationsResponse != null) {
                    // Null or empty lists are skipped, so no empty transaction is opened.
                    if (locationsResponse.getLocations() != null && locationsResponse.getLocations().size() > 0) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.insert(locationsResponse.getLocations());
                            }
                        });
                    }
                    if (locationsResponse.getSupportMessages() != null && locationsResponse.getSupportMessages().size() > 0) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.insert(locationsResponse.getSupportMessages());
                            }
                        });
                    }
                    if (BuildConfig.DEBUG) {
                        log("Total locations size=" + realm.where(Location.class).findAll().size());
                        log("Total support messages size=" + realm.where(SupportMessage.class).findAll().size());
                    }
                }
                realm.close();
                // These are stored on every onNext, even when the response is null and nothing was
                // inserted.
                userDataSource.setSessionToken(sessionToken);
                userDataSource.setRefreshToken(refreshToken);
                userDataSource.setUserName(userName);
                userDataSource.setUserStatus(userStatus);
                determineActivityToStart();
            }
        });
    }

    /**
     * Chooses the next screen from the Location rows now in the default Realm. None opens the
     * locations screen and exactly one opens home. With several, home opens only when a home
     * screen location is saved; otherwise locations. For example, three locations and no saved
     * setting open the locations screen.
     */
    public void determineActivityToStart() {
        log("determineActivityToStart()");
        // Push token registration is requested before the screen choice, whichever screen is
        // chosen.
        if (view != null) view.registerPushToken();

        Realm locationsRealm = Realm.getDefaultInstance();
        RealmResults<Location> locations = locationsRealm.where(Location.class).findAll();
        if ((locations == null) || (locations.size() == 0)) {
            log("determineActivityToStart() user has no locations, start locations screen");
            if (view != null) view.openLocationsScreen();
        } else if (locations.size() == 1) {
            log("determineActivityToStart() user has only one location, start home screen");
            if (view != null) view.openHomeScreen();
        } else if (userDataSource.getHomeScreenLocationImei() != null) {
            log("determineActivityToStart() user has set location as home screen, start home screen");
            if (view != null) view.openHomeScreen();
        } else {
            log("determineActivityToStart() user has " + locations.size() + " locations and no home screen setting, start locations screen");
            if (view != null) view.openLocationsScreen();
        }
        locationsRealm.close();
    }

    /**
     * Writes only in debug builds and drops null messages.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("LoginPresenter", message);
        }
    }
}
