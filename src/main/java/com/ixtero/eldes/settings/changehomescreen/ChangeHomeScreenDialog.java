/*
 * Shows every stored Location in a full-screen dialog and lets the user pick one to pass to a
 * client. onViewCreated restores saved state and calls setUpView. setUpView opens a Realm
 * instance, queries all Location objects and gives them to a new adapter, with this dialog as the
 * adapter's client. Tapping a row toggles selectedLocation and redraws the list, and the adapter
 * reads the selection back through getSelectedImei. Select passes the chosen location to the
 * dialog client and dismisses, Cancel only dismisses, and the Realm stays open until onDestroyView
 * closes it.
 */
package com.ixtero.eldes.settings.changehomescreen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.model.Location;

import icepick.Icepick;

import io.realm.Realm;

import java.util.List;

public class ChangeHomeScreenDialog extends DialogFragment implements IChangeHomeScreenAdapterClient {

    @BindView(R.id.d_chs_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_chs_rv)
    RecyclerView rvLocations;
    private ChangeHomeScreenAdapter adapter;
    private IChangeHomeScreenDialogClient client;
    /**
     * Set by setSelectedLocation or by a row click; null means no row is marked, and Select then
     * shows an error toast.
     */
    private Location selectedLocation = null;
    /**
     * Kept open while its query results back the adapter, then closed and cleared in
     * onDestroyView.
     */
    private Realm realm;

    /**
     * Only redraws an existing adapter; before setUpView has created one, it does nothing.
     */
    private void initAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setUpView() {
        log("setUpView()");
        realm = Realm.getDefaultInstance();
        List<Location> locations = realm.where(Location.class).findAll();

        // A missing client or an empty query shows a general error and asks the dialog to dismiss.
        if (client == null || locations == null || locations.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }

        rvLocations.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ChangeHomeScreenAdapter(locations);
        adapter.setClient(this);
        rvLocations.setAdapter(adapter);
        Context context = getContext();
        if (context != null) {
            rvLocations.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_row), true, true));
        }

        initAdapter();
    }

    private void log(String s) {
        // Logs at error level, and only in debug builds.
        if (BuildConfig.DEBUG && s != null)
            Log.e(ChangeHomeScreenDialog.class.getSimpleName(), s);
    }

    @Override
    public String getSelectedImei() {
        return selectedLocation != null ? selectedLocation.getImei() : null;
    }

    public void setClient(IChangeHomeScreenDialogClient client) {
        this.client = client;
    }

    @Override
    public void onLocationClicked(Location location) {
        log("onChangeHomeScreenAdapterLocationClicked() location=" + (location != null ? location.toString() : "null"));
        // Clicking the row whose IMEI equals the current selection clears it, and any other click
        // selects that row; with "A" selected, clicking "A" gives null and clicking "B" selects
        // "B".
        if (selectedLocation != null &&
                location != null &&
                selectedLocation.getImei() != null &&
                selectedLocation.getImei().equals(location.getImei())) {
            selectedLocation = null;
        } else {
            selectedLocation = location;
        }
        // A full redraw, because both the previously marked row and the newly marked row must
        // change.
        initAdapter();
    }

    public void setSelectedLocation(Location selectedLocation) {
        log("setData() selectedLocation=" + (selectedLocation != null ? selectedLocation.toString() : "null"));
        // Does not redraw; the adapter picks the value up on its next bind through
        // getSelectedImei.
        this.selectedLocation = selectedLocation;
    }

    @OnClick(R.id.d_chs_tv_cancel)
    public void onClickCancel() {
        log("onClickCancel()");
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.d_chs_b_select)
    void onClickSelect() {
        log("onClickSelect()");
        // With nothing selected the dialog stays open with a toast; with a selection it dismisses
        // even when no client is set.
        if (selectedLocation != null) {
            if (client != null) {
                client.onLocationSelected(selectedLocation);
            }
            dismissAllowingStateLoss();
        } else {
            Toast.makeText(getContext(), getString(R.string.error_no_location_selected), Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log("onCreateView()");

        //noinspection ConstantConditions
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_change_home_screen, container);
        ButterKnife.bind(this, view);
        setCancelable(true);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            //noinspection ConstantConditions
            if (d.getWindow() != null) {
                Context context = getContext();
                if (context != null) {
                    d.getWindow().setBackgroundDrawable(
                            new ColorDrawable(context.getResources().getColor(R.color.dialog_background))
                    );
                }
                // No dimming and a full-screen window; the visible backdrop comes from the
                // dialog_background color set above.
                d.getWindow().setDimAmount(0);
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            d.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        log("onViewCreated()");
        super.onViewCreated(v, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        setUpView();
    }

    @Override
    public void onDestroyView() {
        // Closing Realm invalidates the query results the adapter holds, so it happens only as the
        // view goes away.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroyView();
    }

}
