/*
 * Screen that collects a name, smart ID and password for a new camera, lets the user scan the ID
 * and pick zones, and passes the requests to an AddCameraPresenter that calls back through the
 * view methods below. onCreate reads the IMEI extra and starts a zones load. Two saved in-progress
 * flags decide which requests onResume, onRetry and the no-connection retry send again, while
 * onPause unsubscribes the presenter. Results from the scanner (request 1006) and the zone picker
 * (request 1008) fill the smart ID field and the selected zone ids. Entry and exit use a circular
 * reveal centred on coordinates from the intent, with slide animations as the fallback.
 */
package com.ixtero.eldes.camera.addcamera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.model.Zone;
import com.ixtero.eldes.scansmartid.ScanSmartIdActivity;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AddCameraActivity extends EldesActivity implements AddCameraContract$View{

  @BindView(R.id.a_add_camera_fl_root)                                                      FrameLayout mFlRoot;
  @BindView(R.id.a_add_camera_loading_rl_root)                                             RelativeLayout mRlLoading;
  @BindView(R.id.a_add_camera_sv_container)                                                ScrollView mSvContainer;
  @BindView(R.id.a_add_camera_et_name)                                                     EditText mEtName;
  @BindView(R.id.a_add_camera_et_smart_id)                                                 EditText mEtSmartId;
  @BindView(R.id.a_add_camera_et_password)                                                 EditText mEtPassword;
  @BindView(R.id.a_add_camera_b_scan_smart_id)                                             Button mBtnScan;
  @BindView(R.id.a_add_camera_b_add)                                                       Button mBtnAdd;
  @BindView(R.id.a_add_camera_tv_cancel)                                                   TextView mTvCancel;
  @BindView(R.id.a_add_camera_mpb_add)                                                     MaterialProgressBar mMpbAdd;
  @BindView(R.id.a_add_camera_tv_error)                                                    TextView mTvError;
  @BindView(R.id.a_add_camera_tv_add_zone)                                                 TextView mTvAddZone;
  @BindView(R.id.a_add_camera_b_add_zones)                                                 Button mBtnAddZones;
  @BindView(R.id.a_add_camera_bv_congratulations)                                          BlurView mBvCongratulations;
  @BindView(R.id.v_c_tv_message)                                                           TextView mTvCongratulationsMessage;
  @BindView(R.id.a_add_camera_bv_no_internet_connection)                                   NoInternetConnectionView mBvNoInternetConnection;

  /**
   * Set when an add starts and cleared on success, invalid smart ID, error dialog or cancel; while
   * it is set, onResume, onRetry and the no-connection retry send the add request again.
   */
  @State boolean mAddCameraInProgress = false;
  /**
   * Set after the first zones request and cleared by showZones or onCancelRequest; while it is
   * set, the same resume and retry paths request the zones again.
   */
  @State boolean mGetZonesInProgress = false;
  /**
   * Centre of the reveal animation; it stays 0 when the intent has no coordinates, and
   * closeWithReveal treats a 0 in either coordinate as "no reveal".
   */
  @State int mCircularRevealX = 0;
  @State int mCircularRevealY = 0;
  /**
   * Zones with their selection flags, from showZones or from the picker result; stays null until
   * one of them runs, so getSelectedZoneIds must not run before that.
   */
  @State ArrayList<Zone> mZones;

  /**
   * From the "arg_imei" extra, null when absent, and passed unchanged to every zones and add
   * request.
   */
  private String imei;
  private AddCameraContract$Presenter presenter;
  /**
   * Ids sent with each add request; starts empty, is replaced only by refreshSelectedZones, and is
   * not part of the saved state.
   */
  private ArrayList<Integer> selectedZoneIds = new ArrayList<>();

  @Override protected String getLogTag() {
    return "AddCameraActivity";
  }

  /**
   * Check Camera Permission
   * @return true if Camera permission was already granted, otherwise requests it
   */
  private boolean checkCameraPermission() {
    // Returns true only if CAMERA is already granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
      return true;

    // Request code 3022 is matched in onRequestPermissionsResult; returning false makes the caller
    // wait for that callback instead of scanning now.
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 3022);

    return false;
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    // Only the first result is checked because only CAMERA was asked for; on grant the scan
    // proceeds as if the button had been clicked, and a denial does nothing.
    if (requestCode == 3022)
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        presenter.onScanSmartIdClicked();
  }

  /**
   * Get selected Camera Zones from Zones
   * @return ids of the selected zones
   */
  private ArrayList<Integer> getSelectedZoneIds() {
    // A new list is built on each call, so the field reference gets replaced rather than edited;
    // e.g. zones with ids 4, 7 and 9, with 7 and 9 selected, give [7, 9].
    ArrayList<Integer> selectedZoneIds = new ArrayList<>();

    for (int i = 0; i < mZones.size(); i++)
      if (mZones.get(i).getSelected())
        selectedZoneIds.add(mZones.get(i).getZoneId());

    return selectedZoneIds;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    log("onCreate()");
    setContentView(R.layout.activity_add_camera);

    // Get IMEI
    if (getIntent() != null && getIntent().getExtras() != null)
      imei = getIntent().getExtras().getString("arg_imei", null);

    // Runs before the presenter exists and uses savedInstanceState to skip the reveal on
    // recreation.
    initCircularReveal(savedInstanceState);

    // attachView must come before getZones so that the presenter's callbacks reach this view.
    presenter = new AddCameraPresenter( ((EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));
    presenter.attachView(this);

    setupBlurViews();

    presenter.getZones(imei, false);
    mGetZonesInProgress = true;
  }

  @Override protected void onPause() {
    log("onPause()");

    super.onPause();
    // Requests still in flight are dropped here, which is why onResume sends them again based on
    // the two flags.
    presenter.unsubscribe();
  }

  @Override protected void onResume() {
    log("onResume()");

    super.onResume();
    // The add is resent with the current field text and the current selectedZoneIds.
    if (mAddCameraInProgress)
      presenter.addCamera(imei, mEtSmartId.getText().toString(), mEtName.getText().toString(), mEtPassword.getText().toString(), selectedZoneIds, false);
    if (mGetZonesInProgress)
      presenter.getZones(imei, false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are used only with RESULT_OK and the expected extra, so backing out of the scanner
    // or the picker leaves the field and the zones unchanged.
    if (requestCode == 1006) {
      if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("extra_scanned_code"))
        mEtSmartId.setText(data.getExtras().getString("extra_scanned_code"));
    } else if (requestCode == 1008) {
      if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("extra_zones")) {
        // The picker returns the whole zone list with updated selection flags, which replaces
        // mZones.
        mZones = data.getExtras().getParcelableArrayList("extra_zones");

        // update zone count text & selected ids
        refreshSelectedZones();
      }
    }
  }

  @Override protected void onDestroy() {
    log("onDestroy()");

    presenter.detachView();
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // Back does nothing while an error dialog is open; Cancel and the congratulations OK button
    // also go through here.
    if (!isErrorDialogShown())
      closeWithReveal();
  }

  /* Remove input state icons from input fields on text typed */
  @OnTextChanged(R.id.a_add_camera_et_name)
                              public void onTextChangedName() {
    log("onTextChangedName()");
    updateAddButtonState();
    mEtName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
  }
  @OnTextChanged(R.id.a_add_camera_et_smart_id)
                              public void onTextChangedSmartId() {
    log("onTextChangedSmartId()");
    updateAddButtonState();
    mEtSmartId.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
  }
  @OnTextChanged(R.id.a_add_camera_et_password)
                              public void onTextChangedPassword() {
    log("onTextChangedPassword()");
    updateAddButtonState();
    mEtPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
  }

  private void updateAddButtonState() {
    // All three fields must be non-blank after trimming (e.g. a name of "  " keeps the button
    // disabled); zones are not required, and the isEnabled checks skip redundant setEnabled calls.
    if (mEtName.getText().toString().trim().length() > 0 && mEtSmartId.getText().toString().trim().length() > 0 && mEtPassword.getText().toString().trim().length() > 0) {
      if (!mBtnAdd.isEnabled())
        mBtnAdd.setEnabled(true);
    } else {
      if (mBtnAdd.isEnabled())
        mBtnAdd.setEnabled(false);
    }
  }

  @OnClick(R.id.a_add_camera_b_scan_smart_id)
  void onClickScanSmartId() {
    log("onClickScanSmartId()");
    // Without the permission, a request starts and the presenter call moves to
    // onRequestPermissionsResult.
    if (checkCameraPermission())
      presenter.onScanSmartIdClicked();
  }

  @Override public void openScanner() {
    log("openScanSmartId()");
    // Request code 1006 sends the scanned code back to onActivityResult under
    // "extra_scanned_code".
    startActivityForResult(new Intent(this, ScanSmartIdActivity.class).putExtra("extra_scan_type", 1), 1006);
    overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
  }

  @OnClick(R.id.a_add_camera_b_add)
  void onClickAdd() {
    log("onClickAdd()");
    // The flag is set before the connectivity check so that the no-connection retry button can
    // enter this method again.
    mAddCameraInProgress = true;
    if (Utils.isNetworkAvailable(this)) {

      presenter.addCamera(imei, mEtSmartId.getText().toString(), mEtName.getText().toString(), mEtPassword.getText().toString(), selectedZoneIds, false);
    } else {
      // Without a network, focus leaves the inputs, the keyboard is hidden and the blurred
      // no-connection overlay is shown instead of a request.
      mFlRoot.requestFocus();
      Utils.hideKeyboardDelayed(getCurrentFocus());
      mBvNoInternetConnection.setVisibility(View.VISIBLE);
    }
  }

  @Override public void showAddProgress() {
    log("showAddLoading()");

    // Clears any earlier error; the spinner takes the Add button's place, and INVISIBLE keeps the
    // layout space.
    mTvError.setText(null);
    mBtnAdd.setVisibility(View.INVISIBLE);
    mMpbAdd.setVisibility(View.VISIBLE);

    Utils.hideKeyboardDelayed(getCurrentFocus());
    mFlRoot.requestFocus();
  }

  @Override public void hideAddProgress() {
    log("hideAddLoading()");
    // Posted to the UI thread so that the presenter may call it from any thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mMpbAdd.setVisibility(View.GONE);
        mBtnAdd.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override public void onCameraAdded() {
    log("onAddSuccess()");

    // Cleared so that a later resume or retry does not add the same camera again.
    mAddCameraInProgress = false;

    mEtName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AddCameraActivity.this, R.drawable.ic_va_input_ok), null, null, null);
    mEtSmartId.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AddCameraActivity.this, R.drawable.ic_va_input_ok), null, null, null);
    mEtPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AddCameraActivity.this, R.drawable.ic_va_input_ok), null, null, null);

    // The caller receives RESULT_OK once this screen finishes, which happens through the
    // congratulations OK button.
    setResult(RESULT_OK);

    hideAddProgress();
    mFlRoot.requestFocus();

    // The congratulations overlay stays up until its OK button closes the screen.
    mBvCongratulations.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.a_add_camera_tv_cancel)
  void onClickCancel() {
    log("onClickCancel()");
    onBackPressed();
  }

  @OnClick(R.id.a_add_camera_b_add_zones)
  void onClickAddZones() {
    log("onClickAddZones()");
    // The picker gets the current list under "extra_zones" and returns the edited list under the
    // same key with request code 1008.
    startActivityForResult(new Intent(this, AddZonesToCameraActivity.class).putParcelableArrayListExtra("extra_zones", mZones), 1008);
    overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
  }

  @Override public void showZones(ArrayList<Zone> zones) {
    log("onZonesGot()");
    // Hides the loading view, shows the form and switches to a white status bar, with dark icons
    // on M and later; showLoading reverses these steps.
    mGetZonesInProgress = false;
    mRlLoading.setVisibility(View.GONE);
    mSvContainer.setVisibility(View.VISIBLE);

    // change status bar icons color
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        mFlRoot.setSystemUiVisibility(mFlRoot.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(AddCameraActivity.this, R.color.white));
    }

    // The zone label and selectedZoneIds are not refreshed here, only after the picker returns.
    mZones = zones;
  }

  /**
   * Update - Add Camera button state
   * Update zone count text with selected zone count
   */
  private void refreshSelectedZones() {
    // Replaces the field with a fresh list and re-evaluates the Add button.
    selectedZoneIds = getSelectedZoneIds();
    updateAddButtonState();

    // E.g. two selected zones format the count label with 2 and render it as HTML; with none, the
    // empty label is shown.
    if (selectedZoneIds != null && selectedZoneIds.size() > 0)
      mTvAddZone.setText(Html.fromHtml(getString(R.string.label_add_camera_count, selectedZoneIds.size())));
    else
      mTvAddZone.setText(R.string.label_add_camera_count_empty);
  }


  @Override public void showSmartIdNotValid() {
    log("onSmartIDNotValid()");

    // Cleared so that a retry does not resend an ID already rejected; the error text and icon stay
    // until the field is edited.
    mAddCameraInProgress = false;

    mTvError.setText(getString(R.string.error_smart_id_not_valid));
    mEtSmartId.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AddCameraActivity.this, R.drawable.ic_va_input_error), null, null, null);
  }

  @Override public void showCameraAlreadyAdded() {
    log("onCameraIdIncorrect()");
    // Posted to the UI thread like the other presenter callbacks; only the error icon is set, not
    // the error text.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mEtSmartId.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AddCameraActivity.this, R.drawable.ic_va_input_error), null, null, null);
      }
    });
  }

  @Override public void showErrorDialog(Integer errorCode, String title, String message, int type) {
    // Clears only the add flag, so onRetry from the dialog can still reload zones but does not
    // resend the add.
    mAddCameraInProgress = false;
    super.showErrorDialog(errorCode, title, message, type);
  }

  @Override public void disableInputs() {
    log("disableInputs()");

    // The Add button is not touched here; showAddProgress hides it while a request runs.
    mEtName.setEnabled(false);
    mEtPassword.setEnabled(false);
    mEtSmartId.setEnabled(false);
    mBtnScan.setEnabled(false);
    mTvCancel.setEnabled(false);
    mBtnAddZones.setEnabled(false);
  }

  @Override public void enableInputs() {
    log("enableInputs()");

    // Posted to the UI thread because the presenter may call it from another thread.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mEtName.setEnabled(true);
        mEtPassword.setEnabled(true);
        mEtSmartId.setEnabled(true);
        mBtnScan.setEnabled(true);
        mTvCancel.setEnabled(true);
        mBtnAddZones.setEnabled(true);
      }
    });
  }

  @Override public void showLoading() {
    log("showLoading()");

    // change status bar icons color
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        mFlRoot.setSystemUiVisibility(mFlRoot.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(AddCameraActivity.this, R.color.menu_status_bar));
    }

    mSvContainer.setVisibility(View.GONE);
    mRlLoading.setVisibility(View.VISIBLE);

  }

  @Override public Context getContext() {
    log("getContext()");
    // Returns the application context, while getViewContext returns this activity.
    return this.getApplicationContext();
  }

  @Override public void onCancelRequest(int code) {
    // Cancel clears both flags, so nothing is resent on resume or retry.
    mAddCameraInProgress = false;
    mGetZonesInProgress = false;
  }

  @Override public void onOk() {
  }

  @Override public void onRetry(int code) {
    // Runs again whichever operations are still flagged.
    if (mGetZonesInProgress)
      presenter.getZones(imei, false);

    if (mAddCameraInProgress)
      onClickAdd();
  }

  @Override public Context getViewContext() {
    return this;
  }

  @OnClick(R.id.v_c_b_ok)
  public void onClickCongratulationsOk () {
    log("onClickCongratulationsOk()");
    onBackPressed();
  }

  @OnClick(R.id.v_nic_b_retry)
  public void onClickNoInternetConnectionRetry () {
    log("onClickNoInternetConnectionRetry()");

    // Hides the overlay first and then repeats any flagged operation; onClickAdd can show the
    // overlay again if there is still no network.
    mBvNoInternetConnection.setVisibility(View.GONE);
    mFlRoot.invalidate();
    if (mGetZonesInProgress)
      presenter.getZones(imei, false);

    if (mAddCameraInProgress)
      onClickAdd();
  }

  /**
   * Init Circular Reveal animation
   * @param savedInstanceState Bundle from saved instance (if screen opened first time - null)
   */
  private void initCircularReveal(Bundle savedInstanceState) {
    final Intent intent = getIntent();
    // The reveal runs only on first creation, on Lollipop or later, and only when both coordinate
    // extras are present; otherwise the root is shown at once.
    if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X") && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {

      // hide rootView until proper position is calculated
      mFlRoot.setVisibility(View.INVISIBLE);
      // The default of 0 is never used because both extras were checked above.
      mCircularRevealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
      mCircularRevealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);

      ViewTreeObserver viewTreeObserver = mFlRoot.getViewTreeObserver();
      // Waits for the first layout so that the root's width and height are known for the radius;
      // the listener removes itself so the reveal runs once, using the old method name before
      // Jelly Bean.
      if (viewTreeObserver.isAlive())
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override public void onGlobalLayout() {
            startCircularReveal(mCircularRevealX, mCircularRevealY);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
              mFlRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
              mFlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });

    } else {
      mFlRoot.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Start circular reveal animation
   * @param x where to start
   * @param y where to start
   */
  private void startCircularReveal(int x, int y) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The radius is 1.1 times the larger side, e.g. a 1080×1920 root gives 2112 px.
      float finalRadius = (float) (Math.max(mFlRoot.getWidth(), mFlRoot.getHeight()) * 1.1);

      Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFlRoot, x, y, 0, finalRadius);
      circularReveal.setDuration(400);
      circularReveal.setInterpolator(new AccelerateInterpolator());

      // Made visible just before the animation starts, so the root appears through a circle
      // growing from radius 0.
      mFlRoot.setVisibility(View.VISIBLE);

      circularReveal.start();
    } else
      mFlRoot.setVisibility(View.VISIBLE);

  }

  /**
   * Close with Circular Reveal
   */
  private void closeWithReveal() {
    // Pre-Lollipop, or with either coordinate 0 (e.g. no reveal extras), the screen just finishes
    // with a slide-down transition.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || mCircularRevealX == 0 || mCircularRevealY == 0) {
      finish();
      overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
      return;
    }

    float finalRadius = (float) (Math.max(mFlRoot.getWidth(), mFlRoot.getHeight()) * 1.1);

    // Same radius as the opening reveal but shrinking to 0; at the end the root is hidden and
    // finish uses no transition, so the collapsing circle is the only exit animation.
    Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFlRoot, mCircularRevealX, mCircularRevealY, finalRadius, 0);
    circularReveal.setDuration(400);
    circularReveal.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        mFlRoot.setVisibility(View.INVISIBLE);
        finish();

        overridePendingTransition(0, 0);
      }
    });

    circularReveal.start();
  }

  private void setupBlurViews() {
    log("setupBlurView()");
    // Both overlays blur mFlRoot with the same radius and use the window background to clear each
    // frame.
    final float blurRadius = 7.5f;
    // Set: mBvNoInternetConnection
    mBvNoInternetConnection
        .setupWith(mFlRoot)
        .setFrameClearDrawable(getWindow().getDecorView().getBackground())
        .setBlurAlgorithm(new RenderScriptBlur(this))
        .setBlurRadius(blurRadius);

    // Set: mBvCongratulations
    mBvCongratulations
        .setupWith(mFlRoot)
        .setFrameClearDrawable(getWindow().getDecorView().getBackground())
        .setBlurAlgorithm(new RenderScriptBlur(this))
        .setBlurRadius(blurRadius);

    // The congratulations text is set once here, while the overlay is still hidden.
    mTvCongratulationsMessage.setText(getString(R.string.text_congratulations_add_camera));
  }
}
