/*
 * Fills the three text fields of a support message row holder from the row view when
 * ButterKnife.bind runs in the holder's constructor, and clears them on unbind; the adapter's
 * bind() relies on all three being set.
 */
package com.ixtero.eldes.dialogs.supportmessages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class SupportMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupportMessagesAdapter.ViewHolder target;

  public SupportMessagesAdapter$ViewHolder_ViewBinding(SupportMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or it is not a TextView.
    target.tvCreationDate = Utils.findRequiredViewAsType(source, R.id.r_sm_tv_creation_date, "field 'tvCreationDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_sm_tv_title, "field 'tvTitle'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.r_sm_tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportMessagesAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreationDate = null;
    target.tvTitle = null;
    target.tvText = null;
  }
}
