/*
 * Hosts the screen for editing one camera: renaming it, deleting it, changing its zones and
 * changing its RTSP stream data. Extras from the launching intent go into the view model, and a
 * presenter built from that camera loads the initial data, then calls back through the view
 * methods to fill fields, toggle loading, and show no-internet or success overlays. Zone and RTSP
 * edits run in child activities whose results come back through onActivityResult. Whenever data
 * changes, a result intent carrying the current camera is set so the caller can refresh.
 */
package com.ixtero.eldes.features.camera.editcamera

import connectivity.ConnectivityManager
import network.NetworkManager
import input.InputUtils
import util.ActivityUtils
import databinding.EditCameraBinding
import viewmodel.EditCameraViewModel
import deletecamera.DeleteCameraDialog
import deletecamera.DeleteCameraDialogListener
import editcameraname.EditCameraNameDialog
import editcameraname.EditCameraNameDialogListener
import successdialog.SuccessDialog
import base.BaseActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.ixtero.eldes.R
import com.ixtero.eldes.core.EldesApp
import com.ixtero.eldes.core.data.model.camera.Camera
import com.ixtero.eldes.core.data.model.camera.EditCameraInitialData
import com.ixtero.eldes.core.data.model.camera.RtspConfig
import com.ixtero.eldes.features.camera.editcamera.contract.EditCameraPresenter
import com.ixtero.eldes.features.camera.editcamera.contract.EditCameraView
import com.ixtero.eldes.features.camera.editcamera.editrtspdata.EditRtspDataActivity
import com.ixtero.eldes.features.camera.editcamera.editzones.EditCameraZonesActivity

import java.util.ArrayList

/**
 * Acts as the presenter's view and as the listener for the delete and rename dialogs, so results
 * from both arrive as callbacks on this activity.
 */
