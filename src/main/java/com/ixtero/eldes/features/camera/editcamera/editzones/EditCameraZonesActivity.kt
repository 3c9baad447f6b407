/*
 * Shows the zones of one location in a list of selectable rows and sends the ids of the selected
 * zones for a given camera, then returns the resulting zone count to the caller. onCreate copies
 * the location IMEI and camera extras into the ViewModel, builds the presenter from them, and asks
 * it to load zones. The presenter then drives the screen through the view callbacks: loading and
 * update progress, no-internet overlays, the loaded zone list, and the final count. The ViewModel
 * holds the shared state (zones, loading flag, update flag), which the click, retry and dismiss
 * handlers read to decide what to do.
 */
package com.ixtero.eldes.features.camera.editcamera.editzones

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zones.EditCameraZonesViewModel
import zones.ZonesAdapter
import com.ixtero.eldes.R
import com.ixtero.eldes.core.EldesApp
import com.ixtero.eldes.core.data.model.Zone
import com.ixtero.eldes.core.data.model.camera.Camera
import connectivity.ConnectivityManager
import utils.ActivityUtils
import decoration.ItemSpacingDecoration
import databinding.ActivityEditCameraZonesBinding
import base.BaseActivity

class EditCameraZonesActivity : BaseActivity(), EditCameraZonesContract.EditCameraZonesView {
    private lateinit var mViewModel: EditCameraZonesViewModel
    private var presenter: EditCameraZonesContract.EditCameraZonesPresenter? = null

    private var binding: ActivityEditCameraZonesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditCameraZonesBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        mViewModel = ViewModelProvider(this)[EditCameraZonesViewModel::class.java]

