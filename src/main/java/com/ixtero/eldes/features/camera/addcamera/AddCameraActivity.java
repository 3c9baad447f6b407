/*
 * Runs the form for adding a camera or editing an existing one, depending on whether a camera id
 * arrives in the intent. onCreate reads the intent arguments, attaches a presenter and asks it for
 * zones and RTSP configs. The presenter answers through the AddCameraView callbacks, which fill
 * the form. Two flags kept in the presenter, initial-load-pending and add-pending, record which
 * request is still outstanding. The retry overlay and the alert's positive button use them to
 * repeat exactly that request. Zone choices make a round trip through AddZonesToCameraActivity
 * under request code 1008 and come back in onActivityResult.
 */
package com.ixtero.eldes.features.camera.addcamera;

import utils.InputUtils;

import databinding.ActivityAddCameraBinding;
import databinding.CongratulationsBinding;
import databinding.NoInternetBinding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;

import base.BaseActivity;

import c.Q_2;

import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.data.model.Zone;
import com.ixtero.eldes.core.data.model.camera.RtspConfig;

import dialog.SelectDialogFragment;
import dialog.SelectDialogListener;

import network.NetworkMonitor;

import ui.ActivityUtils;

import java.util.ArrayList;

/**
 * Activity to add a new camera or edit an existing one.
 *
 */
public class AddCameraActivity extends BaseActivity implements AddCameraContract.AddCameraView, SelectDialogListener<RtspConfig> {

    private ActivityAddCameraBinding binding;
    private NoInternetBinding noInternetBinding;
    private CongratulationsBinding congratulationsBinding;

    private AddCameraContract.AddCameraPresenter presenter;

    /**
     * Zone list shared with the zone picker: it is sent out on open and replaced by the returned
     * list, whose selected flags become selectedZoneIds.
     */
    private ArrayList<Zone> zones;
    /**
     * Ids of the zones ticked in the picker, rebuilt by updateZonesSummary; it is sent only when
     * adding, never when editing.
     */
    private ArrayList<Integer> selectedZoneIds = new ArrayList<>();

    /**
     * Configs offered by the picker; filled by onInitialDataGot, so they stay null until the first
     * load succeeds.
     */
    private ArrayList<RtspConfig> rtspConfigs;
    /**
     * Config currently chosen; while it is null, updateSubmitState keeps the submit button
     * disabled.
     */
    private RtspConfig rtspConfig;

    private String imei;
    private boolean isEditing = false;
    /**
     * A non-null camera id is the only thing that switches the activity into edit mode.
     */
    private String cameraId;
    /**
     * Id of the config to preselect, matched against the loaded configs in onInitialDataGot.
     */
    private String rtspConfigId;

    /*
     *
     * Lifecycle
     *
     */

