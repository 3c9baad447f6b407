/*
 * Shows a list of faults in a RecyclerView. onCreateViewHolder inflates a row layout, and
 * onBindViewHolder hands the fault at that position to the holder. The holder writes a bold red
 * title followed by the message, plus the formatted server time. The adapter constructor reads the
 * red colour once into a static field that every holder reads, so an adapter must be built before
 * any row binds. The list is stored as passed, not copied, so outside changes to it alter both the
 * count and the rows.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.R;
import com.ixtero.eldes.model.OutputFault;
import com.ixtero.eldes.utils.Utils;

import java.util.List;

class FaultsAdapter extends RecyclerView.Adapter<FaultsAdapter.ViewHolder> {

    private final List<OutputFault> faults;
    /**
     * Static, so it is shared by all adapters and overwritten by each new one; ViewHolder.bind
     * reads it through the outer class.
     */
    private static int redColor;


    static class ViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private OutputFault fault;

        @BindView(R.id.r_output_fault_tv_message)
        TextView tvMessage;
        @BindView(R.id.r_output_fault_tv_time)
        TextView tvTime;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            context = v.getContext();
        }

        void bind(OutputFault fault, int position) {
            this.fault = fault;

            String title = context.getString(R.string.r_output_fault_fault);
            // A null message falls back to the dash string instead of the text null appearing
            // after the title.
            String message = this.fault.getMessage() != null ? this.fault.getMessage() : context.getString(R.string.dash);
            SpannableString ss = new SpannableString(title + message);
            // Both spans run from 0 to the title length, so only the title is bold and red; a
            // 6-character title styles indexes 0 to 5, and the message keeps the default style.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            ss.setSpan(new ForegroundColorSpan(redColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMessage.setText(ss);
            tvTime.setText(Utils.formatVersionDate(context, this.fault.getServerTime()));
        }
    }

    FaultsAdapter(Context context, List<OutputFault> faults) {
        this.faults = faults;
        redColor = ContextCompat.getColor(context, R.color.red);
    }

    @Override
    public FaultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_output_fault, parent, false);

        return new FaultsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FaultsAdapter.ViewHolder holder, int position) {
        holder.bind(faults.get(position), position);
    }

    @Override
    public int getItemCount() {
        return faults.size();
    }
}
