/*
 * Passes each call from the page's script straight to the profile view, unchanged and unchecked.
 * There is one annotated method for each view callback, under the same name. The error and message
 * codes are ints chosen by the page. These calls arrive on a WebView background thread, so the
 * view must post any UI work itself.
 */
package com.ixtero.eldes.myprofile;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object: profile changes, messages and the action bar.
 */
class MyProfileJsBridge {

    /**
     * This is a strong reference, so the view stays reachable for as long as this bridge is.
     */
    private final MyProfileContract.View view;

    MyProfileJsBridge(MyProfileContract.View view) {
        this.view = view;
    }

    @JavascriptInterface
    public void onProfileDeleted() {
        view.onProfileDeleted();
    }

    @JavascriptInterface
    public void showError(int error) {
        view.showError(error);
    }

    @JavascriptInterface
    public void showMessage(int message) {
        view.showMessage(message);
    }

    @JavascriptInterface
    public void onEmailChanged(String email) {
        // If the script passes nothing for the email, it arrives here as null and is forwarded as
        // null.
        view.onEmailChanged(email);
    }

    @JavascriptInterface
    public void onSessionExpired() {
        view.onSessionExpired();
    }

    @JavascriptInterface
    public void onChangeActionBarTitle(String title) {
        view.onChangeActionBarTitle(title);
    }

    @JavascriptInterface
    public void onShowActionBar() {
        view.onShowActionBar();
    }

    @JavascriptInterface
    public void onHideActionBar() {
        view.onHideActionBar();
    }

    @JavascriptInterface
    public void onEnableActionBar() {
        view.onEnableActionBar();
    }

    @JavascriptInterface
    public void onDisableActionBar() {
        view.onDisableActionBar();
    }
}
