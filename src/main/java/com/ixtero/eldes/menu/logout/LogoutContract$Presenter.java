/*
 * Presenter side of the logout dialog: runs the logout and drops pending work.
 */
package com.ixtero.eldes.menu.logout;

import com.ixtero.eldes.base.BaseDialogPresenter;

public interface LogoutContract$Presenter extends BaseDialogPresenter<LogoutContract$View> {
	void logout(boolean useCache);
	void unsubscribe();
}
