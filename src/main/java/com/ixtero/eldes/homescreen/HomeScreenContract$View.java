/*
 * Declares what the presenter can show or open on the home screen, from location details and sync
 * progress to menus and dialogs.
 */
package com.ixtero.eldes.homescreen;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface HomeScreenContract$View extends BaseView {
    void showLocationSelector();
    void showSynchronisationFinished();
    void showConnectionError();

    void openSelectedTab();

    void showNoLocation();

    void hideLocationProgress();

    Context getContext();

    /**
     * HomeScreenPresenter passes every received value except exactly 100 here; 100 instead hides
     * the progress and calls showSynchronisationFinished.
     */
    void updateSyncProgress(double progress);

    void showLocationProgress(boolean visible);

    void openLocationsActivity(boolean returnResultOnLocationChanged);

    void hideLocationSelector();

    void setLocationImei(String imei);

    void setLocationName(String name);

    void openMenu();

    void showSupportMessageDialog();
}
