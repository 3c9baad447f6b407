// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.DeviceOnline: asks the
// cloud whether a camera is online; the answer's onLine is "1" (online) or "0".
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class DeviceOnline extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        public String onLine;
    }
}
