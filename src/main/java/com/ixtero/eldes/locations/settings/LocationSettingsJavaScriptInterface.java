/*
 * Each annotated public method can be called from the page's script and forwards its call to the
 * settings view unchanged, with no checks. selectCamera maps to showCameraSettings; every other
 * method keeps the view method's name. Only methods marked @JavascriptInterface can be reached
 * from script.
 */
package com.ixtero.eldes.locations.settings;

import android.webkit.JavascriptInterface;

/**
 * The page's "Android" object, under the names of the view methods it calls. Its calls arrive on a
 * WebView thread; the view posts what needs the UI thread.
 */
class LocationSettingsJavaScriptInterface {

    /**
     * This is a strong reference, unlike the weak references in the WebView clients, so the view
     * stays reachable for as long as this object is.
     */
    private final LocationSettingsContract.View view;

    LocationSettingsJavaScriptInterface(LocationSettingsContract.View view) {
        this.view = view;
    }

    @JavascriptInterface
    public void setActionBarTitle(String title) {
        view.setActionBarTitle(title);
    }

    @JavascriptInterface
    public void onDisableActionBar() {
        view.onDisableActionBar();
    }

    @JavascriptInterface
    public void enableActionBar() {
        view.enableActionBar();
    }

    @JavascriptInterface
    public void showActionBar() {
        view.showActionBar();
    }

    @JavascriptInterface
    public void hideActionBar() {
        view.hideActionBar();
    }

    @JavascriptInterface
    public void openAddCamera() {
        view.openAddCamera();
    }

    @JavascriptInterface
    public void showAddButton() {
        view.showAddButton();
    }

    @JavascriptInterface
    public void hideAddButton() {
        view.hideAddButton();
    }

    @JavascriptInterface
    public void selectCamera(String cameraId) {
        // The page's camera id is passed on as is; a null or empty value is not filtered.
        view.showCameraSettings(cameraId);
    }

    @JavascriptInterface
    public void notifyLocationChanged() {
        view.notifyLocationChanged();
    }

    @JavascriptInterface
    public void notifyLocationDeleted() {
        view.notifyLocationDeleted();
    }

    @JavascriptInterface
    public void returnToLocationsList() {
        view.returnToLocationsList();
    }

    @JavascriptInterface
    public void openFileChooser() {
        view.openFileChooser();
    }
}
