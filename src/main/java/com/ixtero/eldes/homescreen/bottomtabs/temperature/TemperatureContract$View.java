package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.TemperatureDetails;

import java.util.List;

public interface TemperatureContract$View extends BaseView {

    void showLoading10();

    void hideLoading7();

    void showNoTemperatures2();

    /**
     * The fragment passes requestCode back through onPinCodeEntered, and only 2011 starts a
     * reload.
     */
    void requestPinCode3(int requestCode);

    void showTemperatures2(List<TemperatureDetails> data);

    void showTemperatureError2();

    Context provideContext();
    /**
     * The presenter passes 3007 as the retry id.
     */
    void onNoInternetConnection3(int retryRequestId);
}
