/*
 * Drives the automation tab: lists a location's outputs, lets the user switch them and open their
 * faults, and asks the host activity for a pin when needed. The location is found in Realm by the
 * IMEI argument and handed, with any temporary pin, to a presenter built in onViewCreated; the
 * presenter answers through the view methods here and the adapter through the client methods.
 * Switch requests wait in pendingActions until their outcome arrives, and onResume replays them
 * with an interrupted outputs load. A handler asks for a status refresh every ten seconds.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.homescreen.bottomtabs.faultsdialog.FaultsDialog;
import com.ixtero.eldes.homescreen.bottomtabs.faultsdialog.IFaultsDialogClient;
import com.ixtero.eldes.model.ControlOutputAction;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Output;

import icepick.Icepick;
import icepick.State;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutomationFragment extends Fragment implements AutomationContract$View,
        SwipeRefreshLayout.OnRefreshListener, IAutomationAdapterClient, IFaultsDialogClient {

    @BindView(R.id.f_hsbta_srl)
    SwipeRefreshLayout srlOutputs;
    @BindView(R.id.f_hsbta_rv_data)
    RecyclerView rvOutputs;
    @BindView(R.id.f_hsbta_tv_no_outputs)
    TextView tvNoOutputs;

    /**
     * Replaced on each showOutputs call and null before the first; methods that use it without a
     * check rely on outputs having been shown.
     */
    private AutomationAdapter adapter;
    private Location location;
    private AutomationContract$Presenter presenter;
    /**
     * Opened in loadArguments and closed in onDestroy.
     */
    private Realm realm;
    @State
    String mLocationImei;
    @State
    String mLocationTemporaryPinCode;
    @State
    boolean mGetOutputsInProgress = false;
    /**
     * Output whose faults dialog waits for a pin (request code 2012); reopened in
     * onEnterPinSuccess.
     */
    private Output pendingFaultOutput;
    /**
     * Switch requests keyed by adapter position; a later switch at the same position replaces the
     * earlier one. Entries leave on onSwitchOutputSuccess or onSwitchOutputError, and are replayed
     * in onResume until then.
     */
    private HashMap<Integer, ControlOutputAction> pendingActions = new HashMap<>();
    @State
    boolean mIsFirstLoad = true;
    private Handler handler = new Handler();
    /**
     * Asks the presenter for a status refresh and reposts itself after 10000 ms, so it keeps
     * running until removed in onDestroyView.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            log("mWebSocketReconnectRunnable run()");
            if (presenter != null) {
                presenter.refreshStatus();
            }
            handler.postDelayed(this, 10000);
        }
    };

    private void loadArguments() {
        log("checkArguments()");
        realm = Realm.getDefaultInstance();
        // Finds the first Location whose mImei matches the argument; location stays null when no
        // IMEI was passed or no row matches.
        if (getArguments() != null && getArguments().containsKey("extra_location_imei")) {
            mLocationImei = getArguments().getString("extra_location_imei");
            RealmQuery realmQuery = realm.where(Location.class);
            realmQuery.equalTo("mImei", mLocationImei);
            location = (Location) realmQuery.findFirst();
        }
        if (getArguments() != null && getArguments().containsKey("extra_location_pin")) {
            mLocationTemporaryPinCode = getArguments().getString("extra_location_pin");
        } else {
            // Without a pin argument no pin is carried in and no faults dialog can be waiting for
            // one.
            mLocationTemporaryPinCode = null;
            pendingFaultOutput = null;
        }
        log("mLocation=" + (location != null ? location.toString() : "null"));
    }

    private void initializeViews() {
        log("initializeViews()");

        srlOutputs.setOnRefreshListener(this);
        Context context = getContext();
        if (context != null) {
            srlOutputs.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh));
        }
        rvOutputs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvOutputs.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_row), true, true));
    }

    private void log(String message) {
        // Writes only in debug builds, at error level, and skips null messages.
        if (BuildConfig.DEBUG && message != null)
            Log.e("AutomationFragment", message);
    }

    @Override
    public void onRefresh() {
        log("onRefresh()");
        if (presenter != null)
            presenter.refreshOutputs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_home_screen_bottom_tab_automation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        // Stops the periodic refresh before the presenter is detached and released.
        handler.removeCallbacks(reconnectRunnable);
        if (presenter != null) {
            presenter.detachView();
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        log("onDestroy()");
        super.onDestroy();
        // Closes the Realm opened in loadArguments.
        realm.close();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();
        // Later resumes re-read the location with a short-lived Realm and pass it to the presenter
        // before any reload.
        if (!mIsFirstLoad) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery realmQuery = realm.where(Location.class);
            realmQuery.equalTo("mImei", mLocationImei);
            location = (Location) realmQuery.findFirst();
            realm.close();
            if (presenter != null) {
                presenter.setLocation(location);
            }
            if (mGetOutputsInProgress) {
                if (presenter != null) {
                    // Restarts the interrupted load with ignorePriority true, as the replay below
                    // does.
                    presenter.loadOutputs(mLocationTemporaryPinCode, true);
                }
            }
            if (pendingActions.size() > 0) {
                // Replays each switch still waiting for an outcome; entries stay in the map until
                // the presenter reports back.
                for (Map.Entry<Integer, ControlOutputAction> entry : pendingActions.entrySet()) {
                    ControlOutputAction action = entry.getValue();
                    if (presenter != null) {
                        presenter.switchOutput(action.getOutput(), action.getPosition(), action.getEnable(), true);
                    }
                }
            }
        } else {
            mIsFirstLoad = false;
        }
        if (presenter != null) {
            presenter.refreshStatus();
        }
        // Starts the refresh loop; its first run comes 10000 ms after this call.
        handler.postDelayed(reconnectRunnable, 10000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Restoring before the presenter is built lets it receive the restored pin and location
        // key.
        Icepick.restoreInstanceState(this, savedInstanceState);
        initializeViews();
        // Overrides any restored value, so the next onResume always counts as the first.
        mIsFirstLoad = true;
        Activity activity = getActivity();
        // Without an activity no presenter exists, and every presenter call in this class is then
        // skipped.
        if (activity != null) {
            presenter = new AutomationPresenter(
                    ((EldesApp) activity.getApplication()).getNetworkManager(true),
                    AppUser.getInstance(getActivity().getApplicationContext()),
                    location,
                    mLocationTemporaryPinCode);
            presenter.attachView(this);
        }
    }

    @Override
    public void showOutputs(List<Output> outputs) {
        log("showOutputs()");
        tvNoOutputs.setVisibility(View.GONE);
        adapter = new AutomationAdapter(outputs, this);
        // Must be set before the adapter is attached, since RecyclerView rejects the change once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        rvOutputs.setAdapter(adapter);
    }

    @Override
    public void showNoOutputs() {
        log("showNoOutputs()");
        if (adapter != null) {
            // Empties the adapter's list in place and redraws before the empty-state text appears.
            adapter.clearItems();
        }
        tvNoOutputs.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOutputsError() {
        log("showOutputsError()");
        mGetOutputsInProgress = false;
        mLocationTemporaryPinCode = null;
        pendingFaultOutput = null;
        // Dialog id 3009; showErrorDialog clears the same three fields again.
        showErrorDialog(1, getString(R.string.label_attention), getString(R.string.error_general), 3009);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // After the dialog is requested, the fragment removes itself from the activity.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public void requestPinCode(int enterPinRequestCode) {
        log("requestPinCode() enterPinRequestCode=" + enterPinRequestCode);
        // Drops the current pin before asking; hosts other than HomeScreenActivity get only a
        // toast.
        mLocationTemporaryPinCode = null;
        if (getActivity() instanceof HomeScreenActivity) {
            ((HomeScreenActivity) getActivity()).showEnterPin(location, enterPinRequestCode);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Requires an adapter from showOutputs. Pull-to-refresh is re-enabled even if no row has this
     * id.
     */
    @Override
    public void onSwitchOutputSuccessById(Long outputId, boolean enable) {
        log("onSwitchOutputSuccess() outputId=" + outputId + "; enable=" + enable);
        for (Output output : adapter.getOutputs()) {
            // Only the first row with a non-null matching id is updated.
            if (output.getId() != null && output.getId().equals(outputId)) {
                output.setLoading(false);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        srlOutputs.setEnabled(true);
    }

    @Override
    public void onSwitchOutputErrorById(Long outputId) {
        log("onSwitchOutputError() outputId=" + outputId);
        for (Output output : adapter.getOutputs()) {
            if (output.getId() != null && output.getId().equals(outputId)) {
                // Reverts the state shown before the switch: true becomes false, false becomes
                // true, and null becomes false.
                output.setState(output.getState() != null && !output.getState());
                output.setLoading(false);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        srlOutputs.setEnabled(true);
    }

    @Override
    public void onSwitchOutputSuccess(Output output, int position, boolean enable) {
        log("onSwitchOutputSuccess() output=" + (output != null ? output.toString() : "null") + "; position=" + position + "; enable=" + enable);
        // Removes by the boxed position key, so this row's action is no longer replayed on resume.
        pendingActions.remove(position);
    }

    @Override
    public void onSwitchOutputError(Output output, int position, boolean enable) {
        log("onSwitchOutputError() output=" + (output != null ? output.toString() : "null") + "; position=" + position + "; enable=" + enable);
        pendingActions.remove(position);
        // Shows the row in the opposite of the requested state, e.g. a failed switch with enable
        // true leaves it off, and marks the error for the redraw.
        adapter.getOutputs().get(position).setState(!enable);
        adapter.getOutputs().get(position).setLoading(false);
        adapter.getOutputs().get(position).setWasError(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        log("showLoading()");
        mGetOutputsInProgress = true;
        srlOutputs.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        log("hideLoading()");
        mGetOutputsInProgress = false;
        srlOutputs.setRefreshing(false);
        if (adapter != null) {
            // Redraws rows so each shows its current loading state.
            adapter.notifyDataSetChanged();
        }
    }

    //region public functions
    public static AutomationFragment newInstance(String locationImei, String locationTemporaryPinCode) {
        AutomationFragment fragment = new AutomationFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_location_imei", locationImei);
        // Leaving the key out when null makes loadArguments treat the pin as absent.
        if (locationTemporaryPinCode != null)
            arguments.putString("extra_location_pin", locationTemporaryPinCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void clickSwitchAt(int position) {
        RecyclerView.ViewHolder viewHolder = rvOutputs.findViewHolderForAdapterPosition(position);
        // Does nothing when the row at that position is not laid out.
        if (viewHolder != null) {
            viewHolder.itemView.findViewById(R.id.r_output_v_state_switch).performClick();
        }
    }

    public void invalidateAdapter() {
        log("invalidateLayoutAfterBlur()");
        if (adapter != null)
            adapter.refreshRows();
    }

    public void retryGetOutputs() {
        log("onClickRetryGetOutputs()");
        if (presenter != null) {
            presenter.loadOutputs(mLocationTemporaryPinCode, false);
        }
    }
    //endregion

    //region IAutomationAdapterClient
    @Override
    public void onOutputSelected(Output output) {
        log("onAutomationAdapterClientClickFault() output=" + (output != null ? output.toString() : "null"));
        // Cleared first; the else branch sets it again when a pin is still needed.
        pendingFaultOutput = null;
        if (location == null || output == null) {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            return;
        }
        // A dialog opens when the location already has a pin or a temporary one was entered.
        if ((location.getPinCodeProvided() != null && location.getPinCodeProvided()) || mLocationTemporaryPinCode != null) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                DialogFragment dialogFragment = (FaultsDialog) fragmentManager.findFragmentByTag("FaultsDialog");
                if (dialogFragment != null) {
                    // Dismisses any dialog under the same tag so only one is open.
                    dialogFragment.dismissAllowingStateLoss();
                }
                FaultsDialog dialog = new FaultsDialog();
                dialog.setClient(this);
                // The temporary pin goes to the dialog only when the location has no pin of its
                // own; otherwise null is passed.
                dialog.setOutput(output, (location.getPinCodeProvided() == null || !location.getPinCodeProvided()) ? mLocationTemporaryPinCode : null, 2);
                dialog.show(fragmentManager, "FaultsDialog");
            }
        } else {
            // remember the output and reopen the faults dialog once the pin is entered
            pendingFaultOutput = output;
            requestPinCode(2012);
        }
    }

    @Override
    public void onNoInternetConnection(int retryRequestId, int position) {
        log("onNoInternetConnection(), position=" + position);
        FragmentActivity activity = getActivity();
        // Forwards the retry id and row position only when hosted by HomeScreenActivity; other
        // hosts ignore it.
        if (activity instanceof HomeScreenActivity) {
            ((HomeScreenActivity) activity).onNoInternetConnectionForAutomation(retryRequestId, position);
        }
    }

    @Override
    public void onOutputSwitched(Output output, int position, boolean enable) {
        log("onAutomationAdapterClientSwitchOutput() output=" + (output != null ? output.toString() : "null") + "; position=" + position + "; enable=" + enable);
        // Pull-to-refresh stays off until a ById callback turns it back on.
        srlOutputs.setEnabled(false);
        if (output != null) {
            // Recorded before the presenter call so onResume can replay it if no outcome arrives.
            pendingActions.put(position, new ControlOutputAction(output, position, enable));
            if (presenter != null) {
                presenter.switchOutput(output, position, enable, false);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    public void onEnterPinSuccess(int enterPinRequestCode, String pinCode) {
        log("onEnterPinSuccess() enterPinRequestCode=" + enterPinRequestCode + "; pinCode=" + (pinCode != null ? "***" : "null"));
        mLocationTemporaryPinCode = pinCode;
        if (presenter != null) {
            // The presenter gets pinCode as given; the cases below turn an empty pin into null
            // only in the field.
            presenter.setPinCode(mLocationTemporaryPinCode);
        }
        switch (enterPinRequestCode) {
            case 2007:
                // reload the outputs with the entered pin
                if (pinCode != null && pinCode.length() > 0) {
                    mLocationTemporaryPinCode = pinCode;
                } else {
                    mLocationTemporaryPinCode = null;
                }
                if (presenter != null) {
                    // Loads with the new pin without ignoring priority.
                    presenter.loadOutputs(mLocationTemporaryPinCode, false);
                }
                break;
            case 2008:
                // Only stores the pin; nothing is reloaded.
                if (pinCode != null && pinCode.length() > 0) {
                    mLocationTemporaryPinCode = pinCode;
                } else {
                    mLocationTemporaryPinCode = null;
                }
                break;
            case 2012:
                // reopen the faults dialog for the remembered output
                if (pinCode != null && pinCode.length() > 0) {
                    mLocationTemporaryPinCode = pinCode;
                } else {
                    mLocationTemporaryPinCode = null;
                }
                // onOutputSelected clears pendingFaultOutput, then opens the dialog, shows a toast
                // if it was null, or asks for a pin again if none is available.
                onOutputSelected(pendingFaultOutput);
                break;
        }
    }

    @Override
    public void onFaultsError() {
        log("onFaultsDialogClientError()");
        pendingFaultOutput = null;
        // Drops the pin in both the fragment and the presenter, so the next faults request asks
        // for a pin unless the location has one.
        mLocationTemporaryPinCode = null;
        if (presenter != null) {
            presenter.setPinCode(null);
        }
    }

    @Override
    public void showErrorDialog(Integer dialogType, String title, String message, int dialogId) {
        log("showErrorDialog()");
        // Resets load, pin and pending faults state before the host activity shows the dialog.
        mGetOutputsInProgress = false;
        mLocationTemporaryPinCode = null;
        pendingFaultOutput = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((EldesActivity) activity).showErrorDialog(dialogType, title, message, dialogId);
        }
    }

    @Override
    public void onNoInternetConnection(int retryRequestId) {
        log("onNoInternetConnection() retryRequestId=" + retryRequestId);
        FragmentActivity activity = getActivity();
        // Only HomeScreenActivity hosts receive the retry id; other hosts ignore it.
        if (activity instanceof HomeScreenActivity) {
            ((HomeScreenActivity) activity).onNoInternetConnection(retryRequestId);
        }
    }

}
