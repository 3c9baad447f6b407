/*
 * Runs the main menu screen. It inflates a compact or tablet layout and wires up the navigation
 * tiles, a location filter and a paged, pull-to-refresh list of events. Every user action goes to
 * a MenuContract.Presenter, which calls back into the view methods here. Flags that must outlive
 * the activity sit in MenuState, obtained from F_2 in onCreate, while selectedLocation and
 * pendingEvent are plain fields. onCreate must bind views before initializeViews and
 * setupBlurView, and must attach the presenter before handleExtras, which looks locations up
 * through it. The loading flag, page counter and PIN in MenuState decide when loadEvents runs from
 * scrolling, refresh, resume, PIN entry and filter changes.
 */
package com.ixtero.eldes.features.menu;

import L.E_2;
import L.F_2;

import base.BaseActivity;

import connectivity.ConnectivityHelper;

import keyboard.InputUtils;

import android.animation.Animator;
import android.annotation.SuppressLint;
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

import c.O_2;
import c.Q_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.data.model.Event;
import com.ixtero.eldes.core.data.model.Location;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.auth.login.LoginActivity;
import com.ixtero.eldes.features.enterpin.EnterPinView;
import com.ixtero.eldes.features.enterpin.PinEntryListener;
import com.ixtero.eldes.features.homescreen.HomeScreenActivity;
import com.ixtero.eldes.features.locations.LocationsActivity;
import com.ixtero.eldes.features.menu.logout.LogoutDialog;
import com.ixtero.eldes.features.menu.logout.LogoutDialogListener;
import com.ixtero.eldes.features.myprofile.MyProfileActivity;
import com.ixtero.eldes.features.settings.SettingsActivity;
import com.ixtero.eldes.features.users.UsersActivity;

import java.util.ArrayList;
import java.util.List;

import locationfilter.LocationFilterDialog;
import locationfilter.LocationFilterListener;

import navigation.MenuNavigator;

import network.NetworkProvider;

import rememberpin.RememberPinCodeDialog;
import rememberpin.RememberPinCodeListener;

import ui.ActivityUtils;

/**
 * Serves as the presenter's view and as the listener for PIN entry, dialogs, app bar offset,
 * pull-to-refresh, the location filter, events adapter clicks and navigation, so most public
 * methods here are callbacks rather than entry points.
 */
