/*
 * Looks up each row view by id in the item view and assigns it to the matching OutputViewHolder
 * field; unbind nulls those fields again.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class OutputViewHolder_ViewBinding implements Unbinder {
    private OutputViewHolder viewHolder;

    /**
     * Each lookup throws, naming the quoted field, when an id is missing or a view has the wrong
     * type, so the layout and these fields must stay in step.
     */
    public OutputViewHolder_ViewBinding(OutputViewHolder target, View source) {
        this.viewHolder = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.r_output_iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivFault = Utils.findRequiredViewAsType(source, R.id.r_output_iv_fault, "field 'ivFault'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.r_output_tv_name, "field 'tvName'", TextView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.r_output_iv_loading, "field 'ivLoading'", ImageView.class);
        target.vStateSwitch = Utils.findRequiredView(source, R.id.r_output_v_state_switch, "field 'vStateSwitch'");
        target.vStatePulse = Utils.findRequiredView(source, R.id.r_output_v_state_pulse, "field 'vStatePulse'");
    }

    @Override
    public void unbind() {
        OutputViewHolder target = viewHolder;
        // A second unbind finds viewHolder already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        viewHolder = null;

        target.ivIcon = null;
        target.ivFault = null;
        target.tvName = null;
        target.ivLoading = null;
        target.vStateSwitch = null;
        target.vStatePulse = null;
    }
}
