package com.ixtero.eldes.locations.settings;

/**
 * The location settings screen: a WebView page, its loading state and the native parts the page
 * asks for through the JavaScript bridge.
 */
public interface LocationSettingsContract {

    interface View {

        // WebView clients

        void updateProgress(int progress);

        void hideWebView();

        void showWebView();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void hideErrorView();

        // JavaScript bridge

        void openFileChooser();

        void setActionBarTitle(String title);

        void onDisableActionBar();

        void enableActionBar();

        void showActionBar();

        void hideActionBar();

        void openAddCamera();

        void showAddButton();

        void hideAddButton();

        void showCameraSettings(String cameraId);

        void notifyLocationChanged();

        void notifyLocationDeleted();

        void returnToLocationsList();
    }
}