        intent?.let {
            if (intent.extras != null) {
                // get location data
                mViewModel.getLocationIMEI().value = intent.extras!!.getString(EXTRA_LOCATION_IMEI, null)
                val camera = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.extras?.getParcelable(EXTRA_CAMERA, Camera::class.java)
                } else {
                    intent.extras?.getParcelable<Camera>(EXTRA_CAMERA)
                }
                mViewModel.getCamera().value = camera
            }
        }

        val app = application as EldesApp
        val networkManager = app.provideNetworkManager(true)
        val connectivityManager = ConnectivityManager.get(applicationContext)
        // Both extras must have been supplied, because the presenter is built from the ViewModel
        // values with !!, which throws when either is null.
        presenter = EditCameraZonesPresenterImpl(networkManager, connectivityManager, mViewModel.getLocationIMEI().value!!, mViewModel.getCamera().value!!)
        presenter?.attachView(this)

        setupBlurView()

        // load zones
        presenter?.loadZones(forceLoad = false)
        mViewModel.getZonesLoading().value = true

        setupViews()
    }

    override fun onDestroy() {
        // Detached first, so a zone request that ends later finds no view and leaves the cleared
        // binding alone.
        presenter?.detachView()
        super.onDestroy()
        binding = null
    }

    /**
     * Hands the zone count back to the launching screen under EXTRA_ZONES_COUNT with RESULT_OK,
     * then closes with the slide animation.
     */
    override fun finishWithZonesCount(zonesCount: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ZONES_COUNT, zonesCount))
        closeActivity()
    }

    /**
     * Walks the loaded zones by index and keeps the zoneId of each selected entry, e.g. ids 4, 7,
     * 9 with selected true, false, true give [4, 9]. It needs the zones to be loaded and to hold
     * no null entries.
     */
    private fun getSelectedZoneIds(): ArrayList<Int> {
        val selectedZoneIds = ArrayList<Int>()

        mViewModel.getZones().value!!.indices.forEach {
            if (mViewModel.getZones().value!![it]!!.selected)
                selectedZoneIds.add(mViewModel.getZones().value!![it]!!.zoneId)
        }
        return selectedZoneIds
    }

    private fun setupViews() {
        log("initializeViews()")

        binding!!.zones.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val decoration = ItemSpacingDecoration(ContextCompat.getDrawable(this, R.drawable.ui_divider_verticalx2_2), addTopSpacing = true, addBottomSpacing = true)
        binding!!.zones.addItemDecoration(decoration)

        setupClickListeners()
    }

    private fun showContent() {
        binding!!.aEczMpbZonesLoading.visibility = View.GONE

        binding!!.aEczRlContent.visibility = View.VISIBLE
    }

    private fun onRetryClicked() {
        log("onClickNoInternetConnectionRetry()")

        // Hides the overlay and invalidates the blur source so the content behind it is redrawn
        // unblurred before the request repeats.
        binding!!.noInternetConnection.root.visibility = View.GONE
        binding!!.blurSource.invalidate()

        // The id stored on the overlay by showGetZonesNoInternet or showUpdateNoInternet decides
        // whether the load or the update is repeated. A repeated update passes create = false,
        // while a first update from the change button passes create = true.
        when (binding!!.noInternetConnection.root.retryRequestId) {
            RETRY_GET_ZONES -> {
                log("retry zones load")
                presenter!!.loadZones(forceLoad = false)
            }

            RETRY_UPDATE_ZONES -> {
                presenter!!.updateZones(zoneIds = getSelectedZoneIds(), create = false)
            }
        }
    }

    private fun onCancelClicked() {
        log("onCancelClicked()")

        closeActivity()
    }

    private fun onZonesGot(zones: ArrayList<Zone>?) {
        log("onZonesGot()")

        mViewModel.getZonesLoading().value = false
        showContent()
        // update zones data
        binding!!.zones.isLayoutFrozen = false
        mViewModel.getZones().value = zones
        // A new adapter is built on every load, so selection state comes only from the Zone
        // objects just received.
        binding!!.zones.adapter = ZonesAdapter(mViewModel.getZones().value)
    }

    private fun onChangeClicked() {
        log("onChangeClicked()")

        // Marks an update as running so that onDismissRequested and onErrorDismissed can clear it
        // later.
        mViewModel.getIsZonesUpdate().value = true
        presenter?.updateZones(getSelectedZoneIds(), create = true)
    }


    private fun setupBlurView() {
        log("setupBlurView()")

        val windowBackground: Drawable? = window.decorView.background
        // The overlay blurs whatever blurSource draws. The window background clears each frame
        // before blurring so stale pixels are not reused.
        binding!!.noInternetConnection.root.setupWith(binding!!.blurSource, ActivityUtils.createBlurAlgorithm(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(BLUR_RADIUS)
    }

    private fun setupClickListeners() {
        binding!!.aEczBtnChange.setOnClickListener { onChangeClicked() }
        binding!!.cancel.setOnClickListener { onCancelClicked() }
        // no internet connection
        binding!!.noInternetConnection.retry.setOnClickListener { onRetryClicked() }
    }

    private fun closeActivity() {
        finish()
        // Called after finish() so the closing uses the slide animations rather than the default
        // transition.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down)
    }

    override fun getContext(): Context? {
        return this
    }

    override fun showLoading() {
        log("showLoading()")

        // Returns early if the progress bar is already visible, so repeated calls leave the views
        // unchanged.
        if (binding!!.aEczMpbZonesLoading.visibility == View.VISIBLE)
            return

        binding!!.aEczMpbZonesLoading.visibility = View.VISIBLE
        binding!!.aEczRlContent.visibility = View.GONE
    }

    override fun showUpdateNoInternet() {
        log("onUpdateZonesNoInternetConnection()")

        binding!!.blurSource.requestFocus()
        binding!!.noInternetConnection.root.retryRequestId = RETRY_UPDATE_ZONES
        binding!!.noInternetConnection.root.visibility = View.VISIBLE
    }

    /**
     * Uses the same routing as onRetryClicked, but without hiding the overlay or redrawing the
     * blur source.
     */
    override fun onRetryNoInternet(retryRequestId: Int) {
        when (retryRequestId) {
            RETRY_GET_ZONES -> presenter!!.loadZones(forceLoad = false)
            RETRY_UPDATE_ZONES -> presenter!!.updateZones(zoneIds = getSelectedZoneIds(), create = false)
        }
    }

    // ----------------------------------------------------------------------------------------
// -- Errors
// ----------------------------------------------------------------------------------------

    override fun showGetZonesNoInternet() {
        log("onGetZonesNoInternetConnection()")

        binding!!.blurSource.requestFocus()
        binding!!.noInternetConnection.root.retryRequestId = RETRY_GET_ZONES
        binding!!.noInternetConnection.root.visibility = View.VISIBLE
    }

    /**
     * Dismissing a failed load closes the screen, while dismissing a failed update only clears the
     * update flag and keeps the list open.
     */
    override fun onErrorDismissed(requestId: Int) {
        when (requestId) {
            RETRY_GET_ZONES -> closeActivity()

            RETRY_UPDATE_ZONES -> mViewModel.getIsZonesUpdate().value = false
        }
    }

    override fun onZonesLoaded(zones: ArrayList<Zone>?) {
        onZonesGot(zones)
    }

    // ----------------------------------------------------------------------------------------
// -- Updating data
// ----------------------------------------------------------------------------------------

    override fun showAddLoading() {
        binding!!.aEczBtnChange.visibility = View.INVISIBLE
        binding!!.aEczMpbChange.visibility = View.VISIBLE

        // Freezes the list while an update runs so it is not laid out again until hideAddLoading
        // or a reload unfreezes it.
        binding!!.zones.isLayoutFrozen = true

        binding!!.blurSource.requestFocus()
    }

    override fun hideAddLoading() {
        log("hideAddLoading()")

        binding!!.aEczMpbChange.visibility = View.GONE
        binding!!.aEczBtnChange.visibility = View.VISIBLE

        binding!!.zones.isLayoutFrozen = false
    }

    override fun onDismissRequested() {
        // While the initial load is still running, a dismiss request closes the screen. Otherwise
        // it only clears a running update. The loading flag is always set in onCreate, so it is
        // non-null here.
        if (mViewModel.getZonesLoading().value!!)
            closeActivity()
        else
            if (mViewModel.getIsZonesUpdate().value!!)
                mViewModel.getIsZonesUpdate().value = false
    }

    override fun onBackPressed() {
        // Back takes the same path as cancel, so the screen closes with the slide animation and no
        // result is set, leaving the Activity default of RESULT_CANCELED.
        onCancelClicked()
    }

    companion object {
        const val EXTRA_LOCATION_IMEI = "extra_location_imei"
        const val EXTRA_CAMERA = "extra_camera"
        const val EXTRA_ZONES_COUNT = "extra_zones_count"

        /**
         * These two distinct ids are stored on the overlay to route both retry and dismiss. They
         * are private, so only this activity uses them.
         */
        private const val RETRY_GET_ZONES = 3032
        private const val RETRY_UPDATE_ZONES = 3041

        private const val BLUR_RADIUS = 7.5f
    }
}
