/*
 * Callbacks an automation list adapter sends to its host: an offline retry with request code and
 * position, an output tap, and a switch toggle.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import com.ixtero.eldes.model.Output;

interface IAutomationAdapterClient {

    void onNoInternetConnection(int retryRequestId, int position);
    void onOutputSelected(Output output);
    void onOutputSwitched(Output output, int position, boolean enable);
}
