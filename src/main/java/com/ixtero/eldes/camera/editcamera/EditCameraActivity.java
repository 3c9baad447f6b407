/*
 * Lets the user view and edit one camera: rename it, change its password, relink zones, change its
 * Wi‑Fi and delete it. onCreate reads the camera id and location details from the intent, builds
 * the presenter with them and requests the camera, whose data arrives through showCamera. Rename,
 * password and delete run in dialogs that call back here on success or when the connection is
 * lost. A lost connection shows a blurred overlay whose retry button routes to the matching
 * request by a stored id. Zones and Wi‑Fi are edited in child activities whose results return
 * through onActivityResult, and successful changes set this activity's result so the caller can
 * refresh.
 */
package com.ixtero.eldes.camera.editcamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.editcamera.deleteCamera.DeleteCameraDialog;
import com.ixtero.eldes.camera.editcamera.deleteCamera.IDeleteCameraDialogClient;
import com.ixtero.eldes.camera.editcamera.editcameraname.EditCameraNameDialog;
import com.ixtero.eldes.camera.editcamera.editcameraname.IEditCameraNameDialogClient;
import com.ixtero.eldes.camera.editcamera.editcamerapassword.EditCameraPasswordDialog;
import com.ixtero.eldes.camera.editcamera.editcamerapassword.IEditCameraPasswordDialogClient;
import com.ixtero.eldes.camera.editcamera.editwifi.EditCameraWifiActivity;
import com.ixtero.eldes.camera.editcamera.editzones.EditCameraZonesActivity;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.dialogs.success.SuccessDialog;
import com.ixtero.eldes.model.Camera;
import com.ixtero.eldes.model.WifiHotspot;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraActivity extends EldesActivity implements
        EditCameraContract$View,
        IDeleteCameraDialogClient,
        IEditCameraNameDialogClient,
        IEditCameraPasswordDialogClient {

    /**
     * True from the camera request in onCreate until showCamera. onResume repeats the request
     * while it is set, because onPause unsubscribes the presenter.
     */
    @State
    boolean mGetCameraInProgress = false;
    /**
     * Set when the password dialog opens; cleared on success, on cancel, or on a retry with no
     * dialog left. onResume reopens the dialog while it is set.
     */
    @State
    boolean mUpdateCameraPasswordInProgress = false;

    @BindView(R.id.a_edit_camera_fl_root)
    FrameLayout mFlRoot;
    @BindView(R.id.a_edit_camera_sv_container)
    ScrollView mSvContainer;

    @BindView(R.id.a_edit_camera_bv_no_internet_connection)
    NoInternetConnectionView mBvNoInternetConnection;
    @BindView(R.id.v_nic_b_retry)
    Button mBNoInternetConnectionRetry;

    @BindView(R.id.a_ec_mpb_loading)
    MaterialProgressBar mMpbLoading;

    @BindView(R.id.a_edit_camera_tv_title)
    TextView mTvTitle;
    @BindView(R.id.a_edit_camera_tv_camera_name)
    TextView mTvCameraName;
    @BindView(R.id.a_edit_camera_tv_password)
    TextView mTvPassword;
    @BindView(R.id.a_edit_camera_tv_linked_zones)
    TextView mTvLinkedZones;

    @BindView(R.id.a_edit_camera_tv_camera_name_value)
    TextView mTvCameraNameValue;
    @BindView(R.id.a_edit_camera_tv_camera_id)
    TextView mTvCameraId;
    @BindView(R.id.a_edit_camera_tv_camera_id_value)
    TextView mTvCameraIdValue;
    @BindView(R.id.a_ec_v_edit_wifi_separator)
    View mVWifiSeparator;
    @BindView(R.id.a_ec_ll_edit_wifi_container)
    LinearLayout mLlWifiContainer;

    @BindView(R.id.a_edit_camera_tv_camera_linked_zones_value)
    TextView mTvLinkedZonesValue;

    @BindView(R.id.a_edit_camera_tv_camera_wifi_value)
    TextView mTvWifiValue;

    @BindView(R.id.a_edit_camera_bv_congratulations)
    BlurView mBvCongratulations;
    @BindView(R.id.v_c_tv_message)
    TextView mTvCongratulationsMessage;

    /**
     * Built in onCreate and detached in onDestroy; every camera request goes through it.
     */
    private EditCameraContract$Presenter presenter;

    private String cameraId;
    private String locationPin;
    private String imei;
    private Camera camera;
    private ArrayList<WifiHotspot> wifiHotspots;
    /**
     * Stays null until the presenter calls saveToken. It is handed, as it stands at that moment,
     * to the password dialog, the delete dialog and the Wi‑Fi screen when each opens.
     */
    private String token;

    /**
     * Lets onResume skip the first resume, which follows onCreate's own camera request.
     */
    private boolean firstResume = true;

    @State
    int mCircularRevealX = 0;
    @State
    int mCircularRevealY = 0;

    /**
     * Chooses the exit animation in unRevealActivity.
     */
    @State
    boolean mCameFromLivestream;

    @Override
    protected String getLogTag() {
        return "EditCameraActivity";
    }

    /**
     * The camera id is read only when its key is present. The other three values come from the
     * intent's own extras and default to null or false when absent.
     */
    private void checkExtras(final Bundle extras) {
        log("checkExtras()");
        if (extras != null) {
            if (extras.containsKey("extra_camera_id")) {
                cameraId = extras.getString("extra_camera_id");
                log("checkExtras mCameraId " + cameraId);
            }
            imei = getIntent().getExtras().getString("extra_location_imei", null);
            locationPin = getIntent().getExtras().getString("extra_location_pin", null);
            mCameFromLivestream = getIntent().getExtras().getBoolean("extra_came_from_livestream", false);
            log("checkExtras mImei " + imei + " mLocationPin " + locationPin);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_camera);

        // Extras are read on every creation; the intent still carries them after recreation.
        checkExtras(getIntent() != null ? getIntent().getExtras() : null);

        // The presenter needs cameraId and locationPin, so checkExtras has to run first.
        presenter = new EditCameraPresenter(
                ((EldesApp) getApplication()).getNetworkManager(true),
                AppUser.getInstance(getApplicationContext()),
                cameraId,
                locationPin
        );
        presenter.attachView(this);

        setupBlurViews();

        presenter.getCamera();
        mGetCameraInProgress = true;
    }

    private void setupBlurViews() {
        log("setupBlurViews()");
        // Both overlays blur what is drawn in mFlRoot at radius 7.5, with the window background
        // used to clear each frame.
        final Drawable windowBackground = getWindow().getDecorView().getBackground();

        mBvNoInternetConnection
                .setupWith(mFlRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        mBvCongratulations
                .setupWith(mFlRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);
        // The congratulations overlay is used only after deletion, so its text is set once here.
        mTvCongratulationsMessage.setText(getString(R.string.text_congratulations_delete_camera));
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        presenter.detachView();
        super.onDestroy();
    }

    // Retry request ids: 3037 find camera, 3038 delete camera, 3039 rename camera, 3040 change camera password
    @OnClick(R.id.v_nic_b_retry)
    public void onNoInternetConnectionRetry() {
        log("onNoInternetConnectionRetry()");
        // The id is read before the overlay is hidden, since it identifies which request failed.
        // An id with no branch below only hides the overlay.
        final int id = mBvNoInternetConnection.getRetryRequestId();
        mBvNoInternetConnection.setVisibility(View.GONE);
        mFlRoot.invalidate();

        if (id == 3038) {
            retryCameraDeletion();
        } else if (id == 3037) {
            presenter.getCamera();
        } else if (id == 3039) {
            retryCameraNameChange();
        } else if (id == 3040) {
            retryCameraPasswordChange();
        }
    }

    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        // Drops pending presenter subscriptions; onResume restarts whichever action was
        // interrupted.
        presenter.rxUnSubscribe();
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();

        // On later resumes only one pending action restarts: the camera request takes precedence
        // over reopening the password dialog.
        if (!firstResume) {
            if (mGetCameraInProgress) {
                presenter.getCamera();
            } else if (mUpdateCameraPasswordInProgress) {
                showChangePasswordDialog();
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public void showLoading() {
        log("showLoading()");
        // Returns early when already loading, so repeated calls leave the views unchanged.
        if (mMpbLoading.getVisibility() == View.VISIBLE) return;

        mSvContainer.setVisibility(View.GONE);
        mMpbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Has no early return; calling it when not loading just sets both visibilities again.
        mMpbLoading.setVisibility(View.GONE);
        mSvContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCamera(Camera camera) {
        log("onCameraFound()");
        // Cached for the name and delete dialogs and for the result intent, which is why those
        // need showCamera to have run.
        this.camera = camera;
        mGetCameraInProgress = false;
        final String cameraName = camera.getCameraName();
        mTvTitle.setText(cameraName);
        mTvCameraNameValue.setText(cameraName);
        mTvCameraIdValue.setText(camera.getDeviceCode());
        // Shows the assigned-zone value as a string; onActivityResult later replaces it with the
        // count returned by the zones screen.
        mTvLinkedZonesValue.setText(String.valueOf(camera.getAssignedZones()));
    }

    @Override
    public void showWifiContainer() {
        log("showWifiSettings()");
        mVWifiSeparator.setVisibility(View.VISIBLE);
        mLlWifiContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWifiHotspots(final ArrayList<WifiHotspot> wifiHotspots) {
        log("onWifiStatusGot()");
        // Kept for the Wi‑Fi screen and for marking the connected hotspot after that screen
        // returns.
        this.wifiHotspots = wifiHotspots;
        // Every connected hotspot writes its SSID, so the last connected one in the list is shown.
        // With none connected, the text is left unchanged.
        for (final WifiHotspot hotspot : wifiHotspots) {
            if (hotspot.getConnected()) {
                mTvWifiValue.setText(hotspot.getSsid());
            }
        }
    }

    @Override
    public void showNoInternetConnection() {
        log("onFindCameraNoInternetConnection");
        // Moves focus to the root before showing the overlay; the same step comes before every
        // overlay shown below.
        mFlRoot.requestFocus();
        mBvNoInternetConnection.setRetryRequestId(3037);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        log("provideContext()");
        // Returns the activity itself as the view's context.
        return this;
    }

    @OnClick(R.id.a_edit_camera_rl_back)
    void onClickBack() {
        log("onClickBack()");
        onBackPressed();
    }

    @OnClick(R.id.a_edit_camera_rl_change_camera_name)
    void onClickChangeCameraName() {
        log("onClickChangeCameraName()");
        presenter.onClickChangeCameraName();
    }

    @OnClick(R.id.a_edit_camera_rl_change_camera_password)
    void onClickChangePassword() {
        log("onClickChangePassword()");
        // Set before the dialog opens, so a pause and resume reopen it.
        mUpdateCameraPasswordInProgress = true;
        showChangePasswordDialog();
    }

    @OnClick(R.id.a_edit_camera_rl_change_camera_linked_zones)
    void onClickEditCameraZones() {
        log("onClickEditCameraZones()");
        // Request code 1010 is matched in onActivityResult to read the new zone count.
        startActivityForResult(
                new Intent(this, EditCameraZonesActivity.class)
                        .putExtra("extra_camera_id", cameraId)
                        .putExtra("extra_location_imei", imei), 1010
        );

        overridePendingTransition(
                R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left
        );
    }

    @OnClick(R.id.a_edit_camera_rl_change_camera_wifi)
    void onClickChangeWifi() {
        log("onClickChangeWifi()");
        // Request code 1011 is matched in onActivityResult to mark the chosen network.
        startActivityForResult(
                new Intent(this, EditCameraWifiActivity.class)
                        .putExtra("extra_camera_id", cameraId)
                        .putExtra("extra_openapi_token", token)
                        .putExtra("extra_wifi_hotspots", wifiHotspots), 1011
        );
        overridePendingTransition(
                R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left
        );
    }

    @OnClick(R.id.a_edit_camera_b_delete_camera)
    void onClickDeleteCamera() {
        log("onClickDeleteCamera()");
        presenter.onClickDeleteCamera();
    }

    @Override
    public void showChangeCameraNameScreen() {
        log("showChangeNameDialog()");
        // Any dialog under the same tag is dismissed first, so only one is shown. The tag is also
        // how retryCameraNameChange finds the dialog.
        final EditCameraNameDialog oldDialog = (EditCameraNameDialog) getSupportFragmentManager().findFragmentByTag("EditCameraNameDialog");
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
        final EditCameraNameDialog editCameraNameDialog = new EditCameraNameDialog();
        editCameraNameDialog.setCameraId(cameraId);
        // Needs camera to have been set by showCamera.
        editCameraNameDialog.setCameraName(camera.getCameraName());
        editCameraNameDialog.show(getSupportFragmentManager(), "EditCameraNameDialog");
    }

    @Override
    public void onRetry(final int requestId) {
        log("onRetry()");
        // Only the camera request is retried here; other ids are ignored.
        if (requestId == 3037) {
            presenter.getCamera();
        }
    }

    @Override
    public void onCancelRequest(final int requestId) {
        log("onCancelRequest()");
        // Cancelling any request, whatever its id, closes the screen.
        onBackPressed();
    }

    @Override
    public void onOk() {
        log("onOk()");
        onBackPressed();
    }

    @Override
    public void onCameraNameChanged(final String newName) {
        log("onEditCameraNameDialogChangeSuccess()");
        // Marks the result OK so the caller learns of the rename; the title and name rows then
        // show the new name.
        setResult(RESULT_OK, prepareCameraIntent());
        camera.setCameraName(newName);
        mTvCameraNameValue.setText(newName);
        mTvTitle.setText(newName);

        showSuccessDialog(getString(R.string.a_edit_camera_success_title), getString(R.string.a_edit_camera_success_change_name), newName);
    }

    @Override
    public void onNoInternetConnection() {
        log("onEditCameraDialogNoInternetConnection()");
        mFlRoot.requestFocus();
        // Hides the keyboard for whichever view now holds focus.
        Utils.hideKeyboardDelayed(getCurrentFocus());
        mBvNoInternetConnection.setRetryRequestId(3039);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraDeleted() {
        log("onDeleteCameraDialogDeletionSuccess()");
        // Cleared first, so the result intent carries a null camera extra after deletion.
        camera = null;
        setResult(RESULT_OK, prepareCameraIntent());
        mFlRoot.requestFocus();
        // Its OK button calls onClickCongratulationsOk, which closes the screen.
        mBvCongratulations.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteCameraDialogNoInternetConnection() {
        log("onDeleteCameraDialogNoInternetConnection()");
        mFlRoot.requestFocus();
        mBvNoInternetConnection.setRetryRequestId(3038);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.v_c_b_ok)
    public void onClickCongratulationsOk() {
        log("onClickCongratulationsOk()");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed()");
        unRevealActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        // For the zone result, the count is updated only when the extra is present. The result is
        // still set and the success dialog shown on any OK result.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("extra_zones_count")) {
                    mTvLinkedZonesValue.setText(String.valueOf(data.getExtras().getInt("extra_zones_count")));
                }
                setResult(RESULT_OK, prepareCameraIntent());
                showSuccessDialog(getString(R.string.a_edit_camera_success_title), getString(R.string.a_edit_camera_success_change_zones), null);
            }
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("extra_changed_wifi_hotspot")) {
                    final String network = data.getExtras().getString("extra_changed_wifi_hotspot");
                    mTvWifiValue.setText(network);
                    // The null check in the loop condition skips the loop when no hotspots were
                    // received.
                    for (int i = 0; wifiHotspots != null && i < wifiHotspots.size(); i++) {
                        if (wifiHotspots.get(i).getSsid().equals(network)) {
                            mTvWifiValue.setText(wifiHotspots.get(i).getSsid());
                            wifiHotspots.get(i).setConnected(true);
                        } else {
                            wifiHotspots.get(i).setConnected(false);
                        }
                    }
                }
            }
        }
    }

    private Intent prepareCameraIntent() {
        log("prepareCameraIntent()");
        final Intent intent = new Intent();

        // Holds the current camera, which is null after deletion.
        intent.putExtra("extra_camera", camera);

        return intent;
    }

    private void retryCameraPasswordChange() {
        log("retryCameraPasswordChange()");
        // Uses the same tag as showChangePasswordDialog.
        final EditCameraPasswordDialog oldDialog = (EditCameraPasswordDialog) getSupportFragmentManager().findFragmentByTag("EditCameraUPDialog");
        if (oldDialog != null) {
            oldDialog.retryChange();
        } else {
            // With the dialog gone nothing can be retried, so the flag is cleared to stop onResume
            // from reopening it.
            mUpdateCameraPasswordInProgress = false;
        }
    }

    /**
     * Also called from onResume, so it replaces any open password dialog rather than stacking a
     * second one.
     */
    public void showChangePasswordDialog() {
        log("showChangePasswordDialog()");
        final EditCameraPasswordDialog oldDialog = (EditCameraPasswordDialog) getSupportFragmentManager().findFragmentByTag("EditCameraUPDialog");
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
        final EditCameraPasswordDialog editCameraPasswordDialog = new EditCameraPasswordDialog();
        editCameraPasswordDialog.setCameraId(cameraId);
        editCameraPasswordDialog.setToken(token);
        editCameraPasswordDialog.show(getSupportFragmentManager(), "EditCameraUPDialog");
    }

    @Override
    public void saveToken(String token) {
        log("setToken()");
        // Stored for the dialogs and screens opened afterwards.
        this.token = token;
    }

    @Override
    public void onPasswordChanged(final String password) {
        log("onEditCameraPasswordDialogChangeSuccess()");
        mUpdateCameraPasswordInProgress = false;
        setResult(RESULT_OK, prepareCameraIntent());
        showSuccessDialog(getString(R.string.a_edit_camera_success_title), getString(R.string.a_edit_camera_success_change_credentials), null);
    }

    @Override
    public void onDialogCancelled() {
        log("onEditCameraPasswordDialogCancelled()");
        mUpdateCameraPasswordInProgress = false;
    }

    @Override
    public void onNoInternet() {
        log("onEditCameraPasswordDialogNoInternetConnection()");
        mFlRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        mBvNoInternetConnection.setRetryRequestId(3040);
        mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    private void unRevealActivity() {
        log("unRevealActivity()");
        finish();
        // finish comes first, then overridePendingTransition sets the exit animation: vertical
        // when opened from the livestream, horizontal otherwise.
        if (mCameFromLivestream) {
            overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        }
    }

    private void showSuccessDialog(final String title, final String message, final String details) {
        log("showSuccessDialog()");
        final SuccessDialog oldDialog = (SuccessDialog) getSupportFragmentManager().findFragmentByTag("SuccessDialog");
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
        final SuccessDialog successDialog = new SuccessDialog();
        // A null details value picks the two-field dialog; the rename passes the new name as
        // details.
        if (details != null) {
            successDialog.setDataWithDetails(title, message, details);
        } else {
            successDialog.setData(title, message);
        }
        successDialog.show(getSupportFragmentManager(), "SuccessDialog");
    }

    @Override
    public void showDeleteCameraDialog() {
        log("showDeleteCameraDialog()");
        final DeleteCameraDialog oldDialog = (DeleteCameraDialog) getSupportFragmentManager().findFragmentByTag("DeleteCameraDialog");
        if (oldDialog != null) {
            oldDialog.dismissAllowingStateLoss();
        }
        final DeleteCameraDialog deleteCameraDialog = new DeleteCameraDialog();
        deleteCameraDialog.setCameraId(cameraId);
        // Like the rename dialog, this needs camera to have been set by showCamera.
        deleteCameraDialog.setCameraName(camera.getCameraName());
        deleteCameraDialog.setToken(token);
        deleteCameraDialog.show(getSupportFragmentManager(), "DeleteCameraDialog");
    }

    private void retryCameraDeletion() {
        log("retryCameraDeletion()");
        final DeleteCameraDialog oldDialog = (DeleteCameraDialog) getSupportFragmentManager().findFragmentByTag("DeleteCameraDialog");
        // Does nothing when the delete dialog is no longer open.
        if (oldDialog != null) {
            oldDialog.retryCameraDeletion();
        }
    }

    private void retryCameraNameChange() {
        log("retryCameraNameChange()");
        final EditCameraNameDialog oldDialog = (EditCameraNameDialog) getSupportFragmentManager().findFragmentByTag("EditCameraNameDialog");
        // Does nothing when the name dialog is no longer open.
        if (oldDialog != null) {
            oldDialog.retryCameraNameChange();
        }
    }
}
