/*
 * Connects EditCameraZonesActivity to its layout. The constructor finds each view by id, stores it
 * in the activity's matching field, and attaches click handlers for cancel, change and retry.
 * unbind nulls those fields and detaches the three listeners. It throws if called a second time,
 * because the activity reference is cleared on the first call.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraZonesActivity_ViewBinding implements Unbinder {
  private EditCameraZonesActivity activity;

  /**
   * The clickable views are kept so unbind can detach their listeners after the fields are nulled.
   */
  private View viewCancel;

  private View viewChange;

  private View viewRetry;

  public EditCameraZonesActivity_ViewBinding(final EditCameraZonesActivity activity, View source) {
    this.activity = activity;

    View view;
    // Required lookups fail with the quoted description when the id is missing or the view has
    // another type.
    activity.mRlRoot = Utils.findRequiredViewAsType(source, R.id.a_ecz_rl_root, "field 'mRlRoot'", RelativeLayout.class);
    activity.rvZones = Utils.findRequiredViewAsType(source, R.id.a_ecz_rv, "field 'rvZones'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a_ecz_btn_cancel, "field 'tvCancel' and method 'onCancelClicked'");
    activity.tvCancel = Utils.castView(view, R.id.a_ecz_btn_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // Debounced listeners drop a second tap that follows the first too closely, so one double tap
    // on change starts one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_ecz_btn_change, "field 'bChange' and method 'onChangeClicked'");
    activity.bChange = Utils.castView(view, R.id.a_ecz_btn_change, "field 'bChange'", Button.class);
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onChangeClicked();
      }
    });
    activity.mMpbChange = Utils.findRequiredViewAsType(source, R.id.a_ecz_mpb_change, "field 'mMpbChange'", MaterialProgressBar.class);
    activity.mRlContent = Utils.findRequiredViewAsType(source, R.id.a_ecz_rl_content, "field 'mRlContent'", RelativeLayout.class);
    activity.mMpbZonesLoading = Utils.findRequiredViewAsType(source, R.id.a_ecz_mpb_zones_loading, "field 'mMpbZonesLoading'", MaterialProgressBar.class);
    activity.mBvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_ecz_bv_no_internet_connection, "field 'mBvNoInternetConnection'", NoInternetConnectionView.class);
    // The retry button has no field and is bound only for its click; the lookup searches the whole
    // view tree passed as source.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onClickNoInternetConnectionRetry'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClickNoInternetConnectionRetry();
      }
    });
  }

  @Override
  public void unbind() {
    EditCameraZonesActivity activity = this.activity;
    // A null activity means unbind already ran.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRlRoot = null;
    activity.rvZones = null;
    activity.tvCancel = null;
    activity.bChange = null;
    activity.mMpbChange = null;
    activity.mRlContent = null;
    activity.mMpbZonesLoading = null;
    activity.mBvNoInternetConnection = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
