// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.WifiAround: the Wi-Fi
// hotspots a camera sees, as the raw JSON body {"result":{"code","msg","data":{"enable","infos":[...]}}}.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class WifiAround extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
    }

    public static class Response extends BaseResponse {
    }
}
