/*
 * Presenter operations for the zone editing screen: load a camera's zones, optionally from cache,
 * and save the chosen zone ids.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import com.ixtero.eldes.base.BasePresenter;

import java.util.ArrayList;

public interface EditCameraZonesContract$Presenter extends BasePresenter<EditCameraZonesContract$View> {

    void loadZones(boolean fromCache);

    void setSelectedZones(ArrayList<Integer> selectedZoneIds, boolean addDeletedExtraZones);
}
