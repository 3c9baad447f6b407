package com.ixtero.eldes.termsandconditions;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress while a page loads, the page once it has finished, and the error with its
 * Retry button when the page itself fails to load.
 */
class TermsWebViewClient extends WebViewClient {

    private final TermsContract.TermsView view;

    TermsWebViewClient(TermsContract.TermsView view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        view.showProgress();
        view.hideError();
        view.hideWebView();
    }

    /**
     * Called for the page itself only, not for its images or scripts.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        view.showError();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.hideProgress();
        view.showWebView();
    }
}
