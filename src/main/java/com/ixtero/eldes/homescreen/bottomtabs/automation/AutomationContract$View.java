package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Output;

import java.util.List;

public interface AutomationContract$View extends BaseView {

    void showOutputs2(List<Output> outputs);

    void showOutputsError2();

    void requestPinCode2(int enterPinRequestCode);

    Context getViewContext();

    /**
     * The id-based callbacks find the row by output id; the position-based ones below rely on the
     * adapter position staying unchanged.
     */
    void onSwitchOutputSuccessById(Long outputId, boolean enable);

    void onSwitchOutputErrorById(Long outputId);

    void onSwitchOutputSuccess2(Output output, int position, boolean enable);

    void onSwitchOutputError2(Output output, int position, boolean enable);

    void showNoOutputs2();

    void onRetryNoInternet(int retryRequestId);

    void showLoading9();

    void hideLoading5();
}
