// Stand-in for the camera vendor's device cloud (com.lechange.opensdk): the SDK stand-in's link to
// the cameras' state, which the app's server stand-in keeps (the cameras, their passwords and the
// open API tokens are shared with it). A device is read with GET and changed with POST on
// <eldes.server>/lechange/device/<deviceId>?token=<openApiToken>; the server answers 401 to a token
// it did not issue and 404 to an unknown device.
package com.lechange.opensdk.api.client;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DeviceCloud {

    /** A camera as its cloud knows it. */
    public static class Device {
        public String deviceId;
        public String password;
        public boolean online;
        public boolean bound;
        public int pan;
        public int tilt;
        /** The SSID the camera is connected to. */
        public String ssid;
        public List<Hotspot> hotspots = new ArrayList<>();
        /** Recordings on the camera's card, times in epoch milliseconds. */
        public List<Record> records = new ArrayList<>();
    }

    public static class Hotspot {
        public String ssid;
        public String bssid;
        public String auth;
        public int intensity;
        public String password;
    }

    public static class Record {
        public String recordId;
        public long beginTime;
        public long endTime;
    }

    /** The cloud refused the request (HTTP status and its message). */
    public static class Refused extends Exception {
        public final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private DeviceCloud() {
    }

    public static Device get(String token, String deviceId, int timeout) throws IOException, Refused {
        return call("GET", token, deviceId, null, timeout);
    }

    /** Sets the given keys (password, ssid, bound, pan, tilt) and returns the changed device. */
    public static Device update(String token, String deviceId, Map<String, Object> changes, int timeout) throws IOException, Refused {
        return call("POST", token, deviceId, new Gson().toJson(changes), timeout);
    }

    private static Device call(String method, String token, String deviceId, String body, int timeout) throws IOException, Refused {
        String server = System.getProperty("eldes.server");
        if (server == null) {
            throw new IOException("no camera cloud: system property eldes.server is not set");
        }
        URL url = new URL(server.replaceFirst("/+$", "") + "/lechange/device/"
                + URLEncoder.encode(String.valueOf(deviceId), "UTF-8") + "?token=" + URLEncoder.encode(String.valueOf(token), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status != 200) {
                throw new Refused(status, answer);
            }
            return new Gson().fromJson(answer, Device.class);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
