/*
 * Notified by the logout dialog once logout has finished.
 */
package com.ixtero.eldes.menu.logout;

public interface ILogoutDialogClient {
	void onLogoutComplete();
}
