// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.ControlDeviceWifi:
// connects a camera to one of the Wi-Fi hotspots it sees; a wrong hotspot password gives OP1009.
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ControlDeviceWifi extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String ssid;
        public String bssid;
        public String password;
        public boolean linkEnable;
    }
}
