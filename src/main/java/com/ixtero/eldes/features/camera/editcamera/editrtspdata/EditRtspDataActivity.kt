/*
 * Runs a screen for editing one camera's stream settings. Its data comes in through intent extras
 * and is stored in the presenter; setViewData renders either a single custom RTSP URL row or
 * separate credentials, IP and port rows. Each row opens a dialog fragment under a fixed tag, and
 * the dialog reports back through the listener methods here. A successful edit asks the presenter
 * to update the device code and then shows a SuccessDialog. A retry request shows a blurred
 * overlay that stores a request id; its Retry button finds the dialog again by its tag and calls
 * retry(). Every exit path finishes with RESULT_OK and returns the current camera.
 */
package com.ixtero.eldes.features.camera.editcamera.editrtspdata

import input.InputUtils
import ui.ActivityUtils
import connectivity.ConnectivityManager
import credentials.EditCameraCredentialsDialog
import credentials.ErrorDialogListener
import ipaddress.EditCameraIpDialog
import ipaddress.IpDialogListener
import manufacturer.EditCameraManufacturerDialog
import manufacturer.ManufacturerDialogListener
import port.EditCameraPortDialog
import port.PortDialogListener
import rtspurl.EditCameraRtspUrlDialog
import rtspurl.RtspUrlDialogListener
import success.SuccessDialog
import databinding.ActivityEditRtspDataBinding
import base.BaseActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.ixtero.eldes.R
import com.ixtero.eldes.core.EldesApp
import com.ixtero.eldes.core.data.model.camera.Camera
import com.ixtero.eldes.core.data.model.camera.RtspConfig
import com.ixtero.eldes.features.camera.addcamera.AddCameraActivity

class EditRtspDataActivity : BaseActivity(), EditRtspDataContract.View, ManufacturerDialogListener, ErrorDialogListener, IpDialogListener, PortDialogListener, RtspUrlDialogListener {
    /**
     * Set in onCreate and cleared in onDestroy; getBinding dereferences it with !!, so view code
     * must only run between those two calls.
     */
    private var binding: ActivityEditRtspDataBinding? = null
    /**
     * Holds the camera, the RTSP configs, the IMEI and the location pin for this screen; it is
     * created in onCreate and cleared and detached in onDestroy.
     */
    private var presenter: EditRtspDataContract.Presenter? = null

    companion object

    /**
     * Throws NullPointerException if called before onCreate inflates the layout or after onDestroy
     * nulls the binding.
     */
    private fun getBinding(): ActivityEditRtspDataBinding {
        return this.binding!!
    }

