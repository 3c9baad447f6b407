/*
 * Shows a full-screen dialog where the user edits a camera's name and submits it to the server
 * through a presenter. setCameraId and setCameraName are called before the view exists;
 * onViewCreated then builds the presenter, attaches itself as its view and fills the text field. A
 * click sets the in-progress flag and asks the presenter to rename, and the presenter answers
 * through the show and hide methods, which lock or unlock the inputs and report the result. The
 * flag and camera id survive recreation through the saved Bundle, and onPause and onResume cancel
 * and resend an unfinished request.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraNameDialog extends DialogFragment implements EditCameraNameContract$View {
    /**
     * Host activity cast in onAttach; it stays null when the host is not an AppCompatActivity or
     * the cast fails, and every call to it checks for null first.
     */
    private IEditCameraNameDialogClient client;
    private EditCameraNameContract$Presenter presenter;
    private String cameraId;
    /**
     * Initial text for the field; applied in onViewCreated and then cleared, so a later view
     * creation passes null to setText.
     */
    private String cameraName;
    @BindView(R.id.d_ccn_ll_root)
    LinearLayout llRoot;
    @BindView(R.id.d_ccn_tv_error)
    TextView tvError;
    @BindView(R.id.d_ccn_et_name)
    EditText etName;
    /**
     * True from a Change click until the presenter reports an empty name, success or error; a
     * missing network leaves it true so a resume or retry can resend the name.
     */
    @State
    boolean mCameraNameChangeInProgress = false;
    @BindView(R.id.d_ccn_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.d_ccn_b_change)
    Button bChange;
    @BindView(R.id.d_ccn_mpb_change)
    MaterialProgressBar mpbChange;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.log("onCreateView()");
        
        // The title feature must be requested before the dialog's content is set, which the
        // fragment does with the view returned here.
        if (this.getDialog() != null) {
            if (this.getDialog().getWindow() != null) {
                // Window.FEATURE_NO_TITLE
                this.getDialog().getWindow().requestFeature(1);
            }
        }
        
        View v = inflater.inflate(R.layout.dialog_change_camera_name, container);
        // Fills the annotated fields and wires the click and text handlers to views inside v.
        ButterKnife.bind(this, v);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.log("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        
        // Restores the in-progress flag before the presenter exists, so onResume, which runs
        // later, sees the saved value.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the id already set by setCameraId when the Bundle holds none.
            this.cameraId = savedInstanceState.getString("cameraId", this.cameraId);
        }
        
        // setCameraId must have been called before the view is first created, because the presenter
        // keeps the id it gets here. A recreated fragment takes the id from its saved state.
        this.presenter = new EditCameraNamePresenter(((EldesApp) this.getActivity().getApplication()).getNetworkManager(true), AppUser.getInstance(this.getActivity().getApplicationContext()), this.cameraId);
        this.presenter.attachView(this);
        
        this.etName.setText(this.cameraName);
        this.cameraName = null;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        // The camera id is saved beside Icepick's state because it is not a @State field;
        // onViewCreated reads it back under the same key.
        outState.putString("cameraId", this.cameraId);
    }
    
    @Override
    public void onPause() {
        this.log("onPause()");
        super.onPause();
        // Cancels the pending request so no result reaches the dialog while paused; the
        // in-progress flag stays set, and onResume resends the current text.
        this.presenter.unsubscribe();
    }
    
    @Override
    public void onResume() {
        this.log("onResume()");
        super.onResume();
        // Resends an unfinished rename, for example after a pause or after a recreation that
        // restored the flag as true.
        if (this.mCameraNameChangeInProgress) {
            this.presenter.changeName(this.etName.getText().toString(), true);
        }
        
    }
    
    @Override
    public void onStart() {
        this.log("onStart()");
        super.onStart();
        
        Dialog dialog = this.getDialog();
        // Full-window layout (-1 is MATCH_PARENT for both sizes) with no dimming, so the dialog
        // background color covers the screen.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.getContext(), R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0.0F);
            dialog.getWindow().setLayout(-1, -1);
        }
        
    }
    
    @Override
    public void onDestroyView() {
        this.log("onDestroyView()");
        // Detaching before destruction makes late network callbacks in the presenter skip the UI,
        // since each one checks for a null view.
        this.presenter.detachView();
        super.onDestroyView();
    }
    
    @Override
    public void showNameEmpty() {
        this.log("onNameEmpty()");
        this.mCameraNameChangeInProgress = false;
        this.tvError.setText(this.getString(R.string.error_camera_name_empty));
        // Puts the error icon at the start of the field; the next edit clears it through
        // onTextChangedName.
        this.etName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_va_input_error), (Drawable) null, (Drawable) null, (Drawable) null);
    }
    
    /**
     * Any edit of the name wipes the error icon and message, including the change made by setText
     * in onViewCreated.
     */
    @OnTextChanged({R.id.d_ccn_et_name})
    void onTextChangedName() {
        this.log("onTextChangedName()");
        this.etName.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        this.tvError.setText((CharSequence) null);
    }
    
    @Override
    public void showChangeSuccess() {
        this.log("onChangeSuccess()");
        this.mCameraNameChangeInProgress = false;
        this.etName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.getContext(), R.drawable.ic_va_input_ok), (Drawable) null, (Drawable) null, (Drawable) null);
        // Allowing state loss lets the dismissal go through even if the host has already saved its
        // state; the field is then read and trimmed the same way the presenter trimmed it.
        this.dismissAllowingStateLoss();
        if (this.client != null) {
            this.client.onCameraNameChanged(this.etName.getText().toString().trim());
        }
        
    }
    
    @Override
    public void showChangeError(String status) {
        this.log("onChangeError() status=" + status);
        this.mCameraNameChangeInProgress = false;
        // A null or empty status falls back to the general error string; the presenter's non-HTTP
        // failure path, for example, passes null.
        String errorMessage = status != null && !status.equals("") ? status : this.getString(R.string.error_general);
        this.tvError.setText(errorMessage);
    }
    
    @Override
    public void showChangeLoading() {
        this.log("showChangeLoading()");
        // While loading, back and outside touches cannot cancel the dialog, and all three controls
        // are disabled so the name cannot change mid-request.
        this.setCancelableWhileLoading(false);
        Utils.hideKeyboardDelayed(this.getView());
        // Moving focus to the root layout takes it off the text field as the keyboard is hidden.
        this.llRoot.requestFocus();
        this.tvError.setText(null);
        this.etName.setEnabled(false);
        this.tvCancel.setEnabled(false);
        this.bChange.setEnabled(false);
        // 4 is INVISIBLE, so the button keeps its space while the progress bar (0, VISIBLE) shows
        // in its place.
        this.bChange.setVisibility(4);
        this.mpbChange.setVisibility(0);
    }
    
    @Override
    public void hideChangeLoading() {
        this.log("hideChangeLoading()");
        this.setCancelableWhileLoading(true);
        this.etName.setEnabled(true);
        this.tvCancel.setEnabled(true);
        this.bChange.setEnabled(true);
        // 8 is GONE for the progress bar and 0 shows the button again; the presenter calls this
        // after every result, even after success has already dismissed the dialog.
        this.mpbChange.setVisibility(8);
        this.bChange.setVisibility(0);
    }
    
    @Override
    public void showNoInternetConnection() {
        this.log("onNoInternetConnection()");
        // Hides rather than dismisses, keeping the fragment and its in-progress flag so
        // retryCameraNameChange can show it again and resend.
        this.getDialog().hide();
        if (this.client != null) {
            this.client.onNoInternetConnection();
        }
        
    }
    
    @OnClick({R.id.d_ccn_tv_cancel})
    void onClickCancel() {
        this.log("onClickCancel()");
        this.dismissAllowingStateLoss();
    }
    
    @OnClick({R.id.d_ccn_b_change})
    void onClickChange() {
        this.log("onClickReset()");
        // Set before the call so the flag is already true if the request is still pending at a
        // pause or recreation.
        this.mCameraNameChangeInProgress = true;
        this.presenter.changeName(this.etName.getText().toString(), false);
    }
    
    /**
     * Reverses the hide done by showNoInternetConnection, and resends only if a rename was still
     * unfinished.
     */
    public void retryCameraNameChange() {
        this.log("retryCameraNameChange");
        this.getDialog().show();
        if (this.mCameraNameChangeInProgress) {
            this.presenter.changeName(this.etName.getText().toString(), true);
        }
        
    }
    
    @Override
    public Context getViewContext() {
        return this.getContext();
    }
    
    /**
     * Covers both back-button cancel and outside-touch cancel; before the dialog exists only the
     * fragment's cancelable flag is set.
     */
    private void setCancelableWhileLoading(boolean cancelable) {
        this.setCancelable(cancelable);
        if (this.getDialog() != null) {
            this.getDialog().setCanceledOnTouchOutside(cancelable);
        }
        
    }
    
    public void setCameraId(String cameraId) {
        this.log("setCameraId() cameraId=" + cameraId);
        this.cameraId = cameraId;
    }
    
    public void setCameraName(String cameraName) {
        this.log("setCameraName() cameraName=" + cameraName);
        this.cameraName = cameraName;
    }
    
    @Override
    public void onAttach(Context context) {
        this.log("onAttach()");
        super.onAttach(context);
        
        try{
            // Only an AppCompatActivity host is cast; one that does not implement the client
            // interface throws ClassCastException, which is logged and leaves client null.
            if(context instanceof AppCompatActivity){
                client = (IEditCameraNameDialogClient) context;
            }
        } catch(Exception ex) {
            ExceptionsPrinter.getInstance().logException(ex);
        }
        
    }
    
    private void log(String text) {
        // Logs only in debug builds, at error level under the class name tag.
        if (BuildConfig.DEBUG) {
            if (text != null) {
                Log.e("EditCameraNameDialog", text);
            }
        }
        
    }
}
