/*
 * Lists locations as rows, each showing the location's name and a mark on the row whose IMEI
 * matches the client's current selection. The adapter keeps the list it was given and a client.
 * onBindViewHolder hands each Location to its holder, which asks the client for the selected IMEI
 * on every bind. Row clicks go back to the same client. With no client set, no row shows the mark
 * and clicks do nothing.
 */
package com.ixtero.eldes.settings.changehomescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Location;

import java.util.List;

class ChangeHomeScreenAdapter extends RecyclerView.Adapter<ChangeHomeScreenAdapter.ViewHolder> {

    /**
     * Read by index on each bind and by size for the item count; it is stored as passed, so later
     * changes to it show after a notify call.
     */
    private final List<Location> locations;
    /**
     * Held per adapter; each ViewHolder reaches it through its enclosing adapter, so the finished
     * dialog is not kept alive by a static field.
     */
    private IChangeHomeScreenAdapterClient client;

    public ChangeHomeScreenAdapter(List<Location> locations) {
        this.locations = locations;
    }

    public void setClient(IChangeHomeScreenAdapterClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_change_home_screen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(locations.get(position), position);
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.r_chs_ll_root)
        LinearLayout llRoot;
        @BindView(R.id.r_chs_iv_selected)
        ImageView ivSelected;
        @BindView(R.id.r_chs_tv_name)
        TextView tvName;
        private Location location;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row is the click target, and the holder reports whichever Location it was
            // bound to last, so a recycled holder reports its current row.
            llRoot.setOnClickListener(this);
        }


        void bind(Location location, int position) {
            this.location = location;

            // A null or empty name hides the text with GONE, so it takes no space in the row.
            if (location.getName() != null && location.getName().length() > 0) {
                tvName.setText(location.getName());
                tvName.setVisibility(View.VISIBLE);
            } else {
                tvName.setVisibility(View.GONE);
            }

            if (client != null) {
                String imeiSelectedLocation = client.getSelectedImei();
                // Both IMEIs must be non-null and equal; for example, with selected IMEI "A" only
                // rows whose IMEI is "A" show the mark.
                if (imeiSelectedLocation != null && location.getImei() != null &&
                        location.getImei().equals(imeiSelectedLocation)) {
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so the row layout does
                    // not shift when the mark toggles.
                    ivSelected.setVisibility(View.INVISIBLE);
                }

            } else {
                ivSelected.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onClick(View view) {
            if (client != null) {
                client.onLocationClicked(location);
            }
        }
    }
}
