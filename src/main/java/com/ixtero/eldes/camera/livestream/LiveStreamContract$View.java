/*
 * View callbacks that either show a list of camera history entries or clear the shown history.
 */
package com.ixtero.eldes.camera.livestream;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.CameraHistoryEntry;

import java.util.ArrayList;

public interface LiveStreamContract$View extends BaseView {

    void showHistory(ArrayList<CameraHistoryEntry> entries);

    void clearHistory();
}
