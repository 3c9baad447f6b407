/*
 * Connects the add-camera screen's layout to an AddCameraActivity. The constructor finds each
 * required view in the given source view by id and stores it in the activity's field with the
 * declared type. It also adds three text watchers and six click listeners, each forwarding to one
 * of the activity's handler methods. The views that got listeners are also kept in this object's
 * own fields so unbind can later detach those listeners. unbind reverses all of this once: it
 * drops the activity reference, nulls every activity view field and removes every listener, and a
 * second call throws.
 */
package com.ixtero.eldes.camera.addcamera;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AddCameraActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views and callbacks; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private AddCameraActivity target;

  /**
   * Each View field below holds a view that got a listener, and each TextWatcher holds the exact
   * watcher instance added, because removeTextChangedListener needs that same instance to detach
   * it.
   */
  private View etNameView;
  private TextWatcher etNameWatcher;
  private View etSmartIdView;
  private TextWatcher etSmartIdWatcher;
  private View etPasswordView;
  private TextWatcher etPasswordWatcher;
  private View scanButtonView;
  private View cancelView;
  private View addView;
  private View addZonesView;
  private View retryView;
  private View congratulationsOkView;

  /**
   * Every lookup goes through Utils, which throws if the id is absent under source or the view has
   * another type; the quoted description names the field or method in that error. So the layout
   * must contain all of these ids.
   */
  public AddCameraActivity_ViewBinding(AddCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.a_add_camera_fl_root, "field 'mFlRoot'", FrameLayout.class);
    target.mSvContainer = Utils.findRequiredViewAsType(source, R.id.a_add_camera_sv_container, "field 'mSvContainer'", ScrollView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.a_add_camera_loading_rl_root, "field 'mRlLoading'", RelativeLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.a_add_camera_tv_error, "field 'mTvError'", TextView.class);
    // For views that need both a field and a listener, the view is found once as a plain View,
    // then cast for the field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.a_add_camera_et_name, "field 'mEtName' and method 'onTextChangedName'");
    target.mEtName = Utils.castView(view, R.id.a_add_camera_et_name, "field 'mEtName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards to the activity, so the handler runs on every text change, from
    // typing or from setText alike; the other two callbacks do nothing.
    etNameWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etNameWatcher);
    view = Utils.findRequiredView(source, R.id.a_add_camera_et_smart_id, "field 'mEtSmartId' and method 'onTextChangedSmartId'");
    target.mEtSmartId = Utils.castView(view, R.id.a_add_camera_et_smart_id, "field 'mEtSmartId'", EditText.class);
    etSmartIdView = view;
    etSmartIdWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etSmartIdWatcher);
    view = Utils.findRequiredView(source, R.id.a_add_camera_et_password, "field 'mEtPassword' and method 'onTextChangedPassword'");
    target.mEtPassword = Utils.castView(view, R.id.a_add_camera_et_password, "field 'mEtPassword'", EditText.class);
    etPasswordView = view;
    etPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.a_add_camera_b_scan_smart_id, "field 'mBtnScan' and method 'onClickScanSmartId'");
    target.mBtnScan = Utils.castView(view, R.id.a_add_camera_b_scan_smart_id, "field 'mBtnScan'", Button.class);
    scanButtonView = view;
    // DebouncingOnClickListener ignores clicks until the main thread has run the work posted after
    // the last accepted click, using one flag shared by all such listeners. A quick double tap
    // therefore calls onClickScanSmartId once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanSmartId();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_add_camera_tv_cancel, "field 'mTvCancel' and method 'onClickCancel'");
    target.mTvCancel = Utils.castView(view, R.id.a_add_camera_tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_add_camera_b_add, "field 'mBtnAdd' and method 'onClickAdd'");
    target.mBtnAdd = Utils.castView(view, R.id.a_add_camera_b_add, "field 'mBtnAdd'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    // mTvAddZone gets only a field and no listener, so unbind has nothing to detach for it.
    target.mTvAddZone = Utils.findRequiredViewAsType(source, R.id.a_add_camera_tv_add_zone, "field 'mTvAddZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a_add_camera_b_add_zones, "field 'mBtnAddZones' and method 'onClickAddZones'");
    target.mBtnAddZones = Utils.castView(view, R.id.a_add_camera_b_add_zones, "field 'mBtnAddZones'", Button.class);
    addZonesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddZones();
      }
    });
    target.mMpbAdd = Utils.findRequiredViewAsType(source, R.id.a_add_camera_mpb_add, "field 'mMpbAdd'", MaterialProgressBar.class);
    target.mBvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_add_camera_bv_no_internet_connection, "field 'mBvNoInternetConnection'", NoInternetConnectionView.class);
    target.mTvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'mTvCongratulationsMessage'", TextView.class);
    target.mBvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_add_camera_bv_congratulations, "field 'mBvCongratulations'", BlurView.class);
    // The retry and OK views are bound for their click handlers only, with no activity field;
    // their references live solely in retryView and congratulationsOkView.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onClickNoInternetConnectionRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoInternetConnectionRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_c_b_ok, "method 'onClickCongratulationsOk'");
    congratulationsOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCongratulationsOk();
      }
    });
  }

  /**
   * Runs once after the constructor. The activity's view fields are nulled so it no longer
   * references the layout's views, and the watchers and click listeners are removed so no handler
   * on the activity fires afterwards.
   */
  @Override
  public void unbind() {
    AddCameraActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
    target.mSvContainer = null;
    target.mRlLoading = null;
    target.mTvError = null;
    target.mEtName = null;
    target.mEtSmartId = null;
    target.mEtPassword = null;
    target.mBtnScan = null;
    target.mTvCancel = null;
    target.mBtnAdd = null;
    target.mTvAddZone = null;
    target.mBtnAddZones = null;
    target.mMpbAdd = null;
    target.mBvNoInternetConnection = null;
    target.mTvCongratulationsMessage = null;
    target.mBvCongratulations = null;

    ((TextView) etNameView).removeTextChangedListener(etNameWatcher);
    // The watcher and view references are cleared only after removal, since removal needs both of
    // them.
    etNameWatcher = null;
    etNameView = null;
    ((TextView) etSmartIdView).removeTextChangedListener(etSmartIdWatcher);
    etSmartIdWatcher = null;
    etSmartIdView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordWatcher);
    etPasswordWatcher = null;
    etPasswordView = null;
    // A null listener replaces the debouncing one and ends forwarding to onClickScanSmartId; the
    // same happens for the five views below.
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    addView.setOnClickListener(null);
    addView = null;
    addZonesView.setOnClickListener(null);
    addZonesView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    congratulationsOkView.setOnClickListener(null);
    congratulationsOkView = null;
  }
}
