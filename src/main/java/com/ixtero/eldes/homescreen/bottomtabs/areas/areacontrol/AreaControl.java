/*
 * Shows one partition of a location as a custom RelativeLayout: its name, a coloured status line,
 * a three-stop range bar (disarmed, arm stay, armed), an icon or photo, and an alarm marker.
 * Status is kept as int codes in which 1, 3 and 5 are settled states and 2, 4 and 6 are their
 * pending forms, tracked in mCurrentStatus, mPreviousStatus and mPreviousNotPendingStatus.
 * invalidateCurrentStatus redraws everything from those fields, so every mutator sets the fields
 * first and redraws last. The constructor runs init, setUp binds a partition and listener, and
 * dragging the bar sets a pending code and notifies the weakly held listener. Outside code then
 * settles the code through updateStatus, setCurrentStatus or revertToPreviousStatus, while photos
 * are requested via presenter.loadPhoto and shown by showPhoto.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoDataSource;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.PartitionState;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.utils.AnimationHelper;

import icepick.Icepick;
import icepick.State;

import java.lang.ref.WeakReference;

public class AreaControl
        extends RelativeLayout
        implements RangeBar.OnRangeBarChangeListener, AreaControlContract$View {

    @BindView(R.id.v_acv_rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.v_acv_tv_name)
    TextView tvName;
    @BindView(R.id.v_acv_iv_icon)
    ImageView ivIcon;
    @BindView(R.id.v_acv_iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.v_acv_v_overlay)
    View vPhotoOverlay;
    @BindView(R.id.v_acv_v_photo_loading)
    View vPhotoLoading;
    @BindView(R.id.v_acv_rl_alarms)
    RelativeLayout rlAlarms;
    @BindView(R.id.v_acv_rl_rb_container)
    RelativeLayout rlRbContainer;
    @BindView(R.id.v_acv_tv_status)
    TextView tvStatus;
    @BindView(R.id.v_acv_iv_status_loading)
    ImageView ivStatusLoading;
    @BindView(R.id.v_acv_iv_status_complete)
    ImageView ivStatusComplete;
    @BindView(R.id.v_acv_rb)
    RangeBar rbStatus;
    @BindView(R.id.v_acv_v_rb_bg)
    View vRbBackground;
    @BindView(R.id.v_acv_v_rb_bg_disarmed)
    View vRbBackgroundDisarmed;
    @BindView(R.id.v_acv_v_rb_bg_armstay)
    View vRbBackgroundArmstay;
    @BindView(R.id.v_acv_v_rb_bg_armed)
    View vRbBackgroundArmed;

    /**
     * Pixel height that setUpDefault gives rlRoot; it is saved with the status fields, but init
     * recomputes it from resources on every construction.
     */
    @State
    int ACV_DEFAULT_HEIGHT;

    AreaControlPresenter presenter;
    private UserDataSource userDataSource;
    /**
     * Held weakly so this view does not keep its listener alive; every callback site checks both
     * the reference and its referent, so events before setUp are dropped.
     */
    private WeakReference<IAreaControlViewListener> listenerRef;
    private NetworkManager networkManager;
    private PartitionsPhotoDataSource partitionsPhotoDataSource;

    /**
     * The code in effect just before the last change; invalidateCurrentStatus shows the completion
     * tick when this is a pending code.
     */
    @State
    int mPreviousStatus;
    /**
     * The last settled code (1, 3 or 5) seen before a change; revertToPreviousStatus returns to
     * it.
     */
    @State
    int mPreviousNotPendingStatus;
    @State
    int mCurrentStatus;

    private Animation loadingAnimation;
    private RotateAnimation loadingRotation;
    private Partition partition;

    public AreaControl(Context context,
                       NetworkManager networkManager,
                       UserDataSource userDataSource,
                       PartitionsPhotoDataSource partitionsPhotoDataSource) {
        super(context);
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
        this.partitionsPhotoDataSource = partitionsPhotoDataSource;
        init(context);
    }

    /**
     * The null check only guards the lookup; the dimension is read through the view's own
     * resources, and the height stays 0 if context is null.
     */
    private void initializeVariables(Context context) {
        log("initializeVariables()");
        ACV_DEFAULT_HEIGHT = 0;
        if(context != null) {
            ACV_DEFAULT_HEIGHT = getResources().getDimensionPixelSize(R.dimen.acv_default_height);
        }

        mPreviousNotPendingStatus = 0;
        mPreviousStatus = 0;
        mCurrentStatus = 0;
    }

    /**
     * Saturation 0 turns the photo grayscale; it is then drawn at half opacity, as image alpha 128
     * of 255 on API 16+ or as view alpha 0.5 before that.
     */
    private void desaturatePhoto() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        ivPhoto.setColorFilter(filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ivPhoto.setImageAlpha(128);
        } else {
            ivPhoto.setAlpha(0.5f);
        }
    }

    /**
     * A full turn around the view centre every 1250 ms, repeating without end;
     * invalidateCurrentStatus starts it for pending codes and clears it otherwise.
     */
    private void initializeAnimations() {
        loadingRotation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingRotation.setDuration(1250);
        loadingRotation.setRepeatCount(Animation.INFINITE);
        loadingRotation.setRepeatMode(Animation.RESTART);

        // Placeholder animation that runs on vPhotoLoading while a photo is being fetched.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_acv_photo_loading);
    }

    /**
     * Zero tick height and colour 0 (fully transparent ARGB) hide the bar's ticks, track and
     * connecting line.
     */
    private void initializeViews() {
        log("initializeViews()");
        rbStatus.setOnRangeBarChangeListener(this);

        rbStatus.setTickHeight(0.0f);
        rbStatus.setBarColor(0);
        rbStatus.setConnectingLineColor(0);
    }

    /**
     * Reads mCurrentStatus and mPreviousStatus but changes neither, so callers must set the status
     * fields before calling.
     */
    private void invalidateCurrentStatus() {
        log("invalidateCurrentStatus() mCurrentStatus=" + mCurrentStatus);
        String text;
        boolean loading = false;
        int color;
        int rbBgColor;
        int rbBgIndex = 0;
        Drawable drawable;
        // status codes: 1/2 disarmed (pending), 3/4 arm stay (pending), 5/6 armed (pending), anything else none
        switch (mCurrentStatus) {
            case 5: {
                text = getContext().getString(R.string.area_status_armed);
                color = ContextCompat.getColor(getContext(), R.color.area_armed);
                rbBgColor = color;
                rbBgIndex = 2;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_armed);
                break;
            }
            case 6: {
                text = getContext().getString(R.string.area_status_arm_pending);
                color = ContextCompat.getColor(getContext(), R.color.area_armed);
                rbBgColor = color;
                loading = true;
                rbBgIndex = 2;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_armed);
                break;
            }
            case 1: {
                text = getContext().getString(R.string.area_status_disarmed);
                color = ContextCompat.getColor(getContext(), R.color.area_disarmed);
                rbBgColor = color;
                rbBgIndex = 0;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_disarmed);
                break;
            }
            case 2: {
                text = getContext().getString(R.string.area_status_disarm_pending);
                color = ContextCompat.getColor(getContext(), R.color.area_disarmed);
                rbBgColor = color;
                loading = true;
                rbBgIndex = 0;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_disarmed);
                break;
            }
            case 3: {
                text = getContext().getString(R.string.area_status_arm_stay);
                color = ContextCompat.getColor(getContext(), R.color.area_arm_stay);
                rbBgColor = color;
                rbBgIndex = 1;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_arm_stay);
                break;
            }
            case 4: {
                text = getContext().getString(R.string.area_status_arm_stay_pending);
                color = ContextCompat.getColor(getContext(), R.color.area_arm_stay);
                rbBgColor = color;
                loading = true;
                rbBgIndex = 1;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_arm_stay);
                break;
            }
            // Unknown codes, including the 0 that updateStatus substitutes for invalid input, show
            // a dash in dark text but keep the disarmed bar colour and position.
            default: {
                text = getContext().getString(R.string.dash);
                color = ContextCompat.getColor(getContext(), R.color.text_dark);
                rbBgColor = ContextCompat.getColor(getContext(), R.color.area_disarmed);
                rbBgIndex = 0;
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_area_disarmed);
                break;
            }
        }

        // Depends only on the previous code being pending, not on the new one; e.g.
        // updateStatus(5) while current is 6 shows the tick, and so does updateStatus(1) while
        // current is 6.
        boolean complete = mPreviousStatus == 6 ||
                mPreviousStatus == 4 ||
                mPreviousStatus == 2;

        // The span colours the last text.length() characters, which lines up with the status word
        // when the format puts %s at its end; e.g. "Status: %s" with "Armed" gives 13 chars and
        // colours 8 to 13.
        String statusText = String.format(getContext().getString(R.string.label_area_status), text);
        Spannable span = new SpannableString(statusText);
        span.setSpan(new ForegroundColorSpan(color),
                statusText.length() - text.length(),
                statusText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatus.setText(span);
        // Index 0, 1 or 2 places the thumb on disarmed, arm stay or armed; the bar is disabled
        // while a code is pending so it cannot be dragged again.
        rbStatus.setIndex(rbBgIndex);
        rbStatus.setEnabled(!loading);

        // The listener is told only after the bar's enabled state has been set for the new code.
        IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
        if(listener != null) listener.checkPullToRefreshEnabled();

        ivStatusLoading.setVisibility(loading ? VISIBLE : GONE);
        if(loading) {
            ivStatusLoading.startAnimation(loadingRotation);
        } else {
            ivStatusLoading.clearAnimation();
        }
        ivStatusComplete.setVisibility(complete ? VISIBLE : GONE);
        if(complete) {
            // The tick fades after a delay and is set to GONE when the fade ends, so it does not
            // stay VISIBLE behind a finished animation.
            Animation fadeOut = new AnimationHelper().createDelayedFadeOutAnimation();
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivStatusComplete.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivStatusComplete.startAnimation(fadeOut);
        }

        // All three backgrounds get the drawable of the current status; setBackground needs API
        // 16, and older versions use setBackgroundDrawable.
        vRbBackground.setBackgroundColor(rbBgColor);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            vRbBackgroundDisarmed.setBackground(drawable);
            vRbBackgroundArmstay.setBackground(drawable);
            vRbBackgroundArmed.setBackground(drawable);
        } else {
            vRbBackgroundDisarmed.setBackgroundDrawable(drawable);
            vRbBackgroundArmstay.setBackgroundDrawable(drawable);
            vRbBackgroundArmed.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Maps the current code to its settled form: 1 or 2 become 1, 3 or 4 become 3, 5 or 6 become
     * 5. Any other code, such as 0, leaves the field unchanged. updateStatus and onRangeChanged
     * call it before overwriting mCurrentStatus, so it records the state being left.
     */
    private void updatePreviousNotPendingStatus() {
        switch (mCurrentStatus) {
            case 1:
            case 2: {
                mPreviousNotPendingStatus = 1;
                break;
            }
            case 3:
            case 4: {
                mPreviousNotPendingStatus = 3;
                break;
            }
            case 5:
            case 6: {
                mPreviousNotPendingStatus = 5;
                break;
            }
        }
    }

    public void cancelImageRequest() {
        log("cancelGetImageIfNeeded()");
        presenter.stop();
    }

    public void disableRangeBar() {
        rbStatus.setEnabled(false);
    }

    public void enableRangeBar() {
        rbStatus.setEnabled(true);
    }

    public void setLoadingIcon() {
        ivStatusLoading.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_area_status_loading));
    }

    /**
     * Leaves mPreviousStatus alone; after a drag from 1 to 6 this sets 1 while mPreviousStatus is
     * already 1, so no completion tick shows.
     */
    public void revertToPreviousStatus() {
        mCurrentStatus = mPreviousNotPendingStatus;

        invalidateCurrentStatus();
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * Boxed Long so that null can mean no partition is bound.
     */
    public Long getPartitionInternalId() {
        return partition != null ? partition.getInternalId() : null;
    }

    public String getPartitionName() {
        return partition != null ? partition.getName() : null;
    }

    public int getPreviousNotPendingStatus() {
        return mPreviousNotPendingStatus;
    }

    public void pausePresenter() {
        log("onPause()");
        presenter.unsubscribe();
    }

    /**
     * Layout for a single partition: fixed default height and a space_60 top margin on the bar
     * container. It then redraws the current status and resets the icon (without starting a photo
     * load) and the alarm marker to their empty state.
     */
    public void setUpDefault() {
        log("setUpDefault()");
        rlRoot.getLayoutParams().height = ACV_DEFAULT_HEIGHT;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlRbContainer.getLayoutParams();
        lp.setMargins(0,
                getResources().getDimensionPixelSize(R.dimen.space_60),
                0,
                getResources().getDimensionPixelSize(R.dimen.v_ac_content_padding_vertical));
        rlRbContainer.setLayoutParams(lp);

        invalidateCurrentStatus();
        invalidatePartitionIconPhoto(null, false);
        invalidateAlarms(null);
    }

    /**
     * Forwards the bound partition, which is null before setUp.
     */
    @OnClick(R.id.v_acv_rl_alarms)
    void onClickAlarms() {
        log("onClickAlarms()");
        IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
        if(listener != null) listener.onClickPartitionAlarm(partition);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick restores the @State fields and hands the superclass its own parcel; the views
        // are not redrawn here.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Icepick wraps the superclass state in a Bundle together with the four @State fields.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    /**
     * Views are bound before initializeViews touches rbStatus, and variables and animations are
     * ready before setUpDefault redraws, since that redraw reads ACV_DEFAULT_HEIGHT and may start
     * loadingRotation.
     */
    private void init(Context context) {
        log("init()");
        inflate(getContext(), R.layout.view_home_screen_bottom_tab_areas_control, this);
        ButterKnife.bind(this);

        initializeViews();
        initializeVariables(context);
        initializeAnimations();

        presenter = new AreaControlPresenter(this,
                networkManager,
                userDataSource,
                partitionsPhotoDataSource);

        setUpDefault();
    }

    /**
     * getHasUnacceptedPartitionAlarms is a Boolean; it is checked for null before unboxing, and
     * null counts as no alarms.
     */
    private void invalidateAlarms(Partition partition) {
        log("invalidateAlarms() partition=" + (partition != null ? partition.toString() : "null"));
        if(partition != null
                && partition.getHasUnacceptedPartitionAlarms() != null
                && partition.getHasUnacceptedPartitionAlarms()) rlAlarms.setVisibility(VISIBLE);
        else rlAlarms.setVisibility(GONE);
    }

    /**
     * Codes outside 1..6 become 0, which displays as unknown. The settled code is taken from the
     * old value before it is overwritten, and the old value becomes mPreviousStatus. For example,
     * with current 6, updateStatus(5) gives notPending 5, previous 6 and current 5, so the tick
     * shows.
     */
    public void updateStatus(int newStatus) {
        boolean validNewStatus = newStatus == 5
                || newStatus == 6
                || newStatus == 3
                || newStatus == 4
                || newStatus == 1
                || newStatus == 2;

        if(!validNewStatus) {
            newStatus = 0;
        }

        updatePreviousNotPendingStatus();

        mPreviousStatus = mCurrentStatus;
        mCurrentStatus = newStatus;

        invalidateCurrentStatus();
    }

    /**
     * Glide decodes the raw bytes into ivPhoto. On failure the icon path reruns with
     * autorefreshEnabled true, which can never call loadPhoto, so a bad image cannot trigger
     * repeated loads.
     */
    @Override
    public void showPhoto(byte[] image, final Partition partition) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext())
                .asBitmap()
                .load(image);
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if(e != null) log("Glide onError() " + e.getMessage());
                invalidatePartitionIconPhoto(partition, true);

                // Returning false leaves Glide's own failure handling in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource,
                                           Object model,
                                           Target<Bitmap> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                log("Glide showPhoto() success for partitionInternalId=" +
                        partition.getInternalId());
                ivPhoto.setImageBitmap(resource);
                ivIcon.setVisibility(GONE);

                desaturatePhoto();

                ivPhoto.setVisibility(VISIBLE);
                vPhotoOverlay.setVisibility(VISIBLE);
                // The overlay takes rlRoot's measured size, which is 0 by 0 if rlRoot has not been
                // measured yet.
                vPhotoOverlay.setLayoutParams(new LayoutParams(rlRoot.getMeasuredWidth(), rlRoot.getMeasuredHeight()));
                vPhotoLoading.setVisibility(GONE);
                vPhotoLoading.clearAnimation();

                // Returning false lets Glide also deliver the bitmap to ivPhoto itself.
                return false;
            }
        });

        requestBuilder.into(ivPhoto);
    }

    /**
     * RangeBar press start and end are forwarded as activation and deactivation for the bound
     * partition.
     */
    @Override
    public void onPressStart() {
        IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
        if(listener != null) listener.onAreaStatusActivated(partition);
    }

    /**
     * Passes autorefreshEnabled true, so only an icon or the default icon is shown and no photo
     * load starts.
     */
    @Override
    public void showPartition(Partition partition) {
        invalidatePartitionIconPhoto(partition, true);
    }

    /**
     * Chooses among a named icon ICON_0..ICON_7, a photo load, or the default icon 0. An icon name
     * outside that set falls through to the default. A photo load starts only when the icon name
     * is null, autorefreshEnabled is false and photoId is non-empty. setUp passes false, while
     * showPartition and the Glide failure path pass true.
     */
    private void invalidatePartitionIconPhoto(Partition partition, boolean autorefreshEnabled) {
        log("invalidatePartitionIconPhoto() partition=" + (partition != null ? partition.toString() : "null"));
        if(partition != null) {
            if(partition.getIconName() != null) {
                Integer iconId = null;
                switch (partition.getIconName()) {
                    case "ICON_0":
                        iconId = R.drawable.ic_va_partition_icon_0;
                        break;
                    case "ICON_1":
                        iconId = R.drawable.ic_va_partition_icon_1;
                        break;
                    case "ICON_2":
                        iconId = R.drawable.ic_va_partition_icon_2;
                        break;
                    case "ICON_3":
                        iconId = R.drawable.ic_va_partition_icon_3;
                        break;
                    case "ICON_4":
                        iconId = R.drawable.ic_va_partition_icon_4;
                        break;
                    case "ICON_5":
                        iconId = R.drawable.ic_va_partition_icon_5;
                        break;
                    case "ICON_6":
                        iconId = R.drawable.ic_va_partition_icon_6;
                        break;
                    case "ICON_7":
                        iconId = R.drawable.ic_va_partition_icon_7;
                        break;
                }
                if(iconId != null) {
                    log("invalidatePartitionIconPhoto() partition has icon");
                    ivIcon.setVisibility(VISIBLE);
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
                    ivPhoto.setVisibility(GONE);
                    vPhotoOverlay.setVisibility(GONE);
                    vPhotoLoading.setVisibility(GONE);
                    vPhotoLoading.clearAnimation();

                    return;
                }
            } else if(!autorefreshEnabled && partition.getPhotoId() != null && partition.getPhotoId().length() > 0) {
                log("invalidatePartitionIconPhoto() partition has photo, photoUrl=" + partition.buildPhotoUrl());
                ivIcon.setVisibility(GONE);
                // INVISIBLE rather than GONE keeps ivPhoto in the layout while the placeholder
                // animates; showPhoto makes it visible on success.
                ivPhoto.setVisibility(INVISIBLE);
                vPhotoLoading.setVisibility(VISIBLE);
                vPhotoLoading.startAnimation(loadingAnimation);
                presenter.loadPhoto(partition);

                return;
            }
        }

        log("invalidatePartitionIconPhoto() partition has no photo and icon");
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_partition_icon_0));
        ivPhoto.setVisibility(GONE);
        vPhotoOverlay.setVisibility(GONE);
        vPhotoLoading.setVisibility(GONE);
        vPhotoLoading.clearAnimation();
    }

    /**
     * More than one partition gives wrap-content height and a space_12 top margin; exactly one
     * gives setUpDefault; a null or empty partition list leaves the layout as it was. All three
     * status fields are then set to the same settled code, so no completion tick shows.
     */
    public void setUp(IAreaControlViewListener listener, Location location, Partition partition) {
        log("setUp() location=" + (location != null ? location.toString() : "null") +
                "; partition=" + (partition != null ? partition.toString() : "null"));

        this.partition = partition;
        listenerRef = new WeakReference<>(listener);
        if(location != null && location.getPartitions() != null && location.getPartitions().size() != 0) {
            if(location.getPartitions().size() > 1) {
                rlRoot.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlRbContainer.getLayoutParams();
                lp.setMargins(0,
                        getResources().getDimensionPixelSize(R.dimen.space_12),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.v_ac_content_padding_vertical));
                rlRbContainer.setLayoutParams(lp);
            } else {
                setUpDefault();
            }
        }

        mCurrentStatus = 0;
        if(partition != null) {
            tvName.setText(partition.getName());
            // Any other state, including null, maps to disarmed (1).
            if(partition.getPartitionState() == PartitionState.ARMED) {
                mCurrentStatus = 5;
            } else if(partition.getPartitionState() == PartitionState.ARMSTAY) {
                mCurrentStatus = 3;
            } else {
                mCurrentStatus = 1;
            }
        } else tvName.setText(getContext().getString(R.string.dash));

        mPreviousNotPendingStatus = mCurrentStatus;
        mPreviousStatus = mCurrentStatus;
        invalidateCurrentStatus();

        invalidatePartitionIconPhoto(partition, false);
        invalidateAlarms(partition);
    }

    /**
     * Unlike updateStatus, the mode is not validated and mPreviousStatus is set to the new code,
     * so no tick shows. The settled form is taken from the new code, e.g. 4 records 3.
     */
    public void setCurrentStatus(int mode) {
        mCurrentStatus = mode;

        updatePreviousNotPendingStatus();
        mPreviousStatus = mCurrentStatus;

        invalidateCurrentStatus();
    }

    /**
     * Acts only while isDragging is true. Pin index 0, 1 or 2 maps to pending code 2, 4 or 6, and
     * any other index leaves mCurrentStatus unchanged.
     */
    @Override
    public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, boolean isDragging) {
        log("onIndexChangeListener() left=" + leftPinIndex +
                "; right=" + rightPinIndex +
                "; released=" + isDragging);

        if(isDragging) {
            updatePreviousNotPendingStatus();
            mPreviousStatus = mCurrentStatus;
            switch (leftPinIndex) {
                case 0: {
                    mCurrentStatus = 2;
                    break;
                }
                case 1: {
                    mCurrentStatus = 4;
                    break;
                }
                case 2: {
                    mCurrentStatus = 6;
                    break;
                }
            }
            // An unchanged code, or a move to the pending form of the current settled state (5 to
            // 6), is reported as a mode change without a redraw. Only a real change, such as 1 to
            // 6, redraws and reports a user status change.
            if(mPreviousStatus == mCurrentStatus) {
                IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
                if(listener != null) listener.onPartitionModeChange(partition, mCurrentStatus);
            } else if((mCurrentStatus == 6
                            && mPreviousStatus != 5)
                    || (mCurrentStatus == 4
                    && mPreviousStatus != 3)
                    || (mCurrentStatus == 2
                    && mPreviousStatus != 1)) {
                invalidateCurrentStatus();

                IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
                if(listener != null) listener.onAreaStatusChangedByUser(partition, mCurrentStatus, null);
            } else {
                IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
                if(listener != null) listener.onPartitionModeChange(partition, mCurrentStatus);
            }
        }
    }

    /**
     * Sent on every thumb move without touching any status field; the listener gets the raw pin
     * indices plus the committed code.
     */
    @Override
    public void onThumbMoving(RangeBar rangeBar, int leftPinIndex, int rightPinIndex) {
        IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
        if(listener != null) {
            listener.onTempAreaStatusChangedByUser(partition, leftPinIndex, rightPinIndex, mCurrentStatus);
        }
    }

    @Override
    public void onPressEnd() {
        IAreaControlViewListener listener = listenerRef != null ? listenerRef.get() : null;
        if(listener != null) listener.onAreaStatusDeactivated(partition);
    }

    /**
     * Logs only in debug builds, at error level under tag AreaControl; null messages are dropped.
     */
    private void log(String string) {
        if(BuildConfig.DEBUG) {
            if (string == null) return;
            Log.e("AreaControl", string);
        }
    }
}
