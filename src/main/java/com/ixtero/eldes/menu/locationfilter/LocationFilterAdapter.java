/*
 * Shows a list of locations as rows, each with a name and a selection marker, and forwards row
 * taps to a client. The client sits in a static field, so the one given to setClient is shared by
 * every adapter instance and every view holder. When a row is bound, the client is asked for the
 * selected IMEI to decide whether the marker shows. A tap hands the bound location back to the
 * client, and with no client set no marker shows and taps do nothing.
 */
package com.ixtero.eldes.menu.locationfilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Location;

import java.util.List;

public class LocationFilterAdapter extends RecyclerView.Adapter<LocationFilterAdapter.ViewHolder> {

	private final List<Location> locations;
	/**
	 * Static so the static nested ViewHolder can reach it; setting it through any adapter replaces
	 * it for all of them, and null disconnects both markers and clicks.
	 */
	private static ILocationFilterAdapterClient client;

	public LocationFilterAdapter(List<Location> locations) {
		this.locations = locations;
	}

	@Override
	public LocationFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_filter, parent, false);
		return new LocationFilterAdapter.ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(LocationFilterAdapter.ViewHolder holder, final int position) {
		holder.bind(locations.get(position), position);
	}

	@Override
	public int getItemCount() {
		return locations.size();
	}

	public void setClient(ILocationFilterAdapterClient client) {
		LocationFilterAdapter.client = client;
	}

	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.r_lf_ll_root) LinearLayout llRoot;
		@BindView(R.id.r_lf_iv_selected) ImageView ivSelected;
		@BindView(R.id.r_lf_tv_name) TextView tvName;

		private Location location;

		ViewHolder(View vw) {
			super(vw);
			ButterKnife.bind(this, vw);
			llRoot.setOnClickListener(this);
		}

		void bind(Location location, int position) {
			this.location = location;
			// A null or empty name hides the text view with GONE, so the row takes no space for
			// it.
			if ((location.getName() != null) && (location.getName().length() > 0)) {
				tvName.setText(location.getName());
				tvName.setVisibility(View.VISIBLE);
			} else {
				tvName.setVisibility(View.GONE);
			}
			if (client != null) {
				String selectedImei = client.getSelectedImei();
				// The marker shows only when both IMEIs are non-null and equal; INVISIBLE keeps
				// the icon's space in the layout.
				if ((selectedImei != null) && (this.location.getImei() != null) && this.location.getImei().equals(selectedImei)) {
					ivSelected.setVisibility(View.VISIBLE);
				} else {
					ivSelected.setVisibility(View.INVISIBLE);
				}
			} else {
				ivSelected.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// The location field holds whatever the latest bind set, so a recycled holder reports
			// the row it currently shows.
			if (client != null) {
				client.onLocationSelected(location);
			}
		}
	}
}
