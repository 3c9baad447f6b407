/*
 * Binds the home screen activity's views: the constructor looks up each required view by id in the
 * source view, stores it in a field of the target, and attaches click listeners that forward to
 * the target's handler methods. unbind reverses this by clearing the target's fields and removing
 * the listeners, and it may run only once per binding. After unbind the target's bound fields are
 * null again.
 */
package com.ixtero.eldes.homescreen;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.homescreen.bottomtabs.BottomTabsView;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

public class HomeScreenActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on null here to detect a second call
     * and throw.
     */
    private HomeScreenActivity target;

    /**
     * Views that received click listeners, kept so unbind can remove the listeners; the other
     * views need no such reference because only the target's fields point to them.
     */
    private View menuView;
    private View locationsView;
    private View addCameraView;
    private View alarmView;
    private View retryView;
    private View okView;

    public HomeScreenActivity_ViewBinding(HomeScreenActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from the source or the view has the
        // wrong type, and the quoted text names the field or method in that error message.
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_hs_fl_root, "field 'flRoot'", FrameLayout.class);
        target.flTabContainer = Utils.findRequiredViewAsType(source, R.id.a_hs_fl_tab_container, "field 'flTabContainer'", FrameLayout.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.a_hs_rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
        // For views that also have a click handler, the lookup and the cast are split so the plain
        // View can be kept in a field and given a listener; the same local is reused for each such
        // view.
        view = Utils.findRequiredView(source, R.id.a_hs_rl_menu, "field 'rlMenu' and method 'onClickMenu'");
        target.rlMenu = Utils.castView(view, R.id.a_hs_rl_menu, "field 'rlMenu'", RelativeLayout.class);
        menuView = view;
        // The listener calls the target captured from the constructor argument, not this.target,
        // so it keeps reaching the activity until unbind removes it; DebouncingOnClickListener
        // drops a click that arrives before it has re-enabled itself after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenu();
            }
        });
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.a_hs_iv_menu, "field 'ivMenu'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.a_hs_rl_locations, "field 'rlLocations' and method 'onClickLocations'");
        target.rlLocations = Utils.castView(view, R.id.a_hs_rl_locations, "field 'rlLocations'", RelativeLayout.class);
        locationsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLocations();
            }
        });
        view = Utils.findRequiredView(source, R.id.a_hs_rl_add_camera, "field 'rlAddCamera' and method 'onClickAddCamera'");
        target.rlAddCamera = Utils.castView(view, R.id.a_hs_rl_add_camera, "field 'rlAddCamera'", RelativeLayout.class);
        addCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddCamera();
            }
        });
        target.ivLocations = Utils.findRequiredViewAsType(source, R.id.a_hs_iv_locations, "field 'ivLocations'", ImageView.class);
        target.ivAddCamera = Utils.findRequiredViewAsType(source, R.id.a_hs_iv_add_camera, "field 'ivAddCamera'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.a_hs_rl_location_alarm, "field 'rlAlarm' and method 'onClickLocationAlarm'");
        target.rlAlarm = Utils.castView(view, R.id.a_hs_rl_location_alarm, "field 'rlAlarm'", RelativeLayout.class);
        alarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLocationAlarm();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a_hs_tv_title, "field 'tvTitle'", TextView.class);
        target.btvTabs = Utils.findRequiredViewAsType(source, R.id.a_hs_btv, "field 'btvTabs'", BottomTabsView.class);
        // These views are looked up in the same source tree as the rest, so each id must be
        // present somewhere under it.
        target.bvLocationProgress = Utils.findRequiredViewAsType(source, R.id.a_locations_bv_location_progress, "field 'bvLocationProgress'", BlurView.class);
        target.tvLocationProgress = Utils.findRequiredViewAsType(source, R.id.v_location_progress_tv_percents, "field 'tvLocationProgress'", TextView.class);
        target.llLocationProgress = Utils.findRequiredViewAsType(source, R.id.v_location_progress_ll_container, "field 'llLocationProgress'", LinearLayout.class);
        target.bvEnterPin = Utils.findRequiredViewAsType(source, R.id.a_hs_bv_enter_pin, "field 'bvEnterPin'", EnterPinView.class);
        target.tvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'tvCongratulationsMessage'", TextView.class);
        target.bvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_hs_bv_congratulations, "field 'bvCongratulations'", BlurView.class);
        target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_hs_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
        view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry' and method 'onNoInternetConnectionRetry'");
        target.bNoInternetConnectionRetry = Utils.castView(view, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry'", Button.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoInternetConnectionRetry();
            }
        });
        // This view is bound only for its click handler: the target has no field for it, so okView
        // is its only reference here.
        view = Utils.findRequiredView(source, R.id.v_c_b_ok, "method 'onClickCongratulationsOnSynchronizationFinishedOk'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCongratulationsOnSynchronizationFinishedOk();
            }
        });
    }

    @Override
    public void unbind() {
        HomeScreenActivity target = this.target;
        // Reads and clears this.target first, so a second call finds null and throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields lets the activity drop its view references; any use of them
        // after this point sees null.
        target.flRoot = null;
        target.flTabContainer = null;
        target.rlToolbar = null;
        target.rlMenu = null;
        target.ivMenu = null;
        target.rlLocations = null;
        target.rlAddCamera = null;
        target.ivLocations = null;
        target.ivAddCamera = null;
        target.rlAlarm = null;
        target.tvTitle = null;
        target.btvTabs = null;
        target.bvLocationProgress = null;
        target.tvLocationProgress = null;
        target.llLocationProgress = null;
        target.bvEnterPin = null;
        target.tvCongratulationsMessage = null;
        target.bvCongratulations = null;
        target.bvNoInternetConnection = null;
        target.bNoInternetConnectionRetry = null;

        // Removing each listener matters because the listeners hold the target independently of
        // this.target; without this, a click after unbind would still call into the activity.
        menuView.setOnClickListener(null);
        menuView = null;
        locationsView.setOnClickListener(null);
        locationsView = null;
        addCameraView.setOnClickListener(null);
        addCameraView = null;
        alarmView.setOnClickListener(null);
        alarmView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
