/*
 * Callbacks for showing a partition on its own or with decoded photo bytes.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import com.ixtero.eldes.model.Partition;

public interface AreaControlContract$View {
    void showPartition(Partition partition);
    void showPhoto(byte[] photo, Partition partition);
}
