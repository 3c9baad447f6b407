/*
 * Screen for registering a new location from a name, a SmartID and an optional description, with a
 * presenter doing the work and calling back into this view with the outcome. A click on Add first
 * checks connectivity, then sets the view model's loading flag and hands the field values to the
 * presenter. The loading flag drives setLoadingState, which locks or unlocks every input, so each
 * presenter callback clears it before showing its own result. The screen may open and close with a
 * circular reveal centred on a point passed in by the caller, and a camera scan can fill the
 * SmartID field.
 */
package com.ixtero.eldes.features.locations.add;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import L.E_2;
import L.F_2;
import L.x_2;

import c.O_2;
import c.Q_2;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.scansmartid.ScanSmartIdActivity;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import base.BaseActivity;
import network.ConnectivityManager;
import utils.InputUtils;
import ui.ActivityUtils;

/**
 * Serves as the view side of the add-location contract; the presenter is created and attached in
 * onCreate and detached in onDestroy.
 */
public class AddLocationActivity extends BaseActivity implements AddLocationContract.AddLocationView {

    /**
     * Key under which onAddSuccess places the new location's IMEI in the result intent.
     */
    private final static String EXTRA_LOCATION_IMEI = "extra_location_imei";
    /**
     * Key read from the scanner's result in onActivityResult to fill the SmartID field.
     */
    private final static String EXTRA_SCANNED_CODE = "extra_scanned_code";
    private final static String EXTRA_SCAN_TYPE = "extra_scan_type";
    /**
     * Request code passed to requestPermissions and compared again in onRequestPermissionsResult,
     * so the two must stay equal.
     */
    private final static int PERMISSIONS_REQUEST_CAMERA = 3022;

    /**
     * Reveal centre coordinates, read only when both extras are present and there is no saved
     * state.
     */
    private final static String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    private final static String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";

    /**
     * Stay zero when no reveal was requested; closeWithCircularReveal treats either one being zero
     * as the signal to close with a slide instead.
     */
    private int revealX = 0, revealY = 0;

    private FrameLayout container;

    private AddLocationContract.AddLocationPresenter presenter;

    private NoInternetConnectionView noInternetView;

    private EditText nameEditText;
    private EditText smartIdEditText;
    private EditText descriptionEditText;
    private Button addButton;
    private Button scanButton;
    private TextView cancelText;
    private MaterialProgressBar progressBar;
    private TextView messageView;
    private TextView titleView;

    private BlurView blurView;

    /**
     * Holds the loading flag; setLoadingState is passed to it in observeLoading, and onResume
     * checks it to re-issue an add request.
     */
    private AddLocationViewModel viewModel;

    private void startCircularReveal(int x, int y) {

        // The 1.1 factor makes the circle overshoot the longer side, e.g. a 1080x1920 container
        // gives 1920 * 1.1 = 2112.
        final float finalRadius =
                (float) (Math.max(container.getWidth(), container.getHeight()) * 1.1);

        // create the animator for this view (the start radius is zero)
        Animator circularReveal = ViewAnimationUtils.createCircularReveal(container, x, y, 0, finalRadius);
        // The close animation in closeWithCircularReveal uses the same 400 ms duration, so opening
        // and closing run at matching speed.
        circularReveal.setDuration(400L);
        circularReveal.setInterpolator(new AccelerateInterpolator());

        // make the view visible and start the animation
        container.setVisibility(View.VISIBLE);
        circularReveal.start();

    }

    /**
     * Must run after bindViews, since it uses container, noInternetView, blurView and titleView.
     */
    private void setupBlurView() {

        logMessage("setupBlurView()");

        View window = getWindow().getDecorView();
        Drawable windowBackground = window.getBackground();

        // Both overlays blur the same container with the window background as the clear drawable
        // and radius 7.5, so they look the same when shown.
        noInternetView.setupWith(container, ActivityUtils.createBlurAlgorithm(this)).setFrameClearDrawable(windowBackground).setBlurRadius(7.5f);
        blurView.setupWith(container, ActivityUtils.createBlurAlgorithm(this)).setFrameClearDrawable(windowBackground).setBlurRadius(7.5f);

        titleView.setText(getString(R.string.title_add_location));

    }

