/*
 * Runs the events screen: a paged, pull-to-refresh list of events under a collapsing app bar whose
 * menu entries lead to home, locations, users, profile, settings and logout. The activity is the
 * view side of MenuPresenter: taps, scrolls, refreshes and dialog results are forwarded to it, and
 * it answers through view methods such as showLoading, showEventsList, setCurrentPage,
 * showEnterPin, showNoInternetConnection and showErrorDialog. A handful of @State flags (first
 * load, request running, current page, accept running, temporary PIN, pending request code) are
 * shared by onResume, the scroll listener, refresh, filter changes and the retry handlers. Those
 * handlers read the flags to choose between a full first load, a continued page and a replay. Two
 * blurred overlays, one for PIN entry and one for a lost connection, sit over the content, and the
 * methods that hide them also redraw the menu icons.
 */
package com.ixtero.eldes.menu;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.pushnotificationssettings.PushNotificationsSettings;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.enterpin.IEnterPin;
import com.ixtero.eldes.enterpin.rememberpincode.IRememberPinCodeDialog;
import com.ixtero.eldes.enterpin.rememberpincode.RememberPinCodeDialog;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.LoginActivity;
import com.ixtero.eldes.menu.acceptevent.IAcceptEventDialogClient;
import com.ixtero.eldes.menu.locationfilter.ILocationFilterDialogClient;
import com.ixtero.eldes.menu.locationfilter.LocationFilterDialog;
import com.ixtero.eldes.menu.logout.ILogoutDialogClient;
import com.ixtero.eldes.menu.logout.LogoutDialog;
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.myprofile.MyProfileActivity;
import com.ixtero.eldes.settings.SettingsActivity;
import com.ixtero.eldes.users.UsersActivity;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends EldesActivity implements MenuContract$View, IEnterPin, IRememberPinCodeDialog,
        AppBarLayout.OnOffsetChangedListener, ILogoutDialogClient, SwipeRefreshLayout.OnRefreshListener,
        ILocationFilterDialogClient, IEventsAdapterClient, IAcceptEventDialogClient, View.OnClickListener {

    /**
     * Menu entries are bound twice, once in the expanded header and once in the collapsed row, and
     * onOffsetChanged fades between the two rows.
     */
    @BindView(R.id.a_m_v_users_account_user_collapsed)
    View vUsersAccountUserCollapsed;
    @BindView(R.id.a_m_rl_users)
    RelativeLayout rlUsersMasterCollapsed;
    @BindView(R.id.a_m_ll_users_master_container_expanded)
    LinearLayout llUsersMasterContainerExpanded;
    @BindView(R.id.a_m_v_users_account_user_expanded)
    View vUsersAccountUserExpanded;
    @BindView(R.id.a_m_iv_users_expanded)
    ImageView ivUsersExpanded;
    @BindView(R.id.a_m_ll_users)
    LinearLayout llUsersMasterExpanded;
    @BindView(R.id.a_m_iv_users_collapsed)
    ImageView ivUsersCollapsed;
    @BindView(R.id.a_m_abl)
    AppBarLayout ablLayout;
    @BindView(R.id.a_m_ctl)
    CollapsingToolbarLayout ctlLayout;
    @BindView(R.id.a_m_tv_user_name)
    TextView tvUserName;
    @BindView(R.id.a_m_iv_logout_collapsed)
    ImageView ivLogoutCollapsed;
    @BindView(R.id.a_m_iv_logout_expanded)
    ImageView ivLogoutExpanded;
    @BindView(R.id.a_m_tv_user_status)
    TextView tvUserStatus;
    @BindView(R.id.a_m_iv_settings_collapsed)
    ImageView ivSettingsCollapsed;
    @BindView(R.id.a_m_iv_settings_expanded)
    ImageView ivSettingsExpanded;
    @BindView(R.id.a_m_iv_my_profile_collapsed)
    ImageView ivMyProfileCollapsed;
    @BindView(R.id.a_m_iv_my_profile_expanded)
    ImageView ivMyProfileExpanded;
    @BindView(R.id.a_m_iv_locations_collapsed)
    ImageView ivLocationsCollapsed;
    @BindView(R.id.a_m_iv_locations_expanded)
    ImageView ivLocationsExpanded;
    @BindView(R.id.a_m_iv_home_expanded)
    ImageView ivHomeExpanded;
    @BindView(R.id.a_m_iv_home_collapsed)
    ImageView ivHomeCollapsed;
    @BindView(R.id.a_m_fl_root)
    FrameLayout flRoot;
    @BindView(R.id.a_m_fl_top_collapsed)
    FrameLayout flCollapsed;
    @BindView(R.id.a_m_iv_filter_location)
    ImageView ivFilterLocation;
    @BindView(R.id.a_m_tv_filter_location_name)
    TextView tvFilterLocationName;
    @BindView(R.id.a_m_iv_filter_location_arrow)
    ImageView ivFilterLocationArrow;
    @BindView(R.id.a_m_rl_filter_location)
    RelativeLayout rlFilterLocation;
    @BindView(R.id.a_m_tv_filter_location_view_all)
    TextView tvFilterLocationViewAll;
    @BindView(R.id.a_m_tv_no_events)
    TextView tvNoEvents;
    @BindView(R.id.a_m_rv)
    RecyclerView rvContent;
    @BindView(R.id.a_m_srl)
    SwipeRefreshLayout srlContent;
    @BindView(R.id.a_m_bv_no_internet_connection)
    NoInternetConnectionView bvNoInternetConnection;
    @BindView(R.id.a_m_bv_enter_pin)
    EnterPinView bvEnterPin;

    /**
     * Written by onOffsetChanged: it is true once the toolbar's visible height falls below the
     * scrim trigger, which is the same case in which the collapsed row fades in.
     */
    @State
    boolean mIsAppBarExpanded = true;
    /**
     * Length of the collapsed-row fades, read from resources in initializeViews and passed to the
     * view animator, which counts in milliseconds.
     */
    private int fadeDuration;
    /**
     * Both listeners are set in initializeViews. The show listener makes flCollapsed visible when
     * a fade-in starts. The hide listener sets it GONE only when a fade-out ends, so the row stays
     * drawn while its alpha drops.
     */
    private Animator.AnimatorListener collapsedShowListener;
    private Animator.AnimatorListener collapsedHideListener;
    /**
     * Stays true until showEventsList delivers a list, and decides whether resume and retry make a
     * full first load.
     */
    @State
    boolean mIsFirstLoad = true;
    /**
     * True while an events request is running. showLoading, onRefresh, filter changes and the 3003
     * retry set it; hideLoading, onEnterPinCancel and showErrorDialog clear it. The scroll
     * listener will not page while it is set, and onResume re-requests data if it is still set
     * after the first load.
     */
    @State
    boolean mGetDataInProgress = false;
    /**
     * -1 means no page loaded yet, and every full reload sets it back to -1 before requesting.
     * Later values arrive through setCurrentPage.
     */
    @State
    int mCurrentEventsPage = -1;
    private Location selectedLocation;
    /**
     * PIN from the PIN overlay, sent with every getData call from this class. It is cleared by a
     * PIN cancel, by back while the overlay shows, by a new showEnterPin, by showErrorDialog and
     * by filter changes that ask for a reset.
     */
    @State
    String mLocationTemporaryPinCode;
    /**
     * Set by onEventClick when an accept starts, and checked there to refuse a second one. It is
     * cleared by success, markEventAsAccepted, onAcceptErrorMessage, a cancel of request 3012,
     * refresh and showErrorDialog. While it is set, onResume re-sends the accept for pendingEvent.
     */
    @State
    boolean mAcceptEventInProgress;
    /**
     * Request code of the action that ran into a missing connection, recorded by
     * showNoInternetConnection; -1 means none. The overlay's retry button switches on it to replay
     * that action.
     */
    @State
    int mPendingNoInternetConnectionRequestCode = -1;
    /**
     * Built in onCreate before any view setup. onPause calls rxUnSubscribe on it, and onResume
     * calls connectWebSocket.
     */
    private MenuContract$Presenter presenter;
    /**
     * Created in initializeViews. The scroll listener reads the child count, item count and first
     * visible position from it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Pages the list. Each scroll event checks whether the last loaded item is on screen and, if
     * so, asks for the next page with the stored page, filter and PIN.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Guards callbacks that arrive before onCreate has set the presenter and the layout
            // manager.
            if (layoutManager != null && presenter != null) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Load the next page once the end of a list of at least 10 items is reached
                if (!mGetDataInProgress
                        && presenter.hasMore()
                        && (visibleItemCount + firstVisibleItem >= totalItemCount)
                        && firstVisibleItem >= 0
                        && totalItemCount >= 10) {
                    log("onScrolled() get data");
                    // Nothing here sets mGetDataInProgress. Repeated scroll callbacks are held off
                    // only once showLoading sets it.
                    presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
                }
            }
        }
    };
    /**
     * Event whose accept is running or last failed. Retry codes 3018 and 3012, the no-connection
     * retry 3018 and onResume pass it back to onEventClick; a null there only clears
     * mAcceptEventInProgress.
     */
    private Event pendingEvent;

    /**
     * Needs the content view inflated and presenter set, since it uses bound views and
     * presenter.isMaster().
     */
    private void initializeViews() {
        log("initializeViews()");
        setSupportActionBar((Toolbar) findViewById(R.id.a_m_toolbar));
        fadeDuration = getResources().getInteger(R.integer.menu_fade_duration);
        // Every offset change comes to this activity, which uses it to fade the collapsed row and
        // move the no-events label.
        ablLayout.addOnOffsetChangedListener(this);
        collapsedShowListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                flCollapsed.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        collapsedHideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flCollapsed.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        srlContent.setOnRefreshListener(this);
        srlContent.setColorSchemeColors(ContextCompat.getColor(this, R.color.swipe_refresh));
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvContent.setLayoutManager(layoutManager);
        // Starts empty. showEventsList, onNewEventReceived and the mark methods change it later,
        // and several methods cast it to EventsAdapter.
        rvContent.setAdapter(new EventsAdapter(new ArrayList<>(), this));
        rvContent.addOnScrollListener(scrollListener);
        // The PIN view is given the same kind of network manager and user objects the presenter
        // gets, and it reports back through the IEnterPin callbacks on this activity.
        bvEnterPin.init(this, ((EldesApp) getApplication()).getNetworkManager(true), AppUser.getInstance(getApplicationContext()));
        // For a master user, the users entries answer through onClick. Otherwise their
        // listeners are cleared and taps do nothing.
        if (presenter.isMaster()) {
            vUsersAccountUserExpanded.setVisibility(View.GONE);
            llUsersMasterContainerExpanded.setVisibility(View.VISIBLE);
            vUsersAccountUserCollapsed.setVisibility(View.GONE);
            ivUsersCollapsed.setVisibility(View.VISIBLE);
            llUsersMasterExpanded.setOnClickListener(this);
            rlUsersMasterCollapsed.setOnClickListener(this);
        } else {
            llUsersMasterContainerExpanded.setVisibility(View.GONE);
            vUsersAccountUserExpanded.setVisibility(View.VISIBLE);
            ivUsersCollapsed.setVisibility(View.GONE);
            vUsersAccountUserCollapsed.setVisibility(View.VISIBLE);
            llUsersMasterExpanded.setOnClickListener(null);
            rlUsersMasterCollapsed.setOnClickListener(null);
        }
    }

    /**
     * Called whenever one of the two overlays is hidden. It redraws the root, sets each menu icon
     * in both rows and both filter icons again from their drawable resources, and redraws the PIN
     * view.
     */
    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");
        flRoot.invalidate();
        ivHomeExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_home));
        ivLocationsExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_locations));
        ivUsersExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_users));
        ivMyProfileExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_my_profile));
        ivSettingsExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_settings));
        ivLogoutExpanded.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_logout));
        ivHomeCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_home));
        ivLocationsCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_locations));
        ivUsersCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_users));
        ivMyProfileCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_my_profile));
        ivSettingsCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_settings));
        ivLogoutCollapsed.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_menu_logout));
        ivFilterLocation.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_locations));
        ivFilterLocationArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_arrow_down));
        bvEnterPin.invalidate();
    }

    /**
     * Shows the chosen location's name, or the default filter prompt when no location is chosen.
     * Runs on resume and after each filter change.
     */
    private void invalidateLocationFilter() {
        log("invalidateLocationFilter()");
        if (selectedLocation == null) {
            tvFilterLocationName.setText(getString(R.string.a_menu_filter_location));
        } else {
            tvFilterLocationName.setText(selectedLocation.getName());
        }
    }

    /**
     * Reached from onClick, which is wired only for masters, and from the no-connection retry with
     * code 3015.
     */
    private void onClickUsers() {
        log("onClickUsers()");
        presenter.onClickUsers();
    }

    /**
     * Points both overlays at flRoot so each blurs what lies beneath it, using RenderScript at
     * radius 7.5, and clears each frame with the window background. It needs the content view, so
     * onCreate calls it after initializeViews.
     */
    private void setupBlurView() {
        log("setupBlurView()");
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        bvEnterPin.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5F);
        bvNoInternetConnection.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5F);
    }

    /**
     * Started for a result with code 1007, and unlike the other screen changes it does not finish
     * this activity. onActivityResult closes this screen when settings report a language change.
     */
    @Override
    public void startSettingsActivity() {
        log("startSettingsActivity()");
        Intent intent = new Intent(this, SettingsActivity.class);
        this.startActivityForResult(intent, 1007);
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Disables both the filter row and its view-all link; enableLocationsFilter turns both back
     * on.
     */
    @Override
    public void disableLocationsFilter() {
        log("disableLocationsFilter()");
        rlFilterLocation.setEnabled(false);
        tvFilterLocationViewAll.setEnabled(false);
    }

    /**
     * Finishes this screen after starting the next one, and replaces the default transition with a
     * slide to the left.
     */
    @Override
    public void startUsersActivity() {
        log("startUsersActivity()");
        Intent intent = new Intent(this, UsersActivity.class);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Any LogoutDialog already present under the tag is dismissed first, so at most one is shown.
     */
    @Override
    public void showLogoutDialog() {
        log("showLogoutDialog()");
        LogoutDialog dialog = (LogoutDialog) getSupportFragmentManager().findFragmentByTag("LogoutDialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new LogoutDialog();
        dialog.show(getSupportFragmentManager(), "LogoutDialog");
    }

    /**
     * Drops the PIN, hides the overlay and stops the spinner. hideLoading also clears
     * mGetDataInProgress, so scroll paging can resume.
     */
    @Override
    public void onEnterPinCancel() {
        log("onEnterPinCancel()");
        mLocationTemporaryPinCode = null;
        hideEnterPin();
        hideLoading();
    }

    /**
     * The label appears only when the adapter is set and holds zero items, or when the list view
     * itself is null. Example: with three events loaded, a cancelled request leaves the label
     * hidden.
     */
    @Override
    public void showNoEvents() {
        log("showNoEvents()");
        if (rvContent == null || (rvContent.getAdapter() != null && rvContent.getAdapter().getItemCount() == 0)) {
            tvNoEvents.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startMyProfileActivity() {
        log("startMyProfileActivity()");
        Intent intent = new Intent(this, MyProfileActivity.class);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Unlike the other screen changes, this one slides vertically.
     */
    @Override
    public void navigateToLogin() {
        log("navigateToLogin()");
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
    }

    /**
     * Replaces any open RememberPinCodeDialog; its continue button comes back through
     * onClickRememberPinCodeDialogContinue.
     */
    @Override
    public void onEnterPinRememberPinCodeDeselected() {
        log("onEnterPinRememberPinCodeDeselected()");
        RememberPinCodeDialog dialog = (RememberPinCodeDialog) getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new RememberPinCodeDialog();
        dialog.show(getSupportFragmentManager(), "RememberPinCodeDialog");
    }

    @Override
    public void enableLocationsFilter() {
        log("enableLocationsFilter()");
        rlFilterLocation.setEnabled(true);
        tvFilterLocationViewAll.setEnabled(true);
    }

    /**
     * LogoutDialog reports completion here, and the presenter handles what follows.
     */
    @Override
    public void onLogoutComplete() {
        log("onLogoutDialogLogoutSuccess()");
        presenter.onUserLogoutSuccess();
    }

    /**
     * Pull-to-refresh does a full reload. It sets the page back to -1, marks a load as running so
     * scroll paging waits, drops any pending accept, and passes true as the first getData
     * argument, as the first load on resume does.
     */
    @Override
    public void onRefresh() {
        log("onRefresh()");
        mCurrentEventsPage = -1;
        mGetDataInProgress = true;
        pendingEvent = null;
        mAcceptEventInProgress = false;
        presenter.getData(true, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
    }

    /**
     * Keeps the failed event as pendingEvent so retry codes 3018 and 3012 can send it again, then
     * lets the presenter report the error.
     */
    @Override
    public void onAcceptError(Event event) {
        log("onAcceptEventDialogAcceptError() event=" + (event != null ? event.toString() : "null"));
        pendingEvent = event;
        presenter.onAcceptEventError(event);
    }

    /**
     * The presenter's value is stored as given and sent back as the page argument on the next
     * getData call from this class.
     */
    @Override
    public void setCurrentPage(int eventCount) {
        log("setCurrentPage() currentPage=" + eventCount);
        mCurrentEventsPage = eventCount;
    }

    /**
     * Answers the error dialog's retry by request code. 3018 and 3012 resend the accept for
     * pendingEvent; 3011 repeats getData with false as the first argument and 3003 with true, both
     * at the stored page. Example: 3011 with page 2 calls getData(false, location, pin, 2, false).
     * Any other code opens LogoutDialog in retry mode.
     */
    @Override
    public void onRetry(int requestCode) {
        log("onClickErrorDialogRetry() requestCode=" + requestCode);
        switch (requestCode) {
            case 3018:
                onEventClick(pendingEvent);
                break;
            case 3011:
                presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
                break;
            case 3003:
                presenter.getData(true, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
                break;
            case 3012:
                onEventClick(pendingEvent);
                break;
            default:
                LogoutDialog dialog = (LogoutDialog) getSupportFragmentManager().findFragmentByTag("LogoutDialog");
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                dialog = new LogoutDialog();
                dialog.setRetry(true);
                dialog.show(getSupportFragmentManager(), "LogoutDialog");
                break;
        }
    }

    /**
     * Cancelling 3011 shows the empty label if nothing is listed, and cancelling 3012 abandons the
     * accept. Other codes change nothing here.
     */
    @Override
    public void onCancelRequest(int requestCode) {
        log("onClickErrorDialogCancel() requestCode=" + requestCode);
        switch (requestCode) {
            case 3011:
                showNoEvents();
                break;
            case 3012:
                mAcceptEventInProgress = false;
                pendingEvent = null;
                break;
        }
    }

    @Override
    public void onLocationsFilterNoChange() {
        log("onLocationsFilterNoChange()");
        Toast.makeText(this, getString(R.string.a_menu_filter_no_change), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideNoEvents() {
        log("hideNoEvents()");
        tvNoEvents.setVisibility(View.GONE);
    }

    /**
     * Finishes only when settings (request 1007) return RESULT_OK with the language-change key
     * present; the key's value is not read. super runs in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007
                && resultCode == RESULT_OK
                && data != null && data.getExtras() != null
                && data.getExtras().containsKey("extra_settings_language_changed")) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While the PIN overlay shows, back closes it and drops the PIN instead of leaving the screen,
     * and it shows the empty label if the list is empty.
     */
    @Override
    public void onBackPressed() {
        if (bvEnterPin.getVisibility() == View.VISIBLE) {
            mLocationTemporaryPinCode = null;
            hideEnterPin();
            showNoEvents();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the two users entries are routed here. initializeViews registers them for masters and
     * clears them otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_m_ll_users:
            case R.id.a_m_rl_users:
                onClickUsers();
                break;
        }
    }

    /**
     * The filter row and the view-all link each only report the tap to the presenter.
     */
    @OnClick(R.id.a_m_rl_filter_location)
    void onClickFilterLocation() {
        log("onClickFilterLocation()");
        presenter.onClickFilterLocation();
    }

    @OnClick(R.id.a_m_tv_filter_location_view_all)
    void onClickFilterLocationViewAll() {
        log("onClickFilterLocationViewAll()");
        presenter.onClickFilterLocationViewAll();
    }

    /**
     * Both ids of a menu pair call the same handler, which only reports the tap. The no-connection
     * retry also calls these handlers to replay a tap.
     */
    @OnClick({R.id.a_m_ll_home, R.id.a_m_rl_home})
    public void onClickHome() {
        log("onClickHome()");
        presenter.onClickHome();
    }

    @OnClick({R.id.a_m_ll_locations, R.id.a_m_rl_locations})
    public void onClickLocations() {
        log("onClickLocations()");
        presenter.onClickLocations();
    }

    @OnClick({R.id.a_m_ll_logout, R.id.a_m_rl_logout})
    public void onClickLogout() {
        log("onClickLogout()");
        presenter.onClickLogout();
    }

    @OnClick({R.id.a_m_ll_my_profile, R.id.a_m_rl_my_profile})
    public void onClickMyProfile() {
        log("onClickMyProfile()");
        presenter.onClickMyProfile();
    }

    /**
     * Hides the overlay, then replays the action recorded in
     * mPendingNoInternetConnectionRequestCode. Codes 3013 to 3017 repeat the settings, profile,
     * users, locations and home taps, and 3018 resends the pending accept. Other codes, including
     * -1, only hide the overlay. The recorded code is not reset here.
     */
    @OnClick(R.id.v_nic_b_retry)
    public void onClickNoInternetConnectionRetry() {
        log("onClickNoInternetConnectionRetry()");
        hideNoInternetConnection();
        switch (mPendingNoInternetConnectionRequestCode) {
            case 3003:
                // For 3003, the request depends on whether a list has arrived yet. Example:
                // mIsFirstLoad false and page 2 give getData(false, location, pin, 2, true);
                // before any list has arrived it is the full load getData(true, ..., false).
                mGetDataInProgress = true;
                if (!mIsFirstLoad) {
                    presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, true);
                } else {
                    presenter.getData(true, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
                }
                break;
            case 3013:
                onClickSettings();
                break;
            case 3014:
                onClickMyProfile();
                break;
            case 3015:
                onClickUsers();
                break;
            case 3016:
                onClickLocations();
                break;
            case 3017:
                onClickHome();
                break;
            case 3018:
                onEventClick(pendingEvent);
                break;
        }
    }

    @OnClick({R.id.a_m_ll_settings, R.id.a_m_rl_settings})
    public void onClickSettings() {
        log("onClickSettings()");
        presenter.onClickSettings();
    }

    /**
     * The presenter must exist before the layout is chosen and before initializeViews, since
     * both query isMaster().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        // The presenter receives the network manager plus the user, photo and push-settings
        // stores, all taken from the application context.
        presenter = new MenuPresenter(((EldesApp) getApplication()).getNetworkManager(true),
                AppUser.getInstance(getApplicationContext()),
                PartitionsPhotoData.getInstance(getApplicationContext()),
                LocationsPhotoData.getInstance(getApplicationContext()),
                PushNotificationsSettings.getInstance(getApplicationContext()));
        // Masters and plain users get different layouts, and initializeViews then shows or hides
        // the users entries to match.
        if (presenter.isMaster()) {
            setContentView(R.layout.activity_menu_master);
        } else {
            setContentView(R.layout.activity_menu_user);
        }
        presenter.attachView(this);
        initializeViews();
        setupBlurView();
        // The loading and accept flags, the filter, the PIN and the page return to their starting
        // values on each creation.
        mIsFirstLoad = true;
        mGetDataInProgress = false;
        mAcceptEventInProgress = false;
        selectedLocation = null;
        mLocationTemporaryPinCode = null;
        mCurrentEventsPage = -1;
        // Intent extras are applied only on a fresh launch, not when the activity is created again
        // with saved state.
        if (savedInstanceState == null) {
            restoreState(getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    /**
     * Only logs before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        log("onDestroy()");
        super.onDestroy();
    }

    /**
     * An intent sent to the running screen is acted on only when it carries a camera id. It then
     * opens that camera for the location named by the push extra; other extras are ignored here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("extra_camera_id")) {
                onCameraClick(intent.getExtras().getString("extra_push_location_imei"),
                        intent.getExtras().getString("extra_camera_id"));
            }
        }
    }

    /**
     * Example: a toolbar layout 600 px tall with offset -450 leaves 150 px visible. With a scrim
     * trigger of 200, 150 < 200, so the collapsed row fades in. The no-events label's top margin
     * becomes -(150)/2 = -75, which moves it up by half the visible bar height.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        log("onOffsetChanged() verticalOffset=" + verticalOffset);
        if (ctlLayout.getHeight() + verticalOffset < ctlLayout.getScrimVisibleHeightTrigger()) {
            mIsAppBarExpanded = true;
            flCollapsed.animate()
                    .alpha(1.0f)
                    .setDuration(fadeDuration)
                    .setListener(collapsedShowListener);
        } else {
            mIsAppBarExpanded = false;
            flCollapsed.animate()
                    .alpha(0.0f)
                    .setDuration(fadeDuration)
                    .setListener(collapsedHideListener);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvNoEvents.getLayoutParams();
        params.setMargins(0, -(ctlLayout.getHeight() + verticalOffset) / 2, 0, 0);
        tvNoEvents.setLayoutParams(params);
    }

    /**
     * Pauses the PIN view and calls rxUnSubscribe. A request cut off here leaves
     * mGetDataInProgress set, and onResume checks that flag.
     */
    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        bvEnterPin.onPause();
        presenter.rxUnSubscribe();
    }

    /**
     * On the first load it always asks for the full list. Later, it re-requests only if a load was
     * still marked as running, with true as the last argument. A pending accept is then sent
     * again, and the PIN view resumes last.
     */
    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();
        presenter.connectWebSocket();
        invalidateLocationFilter();
        if (!mIsFirstLoad) {
            if (mGetDataInProgress) {
                presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, true);
            }
        } else {
            presenter.getData(true, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
        }
        if (mAcceptEventInProgress && pendingEvent != null) {
            onEventClick(pendingEvent);
        }
        bvEnterPin.onResume();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Also redraws the menu icons through invalidateLayoutAfterBlur; it does not touch the PIN or
     * loading flags.
     */
    public void hideEnterPin() {
        log("hideEnterPin()");
        bvEnterPin.setVisibility(View.GONE);
        invalidateLayoutAfterBlur();
    }

    @Override
    public void onOk() {
    }

    /**
     * Empties the adapter; the page counter and flags are left to the caller.
     */
    @Override
    public void clearEventsList() {
        if (rvContent.getAdapter() != null) {
            ((EventsAdapter) rvContent.getAdapter()).clear();
        }
    }

    /**
     * Hides the connection overlay and redraws the icons; the recorded request code stays.
     */
    public void hideNoInternetConnection() {
        log("hideNoInternetConnection()");
        bvNoInternetConnection.setVisibility(View.GONE);
        invalidateLayoutAfterBlur();
    }

    /**
     * Passes the continue answer from RememberPinCodeDialog back to the PIN view.
     */
    @Override
    public void onClickRememberPinCodeDialogContinue() {
        log("onClickRememberPinCodeDialogContinue()");
        bvEnterPin.onRememberPinCodeDeselected();
    }

    @Override
    public void startLocationsActivity() {
        log("startLocationsActivity()");
        Intent intent = new Intent(this, LocationsActivity.class);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * The extra marks the arrival as coming from this screen, as onCameraClick also does.
     */
    @Override
    public void startHomeScreenActivity() {
        log("startHomeScreenActivity()");
        Intent intent = new Intent(this, HomeScreenActivity.class)
                .putExtra("extra_came_from_menu_screen", true);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Null when no location filter is chosen.
     */
    @Override
    public String getCurrentLocationImei() {
        String locationImei = null;
        if (selectedLocation != null) {
            locationImei = selectedLocation.getImei();
        }
        log("getCurrentLocationImei() imei=" + locationImei);
        return locationImei;
    }

    /**
     * A null or empty status shows a dash inside the same status text.
     */
    @Override
    public void setUserStatus(String userStatus) {
        log("setUserStatus() userStatus=" + userStatus);
        tvUserStatus.setText(userStatus != null && userStatus.length() > 0 ? getString(R.string.label_user_status, userStatus) : getString(R.string.label_user_status, getString(R.string.dash)));
    }

    /**
     * A null or empty name is shown as a dash.
     */
    @Override
    public void setUserName(String userName) {
        log("setUserName() userName=" + userName);
        tvUserName.setText(userName != null && userName.length() > 0 ? userName : getString(R.string.dash));
    }

    /**
     * Runs only on a fresh launch. extra_location_imei sets the filter and the PIN (null if the
     * PIN extra is absent). extra_push_location_imei then overrides the filter if both are
     * present. A camera id finally opens that camera for the push location and finishes this
     * screen. A null Bundle changes nothing.
     */
    private void restoreState(final Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("extra_location_imei")) {
                selectedLocation = presenter.checkExtraLocation(arguments.getString("extra_location_imei"));
                mLocationTemporaryPinCode = arguments.getString("extra_location_pin", null);
            }
            if (arguments.containsKey("extra_push_location_imei")) {
                selectedLocation = presenter.checkExtraLocation(arguments.getString("extra_push_location_imei"));
            }
            if (arguments.containsKey("extra_camera_id")) {
                onCameraClick(arguments.getString("extra_push_location_imei"), arguments.getString("extra_camera_id"));
            }
        }
    }

    /**
     * A new dialog replaces any open one, receives the list and the current selection, and answers
     * through onLocationFilterSelected.
     */
    @Override
    public void showLocationsFilter(List<Location> locationsList) {
        log("showLocationsFilter() locationsList=" + locationsList.toString());
        LocationFilterDialog dialog = (LocationFilterDialog) getSupportFragmentManager().findFragmentByTag("LocationFilterDialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new LocationFilterDialog();
        dialog.setData(locationsList, selectedLocation);
        dialog.setDialogClient(this);
        dialog.show(getSupportFragmentManager(), "LocationFilterDialog");
    }

    /**
     * Marking a request as running here is what holds off further scroll paging.
     */
    @Override
    public void showLoading() {
        log("showLoading()");
        mGetDataInProgress = true;
        srlContent.setRefreshing(true);
    }

    /**
     * Appends to what the adapter already holds; clearEventsList is what empties it. An empty list
     * also ends the first-load phase.
     */
    @Override
    public void showEventsList(List<Event> eventsList) {
        log("showEventsList() eventsListSize=" + eventsList.size() + "; eventsList=" + eventsList.toString());
        mIsFirstLoad = false;
        if (rvContent.getAdapter() != null) {
            ((EventsAdapter) rvContent.getAdapter()).addEvents(eventsList);
        }
    }

    /**
     * Moves focus to the root and hides the keyboard before showing the overlay, and records the
     * code that its retry button will replay.
     */
    @Override
    public void showNoInternetConnection(int requestCode) {
        log("showNoInternetConnection() requestCode=" + requestCode);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        bvNoInternetConnection.setVisibility(View.VISIBLE);
        mPendingNoInternetConnectionRequestCode = requestCode;
    }

    /**
     * A pushed event is added to the list with a short notice. A null event or a missing adapter
     * is ignored.
     */
    @Override
    public void onNewEventReceived(Event event) {
        log("onNewEventReceived() event=" + (event != null ? event.toString() : "null"));
        if (event != null && rvContent.getAdapter() != null) {
            Toast.makeText(this, getString(R.string.a_menu_new_event_received), Toast.LENGTH_SHORT).show();
            ((EventsAdapter) rvContent.getAdapter()).addEvent(event);
        }
    }

    /**
     * Ends the accept and forgets the event before telling the presenter.
     */
    @Override
    public void onAcceptSuccess(Event event) {
        log("onAcceptEventDialogAcceptSuccess() event=" + (event != null ? event.toString() : "null"));
        mAcceptEventInProgress = false;
        pendingEvent = null;
        presenter.onAcceptEventSuccess(event);
    }

    /**
     * Clearing the flag re-enables scroll paging.
     */
    @Override
    public void hideLoading() {
        log("hideLoading()");
        mGetDataInProgress = false;
        srlContent.setRefreshing(false);
    }

    /**
     * Only logs; the list is not shown here.
     */
    @Override
    public void showLocationsList(List<Location> locationsList) {
        log("showLocationsList() locationsList" + locationsList.toString());
    }

    /**
     * The condition is false only when both the old and the new location are null, so picking the
     * same location again still reloads. Example: old null and new null with displayToast true
     * show the no-change toast. Old A and new A reset the page to -1 and request from the start.
     */
    @Override
    public void onLocationsFilterChange(Location newLocation, boolean resetTemporaryPinCode, boolean displayToast) {
        if ((selectedLocation == null && newLocation != null)
                || (selectedLocation != null && newLocation == null)
                || (selectedLocation != null && newLocation != null)) {
            log("onLocationsFilterChange() location=" + (newLocation != null ? newLocation.toString() : "null") +
                    "; clearTemporaryPinCode=" + resetTemporaryPinCode);
            selectedLocation = newLocation;
            if (resetTemporaryPinCode) {
                mLocationTemporaryPinCode = null;
            }
            invalidateLocationFilter();
            mCurrentEventsPage = -1;
            mGetDataInProgress = true;
            presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
        } else {
            log("onLocationsFilterChange() no change");
            if (displayToast) {
                onLocationsFilterNoChange();
            }
        }
    }

    /**
     * A null event ends any accept state and does nothing else. A second click while an accept
     * runs is logged and ignored. Otherwise the event is kept in pendingEvent before the presenter
     * starts the accept.
     */
    @Override
    public void onEventClick(Event event) {
        log("onClickEventsAdapterItem() event=" + (event != null ? event.toString() : "null"));
        if (event == null) {
            mAcceptEventInProgress = false;
            return;
        }
        if (!mAcceptEventInProgress) {
            pendingEvent = event;
            mAcceptEventInProgress = true;
            presenter.onAcceptEvent(event, false);
        } else {
            log("onClickEventsAdapterItem() accept event already pending");
        }
    }

    /**
     * Any error dialog ends PIN use, loading and the accept before the base class shows it;
     * pendingEvent is kept for a retry.
     */
    @Override
    public void showErrorDialog(Integer thumbnailResourceId, String title, String description, int requestCode) {
        mLocationTemporaryPinCode = null;
        mGetDataInProgress = false;
        mAcceptEventInProgress = false;
        super.showErrorDialog(thumbnailResourceId, title, description, requestCode);
    }

    /**
     * holderLayoutPosition becomes the PIN view's request code, which onEnterPinSuccess switches
     * on. Any previous temporary PIN is dropped before the overlay shows.
     */
    @Override
    public void showEnterPin(Location data, int holderLayoutPosition) {
        log("showEnterPin() location=" + data.toString());
        mLocationTemporaryPinCode = null;
        flRoot.requestFocus();
        bvEnterPin.setLocation(data);
        bvEnterPin.setRequestCode(holderLayoutPosition);
        bvEnterPin.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the PIN and hides the overlay, then acts on the request code. 2009 repeats getData at
     * the current page with the new PIN. 2010 applies the location as the filter and keeps the new
     * PIN. Other codes only store the PIN.
     */
    @Override
    public void onEnterPinSuccess(Location location, int requestCode, String pin) {
        log("onEnterPinSuccess()");
        mLocationTemporaryPinCode = pin;
        hideEnterPin();
        switch (requestCode) {
            case 2009:
                presenter.getData(false, selectedLocation, mLocationTemporaryPinCode, mCurrentEventsPage, false);
                break;
            case 2010:
                onLocationsFilterChange(location, false, true);
                break;
        }
    }

    /**
     * Passes the current and the picked location to the presenter; this view does not change the
     * filter itself.
     */
    @Override
    public void onLocationFilterSelected(Location location) {
        log("onLocationFilterDialogLocationSelected() location=" + (location != null ? location.toString() : "null"));
        presenter.onLocationFilterDialogLocationSelected(selectedLocation, location);
    }

    /**
     * Opens the home screen on the given camera and finishes this one. It is also called from
     * onNewIntent and restoreState.
     */
    @Override
    public void onCameraClick(String mImei, String cameraId) {
        log("onClickEventsAdapterCamera() locationImei=" + mImei + "; cameraId=" + cameraId);
        Intent intent = new Intent(this, HomeScreenActivity.class)
                .putExtra("extra_came_from_menu_screen", true)
                .putExtra("extra_location_imei", mImei)
                .putExtra("extra_camera_id", cameraId);
        this.startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Unlike onAcceptError, this clears mAcceptEventInProgress, but it still keeps the event for a
     * later retry.
     */
    @Override
    public void onAcceptErrorMessage(Event event, String description) {
        log("onAcceptEventDialogAcceptError() event=" + (event != null ? event.toString() : "null") + "; errorMessage=" + description);
        mAcceptEventInProgress = false;
        pendingEvent = event;
        presenter.onAcceptEventErrorMessage(event, description);
    }

    /**
     * Only the adapter's display changes; the accept flags are left alone.
     */
    @Override
    public void markEventAsAccepting(Event event) {
        log("markEventAsAccepting() event=" + (event != null ? event.toString() : "null"));
        if (rvContent.getAdapter() != null) {
            ((EventsAdapter) rvContent.getAdapter()).markEventAsAccepting(event);
        }
    }

    /**
     * Ends the accept state, then updates the row with the given flag.
     */
    @Override
    public void markEventAsAccepted(Event event, boolean enabled) {
        log("markEventAsAccepted() event=" + (event != null ? event.toString() : "null") + "; accepted=" + enabled);
        mAcceptEventInProgress = false;
        if (rvContent.getAdapter() != null) {
            ((EventsAdapter) rvContent.getAdapter()).markEventAsAccepted(event, enabled);
        }
    }

    @Override
    protected String getLogTag() {
        return "MenuActivity";
    }
}
