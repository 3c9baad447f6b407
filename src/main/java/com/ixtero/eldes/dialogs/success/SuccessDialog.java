/*
 * Full-screen dialog fragment that shows a title, a message and an optional name, with one OK
 * button that closes it. Callers set the text with setData or setDataWithDetails before showing;
 * Icepick saves it, onViewCreated restores it and copies it into the bound views, and onStart
 * closes the dialog with an error toast if the title or message is missing.
 */
package com.ixtero.eldes.dialogs.success;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;

import icepick.Icepick;
import icepick.State;

public class SuccessDialog extends DialogFragment {

  @State String mTitle;
  @State String mMessage;
  /**
   * Optional; null hides the name view, while an empty string still shows it with no text.
   */
  @State String mName;

  @BindView(R.id.d_i_tv_title) TextView tvTitle;
  @BindView(R.id.d_i_tv_message) TextView tvMessage;
  @BindView(R.id.d_i_b_ok) Button bOk;
  @BindView(R.id.d_i_tv_name) TextView tvName;

  private void debugLog(String message) {
    if (BuildConfig.DEBUG && message != null) {
      Log.e(SuccessDialog.class.getSimpleName(), message);
    }
  }

  /**
   * Leaves mName as it was, so a name set earlier stays shown.
   */
  public void setData(String title, String message) {
    debugLog("setData() title=" + title + "; message=" + message);
    mTitle = title;
    mMessage = message;
  }

  private void invalidateUI() {
    debugLog("invalidateUI()");
    tvTitle.setText(mTitle);
    tvMessage.setText(mMessage);
    // Example: mName "Hall" shows the view with that text; null sets it to GONE so it takes no
    // space.
    if (mName != null) {
      tvName.setVisibility(View.VISIBLE);
      tvName.setText(mName);
    } else {
      tvName.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.d_i_b_ok) public void onClickOk() {
    debugLog("onClickOk()");
    // Works even after state was saved, where a plain dismiss would throw.
    dismissAllowingStateLoss();
  }

  // =============== FRAGMENT LIFECYCLE ===============

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    debugLog("onCreateView()");
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    View view = inflater.inflate(R.layout.dialog_success, container);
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
    if (dialog != null) {
      if (dialog.getWindow() != null) {
        dialog.getWindow()
            .setBackgroundDrawable(new ColorDrawable(
                getContext().getResources().getColor(R.color.dialog_background)));
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow()
            .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      }
      // Outside touches cancel the dialog; this is set even when the window is missing.
      dialog.setCanceledOnTouchOutside(true);
    }

    // Title and message are required; without them show an error and close
    if (mTitle == null || mTitle.length() == 0 ||
        mMessage == null || mMessage.length() == 0) {
      // Example: setData("Done", "") passes the title check but fails the message check, so the
      // toast shows and the dialog closes at once.
      Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
      dismissAllowingStateLoss();
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    debugLog("onViewCreated()");
    super.onViewCreated(view, savedInstanceState);
    // Restore must run before invalidateUI, or a recreated dialog would show empty views.
    Icepick.restoreInstanceState(this, savedInstanceState);
    // The views are already bound here, since onCreateView ran first.
    invalidateUI();
  }

  public void setDataWithDetails(String title, String message, String name) {
    debugLog("setData() title=" + title + "; message=" + message + "; name=" + name);
    mTitle = title;
    mMessage = message;
    mName = name;
  }
}
