/*
 * Wires the yes and no views of the confirmation layout to the dialog's click handlers, and unbind
 * detaches them again. Each listener is debounced, so a fast double tap produces one call.
 */
package com.ixtero.eldes.dialogs.mobiledataconfirmation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class MobileDataConfirmationDialog_ViewBinding implements Unbinder {
  private MobileDataConfirmationDialog target;

  private View yesView;
  private View noView;

  @UiThread
  public MobileDataConfirmationDialog_ViewBinding(final MobileDataConfirmationDialog dialog, View source) {
    target = dialog;

    View view;
    // Throws if the layout lacks the view; the text names the handler in the error message.
    view = Utils.findRequiredView(source, R.id.d_mdc_b_yes, "method 'onClickYes'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_mdc_tv_b_no, "method 'onClickNo'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickNo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops clicks from reaching a dialog after unbinding.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
