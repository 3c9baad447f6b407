/*
 * Callbacks the host activity implements to receive the accept result for an event.
 */
package com.ixtero.eldes.menu.acceptevent;

import com.ixtero.eldes.model.Event;

public interface IAcceptEventDialogClient {

    void onAcceptSuccess(Event event);
    void onAcceptErrorMessage(Event event, String errorMessage);
    void onAcceptError(Event event);


}
