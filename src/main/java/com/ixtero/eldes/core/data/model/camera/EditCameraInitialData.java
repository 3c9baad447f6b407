/*
 * Bundles what an edit-camera step starts from: the Wi-Fi hotspots, the camera, the RTSP configs
 * and a token. The fields have no setters and stay as constructed, but the getters hand out the
 * same list objects, so changes a caller makes to those lists show up here as well.
 */
package com.ixtero.eldes.core.data.model.camera;

import java.util.ArrayList;

public class EditCameraInitialData {

    private ArrayList<WifiHotspot> mWifiHotspots;
    private Camera mCamera;
    private ArrayList<RtspConfig> mRtspConfigs;
    private String mToken;

    public EditCameraInitialData(ArrayList<WifiHotspot> wifiHotspots,
                                 Camera camera,
                                 ArrayList<RtspConfig> rtspConfigs,
                                 String token) {
        this.mWifiHotspots = wifiHotspots;
        this.mCamera = camera;
        this.mRtspConfigs = rtspConfigs;
        this.mToken = token;
    }

    public ArrayList<WifiHotspot> getWifiHotspots() {
        return mWifiHotspots;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public ArrayList<RtspConfig> getRtspConfigs() {
        return mRtspConfigs;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        // The camera part comes from Camera.toString, which prints RTSP when no type was set.
        return "EditCameraInitialData{" +
                "mWifiHotspots=" + mWifiHotspots +
                ", mCamera=" + mCamera +
                ", mRtspConfigs=" + mRtspConfigs +
                ", mToken='" + mToken + '\'' +
                '}';
    }
}
