/*
 * Hands each load progress value the WebView reports to the users view, after the base class has
 * run, so the progress display follows the page load.
 */
package com.ixtero.eldes.users;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards the page's load progress to the screen.
 */
class UsersWebChromeClient extends WebChromeClient {

    private final UsersContract.UsersView view;

    UsersWebChromeClient(UsersContract.UsersView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        view.updateProgress(newProgress);
    }
}
