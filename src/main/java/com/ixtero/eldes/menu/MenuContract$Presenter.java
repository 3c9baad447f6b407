/*
 * Declares what the menu screen's presenter offers, typed to MenuContract$View through
 * BasePresenter. That covers menu click handlers, loading and paging of the event list, acceptance
 * of events with success and error callbacks, location filter selection, logout, a WebSocket
 * connection, and Rx unsubscription.
 */
package com.ixtero.eldes.menu;

import com.ixtero.eldes.base.BasePresenter;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.model.Location;

public interface MenuContract$Presenter extends BasePresenter<MenuContract$View> {
    void onClickLogout();

    void onClickHome();

    void onClickFilterLocation();

    void onLocationFilterDialogLocationSelected(Location previous, Location current);

    void getData(boolean refresh, Location location, String text, int position, boolean append);

    void onUserLogoutSuccess();

    void rxUnSubscribe();

    void onAcceptEvent(Event event, boolean enabled);

    void onAcceptEventErrorMessage(Event event, String action);

    void onAcceptEventSuccess(Event event);

    void onAcceptEventError(Event event);

    void onClickFilterLocationViewAll();

    void onClickLocations();

    void onClickMyProfile();

    void connectWebSocket();

    boolean hasMore();

    boolean isMaster();

    Location checkExtraLocation(String name);

    void onClickSettings();

    void onClickUsers();
}
