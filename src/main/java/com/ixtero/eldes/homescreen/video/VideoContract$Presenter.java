/*
 * Declares the camera screen's presenter operations: loading cameras for a location, setting the
 * location id, and unsubscribing.
 */
package com.ixtero.eldes.homescreen.video;

import com.ixtero.eldes.base.BasePresenter;

public interface VideoContract$Presenter
        extends BasePresenter<VideoContract$View> {

    void loadCameras(String locationId);

    void setLocationId(String pinCode);

    void unsubscribe();
}
