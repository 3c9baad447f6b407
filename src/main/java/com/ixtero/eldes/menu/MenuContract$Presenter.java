package com.ixtero.eldes.menu;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.model.Location;

/**
 * Presenter side of the menu screen. It is paired with MenuContract$View through BasePresenter and
 * loads the profile, locations and events for it.
 */
public interface MenuContract$Presenter extends BasePresenter<MenuContract$View> {
    void loadUserProfile();

    void loadLocations();

    void loadEvents();

    /**
     * Receives both the old and the new selection, so the handler can compare them.
     */
    void onLocationsChanged(Location previous, Location current);

    void requestEvents(boolean refresh, Location location, String text, int position, boolean append);

    void syncEvents();

    void refreshContent();

    void updateEventState(Event event, boolean enabled);

    void onEventActionSelected(Event event, String action);

    void onEventClicked(Event event);

    void removeEvent(Event event);

    void onClickFilterLocationViewAll();

    void resetLocationFilter();

    void retryConnection();

    void checkInternetConnection();

    boolean isPinRequired();

    boolean isLocationFilterEnabled();

    Location findLocationByName(String name);

    void performLogout();

    void logoutUser();
}
