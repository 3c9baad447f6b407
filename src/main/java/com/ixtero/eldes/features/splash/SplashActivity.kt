/*
 * Runs the launch screen. initDependencies builds the presenter from shared singletons, listens to
 * the video view's animator, and sets up the blurred no-internet overlay. The presenter routes
 * through the SplashView callbacks, which show error dialogs, the overlay or the blue loading
 * indicator, or open the login, locations, home screen or menu activity and finish this one. The
 * end of the video reports the splash as finished. onResume re-runs the initial-state check and
 * restarts the indicator's ticker if it is visible. onPause and onDestroy forward to the
 * presenter.
 */
package com.ixtero.eldes.features.splash

import databinding.ActivitySplashBinding
import reporting.ErrorReporter
import utils.ActivityUtils
import animation.AnimationHelper
import base.BindingActivity
import preferences.PreferencesStore
import provider.NetworkProvider
import connectivity.ConnectivityManager
import session.SessionStore
import locations.LocationsRepository
import L.E_2
import L.F_2

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationSet
import android.widget.ImageView

import com.ixtero.eldes.core.EldesApp
import com.ixtero.eldes.features.auth.login.LoginActivity
import com.ixtero.eldes.features.homescreen.HomeScreenActivity
import com.ixtero.eldes.features.locations.LocationsActivity
import com.ixtero.eldes.features.menu.MenuActivity

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The activity is its own animator listener, so the splash video's start and end events drive the
 * blue loading view and the presenter's splash-finished step.
 */
