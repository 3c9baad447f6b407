package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import com.ixtero.eldes.base.BasePresenter;

/**
 * Presenter for a single area control: cancelling its photo download.
 */
public interface AreaControlContract$Presenter extends BasePresenter<AreaControlContract$View> {
    void stop();
    void unsubscribe();
}
