package com.ixtero.eldes.users;

/**
 * The account users screen: a WebView page whose clients and script bridge drive it.
 */
public interface UsersContract {

    interface UsersView {

        void onChangeActionBarTitle(String title);

        void onReturnToMenu();

        void onEnableActionBar();

        void onDisableActionBar();

        void onHideActionBar();

        void onShowActionBar();

        void hideError();

        void showProgress();

        void updateProgress(int progress);

        void hideProgress();

        void hideWebView();

        void showWebView();
    }
}
