/*
 * Contract for the partition photo cache, keyed by area id, with its file name and entry cap.
 */
package com.ixtero.eldes.data.partitionsphoto;

public interface PartitionsPhotoDataSource {

    String PREFERENCES_FILENAME = "eldes_partitions_photo_data";
    int MAX_ITEMS = 25;

    void savePhoto(Long areaId, String photoId, String photoLocal);

    String getPhoto(Long areaId, String photoId);

    void clear();

}
