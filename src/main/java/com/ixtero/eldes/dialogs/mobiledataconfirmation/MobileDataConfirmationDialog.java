/*
 * Full-screen dialog fragment that asks a yes or no question and forwards the answer to a listener
 * set with setListener. Button clicks reach onClickYes and onClickNo through the view binding made
 * in onCreateView; each forwards to the listener if one is set, drops it and dismisses.
 * Cancelling, by back press or outside touch, reports no. Title and message survive recreation
 * through Icepick, but the listener does not, so callers must set it again after recreation.
 */
package com.ixtero.eldes.dialogs.mobiledataconfirmation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;

import icepick.Icepick;
import icepick.State;

public class MobileDataConfirmationDialog extends DialogFragment {

  /**
   * Plain field, not saved in state; it is null after recreation until setListener runs again, and
   * until then answers are dropped.
   */
  private MobileDataConfirmationContract listener = null;

  @State String mTitle;
  @State String mMessage;

  private void debugLog(String message) {
    if (BuildConfig.DEBUG && message != null) {
      Log.e("MDCDialog", message);
    }
  }

  public void setListener(MobileDataConfirmationContract listener) {
    this.listener = listener;
  }

  @Override public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (listener != null) listener.onClickNo();
  }

  // =============== VIEWS ===============

  @OnClick(R.id.d_mdc_b_yes) public void onClickYes() {
    debugLog("onClickCancel()");
    if (listener != null) listener.onClickYes();
    // Clearing the listener keeps a second click from reporting the answer again.
    listener = null;
    // Allows dismissal even after the state was saved, where a plain dismiss would throw.
    dismissAllowingStateLoss();
  }

  @OnClick(R.id.d_mdc_tv_b_no) public void onClickNo() {
    debugLog("onClickRetry()");
    if (listener != null) listener.onClickNo();
    listener = null;
    dismissAllowingStateLoss();
  }

  // =============== FRAGMENT LIFECYCLE ===============

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    debugLog("onCreateView()");
    if (getDialog() != null && getDialog().getWindow() != null) {
      // The title feature must be requested before content is added to the window.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    View view = inflater.inflate(R.layout.dialog_mobile_data_confirmation, container);
    ButterKnife.bind(this, view);
    setCancelable(true);
    return view;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override public void onStart() {
    debugLog("onStart()");
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog.getWindow() != null) {
      dialog.getWindow()
          .setBackgroundDrawable(new ColorDrawable(
              getContext().getResources().getColor(R.color.dialog_background)));
      dialog.getWindow().setDimAmount(0.0f);
      dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      dialog.setCanceledOnTouchOutside(true);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    debugLog("onViewCreated()");
    super.onViewCreated(view, savedInstanceState);
    // A null bundle on first creation leaves the fields untouched.
    Icepick.restoreInstanceState(this, savedInstanceState);
  }
}
