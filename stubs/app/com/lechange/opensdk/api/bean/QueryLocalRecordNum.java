// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.QueryLocalRecordNum:
// counts a camera's recordings that begin between beginTime and endTime ("yyyy-MM-dd HH:mm:ss").
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public class QueryLocalRecordNum extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        public int recordNum;
    }
}
