package com.ixtero.eldes.termsandconditions;

/**
 * The terms and conditions screen: a WebView page whose clients and script bridge drive it.
 */
public interface TermsContract {

    interface TermsView {

        void onAcceptTermsAndConditions();

        void onDeclineTermsAndConditions();

        void onEnableActionBar();

        void onDisableActionBar();

        void onHideActionBar();

        void onShowActionBar();

        void onChangeActionBarTitle(String title);

        void hideError();

        void showError();

        void showProgress();

        void updateProgress(int progress);

        void hideProgress();

        void hideWebView();

        void showWebView();
    }
}
