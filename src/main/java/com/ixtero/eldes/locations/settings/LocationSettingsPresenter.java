package com.ixtero.eldes.locations.settings;

import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;

/**
 * Presenter of the location settings screen. The page does its own requests, so the screen only
 * constructs it.
 */
class LocationSettingsPresenter {

    private final NetworkManager networkManager;
    private final UserDataSource userDataSource;

    LocationSettingsPresenter(NetworkManager networkManager, UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
    }
}
