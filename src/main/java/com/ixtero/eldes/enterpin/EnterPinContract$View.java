/*
 * View side of the PIN screen: supplies a Context and shows loading state and success.
 */
package com.ixtero.eldes.enterpin;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface EnterPinContract$View extends BaseView {

    Context getViewContext();

    void showLoading();

    void hideLoading();

    void onEnterPinSuccess();

}
