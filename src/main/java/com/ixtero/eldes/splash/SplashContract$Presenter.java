/*
 * Operations the splash view calls on its presenter: loading, pausing, taps, the end of the splash
 * and dialog cancellation.
 */
package com.ixtero.eldes.splash;

import com.ixtero.eldes.base.BasePresenter;

public interface SplashContract$Presenter extends BasePresenter<SplashContract$View> {
	void loadData(final boolean portraitRequired);

	void pauseLoading();

	void onRootClicked();

	void onSplashFinished();

	void onErrorDialogCancelled();
}
