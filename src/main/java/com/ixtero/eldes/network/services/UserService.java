/*
 * Declares the authentication endpoints. Login, sign-up and password reset send no token, while
 * push-token registration, token refresh and logout pass it as the Authorization header. Two of
 * them return a plain Call instead of an Observable.
 */
package com.ixtero.eldes.network.services;

import com.ixtero.eldes.network.requests.AddTokenRequest;
import com.ixtero.eldes.network.requests.CreateAccountRequest;
import com.ixtero.eldes.network.requests.ForgotPasswordRequest;
import com.ixtero.eldes.network.requests.LoginRequest;
import com.ixtero.eldes.network.responses.BaseResponse;
import com.ixtero.eldes.network.responses.CreateAccountResponse;
import com.ixtero.eldes.network.responses.ForgotPasswordResponse;
import com.ixtero.eldes.network.responses.LoginResponse;
import com.ixtero.eldes.network.responses.RefreshTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

    /**
     * Login is the only call here that adds the X-Requested-With header.
     */
    @Headers("X-Requested-With: XMLHttpRequest")
    @POST("auth/login")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    @POST("auth/signup")
    Observable<CreateAccountResponse> createAccount(@Body CreateAccountRequest createAccountRequest);

    @POST("auth/password/reset")
    Observable<ForgotPasswordResponse> forgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    /**
     * Returns a Call, not an Observable, so the caller must execute or enqueue it; Void discards
     * any reply body.
     */
    @POST("profile/mobile-token/add")
    Call<Void> addToken(@Header("Authorization") String token, @Body AddTokenRequest addTokenRequest);

    /**
     * Also a Call, so it can be run synchronously with execute() to get a fresh token.
     */
    @GET("auth/token")
    Call<RefreshTokenResponse> refreshToken(@Header("Authorization") String token);

    @GET("device/list")
    Observable<BaseResponse> logout(@Header("Authorization") String token);
}
