// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.ControlPTZ: a "move" turns
// the camera by h (pan) and v (tilt) steps.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ControlPTZ extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String operation;
        public int h;
        public int v;
        public int z;
        public String duration;
    }
}
