/*
 * Relays calls from the page's script straight to the terms view, one method per view callback;
 * the view decides what accepting, declining or each action bar change does.
 */
package com.ixtero.eldes.termsandconditions;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object: accepting or declining the terms, and the action bar.
 */
class TermsJsInterface {

    /**
     * Set once in the constructor; every bridge method forwards to it unchanged, with no checks or
     * state of its own.
     */
    private final TermsContract.TermsView view;

    TermsJsInterface(TermsContract.TermsView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void onAcceptTermsAndConditions() {
        view.onAcceptTermsAndConditions();
    }

    @JavascriptInterface
    public void onDeclineTermsAndConditions() {
        view.onDeclineTermsAndConditions();
    }

    @JavascriptInterface
    public void onChangeActionBarTitle(String title) {
        view.onChangeActionBarTitle(title);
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
