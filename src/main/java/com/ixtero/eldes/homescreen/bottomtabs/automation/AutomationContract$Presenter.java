/*
 * Operations the automation screen asks of its presenter: loading and refreshing outputs with an
 * optional pin, switching one output, changing the pin or location, and releasing resources.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Output;

public interface AutomationContract$Presenter extends BasePresenter<AutomationContract$View> {

    void switchOutput(Output output, int position, boolean enable, boolean ignorePriority);

    void refreshStatus();

    void setPinCode(String pinCode);

    void refreshOutputs();

    void loadOutputs(String pinCode, boolean ignorePriority);

    void release();

    void setLocation(Location location);

}
