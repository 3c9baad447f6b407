/*
 * Shows a location's temperature list in a swipe-to-refresh RecyclerView and acts as the view for
 * TemperaturePresenter. The location imei and an optional temporary pin arrive as arguments, the
 * imei is looked up in Realm to get the Location, and both are handed to a new presenter in
 * onViewCreated, whose attachView starts the first load at once. The presenter then calls back
 * showLoading, showTemperatures, showNoTemperatures, requestPinCode or the error methods, and the
 * host activity returns entered pins through onPinCodeEntered and retries through onRetryClick.
 * The loading flag and first-load flag, saved with Icepick, let onResume look the location up
 * again and restart a load that onPause cut off.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.TemperatureDetails;

import icepick.Icepick;
import icepick.State;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class TemperatureFragment extends Fragment implements TemperatureContract$View, SwipeRefreshLayout.OnRefreshListener, ITemperaturesAdapter {

    /**
     * The pin key is added only when a pin is given, so checkArguments falls back to a null pin.
     */
    public static TemperatureFragment newInstance(String imei, String temporaryPinCode) {
        TemperatureFragment fragment = new TemperatureFragment();
        Bundle fragmentData = new Bundle();
        fragmentData.putString("extra_location_imei", imei);
        if (temporaryPinCode != null) {
            fragmentData.putString("extra_location_pin", temporaryPinCode);
        }
        fragment.setArguments(fragmentData);

        return fragment;
    }

    /**
     * Key matched against the mImei field of Location in every Realm lookup here; it is saved
     * across recreation.
     */
    @State String mLocationImei;
    /**
     * Not saved with the state, so it is looked up again by imei in checkArguments, onViewCreated
     * or onResume.
     */
    private Location location;

    @State String mLocationTemporaryPinCode;
    /**
     * True from showLoading until hideLoading or an error; onResume reads it to restart a load
     * that was cancelled in onPause.
     */
    @State boolean mGetTemperaturesInProgress = false;
    /**
     * Set in onViewCreated so that the first onResume after it skips the reload, since attachView
     * has just started one.
     */
    @State boolean mIsFirstLoad = true;

    @BindView(R.id.f_hsbtt_srl) SwipeRefreshLayout srlTemperatures;
    @BindView(R.id.f_hsbtt_rv_data) RecyclerView rvTemperatures;
    @BindView(R.id.f_hsbtt_tv_no_temperatures) TextView tvNoTemperatures;

    private TemperatureContract$Presenter presenter;
    /**
     * Opened in checkArguments and closed in onDestroy; the Location found in checkArguments comes
     * from this instance.
     */
    private Realm realm;

    private TemperaturesAdapter adapter;

    /**
     * Writes through Log.e, and only in debug builds.
     */
    private void logDebug(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("TemperatureFragment", text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logDebug("onCreate()");
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the imei, pin and Location are already set when
        // onViewCreated builds the presenter.
        checkArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logDebug("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_home_screen_bottom_tab_temperature, container, false);
        // Fills the @BindView fields through TemperatureFragment_ViewBinding; initializeViews
        // relies on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        logDebug("onDestroyView()");
        // Detaching first keeps presenter callbacks away from views that are being torn down.
        if (presenter != null) {
            presenter.detachView();
        }
        // Clearing the imei makes onViewCreated read it again from the arguments if the view is
        // rebuilt without saved state.
        mLocationImei = null;
        location = null;
        mLocationTemporaryPinCode = null;
        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }
        presenter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logDebug("onDestroy()");
        super.onDestroy();
        // Closes the Realm opened in checkArguments; by now onDestroyView has already dropped the
        // presenter.
        realm.close();
    }

    @Override
    public void onPause() {
        logDebug("onPause()");
        super.onPause();
        // Cancels the pending request but leaves mGetTemperaturesInProgress as it was, so onResume
        // can start the load again.
        if (presenter != null) presenter.rxUnsubscribe();
    }

    @Override
    public void onResume() {
        logDebug("onResume()");
        super.onResume();
        // On later resumes the Location is fetched again by imei and handed to the presenter
        // before any reload, so a null result reaches it as well.
        if (!mIsFirstLoad) {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Location> locationRealmQuery = realm.where(Location.class);
            locationRealmQuery.equalTo("mImei", mLocationImei);
            location = locationRealmQuery.findFirst();
            realm.close();
            if (presenter != null) presenter.setLocation(location);
            // A load cut off by onPause is restarted with the stored pin and useCache set to true.
            if (mGetTemperaturesInProgress) {
                if (presenter != null) presenter.getTemperatures(mLocationTemporaryPinCode, true);
            }
        } else {
            // The first resume after onViewCreated only clears the flag, because attachView has
            // already started the load.
            mIsFirstLoad = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logDebug("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Writes the @State fields through TemperatureFragment$$Icepick.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        logDebug("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Restores the @State fields; a null bundle changes nothing.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Only when onDestroyView has cleared the imei and no saved state restored it are the
        // imei, pin and Location read again, using a Realm that is closed right away.
        if (mLocationImei == null && getArguments() != null && getArguments().containsKey("extra_location_imei")) {
            mLocationImei = getArguments().getString("extra_location_imei");
            mLocationTemporaryPinCode = getArguments().getString("extra_location_pin");
            Realm viewRealm = Realm.getDefaultInstance();
            location = viewRealm.where(Location.class).equalTo("mImei", mLocationImei).findFirst();
            viewRealm.close();
        }

        initializeViews();

        // Reset here so the onResume that follows this view creation does not start a second load.
        mIsFirstLoad = true;
        // attach presenter to view
        Activity activity = getActivity();
        if (activity != null) {
            // The presenter's attachView immediately checks location and starts the first load.
            presenter = new TemperaturePresenter(((EldesApp) activity.getApplication()).getNetworkManager(true), AppUser.getInstance(getActivity().getApplicationContext()), location, mLocationTemporaryPinCode);
            presenter.attachView(this);
        }
    }

    /**
     * Method for initialize all views and components from layout
     */
    private void initializeViews() {
        logDebug("initializeViews()");
        // set swipeRefreshLayout
        srlTemperatures.setOnRefreshListener(this);
        Context context = getContext();
        if (context != null) {
            srlTemperatures.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh));
        }
        // set recyclerView
        rvTemperatures.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTemperatures.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_row), true, true));
    }

    /**
     * Check arguments provided to the fragment
     */
    private void checkArguments() {
        logDebug("checkArguments()");
        // This instance stays open in the field until onDestroy.
        realm = Realm.getDefaultInstance();
        //get location imei from arguments
        if (getArguments() != null && getArguments().containsKey("extra_location_imei")) {
            mLocationImei = getArguments().getString("extra_location_imei");
            RealmQuery<Location> locationRealmQuery = realm.where(Location.class);
            locationRealmQuery.equalTo("mImei", mLocationImei);
            location = locationRealmQuery.findFirst();
        }
        // Any earlier pin is overwritten either way, with null when the argument is absent.
        if (getArguments() != null && getArguments().containsKey("extra_location_pin")) {
            mLocationTemporaryPinCode = getArguments().getString("extra_location_pin");
        } else {
            mLocationTemporaryPinCode = null;
        }
        logDebug("mLocation=" + (location != null ? location.toString() : "null"));
    }

    // from SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        logDebug("onRefresh()");
        if (presenter != null) presenter.onRefresh();
    }

    // from ITemperaturesAdapter
    @Override
    public void onAdapterClick(int position) {
        // Row taps are only logged.
        logDebug("onAdapterClick(), position=" + position);
    }

    // from TemperatureContract.View
    @Override
    public void showLoading() {
        logDebug("showLoading()");
        // Recorded so that onResume knows a load was running.
        mGetTemperaturesInProgress = true;
        srlTemperatures.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        logDebug("hideLoading()");
        mGetTemperaturesInProgress = false;
        srlTemperatures.setRefreshing(false);
        // Redraws the current adapter, if there is one, once the load ends.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoTemperatures() {
        logDebug("showNoTemperatures()");
        // The empty text is hidden again only by showTemperatures.
        if (adapter != null) {
            // Clearing the old rows keeps a stale list from showing under the empty text.
            adapter.clearItems();
        }
        tvNoTemperatures.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestPinCode(int requestCode) {
        logDebug("requestPinCode() enterPinRequestCode=" + requestCode);
        // The old pin is dropped before a new one is requested; the entered value comes back
        // through onPinCodeEntered with the same request code.
        mLocationTemporaryPinCode = null;
        // Only HomeScreenActivity can show pin entry; any other host gets a general error toast
        // instead.
        if (getActivity() instanceof HomeScreenActivity) {
            ((HomeScreenActivity) getActivity()).showEnterPin(location, requestCode);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showTemperatures(List<TemperatureDetails> data) {
        logDebug("showTemperatures()");
        tvNoTemperatures.setVisibility(View.GONE);
        // Each result builds a new adapter that replaces the previous one, with this fragment as
        // its click callback.
        adapter = new TemperaturesAdapter(data, this);
        rvTemperatures.setAdapter(adapter);
    }

    @Override
    public void showTemperatureError() {
        logDebug("showTemperatureError()");
        // The presenter calls this only when no Location is set, so after showing the dialog (type
        // 1, request id 3007) the fragment removes itself from its activity.
        mGetTemperaturesInProgress = false;
        mLocationTemporaryPinCode = null;
        showErrorDialog(1, getString(R.string.label_attention), getString(R.string.error_general), 3007);
        FragmentActivity fa = getActivity();
        if (fa != null) {
            FragmentManager fm = fa.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(TemperatureFragment.this);
            ft.commit();
        }
    }

    @Override
    public void onNoInternetConnection(int requestId) {
        logDebug("onNoInternetConnection() retryRequestId=" + requestId);
        Activity activity = getActivity();
        // Only HomeScreenActivity receives the retry request id; other hosts show nothing.
        if (activity instanceof HomeScreenActivity) {
            ((HomeScreenActivity) activity).onNoInternetConnection(requestId);
        }
    }

    @Override
    public void showErrorDialog(final Integer type, final String title, final String message, final int requestId) {
        logDebug("showErrorDialog()");
        // Any error ends the load and clears this fragment's temporary pin; the presenter keeps
        // its own copy.
        mGetTemperaturesInProgress = false;
        mLocationTemporaryPinCode = null;
        FragmentActivity activity = getActivity();
        // The host is cast to EldesActivity, which shows the dialog.
        if (activity != null) {
            ((EldesActivity) activity).showErrorDialog(type, title, message, requestId);
        }
    }

    /**
     * Retries loading the temperatures with the current temporary pin code
     */
    public void onRetryClick() {
        logDebug("onClickRetryGetTemperatures()");
        // useCache is false here, while the resume path passes true.
        if (presenter != null) presenter.getTemperatures(mLocationTemporaryPinCode, false);
    }

    /**
     * Receives the pin the user typed for a request code; only 2011, the code the presenter passes
     * to requestPinCode, starts a load.
     */
    public void onPinCodeEntered(final int requestCode, final String enteredPinCode) {
        // The pin reaches the presenter for every request code, and the presenter prefers its own
        // stored pin over the argument to getTemperatures.
        mLocationTemporaryPinCode = enteredPinCode;
        if (presenter != null) presenter.setLocationTemporaryPinCode(mLocationTemporaryPinCode);

        switch (requestCode) {
            case 2011:
                // An empty entry is turned into null before the load.
                if (enteredPinCode != null && enteredPinCode.length() > 0) {
                    mLocationTemporaryPinCode = enteredPinCode;
                } else {
                    mLocationTemporaryPinCode = null;
                }
                if (presenter != null) presenter.getTemperatures(mLocationTemporaryPinCode, false);
                break;
        }
    }

    @Override
    public Context provideContext() {
        // The presenter uses this for its network check and error strings; it returns null once
        // the fragment is detached from its host.
        return getContext();
    }
}
