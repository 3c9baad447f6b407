/*
 * A cancelable dialog fragment with Cancel and Continue buttons, shown full screen over a colored
 * background with no window dim. onAttach captures the host activity as the IRememberPinCodeDialog
 * listener. onCreateView inflates the layout and binds the two buttons. Both click handlers
 * dismiss the dialog, and only Continue then notifies the listener. Icepick saves state in
 * onSaveInstanceState and restores it in onViewCreated.
 */
package com.ixtero.eldes.enterpin.rememberpincode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;

public class RememberPinCodeDialog extends DialogFragment {

  /**
   * Stays null when the host is not an AppCompatActivity; in that case Continue only dismisses.
   */
  private IRememberPinCodeDialog listener = null;

  @BindView(R.id.d_rpc_b_cancel)
  TextView tvCancel;
  @BindView(R.id.d_rpc_b_continue)
  Button bContinue;

  //region LOGS
  private void logDebug(String log) {
    // Logs only in debug builds, skips null messages, and uses error level.
    if (BuildConfig.DEBUG) {
      if (log != null) {
        Log.e("RememberPinCodeDialog", log);
      }
    }
  }
  //endregion

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // If the host is an AppCompatActivity that lacks the interface, the cast throws
    // ClassCastException, which is logged rather than propagated and leaves listener null.
    try {
      if (context instanceof AppCompatActivity) {
        listener = (IRememberPinCodeDialog) context;
      }
    } catch (Exception exc) {
      ExceptionsPrinter.getInstance().logException(exc);
    }
  }

  @OnClick(R.id.d_rpc_b_cancel)
  public void onClickCancel() {
    logDebug("onClickCancel()");
    // Unlike dismiss, dismissAllowingStateLoss does not throw if the activity state has already
    // been saved.
    dismissAllowingStateLoss();
  }

  @OnClick(R.id.d_rpc_b_continue)
  public void onClickContinue() {
    logDebug("onClickContinue()");
    // The dialog is dismissed before the callback runs, so the host reacts after dismissal has
    // been requested.
    dismissAllowingStateLoss();
    if (listener != null) {
      listener.onClickRememberPinCodeDialogContinue();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    logDebug("onCreateView()");
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Window features must be requested before the dialog's content is set, which is why this
      // runs here rather than in onStart.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    View view = inflater.inflate(R.layout.dialog_remember_pin_code, container);

    ButterKnife.bind(this, view);

    setCancelable(true);

    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onStart() {
    logDebug("onStart()");
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      if (dialog.getWindow() != null) {
        //Force Fullscreen
        int width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        int height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        // The background color comes from resources and the dim is zero, so the backdrop is that
        // color alone; MATCH_PARENT on both axes stretches the window over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
        dialog.getWindow().setDimAmount((float) 0.0);
        dialog.getWindow().setLayout(width, height);
      }
      dialog.setCanceledOnTouchOutside(true);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    logDebug("onViewCreated()");
    super.onViewCreated(view, savedInstanceState);
    Icepick.restoreInstanceState(this, savedInstanceState);
  }
}
