/*
 * Fetches any absolute URL it is given, sends the token as Authorization, and returns the body as
 * a String.
 */
package com.ixtero.eldes.network.services;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

import rx.Observable;

public interface ImageService {

    @GET
    Observable<String> getImageBase64(@Url String url, @Header("Authorization") String token);
}
