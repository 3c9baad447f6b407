/*
 * Connects the dialog's annotated fields and handlers to the views of its layout. The constructor
 * looks up each view by id, fails with a message naming the field if one is missing or of the
 * wrong type, stores it in the dialog, and attaches a text watcher and two click listeners that
 * call back into the dialog. It keeps the listened views so unbind can remove the listeners and
 * null the dialog's fields, and unbind works only once.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraNameDialog_ViewBinding implements Unbinder {
    private EditCameraNameDialog target;
    private View etNameView;
    private TextWatcher nameTextWatcher;
    private View cancelView;
    private View changeView;
    
    public EditCameraNameDialog_ViewBinding(final EditCameraNameDialog target, View source) {
        this.target = target;
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_ccn_ll_root, "field 'llRoot'", LinearLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.d_ccn_tv_error, "field 'tvError'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.d_ccn_et_name, "field 'etName' and method 'onTextChangedName'");
        target.etName = Utils.castView(view, R.id.d_ccn_et_name, "field 'etName'", EditText.class);
        this.etNameView = view;
        // Only onTextChanged forwards to the dialog; the other two callbacks do nothing, so the
        // handler runs once per edit.
        TextWatcher t = (new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int count, int after) {
                target.onTextChangedName();
            }
            
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                
            }
        });
        this.nameTextWatcher = t;
        ((TextView) view).addTextChangedListener(t);
        view = Utils.findRequiredView(source, R.id.d_ccn_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
        target.tvCancel = Utils.castView(view, R.id.d_ccn_tv_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before calling
        // onClickCancel.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.d_ccn_b_change, "field 'bChange' and method 'onClickChange'");
        target.bChange = Utils.castView(view, R.id.d_ccn_b_change, "field 'bChange'", Button.class);
        this.changeView = view;
        // Same wiring for the Change button, so rapid repeat taps are filtered before
        // onClickChange starts a request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickChange();
            }
        });
        target.mpbChange = Utils.findRequiredViewAsType(source, R.id.d_ccn_mpb_change, "field 'mpbChange'", MaterialProgressBar.class);
    }
    
    @Override
    public void unbind() {
        EditCameraNameDialog target = this.target;
        // A second unbind finds target null and throws, since the first call cleared it.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.llRoot = null;
            target.tvError = null;
            target.etName = null;
            target.tvCancel = null;
            target.bChange = null;
            target.mpbChange = null;
            ((TextView) this.etNameView).removeTextChangedListener(this.nameTextWatcher);
            this.nameTextWatcher = null;
            this.etNameView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.changeView.setOnClickListener(null);
            this.changeView = null;
        }
    }
}
