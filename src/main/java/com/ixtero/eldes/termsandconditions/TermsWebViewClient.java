package com.ixtero.eldes.termsandconditions;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress while a page loads and the page once it has finished.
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

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        view.hideProgress();
        view.showWebView();
    }
}
