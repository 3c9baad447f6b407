/*
 * Callbacks the zone presenter drives: show loaded zones, show or hide loading and update
 * progress, show separate no-network notices for loading and saving, and show how many zones were
 * saved.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

public interface EditCameraZonesContract$View extends BaseView {

    Context getContext();

    void showZones(ArrayList<Zone> zoneArrayList);

    void showUpdateProgress();

    void showLoading();

    void hideUpdateProgress();

    void showNoNetwork();

    void showUpdateNoNetwork();

    void showUpdatedCount(int count);
}
