package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import com.ixtero.eldes.base.BasePresenter;

/**
 * Presenter for a single area control; it adds nothing to the base contract.
 */
public interface AreaControlContract$Presenter extends BasePresenter<AreaControlContract$View> {
}
