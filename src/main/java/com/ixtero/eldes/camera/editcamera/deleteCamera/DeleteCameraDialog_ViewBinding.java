/*
 * Binds the dialog's layout views to its fields, wires the cancel and delete clicks, and undoes
 * both in unbind. The constructor looks up each view by id and fails if a view is missing or has
 * the wrong type. Clicks go through a debouncing listener so rapid repeat taps are dropped, and
 * unbind clears fields and listeners and throws if called a second time.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DeleteCameraDialog_ViewBinding implements Unbinder {
  private DeleteCameraDialog target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields have been nulled.
   */
  private View cancelView;
  private View deleteView;

  public DeleteCameraDialog_ViewBinding(final DeleteCameraDialog target, View source) {
    this.target = target;

    View view;
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.d_dc_ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.d_dc_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.d_dc_tv_error, "field 'mTvError'", TextView.class);
    // Cancel and delete need both a field and a listener, so each view is found once as a plain
    // View and then cast.
    view = Utils.findRequiredView(source, R.id.d_dc_tv_cancel, "field 'mTvCancel' and method 'onClickCancel'");
    target.mTvCancel = Utils.castView(view, R.id.d_dc_tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_dc_b_delete, "field 'mBDelete' and method 'onClickDelete'");
    target.mBDelete = Utils.castView(view, R.id.d_dc_b_delete, "field 'mBDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
    target.mPbDelete = Utils.findRequiredViewAsType(source, R.id.d_dc_mpb_delete, "field 'mPbDelete'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    DeleteCameraDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRoot = null;
    target.mTvTitle = null;
    target.mTvError = null;
    target.mTvCancel = null;
    target.mBDelete = null;
    target.mPbDelete = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