class SplashActivity : BindingActivity<ActivitySplashBinding>(BindingInflater), SplashContract.SplashView,
    Animator.AnimatorListener {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance, and isLoading returns the
         * last value passed to setLoadingFlag, readable without an activity reference.
         */
        private var loading = false

        val isLoading: Boolean
            get() = loading
    }

    // splash view
    private var blueLoadingAnimation: AnimationSet? = null
    /**
     * These flags record which of the three blue images is currently shown, so
     * updateBlueLoadingProgress calls show or hide only when the state changes.
     */
    private var firstStepShown = false
    private var secondStepShown = false
    private var thirdStepShown = false
    /**
     * Counts down once per tick and wraps from 0 back to 3. Reset sets it to 4 so that the first
     * tick lands on 3.
     */
    private var blueLoadingAnimWhich = 4
    /**
     * Ticks since the last reset. Once this exceeds 60 the next tick resets it, so the interval
     * stream's takeWhile keeps emitting.
     */
    private var progressTicks = 0
    private var blueLoadingSubscription: Subscription? = null

    // images
    private var blueImageFirst: ImageView? = null
    private var blueImageSecond: ImageView? = null
    private var blueImageThird: ImageView? = null

    // other
    private var presenter: SplashContract.SplashPresenter? = null
    private var viewModel: LoadingViewModel? = null
    private var animationHelper: AnimationHelper? = null

    // view model for loading
    class LoadingViewModel : E_2() {
        private var loading = false

        fun setLoading(loading: Boolean) {
            this.loading = loading
        }
    }

    //region ======================================== Init views and data ========================================
    // init dependency injection
    override fun initDependencies() {
        // init loading
        viewModel = F_2(this).a(LoadingViewModel::class.java)

        animationHelper = AnimationHelper()
        // connections dependencies
        val preferencesStore = PreferencesStore.getInstance(applicationContext)
        val connectivityManager = ConnectivityManager.getInstance(applicationContext)
        val networkProvider = NetworkProvider.getInstance(applicationContext)
        val sessionStore = SessionStore.getInstance(applicationContext)
        val locationsRepository = LocationsRepository.getInstance(applicationContext)
        // getApiService is asked with false, and the result is handed to the presenter after the
        // stores and the launching intent's predecessors in the argument list.
        val secureNetworkManager =
            (application as EldesApp).getApiService(false)
        presenter =
            SplashPresenterImpl(
                preferencesStore,
                connectivityManager,
                networkProvider,
                sessionStore,
                locationsRepository,
                secureNetworkManager,
                intent
            )
        // The non-null assertion relies on the assignment just above. Attaching gives the
        // presenter a view to call back into.
        presenter!!.attachView(this)
        // init other
        setupVideoView()
        setupNoInternetConnectionView()
    }

    private fun setupVideoView() {
        logMessage("initVideoView()")
        // With this listener, onAnimationStart launches the blue loading view and onAnimationEnd
        // reports the splash as finished.
        binding?.videoView?.addAnimatorListener(this)
    }

    private fun setupNoInternetConnectionView() {
        logMessage("setupNoInternetConnectionView()")
        binding?.let { splashBinding ->
            val background = window.decorView.background
            val noInternetRoot = splashBinding.noInternet.root
            // The overlay starts hidden. showNoInternetView is the only place here that makes it
            // visible.
            noInternetRoot.visibility = View.GONE
            // blur the no internet layout over the splash content
            splashBinding.noInternet.root
                .g(splashBinding.blurTarget, ActivityUtils.createBlurAlgorithm(this))
                .b(background)
                .e(7.5f)
            // Retry re-runs this whole setup, which hides the overlay again before the presenter
            // re-checks.
            splashBinding.noInternet.retryButton.setOnClickListener { retryConnections() }
        }
    }

    /**
     * Hides the overlay via the setup, then repeats the initial-state check with false, the same
     * call onResume makes.
     */
    private fun retryConnections() {
        setupNoInternetConnectionView()
        presenter?.checkInitialState(false)
    }

    //endregion


    //region ======================================== Blue loading progress ========================================
    // blue loading progress start
    private fun startBlueLoadingProgressTask() {
        logMessage("startBlueLoadingProgressTask()")
        resetBlueLoadingProgress()
        // The interval ticks every 275 ms off the main thread, and handling moves to the main
        // thread because it touches views. Starting from 0, progressTicks reaches 61 after 61
        // ticks, about 16.8 s, and the next tick resets the indicator.
        blueLoadingSubscription?.unsubscribe()
        blueLoadingSubscription = Observable.interval(275, TimeUnit.MILLISECONDS)
            .takeWhile { progressTicks <= 61 }
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                { i ->
                    try {
                        // Worked cycle: after reset the value is 4, and the ticks give 3, 2, 1,
                        // then 0, which wraps to 3. This shows the third image, then the second,
                        // then the first, and repeats.
                        blueLoadingAnimWhich--
                        if (blueLoadingAnimWhich <= 0) {
                            blueLoadingAnimWhich = 3
                        }
                        // A count above 60 restarts everything. Otherwise the tick is counted and
                        // the images are updated.
                        if (progressTicks > 60) {
                            resetBlueLoadingProgress()
                        } else {
                            progressTicks++
                            updateBlueLoadingProgress()
                        }
                    } catch (ex: Exception) {
                        // Any exception is reported and the indicator is reset, so the failure
                        // never reaches the subscription's error handler.
                        ErrorReporter.getInstance().report(ex)
                        resetBlueLoadingProgress()
                    }
                }
            ) { error -> logMessage(error.message) }
    }

    // update blue loading
    private fun updateBlueLoadingProgress() {
        logMessage("invalidateBlueLoadingProgress() mBlueLoadingProgressAnimWhich=$blueLoadingAnimWhich")
        // Each state shows its own image and hides the image shown by the previous state in the 3,
        // 2, 1 order. State 2 hides the third image, 1 hides the second, and 3 hides the first.
        when (blueLoadingAnimWhich) {
            1 -> {
                if (!firstStepShown) {
                    firstStepShown = true
                    blueImageFirst?.let { ActivityUtils.show(it) }
                }
                if (secondStepShown) {
                    secondStepShown = false
                    blueImageSecond?.let { ActivityUtils.hide(it) }
                }
            }
            2 -> {
                if (!secondStepShown) {
                    secondStepShown = true
                    blueImageSecond?.let { ActivityUtils.show(it) }
                }
                if (thirdStepShown) {
                    thirdStepShown = false
                    blueImageThird?.let { ActivityUtils.hide(it) }
                }
            }
            3 -> {
                if (!thirdStepShown) {
                    thirdStepShown = true
                    blueImageThird?.let { ActivityUtils.show(it) }
                }
                if (firstStepShown) {
                    firstStepShown = false
                    blueImageFirst?.let { ActivityUtils.hide(it) }
                }
            }
            else -> resetBlueLoadingProgress()
        }
    }

    // blue loading progress reset
    private fun resetBlueLoadingProgress() {
        logMessage("resetBlueLoadingProgress()")
        progressTicks = 0
        firstStepShown = false
        secondStepShown = false
        thirdStepShown = false
        blueLoadingAnimWhich = 4
        // Besides clearing the counters and flags, reset removes the previous image views,
        // creates three new ones, appends them to blueImagesContainer and points the image
        // fields at them. The third view is created tinted.
        blueImageFirst?.let { binding?.blueImagesContainer?.removeView(it) }
        blueImageSecond?.let { binding?.blueImagesContainer?.removeView(it) }
        blueImageThird?.let { binding?.blueImagesContainer?.removeView(it) }
        blueImageFirst = ActivityUtils.createImageView(this)
        binding?.blueImagesContainer?.addView(blueImageFirst)
        blueImageSecond = ActivityUtils.createImageView(this)
        binding?.blueImagesContainer?.addView(blueImageSecond)
        blueImageThird = ActivityUtils.createTintedImageView(this, 2131100210)
        binding?.blueImagesContainer?.addView(blueImageThird)
    }

    /**
     * Exposes the activity itself as the view's Context.
     */
    override val viewContext: Context
        get() = this

    //endregion

    // error dialog callbacks
    override fun onErrorRetryClicked(tag: Int) {
        logMessage("onClickErrorDialogRetry()")
        // Retry repeats the same initial-state check that onResume performs.
        presenter?.checkInitialState(false)
    }

    override fun onErrorCancelClicked(tag: Int) {
        logMessage("onClickErrorDialogCancel()")
        // Cancel is routed to the presenter's onRememberPinCodeDeselected instead of just
        // dismissing the dialog.
        presenter?.onRememberPinCodeDeselected()
    }

    override fun onErrorDialogOk() {
        logMessage("onClickErrorDialogOk()")
    }


    //region ======================================== SplashView implementation ========================================
    // set loading
    override fun setLoadingFlag(loading: Boolean) {
        // Writes the companion flag, not the view model's, so isLoading reflects it.
        Companion.loading = loading
    }

    // restart app
    override fun restartApp() {
        (application as EldesApp?)?.sendRegistrationToServer2()
    }

    override fun showErrorDialogMessage(message: String) {
        logMessage("showErrorDialog() message=$message")
        // Clears the view model's loading flag before the dialog appears. The title, first
        // argument and tag match showGenericErrorDialog, and only the message differs.
        viewModel?.setLoading(false)
        showAlertDialog(
            2,
            getString(2131624170),
            message,
            3003
        )
    }

    override fun showGenericErrorDialog() {
        logMessage("showErrorDialog()")
        // The generic variant uses a fixed string resource as its message.
        viewModel?.setLoading(false)
        showAlertDialog(
            2,
            getString(2131624170),
            getString(2131624093),
            3003
        )
    }

    override fun onLocationsLoadingStarted() {
        logMessage("onGetLocationsInProgress()")
        viewModel?.setLoading(true)
    }

    // start location activity
    override fun startLocationsActivity() {
        logMessage("startLocationsActivity()")
        startActivity(
            Intent(
                this@SplashActivity,
                LocationsActivity::class.java
            )
        )
        // Finishing right after starting takes the splash off the back stack.
        // overridePendingTransition follows the start and finish pair so it applies to this
        // switch.
        finish()
        overridePendingTransition(2130771981, 2130771989)
    }

    // start home screen activity
    override fun startHomeScreenActivity() {
        logMessage("startHomeScreenActivity()")
        startActivity(
            Intent(
                this@SplashActivity,
                HomeScreenActivity::class.java
            )
        )
        finish()
        overridePendingTransition(2130771981, 2130771989)
    }

    // start login activity
    override fun startLoginActivity() {
        logMessage("startLoginActivity()")
        startActivity(
            Intent(
                this@SplashActivity,
                LoginActivity::class.java
            )
        )
        finish()
        overridePendingTransition(2130771981, 2130771989)
    }

    // start menu activity
    override fun startMenuActivity() {
        logMessage("startMenuActivity()")
        val intent = Intent(this@SplashActivity, MenuActivity::class.java)
        // Extras from the intent that launched the splash are copied onto the menu intent. A null
        // intent or null extras simply sends none.
        val currentIntent = this.intent
        if (currentIntent != null) {
            val extras = currentIntent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
        }
        startActivity(intent)
        finish()
        // Passing 0, 0 disables the transition animation, unlike the other destinations.
        overridePendingTransition(0, 0)
    }

    // raise no internet connection
    override fun showNoInternetView() {
        logMessage("onNoInternetConnection()")
        binding?.blurTarget?.requestFocus()
        // Reports the splash as finished here as well as in onAnimationEnd, so this path does not
        // wait for the video to end.
        presenter?.onSplashFinished()
        val noInternetContainer = binding?.noInternet?.root
        noInternetContainer?.setVisibility(View.VISIBLE)
    }

    // show blue loading
    override fun showBlueLoading() {
        val blueLoadingContainer = binding?.blueLoadingContainer
        // Only a hidden container starts the ticker. A call while it is already visible only logs.
        if (blueLoadingContainer != null && blueLoadingContainer.visibility != View.VISIBLE) {
            blueLoadingContainer.visibility = View.VISIBLE
            startBlueLoadingProgressTask()
        } else {
            logMessage("showBlueLoading() already showing")
        }
    }

    //endregion


    //region ======================================== base resume, pause and destroy ========================================
    override fun onResume() {
        logMessage("onResume()")
        super.onResume()
        if (presenter != null) {
            // Runs on every resume, including the first one after initDependencies.
            presenter!!.checkInitialState(false)
        }
        val blueLoadingContainer = binding?.blueLoadingContainer
        // Restarts the ticker when the indicator is already visible, the case showBlueLoading
        // skips.
        if (blueLoadingContainer != null && blueLoadingContainer.visibility == View.VISIBLE) {
            startBlueLoadingProgressTask()
        }
    }

    override fun onPause() {
        logMessage("onPause()")
        super.onPause()
        if (presenter != null) {
            presenter!!.onPause()
        }
    }

    override fun onDestroy() {
        logMessage("onDestroy()")
        if (presenter != null) {
            presenter!!.destroy()
        }

        // The listener is removed before super.onDestroy, so the video view stops calling back
        // into this activity.
        binding?.videoView?.removeAnimatorListener(this)
        blueLoadingSubscription?.unsubscribe()
        super.onDestroy()
    }

    //endregion
    // video view listener
    override fun onAnimationStart(animator: Animator) {
        if (animationHelper != null && binding != null) {
            // Stores the blue loading view's current position in the helper before it builds the
            // animation from that position.
            animationHelper?.setPosition(
                binding!!.blueLoadingView.x,
                binding!!.blueLoadingView.y
            )
            blueLoadingAnimation = animationHelper?.createAnimation()
            // Waits 500 ms, then makes the view visible and starts the animation on the main
            // thread.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    return@doOnError
                }
                .subscribe { aLong ->
                    binding?.blueLoadingView?.visibility = View.VISIBLE
                    blueLoadingAnimation?.let { binding?.blueLoadingView?.startAnimation(it) }
                }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        // Tells the presenter that the splash video has played through.
        presenter?.onSplashFinished()
    }

    /**
     * Repeat and cancel need no handling, so a cancel does not report the splash as finished.
     */
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
}
