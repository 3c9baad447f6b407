/*
 * Minimal presenter for the logout dialog that holds the attached view and reports success
 * straight back to it. logout ignores useCache, and when a view is attached it calls
 * onLogoutSuccess synchronously on the calling thread. After detachView, logout does nothing.
 * unsubscribe only cancels a subscription that is set and still active.
 */
package com.ixtero.eldes.menu.logout;

import android.util.Log;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;

import rx.Subscription;

class LogoutPresenter implements LogoutContract$Presenter {

	private LogoutContract$View view;

	private Subscription subscription;

	// The dependencies are accepted but not used: logout completes immediately.
	LogoutPresenter(NetworkManager networkManager, UserDataSource userManager) {
	}

	private void log(String msg) {
		if (BuildConfig.DEBUG) {
			if (msg != null) {
				Log.e("LogoutPresenter", msg);
			}
		}
	}

	@Override
	public void unsubscribe() {
		log("rxUnSubscribe()");
		if ((subscription != null) && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

/* - Base presenter - */

	@Override
	public void attachView(LogoutContract$View view) {
		log("attachView()");
		this.view = view;
	}

	@Override
	public void detachView() {
		log("detachView()");
		this.view = null;
	}

	@Override
	public void logout(boolean useCache) {
		log("onClickLogout() useCache=" + useCache);
		if (view != null) {
			view.onLogoutSuccess();
		}
	}
}
