/*
 * Presenter contract: accept an event, optionally from cache, and stop the pending request.
 */
package com.ixtero.eldes.menu.acceptevent;

import com.ixtero.eldes.base.BaseDialogPresenter;
import com.ixtero.eldes.model.Event;

public interface AcceptEventContract$Presenter extends BaseDialogPresenter<AcceptEventContract$View> {

    void unsubscribe();

    void acceptEvent(Event event, boolean useCache);

}
