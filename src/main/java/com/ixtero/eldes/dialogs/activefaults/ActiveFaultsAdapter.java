/*
 * Lists fault names for a RecyclerView, one text row for each string. onCreateViewHolder inflates
 * row_active_faults and binds its TextView through ButterKnife. onBindViewHolder puts the string
 * at that position into the row. The list is read from the reference passed in, so getItemCount
 * follows its current size.
 */
package com.ixtero.eldes.dialogs.activefaults;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;

import java.util.ArrayList;

public class ActiveFaultsAdapter extends RecyclerView.Adapter<ActiveFaultsAdapter.ViewHolder> {

    private final ArrayList<String> items;

    /**
     * The list is stored as given, without a copy. A null list makes getItemCount throw.
     */
    public ActiveFaultsAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_active_faults, parent, false);

        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.r_af_tv_name)
        TextView tvName;
        private String faultName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.getContext();
        }

        void bind(String faultName, int position) {
            this.faultName = faultName;
            tvName.setText(this.faultName);
        }
    }
}
