// Stand-in for the camera SDK's cloud API (com.lechange.opensdk.api.LCOpenSDK_Api): answers each
// request bean from the camera's state in the device cloud (DeviceCloud, kept by the server
// stand-in). Code 200 and result "0" when done; OP1003 for a wrong parameter (old password, hotspot,
// operation), OP1009 for a refused Wi-Fi password, OFFLINE when the camera is not online, and the
// cloud's HTTP status when it refuses the token (401) or knows no such camera (404).
package com.lechange.opensdk.api;

import com.google.gson.Gson;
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
import com.lechange.opensdk.api.client.DeviceCloud;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LCOpenSDK_Api {

    private LCOpenSDK_Api() {
    }

    /** Blocks for the cloud's answer; timeout in milliseconds. Throws when the cloud is unreachable. */
    public static BaseResponse request(BaseRequest request, int timeout) throws IOException, ParseException {
        BaseResponse response = request instanceof DeviceOnline ? new DeviceOnline.Response()
                : request instanceof QueryLocalRecordNum ? new QueryLocalRecordNum.Response()
                : request instanceof QueryLocalRecords ? new QueryLocalRecords.Response()
                : request instanceof WifiAround ? new WifiAround.Response()
                : new BaseResponse();
        try {
            String result = answer(request, response, timeout);
            response.setResult(200, result, result.equals("0") ? "done" : "refused: " + result, response.getBody());
        } catch (DeviceCloud.Refused refused) {
            response.setResult(refused.status, String.valueOf(refused.status), refused.getMessage(), null);
        }
        return response;
    }

    /** Returns the API result code; fills the response's data or body. */
    private static String answer(BaseRequest request, BaseResponse response, int timeout) throws IOException, ParseException, DeviceCloud.Refused {
        if (request instanceof DeviceOnline) {
            DeviceOnline.RequestData data = ((DeviceOnline) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            ((DeviceOnline.Response) response).data.onLine = device.online ? "1" : "0";
            return "0";
        }
        if (request instanceof UnBindDevice) {
            UnBindDevice.RequestData data = ((UnBindDevice) request).data;
            DeviceCloud.update(data.token, data.deviceId, change("bound", false), timeout);
            return "0";
        }
        if (request instanceof ModifyDevicePwd) {
            ModifyDevicePwd.RequestData data = ((ModifyDevicePwd) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            if (!device.password.equals(data.oldPwd)) return "OP1003";
            DeviceCloud.update(data.token, data.deviceId, change("password", data.newPwd), timeout);
            return "0";
        }
        if (request instanceof ControlDeviceWifi) {
            ControlDeviceWifi.RequestData data = ((ControlDeviceWifi) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            for (DeviceCloud.Hotspot hotspot : device.hotspots) {
                if (hotspot.bssid.equals(data.bssid) && hotspot.ssid.equals(data.ssid)) {
                    if (hotspot.password != null && !hotspot.password.equals(data.password)) return "OP1009";
                    DeviceCloud.update(data.token, data.deviceId, change("ssid", data.linkEnable ? hotspot.ssid : ""), timeout);
                    return "0";
                }
            }
            return "OP1003";
        }
        if (request instanceof ControlPTZ) {
            ControlPTZ.RequestData data = ((ControlPTZ) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            if (!"move".equals(data.operation)) return "OP1003";
            Map<String, Object> position = change("pan", device.pan + data.h);
            position.put("tilt", device.tilt + data.v);
            DeviceCloud.update(data.token, data.deviceId, position, timeout);
            return "0";
        }
        if (request instanceof WifiAround) {
            WifiAround.RequestData data = ((WifiAround) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            List<Map<String, Object>> infos = new ArrayList<>();
            for (DeviceCloud.Hotspot hotspot : device.hotspots) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("SSID", hotspot.ssid);
                info.put("BSSID", hotspot.bssid);
                info.put("status", hotspot.ssid.equals(device.ssid) ? "connected" : "idle");
                info.put("auth", hotspot.auth);
                info.put("intensity", hotspot.intensity);
                infos.add(info);
            }
            Map<String, Object> wifi = change("enable", true);
            wifi.put("infos", infos);
            Map<String, Object> result = change("code", "0");
            result.put("msg", "done");
            result.put("data", wifi);
            response.setResult(200, "0", "done", new Gson().toJson(change("result", result)));
            return "0";
        }
        if (request instanceof QueryLocalRecordNum) {
            QueryLocalRecordNum.RequestData data = ((QueryLocalRecordNum) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            ((QueryLocalRecordNum.Response) response).data.recordNum = recordsBetween(device, data.beginTime, data.endTime).size();
            return "0";
        }
        if (request instanceof QueryLocalRecords) {
            QueryLocalRecords.RequestData data = ((QueryLocalRecords) request).data;
            DeviceCloud.Device device = DeviceCloud.get(data.token, data.deviceId, timeout);
            if (!device.online) return "OFFLINE";
            List<DeviceCloud.Record> records = recordsBetween(device, data.beginTime, data.endTime);
            String[] range = data.queryRange.split("-");
            int from = Integer.parseInt(range[0].trim());
            int to = Math.min(Integer.parseInt(range[1].trim()), records.size());
            if (from < 1 || from > to) return "OP1003";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (DeviceCloud.Record record : records.subList(from - 1, to)) {
                QueryLocalRecords.ResponseData.RecordsElement element = new QueryLocalRecords.ResponseData.RecordsElement();
                element.recordId = record.recordId;
                element.beginTime = format.format(new Date(record.beginTime));
                element.endTime = format.format(new Date(record.endTime));
                ((QueryLocalRecords.Response) response).data.records.add(element);
            }
            return "0";
        }
        throw new IllegalArgumentException("request not supported: " + request.getClass().getName());
    }

    /** The device's recordings that begin inside the window, oldest first. */
    private static List<DeviceCloud.Record> recordsBetween(DeviceCloud.Device device, String beginTime, String endTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long begin = format.parse(beginTime).getTime();
        long end = format.parse(endTime).getTime() + 999;
        List<DeviceCloud.Record> records = new ArrayList<>();
        for (DeviceCloud.Record record : device.records) {
            if (record.beginTime >= begin && record.beginTime <= end) records.add(record);
        }
        Collections.sort(records, (a, b) -> Long.compare(a.beginTime, b.beginTime));
        return records;
    }

    private static Map<String, Object> change(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
