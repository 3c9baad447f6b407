/*
 * Actions the add-location screen asks of its presenter; the activity passes true as the last
 * addLocation argument when resending from onResume.
 */
package com.ixtero.eldes.locations.add;

import com.ixtero.eldes.base.BasePresenter;

public interface AddLocationContract$Presenter extends BasePresenter<AddLocationContract$View> {

    void addLocation(String name, String smartId, String devicePhoneNumber, boolean isAttachingView);

    void startSmartIdScan();

    void pause();
}
