/*
 * Relays calls from the users page's script to the users view unchanged, so the page can set the
 * action bar title, enable, disable, show or hide the bar, and return to the menu.
 */
package com.ixtero.eldes.users;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object: the title, the action bar and the way back to the menu.
 */
class UsersJsInterface {

    /**
     * Set once at construction; each bridge method forwards to it.
     */
    private final UsersContract.UsersView view;

    UsersJsInterface(UsersContract.UsersView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void onChangeActionBarTitle(String title) {
        view.onChangeActionBarTitle(title);
    }

    @JavascriptInterface
    public void onReturnToMenu() {
        view.onReturnToMenu();
    }

    @JavascriptInterface
    public void onEnableActionBar() {
        view.onEnableActionBar();
    }

    @JavascriptInterface
    public void onDisableActionBar() {
        view.onDisableActionBar();
    }

    @JavascriptInterface
    public void onShowActionBar() {
        view.onShowActionBar();
    }

    @JavascriptInterface
    public void onHideActionBar() {
        view.onHideActionBar();
    }
}