    /** Called when the activity is first created.  */
    public override fun onCreate(savedInstanceState: Bundle?) {
        logCall("onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityEditRtspDataBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())

        val eldesApp: EldesApp = application as EldesApp
        val networkManager = eldesApp.provideNetworkManager(true)
        val connectivityManager = ConnectivityManager.get(applicationContext)

        // The presenter has to exist before checkExtras, which writes the extras into it, and
        // before setViewData, which reads the camera back; reversing the order would render an
        // empty screen.
        presenter = EditRtspDataPresenter(networkManager, connectivityManager)
        presenter!!.attachView(this)

        checkExtras(intent?.extras)
        setViewData()

        //Setup blur views --------------------------------------------------------------------------
        setupBlurViews()
        //------------------------------------------------------------------------Setup blur views --


        //Called each time click to specific view---------------------------------------------------
        setupClickListeners()
        //-----------------------------------------------------------------------------------------
    }

    override fun onDestroy() {
        logCall("onDestroy()")

        // The presenter is cleared and detached before super.onDestroy, and the binding is nulled
        // last, so anything that still touches views during teardown finds them.
        presenter?.clear()
        presenter?.detachView()
        super.onDestroy()

        binding = null
    }

    /**
     * Back, error-dialog cancel, error-dialog OK and the congratulations OK button all end here,
     * so the screen always closes with RESULT_OK and never with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        logCall("onBackPressed()")
        closeWithResult()
    }

    /**
     * Returns the application context, which is used for the config name lookup and the decor view
     * lookup; provideContext returns the activity itself instead.
     */
    fun getContext(): Context {
        logCall("getContext()")
        return this.applicationContext
    }

    override fun provideContext(): Context {
        logCall("provideContext()")
        return this
    }

    //MARK: Listeners -----------------------------------------------------------------------------
    override fun onNoInternetRetryRequested() {
        // Request id 3045 is matched in onRetryClick to retryCameraManufacturerChange.
        logCall("onEditCameraDialogNoInternetConnection()")
        showRetryLayout(3045)
    }

    override fun onCredentialsRetryRequested() {
        // Request id 3046 routes to retryCameraCredentialsChange in onRetryClick.
        showRetryLayout(3046)
    }

    override fun onIpRetryRequested() {
        // Request id 3047 routes to retryCameraIpChange.
        showRetryLayout(3047)
    }

    override fun onPortRetryRequested() {
        // Request id 3048 routes to retryCameraPortChange.
        showRetryLayout(3048)
    }

    override fun onRtspUrlRetryRequested() {
        // Request id 3049 routes to retryCameraRtspUrlChange.
        showRetryLayout(3049)
    }

    override fun onCameraUpdated(camera: Camera?) {
        // Replaces the presenter's camera and re-renders the screen. If the configuration id
        // changes to or from default_rtsp_config, the visible rows switch between the URL row and
        // the manufacturer rows.
        presenter?.setCamera(camera)
        setViewData()
    }

    override fun onIpChangeSuccess(stringIp: String?) {
        logCall("onEditCameraIpDialogChangeSuccess()")
        // The new value passed in is not used here; the row texts change only when onCameraUpdated
        // calls setViewData.
        showEditSuccess(R.string.camera_ip_edited)
    }

    override fun onPortChangeSuccess(port: Int?) {
        logCall("onEditCameraPortDialogChangeSuccess()")
        showEditSuccess(R.string.camera_port_edited)
    }

    override fun onRtspUrlChangeSuccess(stringRtspUrl: String?) {
        logCall("onEditCameraRtspUrlDialogChangeSuccess()")
        showEditSuccess(R.string.camera_rtsp_url_edited)
    }

    override fun onCredentialsChangeSuccess(stringUsername: String?) {
        logCall("onEditCameraCredentialsDialogChangeSuccess()")
        showEditSuccess(R.string.camera_credentials_edited)
    }

    override fun onNameChangeSuccess(config: RtspConfig?) {
        logCall("onEditCameraNameDialogChangeSuccess()")
        showEditSuccess(R.string.camera_name_edited)
    }

    override fun openAddCamera(config: RtspConfig?) {
        logCall("onEditCameraDialogNoInternetConnection()")

        val addCameraIntent = Intent(this, AddCameraActivity::class.java)

        // Only the config id is passed, not the whole config, together with the camera's device
        // code and the IMEI. The result comes back in onActivityResult under request code 3051.
        addCameraIntent.putExtra("arg_camera_id", presenter?.getCamera()?.deviceCode)
        addCameraIntent.putExtra("arg_rtsp_config", config?.id)
        addCameraIntent.putExtra("arg_imei", presenter?.getImei())

        startActivityForResult(addCameraIntent, 3051)
        overridePendingTransition(R.anim.shift_right_in, R.anim.shift_left_out)
    }

    override fun onErrorDialogRetry(requestCode: Int) {
        logCall("onClickErrorDialogRetry()")
    }

    override fun onErrorDialogCancel(requestCode: Int) {
        logCall("onClickErrorDialogCancel()")
        // Both cancel and OK close the screen through onBackPressed, which returns the camera with
        // RESULT_OK.
        onBackPressed()
    }

    override fun onErrorDialogOk() {
        logCall("onClickErrorDialogOk()")
        onBackPressed()
    }
    //------------------------------------------------------------------------------------MARK: --

    private fun onBackClick() {
        logCall("onClickBack()")
        onBackPressed()
    }

    private fun onManufacturerClick() {
        logCall("onClickManufacturer()")

        // The loop looks for the config whose id equals the camera's configuration id. For
        // example, with configs [A, B] and a camera on B, the result is B; if nothing matches, it
        // stays null.
        var manufacturerConfig: RtspConfig? = null
        var configs = presenter?.getRtspConfigs()
        if (configs == null) {
            // A null list becomes an empty one, so the loop runs zero times. The dialog below
            // still receives the presenter's original list, which may be null.
            configs = ArrayList()
        }
        for (config in configs) {
            if (config?.id == presenter?.getCamera()?.configuration?.id) {
                manufacturerConfig = config
                break
            }
        }

        val manufacturerDialog = EditCameraManufacturerDialog(this.getString(R.string.settings_camera_details_manufacturer), presenter?.getRtspConfigs(), manufacturerConfig, presenter?.getCamera())
        manufacturerDialog.setListener(this)
        manufacturerDialog.show(supportFragmentManager, "EditCameraManufacturerDialog")
    }

    private fun onCredentialsClick() {
        logCall("onClickCredentials()")

        val fragmentManagerUP = supportFragmentManager
        // Any dialog already shown under this tag is dismissed first, so only one credentials
        // dialog is shown at a time. The tag must match the lookup in
        // retryCameraCredentialsChange.
        var fragmentUP = fragmentManagerUP.findFragmentByTag("EditCameraUPDialog") as EditCameraCredentialsDialog?
        if (fragmentUP != null) {
            fragmentUP.dismiss()
        }

        val dialogUP = EditCameraCredentialsDialog(presenter?.getCamera())
        dialogUP.setListener(this)
        dialogUP.show(fragmentManagerUP, "EditCameraUPDialog")
    }

    private fun onIpClick() {
        logCall("onClickIp()")
        val fragmentManagerIp = supportFragmentManager
        var fragmentIp = fragmentManagerIp.findFragmentByTag("EditCameraIpDialog") as EditCameraIpDialog?
        if (fragmentIp != null) {
            fragmentIp.dismiss()
        }

        // The IP dialog takes type 1 and a maximum length of 50, while the port dialog below takes
        // type 2 and a maximum length of 5; both values are passed through unchanged.
        val dialogIp = EditCameraIpDialog()
        dialogIp.setCamera(presenter?.getCamera())
        dialogIp.setDialogType(1)
        dialogIp.setMaxLength(50)
        dialogIp.setListener(this)
        dialogIp.show(fragmentManagerIp, "EditCameraIpDialog")
    }

    private fun onPortClick() {
        logCall("onClickPort()")
        val fragmentManagerPort = supportFragmentManager
        val fragmentPort = fragmentManagerPort.findFragmentByTag("EditCameraPortDialog") as EditCameraPortDialog?
        if (fragmentPort != null) {
            fragmentPort.dismiss()
        }

        val dialogPort = EditCameraPortDialog()
        dialogPort.setCamera(presenter?.getCamera())
        dialogPort.setListener(this)
        dialogPort.setDialogType(2)
        dialogPort.setMaxLength(5)
        dialogPort.show(fragmentManagerPort, "EditCameraPortDialog")
    }

    private fun onRtspUrlClick() {
        logCall("onClickRtspUrl()")
        val fragmentManagerRullUrl = supportFragmentManager
        var fragmentRullUrl = fragmentManagerRullUrl.findFragmentByTag("EditCameraRtspUrlDialog") as EditCameraRtspUrlDialog?
        if (fragmentRullUrl != null) {
            fragmentRullUrl.dismiss()
        }

        // Unlike the IP and port dialogs, this one receives the camera through its newInstance
        // factory rather than through setters.
        val dialogRullUrl = EditCameraRtspUrlDialog.newInstance(presenter?.getCamera())
        dialogRullUrl.setListener(this)
        dialogRullUrl.show(fragmentManagerRullUrl, "EditCameraRtspUrlDialog")
    }

    private fun onRetryClick() {
        logCall("onNoInternetConnectionRetry()")
        val binding = getBinding()

        // The overlay is hidden before the dispatch so that the dialog retrying underneath is
        // visible again.
        binding.retryReferenceLayout.root.visibility = View.GONE
        binding.mainContainerLayout.invalidate()

        // Request ids are the ones passed to showRetryLayout()
        when (binding.retryReferenceLayout.root.retryRequestId) {
            3046 -> retryCameraCredentialsChange()
            3047 -> retryCameraIpChange()
            3048 -> retryCameraPortChange()
            3049 -> retryCameraRtspUrlChange()
            3045 -> retryCameraManufacturerChange()
        }
    }

    private fun onCongratulationsOkClick() {
        logCall("onClickCongratulationsOk()")
        onBackPressed()
    }

    //MARK: Functional methods --------------------------------------------------------------------
    private fun checkExtras(bundle: Bundle?) {
        logCall("checkExtras()")

        if (bundle == null) {
            // Without extras, the presenter keeps whatever it holds, and setViewData renders from
            // that state.
            return
        }
        presenter?.setLocationPin(bundle.getString("extra_location_pin", null))
        // From API 33 on, the typed getParcelable overload is used; older versions fall back to
        // the untyped call.
        presenter?.setCamera(
            if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("extra_camera", Camera::class.java)
            else bundle.getParcelable<Camera>("extra_camera")
        )
        // The list read here is what onManufacturerClick searches and passes to the manufacturer
        // dialog.
        presenter?.setRtspConfigs(bundle.getParcelableArrayList("extra_rtsp_configs"))
        presenter?.setImei(bundle.getString("extra_location_imei", null))
    }

    private fun setViewData() {
        logCall("setViewData()")

        val binding = getBinding()

        binding.cameraNameTextView.text = presenter?.getCamera()?.configuration?.getName(getContext())

        // Only the exact id default_rtsp_config shows the free-form URL row. Any other id,
        // including a null camera (equals on a null String? is false), shows the credentials, IP
        // and port rows.
        if (presenter?.getCamera()?.configuration?.id.equals("default_rtsp_config")) {

            binding.aEditRtspDataLlRtspUrl.visibility = View.VISIBLE
            binding.aEditRtspDataLlPredefinedManufacturer.visibility = View.GONE

            binding.customRtspUrlValueTextView.text = presenter?.getCamera()?.configuration?.streamUrl
        }
        else {

            binding.aEditRtspDataLlRtspUrl.visibility = View.GONE
            binding.aEditRtspDataLlPredefinedManufacturer.visibility = View.VISIBLE

            binding.credentialsValueTextView.text = presenter?.getCamera()?.configuration?.username
            binding.ipAddressValueTextView.text = presenter?.getCamera()?.configuration?.ipAddress
            binding.portValueTextView.text = presenter?.getCamera()?.configuration?.port?.toString()
        }
    }

    private fun setupBlurViews() {
        logCall("setupBlurViews()")

        val binding = getBinding()
        val windowBackground = getWindow().decorView.background

        // Both overlays blur the main container, draw the window background where the frame is
        // cleared, and use a radius of 7.5.
        binding.retryReferenceLayout.root.setBlurTarget(binding.mainContainerLayout, ActivityUtils.getDecorView(getContext())).setFrameClearDrawable(windowBackground).setBlurRadius(7.5f)

        binding.successReferenceLayout.root.setBlurTarget(binding.mainContainerLayout, ActivityUtils.getDecorView(getContext()))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(7.5f)
        // The success overlay's title is set once here and never changed afterwards.
        binding.successReferenceLayout.title.text = getString(R.string.edit_rtsp_data_activity_congrats_added)
    }

    private fun setupClickListeners() {
        val binding = getBinding()

        // All clicks go through private handlers; the Retry and OK buttons belong to the overlays
        // set up in setupBlurViews.
        binding.backLayout.setOnClickListener { _ -> this.onBackClick() }

        binding.manufacturerLayout.setOnClickListener { _ -> onManufacturerClick() }
        binding.credentialsLayout.setOnClickListener { _ -> onCredentialsClick() }
        binding.ipAddressLayout.setOnClickListener { _ -> onIpClick() }
        binding.portLayout.setOnClickListener { _ -> onPortClick() }
        binding.customRtspUrlLayout.setOnClickListener { _ -> onRtspUrlClick() }

        binding.successReferenceLayout.ok.setOnClickListener { _ -> onCongratulationsOkClick() }

        binding.retryReferenceLayout.retry.setOnClickListener { _ -> onRetryClick() }
    }

    private fun prepareCameraIntent(): Intent {
        logCall("prepareCameraIntent()")

        val cameraIntent = Intent()

        // The key "extra_camera" is the same one checkExtras reads, so the caller gets back the
        // camera in whatever state the presenter now holds.
        cameraIntent.putExtra("extra_camera", presenter?.getCamera())

        return cameraIntent
    }

    private fun showEditSuccess(messageId: Int) {
        // Every successful edit first asks the presenter to update using the camera's current
        // device code; if the presenter is null, only the dialog is shown.
        if (presenter != null) {
            presenter!!.updateDeviceCode(presenter!!.getCamera()?.deviceCode)
        }
        val title = getString(R.string.json_msg_success_title)
        val message = getString(messageId)
        this.showSuccessDialog(title,message,null)
    }

    private fun showSuccessDialog(title: String, message: String, description: String?) {
        logCall("showSuccessDialog()")
        val fragmentSuccess = supportFragmentManager.findFragmentByTag("SuccessDialog") as SuccessDialog?
        if (fragmentSuccess != null) {
            fragmentSuccess.dismiss()
        }
        SuccessDialog.newInstance(title, message, description).show(supportFragmentManager, "SuccessDialog")
    }

    private fun showRetryLayout(requestCode: Int) {
        val binding = getBinding()

        // Focus moves to the main container before the keyboard is hidden, so no text field keeps
        // the keyboard open behind the overlay.
        binding.mainContainerLayout.requestFocus()
        InputUtils.hideKeyboard(currentFocus)

        // The request code is stored on the overlay view itself, so onRetryClick can dispatch
        // without keeping any field in the activity.
        binding.retryReferenceLayout.root.retryRequestId = requestCode
        binding.retryReferenceLayout.root.visibility = View.VISIBLE
    }
    //------------------------------------------------------------------------------------MARK: --

    private fun retryCameraManufacturerChange() {
        logCall("retryCameraManufacturerChange()")
        // The dialog is looked up by the tag used in onManufacturerClick. If it has been dismissed
        // in the meantime, the retry does nothing.
        val fragment = supportFragmentManager.findFragmentByTag("EditCameraManufacturerDialog") as EditCameraManufacturerDialog?
        if (fragment != null) {
            fragment.retry()
        }
    }

    private fun retryCameraCredentialsChange() {
        logCall("retryCameraCredentialsChange()")
        // Uses the same "EditCameraUPDialog" tag that onCredentialsClick shows the dialog under.
        val fragmentUP = supportFragmentManager.findFragmentByTag("EditCameraUPDialog") as EditCameraCredentialsDialog?
        if (fragmentUP != null) {
            fragmentUP.retry()
        }
    }

    private fun retryCameraIpChange() {
        logCall("retryCameraIpChange()")
        // The lookup depends on the tag string matching the one in onIpClick.
        val fragmentIp = supportFragmentManager.findFragmentByTag("EditCameraIpDialog") as EditCameraIpDialog?
        if (fragmentIp != null) {
            fragmentIp.retry()
        }
    }

    private fun retryCameraPortChange() {
        logCall("retryCameraPortChange()")
        // The lookup depends on the tag string matching the one in onPortClick.
        val fragmentPort = supportFragmentManager.findFragmentByTag("EditCameraPortDialog") as EditCameraPortDialog?
        if (fragmentPort != null) {
            fragmentPort.retry()
        }
    }

    private fun retryCameraRtspUrlChange() {
        logCall("retryCameraRtspUrlChange()")
        // The lookup depends on the tag string matching the one in onRtspUrlClick.
        val fragmentRullUrl = supportFragmentManager.findFragmentByTag("EditCameraRtspUrlDialog") as EditCameraRtspUrlDialog?
        if (fragmentRullUrl != null) {
            fragmentRullUrl.retry()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only request code 3051 from openAddCamera is handled, and only with RESULT_OK, which
            // shows the name-edited success message; every other result is ignored.
            3051 -> if (resultCode == Activity.RESULT_OK) {
                showEditSuccess(R.string.camera_name_edited)
            }
        }
    }

    private fun closeWithResult() {
        logCall("unRevealActivity()")
        // The result is set before finish() so that the caller receives it; the transition
        // override follows finish().
        setResult(Activity.RESULT_OK, prepareCameraIntent())
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.shift_top_out)
    }
    //--------------------------------------------------------------------Functional methods ---

    override fun showLoading() {
        logCall("showLoading()")
        val binding = getBinding()
        // The early return makes repeated calls harmless. The content container is hidden whenever
        // the progress bar is showing.
        if (binding.aEcMpbLoading.visibility == View.VISIBLE) return
        binding.aEditRtspDataSvContainer.visibility = View.GONE
        binding.aEcMpbLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        val binding = getBinding()
        // There is no guard, so this always restores the content and hides the progress bar, even
        // if showLoading was never called.
        binding.aEditRtspDataSvContainer.visibility = View.VISIBLE
        binding.aEcMpbLoading.visibility = View.GONE
    }
}
