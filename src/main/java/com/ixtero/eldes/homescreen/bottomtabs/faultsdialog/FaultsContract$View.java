/*
 * Calls a faults presenter makes on its dialog: show fetched faults, report an error, stop the
 * loading indicator.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import com.ixtero.eldes.base.BaseDialogView;
import com.ixtero.eldes.model.OutputFault;

import java.util.List;

public interface FaultsContract$View extends BaseDialogView {

    void showFaults(List<OutputFault> outputFaults);
    public void showError();
    public void hideLoading();
}
