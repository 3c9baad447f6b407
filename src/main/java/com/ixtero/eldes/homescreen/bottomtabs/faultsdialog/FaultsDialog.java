/*
 * A full-screen dialog that fetches a device's faults through a FaultsPresenter and shows either
 * one fault as title and time or several as a list. The caller sets parameters with setOutput or
 * setDeviceParams before showing it. onViewCreated restores saved state and builds and attaches
 * the presenter, onResume starts the fetch, onPause cancels it and onDestroyView detaches the
 * presenter. The @State flags mFirstLaunch and mGetFaultsInProgress survive recreation, so a fetch
 * cut short by a pause is repeated on the next resume, with the cache allowed. On error it shows a
 * toast, tells the weakly held client, and dismisses itself.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.app.Dialog;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.Output;
import com.ixtero.eldes.model.OutputFault;
import com.ixtero.eldes.utils.Utils;

import icepick.Icepick;
import icepick.State;

import java.lang.ref.WeakReference;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FaultsDialog extends DialogFragment implements FaultsContract$View {

    /**
     * Held weakly so the dialog does not keep its client alive; set to null on OK and after an
     * error, so a dismissed dialog no longer calls it.
     */
    private WeakReference<IFaultsDialogClient> clientRef;
    private FaultsContract$Presenter presenter;
    /**
     * Set only by setOutput and not saved in state, so it is null after recreation, and onStart
     * then reports an error for type 2.
     */
    private Output output;


    @BindView(R.id.d_faults_mpb)
    MaterialProgressBar mpbLoading;
    @BindView(R.id.d_faults_rv)
    RecyclerView rvFaults;
    @BindView(R.id.d_faults_b_ok)
    Button bOk;
    @BindView(R.id.d_faults_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_faults_tv_message)
    TextView tvMessage;

    @State
    String mTemporaryPin;
    @State
    int mType; // 2=Output faults; otherwise Area faults
    @State
    Long mId;
    @State
    String mImei;
    /**
     * True until the first onResume, which fetches without cache and clears it.
     */
    @State
    boolean mFirstLaunch = true;
    /**
     * True while a fetch is pending; hideLoading and showError clear it, and onResume reads it to
     * decide whether to fetch again.
     */
    @State
    boolean mGetFaultsInProgress = false;


    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("FaultsDialog", message);
        }
    }

    public void setClient(IFaultsDialogClient client) {
        this.clientRef = client != null ? new WeakReference<IFaultsDialogClient>(client) : null;
    }

    @Override
    public void hideLoading() {
        log("hideLoading()");

        mGetFaultsInProgress = false;
        mpbLoading.setVisibility(View.GONE);
    }

    @OnClick(R.id.d_faults_b_ok)
    void onClickOk() {
        log("onClickOk()");

        // Dropping the client before dismissing means no later error can reach it.
        clientRef = null;
        dismissAllowingStateLoss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup projectFragment, Bundle savedInstanceState) {
        log("onCreateView()");

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View v = inflater.inflate(R.layout.dialog_faults, projectFragment);
        ButterKnife.bind(this, v);
        setCancelable(true);

        return v;
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        // Detaching first makes the presenter's view checks skip any late response instead of
        // touching views about to be cleared.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        log("onPause()");
        super.onPause();
        // Cancels the pending request, but mGetFaultsInProgress stays true, so the next onResume
        // repeats the fetch.
        presenter.unsubscribeRequests();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();

        // The first resume fetches fresh data; a later resume refetches, with cache allowed, only
        // if the earlier fetch never finished, for example when the app was paused mid-request.
        if (mFirstLaunch) {
            mFirstLaunch = false;
            mGetFaultsInProgress = true;

            presenter.getFaults(mImei, mId, mTemporaryPin, false, mType);
        } else {
            if (mGetFaultsInProgress) {
                presenter.getFaults(mImei, mId, mTemporaryPin, true, mType);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the @State fields so that onViewCreated can restore them after recreation.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
                // A dim of 0 with a full-size layout leaves the dialog_background colour as the
                // only backdrop.
                dialog.getWindow().setDimAmount(0.0F);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }

            dialog.setCanceledOnTouchOutside(true);
        }

        // Type 2 needs an output with an id; without one, as after recreation or when only
        // setDeviceParams was used, the dialog shows an error and dismisses.
        if (mType == 2) {
            if (output == null || output.getId() == null) {
                showError();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Restores state before the presenter is created; onResume later reads the restored
        // mFirstLaunch and mGetFaultsInProgress.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // A new presenter is built for each view and attached here; onDestroyView detaches it.
        presenter = new FaultsPresenter(((EldesApp) (getActivity()).getApplication()).getNetworkManager(true),
                AppUser.getInstance(getContext()));
        presenter.attachView(this);
    }

    @Override
    public void showError() {
        log("onError()");

        mGetFaultsInProgress = false;

        Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();

        IFaultsDialogClient client = clientRef != null ? clientRef.get() : null;

        if (client != null) {
            client.onFaultsError();
        }

        clientRef = null;
        dismissAllowingStateLoss();
    }

    public void setOutput(Output output, String temporaryPin, int type) {
        this.output = output;
        mTemporaryPin = temporaryPin;
        mType = type;

        // output must not be null here; its imei and id are the values the fetch actually sends.
        mImei = output.getDeviceImei();
        mId = output.getId();
    }

    /**
     * Leaves mId and output unset, so it suits area faults; with type 2, onStart reports an error.
     */
    public void setDeviceParams(String deviceImei, String temporaryPin, int type) {
        mTemporaryPin = temporaryPin;
        mType = type; // 2=Output faults; otherwise Area faults
        mImei = deviceImei;
    }

    @Override
    public void showFaults(List<OutputFault> outputFaults) {
        tvTitle.setVisibility(View.VISIBLE);

        // One fault fills the title and message views, two or more go to the list, and an empty
        // list shows only the title view with its layout text.
        if (outputFaults.size() == 1) {
            tvTitle.setText(outputFaults.get(0).getMessage());
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(Utils.formatVersionDate(getContext(), outputFaults.get(0).getServerTime()));
        } else if (outputFaults.size() > 1) {
            log("showFaults() outputFaults=" + outputFaults.toString());

            rvFaults.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rvFaults.setAdapter(new FaultsAdapter(getContext(), outputFaults));
            rvFaults.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_row), true, true));
            rvFaults.setVisibility(View.VISIBLE);
        }
    }
}
