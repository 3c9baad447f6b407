/*
 * Passes each load progress value the WebView reports, a percentage from 0 to 100, to the view's
 * progress display after the base class has handled it.
 */
package com.ixtero.eldes.termsandconditions;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards the page's load progress to the screen.
 */
class TermsWebChromeClient extends WebChromeClient {

    private final TermsContract.TermsView view;

    TermsWebChromeClient(TermsContract.TermsView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        view.updateProgress(newProgress);
    }
}
