/*
 * Callback the faults dialog uses to tell its caller that fetching failed.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

public interface IFaultsDialogClient {
    void onFaultsError();
}
