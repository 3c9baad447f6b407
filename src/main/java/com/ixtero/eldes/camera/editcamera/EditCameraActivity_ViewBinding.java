/*
 * Connects an EditCameraActivity to its inflated layout. The constructor looks up each required
 * view under source and casts it where the field has a narrower type. It then writes the view into
 * the activity's fields. For each clickable view it installs a debounced listener that calls the
 * matching activity method, and it keeps that view in a field of this binding. unbind reverses
 * this: it nulls the activity's view fields, removes every installed listener and drops its own
 * references, and it may run only once. The activity's fields hold views only between construction
 * and unbind.
 */
package com.ixtero.eldes.camera.editcamera;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * One instance serves one bound activity. target is non-null from construction until unbind, and
 * that is how a second unbind is detected.
 */
public class EditCameraActivity_ViewBinding implements Unbinder {
    private EditCameraActivity target;

    /**
     * Each view* field keeps a clickable view only so that unbind can clear its listener. Most of
     * these views have no field of their own in the activity; the retry button is the exception.
     */
    private View viewNoInternetConnectionRetry;

    private View viewBack;

    private View viewChangeCameraName;

    private View viewChangePassword;

    private View viewDeleteCamera;

    private View viewChangeWifi;

    private View viewChangeLinkedZones;

    private View viewCongratulationsOk;

    /**
     * source must be the root of a hierarchy that already contains every id used here. A missing
     * id, or a view of the wrong class, makes the lookup fail with the quoted field or method name
     * in the message. Fields assigned before that failure stay assigned.
     */
    public EditCameraActivity_ViewBinding(final EditCameraActivity target, View source) {
        this.target = target;

        View view;
        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_fl_root, "field 'mFlRoot'", FrameLayout.class);
        target.mSvContainer = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_sv_container, "field 'mSvContainer'", ScrollView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_title, "field 'mTvTitle'", TextView.class);
        target.mMpbLoading = Utils.findRequiredViewAsType(source, R.id.a_ec_mpb_loading, "field 'mMpbLoading'", MaterialProgressBar.class);
        target.mTvCameraName = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_name, "field 'mTvCameraName'", TextView.class);
        target.mTvCameraNameValue = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_name_value, "field 'mTvCameraNameValue'", TextView.class);
        target.mTvCameraId = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_id, "field 'mTvCameraId'", TextView.class);
        target.mTvCameraIdValue = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_id_value, "field 'mTvCameraIdValue'", TextView.class);
        target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_password, "field 'mTvPassword'", TextView.class);
        target.mTvLinkedZones = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_linked_zones, "field 'mTvLinkedZones'", TextView.class);
        target.mTvLinkedZonesValue = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_linked_zones_value, "field 'mTvLinkedZonesValue'", TextView.class);
        target.mTvWifiValue = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_tv_camera_wifi_value, "field 'mTvWifiValue'", TextView.class);
        // mVWifiSeparator is declared as a plain View, so no cast class is passed.
        target.mVWifiSeparator = Utils.findRequiredView(source, R.id.a_ec_v_edit_wifi_separator, "field 'mVWifiSeparator'");
        target.mLlWifiContainer = Utils.findRequiredViewAsType(source, R.id.a_ec_ll_edit_wifi_container, "field 'mLlWifiContainer'", LinearLayout.class);
        target.mBvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_bv_no_internet_connection, "field 'mBvNoInternetConnection'", NoInternetConnectionView.class);
        // The retry button is both a field and a click target. It is looked up once as a plain
        // View, then cast for the field and reused for the listener. Its id lies outside the
        // a_edit_camera prefix, but it must still sit inside source.
        view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "field 'mBNoInternetConnectionRetry' and method 'onNoInternetConnectionRetry'");
        target.mBNoInternetConnectionRetry = Utils.castView(view, R.id.v_nic_b_retry, "field 'mBNoInternetConnectionRetry'", Button.class);
        viewNoInternetConnectionRetry = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a fast double tap on retry
        // triggers one retry, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the final target parameter rather than
                // this.target. It therefore keeps the activity reachable until unbind removes the
                // listener.
                target.onNoInternetConnectionRetry();
            }
        });
        target.mTvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'mTvCongratulationsMessage'", TextView.class);
        target.mBvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_edit_camera_bv_congratulations, "field 'mBvCongratulations'", BlurView.class);
        view = Utils.findRequiredView(source, R.id.a_edit_camera_rl_back, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_edit_camera_rl_change_camera_name, "method 'onClickChangeCameraName'");
        viewChangeCameraName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeCameraName();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_edit_camera_rl_change_camera_password, "method 'onClickChangePassword'");
        viewChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_edit_camera_b_delete_camera, "method 'onClickDeleteCamera'");
        viewDeleteCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDeleteCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_edit_camera_rl_change_camera_wifi, "method 'onClickChangeWifi'");
        viewChangeWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickChangeWifi();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_c_b_ok, "method 'onClickCongratulationsOk'");
        viewCongratulationsOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCongratulationsOk();
            }
        });
        // The linked-zones row is stored in viewChangeLinkedZones but dispatched to
        // onClickEditCameraZones. The handler name in the description string is used only in a
        // failure message.
        view = Utils.findRequiredView(source, R.id.a_edit_camera_rl_change_camera_linked_zones, "method 'onClickEditCameraZones'");
        viewChangeLinkedZones = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditCameraZones();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and the field is cleared first. A second unbind then finds
        // null and throws, instead of touching views that were already released.
        EditCameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so activity code that runs later must
        // not dereference them.
        target.mFlRoot = null;
        target.mSvContainer = null;
        target.mTvTitle = null;
        target.mMpbLoading = null;
        target.mTvCameraName = null;
        target.mTvCameraNameValue = null;
        target.mTvCameraId = null;
        target.mTvCameraIdValue = null;
        target.mTvPassword = null;
        target.mTvLinkedZones = null;
        target.mTvLinkedZonesValue = null;
        target.mTvWifiValue = null;
        target.mVWifiSeparator = null;
        target.mLlWifiContainer = null;
        target.mBvNoInternetConnection = null;
        target.mBNoInternetConnectionRetry = null;
        target.mTvCongratulationsMessage = null;
        target.mBvCongratulations = null;

        // Listeners are removed as well as references dropped, because each listener still holds
        // the activity. Without this, a click reaching a view after unbind would still call into
        // the activity.
        viewNoInternetConnectionRetry.setOnClickListener(null);
        viewNoInternetConnectionRetry = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewChangeCameraName.setOnClickListener(null);
        viewChangeCameraName = null;
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
        viewDeleteCamera.setOnClickListener(null);
        viewDeleteCamera = null;
        viewChangeWifi.setOnClickListener(null);
        viewChangeWifi = null;
        viewCongratulationsOk.setOnClickListener(null);
        viewCongratulationsOk = null;
        viewChangeLinkedZones.setOnClickListener(null);
        viewChangeLinkedZones = null;
    }
}
