/*
 * Dialog that lists locations so the user can pick one as a filter and confirm it to a dialog
 * client. Call setData and setDialogClient before the view is created, because onViewCreated
 * builds the list at once. With no client or no locations, it shows an error toast and dismisses
 * instead. The dialog also acts as the adapter's client: it answers which IMEI is selected and
 * toggles the selection on taps. The select button passes the chosen location on and closes, and
 * dismissal clears the adapter's shared static client.
 */
package com.ixtero.eldes.menu.locationfilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.ixtero.eldes.model.Location;

import icepick.Icepick;

import java.util.List;

public class LocationFilterDialog extends DialogFragment implements ILocationFilterAdapterClient {

	@BindView(R.id.d_lf_tv_title) TextView tvTitle;
	@BindView(R.id.d_lf_rv) RecyclerView rvLocations;

	private List<Location> locations;
	private Location selectedLocation;
	private LocationFilterAdapter adapter;
	private ILocationFilterDialogClient dialogClient;

	private void setUpRecyclerView() {
		log("setUpRecyclerView()");
		// A null or empty list, or a missing dialog client, counts as an error rather than an
		// empty dialog.
		if ((dialogClient != null) && (locations != null) && (locations.size() != 0)) {
			rvLocations.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
			adapter = new LocationFilterAdapter(locations);
			adapter.setClient(this);
			rvLocations.setAdapter(adapter);
			rvLocations.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_row), true, true));
		} else {
			Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
			dismissAllowingStateLoss();
		}
	}

	private void log(String msg) {
		if (BuildConfig.DEBUG) {
			if (msg != null) {
				Log.e("LocationFilterDialog", msg);
			}
		}
	}

	@Override
	public String getSelectedImei() {
		// Rows are matched to the selection by IMEI, not by object identity, so the location given
		// to setData marks any list entry with the same IMEI.
		return (selectedLocation != null) ? selectedLocation.getImei() : null;
	}

	@Override
	public void onLocationSelected(Location location) {
		log("onLocationFilterDialogLocationSelected() location=" + ((location != null) ? location.toString() : "null"));
		// Tapping the row whose IMEI equals the current selection clears it, and any other tap
		// replaces the selection. For example, with "A" selected, a tap on "A" leaves nothing
		// selected and a tap on "B" selects "B". If the current selection has a null IMEI, a tap
		// always replaces it.
		if ((selectedLocation != null) && (location != null) && (this.selectedLocation.getImei() != null) && this.selectedLocation.getImei().equals(location.getImei())) {
			selectedLocation = null;
		} else {
			selectedLocation = location;
		}
		if (adapter != null) {
			// The whole list is refreshed so that both the old and the new marker rows rebind.
			adapter.notifyDataSetChanged();
		}
	}

	public void setDialogClient(ILocationFilterDialogClient filterDialogClient) {
		this.dialogClient = filterDialogClient;
	}

	public void setData(List<Location> locations, Location selectedLocation) {
		this.locations = locations;
		this.selectedLocation = selectedLocation;
	}

	@OnClick(R.id.d_lf_tv_cancel)
	public void onClickCancel() {
		log("onClickCancel()");
		dismissAllowingStateLoss();
	}

	@OnClick(R.id.d_lf_b_select)
	void onClickSelect() {
		log("onClickSelect()");
		// With nothing selected the dialog stays open and shows a toast. Once something is
		// selected it closes, whether or not a client is set.
		if (selectedLocation != null) {
			if (dialogClient != null) {
				dialogClient.onLocationFilterSelected(selectedLocation);
			}
			dismissAllowingStateLoss();
		} else {
			Toast.makeText(getContext(), getString(R.string.error_no_location_filter_selected), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView()");
		if ((getDialog() != null) && (getDialog().getWindow() != null)) {
			// A window feature must be requested before content is added, so this runs before
			// inflating.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		View rootView = inflater.inflate(R.layout.dialog_location_filter, container);
		ButterKnife.bind(this, rootView);
		setCancelable(true);
		return rootView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (adapter != null) {
			// The adapter's client is static, so it is cleared here to stop the dismissed dialog
			// from staying reachable and receiving taps.
			adapter.setClient(null);
		}
		super.onDismiss(dialog);
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Icepick.saveInstanceState(this, savedInstanceState);
	}

	@Override
	public void onStart() {
		log("onStart()");
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			if (dialog.getWindow() != null) {
				//noinspection deprecation
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
				dialog.getWindow().setDimAmount(0f);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Zero dim and a full-screen window keep what is behind visible, and a touch outside
			// the content cancels the dialog.
			dialog.setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		log("onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
		setUpRecyclerView();
	}
}
