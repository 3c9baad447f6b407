/*
 * Declares what the camera screen's view takes from its presenter: a received token, the camera
 * list together with a count, and a Context for the presenter to use.
 */
package com.ixtero.eldes.homescreen.video;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Camera;

import java.util.ArrayList;

public interface VideoContract$View
        extends BaseView {

    void onTokenGot(String token);

    void showCameras(ArrayList<Camera> cameras, int cameraCounter);

    Context getViewContext();
}
