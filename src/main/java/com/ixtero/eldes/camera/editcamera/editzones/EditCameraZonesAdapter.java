/*
 * Shows camera zones as a list in which the user can tick enabled zones on and off. Each row's
 * ViewHolder binds one Zone from the list passed in. A disabled zone shows a disabled label and
 * cannot be ticked. Tapping an enabled row flips its tick and writes the new state straight into
 * that Zone object, so the caller reads the user's choice back from the same list it gave the
 * adapter.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Zone;

import java.util.ArrayList;

class EditCameraZonesAdapter extends RecyclerView.Adapter<EditCameraZonesAdapter.ViewHolder> {

    /**
     * This is the caller's own list, stored without copying, so selection changes made by rows
     * land in objects the caller holds.
     */
    private final ArrayList<Zone> zones;

    EditCameraZonesAdapter(ArrayList<Zone> zones) {
        this.zones = zones;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(zones.get(position));
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zone, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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

        /**
         * The Zone last passed to bind; onClick changes this object, so it must be bound before
         * the row can be clicked.
         */
        private Zone zone;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * RecyclerView reuses holders, so each branch sets the visibility of both the disabled
         * label and the selection box rather than relying on the state left by an earlier zone.
         */
        void bind(Zone zone) {
            this.zone = zone;
            if (zone.getDisabled()) {
                rlSelected.setVisibility(View.GONE);
                tvDisabled.setVisibility(View.VISIBLE);
                llRoot.setClickable(false);
            } else {
                llRoot.setOnClickListener(this);
                llRoot.setClickable(true);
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
        public void onClick(View v) {
            // The box's own selected flag is the source of truth: it is flipped first, then the
            // tick and the zone follow it. For example, an unselected zone becomes selected, its
            // tick shows, and zone.getSelected() returns true the next time the row is bound.
            rlSelected.setSelected(!rlSelected.isSelected());
            ivSelected.setVisibility(rlSelected.isSelected()
                    ? View.VISIBLE
                    : View.GONE);
            zone.setSelected(rlSelected.isSelected());
        }
    }
}
