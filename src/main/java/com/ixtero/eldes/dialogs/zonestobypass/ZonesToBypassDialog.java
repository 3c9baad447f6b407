package com.ixtero.eldes.dialogs.zonestobypass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.websocket.ActiveZoneOrTamper;

import icepick.Icepick;

import java.util.ArrayList;

/**
 * Dialog displaying the zones to bypass
 */
public class ZonesToBypassDialog extends DialogFragment
{
	/**
	 * Dialog title
	 */
	@BindView(R.id.d_ztb_tv_title)
	TextView tvTitle;

	/**
	 * Recycler view with the zones to bypass
	 */
	@BindView(R.id.d_ztb_rv)
	RecyclerView rvMessages;

	/**
	 * Cancel button
	 */
	@BindView(R.id.d_ztb_b_cancel)
	TextView tvCancel;

	/**
	 * Bypass button
	 */
	@BindView(R.id.d_ztb_b_bypass)
	Button bBypass;

	/**
	 * Client to notify
	 */
	private IZonesToBypassDialogClient client;

	/**
	 * Partition associated with the zones
	 */
	private Partition partition;

	/**
	 * Bypass mode
	 */
	private int bypassMode;

	/**
	 * List of zones to bypass
	 */
	private ArrayList<ActiveZoneOrTamper> zones;

	/**
	 * Dialog title
	 */
	private String title;

	/**
	 * onViewCreated method
	 *
	 * @param view               View
	 * @param savedInstanceState Saved instance state
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		logDebug("onViewCreated()");

		super.onViewCreated(view, savedInstanceState);
		// The restore runs before initializeViews. Partition, mode, zones and title carry no
		// Icepick state; they hold values only if setBypassData was called on this instance.
		Icepick.restoreInstanceState(this, savedInstanceState);

		// initialize the views
		initializeViews();
	}

	/**
	 * onCreateView method
	 *
	 * @param inflater           Layout inflater
	 * @param container          View group container
	 * @param savedInstanceState Saved instance state
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logDebug("onCreateView()");

		// inflate view and bind views
		if(getDialog() != null && getDialog().getWindow() != null)
		{
			// Must be requested before content is set. The null checks skip it when no dialog
			// window exists.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		View rootView = inflater.inflate(R.layout.dialog_zones_to_bypass, container);
		ButterKnife.bind(this, rootView);

		// dialog must be cancelable
		setCancelable(true);

		return rootView;
	}

	/**
	 * onSaveInstanceState method
	 *
	 * @param outState Save instance state
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	/**
	 * onStart method
	 */
	@Override
	public void onStart()
	{
		logDebug("onStart()");

		super.onStart();

		Dialog dialog = getDialog();

		if(dialog != null)
		{
			if(dialog.getWindow() != null)
			{
				Context context = getContext();

				if(context != null)
				{
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dialog_background)));
				}

				dialog.getWindow().setDimAmount(0);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			dialog.setCanceledOnTouchOutside(true);
		}

		// Checked after the views are built. A dialog shown without setBypassData has null
		// partition and zones, so it shows an error and closes. Only -1 is rejected as a mode: 0,
		// the field default, passes. The client is cleared first so no callback reaches it.
		if(partition == null || bypassMode == -1 || zones == null || zones.size() == 0 || title == null)
		{
			Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();

			client = null;
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// A back press or outside touch cancels the dialog. The client, if still set, hears
		// onZonesToBypassDialogClickCancel.
		if(client != null)
		{
			client.onZonesToBypassDialogClickCancel();
		}

		super.onCancel(dialog);
	}

	/**
	 * Set the client for this dialog
	 *
	 * @param client Bypass client
	 */
	public void setClient(IZonesToBypassDialogClient client)
	{
		this.client = client;
	}

	/**
	 * Set the bypass data needed for this dialog
	 *
	 * @param partition  Partition associated with the zones
	 * @param bMode      Bypass mode
	 * @param zones      List of zones to bypass
	 * @param title      Dialog title
	 */
	public void setBypassData(Partition partition, int bMode, ArrayList<ActiveZoneOrTamper> zones, String title)
	{
		// set partition
		this.partition = partition;

		// set the current bypass mode - needs mapping (1 -> 2, 3 -> 4, 5 -> 6)
		switch(bMode)
		{
			// 1 becomes 2, 3 becomes 4, and 5 becomes 6. Any other value, such as 2 or -1, is
			// stored unchanged, so -1 still fails the onStart check.
			case 1:
				this.bypassMode = 2;
				break;

			case 3:
				this.bypassMode = 4;
				break;

			case 5:
				this.bypassMode = 6;
				break;

			default:
				this.bypassMode = bMode;
				break;
		}

		// save other data
		this.zones = zones;
		// Zones are stored by reference. The adapter writes selection straight into these objects.
		this.title = title;
	}

	/**
	 * Initialize the view data
	 */
	private void initializeViews()
	{
		logDebug("initializeViews()");

		tvTitle.setText(title);

		// set up the recycler view with the zones list
		rvMessages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		rvMessages.setAdapter(new ZonesToBypassAdapter(zones));

		Context context = getContext();

		if(context != null)
		{
			// The divider is added only when a context exists. Without one, the list shows no
			// dividers.
			rvMessages.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_row), true, true));
		}
	}

	/**
	 * Cancel button clicked handler
	 */
	@OnClick(R.id.d_ztb_b_cancel)
	void onClickCancel()
	{
		logDebug("onClickCancel()");

		if(client != null)
		{
			client.onZonesToBypassDialogClickCancel();
		}

		// Clearing the client after notifying means later cancel events reach nobody, so each
		// click yields at most one outcome.
		client = null;
		dismissAllowingStateLoss();
	}

	/**
	 * Bypass button clicked handler
	 */
	@OnClick(R.id.d_ztb_b_bypass)
	void onClickBypass()
	{
		logDebug("onClickBypass()");

		// get IDs of selected zones to bypass
		ArrayList<Long> selectedZones = new ArrayList<>();

		// Selection is read from the zone objects the adapter updated on taps. Duplicate internal
		// IDs are kept as they are.
		for(ActiveZoneOrTamper zone : zones)
		{
			if(zone.getIsSelected())
			{
				selectedZones.add(zone.getInternalId());
			}
		}

		// With no zones selected, the client gets neither confirmed nor cancelled, but the dialog
		// still closes.
		if(client != null && selectedZones.size() > 0)
		{
			// call the client method
			try
			{
				client.onZonesToBypassDialogClickBypass(partition, bypassMode, selectedZones);
			}
			catch(Exception e)
			{
				// Any exception from onZonesToBypassDialogClickBypass is turned into
				// onZonesToBypassDialogClickCancel. An exception from that call itself is not caught.
				client.onZonesToBypassDialogClickCancel();
			}
		}

		// dismiss dialog
		client = null;
		dismissAllowingStateLoss();
	}

	/**
	 * Log a message to the output
	 *
	 * @param message Message
	 */
	private void logDebug(String message)
	{
		if(BuildConfig.DEBUG && message != null)
		{
			Log.e("ZonesToBypassDialog", message);
		}
	}
}
