/*
 * Shows the Wi-Fi hotspots passed in by the caller as a list, and lets the user pick one and enter
 * a password in a dialog to move the camera onto it. onCreate reads the camera id, token and
 * hotspot list from the Intent, restores the picked hotspot and any open dialog, then builds the
 * presenter and fills the list. A row tap stores selectedHotspot and opens a new password dialog,
 * whose changeWifiPassword passes the password and that hotspot to the presenter. The presenter's
 * callbacks drive the dialog's loading and error states, and on success the activity returns
 * RESULT_OK with the new SSID and closes.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.editcamera.editwifi.password.EditCameraWifiPasswordDialog;
import com.ixtero.eldes.camera.editcamera.editwifi.password.EditCameraWifiPasswordDialogListener;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.WifiHotspot;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraWifiActivity extends EldesActivity implements EditCameraWifiContract$View, EditCameraWifiAdapterListener, EditCameraWifiPasswordDialogListener {

    private static final String TAG = "EditCameraWifiActivity";

    @BindView(R.id.a_ecw_rl_root) RelativeLayout mRlRoot;
    @BindView(R.id.a_ecw_rv) RecyclerView rvHotspots;
    @BindView(R.id.a_ecw_rl_content) RelativeLayout mRlContent;
    @BindView(R.id.a_ecw_mpb_loading) MaterialProgressBar mMpbLoading;
    @BindView(R.id.a_ecw_tv_empty) TextView mTvEmpty;

    private EditCameraWifiContract$Presenter presenter;

    private String cameraId;
    private String openApiToken;
    /**
     * Read from the Intent extras; showHotspots reads its size, so it has to be set by the time
     * onCreate calls that method.
     */
    private ArrayList<WifiHotspot> hotspots;

    /**
     * Hotspot of the password dialog that is or was last opened; it is kept in the saved state so
     * that changeWifiPassword still has its target after recreation.
     */
    private WifiHotspot selectedHotspot;

    /**
     * The presenter callbacks below all act on this dialog; after recreation it is found again by
     * its fragment tag.
     */
    EditCameraWifiPasswordDialog passwordDialog;

    // region ButterKnife
    @OnClick(R.id.a_ecw_btn_cancel)
    void onCancelClicked() {
        log("onCancelClicked()");
        finishWithAnimation();
    }
    // endregion

    // region Activity Methods and Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_camera_wifi);
        ButterKnife.bind(this);

        // This has to run before the presenter is built, because the presenter receives cameraId
        // and openApiToken as constructor arguments.
        loadExtras();
        // A password dialog open before recreation comes back by itself, and its callbacks need
        // the dialog and its hotspot.
        if (savedInstanceState != null) {
            selectedHotspot = savedInstanceState.getParcelable("selectedHotspot");
        }
        // Null when no dialog was showing before recreation.
        passwordDialog = (EditCameraWifiPasswordDialog) getSupportFragmentManager().findFragmentByTag("ECWPasswordDialog");

        presenter = new EditCameraWifiPresenter(((EldesApp)getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()), cameraId, openApiToken);
        presenter.attachView(this);

        initViews();

        showHotspots();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the cancel button, so it also closes with the slide transition.
        onCancelClicked();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if no row was tapped yet, and onCreate then reads back null.
        outState.putParcelable("selectedHotspot", selectedHotspot);
    }

    // endregion

    /**
     * Load Intent Extras.
     */
    private void loadExtras() {
        // Without extras, all three fields stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cameraId = getIntent().getExtras().getString("extra_camera_id", null);
            openApiToken = getIntent().getExtras().getString("extra_openapi_token", null);
            //noinspection unchecked
            hotspots = (ArrayList<WifiHotspot>)getIntent().getExtras().get("extra_wifi_hotspots");
        }
    }

    /**
     * Initialize activity views.
     */
    private void initViews() {
        log("initializeViews()");

        rvHotspots.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHotspots.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(this, R.drawable.divider_row), true, true));
    }


    private void showHotspots() {
        // An empty list shows the empty-state text and sets no adapter, so the screen has no rows
        // to tap.
        if (hotspots.size() > 0) {
            rvHotspots.setAdapter(new EditCameraWifiAdapter(hotspots, this));
        }
        else
            mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Closes this activity with animation.
     */
    private void finishWithAnimation() {
        finish();
        // Calling this right after finish sets the exit animation for this close; the cancel path
        // and the success path both use it.
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    // region EditCameraWifiPasswordDialog Listener
    /**
     * Wifi Password chosen.
     * @param password the entered password
     */
    @Override
    public void changeWifiPassword(String password) {
        // Uses the hotspot stored by onHotspotClicked or restored from the saved state; the
        // presenter checks for an empty password before it sends anything.
        presenter.changeWifi(selectedHotspot, password);
    }
    // endregion

    // region EditCameraWifiContract$View
    /**
     * Is executed when selected hotspot is changed
     * @param ssid the name of the connected wifi hotspot
     */
    @Override
    public void onWifiChanged(String ssid) {
        // The caller receives the new SSID under this extra, and the dialog's loading state is
        // cleared before the activity closes.
        setResult(RESULT_OK, new Intent().putExtra("extra_changed_wifi_hotspot", ssid));
        passwordDialog.hideChangeLoading();
        finishWithAnimation();
    }

    @Override
    public void showLoading() {
        log("showLoading()");
        passwordDialog.showChangeLoading();
    }

    @Override
    public void onPasswordEmpty() {
        log("onPasswordEmpty()");
        // Each error callback reports to the dialog and then clears its loading state, which
        // leaves the dialog open for another try.
        passwordDialog.onNewPasswordEmpty();
        passwordDialog.hideChangeLoading();
    }


    @Override
    public void onPasswordIncorrect() {
        log("onPasswordIncorrect()");
        // The presenter sends a CameraManager.CannotOperateException here; any other error goes to
        // onPasswordChangeFailed.
        passwordDialog.onOldPasswordIncorrect();
        passwordDialog.hideChangeLoading();
    }

    @Override
    public void onPasswordChangeFailed() {
        log("onPasswordChangeFailed()");
        passwordDialog.onPasswordChangeFailed();
        passwordDialog.hideChangeLoading();
    }

    @Override
    public void onRetry(int retry) {

    }

    @Override
    public void onCancelRequest(int i) {

    }

    @Override
    public void onOk() {

    }
    // endregion

    @Override
    public void onHotspotClicked(int position) {
        // position comes from getAdapterPosition on the adapter, which shows this same list.
        selectedHotspot = hotspots.get(position);

        passwordDialog = (EditCameraWifiPasswordDialog)getSupportFragmentManager().findFragmentByTag("ECWPasswordDialog");
        if (passwordDialog != null) {
            // A dialog still attached under the tag is dismissed first, so only one is shown;
            // allowing state loss lets the dismiss go through even after the state was saved.
            passwordDialog.dismissAllowingStateLoss();
        }
        // The new dialog gets the camera id, token and hotspot before show, and it is added under
        // the same tag that onCreate looks up after recreation.
        passwordDialog = new EditCameraWifiPasswordDialog();
        passwordDialog.setCameraId(cameraId);
        passwordDialog.setToken(openApiToken);
        passwordDialog.setWifiHotspot(selectedHotspot);
        passwordDialog.show(getSupportFragmentManager(), "ECWPasswordDialog");
    }


    @Override
    protected void log(String message) {
        // Writes only in debug builds, at error level.
        if (BuildConfig.DEBUG && message != null)
            Log.e(TAG, message);
    }
}
