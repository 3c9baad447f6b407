/*
 * Receives row taps from the events list: the event itself, or its camera's device and id.
 */
package com.ixtero.eldes.menu;

import com.ixtero.eldes.model.Event;

interface IEventsAdapterClient {
    void onEventClick(final Event event);

    void onCameraClick(final String deviceImei, final String cameraId);
}
