/*
 * Binds the activity's barcode view and back button by id and sends back clicks to onClickBack.
 * unbind clears both and can be called only once.
 */
package com.ixtero.eldes.scansmartid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixtero.eldes.R;

public class ScanSmartIdActivity_ViewBinding implements Unbinder {
  private ScanSmartIdActivity target;

  private View viewBack;

  public ScanSmartIdActivity_ViewBinding(final ScanSmartIdActivity target, View source) {
    this.target = target;

    View view;
    target.dbvScan = Utils.findRequiredViewAsType(source, R.id.a_scan_smart_id_dbv, "field 'dbvScan'", DecoratedBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.a_scan_smart_id_rl_back, "method 'onClickBack'");
    viewBack = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ScanSmartIdActivity target = this.target;
    // A second unbind fails, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dbvScan = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