    private void closeWithCircularReveal() {

        // A reveal centred on an edge coordinate of zero is treated the same as no reveal at all,
        // and the screen slides out instead.
        if (revealX == 0 || revealY == 0) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_from_top, R.anim.anim_slide_out_to_bottom);
            return;
        }

        final float finalRadius =
                (float) (Math.max(container.getWidth(), container.getHeight()) * 1.1);

        // Runs the opening reveal in reverse, from the full radius down to zero at the same
        // centre.
        Animator circularReveal =
                ViewAnimationUtils.createCircularReveal(container, revealX, revealY, finalRadius, 0);
        circularReveal.setDuration(400L);
        // finish is delayed until the circle has fully shrunk; the container is hidden first so it
        // does not flash back before the activity closes.
        circularReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        circularReveal.start();
    }

    /**
     * Must run before anything that reads the view fields; onCreate calls it right after
     * setContentView.
     */
    private void bindViews() {
        container = findViewById(R.id.au_container);
        messageView = findViewById(R.id.aa_message);
        nameEditText = findViewById(R.id.aa_et_name);
        smartIdEditText = findViewById(R.id.aa_et_smart_id);
        scanButton = findViewById(R.id.aa_btn_scan);
        descriptionEditText = findViewById(R.id.aa_et_description);
        cancelText = findViewById(R.id.aa_text_cancel);
        addButton = findViewById(R.id.aa_btn_add);
        progressBar = findViewById(R.id.aa_pb_loading);
        noInternetView = findViewById(R.id.aa_no_internet_view);
        titleView = findViewById(R.id.tb_title);
        blurView = findViewById(R.id.aa_blurview);

        scanButton.setOnClickListener(this::onScanSmartIdButtonClick);
        cancelText.setOnClickListener(this::onCancelButtonClick);
        addButton.setOnClickListener(this::onAddButtonClick);
        findViewById(R.id.anic_button_retry).setOnClickListener(this::onRetryButtonClick);
        findViewById(R.id.aag_button_ok).setOnClickListener(this::onOkButtonClick);

        // Both watchers re-check the Add button on every edit and clear any warning or success
        // icon left on that field.
        nameEditText.addTextChangedListener(new AddLocationActivity.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedName();
            }
        });

        smartIdEditText.addTextChangedListener(new AddLocationActivity.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChangedSmartId();
            }
        });

    }

    /**
     * Returns true only when the permission is already granted; otherwise it asks for it and
     * returns false, and the scan resumes from onRequestPermissionsResult.
     */
    private boolean checkCameraPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
            return true;

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                PERMISSIONS_REQUEST_CAMERA);

        return false;
    }

    /**
     * Passing null savedInstanceState is what limits the reveal to the first launch; after
     * recreation the container is simply shown.
     */
    private void setupCircularReveal(Bundle savedInstanceState) {

        Intent intent = getIntent();

        if (savedInstanceState != null ||
                !intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) ||
                !intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            container.setVisibility(View.VISIBLE);
            return;
        }

        // Hidden until the first layout pass, because the container has no size yet and the final
        // radius depends on its width and height.
        container.setVisibility(View.INVISIBLE);
        revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
        revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

        // only run the animation if the view is attached
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startCircularReveal(revealX, revealY);
                    // Removed after the first call so later layout passes do not replay the
                    // reveal.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void onScanSmartIdButtonClick(View view) {
        onClickScanSmartId();
    }

    private void onCancelButtonClick(View view) {
        onClickCancel();
    }

    private void onAddButtonClick(View view) {
        onClickAdd();
    }

    private void onRetryButtonClick(View view) {
        onClickNoInternetConnectionRetry();
    }

    private void onOkButtonClick(View view) {
        onClickCongratulationsOk();
    }

    /**
     * Receives the view model's loading flag; true hides Add behind the progress bar and disables
     * every input, false reverses this.
     */
    private void setLoadingState(Boolean loading) {
        if (loading) {
            messageView.setText(null);
            addButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The keyboard is hidden for the view that currently has focus, then focus moves to
            // the container so no field stays focused while disabled.
            InputUtils.hideKeyboard(getCurrentFocus());
            container.requestFocus();
            nameEditText.setEnabled(false);
            smartIdEditText.setEnabled(false);
            descriptionEditText.setEnabled(false);
            scanButton.setEnabled(false);
            cancelText.setEnabled(false);
            addButton.setEnabled(false);
        } else {
            progressBar.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            nameEditText.setEnabled(true);
            smartIdEditText.setEnabled(true);
            descriptionEditText.setEnabled(true);
            scanButton.setEnabled(true);
            cancelText.setEnabled(true);
            addButton.setEnabled(true);
        }
    }

    private void observeLoading() {
        // Hands setLoadingState to the loading holder along with this activity, so each loading
        // change reaches the UI through it.
        viewModel.loading.f(this, this::setLoadingState);
    }

    /**
     * Add is allowed only when both name and SmartID are non-empty; the description is optional.
     * The state is changed only when it differs.
     */
    private void updateAddButtonState() {
        boolean isEnabled = nameEditText.getText().toString().length() > 0 &&
                smartIdEditText.getText().toString().length() > 0;
        if (isEnabled) {
            if (!addButton.isEnabled()) addButton.setEnabled(true);
        } else {
            if (addButton.isEnabled()) addButton.setEnabled(false);
        }
    }

    public void onClickCongratulationsOk() {
        logMessage("onClickCongratulationsOk()");
        onBackPressed();
    }

    /**
     * Hides the no-internet overlay and redraws the container before trying Add again, which may
     * show the overlay again if still offline.
     */
    public void onClickNoInternetConnectionRetry() {
        logMessage("onClickNoInternetConnectionRetry()");
        noInternetView.setVisibility(View.GONE);
        container.invalidate();
        onClickAdd();
    }

    void onClickScanSmartId() {
        logMessage("onClickScanSmartId()");
        // With no permission yet, the scan waits for the permission result instead of starting
        // here.
        if (!checkCameraPermission()) return;
        presenter.scanSmartId();
    }

    public void onTextChangedName() {
        logMessage("onTextChangedName()");
        updateAddButtonState();
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void onTextChangedSmartId() {
        logMessage("onTextChangedSmartId()");
        updateAddButtonState();
        smartIdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Every error dialog retry re-runs the full add path, including the connectivity check.
     */
    @Override
    public void onErrorDialogRetry(int dialogId) {
        logMessage("onClickErrorDialogRetry()");

        // Retry = Add location.
        onClickAdd();
    }

    @Override
    public void onSmartIdAlreadyRegistered(String errorMessage) {
        logMessage("onSmartIDAlreadyRegistered() errorMessage=" + errorMessage);
        // Each failure callback clears loading first so the inputs are unlocked before the message
        // and warning icon appear.
        viewModel.setLoading(false);
        messageView.setText(errorMessage);
        smartIdEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_warning_24dp), null, null, null);
    }

    @Override
    public void onErrorDialogCancel(int dialogId) {
        logMessage("onClickErrorDialogCancel()");
    }

    @Override
    public void onNameEmpty() {
        logMessage("onNameEmpty()");
        viewModel.setLoading(false);
        messageView.setText(getString(R.string.error_name_length));
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_warning_24dp), null, null, null);
    }

    /**
     * Clears loading before the dialog appears so the inputs are usable again once it is closed.
     */
    @Override
    public void showErrorDialog(Integer dialogId, String title, String message, int cancelable) {
        viewModel.setLoading(false);
        super.showErrorDialog(dialogId, title, message, cancelable);
    }

    @Override
    public void showAddLoading() {
        logMessage("showAddLoading()");
        viewModel.setLoading(true);
    }

    /**
     * Marks both fields with success icons, sets the result, and shows the blur overlay that
     * carries the OK button.
     */
    @Override
    public void onAddSuccess(String locationImei) {
        logMessage("onAddSuccess() locationImei=" + locationImei);
        viewModel.setLoading(false);
        nameEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_success_24dp), null, null, null);
        smartIdEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_success_24dp), null, null, null);
        // The IMEI extra is added only for a non-empty value; a null or empty IMEI still gives
        // RESULT_OK, just without data.
        if (locationImei != null && locationImei.length() > 0)
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_LOCATION_IMEI, locationImei));
        else setResult(RESULT_OK);
        hideAddLoading();
        container.requestFocus();
        // The blur overlay stays visible; its OK button leads to onBackPressed, which closes the
        // screen with the result already set.
        blurView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddLoading() {
        logMessage("hideAddLoading()");
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public void onSmartIdNotValid() {
        logMessage("onSmartIDNotValid()");
        viewModel.setLoading(false);
        messageView.setText(getString(R.string.error_smart_id_not_valid));
        smartIdEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_warning_24dp), null, null, null);
    }

    @Override
    public void onErrorDialogOk() {
        logMessage("onClickErrorDialogOk()");
    }

    @Override
    public Context getContext() {
        return AddLocationActivity.this;
    }

    @Override
    public void disableInputs() {
        logMessage("disableInputs()");
        nameEditText.setEnabled(false);
        smartIdEditText.setEnabled(false);
        descriptionEditText.setEnabled(false);
        scanButton.setEnabled(false);
        cancelText.setEnabled(false);
        addButton.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 1006 is the code used in openScanSmartId; the field is filled only on RESULT_OK with the
        // scanned-code extra present.
        if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey(EXTRA_SCANNED_CODE)) {
                    smartIdEditText.setText(data.getExtras().getString(EXTRA_SCANNED_CODE));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the base class handles back itself, the screen stays open and no close animation
        // runs.
        if (handleBackPressed()) return;
        closeWithCircularReveal();
    }

    /**
     * The order matters: orientation is set before super.onCreate, views are bound before the view
     * model and reveal use them, and the presenter is attached before anything can call into it.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Q_2 Bundle savedInstanceState) {

        logMessage("onCreate()");

        // the orientation is not fixed on Android 8.0
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // On every API level except Android 8.0 the screen is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_location);

        bindViews();

        // The view model comes from F_2 with this activity, rather than being built with new.
        viewModel = new F_2(this).a(AddLocationViewModel.class);

        setupCircularReveal(savedInstanceState);

        presenter = new AddLocationPresenterImpl(
                ((EldesApp) getApplication()).getApiService(true),
                ConnectivityManager.getInstance(getApplicationContext()));

        // Must come before observeLoading so a loading change handled in onResume finds the
        // presenter ready.
        presenter.attachView(this);

        setupBlurView();

        observeLoading();

    }

    @Override
    protected void onDestroy() {
        logMessage("onDestroy()");
        // Detaching before super.onDestroy means the presenter no longer has this view once the
        // activity is gone.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        logMessage("onPause()");
        super.onPause();
        // The presenter is paused after the platform's own pause handling.
        presenter.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @O_2 String[] permissions, @O_2 int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // A denied or empty result just leaves the scan unstarted, with no message shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.scanSmartId();
            }
        }
    }

    @Override
    protected void onResume() {

        logMessage("onResume()");

        super.onResume();
        // When the loading flag is still true here, the add request is sent again with the current
        // field values and a last argument of true, unlike the false sent from onClickAdd.
        if (viewModel.loading.e()) {
            presenter.addLocation(
                    nameEditText.getText().toString(),
                    smartIdEditText.getText().toString(),
                    descriptionEditText.getText().toString(),
                    true);
        }
    }

    @Override
    public void enableInputs() {
        logMessage("enableInputs()");
        nameEditText.setEnabled(true);
        smartIdEditText.setEnabled(true);
        descriptionEditText.setEnabled(true);
        scanButton.setEnabled(true);
        cancelText.setEnabled(true);
        addButton.setEnabled(true);
    }

    @Override
    public void onSmartIdEmpty() {
        logMessage("onSmartIDEmpty()");
        viewModel.setLoading(false);
        messageView.setText(getString(R.string.error_smart_id_length));
        smartIdEditText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_warning_24dp), null, null, null);
    }

    @Override
    public void openScanSmartId() {
        logMessage("openScanSmartId()");
        Intent intent = new Intent(this, ScanSmartIdActivity.class);
        intent.putExtra(EXTRA_SCAN_TYPE, 0);
        // Request code 1006 must match the check in onActivityResult; the scan type extra is
        // always sent as 0.
        startActivityForResult(intent, 1006);
        overridePendingTransition(2130771983, R.anim.anim_slide_out_to_bottom_slow);
    }

    void onClickAdd() {
        logMessage("onClickAdd()");
        // Offline, nothing is sent and loading is not set; the no-internet overlay is shown
        // instead, and its retry button comes back here.
        if (!InputUtils.isConnected(AddLocationActivity.this)) {
            container.requestFocus();
            InputUtils.hideKeyboard(getCurrentFocus());
            noInternetView.setVisibility(View.VISIBLE);
            return;
        }

        // Loading is set before the call so inputs are locked while the request runs; every
        // presenter callback that reports a result clears it.
        viewModel.setLoading(true);
        presenter.addLocation(
                nameEditText.getText().toString(),
                smartIdEditText.getText().toString(),
                descriptionEditText.getText().toString(),
                false);
    }

    void onClickCancel() {
        logMessage("onClickCancel()");
        onBackPressed();
    }

    /**
     * Keeps only the loading flag, which starts as false and is changed only through setLoading.
     */
    public static class AddLocationViewModel extends E_2 {

        private final x_2<Boolean> loading = new x_2<>(false);

        public void setLoading(Boolean loading) {
            this.loading.k(loading);
        }
    }

    /**
     * Leaves the before and after callbacks empty, so the anonymous watchers in bindViews need
     * only override onTextChanged.
     */
    private abstract static class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
