/*
 * Pairs the zones response with the RTSP configs response so both can be handed on as one value;
 * the final fields keep the pair fixed once it is built.
 */
package com.ixtero.eldes.core.data.model.camera;

import api.RtspConfigsResponse;
import api.ZonesResponse;

public class AddCameraInitialData {
    private final ZonesResponse getZonesResponse;
    private final RtspConfigsResponse getRtspConfigsResponse;

    public AddCameraInitialData(ZonesResponse getZonesResponse, RtspConfigsResponse getRtspConfigsResponse) {
        this.getZonesResponse = getZonesResponse;
        this.getRtspConfigsResponse = getRtspConfigsResponse;
    }

    public ZonesResponse getGetZonesResponse() {
        return getZonesResponse;
    }

    public RtspConfigsResponse getGetRtspConfigsResponse() {
        return getRtspConfigsResponse;
    }
}
