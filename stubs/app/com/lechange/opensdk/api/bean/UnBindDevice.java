// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.UnBindDevice: unbinds a
// camera from the account in the cloud.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class UnBindDevice extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
    }
}
