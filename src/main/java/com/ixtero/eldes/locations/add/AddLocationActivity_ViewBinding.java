/*
 * Wires AddLocationActivity to its layout: the constructor looks up each view by id, fills the
 * activity's view fields, and attaches TextWatchers and click listeners that forward to the
 * activity's handler methods. Each view that gets a listener is also kept here, so that unbind can
 * later remove the same listener objects. unbind clears the activity's fields first and then
 * detaches every listener through the stored views. It may be called only once.
 */
package com.ixtero.eldes.locations.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AddLocationActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; the listeners use the constructor's final parameter instead, not this field.
   */
  private AddLocationActivity target;

  private View nameView;
  private TextWatcher nameWatcher;
  private View smartIdView;
  private TextWatcher smartIdWatcher;
  private View scanView;
  private View cancelView;
  private View addView;
  private View retryView;

  private View okView;

  public AddLocationActivity_ViewBinding(final AddLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView fail with the given description, which names the
    // field or method, when the id is missing from source or the view has the wrong type.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_add_location_fl_root, "field 'flRoot'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.a_add_location_tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a_add_location_et_name, "field 'etName' and method 'onTextChangedName'");
    target.etName = Utils.castView(view, R.id.a_add_location_et_name, "field 'etName'", EditText.class);
    // The view is kept so that unbind can remove this exact watcher instance;
    // removeTextChangedListener needs the same object that was added.
    nameView = view;
    // Only onTextChanged forwards to the activity, so onTextChangedName also runs on programmatic
    // setText, not just on typing.
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedName();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.a_add_location_et_smart_id, "field 'etSmartId' and method 'onTextChangedSmartId'");
    target.etSmartId = Utils.castView(view, R.id.a_add_location_et_smart_id, "field 'etSmartId'", EditText.class);
    smartIdView = view;
    smartIdWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedSmartId();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(smartIdWatcher);
    view = Utils.findRequiredView(source, R.id.a_add_location_b_scan_smart_id, "field 'bScan' and method 'onClickScanSmartId'");
    target.bScan = Utils.castView(view, R.id.a_add_location_b_scan_smart_id, "field 'bScan'", Button.class);
    scanView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls
    // onClickScanSmartId only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanSmartId();
      }
    });
    // The phone number field gets no listener, so editing it does not change the state of the Add
    // button.
    target.etDevicePhoneNumber = Utils.findRequiredViewAsType(source, R.id.a_add_location_et_phone_number, "field 'etDevicePhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.a_add_location_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.a_add_location_tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_add_location_b_add, "field 'bAdd' and method 'onClickAdd'");
    target.bAdd = Utils.castView(view, R.id.a_add_location_b_add, "field 'bAdd'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    target.mpbAdd = Utils.findRequiredViewAsType(source, R.id.a_add_location_mpb_add, "field 'mpbAdd'", MaterialProgressBar.class);
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_add_location_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    target.tvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'tvCongratulationsMessage'", TextView.class);
    target.bvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_add_location_bv_congratulations, "field 'bvCongratulations'", BlurView.class);
    // The retry and OK buttons are bound only to click methods and get no activity field; they are
    // kept here just so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onClickNoInternetConnectionRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoInternetConnectionRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_c_b_ok, "method 'onClickCongratulationsOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCongratulationsOk();
      }
    });
  }

  @Override
  public void unbind() {
    AddLocationActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are cleared first; the listeners below are removed through the
    // views stored in this class, because those fields are already null.
    target.flRoot = null;
    target.tvError = null;
    target.etName = null;
    target.etSmartId = null;
    target.bScan = null;
    target.etDevicePhoneNumber = null;
    target.tvCancel = null;
    target.bAdd = null;
    target.mpbAdd = null;
    target.bvNoInternetConnection = null;
    target.tvCongratulationsMessage = null;
    target.bvCongratulations = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
    ((TextView) smartIdView).removeTextChangedListener(smartIdWatcher);
    smartIdWatcher = null;
    smartIdView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    addView.setOnClickListener(null);
    addView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
