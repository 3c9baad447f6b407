/*
 * Contract for the location photo cache, giving its preferences file name and the entry cap that
 * trimming enforces.
 */
package com.ixtero.eldes.data.locationsphoto;

public interface LocationsPhotoDataSource {

    String PREFERENCES_FILENAME = "eldes_locations_photo_data";
    int MAX_ITEMS = 25;

    void savePhoto(String locationServerId, String photoId, String photoLocal);

    String getPhoto(String locationServerId, String photoId);

    void clear();

}
