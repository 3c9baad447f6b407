/*
 * View side of the logout dialog, told when logout succeeds.
 */
package com.ixtero.eldes.menu.logout;

import com.ixtero.eldes.base.BaseDialogView;

public interface LogoutContract$View extends BaseDialogView {
	void onLogoutSuccess();
}
