package com.ixtero.eldes.dialogs.error;

/**
 * Callbacks that ErrorDialog calls on its hosting activity; the request codes come from setData.
 */
public interface IErrorDialogClient {

    void onCancelRequest(int errorDialogRequestCode);

    void onRetry(int errorDialogRequestCode);

    void onOk();

}
