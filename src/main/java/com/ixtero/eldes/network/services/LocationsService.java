/*
 * Declares the Retrofit endpoints for alarm locations: listing devices, events, zones, outputs,
 * partitions and temperatures, switching outputs, arming and disarming partitions, entering a PIN,
 * managing cameras and their watched videos, and listing faults. Every call takes the token as its
 * Authorization header and returns an rx Observable. Devices are addressed by imei in the path or
 * query, or only through the request body. Cameras are addressed by cameraId in the path.
 */
package com.ixtero.eldes.network.services;

import com.ixtero.eldes.network.requests.AcceptEventRequest;
import com.ixtero.eldes.network.requests.ActionOutputRequest;
import com.ixtero.eldes.network.requests.ActionPartitionRequest;
import com.ixtero.eldes.network.requests.AddCameraRequest;
import com.ixtero.eldes.network.requests.AddLocationRequest;
import com.ixtero.eldes.network.requests.AddWatchedVideoRequest;
import com.ixtero.eldes.network.requests.EnterPinRequest;
import com.ixtero.eldes.network.requests.EventsRequest;
import com.ixtero.eldes.network.requests.FindCameraRequest;
import com.ixtero.eldes.network.requests.GetCamerasRequest;
import com.ixtero.eldes.network.requests.GetFaultsRequest;
import com.ixtero.eldes.network.requests.GetOutputsRequest;
import com.ixtero.eldes.network.requests.GetPartitionsRequest;
import com.ixtero.eldes.network.requests.GetTemperaturesRequest;
import com.ixtero.eldes.network.requests.GetZonesResponse;
import com.ixtero.eldes.network.requests.UpdateCameraRequest;
import com.ixtero.eldes.network.responses.AcceptEventResponse;
import com.ixtero.eldes.network.responses.AddCameraResponse;
import com.ixtero.eldes.network.responses.AddLocationResponse;
import com.ixtero.eldes.network.responses.BaseResponse;
import com.ixtero.eldes.network.responses.DeleteCameraResponse;
import com.ixtero.eldes.network.responses.EventsResponse;
import com.ixtero.eldes.network.responses.FaultResponse;
import com.ixtero.eldes.network.responses.FindCameraResponse;
import com.ixtero.eldes.network.responses.GetCameraParametersResponse;
import com.ixtero.eldes.network.responses.GetCamerasResponse;
import com.ixtero.eldes.network.responses.GetOpenapiTokenResponse;
import com.ixtero.eldes.network.responses.GetWatchedVideosResponse;
import com.ixtero.eldes.network.responses.LocationsResponse;
import com.ixtero.eldes.network.responses.OutputsResponse;
import com.ixtero.eldes.network.responses.PartitionsResponse;
import com.ixtero.eldes.network.responses.TemperaturesResponse;
import com.ixtero.eldes.network.responses.UpdateCameraResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface LocationsService {

    //----------------------------------------------------------------
    // Locations
    //----------------------------------------------------------------

    @GET("device/list")
    Observable<LocationsResponse> getLocationsList(@Header("Authorization") String token,
                                                   @Query("showSupportMessages") boolean showSupportMessages);

    /**
     * Registers a device described by the AddLocationRequest body, and parses the reply as
     * AddLocationResponse.
     */
    @POST("device/add")
    Observable<AddLocationResponse> addLocation(@Header("Authorization") String token, @Body AddLocationRequest addLocationRequest);

    /**
     * Event listing is a POST: its criteria travel in the EventsRequest body, not in the query
     * string.
     */
    @POST("device/event/list")
    Observable<EventsResponse> getEventsList(@Header("Authorization") String token, @Body EventsRequest eventsRequest);

    /**
     * Acknowledges the event that the AcceptEventRequest body describes.
     */
    @POST("device/event/accept")
    Observable<AcceptEventResponse> acceptEvent(@Header("Authorization") String token, @Body AcceptEventRequest acceptEventRequest);

    /**
     * The imei fills the path, so imei 123 gives device/list-zones/123; getCameraZones uses the
     * same path with an extra camera query.
     */
    @GET("device/list-zones/{imei}")
    Observable<GetZonesResponse> getZones(@Header("Authorization") String token, @Path("imei") String imei);

    /**
     * Although it only lists outputs, this is a POST that carries a GetOutputsRequest body along
     * with the imei in the path.
     */
    @POST("device/list-outputs/{imei}")
    Observable<OutputsResponse> getOutputs(@Header("Authorization") String token, @Path("imei") String imei,
                                           @Body GetOutputsRequest enterPinRequest);

    /**
     * Enable and disable have the same shape: the imei and output id fill the path, the
     * ActionOutputRequest is the body, and the reply stays an unparsed ResponseBody.
     */
    @PUT("device/control/enable/{imei}/{id}")
    Observable<ResponseBody> enableOutput(@Header("Authorization") String token, @Path("imei") String imei, @Path("id") String id,
                                          @Body ActionOutputRequest actionOutputRequest);

    /**
     * The endpoint chosen, not a flag in the body, decides whether the output is switched off
     * instead of on.
     */
    @PUT("device/control/disable/{imei}/{id}")
    Observable<ResponseBody> disableOutput(@Header("Authorization") String token, @Path("imei") String imei, @Path("id") String id,
                                           @Body ActionOutputRequest actionOutputRequest);

    /**
     * Here the imei is a query parameter, giving device/partition/list?imei=123, while
     * GetPartitionsRequest goes as the body.
     */
    @POST("device/partition/list")
    Observable<PartitionsResponse> getPartitionsList(@Header("Authorization") String token, @Query("imei") String imei,
                                                     @Body GetPartitionsRequest getPartitionsRequest);

    /**
     * Follows the partitions pattern: the imei is in the query and GetTemperaturesRequest is the
     * body.
     */
    @POST("device/temperatures")
    Observable<TemperaturesResponse> getTemperaturesList(@Header("Authorization") String token, @Query("imei") String imei,
                                                         @Body GetTemperaturesRequest getTemperaturesRequest);


    //----------------------------------------------------------------
    // Action
    //----------------------------------------------------------------

    @POST("device/action/disarm")
    Observable<ResponseBody> disarmPartition(@Header("Authorization") String token, @Body ActionPartitionRequest actionPartitionRequest);

    /**
     * Arm, armstay and disarm differ only in path. The device and partition are carried entirely
     * in the ActionPartitionRequest body, and the reply is left raw.
     */
    @POST("device/action/arm")
    Observable<ResponseBody> armPartition(@Header("Authorization") String token, @Body ActionPartitionRequest actionPartitionRequest);

    /**
     * Stay-arm variant that takes the same body and also returns a raw reply.
     */
    @POST("device/action/armstay")
    Observable<ResponseBody> armstayPartition(@Header("Authorization") String token, @Body ActionPartitionRequest actionPartitionRequest);

    /**
     * PIN entry posts to the connect action and, unlike the other actions, parses its reply as
     * BaseResponse.
     */
    @POST("device/action/connect")
    Observable<BaseResponse> enterPin(@Header("Authorization") String token, @Body EnterPinRequest enterPinRequest);


    //----------------------------------------------------------------
    // Cameras
    //----------------------------------------------------------------

    @Headers("Content-Type: application/json")
    @POST("camera/list/{imei}")
    Observable<GetCamerasResponse> getCameras(@Header("Authorization") String token, @Path("imei") String imei,
                                              @Body GetCamerasRequest getCamerasRequest);

    /**
     * The camera is addressed by its own id rather than the device imei; a fixed Content-Type:
     * application/json header goes with the request.
     */
    @Headers("Content-Type: application/json")
    @POST("camera/find/{cameraId}")
    Observable<FindCameraResponse> findCamera(@Header("Authorization") String token, @Path("cameraId") String cameraId,
                                              @Body FindCameraRequest findCameraRequest);

    /**
     * Takes only the token, so the metadata it returns does not depend on any device.
     */
    @GET("camera/meta-data")
    Observable<GetCameraParametersResponse> getCameraParameters(@Header("Authorization") String token);

    /**
     * Hits the same endpoint as getZones with a camera query added; Retrofit drops a null
     * isCamera, which makes the request identical to getZones.
     */
    @GET("device/list-zones/{imei}")
    Observable<GetZonesResponse> getCameraZones(@Header("Authorization") String token, @Path("imei") String imei,
                                                @Query("camera") String isCamera);

    /**
     * Adds a camera under the device whose imei fills the path.
     */
    @POST("camera/add/{imei}")
    Observable<AddCameraResponse> addCamera(@Header("Authorization") String token, @Path("imei") String imei, @Body AddCameraRequest addCameraRequest);

    /**
     * Updates are a PUT keyed by cameraId, with the new values in UpdateCameraRequest.
     */
    @PUT("camera/update/{cameraId}")
    Observable<UpdateCameraResponse> updateCamera(@Header("Authorization") String token, @Path("cameraId") String cameraId,
                                                  @Body UpdateCameraRequest updateCameraRequest);

    /**
     * Only the cameraId in the path identifies the camera to remove; the request has no body.
     */
    @Headers("Content-Type: application/json")
    @DELETE("camera/delete/{cameraId}")
    Observable<DeleteCameraResponse> deleteCamera(@Header("Authorization") String token, @Path("cameraId") String cameraId);

    /**
     * A GET keyed by the device imei; the static JSON Content-Type header is sent even though no
     * body goes with it.
     */
    @GET("camera/video/token/{imei}")
    @Headers("Content-Type: application/json")
    Observable<GetOpenapiTokenResponse> getOpenapiToken(@Header("Authorization") String token, @Path("imei") String imei);

    /**
     * Records a watched video from the request body and keeps the reply raw.
     */
    @POST("camera/video/add")
    Observable<ResponseBody> addWatchedVideo(@Header("Authorization") String token, @Body AddWatchedVideoRequest addWatchedVideoRequest);

    /**
     * Lists the watched videos of one camera, chosen by its id.
     */
    @GET("camera/video/list/{cameraId}")
    Observable<GetWatchedVideosResponse> getWatchedVideos(@Header("Authorization") String token, @Path("cameraId") String cameraId);


    //----------------------------------------------------------------
    // System Faults and Output Faults
    //----------------------------------------------------------------

    @POST("device/system-fault/list/{imei}")
    Observable<FaultResponse> getAreaFaults(@Header("Authorization") String token, @Path("imei") String imei,
                                            @Body GetFaultsRequest getFaultsRequest);

    /**
     * Both ids sit in the path, and the Long is written as decimal text, so imei 123 and id 7 give
     * device/123/output/7/fault/list.
     */
    @POST("device/{imei}/output/{id}/fault/list")
    Observable<FaultResponse> getOutputFaults(@Header("Authorization") String token, @Path("imei") String imei, @Path("id") Long outputId,
                                              @Body GetFaultsRequest getFaultsRequest);
}
