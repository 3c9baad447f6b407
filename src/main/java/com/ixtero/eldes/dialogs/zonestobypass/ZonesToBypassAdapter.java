package com.ixtero.eldes.dialogs.zonestobypass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.websocket.ActiveZoneOrTamper;

import java.util.ArrayList;

/**
 * Adapter for the zones to bypass
 */
public class ZonesToBypassAdapter extends RecyclerView.Adapter<ZonesToBypassAdapter.ViewHolder>
{
	/**
	 * List of the zones to bypass
	 */
	private final ArrayList<ActiveZoneOrTamper> zones;

	/**
	 * Constructor
	 *
	 * @param zones List of the zones to bypass
	 */
	public ZonesToBypassAdapter(ArrayList<ActiveZoneOrTamper> zones)
	{
		// Held by reference. Selection toggled in a row is written into these same zone objects,
		// which the dialog later reads to collect selected IDs.
		this.zones = zones;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		holder.bind(zones.get(position), position);
	}

	@Override
	public int getItemCount()
	{
		return zones.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// attachToRoot stays false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.row_zones_to_bypass, parent, false);

		return new ViewHolder(view);
	}

	/**
	 * View holder for a single zone to bypass
	 */
	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		/**
		 * Layout which contains the marker and the name
		 */
		@BindView(R.id.r_ztb_rl_selected)
		RelativeLayout rlSelected;

		/**
		 * Image view that contains the marker if the zone is selected
		 */
		@BindView(R.id.r_ztb_iv_selected)
		ImageView ivSelected;

		/**
		 * Zone name
		 */
		@BindView(R.id.r_ztb_tv_name)
		TextView tvName;

		/**
		 * Zone object
		 */
		private ActiveZoneOrTamper zone;

		/**
		 * Context of the item view
		 */
		private final Context context;

		/**
		 * Constructor
		 *
		 * @param itemView Item view
		 */
		ViewHolder(View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);

			context = itemView.getContext();

			// One listener per holder. It acts on whichever zone was bound last.
			rlSelected.setOnClickListener(this);
		}

		/**
		 * Bind the data to the view holder
		 *
		 * @param zone     Zone object
		 * @param position Position of the zone in the list
		 */
		void bind(ActiveZoneOrTamper zone, int position)
		{
			this.zone = zone;

			// check selection
			if(zone.getIsSelected())
			{
				rlSelected.setSelected(true);
				ivSelected.setVisibility(View.VISIBLE);
			}
			else
			{
				rlSelected.setSelected(false);
				ivSelected.setVisibility(View.GONE);
			}

			// A null name shows a dash. An empty name is shown as is.
			tvName.setText(zone.getName() != null ? zone.getName() : context.getString(R.string.dash));
		}

		@Override
		public void onClick(View v)
		{
			// The view state is toggled first and then copied to the zone, so the model always
			// ends equal to what the row shows.
			rlSelected.setSelected(!rlSelected.isSelected());
			ivSelected.setVisibility(rlSelected.isSelected() ? View.VISIBLE : View.GONE);

			zone.setIsSelected(rlSelected.isSelected());
		}
	}
}
