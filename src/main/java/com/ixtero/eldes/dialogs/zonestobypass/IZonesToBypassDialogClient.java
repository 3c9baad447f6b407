package com.ixtero.eldes.dialogs.zonestobypass;

import com.ixtero.eldes.model.Partition;

import java.util.ArrayList;

/**
 * Interface for clients of the ZonesToBypassDialog
 */
public interface IZonesToBypassDialogClient
{
	/**
	 * Bypass confirmed
	 */
	void onZonesToBypassDialogClickBypass(Partition partition, int bypassMode, ArrayList<Long> selectedZones);

	/**
	 *  Bypass cancelled
	 */
	void onZonesToBypassDialogClickCancel();
}
