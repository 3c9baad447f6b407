/*
 * Each time the WebView reports new load progress, from 0 to 100, this logs the value in debug
 * builds and passes it to the settings view.
 */
package com.ixtero.eldes.locations.settings;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtero.eldes.BuildConfig;

import java.lang.ref.WeakReference;

/**
 * Forwards WebView load progress to the settings view, held weakly.
 */
class LocationSettingsWebChromeClient extends WebChromeClient {

    /**
     * Holding the view weakly keeps this client from keeping a destroyed screen alive; once the
     * view is collected, updates are skipped.
     */
    private final WeakReference<LocationSettingsContract.View> viewRef;

    LocationSettingsWebChromeClient(LocationSettingsContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        log("onProgressChanged() newProgress=" + newProgress);
        super.onProgressChanged(view, newProgress);

        // Reading the reference once into a local means the view cannot be collected between the
        // null check and the call.
        final LocationSettingsContract.View settingsView = viewRef.get();
        if (settingsView != null) {
            settingsView.updateProgress(newProgress);
        }
    }

    private void log(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("LSWCClient", text);
        }
    }
}
