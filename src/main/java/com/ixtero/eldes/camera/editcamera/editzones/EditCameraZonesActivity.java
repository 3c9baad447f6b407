/*
 * Lists a camera's zones so the user can tick the ones that apply, then sends the chosen zone ids
 * through the presenter and returns the count it reports as the activity result. The camera id and
 * location IMEI come from the launch intent, and the presenter loads the zones and calls back into
 * the EditCameraZonesContract$View methods. Two request ids route network failures: showNoNetwork
 * sets 3032 for loading and showUpdateNoNetwork sets 3041 for saving, and the retry and cancel
 * callbacks branch on them. Two flags record which request is pending, so onOk and onCancelRequest
 * know whether to close or stay.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.Zone;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraZonesActivity extends EldesActivity implements EditCameraZonesContract$View {


    @BindView(R.id.a_ecz_rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.a_ecz_rv)
    RecyclerView rvZones;
    @BindView(R.id.a_ecz_btn_cancel)
    TextView tvCancel;
    @BindView(R.id.a_ecz_btn_change)
    Button bChange;
    @BindView(R.id.a_ecz_mpb_change)
    MaterialProgressBar mMpbChange;
    @BindView(R.id.a_ecz_rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.a_ecz_mpb_zones_loading)
    MaterialProgressBar mMpbZonesLoading;
    @BindView(R.id.a_ecz_bv_no_internet_connection)
    NoInternetConnectionView mBvNoInternetConnection;

    /**
     * Saved and restored through the Icepick bundle class together with mZones.
     */
    @State
    boolean mUpdateCameraZonesInProgress = false,
            mGetZonesInProgress = false;

    private String cameraId, locationImei;
    /**
     * Null until showZones runs; getSelectedZoneIds and the adapter both read this same list.
     */
    @State
    ArrayList<Zone> mZones;
    private EditCameraZonesContract$Presenter presenter;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getLogTag() {
        return "EditCameraZonesActivity";
    }

    private void showContent() {
        mMpbZonesLoading.setVisibility(View.GONE);
        mRlContent.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps list order, so zones 1 selected, 2 not, 5 selected give [1, 5], and no selection gives
     * an empty list. mZones must already be loaded.
     */
    private ArrayList<Integer> getSelectedZoneIds() {
        ArrayList<Integer> zoneIds = new ArrayList<>();
        for (int i = 0; i < mZones.size(); i++) {
            if (mZones.get(i).getSelected()) {
                zoneIds.add(mZones.get(i).getZoneId());
            }
        }
        return zoneIds;
    }

    private void initializeViews() {
        log("initializeViews()");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvZones.setLayoutManager(layoutManager);
        rvZones.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_row), true, true));
    }

    /**
     * The no-internet overlay blurs mRlRoot behind it, clearing each frame with the window
     * background, at radius 7.5.
     */
    private void setupBlurView() {
        log("setupBlurView()");
        final float radius = 7.5f;
        final Drawable windowBackground = this.getWindow().getDecorView().getBackground();

        mBvNoInternetConnection.setupWith(mRlRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
    }

    private void closeActivity() {
        finish();
        // Called after finish to replace the default exit animation with the slide pair.
        this.overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void showNoNetwork() {
        log("onGetZonesNoInternetConnection()");
        mRlRoot.requestFocus();
        // The stored id tells the retry button which request to repeat.
        mBvNoInternetConnection.setRetryRequestId(3032);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void showZones(ArrayList<Zone> zones) {
        log("onZonesGot()");
        // Clears the loading flag, unfreezes the list in case an update had frozen it, and gives
        // the list a new adapter over the received zones.
        mGetZonesInProgress = false;
        showContent();
        rvZones.setLayoutFrozen(false);
        mZones = zones;
        rvZones.setAdapter(new EditCameraZonesAdapter(mZones));
    }

    @Override
    public void showLoading() {
        log("showLoading()");
        // Repeated calls while the spinner already shows do nothing.
        if (mMpbZonesLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        mRlContent.setVisibility(View.GONE);
        mMpbZonesLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdatedCount(int changedCount) {
        // The caller reads the changed count from extra_zones_count with RESULT_OK.
        Intent intent = new Intent().putExtra("extra_zones_count", changedCount);
        setResult(RESULT_OK, intent);
        closeActivity();
    }

    @Override
    public void onRetry(int requestId) {
        // Retry paths pass false to the presenter, while the change button passes true.
        if (requestId == 3032) {
            presenter.loadZones(false);
        } else if (requestId == 3041) {
            presenter.setSelectedZones(getSelectedZoneIds(), false);
        }
    }

    @Override
    public void showUpdateProgress() {
        bChange.setVisibility(View.INVISIBLE);
        mMpbChange.setVisibility(View.VISIBLE);
        // Freezing the list stops scrolling and layout while the update runs; showZones or
        // hideUpdateProgress unfreeze it.
        rvZones.setLayoutFrozen(true);
        mRlRoot.requestFocus();
    }

    @Override
    public void onCancelRequest(int requestId) {
        // Cancelling a failed save keeps the screen open, while cancelling a failed load closes
        // it.
        if (requestId == 3041) {
            mUpdateCameraZonesInProgress = false;
        } else if (requestId == 3032) {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the cancel button.
        this.onCancelClicked();
    }

    @OnClick(R.id.a_ecz_btn_cancel)
    void onCancelClicked() {
        log("onCancelClicked()");
        closeActivity();
    }

    @OnClick(R.id.a_ecz_btn_change)
    void onChangeClicked() {
        log("onChangeClicked()");
        // Set before the request so that onOk and onCancelRequest see a pending save.
        mUpdateCameraZonesInProgress = true;
        presenter.setSelectedZones(getSelectedZoneIds(), true);
    }

    @OnClick(R.id.v_nic_b_retry)
    public void onClickNoInternetConnectionRetry() {
        log("onClickNoInternetConnectionRetry()");

        // The id is read before the overlay is hidden, and the invalidate redraws the root that
        // the blur covered.
        int requestId = mBvNoInternetConnection.getRetryRequestId();
        mBvNoInternetConnection.setVisibility(View.GONE);
        mRlRoot.invalidate();

        if (requestId == 3041) {
            presenter.setSelectedZones(getSelectedZoneIds(), false);
        } else if (requestId == 3032) {
            log("retry zones load");
            presenter.loadZones(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_camera_zones);

        if (getIntent() != null && getIntent().getExtras() != null) {
            locationImei = getIntent().getExtras().getString("extra_location_imei", null);
            cameraId = getIntent().getExtras().getString("extra_camera_id", null);
        }

        // The presenter gets the network manager, user, IMEI and camera id. The zone load starts
        // before the list views are configured, and mGetZonesInProgress is set to true on every
        // creation.
        presenter = new EditCameraZonesPresenter(((EldesApp) getApplication()).getNetworkManager(true),
                AppUser.getInstance(getApplicationContext()), locationImei, cameraId);
        presenter.attachView(this);
        setupBlurView();
        presenter.loadZones(false);
        mGetZonesInProgress = true;
        initializeViews();
    }

    @Override
    public void showUpdateNoNetwork() {
        log("onUpdateZonesNoInternetConnection()");
        mRlRoot.requestFocus();
        mBvNoInternetConnection.setRetryRequestId(3041);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOk() {
        // While the first load is pending, confirming closes the screen; during a save it only
        // clears the flag.
        if (mGetZonesInProgress) {
            closeActivity();
        } else if (mUpdateCameraZonesInProgress) {
            mUpdateCameraZonesInProgress = false;
        }
    }

    @Override
    public void hideUpdateProgress() {
        log("hideAddLoading()");
        // Posted to the UI thread so it can be called from a background callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMpbChange.setVisibility(View.GONE);
                bChange.setVisibility(View.VISIBLE);
                rvZones.setLayoutFrozen(false);
            }
        });
    }
}
