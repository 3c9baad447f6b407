// Stand-in for the camera SDK's request bean com.lechange.opensdk.api.bean.ModifyDevicePwd: changes
// a camera's password when the old one is right (else OP1003).
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;

public class ModifyDevicePwd extends BaseRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public String token;
        public String deviceId;
        public String oldPwd;
        public String newPwd;
    }
}