class EditCameraActivity :
    BaseActivity(),
    EditCameraView,
    DeleteCameraDialogListener,
    EditCameraNameDialogListener {

    /**
     * Created in onCreate and released in onDestroy; click handlers and callbacks use it only
     * between those two points.
     */
    private var presenter: EditCameraPresenter? = null

    // View Binding
    private var binding: EditCameraBinding? = null

    // ViewModel
    private lateinit var viewModel: EditCameraViewModel

    // Additional properties not in ViewModel
    private var token: String? = null
    /**
     * Filled only by onInitialDataLoaded and forwarded to the RTSP editor, so it is null if that
     * screen opens before loading finishes.
     */
    private var rtspConfigs: ArrayList<RtspConfig>? = null

    companion object {
        /**
         * These extra keys are shared with the child editors, which read the same names and return
         * the camera under CAMERA_KEY.
         */
        const val CAMERA_KEY: String = "extra_camera"
        const val LOCATION_IMEI_KEY: String = "extra_location_imei"
        const val LOCATION_PIN_KEY: String = "extra_location_pin"
        /**
         * Read only in readExtras; it picks the exit animation in closeWithReveal.
         */
        private const val CAME_FROM_LIVESTREAM_KEY: String = "extra_came_from_livestream"
        private const val ZONES_COUNT_KEY = "extra_zones_count"
        private const val RTSP_CONFIGS_KEY = "extra_rtsp_configs"

        /**
         * Request codes that let onActivityResult tell a zones result from an RTSP result.
         */
        private const val REQUEST_EDIT_ZONES = 1010
        private const val REQUEST_EDIT_RTSP_DATA = 1012
    }

    /**
     * The order matters: readExtras must fill the camera before the presenter is built, because
     * that constructor dereferences it with !!, so launching without a camera extra fails here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logAction("onCreate()")
        super.onCreate(savedInstanceState)

        // Initialize View Binding
        binding = EditCameraBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Initialize ViewModel
        viewModel = ViewModelProvider(this)[EditCameraViewModel::class.java]

        // Parse intent
        readExtras(intent?.extras)

        // init presenter
        val app: EldesApp = application as EldesApp
        val networkManager: NetworkManager = app.provideNetworkManager(true)
        val connectivityManager: ConnectivityManager = ConnectivityManager.get(applicationContext)
        // The presenter receives the camera and PIN once; later camera changes in the view model
        // are not passed to it here.
        presenter = EditCameraPresenterImpl(networkManager, connectivityManager, viewModel.camera.value!!, viewModel.locationPin.value)
        presenter?.attachView(this)

        // init blurred views
        setupBlurViews()

        // read camera data
        presenter?.loadCamera()
        // The loading flag stays true until onInitialDataLoaded clears it, and onResume reloads
        // while it is true.
        viewModel.loading.value = true

        setupClickListeners()
    }

    override fun onPause() {
        logAction("onPause()")
        super.onPause()
        // Lets the presenter pause its work while the screen is not in the foreground.
        presenter?.pause()
    }

    /**
     * On the first start, onCreate has already called loadCamera and set loading to true. Unless
     * pendingRefresh is set, this call therefore issues loadCamera again; once data has arrived,
     * later resumes do nothing.
     */
    override fun onResume() {
        logAction("onResume()")
        super.onResume()
        // a pending refresh skips one reload; otherwise reload while the initial data is still missing
        if (!viewModel.pendingRefresh.value!!) {
            if (viewModel.loading.value!!) {
                presenter?.loadCamera()
            }
        } else {
            viewModel.pendingRefresh.value = false
        }
    }

    override fun onDestroy() {
        logAction("onDestroy()")
        // The presenter is released before super.onDestroy, and binding is cleared last, so any
        // getBinding call after this throws.
        presenter?.destroy()
        super.onDestroy()
        binding = null
    }

    override fun onBackPressed() {
        logAction("onBackPressed()")
        closeWithReveal()
    }

    /**
     * finish runs first so the override applies to this closing transition; the pair of animations
     * depends on whether the screen was opened from the livestream.
     */
    private fun closeWithReveal() {
        logAction("unRevealActivity()")
        finish()
        if (viewModel.cameFromLivestream.value!!) {
            overridePendingTransition(R.anim.stay_still_shorter, R.anim.right_to_left)
        } else {
            overridePendingTransition(R.anim.stay_still, R.anim.left_to_right)
        }
    }

    /**
     * Returns the application context, not the activity; setupBlurViews uses it to get the blur
     * algorithm.
     */
    fun getContext(): Context {
        logAction("getContext()")
        return applicationContext
    }

    /**
     * Unwraps the binding with !!, so it is valid only between onCreate and onDestroy.
     */
    private fun getBinding(): EditCameraBinding {
        return binding!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logAction("onActivityResult()")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A zones result updates only the count text; the result still carries the current
            // camera, so earlier camera changes reach the caller.
            REQUEST_EDIT_ZONES -> {
                if (resultCode == Activity.RESULT_OK) {
                    // use new zones count
                    if (data?.extras != null) {
                        if (data.extras!!.containsKey(ZONES_COUNT_KEY)) {
                            getBinding().zonesCountText.text =
                                data.extras!!.getInt(ZONES_COUNT_KEY).toString()
                        }
                    }
                    setResult(Activity.RESULT_OK, prepareCameraIntent())

                    // show congratulations
                    val title = getString(R.string.success_dialog_title_saved)
                    val message = getString(R.string.success_dialog_message_saved)
                    showSuccessDialog(title, message, null)
                }
            }

            // An RTSP result replaces the whole camera with the one returned, then passes it on to
            // this screen's caller.
            REQUEST_EDIT_RTSP_DATA -> {
                if (resultCode == Activity.RESULT_OK) {
                    // use new camera data
                    if (data?.extras != null) {
                        viewModel.camera.value = data.extras!!.get(CAMERA_KEY) as Camera?
                    }

                    setResult(Activity.RESULT_OK, prepareCameraIntent())
                }
            }
        }
    }

    /**
     * Unlike getContext, this returns the activity itself, which suits callers that need an
     * activity context.
     */
    override fun provideContext(): Context? {
        logAction("provideContext()")
        return this
    }

    // --region - Click handlers -
    private fun onClickEditCameraZones() {
        logAction("onClickEditCameraZones()")
        // The editor gets the current camera and IMEI; its result arrives under
        // REQUEST_EDIT_ZONES.
        val intent = Intent(this, EditCameraZonesActivity::class.java)
        intent.putExtra(CAMERA_KEY, viewModel.camera.value as Parcelable?)
        intent.putExtra(LOCATION_IMEI_KEY, viewModel.locationImei.value)
        startActivityForResult(intent, REQUEST_EDIT_ZONES)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay_still_longer)
    }

    private fun onClickChangeCameraName() {
        logAction("onClickChangeCameraName()")
        // The presenter decides whether to open the rename dialog and calls back
        // showChangeNameDialog.
        presenter!!.changeCameraName()
    }

    private fun onClickDeleteCamera() {
        logAction("onClickDeleteCamera()")
        // As with renaming, the presenter opens the dialog through showDeleteCameraDialog.
        presenter?.deleteCamera()
    }

    private fun onClickChangeRtspStreamUrl() {
        logAction("onClickChangeRtspStreamUrl()")
        val intent = Intent(this, EditRtspDataActivity::class.java)
        intent.putExtra(CAMERA_KEY, viewModel.camera.value as Parcelable?)
        // Passes the configurations from the initial load, or null if none have arrived yet.
        intent.putParcelableArrayListExtra(RTSP_CONFIGS_KEY, rtspConfigs)
        intent.putExtra(LOCATION_IMEI_KEY, viewModel.locationImei.value)
        intent.putExtra(LOCATION_PIN_KEY, viewModel.locationPin.value)
        startActivityForResult(intent, REQUEST_EDIT_RTSP_DATA)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.stay_still_longer)
    }

    private fun onClickBack() {
        logAction("onClickBack()")
        onBackPressed()
    }

    /**
     * User clicks Ok on success dialog.
     */
    private fun onClickCongratulationsOk() {
        logAction("onClickCongratulationsOk()")
        onBackPressed()
    }

    /**
     * Retries the initial data request or the failed camera operations (due to lack of Internet)
     */
    private fun retryAfterNoInternet() {
        logAction("onNoInternetConnectionRetry()")
        // The overlay is hidden first. The id stored on it when it was shown then picks what to
        // retry; any other id only hides the overlay.
        val binding = getBinding()
        binding.noInternetLayout.root.visibility = View.GONE

        // Forces the content under the removed blur overlay to redraw.
        binding.contentRoot.invalidate()

        // 3037: camera info, 3038: camera deletion, 3039: camera name change
        val requestId = binding.noInternetLayout.root.retryRequestId
        when (requestId) {
            3037 -> presenter?.loadCamera()
            3038 -> this.retryCameraDeletion()
            3039 -> this.retryCameraNameChange()
        }
    }
    // endregion

    /**
     * Retries the camera deletion of the open delete dialog.
     */
    private fun retryCameraDeletion() {
        // Finds the open dialog by its tag; if it has already been closed, nothing is retried.
        logAction("retryCameraDeletion()")
        val dialog =
            supportFragmentManager.findFragmentByTag("DeleteCameraDialog") as DeleteCameraDialog?
        dialog?.retry()
    }

    /**
     * Retries the camera name change of the open name dialog.
     */
    private fun retryCameraNameChange() {
        logAction("retryCameraNameChange()")
        val dialog =
            supportFragmentManager.findFragmentByTag("EditCameraNameDialog") as EditCameraNameDialog?
        dialog?.retry()
    }

    override fun showDeleteCameraDialog() {
        logAction("showDeleteCameraDialog()")
        // Any dialog still open under the tag is dismissed, so at most one delete dialog is ever
        // shown.
        var dialog =
            supportFragmentManager.findFragmentByTag("DeleteCameraDialog") as DeleteCameraDialog?
        if (dialog != null) {
            dialog.dismiss()
        }

        // The token comes from the initial data, so it is null if loading has not completed.
        dialog = DeleteCameraDialog(viewModel.camera.value, token)
        dialog.show(supportFragmentManager, "DeleteCameraDialog")
    }

    override fun showChangeNameDialog() {
        logAction("showChangeNameDialog()")
        var dialog =
            supportFragmentManager.findFragmentByTag("EditCameraNameDialog") as EditCameraNameDialog?
        if (dialog != null) {
            dialog.dismiss()
        }
        // Names are limited to 1–50 characters; this activity is set as the listener so success
        // arrives in onEditCameraNameChanged.
        dialog = EditCameraNameDialog()
        dialog.let {
            it.setCamera(viewModel.camera.value)
            it.setListener(this)
            it.setMinLength(1)
            it.setMaxLength(50)
            it.show(supportFragmentManager, "EditCameraNameDialog")
        }
    }

    /**
     * A null data object leaves the camera, token and configurations null. The zones text then
     * reads "null", because Kotlin's toString on a null receiver gives that string.
     */
    override fun onInitialDataLoaded(data: EditCameraInitialData?) {
        logAction("onInitialDataGot()")
        viewModel.camera.value = data?.camera
        token = data?.token
        rtspConfigs = data?.rtspConfigs
        // Clearing the flag stops onResume from reloading on later resumes.
        viewModel.loading.value = false

        // set camera name
        val cameraName = viewModel.camera.value?.cameraName
        getBinding().cameraNameTitle.text = cameraName

        // set fields
        getBinding().cameraNameText.text = cameraName
        getBinding().zonesCountText.text = viewModel.camera.value?.assignedZones?.toString()

        // show rtsp section
        getBinding().rtspUrlSeparator.visibility = View.VISIBLE
        getBinding().rtspUrlContainer.visibility = View.VISIBLE
    }

    override fun onDeleteCameraSuccess() {
        logAction("onDeleteCameraDialogDeletionSuccess()")
        // The camera is cleared before the result is set, so the caller receives an intent whose
        // camera extra is null.
        viewModel.camera.value = null
        setResult(Activity.RESULT_OK, prepareCameraIntent())

        getBinding().contentRoot.requestFocus()
        // The overlay's OK button goes through onBackPressed, so confirming closes the screen.
        getBinding().congratulationsLayout.root.visibility = View.VISIBLE
    }

    override fun onFindCameraNoInternet() {
        logAction("onFindCameraNoInternetConnection")
        getBinding().contentRoot.requestFocus()
        // The id is stored on the overlay before it is shown, so retryAfterNoInternet knows to
        // reload the camera.
        getBinding().noInternetLayout.root.retryRequestId = 3037
        getBinding().noInternetLayout.root.visibility = View.VISIBLE
    }

    override fun onDeleteCameraNoInternet() {
        logAction("onDeleteCameraDialogNoInternetConnection()")
        getBinding().contentRoot.requestFocus()
        // The retry uses this id to reach the open delete dialog.
        getBinding().noInternetLayout.root.retryRequestId = 3038
        getBinding().noInternetLayout.root.visibility = View.VISIBLE
    }

    override fun onEditCameraNoInternet() {
        logAction("onEditCameraDialogNoInternetConnection()")
        getBinding().contentRoot.requestFocus()
        // The rename dialog has a text field, so the keyboard is hidden before the overlay covers
        // the screen.
        InputUtils.hideKeyboard(currentFocus)
        getBinding().noInternetLayout.root.retryRequestId = 3039
        getBinding().noInternetLayout.root.visibility = View.VISIBLE
    }

    /**
     * Prepare camera data to be sent to other activities.
     * @return Intent.
     */
    private fun prepareCameraIntent(): Intent {
        logAction("prepareCameraIntent()")
        val intent = Intent()
        intent.putExtra(CAMERA_KEY, viewModel.camera.value as Parcelable?)
        return intent
    }

    /**
     * Retrieves data passed through the intent.
     * @param bundle the intent bundle.
     */
    private fun readExtras(bundle: Bundle?) {
        // A null bundle leaves every view model value unchanged, including the camera the
        // presenter needs.
        logAction("checkExtras()")
        if (bundle != null) {
            // read camera
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                viewModel.camera.value = bundle.getParcelable(CAMERA_KEY, Camera::class.java)
            } else {
                viewModel.camera.value = bundle.getParcelable(CAMERA_KEY)
            }

            // read imei
            viewModel.locationImei.value = bundle.getString(LOCATION_IMEI_KEY, null)

            // read location PIN
            viewModel.locationPin.value = bundle.getString(LOCATION_PIN_KEY, null)

            // read origin
            viewModel.cameFromLivestream.value = bundle.getBoolean(CAME_FROM_LIVESTREAM_KEY, false)
            // The log shows only whether a PIN is present, masking its value as asterisks.
            Log.d("EditCameraActivity", "checkExtras mImei " + viewModel.locationImei.value + " mLocationPin " + (if (viewModel.locationPin.value != null) "***" else null))
        }
    }

    /**
     * Sets up the blurred overlays and the texts of the success overlay.
     */
    private fun setupBlurViews() {
        logAction("setupBlurViews()")
        val windowBackground = window.decorView.getBackground()

        // congratulations and error dialogs
        val binding = getBinding()
        // One radius is shared by both overlays so they blur alike.
        val radius = 7.5f

        // Each overlay blurs contentRoot behind it and clears its frame with the window
        // background.
        binding.noInternetLayout.root
            .setupWith(binding.contentRoot, ActivityUtils.getBlurAlgorithm(getContext()))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(radius)

        binding.congratulationsLayout.root
            .setupWith(binding.contentRoot, ActivityUtils.getBlurAlgorithm(getContext()))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(radius)

        // set success dialog texts
        binding.congratulationsLayout.titleText.text = getString(R.string.success_dialog_title_saved)
        // These texts are set once and used by the overlay shown after deletion.
        binding.congratulationsLayout.messageText.text = getString(R.string.success_dialog_message_deleted)
    }

    private fun setupClickListeners() {
        val binding = getBinding()

        // Every button is routed to its private handler; the view argument is ignored.
        binding.editZonesButton.setOnClickListener { v: View? -> this.onClickEditCameraZones() }

        binding.noInternetLayout.retryButton.setOnClickListener { v: View? -> this.retryAfterNoInternet() }
        binding.congratulationsLayout.okButton.setOnClickListener { v: View? -> this.onClickCongratulationsOk() }

        binding.backButton.setOnClickListener { v: View? -> this.onClickBack() }
        binding.changeNameButton.setOnClickListener { v: View? -> this.onClickChangeCameraName() }
        binding.deleteButton.setOnClickListener { v: View? -> this.onClickDeleteCamera() }
        binding.rtspUrlButton.setOnClickListener { v: View? -> this.onClickChangeRtspStreamUrl() }
    }

    override fun onEditCameraNameChanged(newName: String?) {
        logAction("onEditCameraNameDialogChangeSuccess()")
        // set result
        setResult(Activity.RESULT_OK, prepareCameraIntent())

        // set name
        getBinding().cameraNameText.text = newName
        getBinding().cameraNameTitle.text = newName
        // The name is also updated in the camera held in the view model, so later dialogs and
        // child editors see it.
        viewModel.camera.value?.setCameraName(newName)

        // show success dialog
        val title = getString(R.string.success_dialog_title_saved)
        // The new name is passed separately to the success dialog along with the message.
        showSuccessDialog(title, getString(R.string.camera_name_changed), newName)
    }

    private fun showSuccessDialog(title: String, message: String, name: String?) {
        logAction("showSuccessDialog()")
        // Dismiss any existing dialog first
        val existingDialog = supportFragmentManager.findFragmentByTag("SuccessDialog") as SuccessDialog?
        existingDialog?.dismiss()

        val dialog = SuccessDialog.newInstance(title, message, name)
        dialog.show(supportFragmentManager, "SuccessDialog")
    }

    override fun hideLoading() {
        val binding = getBinding()
        // The spinner and content are swapped as a pair, so only one is visible at a time.
        binding.loadingProgress.visibility = View.GONE
        binding.contentContainer.visibility = View.VISIBLE
    }

    override fun showLoading() {
        logAction("showLoading()")

        val binding = getBinding()
        // Returns early if the spinner is already showing, so repeated calls leave the views
        // unchanged.
        if (binding.loadingProgress.visibility == View.VISIBLE) {
            return
        }

        binding.contentContainer.visibility = View.GONE
        binding.loadingProgress.visibility = View.VISIBLE
    }

    override fun onClickErrorDialogRetry(requestId: Int) {
        logAction("onClickErrorDialogRetry()")
        // 3037: camera info request
        if (requestId == 3037) {
            presenter?.loadCamera()
        }
    }

    override fun onClickErrorDialogCancel(requestId: Int) {
        logAction("onClickErrorDialogCancel()")
        // Cancelling any error dialog closes the screen through the same exit animation as back.
        onBackPressed()
    }

    override fun onClickErrorDialogOk() {
        logAction("onClickErrorDialogOk()")
        onBackPressed()
    }
}
