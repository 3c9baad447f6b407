/*
 * Lists camera history entries. Each row shows the entry's start as a relative date and a time,
 * plus a dot icon that is gray once the entry is watched and blue before. Tapping a row hands its
 * entry to the HistoryAdapterListener. The adapter's context is used for both the date formatting
 * and the icon lookup.
 */
package com.ixtero.eldes.camera.livestream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.CameraHistoryEntry;
import com.ixtero.eldes.utils.DateUtils;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CameraHistoryEntry> entries;
    private HistoryAdapterListener listener;


    HistoryAdapter(Context context, ArrayList<CameraHistoryEntry> entries, HistoryAdapterListener listener) {
        this.context = context;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(entries.get(position));
    }

    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The holder is a non-static inner class so it can use the adapter's context, entries and
     * listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.i_h_tv_date)
        TextView tvDate;
        @BindView(R.id.i_h_tv_time)
        TextView tvTime;
        @BindView(R.id.i_h_iv_circle_separator)
        ImageView ivCircle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The click listener is attached once per holder, not per bind, because onClick looks
            // up the entry by position only when the tap happens.
            itemView.setOnClickListener(this);
        }

        void bind(CameraHistoryEntry entry) {
            tvDate.setText(DateUtils.formatRelativeDate(entry.getStartTime(), context));
            tvTime.setText(DateUtils.formatTime(entry.getStartTime()));
            // Recycled rows get their icon set in both branches, so a watched entry never keeps an
            // earlier blue dot.
            if (entry.isWatched()) {
                ivCircle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_gray));
            } else {
                ivCircle.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_event_blue));
            }
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition indexes the adapter's current entries list at tap time, so the
            // entry passed on is the one the row displays now.
            listener.onEntryClick(entries.get(getLayoutPosition()));
        }
    }
}
