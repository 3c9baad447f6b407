/*
 * Shows the hotspot list with one row per entry, giving the SSID and a check mark for the hotspot
 * the camera is connected to. The adapter holds the same list that the activity indexes, so a
 * row's adapter position is also its index in that list. Each ViewHolder keeps the listener and
 * hotspot from its last bind and reports taps by position.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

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
import com.ixtero.eldes.model.WifiHotspot;

import java.util.ArrayList;

class EditCameraWifiAdapter extends RecyclerView.Adapter<EditCameraWifiAdapter.ViewHolder> {

    private final ArrayList<WifiHotspot> hotspots;
    private EditCameraWifiAdapterListener listener;


    EditCameraWifiAdapter(ArrayList<WifiHotspot> hotspots, EditCameraWifiAdapterListener listener){
        this.hotspots = hotspots;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position){
        // Holders are reused, so bind sets every view state it touches each time instead of
        // relying on the state left from inflation.
        viewHolder.bind(hotspots.get(position), listener);
    }

    @Override
    public int getItemCount(){
        return hotspots.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View singleItem = layoutInflater.inflate(R.layout.item_wifi, parent, false);
        return new ViewHolder(singleItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.i_w_ll_root) LinearLayout llRoot;
        @BindView(R.id.i_w_rl_selected) RelativeLayout rlSelected;
        @BindView(R.id.i_w_iv_selected) ImageView ivSelected;
        @BindView(R.id.i_w_tv_name) TextView tvName;

        private EditCameraWifiAdapterListener listener;
        private WifiHotspot hotspot;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(WifiHotspot hotspot, EditCameraWifiAdapterListener listener) {
            this.hotspot = hotspot;
            this.listener = listener;

            rlSelected.setVisibility(View.VISIBLE);
            llRoot.setClickable(true);
            llRoot.setOnClickListener(this);

            setDeviceState(hotspot);

            tvName.setText(this.hotspot.getSsid());
        }

        private void setDeviceState(WifiHotspot hotspot) {
            // bind assigns this.hotspot before it calls this method, so the field already holds
            // the bound hotspot.
            if (this.hotspot.getConnected())
            {
                rlSelected.setSelected(true);
                ivSelected.setVisibility(View.VISIBLE);
            }
            else
            {
                // Both branches set the selected state, because a reused holder may still carry
                // the state of a connected hotspot.
                rlSelected.setSelected(false);
                ivSelected.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The activity uses this position as an index into its hotspot list.
            listener.onHotspotClicked(getAdapterPosition());
        }

    }
}
