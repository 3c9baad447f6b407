/*
 * Full-screen dialog fragment that confirms and performs deletion of one camera. The host sets the
 * id, name and token before showing it; onViewCreated restores them from saved state, builds a
 * DeleteCameraPresenter with them and attaches itself, so the presenter exists only from that
 * point. A delete click sets mCameraDeletionInProgress and calls the presenter, onPause cancels
 * the request, and onResume sends it again while the flag is still set. Success or error clears
 * the flag, and results reach the hosting activity through IDeleteCameraDialogClient when it
 * implements that interface.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DeleteCameraDialog extends DialogFragment implements DeleteCameraContract$View {

    @BindView(R.id.d_dc_ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.d_dc_tv_title)
    TextView mTvTitle;
    @BindView(R.id.d_dc_tv_error)
    TextView mTvError;
    @BindView(R.id.d_dc_tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.d_dc_b_delete)
    Button mBDelete;
    @BindView(R.id.d_dc_mpb_delete)
    MaterialProgressBar mPbDelete;

    /**
     * Set by a delete click and cleared by success or error. While it is true, onResume and
     * retryCameraDeletion restart deletion, and Icepick saves it across recreation.
     */
    @State
    boolean mCameraDeletionInProgress = false;

    /**
     * Null when the host is not an AppCompatActivity or does not implement the interface, so every
     * callback checks it first.
     */
    private IDeleteCameraDialogClient client;
    /**
     * cameraId, cameraName and token come from the setters and are saved by hand in
     * onSaveInstanceState. The presenter copies id and token when onViewCreated builds it, so
     * setting them later does not reach the presenter.
     */
    private String cameraId;
    private String cameraName;
    private String token;

    /**
     * Built in onViewCreated and replaced each time the view is recreated; the older one is
     * detached in onDestroyView.
     */
    private DeleteCameraContract$Presenter presenter;

    public DeleteCameraDialog() {
        // Required empty public constructor
    }

    private void updateTitle() {
        String title = String.format(getResources().getString(R.string.d_delete_camera_title), cameraName);
        mTvTitle.setText(title);
    }

    private void log(String msg) {
        if (BuildConfig.DEBUG && msg != null)
            Log.e("DeleteCameraDialog", msg);
    }

    /**
     * Controls both back-button cancel and outside-touch cancel. getDialog can be null when the
     * fragment is not shown as a dialog.
     */
    private void setDismissable(boolean flag) {
        setCancelable(flag);
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(flag);
    }

    /**
     * Shows again the dialog that showNoInternetConnection hid, and resends the request only if a
     * deletion was pending.
     */
    public void retryCameraDeletion() {
        log("retryCameraDeletion");
        getDialog().show();

        if (mCameraDeletionInProgress) presenter.deleteCamera();
    }

    /**
     * Locks the dialog while the request runs: cancel and delete are disabled, the old error is
     * cleared, and the keyboard is hidden with focus moved to the root. INVISIBLE keeps the
     * button's space, so the spinner takes its place without the layout shifting.
     */
    @Override
    public void showDeleteLoading() {
        log("showResetLoading()");
        setDismissable(false);
        Utils.hideKeyboardDelayed(getView());
        mLlRoot.requestFocus();
        mTvError.setText(null);
        mTvCancel.setEnabled(false);
        mBDelete.setEnabled(false);
        mBDelete.setVisibility(View.INVISIBLE);
        mPbDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showDeleteLoading. The presenter calls it after every success or error callback.
     */
    @Override
    public void hideDeleteLoading() {
        log("hideResetLoading()");
        setDismissable(true);
        mTvCancel.setEnabled(true);
        mBDelete.setEnabled(true);
        mPbDelete.setVisibility(View.GONE);
        mBDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void showDeleteError(String errorMessage) {
        log("onResetError() status=" + errorMessage);

        mCameraDeletionInProgress = false;
        if (errorMessage == null || errorMessage.equals("")) {
            errorMessage = getString(R.string.error_general);
        }

        mTvError.setText(errorMessage);
    }

    @Override
    public void showNoInternetConnection() {
        log("onNoInternetConnection()");

        // Hides rather than dismisses, so the fragment and its state stay alive for
        // retryCameraDeletion. mCameraDeletionInProgress keeps its value.
        getDialog().hide();

        if (client != null)
            client.onDeleteCameraDialogNoInternetConnection();
    }

    @Override
    public void showDeleteSuccess() {
        log("onResetSuccess()");
        mCameraDeletionInProgress = false;

        // The state-loss variant avoids an exception if the fragment state has already been saved.
        // The client is notified after the dialog is dismissed.
        dismissAllowingStateLoss();

        if (client != null) {
            client.onCameraDeleted();
        }
    }

    public void setCameraId(String cameraId) {
        log("setCameraId() cameraId=" + cameraId);
        this.cameraId = cameraId;
    }

    public void setCameraName(String cameraName) {
        log("setCameraName() cameraName=" + cameraName);
        this.cameraName = cameraName;
    }

    public void setToken(String token) {
        log("setToken()");
        this.token = token;
    }

    /**
     * Any AppCompatActivity host is cast to the client interface. A host that does not implement
     * it throws ClassCastException, which is logged and leaves client null.
     */
    @Override
    public void onAttach(Context context) {
        log("onAttach()");
        super.onAttach(context);

        try {
            if (context instanceof AppCompatActivity) {
                client = (IDeleteCameraDialogClient) context;
            }
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
    }

    @OnClick(R.id.d_dc_tv_cancel)
    void onClickCancel() {
        log("onClickCancel()");
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.d_dc_b_delete)
    void onClickDelete() {
        log("onClickDelete()");
        // The flag is set before the call, so if the fragment pauses before a result arrives,
        // onResume sends the request again.
        mCameraDeletionInProgress = true;
        presenter.deleteCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView()");

        // The no-title feature must be requested before the window gets its content, so it is done
        // before inflating.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_delete_camera, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        // Clearing the presenter's view reference makes any late Rx callback skip its UI calls.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        log("onPause()");
        super.onPause();
        // Cancels the running request; onResume resends it if mCameraDeletionInProgress is still
        // set.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();

        // After recreation the flag comes back from saved state, and onViewCreated has already
        // built the presenter, so an interrupted deletion resumes here.
        if (mCameraDeletionInProgress) presenter.deleteCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Icepick saves only the @State flag. The three strings are plain fields, so they are put
        // by hand under fixed keys that onViewCreated reads back.
        Icepick.saveInstanceState(this, outState);
        outState.putString("cameraId", cameraId);
        outState.putString("cameraName", cameraName);
        outState.putString("token", token);
    }

    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Gives the window the dialog_background colour, no dimming and a match-parent size,
            // so the dialog covers the whole host screen.
            final @ColorInt int color = ContextCompat.getColor(getContext(), R.color.dialog_background);
            final ColorDrawable backgroundColor = new ColorDrawable(color);
            dialog.getWindow().setBackgroundDrawable(backgroundColor);
            dialog.getWindow().setDimAmount(0.0f);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Restoring happens before the presenter is built so that it receives the saved cameraId
        // and token. getString keeps the value from the setter when a key is absent.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getString("cameraId", cameraId);
            cameraName = savedInstanceState.getString("cameraName", cameraName);
            token = savedInstanceState.getString("token", token);
        }

        // Instantiate presenter
        presenter = new DeleteCameraPresenter(
                ((EldesApp) getActivity().getApplication()).getNetworkManager(true),
                AppUser.getInstance(getActivity().getApplicationContext()),
                this.cameraId,
                this.token);
        presenter.attachView(this);

        // Runs after the restore so the title uses the saved cameraName.
        updateTitle();
    }

}
