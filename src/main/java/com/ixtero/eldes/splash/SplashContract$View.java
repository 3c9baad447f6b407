/*
 * Callbacks the splash presenter uses to drive the screen: loading and error display, push token
 * registration, flag updates, and navigation to one of four next screens.
 */
package com.ixtero.eldes.splash;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface SplashContract$View extends BaseView {
	Context provideContext();

	void showBlueLoading();

	void showNoInternetConnection();

	void showErrorDialogMessage(final String message);

	void showGeneralErrorDialog();

	void registerPushToken();

	void markGetLocationsInProgress();

	void setVideoPlaying(final boolean isVideoPlaying);

	void startMenuActivity();

	void startLocationsActivity();

	void startLoginActivity();

	void startHomeScreenActivity();
}
