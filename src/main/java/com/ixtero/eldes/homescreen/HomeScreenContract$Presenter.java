/*
 * Declares the home screen presenter's operations: loading and providing the current location,
 * handling menu and locations clicks, support-message checks and subscription teardown.
 */
package com.ixtero.eldes.homescreen;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Location;

public interface HomeScreenContract$Presenter extends BasePresenter<HomeScreenContract$View> {
    void rxUnsubscribe();
    void loadLocation(String location);

    void onClickLocations();

    void checkSupportMessages();

    Location provideLocation();

    void onClickMenu();
}
