/*
 * A header for the areas tab that shows an area name and a status strip whose colour and text
 * follow an int status code. Construction inflates the layout, binds the child views, creates a
 * Handler, then sets the default height and status 0 before setUpDefault runs. Callers change the
 * display through updateStatus, onCurrentStatusThumbReleased or refresh. updateStatus shows the
 * status and hides it 2 s later through hideStatusRunnable. onCurrentStatusThumbReleased fades the
 * strip out, and refresh animates colour and text from the current mode to a target mode. The
 * height and current status are kept in the view's saved instance state through Icepick.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.utils.AnimationHelper;

import icepick.Icepick;
import icepick.State;

public class AreasHeaderView extends RelativeLayout {

    /**
     * Pixel height from R.dimen.ahv_default_height, or 0 when no context was given; setUpDefault
     * applies it to rlRoot.
     */
    @State
    int AHV_DEFAULT_HEIGHT;

    @BindView(R.id.v_ahv_rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.v_ahv_ll_status)
    LinearLayout llStatus;
    @BindView(R.id.v_ahv_tv_name)
    TextView tvName;
    @BindView(R.id.v_ahv_tv_status)
    TextView tvStatus;
    @BindView(R.id.v_ahv_tv_info)
    TextView tvInfo;

    /**
     * 0 means no status to show; 1 to 6 are the codes listed above getStatusText. Only
     * updateStatus sets a nonzero value, and refresh leaves it unchanged.
     */
    @State
    int mCurrentStatus;

    /**
     * Set by setUp and called only when setUp gets a location without partitions.
     */
    private IAreasHeaderViewListener listener;
    /**
     * Created in init on the constructing thread's Looper and used only to post and remove
     * hideStatusRunnable.
     */
    private Handler handler;
    /**
     * Fades llStatus to alpha 0 over 350 ms, then sets it GONE so it stops taking layout space.
     * The listener stays on the view's shared property animator, which is why the show paths reset
     * it to null.
     */
    private final Runnable hideStatusRunnable = new Runnable() {
        @Override
        public void run() {
            logDebug("mHideStatusRunnable run()");

            try {
                llStatus.animate()
                        .alpha(0)
                        .setDuration(350)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    llStatus.setAlpha(0);
                                    llStatus.setVisibility(GONE);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .start();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Everything is set up here, so the bound views and the handler exist before any public method
     * is called.
     */
    public AreasHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * A null context leaves the height at 0 instead of reading the dimension resource.
     */
    private void initializeVariables(Context context) {
        logDebug("initializeVariables()");

        AHV_DEFAULT_HEIGHT = 0;
        if (context != null) {
            AHV_DEFAULT_HEIGHT = getResources().getDimensionPixelSize(R.dimen.ahv_default_height);
        }
        mCurrentStatus = 0;
    }

    /**
     * Logs at error level, and only in debug builds; null messages are dropped.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG) {
            if (message != null) {
                Log.e("AreasHeaderView", message);
            }
        }
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick fills the @State fields first and returns the parent state, which then goes to
        // the superclass.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped inside the bundle that also holds AHV_DEFAULT_HEIGHT and
        // mCurrentStatus.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    private void init(Context context) {
        logDebug("init()");

        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks the ids up in this hierarchy.
        inflate(getContext(), R.layout.view_home_screen_bottom_tab_areas_header, this);
        ButterKnife.bind(this);

        // The handler must exist before setUpDefault, because invalidateCurrentStatus calls
        // handler.removeCallbacks.
        handler = new Handler();

        initializeVariables(context);

        // With mCurrentStatus at 0, this takes the default branch: the strip is hidden and the
        // info text is set.
        setUpDefault();
    }

    /**
     * Stops running animations and any pending hide, then either shows the strip for the current
     * status or hides it. Codes 1 and 2 use the disarmed colour, 3 and 4 arm stay, and 5 and 6
     * armed. For example, status 4 fades in the arm-stay strip over 350 ms, starts the fade-out at
     * 2000 ms and leaves it GONE at about 2350 ms.
     */
    private void invalidateCurrentStatus(final String areaName) {
        logDebug("invalidateCurrentStatus() mCurrentStatus=" + mCurrentStatus + "; areaName=" + areaName);

        tvName.setText(areaName);

        llStatus.clearAnimation();
        if (llStatus.getAnimation() != null) {
            llStatus.getAnimation().cancel();
        }

        // Without this, an earlier schedule would cut a new status short. For example, a status
        // shown at 0 s and replaced at 1.5 s would vanish at 2 s.
        handler.removeCallbacks(hideStatusRunnable);
        // Drops a fade-out listener left by hideStatusRunnable, which would otherwise fire when
        // the next fade-in ends and set the strip GONE.
        llStatus.animate().setListener(null);

        switch (mCurrentStatus) {
            case 1: {
                tvStatus.setText(getStatusText(1));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_disarmed));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            case 2: {
                tvStatus.setText(getStatusText(2));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_disarmed));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            case 3: {
                tvStatus.setText(getStatusText(3));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_arm_stay));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            case 4: {
                tvStatus.setText(getStatusText(4));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_arm_stay));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            case 5: {
                tvStatus.setText(getStatusText(5));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_armed));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            case 6: {
                tvStatus.setText(getStatusText(6));
                llStatus.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.area_armed));
                llStatus.setVisibility(VISIBLE);

                llStatus.animate()
                        .alpha(1)
                        .setDuration(350)
                        .setListener(null)
                        .start();

                handler.postDelayed(hideStatusRunnable, 2000);
                break;
            }
            // Status 0 hides the strip at once, with no animation, and shows the arm/disarm hint
            // text.
            default: {
                tvInfo.setText(getContext().getString(R.string.label_info_arm_disarm));
                llStatus.setAlpha(0);
                llStatus.setVisibility(GONE);
            }
        }
    }

    // 1 disarmed, 2 disarm pending, 3 arm stay, 4 arm stay pending, 5 armed, 6 arm pending
    private String getStatusText(int status) {
        // Inserts the state word into the label_area_status format; unknown codes give an empty
        // string.
        switch (status) {
            case 1: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_disarmed));
            }
            case 2: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_disarm_pending));
            }
            case 3: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_arm_stay));
            }
            case 4: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_arm_stay_pending));
            }
            case 5: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_armed));
            }
            case 6: {
                return String.format(getContext().getString(R.string.label_area_status),
                        getContext().getString(R.string.area_status_arm_pending));
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Interpolates llStatus's background from fromColor to toColor over 250 ms. When the two
     * colours are equal, it starts from almost_white so a colour change is still visible. The
     * strip is made visible at full alpha at once, without waiting for the animation.
     */
    private void animateBackgroundColor(int fromColor, int toColor) {
        int startColor;
        if (fromColor == toColor) {
            startColor = ContextCompat.getColor(getContext(), R.color.almost_white);
        } else {
            startColor = fromColor;
        }

        // ArgbEvaluator blends alpha, red, green and blue separately, so the colours in between
        // stay valid ARGB values.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, toColor);
        anim.setDuration(250);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                llStatus.setBackgroundColor((Integer) animator.getAnimatedValue());
            }

        });
        anim.start();

        llStatus.setVisibility(VISIBLE);
        llStatus.setAlpha(1);
    }

    /**
     * Compares the raw ints passed by refresh (mode against status). When they differ, fromText
     * plays the exit animation, then toText plays the enter animation. The direction arguments are
     * opposite in sign and depend on which int is larger. For example, mode 0 to status 2 exits
     * with -1 and enters with 1. Equal values just set toText.
     */
    private void animateStatusText(final String fromText,
                                   final String toText,
                                   final int fromStatus,
                                   final int toStatus) {
        if (fromStatus != toStatus) {
            AnimationSet exit;
            if (fromStatus > toStatus) {
                exit = new AnimationHelper().createHeaderExitAnimation(1);
            } else {
                exit = new AnimationHelper().createHeaderExitAnimation(-1);
            }
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AnimationSet enter;
                    if (fromStatus > toStatus) {
                        enter = new AnimationHelper().createHeaderEnterAnimation(-1);
                    } else {
                        enter = new AnimationHelper().createHeaderEnterAnimation(1);
                    }
                    tvStatus.setText(toText);

                    tvStatus.startAnimation(enter);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The old text is set before the exit animation, so the text that leaves is fromText
            // whatever tvStatus showed before.
            tvStatus.setText(fromText);
            tvStatus.startAnimation(exit);
        } else {
            tvStatus.setText(toText);
        }
    }

    /**
     * Also clears the area name, because null is passed. The strip may show again if
     * mCurrentStatus is nonzero.
     */
    public void setUpDefault() {
        logDebug("setUpDefault()");

        // Relies on rlRoot having layout params from inflation.
        rlRoot.getLayoutParams().height = AHV_DEFAULT_HEIGHT;
        invalidateCurrentStatus(null);
    }

    /**
     * A null location or an empty partition list calls the listener and stops, so listener must be
     * non-null in that case. Three or more partitions let the header wrap its content; one or two
     * restore the default height.
     */
    public void setUp(IAreasHeaderViewListener listener, final Location location) {
        logDebug("setUp() location=" + (location != null ? location.toString() : "null"));

        this.listener = listener;

        if (location == null || location.getPartitions() == null
                || location.getPartitions().size() == 0) {
            this.listener.onAreasHeaderViewError();
            return;
        }

        if (location.getPartitions().size() >= 3) {
            rlRoot.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            setUpDefault();
        }
    }

    /**
     * Any value outside 1 to 6 becomes 0. For example, 7 hides the strip instead of showing a
     * status.
     */
    public void updateStatus(String areaName, int status) {
        mCurrentStatus = 0;
        if (status == 1 || status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 6) {
            mCurrentStatus = status;
        }

        invalidateCurrentStatus(areaName);
    }

    /**
     * Cancels the pending hide and fades the strip to alpha 0 over 350 ms. It leaves the strip
     * VISIBLE, because no end listener is attached, and does not change mCurrentStatus.
     */
    public void onCurrentStatusThumbReleased(final String areaName) {
        logDebug("onCurrentStatusThumbReleased()" + mCurrentStatus);

        tvName.setText(areaName);

        llStatus.clearAnimation();
        if (llStatus.getAnimation() != null) {
            llStatus.getAnimation().cancel();
        }

        handler.removeCallbacks(hideStatusRunnable);

        tvInfo.setText(getContext().getString(R.string.label_info_arm_disarm));
        llStatus.animate()
                .alpha(0)
                .setDuration(350)
                .setListener(null)
                .start();
    }

    /**
     * @param status target mode : 0 disarm, 1 arm stay, 2 arm
     * @param mode   current mode : 0 disarm, 1 arm stay, otherwise arm
     * @param detail area status code as used by {@link #getStatusText(int)}
     */
    public void refresh(String areaName, int status, int mode, int detail) {
        tvName.setText(areaName);

        llStatus.clearAnimation();
        if (llStatus.getAnimation() != null) {
            llStatus.getAnimation().cancel();
        }

        handler.removeCallbacks(hideStatusRunnable);

        // The starting look comes from mode. The formatted status text is used only when detail is
        // that mode's settled code (1, 3 or 5); otherwise the plain state word is used.
        int fromColor;
        String fromText;

        switch (mode) {
            case 0: {
                fromColor = ContextCompat.getColor(getContext(), R.color.area_disarmed);
                if (detail == 1) {
                    fromText = getStatusText(1);
                } else {
                    fromText = getContext().getString(R.string.area_status_disarm);
                }
                break;
            }
            case 1: {
                fromColor = ContextCompat.getColor(getContext(), R.color.area_arm_stay);
                if (detail == 3) {
                    fromText = getStatusText(3);
                } else {
                    fromText = getContext().getString(R.string.area_status_arm_stay);
                }
                break;
            }
            default: {
                fromColor = ContextCompat.getColor(getContext(), R.color.area_armed);
                if (detail == 5) {
                    fromText = getStatusText(5);
                } else {
                    fromText = getContext().getString(R.string.area_status_arm);
                }
            }
        }

        int toColor;
        String toText;

        // For the target look, detail 1 or 2 maps to text 1, 3 or 4 to text 3, and 5 or 6 to text
        // 5. For example, mode 0, status 2 and detail 6 animate from the disarmed colour with the
        // "disarm" word to the armed colour with getStatusText(5). The text also animates, since 0
        // is not 2.
        switch (status) {
            case 0: {
                /** DISARM */
                toColor = ContextCompat.getColor(getContext(), R.color.area_disarmed);
                if (detail == 1
                        || detail == 2) {
                    toText = getStatusText(1);
                } else {
                    toText = getContext().getString(R.string.area_status_disarm);
                }

                animateBackgroundColor(fromColor, toColor);
                animateStatusText(fromText, toText, mode, status);
                break;
            }
            case 2: {
                /** ARM */
                if (detail == 5
                        || detail == 6) {
                    toText = getStatusText(5);
                } else {
                    toText = getContext().getString(R.string.area_status_arm);
                }
                toColor = ContextCompat.getColor(getContext(), R.color.area_armed);

                animateBackgroundColor(fromColor, toColor);
                animateStatusText(fromText, toText, mode, status);
                break;
            }
            case 1: {
                /** ARM STAY */
                toColor = ContextCompat.getColor(getContext(), R.color.area_arm_stay);
                if (detail == 3
                        || detail == 4) {
                    toText = getStatusText(3);
                } else {
                    toText = getContext().getString(R.string.area_status_arm_stay);
                }

                animateBackgroundColor(fromColor, toColor);
                animateStatusText(fromText, toText, mode, status);
                break;
            }
            // A target outside 0 to 2 hides the strip at once and shows the hint text, without
            // animating.
            default: {
                tvInfo.setText(getContext().getString(R.string.label_info_arm_disarm));
                llStatus.setAlpha(0);
                llStatus.setVisibility(GONE);
            }
        }
    }
}
