/*
 * Binds the four view fields of a camera row's ViewHolder to views looked up by id in the item
 * layout, and sets them to null on unbind. Each lookup is required and typed, so a missing id or a
 * wrong view class throws during construction. unbind works once only.
 */
package com.ixtero.eldes.homescreen.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolder target;

  @UiThread
  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.i_c_rl_snapshot_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.i_c_iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.i_c_tv_name, "field 'tvName'", TextView.class);
    target.rlSnapshot = Utils.findRequiredViewAsType(source, R.id.i_c_rl_snapshot, "field 'rlSnapshot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEmpty = null;
    target.ivSnapshot = null;
    target.tvName = null;
    target.rlSnapshot = null;
  }
}
