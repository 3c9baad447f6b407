package com.ixtero.eldes.menu;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.model.Location;

import java.util.List;

/**
 * Screen side of the menu contract. The presenter calls these to switch the visible state:
 * loading, event list, the no-events and no-internet views, PIN entry and the location filter.
 */
public interface MenuContract$View extends BaseView {
    void clearEventsList();

    Context getViewContext();

    void showLogoutDialog();

    void onLocationsFilterNoChange();

    void enableLocationsFilter();

    void disableLocationsFilter();

    void startMyProfileActivity();

    void startLocationsActivity();

    void startHomeScreenActivity();

    void markEventAsAccepting(Event event);

    void markEventAsAccepted(Event event, boolean enabled);

    /**
     * displayToast lets the presenter report an unchanged selection with or without a toast, using
     * the same call.
     */
    void onLocationsFilterChange(Location location, boolean resetTemporaryPinCode, boolean displayToast);

    void startUsersActivity();

    void setUserStatus(String message);

    void showNoInternetConnection(int count);

    void onNewEventReceived(Event event);

    void showEventsList(List<Event> events);

    void setCurrentPage(int count);

    void showLocationsFilter(List<Location> locations);

    void showLoading();

    void hideNoEvents();

    void showLocationsList(List<Location> locations);

    void showNoEvents();

    void navigateToLogin();

    void startSettingsActivity();

    void setUserName(String message);

    void showEnterPin(Location location, int position);

    /**
     * Reads the current filter selection back from the screen as its IMEI; the presenter can map it to
     * a location with checkExtraLocation.
     */
    String getCurrentLocationImei();

    void hideLoading();
}
