// Stand-in for the camera SDK's device setup (com.lechange.opensdk.device.LCOpenSDK_DeviceInit):
// checks a camera's password against the device cloud (DeviceCloud). 0 = right, -4 = wrong,
// -2 = camera offline, -1 = the cloud refused (token, unknown camera) or could not be reached.
package com.lechange.opensdk.device;

import com.lechange.opensdk.api.client.DeviceCloud;

public class LCOpenSDK_DeviceInit {

    private static final LCOpenSDK_DeviceInit INSTANCE = new LCOpenSDK_DeviceInit();

    public static LCOpenSDK_DeviceInit getInstance() {
        return INSTANCE;
    }

    /** Blocks for the answer. */
    public int checkPwdValidity(String token, String deviceId, String password) {
        try {
            DeviceCloud.Device device = DeviceCloud.get(token, deviceId, 10000);
            if (!device.online) return -2;
            return device.password.equals(password) ? 0 : -4;
        } catch (Exception e) {
            return -1;
        }
    }
}
