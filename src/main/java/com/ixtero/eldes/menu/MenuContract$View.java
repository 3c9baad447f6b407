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
    void closeScreen();

    Context getViewContext();

    void hideEnterPin4();

    void hideLocationFilter();

    void hideNoEvents2();

    void hideNoInternetConnection2();

    void hideSwipeRefresh();

    void navigateToLogin2();

    void navigateToSettings();

    void openEvent(Event event);

    void setEventEnabled(Event event, boolean enabled);

    /**
     * animate lets the presenter change the selection with or without a transition, using the same
     * call.
     */
    void setLocationSelected(Location location, boolean selected, boolean animate);

    void showEnterPin4();

    void showErrorMessage(String message);

    void showEventCount(int count);

    void showEventDetails(Event event);

    void showEvents(List<Event> events);

    void showFilterBadge(int count);

    void showFilterLocations(List<Location> locations);

    void showLoading();

    void showLocationFilter();

    void showLocations(List<Location> locations);

    void showLogoutConfirmation();

    void showNoEvents2();

    void showNoInternetConnection2();

    void showToast(String message);

    void updateLocationItem(Location location, int position);

    /**
     * Reads the current filter selection back from the screen by name; the presenter can map it to
     * a location with findLocationByName.
     */
    String getSelectedLocationName();

    void clearContent();
}