public class MenuActivity extends BaseActivity
    implements MenuContract.LocationSettingsView, PinEntryListener, RememberPinCodeListener,
    AppBarLayout.OnOffsetChangedListener, LogoutDialogListener,
    SwipeRefreshLayout.OnRefreshListener,
    LocationFilterListener, MenuView, MenuNavigator, View.OnClickListener {

  // Layout variables
  private FrameLayout container;
  private CollapsingToolbarLayout collapsingToolbar;
  private AppBarLayout appBarLayout;
  /**
   * Each menu tile is drawn from stacked image views, and invalidateLayoutAfterBlur sets their
   * drawables again after the PIN overlay is hidden.
   */
  private ImageView homeBackgroundImage, homeBackgroundColor, homeIcon, locationsBackgroundImage, locationsBackgroundColor, locationsIcon;
  private ImageView usersBackgroundImage, usersBackgroundColor, usersIcon, myProfileBackgroundImage, myProfileBackgroundColor, myProfileIcon, settingsBackgroundImage, settingsBackgroundColor;
  private TextView userNameText, userStatusText;
  private FrameLayout filterLocationLayout;
  private RelativeLayout locationFilterLayout;
  private TextView locationFilterText, locationFilterViewAllText;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView eventsRecyclerView;
  private TextView noEventsText;
  private EnterPinView enterPinView;
  private NoInternetConnectionView noInternetConnectionView;
  /**
   * Only one of the compact or tablet containers is shown; initializeViews picks it from
   * state.useCompactLayout.
   */
  private LinearLayout compactLayout, compactHeaderContainer;
  private View tabletLeftLayout, tabletRightLayout;
  private RelativeLayout tabletHeaderContainer;

  // Others
  private MenuState state;
  /**
   * Created and attached in onCreate before any other method uses it; all navigation, filter and
   * loading requests go through it.
   */
  private MenuContract.Presenter presenter;
  /**
   * Read from a resource in initializeViews and used as the fade duration for the filter
   * animations in onOffsetChanged.
   */
  private int animationDuration;
  /**
   * The show listener makes the filter visible as its fade-in starts, and the hide listener sets
   * it GONE only when the fade-out ends, so the view takes no space while hidden.
   */
  private Animator.AnimatorListener showFilterListener, hideFilterListener;
  /**
   * Null means no filter and shows the "all" label. It is passed to every loadEvents call and
   * lives outside MenuState.
   */
  private Location selectedLocation;
  /**
   * Null until initializeViews runs; the scroll listener does nothing while it or the presenter is
   * still null.
   */
  private LinearLayoutManager layoutManager;
  /**
   * Provides endless paging: each scroll step checks whether the end of the list is visible and,
   * if so, asks the presenter for the page after state.currentPage.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (layoutManager != null && presenter != null) {
        // Reads three counts from the layout manager, held here as the visible count, total count
        // and first visible position.
        final int visibleItemCount = layoutManager.T();
        final int totalItemCount = layoutManager.i0();
        final int firstVisibleItem = layoutManager.h2();

        // Load the next page when the end of the list is reached
        if (!state.loading && presenter.hasMorePages() && (visibleItemCount + firstVisibleItem) >= totalItemCount &&
            firstVisibleItem >= 0 && totalItemCount >= 10) {
          // Example: 5 rows visible starting at position 20 of 25 gives 25 >= 25, so the next page
          // is requested when no load is running, more pages remain and at least 10 items are
          // listed. The state.loading check blocks a second request while showLoading has it set.
          log("onScrolled() get data");
          // The last argument is false here; only the unfinished-load path in onResume passes
          // true.
          presenter.loadEvents(false, selectedLocation, state.pinCode, state.currentPage, false);
        }
      }
    }
  };
  /**
   * The event whose acceptance was last requested. The 3018 and 3012 error retries reuse it, and
   * it is cleared on refresh or when a 3012 error is cancelled.
   */
  private Event pendingEvent;

  @Override
  public Context getContext() {
    // Lets the presenter get a Context through the view interface.
    return this;
  }

  /**
   * Must run after setContentView, because findViewById only sees the inflated layout. Each menu
   * action is wired under two ids, and onClick treats both alike.
   */
  private void bindViews() {
    container = findViewById(R.id.activity_menu_container);
    collapsingToolbar = findViewById(R.id.activity_menu_collapsing_toolbar);
    appBarLayout = findViewById(R.id.activity_menu_appbarlayout);
    homeBackgroundImage = findViewById(R.id.activity_menu_home_background_image);
    homeBackgroundColor = findViewById(R.id.activity_menu_home_background_color);
    homeIcon = findViewById(R.id.activity_menu_home_icon);
    locationsBackgroundImage = findViewById(R.id.activity_menu_locations_background_image);
    locationsBackgroundColor = findViewById(R.id.activity_menu_locations_background_color);
    locationsIcon = findViewById(R.id.activity_menu_locations_icon);
    usersBackgroundImage = findViewById(R.id.activity_menu_users_background_image);
    usersBackgroundColor = findViewById(R.id.activity_menu_users_background_color);
    usersIcon = findViewById(R.id.activity_menu_users_icon);
    myProfileBackgroundImage = findViewById(R.id.activity_menu_myprofile_background_image);
    myProfileBackgroundColor = findViewById(R.id.activity_menu_myprofile_background_color);
    myProfileIcon = findViewById(R.id.activity_menu_myprofile_icon);
    settingsBackgroundImage = findViewById(R.id.activity_menu_settings_background_image);
    settingsBackgroundColor = findViewById(R.id.activity_menu_settings_background_color);
    userNameText = findViewById(R.id.activity_menu_user_name);
    userStatusText = findViewById(R.id.activity_menu_user_status);
    filterLocationLayout = findViewById(R.id.activity_menu_filter_location);
    locationFilterLayout = findViewById(R.id.activity_menu_location_filter_title);
    locationFilterText = findViewById(R.id.activity_menu_location_filter);
    locationFilterViewAllText = findViewById(R.id.activity_menu_location_filter_view_all);
    swipeRefreshLayout = findViewById(R.id.activity_menu_events_swipe_layout);
    eventsRecyclerView = findViewById(R.id.activity_menu_events_list);
    noEventsText = findViewById(R.id.activity_menu_no_events);
    enterPinView = findViewById(R.id.activity_menu_enterpin);
    noInternetConnectionView = findViewById(R.id.activity_menu_no_internet_connection);
    compactLayout = findViewById(R.id.activity_menu_compact_layout);
    tabletLeftLayout = findViewById(R.id.activity_menu_tablet_left_layout);
    tabletRightLayout = findViewById(R.id.activity_menu_tablet_right_layout);
    compactHeaderContainer = findViewById(R.id.activity_menu_compact_layout_header_container);
    tabletHeaderContainer = findViewById(R.id.activity_menu_tablet_layout_header_container);

    findViewById(R.id.activity_menu_item_home).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_home_2).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_locations).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_locations_2).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_myprofile).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_myprofile_2).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_settings).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_settings_2).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_logout).setOnClickListener(this);
    findViewById(R.id.activity_menu_item_logout_2).setOnClickListener(this);
    findViewById(R.id.activity_menu_location_filter_title).setOnClickListener(this);

    // Set click listeners
    locationFilterViewAllText.setOnClickListener(this);
    // Which panels and header containers take clicks depends on useCompactLayout, which onCreate
    // has already read to pick the layout.
    if (!state.useCompactLayout) {
      findViewById(R.id.activity_menu_tablet_right_layout).setOnClickListener(this);
      findViewById(R.id.activity_menu_tablet_left_layout).setOnClickListener(this);
    } else {
      compactHeaderContainer.setOnClickListener(this);
      tabletHeaderContainer.setOnClickListener(this);
    }
  }

  /**
   * Runs only on a fresh start and needs the presenter attached, because locations are resolved by
   * IMEI through it. The push IMEI check runs second, so when both keys are present its location
   * wins.
   */
  private void handleExtras(Bundle bundle) {
    if (bundle != null) {
      // Check IMEI bundle
      if (bundle.containsKey("extra_location_imei")) {
        selectedLocation = presenter.getLocationByImei(bundle.getString("extra_location_imei"));
        // The PIN extra is read only together with extra_location_imei and becomes null when
        // absent.
        state.pinCode = bundle.getString("extra_location_pin", null);
      }

      // Check push IMEI bundle
      if (bundle.containsKey("extra_push_location_imei")) {
        selectedLocation = presenter.getLocationByImei(bundle.getString("extra_push_location_imei"));
      }

      // Check camera ID bundle
      if (bundle.containsKey("extra_camera_id")) onClickEventsAdapterCamera(bundle.getString("extra_push_location_imei"), bundle.getString("extra_camera_id"));
    }
  }

  /**
   * Needs bindViews done and state read, since the compact or tablet branch at the end depends on
   * state.useCompactLayout.
   */
  private void initializeViews() {
    log("initializeViews()");

    // Setup toolbar
    setSupportActionBar((Toolbar) findViewById(R.id.activity_menu_toolbar));

    // Setup animations
    animationDuration = getResources().getInteger(R.integer.animation_duration_medium);
    // Registers this activity so onOffsetChanged can fade the filter in and out as the toolbar
    // collapses.
    appBarLayout.addOnOffsetChangedListener(this);
    // Visibility is switched at the start of the fade-in so the fading view is actually drawn.
    showFilterListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        filterLocationLayout.setVisibility(View.VISIBLE);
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
    // Visibility is switched only at the end so the fade-out stays visible while it runs.
    hideFilterListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        filterLocationLayout.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    };

    // Setup swipe layout
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));

    // Setup events list
    layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    eventsRecyclerView.setLayoutManager(layoutManager);
    // The adapter starts with an empty list that showEventsList and addEvent fill later, and it
    // reports item and camera clicks back to this activity.
    eventsRecyclerView.setAdapter(new com.ixtero.eldes.features.menu.EventsAdapter(new ArrayList<Event>(), this));
    // Added after the layout manager is set, so the listener's layoutManager field is already
    // assigned when scrolling starts.
    eventsRecyclerView.addOnScrollListener(scrollListener);

    // Bind enter PIN view
    enterPinView.bind(this, ((EldesApp) getApplication()).getApiService(true), ConnectivityHelper.getInstance(getApplicationContext()), this);

    // Setup layout for either tablet or compact layout
    if (state.useCompactLayout) {
      // Compact mode shows the single column and the my profile color tile, and lets both header
      // containers open users.
      tabletLeftLayout.setVisibility(View.GONE);
      compactLayout.setVisibility(View.VISIBLE);
      tabletRightLayout.setVisibility(View.GONE);
      myProfileBackgroundColor.setVisibility(View.VISIBLE);
      compactHeaderContainer.setOnClickListener(this);
      tabletHeaderContainer.setOnClickListener(this);
    } else {
      // Tablet mode shows the two side panels, hides the color tile and removes the header click
      // listeners, so the side panels set in bindViews are the click targets.
      compactLayout.setVisibility(View.GONE);
      tabletLeftLayout.setVisibility(View.VISIBLE);
      myProfileBackgroundColor.setVisibility(View.GONE);
      tabletRightLayout.setVisibility(View.VISIBLE);
      compactHeaderContainer.setOnClickListener(null);
      tabletHeaderContainer.setOnClickListener(null);
    }
  }

  /**
   * Called from hideEnterPin after the PIN overlay is gone. It redraws the container and assigns
   * the tile drawables again.
   */
  private void invalidateLayoutAfterBlur() {
    log("invalidateLayoutAfterBlur()");

    // Invalidate layout
    container.invalidate();

    // Reloads images
    homeBackgroundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_blur));
    homeBackgroundColor.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_color));
    homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_white));

    locationsBackgroundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_locations_blur));
    locationsBackgroundColor.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_locations_color));
    locationsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_locations_white));

    usersIcon.setImageDrawable(usersIcon.getDrawable());
    myProfileBackgroundImage.setImageDrawable(myProfileBackgroundImage.getDrawable());
    myProfileBackgroundColor.setImageDrawable(myProfileBackgroundColor.getDrawable());

    myProfileIcon.setImageDrawable(myProfileIcon.getDrawable());
    settingsBackgroundImage.setImageDrawable(settingsBackgroundImage.getDrawable());
    settingsBackgroundColor.setImageDrawable(settingsBackgroundColor.getDrawable());

    usersBackgroundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_users_blur));
    usersBackgroundColor.setImageDrawable(usersBackgroundColor.getDrawable());

    // Reload enter PIN layout
    enterPinView.invalidate();
  }

  /**
   * Called on resume and after each filter change. It shows the selected location's name, or the
   * "all" string when selectedLocation is null.
   */
  private void invalidateLocationFilter() {
    log("invalidateLocationFilter()");

    // Check location
    if (selectedLocation == null) {
      locationFilterText.setText(getString(R.string.all));
    } else {
      locationFilterText.setText(selectedLocation.getName());
    }
  }

  /**
   * Reached through onClick from the header containers and the tablet right panel.
   */
  private void onClickUsers() {
    log("onClickUsers()");
    presenter.openUsers();
  }

  /**
   * Sets up enterPinView over the container, using a blur algorithm from ActivityUtils and the
   * window's background. onCreate calls it after initializeViews, once the views are bound.
   */
  private void setupBlurView() {
    log("setupBlurView()");
    Drawable windowBackground = getWindow().getDecorView().getBackground();
    enterPinView
        .g(container, ActivityUtils.createBlurAlgorithm(this))
        .b(windowBackground)
        .e(7.5f);
  }

  /**
   * Clears the stored PIN before showing the overlay, so an earlier code is not reused by the next
   * load. The request code is stored on the view and comes back in onEnterPinSuccess.
   */
  @Override
  public void showEnterPin(@O_2 final Location location, int requestCode) {
    log("showEnterPin() location=" + location.toString());

    // Reset PIN code and show enter PIN
    state.pinCode = null;
    container.requestFocus();
    enterPinView.setLocation(location);
    enterPinView.setRequestCode(requestCode);
    enterPinView.setVisibility(View.VISIBLE);
  }

  /**
   * Clears the PIN, hides the overlay and also resets state.loading through hideLoading.
   */
  @Override
  public void onEnterPinCancel() {
    log("onEnterPinCancel()");
    state.pinCode = null;
    hideEnterPin();
    hideLoading();
  }

  /**
   * Stores the PIN and then acts on the request code given to showEnterPin: 2009 reloads the
   * current page and 2010 applies the returned location. Any other code only hides the overlay.
   */
  @Override
  public void onEnterPinSuccess(Location location, int requestCode, String pinCode) {
    log("onEnterPinSuccess()");
    state.pinCode = pinCode;
    hideEnterPin();

    // Check action
    switch (requestCode) {
      case 2009:
        // Reload events
        presenter.loadEvents(false, selectedLocation, state.pinCode, state.currentPage, false);
        break;
      case 2010:
        // Commit location change
        onLocationsFilterChange(location, false, true);
        break;
    }
  }

  /**
   * Any existing RememberPinCodeDialog found by tag is passed to Q5 before a new one is shown
   * through Y5 under the same tag, so repeated calls do not stack copies under that tag.
   */
  @Override
  public void onEnterPinRememberPinCodeDeselected() {
    log("onEnterPinRememberPinCodeDeselected()");

    RememberPinCodeDialog fragment = (RememberPinCodeDialog) getSupportFragmentManager().findFragmentByTag("RememberPinCodeDialog");
    if (fragment != null) fragment.Q5();
    fragment = new RememberPinCodeDialog();
    fragment.Y5(getSupportFragmentManager(), "RememberPinCodeDialog");
  }

  /**
   * Sends the confirmed deselection back to enterPinView.
   */
  @Override
  public void onClickRememberPinCodeDialogContinue() {
    log("onClickRememberPinCodeDialogContinue()");
    enterPinView.deselectRememberPin();
  }

  @Override
  public void onDialogCancel() {
  }

  /**
   * The visible toolbar height is its height plus the offset, which is zero when expanded and
   * negative while collapsing. Example: a height of 600 and an offset of -450 leave 150; with a
   * scrim trigger of 200 the filter fades in, and with a trigger of 100 it fades out.
   */
  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    log("onOffsetChanged() verticalOffset=" + verticalOffset);

    if ((collapsingToolbar.getHeight() + verticalOffset) < collapsingToolbar.getScrimVisibleHeightTrigger()) {
      state.filterVisible = true;
      filterLocationLayout.animate().alpha(1f).setDuration(animationDuration).setListener(showFilterListener);
    } else {
      state.filterVisible = false;
      filterLocationLayout.animate().alpha(0f).setDuration(animationDuration).setListener(hideFilterListener);
    }

    // Move the no events text along with the collapsing toolbar
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noEventsText.getLayoutParams();
    // Shifts the no-events text up by half the visible toolbar height; with 150 visible, the top
    // margin becomes -75.
    params.setMargins(0, -((collapsingToolbar.getHeight() + verticalOffset) / 2), 0, 0);
    noEventsText.setLayoutParams(params);
  }

  /**
   * Restarts paging from -1 and drops any pending event before reloading. The first loadEvents
   * argument is true here, unlike the paging and filter calls.
   */
  @Override
  public void onRefresh() {
    log("onRefresh()");
    state.currentPage = -1;
    state.loading = true;
    pendingEvent = null;
    state.eventPending = false;
    presenter.loadEvents(true, selectedLocation, state.pinCode, state.currentPage, false);
  }

  /**
   * Leaves the comparison of the old and new locations to the presenter instead of changing
   * selectedLocation here.
   */
  @Override
  public void onLocationFilterDialogLocationSelected(Location location) {
    log("onLocationFilterDialogLocationSelected() location=" + ((location != null) ? location.toString() : "null"));

    // Change location filter
    presenter.changeLocationFilter(selectedLocation, location);
  }

  /**
   * Maps the error dialog's request code to a retry. 3011 reloads with the first argument false
   * and 3003 with it true; 3018 and 3012 retry accepting pendingEvent. Any other code forces a
   * logout through a new LogoutDialog, after passing any existing one to Q5.
   */
  @Override
  public void onClickErrorDialogRetry(int requestCode) {
    log("onClickErrorDialogRetry() requestCode=" + requestCode);

    if (requestCode == 3011) {
      presenter.loadEvents(false, selectedLocation, state.pinCode, state.currentPage, false);
    } else if (requestCode == 3003) {
      presenter.loadEvents(true, selectedLocation, state.pinCode, state.currentPage, false);
    } else if (requestCode == 3018) {
      // pendingEvent may be null here, and onClickEventsAdapterItem then only clears eventPending.
      onClickEventsAdapterItem(pendingEvent);
    } else if (requestCode == 3012) {
      onClickEventsAdapterItem(pendingEvent);
    } else {
      LogoutDialog fragment = (LogoutDialog) getSupportFragmentManager().findFragmentByTag("LogoutDialog");
      if (fragment != null) fragment.Q5();
      fragment = new LogoutDialog();
      fragment.setForceLogout(true);
      fragment.Y5(getSupportFragmentManager(), "LogoutDialog");
    }
  }

  /**
   * For 3011, the placeholder is shown if the list is empty. For 3012, event acceptance is
   * unlocked and the pending event is dropped. Other codes do nothing.
   */
  @Override
  public void onClickErrorDialogCancel(int requestCode) {
    log("onClickErrorDialogCancel() requestCode=" + requestCode);

    if (requestCode == 3011) {
      showNoEvents();
    } else if (requestCode == 3012) {
      // Unlock event
      state.eventPending = false;
      pendingEvent = null;
    }
  }

  /**
   * Resets the PIN, loading and pending flags before delegating, so later scrolls and taps are not
   * blocked by the failed request. pendingEvent stays set, which lets the 3018 and 3012 retries
   * reuse it.
   */
  @Override
  public void showError(Integer code, String title, String message, int requestCode) {
    state.pinCode = null;
    state.loading = false;
    state.eventPending = false;
    super.showError(code, title, message, requestCode);
  }

  /**
   * Keeps state.loading in step with the refresh spinner; the scroll listener reads that flag to
   * avoid overlapping page loads.
   */
  @Override
  public void hideLoading() {
    log("hideLoading()");
    state.loading = false;
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void showLoading() {
    log("showLoading()");
    state.loading = true;
    swipeRefreshLayout.setRefreshing(true);
  }

  /**
   * The page reported here is passed back in every later loadEvents call.
   */
  @Override
  public void setCurrentPage(int page) {
    log("setCurrentPage() currentPage=" + page);
    state.currentPage = page;
  }

  /**
   * Like the other start methods except settings, it finishes the menu after starting the next
   * screen and then applies the forward transition.
   */
  @Override
  public void startHomeScreenActivity() {
    log("startHomeScreenActivity()");
    startActivity(new Intent(this, HomeScreenActivity.class).putExtra("extra_came_from_menu_screen", true));
    finish();
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  @Override
  public void startUsersActivity() {
    log("startUsersActivity()");
    startActivity(new Intent(this, UsersActivity.class));
    finish();
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  @Override
  public void startMyProfileActivity() {
    log("startMyProfileActivity()");
    startActivity(new Intent(this, MyProfileActivity.class));
    finish();
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  @Override
  public void startSettingsActivity() {
    log("startSettingsActivity()");
    // Settings is started for a result with code 1007 and the menu stays alive, so
    // onActivityResult can react to a language change.
    startActivityForResult(new Intent(this, SettingsActivity.class), 1007);
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for 1007 whose extras contain extra_settings_language_changed closes the
    // menu. A missing intent, missing extras or other code leaves it open.
    if (requestCode == 1007) {
      if (resultCode == RESULT_OK) {
        if (data != null) {
          if (data.getExtras() != null) {
            if (data.getExtras().containsKey("extra_settings_language_changed")) {
              // Close the menu after a language change
              MenuActivity.this.finish();
            }
          }
        }
      }
    }

    // super is still called for every request code, including 1007.
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Uses the left-to-right animations, the reverse of the forward navigation methods.
   */
  @Override
  public void navigateToLogin() {
    log("navigateToLogin()");
    startActivity(new Intent(this, LoginActivity.class));
    finish();
    overridePendingTransition(R.anim.in_left_to_right, R.anim.out_left_to_right);
  }

  @Override
  public void startLocationsActivity() {
    log("startLocationsActivity()");
    startActivity(new Intent(this, LocationsActivity.class));
    finish();
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  /**
   * Any dialog already under the LogoutDialog tag is passed to Q5 before a new non-forced one is
   * shown.
   */
  @Override
  public void showLogoutDialog() {
    log("showLogoutDialog()");

    LogoutDialog fragment = (LogoutDialog) getSupportFragmentManager().findFragmentByTag("LogoutDialog");
    if (fragment != null) fragment.Q5();
    new LogoutDialog().Y5(getSupportFragmentManager(), "LogoutDialog");
  }

  /**
   * Hands logout completion to the presenter.
   */
  @Override
  public void onLogoutDialogLogoutSuccess() {
    log("onLogoutDialogLogoutSuccess()");
    presenter.onLogoutSuccess();
  }

  /**
   * Null or empty names show the unknown string instead.
   */
  @Override
  public void setUserName(String userName) {
    log("setUserName() userName=" + userName);

    // Set user name
    userNameText.setText((userName != null && userName.length() > 0 ? userName : getString(R.string.unknown)));
  }

  /**
   * The status fills the greeting_with_name template; a null or empty status puts the unknown
   * string into the same template.
   */
  @Override
  public void setUserStatus(String status) {
    log("setUserStatus() userStatus=" + status);

    // Set user status
    userStatusText.setText(
        ((status != null && status.length() > 0) ?
            getString(R.string.greeting_with_name, status) :
            getString(R.string.greeting_with_name, getString(R.string.unknown))));
  }

  /**
   * Only logs the list; this screen draws no list of locations.
   */
  @Override
  public void showLocationsList(@O_2 List<Location> locationsList) {
    log("showLocationsList() locationsList" + locationsList.toString());
  }

  /**
   * Shows a new filter dialog preselected with the current location, after passing any existing
   * one to Q5. The choice comes back in onLocationFilterDialogLocationSelected.
   */
  @Override
  public void showLocationsFilter(@O_2 List<Location> locations) {
    log("showLocationsFilter() locationsList=" + locations.toString());

    LocationFilterDialog fragment = (LocationFilterDialog) getSupportFragmentManager().findFragmentByTag("LocationFilterDialog");
    if (fragment != null) fragment.Q5();
    fragment = new LocationFilterDialog();
    fragment.setLocations(locations, selectedLocation);
    fragment.setListener(this);
    fragment.Y5(getSupportFragmentManager(), "LocationFilterDialog");
  }

  /**
   * Clearing eventsLoaded means that once a list arrives, onResume stops doing the full reload and
   * only resumes an unfinished load. The list reaches the adapter only if one is set.
   */
  @Override
  public void showEventsList(@O_2 List<Event> eventsList) {
    log("showEventsList() eventsListSize=" + eventsList.size() + "; eventsList=" + eventsList.toString());

    state.eventsLoaded = false;

    // Check adapter
    if (eventsRecyclerView.getAdapter() != null) {
      ((EventsAdapter) eventsRecyclerView.getAdapter()).showEvents(eventsList);
    }
  }

  /**
   * A list that still holds items keeps the placeholder hidden, whatever the caller reports.
   */
  @Override
  public void showNoEvents() {
    log("showNoEvents()");

    // Show the placeholder only when there is no list or the list is empty
    if (eventsRecyclerView == null || (eventsRecyclerView.getAdapter() != null && eventsRecyclerView.getAdapter().getItemCount() == 0)) {
      noEventsText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideNoEvents() {
    log("hideNoEvents()");
    noEventsText.setVisibility(View.GONE);
  }

  /**
   * Null events are ignored; otherwise a toast announces the event and the adapter adds it.
   */
  @Override
  public void onNewEventReceived(Event event) {
    log("onNewEventReceived() event=" + ((event != null) ? event.toString() : "null"));

    if (event != null) {
      // Check adapter
      if (eventsRecyclerView.getAdapter() != null) {
        // Add to list
        Toast.makeText(this, getString(R.string.new_event_received), Toast.LENGTH_SHORT).show();
        ((EventsAdapter) eventsRecyclerView.getAdapter()).addEvent(event);
      }
    }
  }

  /**
   * eventPending stays set here; it is cleared by markEventAsAccepted, showError or a cancelled
   * 3012 error.
   */
  @Override
  public void markEventAsAccepting(Event event) {
    log("markEventAsAccepting() event=" + ((event != null) ? event.toString() : "null"));

    // Check adapter
    if (eventsRecyclerView.getAdapter() != null) {
      ((EventsAdapter) eventsRecyclerView.getAdapter()).markAccepting(event);
    }
  }

  /**
   * Unlocks acceptance before updating the adapter, whether or not the accept succeeded, so the
   * next tap can start a new accept.
   */
  @Override
  public void markEventAsAccepted(Event event, boolean acceptedSuccessfully) {
    log("markEventAsAccepted() event=" + ((event != null) ? event.toString() : "null") +
        "; accepted=" + acceptedSuccessfully);

    // Unlock event
    state.eventPending = false;

    // Check adapter
    if (eventsRecyclerView.getAdapter() != null) {
      ((EventsAdapter) eventsRecyclerView.getAdapter()).markAccepted(event, acceptedSuccessfully);
    }
  }

  @Override
  public void refreshEvents() {
    // Check adapter
    if (eventsRecyclerView.getAdapter() != null) {
      ((EventsAdapter) eventsRecyclerView.getAdapter()).refresh();
    }
  }

  /**
   * Disabled views are dropped first, which is how disableLocationsFilter blocks the filter title
   * and view-all label. The header containers and tablet right panel open users, and the compact
   * layout and tablet left panel open my profile.
   */
  @Override
  @SuppressLint("NonConstantResourceId")
  public void onClick(View v) {
    log("Menu onClick() v=" + v.getId());

    if (!v.isEnabled()) {
      log("onClick() - View is disabled, ignoring click: " + v);
      return;
    }

    switch (v.getId()) {
      case R.id.activity_menu_item_home:
      case R.id.activity_menu_item_home_2:
        onClickHome();
        break;
      case R.id.activity_menu_item_locations:
      case R.id.activity_menu_item_locations_2:
        onClickLocations();
        break;
      case R.id.activity_menu_item_logout:
      case R.id.activity_menu_item_logout_2:
        onClickLogout();
        break;
      case R.id.activity_menu_item_myprofile:
      case R.id.activity_menu_item_myprofile_2:
        onClickMyProfile();
        break;
      case R.id.activity_menu_item_settings:
      case R.id.activity_menu_item_settings_2:
        onClickSettings();
        break;
      case R.id.activity_menu_compact_layout_header_container:
      case R.id.activity_menu_tablet_layout_header_container:
        onClickUsers();
        break;
      case R.id.activity_menu_compact_layout:
      case R.id.activity_menu_tablet_left_layout:
        onClickMyProfile();
        break;
      case R.id.activity_menu_location_filter_title:
        onClickFilterLocation();
        break;
      case R.id.activity_menu_location_filter_view_all:
        onClickFilterLocationViewAll();
        break;
      case R.id.activity_menu_tablet_right_layout:
        onClickUsers();
        break;
    }
  }

  /**
   * The condition is false only when both the current and the new location are null. Example: null
   * to null gives the no-change toast if shouldShowSettingsFailedFeedback is true, while A to A or
   * null to A reloads from page -1.
   */
  @Override
  public void onLocationsFilterChange(Location location, boolean resetTemporaryPinCode,
                 boolean shouldShowSettingsFailedFeedback) {
    // Check location
    if ((selectedLocation == null && location != null) || (selectedLocation != null && location == null) ||
        (selectedLocation != null && location != null)) {
      log("onLocationsFilterChange() location=" + ((location != null) ?
          location.toString() : "null") + "; clearTemporaryPinCode=" +
          resetTemporaryPinCode);
      selectedLocation = location;
      // onEnterPinSuccess passes false here, so the PIN just entered is used for the reload.
      if (resetTemporaryPinCode) state.pinCode = null;
      invalidateLocationFilter();

      // Reload events
      state.currentPage = -1;
      // Paging restarts from -1 and loading is set before the call, as in onRefresh.
      state.loading = true;
      presenter.loadEvents(false, selectedLocation, state.pinCode, state.currentPage, false);
    } else {
      log("onLocationsFilterChange() no change");
      // Show feedback when nothing changed
      if (shouldShowSettingsFailedFeedback) onLocationsFilterNoChange();
    }
  }

  /**
   * Shown only when onLocationsFilterChange finds no change and the caller asked for feedback.
   */
  @Override
  public void onLocationsFilterNoChange() {
    log("onLocationsFilterNoChange()");
    Toast.makeText(MenuActivity.this, getString(R.string.location_filter_no_change), Toast.LENGTH_SHORT).show();
  }

  /**
   * Hides the keyboard from the focused view, shows the offline view and stores the request code
   * in state.noInternetRequestCode.
   */
  @Override
  public void showNoInternetConnection(int requestCode) {
    log("showNoInternetConnection() requestCode=" + requestCode);
    container.requestFocus();
    InputUtils.hideKeyboard(getCurrentFocus());
    noInternetConnectionView.setVisibility(View.VISIBLE);
    state.noInternetRequestCode = requestCode;
  }

  /**
   * While the PIN overlay is up, back dismisses it, clears the PIN and shows the placeholder if
   * the list is empty, instead of leaving the screen.
   */
  @Override
  public void onBackPressed() {
    if (enterPinView.getVisibility() == View.VISIBLE) {
      state.pinCode = null;
      hideEnterPin();
      showNoEvents();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Opens the home screen for the given location IMEI and camera, then finishes the menu.
   * handleExtras and onNewIntent also route camera extras through here.
   */
  @Override
  public void onClickEventsAdapterCamera(String imei, String cameraId) {
    log("onClickEventsAdapterCamera() locationImei=" + imei + "; cameraId=" + cameraId);

    // Open the home screen for the camera
    startActivity(new Intent(this, HomeScreenActivity.class)
        .putExtra("extra_came_from_menu_screen", true)
        .putExtra("extra_location_imei", imei)
        .putExtra("extra_camera_id", cameraId));
    finish();
    overridePendingTransition(R.anim.in_right_to_left, R.anim.out_right_to_left);
  }

  /**
   * Allows one accept at a time. The first tap stores the event and sets eventPending, and later
   * taps are logged and ignored until the flag is cleared. A null event only clears the flag.
   */
  @Override
  public void onClickEventsAdapterItem(Event event) {
    log("onClickEventsAdapterItem() event=" + ((event != null) ? event.toString() : "null"));

    // Check event
    if (event == null) {
      state.eventPending = false;
      return;
    }

    // Check if event is accepting
    if (!state.eventPending) {
      pendingEvent = event;
      state.eventPending = true;
      presenter.acceptEvent(event, false);
    } else {
      log("onClickEventsAdapterItem() accept event already pending");
    }
  }

  /**
   * Returns null when no location is selected.
   */
  @Override
  public String getCurrentLocationImei() {
    String imei = null;
    if (selectedLocation != null) imei = selectedLocation.getImei();
    log("getCurrentLocationImei() imei=" + imei);
    return imei;
  }

  /**
   * Reached from the filter title through onClick, which ignores it while disableLocationsFilter
   * has the title disabled.
   */
  void onClickFilterLocation() {
    log("onClickFilterLocation()");
    presenter.openLocationFilter();
  }

  /**
   * Reached from the view-all label, which disableLocationsFilter can disable in the same way.
   */
  void onClickFilterLocationViewAll() {
    log("onClickFilterLocationViewAll()");
    presenter.showAllLocations();
  }

  /**
   * Each of these handlers only logs and forwards the request to the presenter.
   */
  public void onClickHome() {
    log("onClickHome()");
    presenter.openHome();
  }

  public void onClickLocations() {
    log("onClickLocations()");
    presenter.openLocations();
  }

  public void onClickLogout() {
    log("onClickLogout()");
    presenter.requestLogout();
  }

  public void onClickMyProfile() {
    log("onClickMyProfile()");
    presenter.openMyProfile();
  }

  public void onClickSettings() {
    log("onClickSettings()");
    presenter.openSettings();
  }

  /**
   * Every path that dismisses the PIN overlay comes through here, and it then restores the tile
   * drawables.
   */
  public void hideEnterPin() {
    log("hideEnterPin()");
    enterPinView.setVisibility(View.GONE);
    invalidateLayoutAfterBlur();
  }

  /**
   * Blocking works through onClick's isEnabled check; the click listeners stay attached.
   */
  @Override
  public void disableLocationsFilter() {
    log("disableLocationsFilter()");
    locationFilterLayout.setEnabled(false);
    locationFilterViewAllText.setEnabled(false);
  }

  @Override
  public void enableLocationsFilter() {
    log("enableLocationsFilter()");
    locationFilterLayout.setEnabled(true);
    locationFilterViewAllText.setEnabled(true);
  }

  /**
   * The presenter resumes before any reload. While eventsLoaded is still set, the list reloads
   * with the first argument true; otherwise an unfinished load resumes with the last argument
   * true. The PIN view resumes last.
   */
  @Override
  protected void onResume() {
    log("onResume()");

    super.onResume();

    presenter.resume();

    // Update location filter
    invalidateLocationFilter();

    // Update list
    if (state.eventsLoaded) {
      presenter.loadEvents(true, selectedLocation, state.pinCode, state.currentPage, false);
    } else if (state.loading) {
      presenter.loadEvents(false, selectedLocation, state.pinCode, state.currentPage, true);
    }

    // Check if event was pressed before and accept it
    if (state.eventPending && pendingEvent != null) onClickEventsAdapterItem(pendingEvent);

    // Resume enter PIN view
    enterPinView.resumeView();
  }

  /**
   * Pauses the PIN view before the presenter, the reverse of the order in onResume.
   */
  @Override
  protected void onPause() {
    log("onPause()");
    super.onPause();
    enterPinView.pauseView();
    presenter.pause();
  }

  @Override
  protected void onDestroy() {
    log("onDestroy()");
    super.onDestroy();
  }

  /**
   * For a reused instance only camera extras are handled, with the IMEI taken from
   * extra_push_location_imei.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (intent != null) {
      if (intent.getExtras() != null) {
        if (intent.getExtras().containsKey("extra_camera_id")) {
          onClickEventsAdapterCamera(intent.getExtras().getString("extra_push_location_imei"),
              intent.getExtras().getString("extra_camera_id"));
        }
      }
    }
  }

  /**
   * Order matters: state comes first because the layout choice reads useCompactLayout. Views are
   * bound before the presenter and initializeViews, and handleExtras runs last because it needs
   * the presenter.
   */
  @Override
  protected void onCreate(@Q_2 Bundle savedInstanceState) {
    log("onCreate()");

    super.onCreate(savedInstanceState);

    // Initialize modules
    state = new F_2(this).a(MenuState.class);

    // Set layout
    if (state.useCompactLayout) setContentView(R.layout.activity_menu);
    else setContentView(R.layout.activity_menu_tablet);

    // Initialize views
    bindViews();

    // Initialize presenter
    presenter = new MenuPresenter(((EldesApp) getApplication()).getApiService(true), ConnectivityHelper.getInstance(getApplicationContext()), NetworkProvider.getInstance(getApplicationContext()));
    // Attached before initializeViews and handleExtras, both of which can lead to presenter calls.
    presenter.attachView(this);

    // Initialize views
    initializeViews();

    // Setup blur view
    setupBlurView();

    // Set state
    state.eventsLoaded = true;
    // These fields are set to their starting values on every create, so each creation begins at
    // page -1 with no PIN and no selected location.
    state.loading = false;
    state.eventPending = false;
    selectedLocation = null;
    state.pinCode = null;
    state.currentPage = -1;

    // Extras apply only on a fresh start and after the reset above, so a PIN or location from the
    // intent is not overwritten.
    if (savedInstanceState == null) handleExtras(getIntent() != null ? getIntent().getExtras() : null);
  }

  //<editor-fold desc="State data class">

  public static class MenuState extends E_2 {
    /**
     * The PIN for the current location, or null. It is cleared on errors, PIN cancel, back, each
     * new PIN prompt and when a filter change asks for it.
     */
    String pinCode;
    /**
     * Set while an event accept is in progress; further event taps are ignored until it is
     * cleared.
     */
    boolean eventPending;
    boolean filterVisible;
    /**
     * True until showEventsList clears it; onResume reloads with the first argument true only
     * while it is set.
     */
    boolean eventsLoaded;
    boolean loading;
    /**
     * -1 before the first page; the presenter updates it through setCurrentPage.
     */
    int currentPage;
    int noInternetRequestCode;
    /**
     * Chooses activity_menu when true and activity_menu_tablet when false.
     */
    boolean useCompactLayout;

    /**
     * Starting values used when F_2 creates a new MenuState; onCreate then sets several of them
     * again.
     */
    public MenuState() {
      filterVisible = true;
      eventsLoaded = true;
      loading = false;
      currentPage = -1;
      noInternetRequestCode = -1;
      useCompactLayout = true;
    }
  }

  //</editor-fold>


}
