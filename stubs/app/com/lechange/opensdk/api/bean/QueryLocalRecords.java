// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.QueryLocalRecords: one
// page of the recordings QueryLocalRecordNum counts, oldest first; queryRange "lo-hi" picks the
// 1-based positions lo to hi.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryLocalRecords extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        public String queryRange;
    }

    public static class Response extends BaseResponse {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        public List<RecordsElement> records = new ArrayList<>();

        /** Times in "yyyy-MM-dd HH:mm:ss", local time. */
        public static class RecordsElement {
            public String recordId;
            public String beginTime;
            public String endTime;
        }
    }
}
