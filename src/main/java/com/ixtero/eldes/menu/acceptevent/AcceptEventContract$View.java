package com.ixtero.eldes.menu.acceptevent;

import com.ixtero.eldes.base.BaseDialogView;

/**
 * The presenter always calls hideAcceptLoading2 before any of the three result callbacks.
 */
public interface AcceptEventContract$View extends BaseDialogView {

    void showAcceptLoading2();

    void hideAcceptLoading2();

    void onAcceptSuccess2();

    void onAcceptErrorMessage(String errorMessage);

    void onAcceptError2();
}
