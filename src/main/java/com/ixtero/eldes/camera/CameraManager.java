/*
 * Wraps the LCOpenSDK camera cloud API in RxJava observables for checking and binding cameras,
 * unbinding, changing passwords and Wi-Fi, pan-tilt moves, Wi-Fi scans and listing local
 * recordings. Each cloud call goes through requestWithTimeout, which runs the blocking SDK request
 * on the io scheduler, delivers on the Android main thread, and turns failed HTTP or API return
 * codes into exceptions through getException. Multi-step operations chain observables with flatMap
 * or concatMap, so a later request is sent only after the earlier one emits, and any error ends
 * the chain. Results arrive wrapped in CameraResponse and each caller casts them to the response
 * type of its own request.
 */
package com.ixtero.eldes.camera;

import android.util.Log;

import com.google.gson.Gson;
import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lechange.opensdk.api.bean.ControlDeviceWifi;
import com.lechange.opensdk.api.bean.ControlPTZ;
import com.lechange.opensdk.api.bean.DeviceOnline;
import com.lechange.opensdk.api.bean.ModifyDevicePwd;
import com.lechange.opensdk.api.bean.QueryLocalRecordNum;
import com.lechange.opensdk.api.bean.QueryLocalRecords;
import com.lechange.opensdk.api.bean.UnBindDevice;
import com.lechange.opensdk.api.bean.WifiAround;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;
import com.lechange.opensdk.device.LCOpenSDK_DeviceInit;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.model.CameraHistoryEntry;
import com.ixtero.eldes.model.CameraWifiHotspotsBody;
import com.ixtero.eldes.model.CameraWifiHotspotsInfo;
import com.ixtero.eldes.model.WifiHotspot;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraManager {
    /**
     * Logs at error level, and only in debug builds; null messages are dropped.
     */
    private void log(String log) {
        if (BuildConfig.DEBUG) {
            if (log != null) Log.e("CameraManager", log);
        }
    }

    public class CannotOperateException extends Exception {}
    public class IncorrectParameterException extends Exception {}

    /**
     * Only OP1003 and OP1009 map to typed exceptions; every other code, including the one read
     * from a non-200 HTTP reply, becomes a plain Exception with no message.
     */
    private Exception getException(String code) {
        log("getException(), code=" + code);
        switch (code) {
            case "OP1003": return new IncorrectParameterException();
            case "OP1009": return new CannotOperateException();
        }
        return new Exception();
    }

    /**
     * Emits a single null and completes only when the device reports onLine as "1"; any other
     * value fails with a plain Exception, which stops bindCamera before it checks the password.
     */
    private Observable<Void> checkOnline(String token, String deviceId) {
        DeviceOnline request = new DeviceOnline();
        request.data.token = token;
        request.data.deviceId = deviceId;
        return requestWithDefaultTimeout(request)
                .flatMap(response -> {
                    DeviceOnline.Response obj = (DeviceOnline.Response) response.response;
                    if (obj.data.onLine.equals("1")) {
                        return Observable.just((Void) null);
                    }
                    return Observable.error(new Exception());
                });
    }

    /**
     * The SDK check is synchronous and runs inside the subscription, so subscribeOn(io) keeps it
     * off the subscribing thread. There is no observeOn here, so its result is delivered on an io
     * thread. A result of 0 means valid, -4 is reported as IncorrectParameterException (the same
     * as code OP1003), and any other value as a plain Exception.
     */
    private Observable<Void> checkPassword(String token, String deviceId, String password) {
        log("checkPassword(), deviceId=" + deviceId);
        return Observable.create((Observable.OnSubscribe<Void>) subscriber -> {
            int result = LCOpenSDK_DeviceInit.getInstance().checkPwdValidity(token, deviceId, password);
            if (result == 0) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            } else if (result == -4){
                subscriber.onError(getException("OP1003"));
            } else {
                subscriber.onError(new Exception());
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Void> changePassword(String token, String deviceId, String oldPassword, String newPassword) {
        log("changePassword()");
        ModifyDevicePwd request = new ModifyDevicePwd();
        request.data.token = token;
        request.data.deviceId = deviceId;
        request.data.oldPwd = oldPassword;
        request.data.newPwd = newPassword;
        // The modify request is sent only after the old password checks out; a wrong old password
        // ends the chain with the checkPassword error and nothing is changed.
        return checkPassword(token, deviceId, oldPassword)
                .flatMap(res -> requestWithDefaultTimeout(request))
                .map(response -> null);
    }

    /**
     * hotspot must be non-null because its SSID and BSSID are copied into the request; linkEnable
     * is set so the device joins that network.
     */
    public Observable<Void> changeWifi(String token, String deviceId, WifiHotspot hotspot, String password) {
        log("changeWifi()");
        ControlDeviceWifi request = new ControlDeviceWifi();
        request.data.token = token;
        request.data.password = password;
        request.data.linkEnable = true;
        request.data.ssid = hotspot.getSsid();
        request.data.deviceId = deviceId;
        request.data.bssid = hotspot.getBssid();

        // Uses a 120 000 ms timeout, twelve times the 10 s default used by requestWithDefaultTimeout.
        return requestWithTimeout(request, 1000 * 120)
                .map(response -> null);
    }

    /**
     * Checks that the device is online and then that the password is valid; no separate bind
     * request is sent here. Because checkPassword has no observeOn, the result arrives on an io
     * thread.
     */
    public Observable<Void> bindCamera(String token, String deviceId, String password) {
        log("bindCamera()");
        return checkOnline(token, deviceId)
                .flatMap(res -> checkPassword(token, deviceId, password));
    }

    public Observable<Void> unbindCamera(String token, String deviceId) {
        log("changePassword()");
        UnBindDevice request = new UnBindDevice();
        request.data.token = token;
        request.data.deviceId = deviceId;
        return requestWithDefaultTimeout(request)
                .map(response -> null);
    }

    /**
     * Returns the record count the API reports for the channel between date and endTime; cameraNo
     * is sent as the channelId string.
     */
    private Observable<Integer> getRecordNum(String token, String deviceId, int cameraNo, String date, String endTime) {
        log("queryRecordNum()");
        QueryLocalRecordNum request = new QueryLocalRecordNum();
        request.data.token = token;
        request.data.beginTime = date;
        request.data.channelId = String.valueOf(cameraNo);
        request.data.endTime = endTime;
        request.data.deviceId = deviceId;
        return requestWithDefaultTimeout(request)
                .map(response -> {
            QueryLocalRecordNum.Response obj = (QueryLocalRecordNum.Response) response.response;
            log("queryRecordNum()" + obj.data.recordNum);
            return obj.data.recordNum;
        });
    }

    /**
     * First fetches the record count, then pages through the records in chunks of at most 100 and
     * emits one ArrayList per page. When the count is 0 it emits a single null instead of a list.
     * The raw Func1 casts make the emitted element type unchecked. recordsWatched must be
     * non-null, since every record is compared against it.
     */
    public Observable<ArrayList<CameraHistoryEntry>> getRecordList(String token, String deviceId, int cameraNo, String date, String endTime, String[] recordsWatched) {
        log("queryRecordList()");
        return getRecordNum(token, deviceId, cameraNo, date, endTime)
                .concatMap((Func1) (Func1<Integer, Observable>) numRecords -> {
                    if (numRecords == 0) return Observable.just((Void) null);

                    ArrayList<Integer[]> rangesList = new ArrayList<>();

                    // Split the records into ranges of at most 100, starting from the newest
                    int i = numRecords;
                    // Example: 250 records give the pairs [250,151], [150,51] and [50,1]; each
                    // pair holds the end index first and the start index second.
                    while (i > 0) {
                        int startRange = i > 100? i - 99: 1;
                        rangesList.add(new Integer[] {i, startRange});
                        i -= 100;
                    }
                    log("queryRecordList()" + new Gson().toJson(rangesList));

                    // concatMap sends the page queries one at a time and keeps the pages in the
                    // order of rangesList, so the highest index range is requested first.
                    return Observable.from(rangesList)
                            .concatMap(range -> {
                                // Sent as start-end, so the pair [250,151] becomes "151-250".
                                String queryRange = range[1] + "-" + range[0];
                                QueryLocalRecords request = new QueryLocalRecords();
                                request.data.token = token;
                                request.data.beginTime = date;
                                request.data.channelId = String.valueOf(cameraNo);
                                request.data.endTime = endTime;
                                request.data.queryRange = queryRange;
                                request.data.deviceId = deviceId;
                                return requestWithDefaultTimeout(request);
                            })
                            .flatMap(response -> {
                                ArrayList<CameraHistoryEntry> list = new ArrayList<>();
                                QueryLocalRecords.Response obj = (QueryLocalRecords.Response) response.response;
                                for (QueryLocalRecords.ResponseData.RecordsElement cameraRecord: obj.data.records) {
                                    CameraHistoryEntry item = new CameraHistoryEntry();
                                    // Unparseable times are stored as -1 by parseTimeStamp.
                                    item.setStartTime(parseTimeStamp(cameraRecord.beginTime));
                                    item.setEndTime(parseTimeStamp(cameraRecord.endTime));
                                    item.setRecordPath(cameraRecord.recordId);

                                    // Linear scan; a record counts as watched when its recordId
                                    // equals any entry.
                                    for (String recordPreviouslyPlayed: recordsWatched) {
                                        if (recordPreviouslyPlayed.equals(item.getRecordPath())) {
                                            item.setWatched(true);
                                            break;
                                        }
                                    }
                                    list.add(item);
                                }
                                // Reverses the order the API returned within this page only; pages
                                // are not merged.
                                Collections.reverse(list);
                                return Observable.just((Object) list);
                            });
                });
    }

    public Completable controlPtz(String token, String deviceId, int cameraNo, LCOpenSDK_EventListener.Direction direction) {
        log("controlPtz()");
        // Directions not matched by the switch leave both h and v at 0.
        int h = 0, v = 0;
        switch (direction) {
            case Up: v = 8; break;
            case Down: v = -8; break;
            case Left: h = 8; break;
            case Right: h = -8; break;
        }
        ControlPTZ request = new ControlPTZ();
        request.data.token = token;
        request.data.operation = "move";
        request.data.v = v;
        request.data.duration = "200";
        request.data.h = h;
        request.data.z = 1;
        request.data.channelId = String.valueOf(cameraNo);
        request.data.deviceId = deviceId;
        // The same move request is sent three times in a row, each only after the previous one
        // succeeds; the Completable finishes after the third reply.
        return requestWithDefaultTimeout(request)
                .flatMap(response -> requestWithDefaultTimeout(request))
                .flatMap(response -> requestWithDefaultTimeout(request))
                .toCompletable();
    }

    /**
     * The timeout is in milliseconds and is passed straight to LCOpenSDK_Api.request. HTTP codes
     * other than 200, and API return codes other than "0", are turned into exceptions through
     * getException.
     */
    private Observable<CameraResponse> requestWithTimeout(BaseRequest request, int timeout) {
        log("request()");
        // The SDK call blocks, so it runs inside the subscription and on the io scheduler set
        // below.
        return Observable.create((Observable.OnSubscribe<CameraResponse>) subscriber -> {
            CameraResponse cameraResponse = new CameraResponse();
            BaseResponse response = null;
            try {
                response = LCOpenSDK_Api.request(request, timeout);
                // Success needs both HTTP 200 and an API return code of "0"; a 200 reply with any
                // other code is still an error.
                if (response.getCode() == 200) {
                    if (!response.getApiRetCode().equals("0")) {
                        log(response.getApiRetMsg());
                        subscriber.onError(getException(response.getApiRetCode()));
                        return;
                    }
                } else {
                    // For non-200 replies the API return code is still what getException maps.
                    log(response.getApiRetMsg());
                    subscriber.onError(getException(response.getApiRetCode()));
                    return;
                }
            } catch (Exception e) {
                log("request error:" + e.getMessage());
                subscriber.onError(e);
                return;
            }
            cameraResponse.response = response;
            subscriber.onNext(cameraResponse);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<CameraResponse> requestWithDefaultTimeout(BaseRequest request) {
        log("request()");
        return requestWithTimeout(request, 1000 * 10);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds;
     * a parse failure is logged and yields -1. A new formatter is made on each call because
     * SimpleDateFormat instances are not thread-safe.
     */
    private long parseTimeStamp(String timeStamp) {
        log("getCameraTimeStamp()");
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            date = formatter.parse(timeStamp);
        } catch (ParseException e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
        return date == null? -1: date.getTime();
    }

    /**
     * Uses a 60 s timeout. The raw response body is JSON, which Gson decodes into
     * CameraWifiHotspotsBody before the info list is taken from its result data.
     */
    public Observable<ArrayList<CameraWifiHotspotsInfo>> getWifiHotspots(String token, String deviceId) {
        log("getWifiStatus()");

        WifiAround request = new WifiAround();
        request.data.token = token;
        request.data.deviceId = deviceId;
        return requestWithTimeout(request, 60000)
                .map(response -> {
                    WifiAround.Response obj = (WifiAround.Response) response.response;
                    Gson gson = new Gson();
                    String json = obj.getBody();
                    CameraWifiHotspotsBody body = gson.fromJson(json, CameraWifiHotspotsBody.class);
                    return body.getCameraWifiHotspotsResult().getData().getInfos();
                });
    }
}
