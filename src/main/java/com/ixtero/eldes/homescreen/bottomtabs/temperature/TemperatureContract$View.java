/*
 * Callbacks the temperature presenter drives on its screen: loading state, the list or the empty
 * text, pin requests, error dialogs and lack of internet, plus a Context the presenter uses for
 * network checks and strings.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.TemperatureDetails;

import java.util.List;

public interface TemperatureContract$View extends BaseView {

    void showLoading();

    void hideLoading();

    void showNoTemperatures();

    void requestPinCode(int requestCode);

    void showTemperatures(List<TemperatureDetails> data);

    void showTemperatureError();

    Context provideContext();
    void onNoInternetConnection(int retryRequestId);
}
