/*
 * Shows a list of zones as selectable rows and reports each change in selection. The adapter
 * renders rows straight from the list it was given. Each holder keeps the zone it last bound. A
 * tap on an enabled row flips that zone's selected flag in place and then notifies the listener,
 * so the caller reads the selection from the same list it passed in. Disabled zones show a
 * disabled label instead of the selector and ignore taps.
 */
package com.ixtero.eldes.camera.addcamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

class AddZonesToCameraAdapter extends RecyclerView.Adapter<AddZonesToCameraAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy; taps write the selection back into its Zone objects.
     */
    private final ArrayList<Zone> zones;
    /**
     * Held per adapter; each ViewHolder reaches it through its enclosing adapter, so callbacks go
     * to the listener of the adapter that created the holder.
     */
    private final AddZonesToCameraListener listener;

    AddZonesToCameraAdapter(final ArrayList<Zone> zones, final AddZonesToCameraListener listener) {
        this.zones = zones;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AddZonesToCameraAdapter.ViewHolder holder, final int position) {
        // The position is passed on, but bind does not use it.
        holder.bind(zones.get(position), position);
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_zone, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.i_z_ll_root)
        LinearLayout llRoot;
        @BindView(R.id.i_z_rl_selected)
        RelativeLayout rlSelected;
        @BindView(R.id.i_z_iv_selected)
        ImageView ivSelected;
        @BindView(R.id.i_z_tv_name)
        TextView tvName;
        @BindView(R.id.i_z_tv_disabled)
        TextView tvDisabled;

        private Zone zone;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            llRoot.setOnClickListener(this);
            llRoot.setOnLongClickListener(this);
        }

        /**
         * Both branches set every visibility, because a recycled holder may still show the
         * previous zone's state.
         */
        void bind(final Zone zone, int position) {
            this.zone = zone;

            if (zone.getDisabled()) {
                rlSelected.setVisibility(View.GONE);
                tvDisabled.setVisibility(View.VISIBLE);
            } else {
                tvDisabled.setVisibility(View.GONE);
                rlSelected.setVisibility(View.VISIBLE);
                if (zone.getSelected()) {
                    rlSelected.setSelected(true);
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    rlSelected.setSelected(false);
                    ivSelected.setVisibility(View.GONE);
                }
            }

            tvName.setText(zone.getZoneName());
        }

        @Override
        public void onClick(View view) {
            if (!zone.getDisabled()) {
                // Toggles from the view's current state and then copies that state into the zone,
                // so view and model stay equal. For example, an unselected row becomes selected,
                // shows the check image and sets the zone's selected flag to true.
                rlSelected.setSelected(!rlSelected.isSelected());
                ivSelected.setVisibility(rlSelected.isSelected() ? View.VISIBLE : View.GONE);
                zone.setSelected(rlSelected.isSelected());
                listener.onZonesChanged();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so it does nothing and is not also handled
            // as a click.
            return true;
        }
    }
}
