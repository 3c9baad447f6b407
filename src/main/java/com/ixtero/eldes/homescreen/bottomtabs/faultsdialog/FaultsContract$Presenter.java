/*
 * Presenter side of the faults dialog: starts a fault fetch for a device, or cancels it.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import com.ixtero.eldes.base.BaseDialogPresenter;

public interface FaultsContract$Presenter extends BaseDialogPresenter<FaultsContract$View> {

    void getFaults(String deviceImei, Long outputId, String pinCode, boolean useCache, int type);
    void unsubscribeRequests();
}
