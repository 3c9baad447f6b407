/*
 * Shows the splash screen. A raw video plays full screen while a presenter loads data, and the
 * presenter calls back into this view to show a loading indicator, an error dialog, a blurred
 * no-connection overlay, or a transition to the next screen. Lifecycle callbacks drive the
 * presenter: onResume starts or resumes loading, onPause pauses loading and the looping indicator,
 * and onDestroy detaches. Logo, dim and circle animations are built when the video first prepares
 * and reused by every start*Activity transition. The circle animation's listener launches the
 * chosen activity and finishes this one.
 */
package com.ixtero.eldes.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.olddata.OldData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.utils.AnimationHelper;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.views.MyVideoView;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

public class SplashActivity extends EldesActivity
        implements SplashContract$View, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Static, so the value set through setVideoPlaying is shared by every instance and can be read
     * through isVideoPlaying without a reference to an activity.
     */
    private static boolean videoPlaying;

    @BindView(R.id.a_s_rl_root) RelativeLayout rlRoot;
    @BindView(R.id.a_s_vw_splash_video) MyVideoView vwVideo;
    @BindView(R.id.a_s_iv_logo) ImageView ivLogo;
    @BindView(R.id.a_s_fl_fading_black) FrameLayout flFadingBlack;
    @BindView(R.id.a_sl_iv_circle) ImageView ivCircle;

    @BindView(R.id.a_s_rl_blue_loading) RelativeLayout rlBlueLoading;
    @BindView(R.id.a_s_v_blue_loading_container) LinearLayout llBlueLoadingContainer;

    @BindView(R.id.a_s_bv_no_internet_connection) NoInternetConnectionView bvNoInternetConnection;

    private Handler handler;

    private ImageView blueCircleFirst;
    private ImageView blueCircleSecond;
    private ImageView blueCircleThird;
    private AnimationHelper animationHelper;
    private TranslateAnimation logoAnimation;
    private AnimationSet logoAnimationSet;
    private AlphaAnimation fadeAnimation;
    private ScaleAnimation circleAnimation;

    /**
     * Written to and read from the saved state, so both flags survive recreation. mVideoPrepared
     * gates the one-time animation setup in onPrepared.
     */
    @State boolean mGetLocationsInProgress = false;
    @State boolean mVideoPrepared = false;

    private SplashContract$Presenter presenter;

    /**
     * Records whether each blue circle is currently enlarged, so a step only animates a circle
     * whose scale actually changes. All three are reset to false whenever the circles are rebuilt.
     */
    private boolean firstCircleScaled = false;
    private boolean secondCircleScaled = false;
    private boolean thirdCircleScaled = false;

    /**
     * progressStep counts down 3, 2, 1 and selects the circle to enlarge; it starts at 4 so the
     * first decrement lands on 3. progressTicks counts the steps taken since the last rebuild.
     */
    private int progressStep = 4;
    private int progressTicks = 0;

    @Override
    protected String getLogTag() {
        return "SplashActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        handler = new Handler();

        animationHelper = new AnimationHelper();

        // The presenter receives the app-wide singletons, the network manager and the launching
        // intent. attachView follows construction, so the presenter has a view before loadData
        // runs in onResume.
        presenter = new SplashPresenter(
                OldData.getInstance(getApplicationContext()),
                AppUser.getInstance(getApplicationContext()),
                PushNotificationsSettings.getInstance(getApplicationContext()),
                PartitionsPhotoData.getInstance(getApplicationContext()),
                LocationsPhotoData.getInstance(getApplicationContext()),
                ((EldesApp) getApplication()).getNetworkManager(false),
                getIntent()
        );
        presenter.attachView(this);

        // Only registers the clip and its listeners here; playback starts in onPrepared.
        initVideoView();

        setupNoInternetConnectionView();
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");

        // Clearing the video callbacks stops a late prepare or completion event from reaching this
        // activity after the presenter is detached.
        vwVideo.setOnPreparedListener(null);
        vwVideo.setOnCompletionListener(null);

        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause()");

        super.onPause();

        // Pauses loading and removes the indicator's repeating step. onResume restarts both, but
        // restarts the indicator only if it is still visible.
        if (presenter != null) {
            presenter.pauseLoading();
        }

        stopBlueLoadingProgressTask();
    }

    @Override
    protected void onResume() {
        log("onResume()");

        super.onResume();

        if (presenter != null) {
            presenter.loadData(false);
        }

        // The indicator's step was removed in onPause, so it is restarted here with freshly built
        // circles whenever the loading view is still shown.
        if (rlBlueLoading.getVisibility() == View.VISIBLE) {
            startBlueLoadingProgressTask();
        }
    }

    @OnClick({ R.id.a_s_rl_root })
    void onClickRoot() {
        log("onClickRoot()");

        if (presenter != null) {
            presenter.onRootClicked();
        }
    }

    /**
     * Rebuilds the circles, then runs the first step at once. That step reposts itself every 275
     * ms until stopBlueLoadingProgressTask removes it.
     */
    private void startBlueLoadingProgressTask() {
        log("startBlueLoadingProgressTask()");

        resetBlueLoadingProgress();

        progressRunnable.run();
    }

    /**
     * Removing the pending step ends the loop, because each step schedules only its own successor.
     */
    private void stopBlueLoadingProgressTask() {
        log("stopBlueLoadingProgressTask()");

        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Writes the static field, so the flag outlives this instance and is seen by isVideoPlaying.
     */
    @Override
    public void setVideoPlaying(boolean videoPlaying) {
        this.videoPlaying = videoPlaying;
    }

    public static boolean isVideoPlaying() {
        return videoPlaying;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        log("onCompletion()");

        if (presenter != null) {
            presenter.onSplashFinished();
        }
    }

    private void initVideoView() {
        log("initVideoView()");

        // Plays the splash clip from the app's raw resources through an android.resource URI.
        vwVideo.setVideoPath("android.resource://com.ixtero.eldes/raw/splash_shortest");
        vwVideo.setOnPreparedListener(this);
        vwVideo.setOnCompletionListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        log("onPrepared() videoWidth=" + mp.getVideoWidth() + "; videoHeight=" + mp.getVideoHeight());

        // Gives the video view the clip's size and the screen's size in pixels, which it uses for
        // its own layout.
        vwVideo.setVideoDimensions(
                mp.getVideoWidth(),
                mp.getVideoHeight(),
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels
        );

        vwVideo.setBackgroundColor(Color.TRANSPARENT);
        vwVideo.start();

        // Playback starts on every prepare, but this block runs only on the first one. Later
        // prepares leave the existing animations in place.
        if (!mVideoPrepared) {
            mVideoPrepared = true;
            if (animationHelper != null) {
                // Records the logo's position before any animation moves it, to serve as the start
                // point for the animations created next.
                animationHelper.setStartPosition(ivLogo.getX(), ivLogo.getY());

                logoAnimationSet = animationHelper.createFadeInTranslateSet();

                fadeAnimation = animationHelper.createDimAnimation();
                circleAnimation = animationHelper.createScaleAnimation();
                logoAnimation = animationHelper.createTranslateAnimation();

                // The logo stays hidden for 500 ms after playback starts, then becomes visible and
                // runs logoAnimationSet. The posted lambda rechecks the set because it runs later.
                new Handler().postDelayed(() -> {
                    ivLogo.setVisibility(View.VISIBLE);

                    if (logoAnimationSet != null) {
                        ivLogo.startAnimation(logoAnimationSet);
                    }
                }, 500);
            }
        }
    }

    /**
     * Makes the no-connection overlay blur the content of rlRoot with radius 7.5. The window
     * background is used to clear each frame before it is drawn.
     */
    private void setupNoInternetConnectionView() {
        log("setupNoInternetConnectionView()");

        float radius = 7.5f;
        Drawable windowBackground = getWindow().getDecorView().getBackground();

        bvNoInternetConnection
                .setupWith(rlRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);
    }

    @Override
    public void showBlueLoading() {
        // Only the first call shows the view and starts the loop. Repeated calls just log, so the
        // step is never scheduled twice from here.
        if (rlBlueLoading.getVisibility() != View.VISIBLE) {
            log("showBlueLoading() showing");

            rlBlueLoading.setVisibility(View.VISIBLE);

            startBlueLoadingProgressTask();
        } else {
            log("showBlueLoading() already showing");
        }
    }

    /**
     * Puts the counters and step back to their starting values and clears animations on the old
     * circles. It then swaps in three new unscaled circle views, so the next step starts from a
     * clean state.
     */
    private void resetBlueLoadingProgress() {
        log("resetBlueLoadingProgress()");

        progressTicks = 0;

        firstCircleScaled = false;
        secondCircleScaled = false;
        thirdCircleScaled = false;

        progressStep = 4;

        if (blueCircleFirst != null) {
            blueCircleFirst.clearAnimation();
        }

        if (blueCircleSecond != null) {
            blueCircleSecond.clearAnimation();
        }

        if (blueCircleThird != null) {
            blueCircleThird.clearAnimation();
        }

        // The old circles are removed before the new ones are added, so after each reset the
        // container holds exactly three.
        llBlueLoadingContainer.removeAllViews();

        blueCircleFirst = new ImageView(this);
        blueCircleFirst.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        blueCircleFirst.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        blueCircleFirst.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        ((LinearLayout.LayoutParams) blueCircleFirst.getLayoutParams())
                .setMargins(0,0,0, getResources().getDimensionPixelSize(R.dimen.space_8));
        blueCircleFirst.setScaleType(ImageView.ScaleType.FIT_XY);
        blueCircleFirst.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_white_small));
        llBlueLoadingContainer.addView(blueCircleFirst);

        blueCircleSecond = new ImageView(this);
        blueCircleSecond.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        blueCircleSecond.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        blueCircleSecond.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        ((LinearLayout.LayoutParams) blueCircleSecond.getLayoutParams())
                .setMargins(0,0,0, getResources().getDimensionPixelSize(R.dimen.space_8));
        blueCircleSecond.setScaleType(ImageView.ScaleType.FIT_XY);
        blueCircleSecond.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_white_small));
        llBlueLoadingContainer.addView(blueCircleSecond);

        // The third circle gets space_80 below it instead of space_8, which leaves more room after
        // the last circle.
        blueCircleThird = new ImageView(this);
        blueCircleThird.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        blueCircleThird.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        blueCircleThird.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.v_blue_loading_progress_circle_size);
        ((LinearLayout.LayoutParams) blueCircleThird.getLayoutParams())
                .setMargins(0,0,0, getResources().getDimensionPixelSize(R.dimen.space_80));
        blueCircleThird.setScaleType(ImageView.ScaleType.FIT_XY);
        blueCircleThird.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_circle_white_small));
        llBlueLoadingContainer.addView(blueCircleThird);
    }

    // Steps through the three circles every 275 ms and starts over after 60 ticks.
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Decrements first and wraps 0 back to 3. Starting from 4, the steps run 3, 2, 1,
                // 3, 2, 1, so the circles are enlarged third, second, first in turn.
                progressStep--;
                if (progressStep <= 0) {
                    progressStep = 3;
                }

                // Runs 1 to 61 each add a tick and animate. Run 62, about 16.8 s after the start
                // at 275 ms apiece, finds 61 ticks and rebuilds the circles instead; the rebuild
                // also sets progressStep back to 4.
                if (progressTicks > 60) {
                    resetBlueLoadingProgress();
                } else {
                    progressTicks++;

                    try {
                        invalidateBlueLoadingProgress();
                    } catch (Exception e) {
                        ExceptionsPrinter.getInstance().logException(e);
                        // A failed step is logged and the circles are rebuilt, so a single bad
                        // step does not stop the loop.
                        resetBlueLoadingProgress();
                    }
                }
            } finally {
                // Placed in finally so the next step is scheduled even when this one throws or
                // resets. The loop ends only through removeCallbacks.
                handler.postDelayed(progressRunnable, 275);
            }
        }
    };

    /**
     * Each step enlarges the selected circle to 1.5x and shrinks the previously enlarged one back
     * to 1.0x, both over 250 ms. That finishes before the next step 275 ms later.
     * ViewPropertyAnimator starts by itself without a start call.
     */
    private void invalidateBlueLoadingProgress() {
        log("invalidateBlueLoadingProgress() mBlueLoadingProgressAnimWhich=" + progressStep);

        // Example: on step 3, the third circle grows and the first shrinks if an earlier step 1
        // had enlarged it. The next step, 2, grows the second circle and shrinks the third.
        switch (progressStep) {
            case 1:
                if (!firstCircleScaled) {
                    firstCircleScaled = true;
                    blueCircleFirst.animate()
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(250);
                }

                if (secondCircleScaled) {
                    secondCircleScaled = false;
                    blueCircleSecond.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(250);
                }
                break;
            case 2:
                if (!secondCircleScaled) {
                    secondCircleScaled = true;
                    blueCircleSecond.animate()
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(250);
                }

                if (thirdCircleScaled) {
                    thirdCircleScaled = false;
                    blueCircleThird.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(250);
                }
                break;
            case 3:
                if (!thirdCircleScaled) {
                    thirdCircleScaled = true;
                    blueCircleThird.animate()
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(250);
                }

                if (firstCircleScaled) {
                    firstCircleScaled = false;
                    blueCircleFirst.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(250);
                }
                break;
            // Any value outside 1 to 3 rebuilds the circles instead of animating one.
            default:
                resetBlueLoadingProgress();
                break;
        }
    }

    @Override
    public void markGetLocationsInProgress() {
        // Sets the saved in-progress flag; both error dialogs clear it again.
        log("onGetLocationsInProgress()");

        mGetLocationsInProgress = true;
    }


    @Override
    public void showErrorDialogMessage(String message) {
        log("showErrorDialog() message=" + message);

        mGetLocationsInProgress = false;

        // Both error dialogs pass the same arguments apart from the message. The handlers below
        // ignore requestCode, so retry always reloads and cancel always calls
        // onErrorDialogCancelled.
        showErrorDialog(
                2,
                getString(R.string.label_attention),
                message,
                3003
        );
    }

    @Override
    public void showGeneralErrorDialog() {
        log("showErrorDialog()");

        mGetLocationsInProgress = false;

        showErrorDialog(
                2,
                getString(R.string.label_attention),
                getString(R.string.error_general),
                3003
        );
    }

    @Override
    public void startLoginActivity() {
        log("startLoginActivity()");

        // Posted so the transition runs after the current message on this thread's looper has
        // finished.
        new Handler().post(() -> {
            flFadingBlack.setVisibility(View.VISIBLE);
            if (fadeAnimation != null) {
                flFadingBlack.startAnimation(fadeAnimation);
            }

            ivCircle.setVisibility(View.VISIBLE);

            // The screen switch happens only in the circle animation's end listener. Each
            // start*Activity replaces that listener on the shared circleAnimation, so the last
            // call made before the animation ends decides the destination.
            if (circleAnimation != null) {
                circleAnimation.setAnimationListener(new LoginOpener(this));
                ivCircle.startAnimation(circleAnimation);
            }

            if (logoAnimation != null) {
                ivLogo.startAnimation(logoAnimation);
            }
        });
    }

    @Override
    public void startHomeScreenActivity() {
        log("startHomeScreenActivity()");

        // Same sequence as startLoginActivity, with HomeScreenOpener choosing the destination.
        new Handler().post(() -> {
            flFadingBlack.setVisibility(View.VISIBLE);
            if (fadeAnimation != null) {
                flFadingBlack.startAnimation(fadeAnimation);
            }

            ivCircle.setVisibility(View.VISIBLE);

            if (circleAnimation != null) {
                circleAnimation.setAnimationListener(new HomeScreenOpener(this));
                ivCircle.startAnimation(circleAnimation);
            }

            if (logoAnimation != null) {
                ivLogo.startAnimation(logoAnimation);
            }
        });
    }

    @Override
    public void startMenuActivity() {
        log("startMenuActivity()");

        // Same sequence as startLoginActivity, with MenuOpener choosing the destination.
        new Handler().post(() -> {
            flFadingBlack.setVisibility(View.VISIBLE);
            if (fadeAnimation != null) {
                flFadingBlack.startAnimation(fadeAnimation);
            }

            ivCircle.setVisibility(View.VISIBLE);

            if (circleAnimation != null) {
                circleAnimation.setAnimationListener(new MenuOpener(this));
                ivCircle.startAnimation(circleAnimation);
            }

            if (logoAnimation != null) {
                ivLogo.startAnimation(logoAnimation);
            }
        });
    }

    @Override
    public void startLocationsActivity() {
        log("startLocationsActivity()");

        // Same sequence as startLoginActivity, with LocationsOpener choosing the destination.
        new Handler().post(() -> {
            flFadingBlack.setVisibility(View.VISIBLE);
            if (fadeAnimation != null) {
                flFadingBlack.startAnimation(fadeAnimation);
            }

            ivCircle.setVisibility(View.VISIBLE);

            if (circleAnimation != null) {
                circleAnimation.setAnimationListener(new LocationsOpener(this));
                ivCircle.startAnimation(circleAnimation);
            }

            if (logoAnimation != null) {
                ivLogo.startAnimation(logoAnimation);
            }
        });
    }

    @Override
    public void showNoInternetConnection() {
        log("onNoInternetConnection()");

        rlRoot.requestFocus();

        // Reports the splash as finished before showing the overlay. This is the same call made
        // when the video completes.
        presenter.onSplashFinished();

        bvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @OnClick({ R.id.v_nic_b_retry })
    public void onNoInternetConnectionRetry() {
        // Reloads with the same argument that onResume uses.
        if (presenter != null) {
            presenter.loadData(false);
        }
    }

    @Override
    public void registerPushToken() {
        ((EldesApp) getApplication()).sendRegistrationToServer();
    }

    @Override
    public void onRetry(int requestCode) {
        log("onClickErrorDialogRetry()");

        // Ignores requestCode, so every retry reloads the data.
        if (presenter != null) {
            presenter.loadData(false);
        }
    }

    @Override
    public void onCancelRequest(int requestCode) {
        log("onClickErrorDialogCancel()");

        if (presenter != null) {
            presenter.onErrorDialogCancelled();
        }
    }

    @Override
    public void onOk() {
        log("onClickErrorDialogOk()");
    }

    @Override
    public Context provideContext() {
        return this;
    }

    /**
     * A static nested listener that keeps an explicit reference to the activity. When the circle
     * animation ends, it opens the login screen, finishes the splash and sets the slide-in and
     * stay transition.
     */
    static class LoginOpener implements Animation.AnimationListener {
        final SplashActivity activity;

        LoginOpener(final SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(final Animation animation) {}

        @Override
        public void onAnimationEnd(final Animation animation) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            // overridePendingTransition follows startActivity and finish so that it applies to
            // this screen switch.
            activity.overridePendingTransition(R.anim.activity_slide_in_bottom_fade, R.anim.activity_stay);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {}
    }

    /**
     * Same as LoginOpener, but opens HomeScreenActivity.
     */
    static class HomeScreenOpener implements Animation.AnimationListener {
        final SplashActivity activity;

        HomeScreenOpener(final SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(final Animation animation) {}

        @Override
        public void onAnimationEnd(final Animation animation) {
            activity.startActivity(new Intent(activity, HomeScreenActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_slide_in_bottom_fade, R.anim.activity_stay);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {}
    }

    /**
     * Same as LoginOpener, but opens LocationsActivity.
     */
    static class LocationsOpener implements Animation.AnimationListener {
        final SplashActivity activity;

        LocationsOpener(final SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(final Animation animation) {}

        @Override
        public void onAnimationEnd(final Animation animation) {
            activity.startActivity(new Intent(activity, LocationsActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_slide_in_bottom_fade, R.anim.activity_stay);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {}
    }

    /**
     * Unlike the other openers, this one copies every extra from the splash's launching intent
     * into the menu intent. It also turns off the transition animation by passing 0, 0.
     */
    static class MenuOpener implements Animation.AnimationListener {
        final SplashActivity activity;

        MenuOpener(final SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            final Intent menuIntent = new Intent(activity, MenuActivity.class);
            final Intent opIntent = activity.getIntent();

            // The intent or its extras may be null; in that case the menu starts with no extras.
            if (opIntent != null) {
                final Bundle extras = opIntent.getExtras();
                if (extras != null) {
                    menuIntent.putExtras(extras);
                }
            }

            activity.startActivity(menuIntent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
    }
}
