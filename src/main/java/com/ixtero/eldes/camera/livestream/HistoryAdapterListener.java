/*
 * Receives the history entry whose row was tapped in HistoryAdapter.
 */
package com.ixtero.eldes.camera.livestream;

import com.ixtero.eldes.model.CameraHistoryEntry;

interface HistoryAdapterListener {
    void onEntryClick(CameraHistoryEntry entry);
}
