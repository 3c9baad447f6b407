/*
 * Binds the dialog's five views to its fields by resource id and routes OK-button clicks to
 * onClickOk. Each lookup is a required lookup, which fails if the view is absent from the layout.
 * unbind nulls the fields, removes the click listener and can run only once.
 */
package com.ixtero.eldes.menu.acceptevent;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AcceptEventDialog_ViewBinding implements Unbinder {
    private AcceptEventDialog target;
    private View okButtonView;

    public AcceptEventDialog_ViewBinding( AcceptEventDialog target,  View source) {
        this. target = target;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_ae_ll_root, "field 'llRoot'", LinearLayout. class);
        target.tvEventMessage = Utils.findRequiredViewAsType(source, R.id.d_ae_tv_event_message, "field 'tvEventMessage'", TextView. class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.d_ae_tv_time, "field 'tvTime'", TextView. class);
        target.mpbLoading = Utils.findRequiredViewAsType(source, R.id.d_ae_mpb, "field 'mpbLoading'", MaterialProgressBar. class);
        // The same view serves as the bOk field and as the click source, and it is kept so unbind
        // can remove its listener.
        View view = Utils.findRequiredView(source, R.id.d_ae_b_ok, "field 'bOk' and method 'onClickOk'");
        target.bOk = Utils.castView(view, R.id.d_ae_b_ok, "field 'bOk'", Button. class);
        this.okButtonView = view;
        // The debouncing listener ignores taps that arrive in quick succession, so rapid double
        // taps do not call onClickOk twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickOk();
            }
        });
    }

    @Override
    public void unbind() {
        AcceptEventDialog target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.llRoot = null;
        target.tvEventMessage = null;
        target.tvTime = null;
        target.mpbLoading = null;
        target.bOk = null;
        // Removing the listener stops a click after unbind from reaching the dialog.
        this.okButtonView.setOnClickListener(null);
        this.okButtonView = null;
    }
}
