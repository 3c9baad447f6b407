/*
 * Connects the activity's annotated view fields and its cancel handler to the inflated layout, and
 * undoes this on unbind. The constructor looks up each view by id and fails if one is missing or
 * has the wrong type. It then wires the cancel button through a click listener that ignores rapid
 * repeat taps. unbind clears the fields and the listener, and it can run only once.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraWifiActivity_ViewBinding implements Unbinder {
  private EditCameraWifiActivity target;

  private View cancelButtonView;

  public EditCameraWifiActivity_ViewBinding(final EditCameraWifiActivity target, View source) {
    this.target = target;

    View view;
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.a_ecw_rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.rvHotspots = Utils.findRequiredViewAsType(source, R.id.a_ecw_rv, "field 'rvHotspots'", RecyclerView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.a_ecw_rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mMpbLoading = Utils.findRequiredViewAsType(source, R.id.a_ecw_mpb_loading, "field 'mMpbLoading'", MaterialProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.a_ecw_tv_empty, "field 'mTvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a_ecw_btn_cancel, "method 'onCancelClicked'");
    cancelButtonView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap does not call onCancelClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditCameraWifiActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRoot = null;
    target.rvHotspots = null;
    target.mRlContent = null;
    target.mMpbLoading = null;
    target.mTvEmpty = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
