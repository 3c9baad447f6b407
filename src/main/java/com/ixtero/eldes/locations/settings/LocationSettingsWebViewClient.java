/*
 * At each page start the view shows the loader and hides both the error view and the page; at each
 * page finish it hides the loader and shows the page. Nothing here shows the error view.
 */
package com.ixtero.eldes.locations.settings;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtero.eldes.BuildConfig;

import java.lang.ref.WeakReference;

/**
 * Drives the settings view's loading indicator, error view, page state and navigation from page
 * load events. The view is held weakly and is skipped once it has been collected.
 */
class LocationSettingsWebViewClient extends WebViewClient {

    private final WeakReference<LocationSettingsContract.View> viewRef;

    LocationSettingsWebViewClient(LocationSettingsContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        log("onPageStarted() url=" + url);
        super.onPageStarted(view, url, favicon);

        // The view is read once into a local, so it cannot vanish between the null check and the
        // three calls.
        final LocationSettingsContract.View settingsView = viewRef.get();
        if (settingsView != null) {
            settingsView.showLoadingIndicator();
            // Hiding the error view at start lets a retried load clear an error shown by an
            // earlier attempt.
            settingsView.hideErrorView();
            settingsView.hideWebView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        log("onPageFinished() url=" + url);
        super.onPageFinished(view, url);

        final LocationSettingsContract.View settingsView = viewRef.get();
        // The view is read once into a local; if it has been collected, the finish event is
        // dropped.
        if (settingsView != null) {
            settingsView.hideLoadingIndicator();
            settingsView.showWebView();
        }
    }

    private void log(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("LSWVClient", text);
        }
    }
}
