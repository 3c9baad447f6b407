/*
 * Wires a location row's three views into its ViewHolder fields and clears them again. The
 * constructor looks each view up by id under the given root, and unbind() drops the holder
 * reference first, so a second call fails.
 */
package com.ixtero.eldes.settings.changehomescreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ChangeHomeScreenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChangeHomeScreenAdapter.ViewHolder target;

  @UiThread
  public ChangeHomeScreenAdapter$ViewHolder_ViewBinding(ChangeHomeScreenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.r_chs_ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.r_chs_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_chs_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeHomeScreenAdapter.ViewHolder target = this.target;
    // A repeated unbind() ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivSelected = null;
    target.tvName = null;
  }
}
