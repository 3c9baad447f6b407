/*
 * Shows a list of Output rows in a RecyclerView, each inflated from row_output and handled by an
 * OutputViewHolder. The adapter builds one spinning RotateAnimation and hands that same instance
 * to every view holder it creates, along with the weak client reference and itself as the holders'
 * callback. Rows read the outputs list the adapter was given directly, so changes callers make to
 * that list appear after a notify call.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Output;

import java.lang.ref.WeakReference;
import java.util.List;

class AutomationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        IAutomationAdapterViewHoldersClient {

    private final List<Output> outputs;
    /**
     * Held weakly so the adapter does not keep the client from being garbage collected; null when
     * no client was passed in.
     */
    private final WeakReference<IAutomationAdapterClient> clientRef;
    private final RotateAnimation loadingAnimation;

    AutomationAdapter(
            List<Output> outputs,
            IAutomationAdapterClient client) {
        super();
        this.outputs = outputs;
        this.clientRef = client != null ? new WeakReference<>(client) : null;
        // Turns a full circle about the view's centre every 1250 ms and restarts without end.
        this.loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.loadingAnimation.setDuration(1250);
        this.loadingAnimation.setRepeatCount(Animation.INFINITE);
        this.loadingAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_output, parent, false);
        // Every holder gets the same animation instance, so they all share one rotation.
        return new OutputViewHolder(view, loadingAnimation, clientRef, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // bind data to view holder.
        if (holder instanceof OutputViewHolder) {
            ((OutputViewHolder) holder).bind(outputs.get(position), position);
        }
    }

    @Override
    public void resetSwipe() {
        // Rebinds every row so each holder redraws from its output's current values.
        notifyDataSetChanged();
    }

    @Override
    public boolean isSwiped() {
        // Becomes true as soon as any output reports loading; the scan holds the list's monitor
        // while it runs, and an empty or null list gives false.
        boolean swiped = false;
        if (outputs != null) {
            synchronized (outputs) {
                for (int i = 0; i < outputs.size(); i++) {
                    if (outputs.get(i).getLoading()) {
                        swiped = true;
                        break;
                    }
                }
            }
        }

        return swiped;
    }

    @Override
    public int getItemCount() {
        return outputs.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the output id; the fragment turns on setHasStableIds to match.
        return outputs.get(position).getId();
    }

    public void clearItems() {
        if (outputs != null) {
            // Empties the shared list in place, then redraws.
            outputs.clear();
            notifyDataSetChanged();
        }
    }

    public List<Output> getOutputs() {
        return outputs;
    }

    public void refreshRows() {
        notifyDataSetChanged();
    }

}