    @Override
    protected void onCreate(@Q_2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAction("onCreate()");

        binding = ActivityAddCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The overlay bindings are bound to views that already exist in the main layout, so they
        // must be created after setContentView and before any listener uses them.
        noInternetBinding = NoInternetBinding.bind(binding.noInternetLayout.getRoot());
        congratulationsBinding = CongratulationsBinding.bind(binding.congratulationsLayout.getRoot());

        if (getIntent() != null && getIntent().getExtras() != null) {
            imei = getIntent().getExtras().getString("arg_imei", null);
            cameraId = getIntent().getExtras().getString("arg_camera_id", null);
            rtspConfigId = getIntent().getStringExtra("arg_rtsp_config");
            // Edit mode depends only on the camera id; imei and the config id do not affect it.
            if (cameraId != null)
                isEditing = true;
        }

        // Inject presenter (the entry reveal stores its coordinates in it)
        presenter = new AddCameraPresenterImpl(((EldesApp) getApplication()).getApiService(true), NetworkMonitor.getInstance(getApplicationContext()));
        // The presenter must be attached before startEntryReveal, because that method stores the
        // reveal coordinates in the presenter.
        presenter.attachView(this);

        startEntryReveal(savedInstanceState);

        // Setup blur views
        setupBlurView();

        // Ensure initial dataset
        presenter.loadInitialData(imei);
        // Marks the initial load as outstanding, so a retry or a positive alert click repeats it;
        // onInitialDataGot and a negative alert click clear the flag.
        presenter.setInitialLoadPending(true);

        // Underline links
        binding.helpLink.setPaintFlags(binding.helpLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.manufacturerLink.setPaintFlags(binding.manufacturerLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Add click listeners
        bindClickListeners();

        // Add listeners for text changed
        addTextWatchers();
    }

    @Override
    protected void onDestroy() {
        logAction("onDestroy()");
        // Outstanding requests are cancelled and the view detached before super.onDestroy and
        // before the bindings are set to null.
        presenter.cancelRequests();
        presenter.detachView();
        super.onDestroy();

        binding = null;
        noInternetBinding = null;
        congratulationsBinding = null;
    }



    /*
     *
     * Initialisers
     *
     */

    // BLURS

    private void setupBlurView() {
        logAction("setupBlurView()");

        Drawable windowBackground = getWindow().getDecorView().getBackground();

        // Both overlays use the root layout and the window background with the same settings, so
        // each overlay is drawn over the form behind it.
        binding.noInternetLayout.getRoot().g(binding.rootLayout, ActivityUtils.getBlurAlgorithm(this))
                .b(windowBackground)
                .e(7.5f);
        binding.congratulationsLayout.getRoot().g(binding.rootLayout, ActivityUtils.getBlurAlgorithm(this))
                .b(windowBackground)
                .e(7.5f);

        congratulationsBinding.titleText.setText(getString(2131624373));
    }

    // CLICK LISTENERS

    /**
     * Add click listeners to views.
     */
    private void bindClickListeners() {
        binding.configSelector.setOnClickListener((this::handleConfigClick));
        binding.helpLink.setOnClickListener((this::handleHelpClick));
        binding.manufacturerLink.setOnClickListener((this::handleManufacturerClick));
        binding.zonesButton.setOnClickListener((this::handleZonesClick));
        binding.cancelButton.setOnClickListener((this::handleCancelClick));
        binding.addButton.setOnClickListener((this::handleAddClick));

        noInternetBinding.retryButton.setOnClickListener((this::handleRetryClick));
        congratulationsBinding.okButton.setOnClickListener(this::handleOkClick);
    }

    /**
     * Open rtsp config picker.
     */
    private void handleConfigClick(View v) {
        showConfigPicker();
    }

    /**
     * Open manufacturer site.
     */
    private void handleHelpClick(View v) {
        openManufacturerSite();
    }

    /**
     * Open manufacturer site.
     */
    private void handleManufacturerClick(View v) {
        openManufacturerSite();
    }

    /**
     * Open a modal for associating zones.
     */
    private void handleZonesClick(View v) {
        openZonesPicker();
    }

    /**
     * Cancel all the changes and exit.
     */
    private void handleCancelClick(View v) {
        cancelAdding();
    }

    /**
     * Add button clicked!
     */
    private void handleAddClick(View v) {
        submitCamera();
    }

    /**
     * Retry the last action.
     */
    private void handleRetryClick(View v) {
        retryConnection();
    }

    /**
     * Dismiss!
     */
    private void handleOkClick(View v) {
        dismissCongratulations();
    }

    // INPUT

    private void addTextWatchers() {
        // All six watchers only re-evaluate updateSubmitState on each keystroke; the before and
        // after callbacks are left empty.
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        binding.hostInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        binding.usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        binding.portInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        binding.urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Does nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing
            }
        });
        // The Done action on the last field only hides the keyboard, and returning true consumes
        // it; other actions return false so the default handling still runs.
        binding.urlInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputUtils.hideKeyboard(binding.urlInput);
                return true;
            }
            return false;
        });
    }



    /*
     *
     * Activity results
     *
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1008 is the request code used by openZonesPicker; a cancelled picker returns no
        // RESULT_OK, so the current zones and summary stay unchanged.
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("extra_zones")) {
                // The returned list replaces the field, so the next picker launch starts from the
                // selections just confirmed.
                zones = data.getExtras().getParcelableArrayList("extra_zones");
                updateZonesSummary();
            }
        }
    }



    /*
     *
     * Transitions
     *
     */

    /**
     * If an animation already occurred in the {@link android.app.Activity} entry, this method performs a reveal animation.
     * @param savedInstanceState The {@link android.app.Activity} saved instance state bundle.
     */
    private void startEntryReveal(Bundle savedInstanceState) {
        Intent intent = getIntent();

        // The reveal runs only on a fresh launch that carries both coordinates; after recreation
        // the saved state is non-null and the layout is simply shown.
        if (savedInstanceState == null && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_X")
                && intent.hasExtra("EXTRA_CIRCULAR_REVEAL_Y")) {
            // The root stays invisible until the first layout pass, because the radius needs the
            // real width and height.
            binding.rootLayout.setVisibility(View.INVISIBLE);

            presenter.setRevealX(intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0));
            presenter.setRevealY(intent.getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0));

            ViewTreeObserver viewTreeObserver = binding.rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealCircular(presenter.getRevealX(), presenter.getRevealY());
                        // The listener removes itself so that later layout passes, for example the
                        // keyboard opening, do not replay the animation.
                        binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            binding.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void revealCircular(int cx, int cy) {
        // The radius is 10% larger than the longer side, so the circle covers the corners; for a
        // 1080×1920 layout it is 1920 × 1.1 = 2112 px.
        float finalRadius = (float) (Math.max(binding.rootLayout.getWidth(), binding.rootLayout.getHeight()) * 1.1);

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(binding.rootLayout,
                cx, cy, 0, finalRadius);
        circularReveal.setDuration(500 - 100);
        circularReveal.setInterpolator(new AccelerateInterpolator());

        binding.rootLayout.setVisibility(View.VISIBLE);
        circularReveal.start();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while isBusy() returns true; otherwise the screen closes through the
        // reveal.
        if (!isBusy())
            exitWithReveal();
    }

    /**
     * A coordinate of 0 is treated as "no reveal": getIntExtra defaulted both to 0 when the extras
     * were missing, so the activity then finishes with the normal transition.
     */
    private void exitWithReveal() {
        // Animate exit.
        if (presenter.getRevealX() != 0 && presenter.getRevealY() != 0) {
            float finalRadius = (float) (Math.max(binding.rootLayout.getWidth(), binding.rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(binding.rootLayout,
                    presenter.getRevealX(), presenter.getRevealY(), finalRadius, 0);
            circularReveal.setDuration(500 - 100);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden before finish so the fully shrunk circle does not flash
                    // back, and the transition is overridden with 0, 0 to suppress the default
                    // exit animation.
                    binding.rootLayout.setVisibility(View.INVISIBLE);
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
            circularReveal.start();
        } else {
            finish();
            overridePendingTransition(2130771984, 2130771985);
        }
    }



    /*
     *
     * AddCameraView methods
     *
     */

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        logAction("showLoading()");

        // Remove negative flags for status bar
        final View decorView = binding.rootLayout;
        // Clears only the light-status-bar bit and keeps the other system UI flags; for example
        // 0x2000 | 0x0400 becomes 0x0400.
        int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
        Window window = getWindow();
        // The status bar colour is applied only while the window draws the system bar backgrounds,
        // so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, 2131034449));

        // Hide other views
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitialDataGot(ArrayList<Zone> zones, ArrayList<RtspConfig> configs) {
        logAction("onInitialDataGot()");
        // Clears the pending flag before any view work, so a later retry does not reload data that
        // has already arrived.
        presenter.setInitialLoadPending(false);

        // Hide other views
        binding.loadingLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);

        // Remove negative flags for status bar
        final View decorView = binding.rootLayout;
        int flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, 2131034449));

        this.zones = zones;
        this.rtspConfigs = configs;

        // Select the requested rtsp config
        if (rtspConfigId != null) {
            // Scans every config for the requested id; if several match, the last one wins, and if
            // none matches rtspConfig keeps its previous value.
            for (RtspConfig config : configs)
                if (config.getId().equals(rtspConfigId))
                    rtspConfig = config;
        }

        // Edit mode is applied only after zones, configs and rtspConfig are set, because
        // applyEditMode reuses onItemSelected with that config.
        if (isEditing) {
            applyEditMode();
        }
    }

    @Override
    public void onItemSelected(RtspConfig config) {
        binding.configText.setTextColor(ContextCompat.getColor(this, 2131034432));
        binding.configHint.setVisibility(View.GONE);

        // The "default_rtsp_config" id switches the form to a single URL field; any other config
        // asks for host, username, password and port instead.
        if (config.getId().equals("default_rtsp_config")) {
            binding.addHintText.setVisibility(View.GONE);

            binding.hostLabel.setVisibility(View.GONE);
            binding.hostInput.setVisibility(View.GONE);
            binding.usernameLabel.setVisibility(View.GONE);
            binding.usernameInput.setVisibility(View.GONE);
            binding.passwordLabel.setVisibility(View.GONE);
            binding.passwordInput.setVisibility(View.GONE);
            binding.portLabel.setVisibility(View.GONE);
            binding.portInput.setVisibility(View.GONE);
            binding.urlLabel.setVisibility(View.VISIBLE);
            binding.urlInput.setVisibility(View.VISIBLE);
            binding.urlHint.setVisibility(View.VISIBLE);
        } else {
            // The add hint appears only when adding; applyEditMode also hides it after calling
            // this method.
            if (!isEditing) {
                binding.addHintText.setVisibility(View.VISIBLE);
            }

            binding.hostLabel.setVisibility(View.VISIBLE);
            binding.hostInput.setVisibility(View.VISIBLE);
            binding.usernameLabel.setVisibility(View.VISIBLE);
            binding.usernameInput.setVisibility(View.VISIBLE);
            binding.passwordLabel.setVisibility(View.VISIBLE);
            binding.passwordInput.setVisibility(View.VISIBLE);
            binding.portLabel.setVisibility(View.VISIBLE);
            binding.portInput.setVisibility(View.VISIBLE);
            binding.urlLabel.setVisibility(View.GONE);
            binding.urlInput.setVisibility(View.GONE);
            binding.urlHint.setVisibility(View.GONE);
        }

        rtspConfig = config;
        binding.configText.setText(config.getName(this));
        // The required fields depend on the config kind, so the submit state is recomputed after
        // the switch.
        updateSubmitState();
    }

    @Override
    public void showAddLoading() {
        logAction("showAddLoading()");

        binding.addErrorText.setText(null);
        binding.addButton.setVisibility(View.INVISIBLE);
        binding.addProgress.setVisibility(View.VISIBLE);
        // The keyboard is hidden from the currently focused view first, and focus then moves to
        // the root so no input keeps the cursor while the request runs.
        InputUtils.hideKeyboard(getCurrentFocus());
        binding.rootLayout.requestFocus();

    }

    @Override
    public void onUpdateSuccess() {
        logAction("onAddSuccess()");
        // An update closes the screen at once with RESULT_OK and skips the congratulations overlay
        // and the exit reveal.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onAddSuccess() {
        logAction("onAddSuccess()");

        // Disable form
        presenter.setAddPending(false);
        binding.nameInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        binding.hostInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        binding.usernameInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        binding.passwordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        binding.portInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        binding.urlInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, 2131165475), null, null, null);
        // RESULT_OK is set now, while the screen stays open behind the congratulations overlay, so
        // the caller gets success however the user leaves.
        setResult(Activity.RESULT_OK);
        hideAddLoading();

        // Show congratulations
        binding.rootLayout.requestFocus();
        binding.congratulationsLayout.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddLoading() {
        logAction("hideAddLoading()");
        // Posted through runOnUiThread so the presenter may call it from any thread; disableInputs
        // has no such wrapper and touches the views directly.
        runOnUiThread(this::hideAddLoadingView);
    }

    @Override
    public void enableInputs() {
        logAction("enableInputs()");
        runOnUiThread(this::enableInputFields);
    }

    @Override
    public void disableInputs() {
        logAction("disableInputs()");

        binding.nameInput.setEnabled(false);
        binding.hostInput.setEnabled(false);
        binding.usernameInput.setEnabled(false);
        binding.passwordInput.setEnabled(false);
        binding.portInput.setEnabled(false);
        binding.urlInput.setEnabled(false);
        binding.cancelButton.setEnabled(false);
        binding.zonesButton.setEnabled(false);
    }

    @Override
    public void showAlert(Integer type, String message, String action, int requestCode) {
        // Any alert other than the connection alerts (code 3031) ends the add attempt; those keep
        // add-pending so the alert's positive button can resubmit.
        if (requestCode != 3031)
            presenter.setAddPending(false);
        super.showAlert(type, message, action, requestCode);
    }

    @Override
    public void showNoInternetError() {
        // Both error alerts use request code 3031, but onDialogPositiveClick ignores the code and
        // retries according to the pending flags.
        showAlert(1, null, getString(2131624081), 3031);
    }

    @Override
    public void onDialogPositiveClick(int requestCode) {
        // Each flag is checked on its own, so if both requests are pending, both are repeated, the
        // load first.
        if (presenter.isInitialLoadPending()) {
            presenter.loadInitialData(imei);
        }
        if (presenter.isAddPending()) {
            submitCamera();
        }
    }

    @Override
    public void showConnectionError() {
        showAlert(1, null, getString(2131624115), 3031);
    }

    @Override
    public void onDialogDismissed() {
        // Won't be used
    }

    @Override
    public void onDialogNegativeClick(int requestCode) {
        // Declining the alert drops both pending operations, so a later retry repeats neither.
        presenter.setAddPending(false);
        presenter.setInitialLoadPending(false);
    }



    /*
     *
     * Contract methods
     *
     */

    void submitCamera() {
        logAction("onClickAdd()");

        // Lock form
        presenter.setAddPending(true);

        // When offline, no request is sent and the no-internet overlay is shown instead;
        // add-pending stays true.
        if (!InputUtils.isNetworkAvailable(this)) {
            binding.rootLayout.requestFocus();
            InputUtils.hideKeyboard(getCurrentFocus());
            binding.noInternetLayout.getRoot().setVisibility(View.VISIBLE);
            return;
        }

        // An empty port field is sent as null; otherwise the digits are parsed, for example "554"
        // becomes 554L.
        Long port = binding.portInput.getText().toString().isEmpty() ? null : Long.parseLong(binding.portInput.getText().toString());
        // An update sends the camera id and no name or zones, because edit mode hides those
        // inputs; an add sends imei, name and the selected zone ids.
        if (isEditing)
            presenter.updateCamera(cameraId,
                    binding.urlInput.getText().toString(), binding.hostInput.getText().toString(),
                    binding.usernameInput.getText().toString(), binding.passwordInput.getText().toString(),
                    port, rtspConfig.getId());
        else
            presenter.addCamera(imei,
                    binding.nameInput.getText().toString(), binding.urlInput.getText().toString(), binding.hostInput.getText().toString(),
                    binding.usernameInput.getText().toString(), binding.passwordInput.getText().toString(),
                    port,
                    rtspConfig.getId(), selectedZoneIds);
    }

    void openZonesPicker() {
        logAction("onClickAddZones()");
        // Open add zones to camera activity
        startActivityForResult(new Intent(this, AddZonesToCameraActivity.class)
                .putParcelableArrayListExtra("extra_zones", zones), 1008);
        // The transition is overridden right after the launch so it replaces the default animation
        // for this start.
        overridePendingTransition(2130771980, 2130771988);
    }

    void cancelAdding() {
        logAction("onClickCancel()");
        // Cancel and the congratulations OK both go through onBackPressed, so they follow the same
        // busy check and exit reveal.
        onBackPressed();
    }

    public void dismissCongratulations() {
        logAction("onClickCongratulationsOk()");
        onBackPressed();
    }

    public void retryConnection() {
        logAction("onClickNoInternetConnectionRetry()");

        binding.noInternetLayout.getRoot().setVisibility(View.GONE);
        // The root is invalidated after the overlay is hidden so the blurred area is redrawn.
        binding.rootLayout.invalidate();

        // Retry last action
        if (presenter.isInitialLoadPending()) {
            presenter.loadInitialData(imei);
        }
        if (presenter.isAddPending()) {
            submitCamera();
        }
    }

    void openManufacturerSite() {
        logAction("onClickManufacturer()");
        String url = getString(2131624148);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    void showConfigPicker() {
        logAction("onClickManufacturer()");
        // The current selection is passed in so the dialog can preselect it; the choice comes back
        // through onItemSelected because this activity is set as the listener.
        SelectDialogFragment<RtspConfig> fragment = new SelectDialogFragment<>(getString(2131624229), rtspConfigs, rtspConfig);
        fragment.setListener(this);
        fragment.Y5(F3(), "SelectDialog");
    }



    /*
     *
     * Helper methods
     *
     */

    /**
     * Enable inputs again.
     */
    private void enableInputFields() {
        binding.nameInput.setEnabled(true);
        binding.hostInput.setEnabled(true);
        binding.usernameInput.setEnabled(true);
        binding.passwordInput.setEnabled(true);
        binding.portInput.setEnabled(true);
        binding.urlInput.setEnabled(true);
        binding.cancelButton.setEnabled(true);
        binding.zonesButton.setEnabled(true);
    }

    /**
     * Hide loading view for "add camera" action.
     */
    private void hideAddLoadingView() {
        binding.addProgress.setVisibility(View.GONE);
        binding.addButton.setVisibility(View.VISIBLE);
    }

    private ArrayList<Integer> collectSelectedZoneIds() {
        ArrayList<Integer> selectedZoneIds = new ArrayList<>();
        // Keeps the zone id of every entry whose selected flag is set; for flags [true, false,
        // true] with ids [3, 5, 8], the result is [3, 8].
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getSelected()) {
                selectedZoneIds.add(zones.get(i).getZoneId());
            }
        }
        return selectedZoneIds;
    }

    private void updateSubmitState() {
        boolean isEnabled;

        if (rtspConfig == null) {
            isEnabled = false;
        } else if (rtspConfig.getId().equals("default_rtsp_config")) {
            // Outside edit mode the name is required, but the hidden name field is ignored when
            // editing; trim makes whitespace-only input count as empty.
            isEnabled = (!binding.nameInput.getText().toString().trim().isEmpty() || isEditing)
                    && !binding.urlInput.getText().toString().trim().isEmpty();
        } else {
            // Non-default configs need all four connection fields; the URL field is ignored
            // because it is hidden for them.
            isEnabled = (!binding.nameInput.getText().toString().trim().isEmpty() || isEditing)
                    && !binding.hostInput.getText().toString().trim().isEmpty()
                    && !binding.usernameInput.getText().toString().trim().isEmpty()
                    && !binding.passwordInput.getText().toString().trim().isEmpty()
                    && !binding.portInput.getText().toString().trim().isEmpty();
        }

        binding.addButton.setEnabled(isEnabled);
    }

    private void updateZonesSummary() {
        selectedZoneIds = collectSelectedZoneIds();
        if (selectedZoneIds.size() > 0) {
            // With at least one zone selected, the count fills the formatted string, which is
            // rendered as HTML; otherwise a fixed string is shown.
            binding.zonesSummaryText.setText(Html.fromHtml(getString(2131624162, selectedZoneIds.size())));
        } else {
            binding.zonesSummaryText.setText(2131624163);
        }
    }

    private void applyEditMode() {
        // Reapplies the preselected config to set the field visibility before the edit-specific
        // changes; it relies on onInitialDataGot having set rtspConfig.
        onItemSelected(rtspConfig);
        binding.titleText.setText(getString(2131624383));
        binding.addButton.setText(getString(2131624233));
        binding.addHintText.setVisibility(View.GONE);
        binding.configLabel.setVisibility(View.GONE);
        binding.configSelector.setVisibility(View.GONE);
        binding.nameLabel.setVisibility(View.GONE);
        binding.nameInput.setVisibility(View.GONE);
        binding.zonesLayout.setVisibility(View.GONE);
    }
}
