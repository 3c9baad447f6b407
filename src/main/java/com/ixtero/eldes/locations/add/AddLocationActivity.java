/*
 * Shows a form for adding a location by name, smart ID and device phone number, and hands each add
 * request to an AddLocationPresenter, which answers through the AddLocationContract$View
 * callbacks. onCreate builds the presenter and attaches this activity to it; onDestroy detaches
 * it. mAddLocationInProgress is set when an add starts and is cleared by each validation, error
 * and success callback. It is also one of the fields the Icepick injector saves, and onResume
 * sends the request again while it is set. The screen can open and close with a circular reveal
 * centred on coordinates from the launching intent, and blurred overlays cover it for the
 * no-connection and success states.
 */
package com.ixtero.eldes.locations.add;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.scansmartid.ScanSmartIdActivity;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AddLocationActivity extends EldesActivity implements AddLocationContract$View {

    @BindView(R.id.a_add_location_fl_root)
    FrameLayout flRoot;

    @BindView(R.id.a_add_location_tv_error)
    TextView tvError;

    @BindView(R.id.a_add_location_et_name)
    EditText etName;

    @BindView(R.id.a_add_location_et_smart_id)
    EditText etSmartId;

    @BindView(R.id.a_add_location_b_scan_smart_id)
    Button bScan;

    @BindView(R.id.a_add_location_et_phone_number)
    EditText etDevicePhoneNumber;

    @BindView(R.id.a_add_location_tv_cancel)
    TextView tvCancel;

    @BindView(R.id.a_add_location_b_add)
    Button bAdd;

    @BindView(R.id.a_add_location_mpb_add)
    MaterialProgressBar mpbAdd;

    @BindView(R.id.a_add_location_bv_no_internet_connection)
    NoInternetConnectionView bvNoInternetConnection;

    @BindView(R.id.v_c_tv_message)
    TextView tvCongratulationsMessage;

    @BindView(R.id.a_add_location_bv_congratulations)
    BlurView bvCongratulations;

    /**
     * Created in onCreate and detached in onDestroy; clicks, lifecycle steps and permission
     * results are passed on to it.
     */
    private AddLocationContract$Presenter presenter;

    // state preservation
    @State boolean mAddLocationInProgress = false;

    // circular reveal
    @State
    int mCircularRevealX = 0;
    /**
     * Reveal centre taken from the launching intent's extras. Both stay 0 when those extras are
     * absent, and closeWithReveal treats 0 in either coordinate as "no reveal".
     */
    @State
    int mCircularRevealY = 0;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        //info: lock portrait orientation on every API level except 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // initCircularReveal and setupBlurViews both use views from this layout, so they must run
        // after setContentView.
        setContentView(R.layout.activity_add_location);
        /*
            CIRCULAR REVEAL
          */
        initCircularReveal(savedInstanceState);

        // The presenter is built from the app-wide network manager (requested with true) and the
        // AppUser instance, then given this activity as its view.
        presenter = new AddLocationPresenter(((EldesApp) getApplication()).getNetworkManager(true),AppUser.getInstance(getApplicationContext()));
        presenter.attachView(this);

        setupBlurViews();
    }

    /**
     * Both overlays blur what is drawn in flRoot, using a RenderScript blur of radius 7.5 and the
     * window background as the frame-clear drawable. The congratulations text is set once here.
     */
    private void setupBlurViews() {
        log("setupBlurView()");

        View decorView = getWindow().getDecorView();
        Drawable windowBackground = decorView.getBackground();

        bvNoInternetConnection.setupWith(flRoot)
                              .setFrameClearDrawable(windowBackground)
                              .setBlurAlgorithm(new RenderScriptBlur(this))
                              .setBlurRadius(7.5f);

        bvCongratulations.setupWith(flRoot)
                         .setFrameClearDrawable(windowBackground)
                         .setBlurAlgorithm(new RenderScriptBlur(this))
                         .setBlurRadius(7.5f);

        tvCongratulationsMessage.setText(getString(R.string.text_congratulations_add_location));
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");

        // detach presenter
        presenter.detachView();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();

        // If an add was still under way when the activity paused or was recreated, the current
        // field values are sent again with the last argument true, whereas a button press sends
        // false.
        if (mAddLocationInProgress) {
            presenter.addLocation(
                    etName.getText().toString(),
                    etSmartId.getText().toString(),
                    etDevicePhoneNumber.getText().toString(),
                    true);
        }
    }


    @Override
    protected String getLogTag() {
        return "AddLocationActivity";
    }

    /**
     * Each edit rechecks whether Add may be enabled and removes any error or OK icon on the name
     * field; onTextChangedSmartId does the same for the smart ID field.
     */
    @OnTextChanged(R.id.a_add_location_et_name)
    public void onTextChangedName() {
        log("onTextChangedName()");
        updateAddButtonState();
        etName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }

    @OnTextChanged(R.id.a_add_location_et_smart_id)
    public void onTextChangedSmartId() {
        log("onTextChangedSmartId()");
        updateAddButtonState();
        etSmartId.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
    }

    /**
     * Reached from the Add button, from the error dialog's retry and from the no-connection retry,
     * so the network is checked again on each of these paths.
     */
    @OnClick(R.id.a_add_location_b_add)
    void onClickAdd() {
        log("onClickAdd()");

        if (Utils.isNetworkAvailable(this)) {
            // The flag is set before the presenter call, so a pause during the request makes
            // onResume send it again.
            mAddLocationInProgress = true;
            presenter.addLocation(
                    etName.getText().toString(),
                    etSmartId.getText().toString(),
                    etDevicePhoneNumber.getText().toString(),
                    false);
        } else {
            // Without a network nothing is sent: focus moves to the root, the keyboard is hidden
            // and the no-connection overlay appears instead.
            flRoot.requestFocus();
            Utils.hideKeyboardDelayed(getCurrentFocus());
            bvNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The scan starts at once only if camera permission is already granted; otherwise the system
     * asks for it, and onRequestPermissionsResult starts the scan once it is granted.
     */
    @OnClick(R.id.a_add_location_b_scan_smart_id)
    void onClickScanSmartId() {
        log("onClickScanSmartId()");
        //check camera permission first
        if (checkCameraPermission()) presenter.startSmartIdScan();
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it asks for the permission with
     * request code 3022, which onRequestPermissionsResult checks for, and returns false.
     */
    private boolean checkCameraPermission() {
        boolean hasPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.CAMERA},
                    3022);

            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 3022) {
            // An empty grantResults array, which is what an interrupted request returns, or a
            // denial leaves the screen unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.startSmartIdScan();
            }
        }
    }

    @OnClick(R.id.a_add_location_tv_cancel)
    void onClickCancel() {
        log("onClickCancel()");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back and Cancel both close the screen, but only while isErrorDialogShown() returns
        // false; otherwise the press does nothing.
        if (!isErrorDialogShown()) {
            closeWithReveal();
        }
    }

    @Override
    public void showAddLoading() {
        log("showAddLoading()");

        // Clears the previous error, swaps the Add button for the progress bar (INVISIBLE keeps
        // the button's space in the layout), hides the keyboard and moves focus to the root.
        tvError.setText(null);
        bAdd.setVisibility(View.INVISIBLE);
        mpbAdd.setVisibility(View.VISIBLE);
        Utils.hideKeyboardDelayed(getCurrentFocus());
        flRoot.requestFocus();
    }

    @Override
    public void hideAddLoading() {
        log("hideAddLoading()");

        mpbAdd.setVisibility(View.GONE);
        bAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNameEmpty() {
        log("onNameEmpty()");
        // Each validation or server-error callback clears the in-progress flag so onResume does
        // not resend, puts a message in tvError and marks the offending field with the error icon,
        // which the next edit of that field removes.
        mAddLocationInProgress = false;

        tvError.setText(getString(R.string.error_location_name_empty));
        etName.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_error),
                null,
                null,
                null);
    }

    @Override
    public void showSmartIdAlreadyRegistered(String errorMessage) {
        log("onSmartIDAlreadyRegistered() errorMessage=" + errorMessage);
        mAddLocationInProgress = false;
        // Unlike the other error callbacks, this message comes from the caller rather than from a
        // string resource.
        tvError.setText(errorMessage);
        etSmartId.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_error),
                null,
                null,
                null);
    }

    @Override
    public void showSmartIdNotValid() {
        log("onSmartIDNotValid()");
        mAddLocationInProgress = false;

        tvError.setText(getString(R.string.error_smart_id_not_valid));
        etSmartId.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_error),
                null,
                null,
                null);
    }

    @Override
    public void showSmartIdEmpty() {
        log("onSmartIDEmpty()");
        mAddLocationInProgress = false;

        tvError.setText(getString(R.string.error_location_smart_id_empty));
        etSmartId.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_error),
                null,
                null,
                null);
    }

    @Override
    public void showAddSuccess(String locationImei) {
        log("onAddSuccess() locationImei=" + locationImei);
        // Clearing the flag here stops onResume from adding the same location a second time.
        mAddLocationInProgress = false;

        //location update visual state
        etName.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_ok),
                null,
                null,
                null);

        etSmartId.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this,R.drawable.ic_va_input_ok),
                null,
                null,
                null);

        // The IMEI goes back to the caller under extra_location_imei only when it is non-empty; a
        // null or empty IMEI still gives RESULT_OK, but with no data.
        if (locationImei !=null && locationImei.length()>0) {
            setResult(Activity.RESULT_OK,new Intent().putExtra("extra_location_imei", locationImei));
        }else {
            setResult(Activity.RESULT_OK);
        }

        // Brings the Add button back and shows the congratulations overlay; its OK button leads to
        // onBackPressed and from there to closeWithReveal.
        hideAddLoading();
        flRoot.requestFocus();

        bvCongratulations.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableInputs() {
        log("enableInputs()");
        etName.setEnabled(true);
        etSmartId.setEnabled(true);
        etDevicePhoneNumber.setEnabled(true);
        bScan.setEnabled(true);
        tvCancel.setEnabled(true);
        // Add is enabled here whatever the text fields hold; updateAddButtonState applies its rule
        // again only on the next edit of the name or the smart ID.
        bAdd.setEnabled(true);
    }

    @Override
    public void disableInputs() {
        log("disableInputs()");
        etName.setEnabled(false);
        etSmartId.setEnabled(false);
        etDevicePhoneNumber.setEnabled(false);
        bScan.setEnabled(false);
        tvCancel.setEnabled(false);
        bAdd.setEnabled(false);
    }

    private void updateAddButtonState() {
        // Add is enabled only when both the name and the smart ID are non-empty; the phone number
        // is not checked. For example, name "Home" with an empty smart ID disables it, and typing
        // one character into the smart ID enables it. The isEnabled checks skip setEnabled calls
        // that would not change anything.
        if ((etName.getText().toString().length() > 0) && (etSmartId.getText().toString().length() > 0)) {
            //b_add is not enabled yet
            if (!bAdd.isEnabled()) {
                bAdd.setEnabled(true);
            }
        } else {
            //b_add is enabled
            if (bAdd.isEnabled()) {
                bAdd.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1006 is the request code that openScanSmartId uses. Putting the scanned code into
        // etSmartId fires its TextWatcher, so onTextChangedSmartId updates Add and clears the
        // field's icon. A cancelled scan or a missing extra leaves the field as it was.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("extra_scanned_code")) {
                String smartId = data.getExtras().getString("extra_scanned_code");
                etSmartId.setText(smartId);
            }
        }
    }

    @Override
    public void openScanSmartId() {
        log("openScanSmartId()");
        Intent intent = new Intent(this,ScanSmartIdActivity.class);
        // The scan screen receives extra_scan_type 0 and returns its code under
        // extra_scanned_code.
        intent.putExtra("extra_scan_type", 0);
        startActivityForResult(intent,1006);
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /*--------------------------------------
        CIRCULAR REVEAL
     -------------------------------------*/

    private void initCircularReveal(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The reveal runs only on first creation (no saved state), on Lollipop or later, and only
        // when both coordinate extras are present. In every other case the root is shown at once,
        // and a recreated activity does not replay the reveal.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X")
                    && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
                // hide root view so reveal animation is seen
                flRoot.setVisibility(View.INVISIBLE);

                mCircularRevealX = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
                mCircularRevealY = intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);

                ViewTreeObserver viewTreeObserver = flRoot.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    // The reveal waits for the first global layout so that flRoot has a real width
                    // and height for the radius. The listener then removes itself so the animation
                    // runs once, using the older method name below Jelly Bean.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            startCircularReveal(mCircularRevealX, mCircularRevealY);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                flRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                flRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
                }
            } else {
                flRoot.setVisibility(View.VISIBLE);
            }
        } else {
            flRoot.setVisibility(View.VISIBLE);
        }
    }

    private void startCircularReveal(int centerX, int centerY){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = flRoot.getWidth();
            int height = flRoot.getHeight();
            // The end radius is 1.1 times the larger side; for a 1080 by 1920 root it is 1920 ×
            // 1.1 = 2112 px.
            float radius = (float) (Math.max(width, height)*1.1);

            Animator animator = ViewAnimationUtils.createCircularReveal(flRoot, centerX,  centerY, 0, radius);
            animator.setDuration(400);
            animator.setInterpolator(new AccelerateInterpolator());
            // The root was hidden in initCircularReveal, so it is made visible just as the
            // animation starts.
            flRoot.setVisibility(View.VISIBLE);
            animator.start();
        } else flRoot.setVisibility(View.VISIBLE);
    }

    private void closeWithReveal() {
        // The exit shrinks the circle back to the same centre over 400 ms. It falls back to a
        // slide transition below Lollipop, or when either coordinate is 0, as it is when no reveal
        // extras were given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mCircularRevealX != 0 && mCircularRevealY != 0) {
            int width = flRoot.getWidth();
            int height = flRoot.getHeight();
            float radius = (float) (Math.max(width, height) * 1.1);

            Animator animator = ViewAnimationUtils.createCircularReveal(flRoot, mCircularRevealX, mCircularRevealY, radius, 0);
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // finish runs only when the animation ends, and overridePendingTransition(0,
                    // 0) stops any window animation from playing after the reveal.
                    flRoot.setVisibility(View.INVISIBLE);
                    finish();
                    overridePendingTransition(0,0);
                }
            });
            animator.start();
        } else {
            finish();
            overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
        }
    }

    /*--------------------------------------
        CIRCULAR REVEAL<< END
     -------------------------------------*/
    @Override
    public void showErrorDialog(Integer requestCode, String code, String message, int type) {
        // Clearing the flag before the dialog appears stops a later onResume from resending the
        // failed request.
        mAddLocationInProgress = false;
        super.showErrorDialog(requestCode, code, message, type);
    }

    @Override
    public void onRetry(int requestCode) {
        log("onClickErrorDialogRetry()");
        // Retries through onClickAdd whatever the request code is.
        onClickAdd();
    }

    @Override
    public void onCancelRequest(int requestCode) {
        log("onClickErrorDialogCancel()");
    }

    @Override
    public void onOk() {
        log("onClickErrorDialogOk()");
    }

    @Override
    public Context getContext() {
        log("getContext()");
        return getApplicationContext();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @OnClick(R.id.v_nic_b_retry)
    public void onClickNoInternetConnectionRetry() {
        log("onClickNoInternetConnectionRetry()");

        //hide bvNoInternetConnection and invalidate flRoot
        bvNoInternetConnection.setVisibility(View.GONE);
        // The onClickAdd call below checks the network again, so the overlay comes back if there
        // is still no connection.
        flRoot.invalidate();

        //add location after hide dialog
        onClickAdd();
    }

    @OnClick(R.id.v_c_b_ok)
    public void onClickCongratulationsOk() {
        // Closes the screen the same way Back does, after showAddSuccess has set the result.
        log("onClickCongratulationsOk()");
        onBackPressed();
    }
}
