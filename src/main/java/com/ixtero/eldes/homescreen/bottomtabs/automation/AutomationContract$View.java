/*
 * Callbacks the automation presenter makes on its screen: showing outputs, an empty list or an
 * error, asking for a pin by request code, reporting switch results by output id or by position,
 * reporting lost connectivity, and showing or hiding loading.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Output;

import java.util.List;

public interface AutomationContract$View extends BaseView {

    void showOutputs(List<Output> outputs);

    void showOutputsError();

    void requestPinCode(int enterPinRequestCode);

    Context getViewContext();

    void onSwitchOutputSuccessById(Long outputId, boolean enable);

    void onSwitchOutputErrorById(Long outputId);

    void onSwitchOutputSuccess(Output output, int position, boolean enable);

    void onSwitchOutputError(Output output, int position, boolean enable);

    void showNoOutputs();

    void onNoInternetConnection(int retryRequestId);

    void showLoading();

    void hideLoading();
}
