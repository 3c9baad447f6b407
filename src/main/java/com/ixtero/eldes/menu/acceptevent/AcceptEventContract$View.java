package com.ixtero.eldes.menu.acceptevent;

import com.ixtero.eldes.base.BaseDialogView;

/**
 * The presenter always calls hideAcceptLoading before any of the three result callbacks.
 */
public interface AcceptEventContract$View extends BaseDialogView {

    void showAcceptLoading();

    void hideAcceptLoading();

    void onAcceptSuccess();

    void onAcceptErrorMessage(String errorMessage);

    void onAcceptError();
}
