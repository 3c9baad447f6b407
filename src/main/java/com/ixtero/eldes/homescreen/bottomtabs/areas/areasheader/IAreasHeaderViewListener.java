/*
 * Lets AreasHeaderView.setUp report a location that is null or has no partitions.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader;

public interface IAreasHeaderViewListener {
    void onAreasHeaderViewError();
}
