package com.ixtero.eldes.base;

import android.content.Context;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {

    void showErrorDialog(Integer type, String title, String message, int requestCode);

    Context getContext();
}
