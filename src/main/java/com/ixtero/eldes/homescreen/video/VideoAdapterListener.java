/*
 * Callback through which the camera list reports the camera row that was tapped.
 */
package com.ixtero.eldes.homescreen.video;

import com.ixtero.eldes.model.Camera;

interface VideoAdapterListener {
    void onCameraSelected(Camera camera);
}
