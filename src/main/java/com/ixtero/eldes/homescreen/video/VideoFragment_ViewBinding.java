/*
 * Binds VideoFragment's spinner container, camera list and empty-text view by id from the fragment
 * layout, and sets them to null on unbind. Each lookup is required and typed, so a missing id or a
 * wrong view class throws during construction. unbind works only once.
 */
package com.ixtero.eldes.homescreen.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mSrlLoading = Utils.findRequiredViewAsType(source, R.id.f_v_srl_loading, "field 'mSrlLoading'", SwipeRefreshLayout.class);
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.f_v_lv_container, "field 'mRvContainer'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.i_c_tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlLoading = null;
    target.mRvContainer = null;
    target.mTvEmpty = null;
  }
}
