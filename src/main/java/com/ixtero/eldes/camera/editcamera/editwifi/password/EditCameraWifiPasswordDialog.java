/*
 * Shows a full-screen dialog where the user types a new Wi-Fi password for a hotspot whose SSID is
 * the title, and hands the text to the hosting activity through
 * EditCameraWifiPasswordDialogListener. The host drives the rest. It calls setWifiHotspot before
 * the view is built, then showChangeLoading while the change runs and hideChangeLoading when it
 * ends. It reports a problem through onPasswordChangeFailed, onNewPasswordEmpty or
 * onOldPasswordIncorrect. Any later edit of the field clears the shown error, and while loading
 * the dialog cannot be cancelled and its controls are disabled.
 */
package com.ixtero.eldes.camera.editcamera.editwifi.password;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.WifiHotspot;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraWifiPasswordDialog extends DialogFragment {

    @BindView(R.id.d_ccwp_ll_root)
    LinearLayout llRoot;
    @BindView(R.id.d_ccwp_tv_error)
    TextView tvError;
    @BindView(R.id.d_ccwp_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_ccwp_et_password)
    EditText etPassword;
    @BindView(R.id.d_ccwp_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.d_ccwp_b_change)
    Button bChange;
    @BindView(R.id.d_ccwp_mpb_change)
    MaterialProgressBar mpbChange;

    private static final String KEY_TITLE = "title";

    private WifiHotspot wifiHotspot;
    /**
     * Set in onAttach only when the host is an AppCompatActivity that implements the listener;
     * otherwise it stays null.
     */
    private EditCameraWifiPasswordDialogListener listener;

    /**
     * Controls both the Back key, which onCreateDialog checks through isCancelable, and taps
     * outside the window. getDialog may be null before the dialog exists, and then only the
     * cancelable flag is set.
     */
    private void setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(dismissable);
        }
    }

    /**
     * Allowing state loss lets the dialog close even after the host has saved its state, when a
     * plain dismiss would throw.
     */
    private void closeDialog() {
        dismissAllowingStateLoss();
    }

    private void updateTitle() {
        tvTitle.setText(wifiHotspot.getSsid());
    }

    /**
     * Logs only in debug builds, at error level, and skips null messages.
     */
    private void logDebug(@Nullable String msg) {
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("ECWPasswordDialog", msg);
        }
    }

    /**
     * The three error reporters share one pattern: a message in tvError and an error icon at the
     * start of the password field, both removed by onTextChangedPassword on the next edit. They
     * write to the views directly, so the view must be bound when they are called.
     */
    public void onPasswordChangeFailed() {
        logDebug("onPasswordChangeFailed()");
        tvError.setText(getString(R.string.error_general));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    public void onNewPasswordEmpty() {
        logDebug("onNewPasswordEmpty()");
        tvError.setText(getString(R.string.error_password_empty));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    public void onOldPasswordIncorrect() {
        tvError.setText(getString(R.string.error_old_password_incorrect));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    /**
     * Only logs the value; neither the camera id nor the token is stored.
     */
    public void setCameraId(String cameraId) {
        logDebug("setCameraId() cameraId=" + cameraId);
    }

    public void setToken(String token) {
        logDebug("setToken()");
    }

    @Override
    public void onAttach(Context context) {
        logDebug("onAttach()");
        super.onAttach(context);
        // A host that is an AppCompatActivity but not a listener makes the cast throw; the
        // exception is logged and listener stays null.
        try {
            if (context instanceof AppCompatActivity) {
                listener = (EditCameraWifiPasswordDialogListener) context;
            }
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
    }

    @OnClick(R.id.d_ccwp_tv_cancel)
    void onClickCancel() {
        logDebug("onClickCancel()");
        closeDialog();
    }

    @OnClick(R.id.d_ccwp_b_change)
    void onClickChange() {
        logDebug("changeWifi()");
        // Passes the raw text, possibly empty; checking it is left to the listener, which can
        // answer with onNewPasswordEmpty.
        listener.changeWifiPassword(etPassword.getText().toString());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back goes to closeDialog only while setDismissable allows it.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (EditCameraWifiPasswordDialog.this.isCancelable()) {
                    closeDialog();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        logDebug("onCreateView()");

        // A window feature must be requested before content is set, so the title bar is dropped
        // here, ahead of inflation.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_change_camera_wifi_password, container);
        ButterKnife.bind(this, view);

        // A hotspot set before the view is built wins; after recreation the field is null, so the
        // title saved in onSaveInstanceState is shown instead.
        if (wifiHotspot != null) {
            updateTitle();
        } else if (savedInstanceState != null) {
            tvTitle.setText(savedInstanceState.getCharSequence(KEY_TITLE));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logDebug("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        // tvTitle is null when no view has been bound, and then no title is written.
        if (tvTitle != null) {
            outState.putCharSequence(KEY_TITLE, tvTitle.getText());
        }
    }

    @Override
    public void onStart() {
        logDebug("onStart()");
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Window settings are applied in onStart, once the dialog window exists: a background
            // colour, no dimming behind, and full-screen size.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0f);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @OnTextChanged(R.id.d_ccwp_et_password)
    void onTextChangedPassword() {
        logDebug("onTextChangedPassword()");
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvError.setText(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logDebug("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    public void hideChangeLoading() {
        logDebug("hideChangeLoading()");
        // Posted to the UI thread so the host may call it from a background callback. It reverses
        // showChangeLoading: the controls are enabled again, the dialog becomes cancellable, and
        // the progress bar is removed in favour of the button.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDismissable(true);
                etPassword.setEnabled(true);
                tvCancel.setEnabled(true);
                bChange.setEnabled(true);
                mpbChange.setVisibility(View.GONE);
                bChange.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showChangeLoading() {
        logDebug("showChangeLoading()");
        // Hides the keyboard and moves focus to the root so the field no longer holds it, clears
        // any old error, and swaps the button for the progress bar. INVISIBLE keeps the button's
        // space so the layout does not shift.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDismissable(false);
                Utils.hideKeyboardDelayed(getView());
                llRoot.requestFocus();
                tvError.setText(null);
                etPassword.setEnabled(false);
                tvCancel.setEnabled(false);
                bChange.setEnabled(false);
                bChange.setVisibility(View.INVISIBLE);
                mpbChange.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must be called before onCreateView for the title to show; only onCreateView calls
     * updateTitle, so a later call does not refresh it.
     */
    public void setWifiHotspot(WifiHotspot wifiHotspot) {
        logDebug("setWifiHotspot(), wifihotspot=" + wifiHotspot);
        this.wifiHotspot = wifiHotspot;
    }
}
