package com.ixtero.eldes.myprofile;

/**
 * The profile screen: a WebView page, its loading state and what the page reports through the
 * script bridge.
 */
public interface MyProfileContract {

    interface View {

        // WebView clients

        void updateProgress(int progress);

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void hideErrorView();

        void hideWebView();

        void showWebView();

        // Script bridge

        void onProfileDeleted();

        void showError(int error);

        void showMessage(int message);

        void onEmailChanged(String email);

        void onSessionExpired();

        void onChangeActionBarTitle(String title);

        void onShowActionBar();

        void onHideActionBar();

        void onEnableActionBar();

        void onDisableActionBar();
    }
}
