/*
 * Reads the user's notification settings and sends changes to them, authorizing both with the
 * token header.
 */
package com.ixtero.eldes.network.services;

import com.ixtero.eldes.network.requests.NotificationChangeRequest;
import com.ixtero.eldes.network.responses.NotificationConfigResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;

import rx.Observable;

public interface ProfileService {

    @GET("profile/notifications")
    Observable<NotificationConfigResponse> getNotificationsConfig(@Header("Authorization") String token);

    /**
     * The whole list goes as one request body, so several changes travel in a single PUT; the
     * reply is left as a raw ResponseBody.
     */
    @PUT("profile/notification/change")
    Observable<ResponseBody> changeNotification(@Header("Authorization") String token, @Body ArrayList<NotificationChangeRequest> notificationChangeRequest);
}
