/*
 * Draws a four-tab bottom bar and turns tab taps into navigation requests to a BottomTabsListener,
 * with tabs numbered 1 areas, 2 temperature, 3 automation and 4 video. A tap first checks for
 * internet. Offline, it stores the tab in pendingTab and reports the problem so onNoInternetRetry
 * can repeat it; online, it writes the tab number to the LocationSettingsViewModel. bind hands
 * onTabSelected to the view model's selected-tab value, and onTabSelected asks the listener to
 * open the tab with slide animations picked from the old and new numbers. A one-time layout pass
 * sizes the separators to the bar's height.
 */
package com.ixtero.eldes.features.homescreen.bottomtabs;

import L.o_2;

import utils.InputUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import c.Q_2;

import com.ixtero.eldes.R;

import home.BottomTabsListener;
import home.LocationSettingsViewModel;

public class BottomTabsView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {

  private LinearLayout tabAreas;
  private ImageView areasIcon;
  private View areasSeparator;
  private LinearLayout tabTemperature;
  private ImageView temperatureIcon;
  private View temperatureSeparator;
  private LinearLayout tabAutomation;
  private ImageView automationIcon;
  private View automationSeparator;
  private LinearLayout tabVideo;
  private ImageView videoIcon;
  private BottomTabsListener listener;
  /**
   * Zero until the first layout pass with a non-zero size, then the bar's measured height.
   */
  private int separatorHeight = 0;

  /**
   * Passed to every open call; replaced by openSelectedTab or setLocationTemporaryPinCode.
   */
  private String temporaryPin;
  private LocationSettingsViewModel tabSelector;
  /**
   * The tab a tap tried to open while offline; it stays zero until such a tap, and
   * onNoInternetRetry does nothing for zero.
   */
  private int pendingTab;
  /**
   * The tab last shown, used as the starting tab for the next change.
   */
  private int lastTab;

  public BottomTabsView(Context context, @Q_2 AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void findViews() {
    tabAreas = (LinearLayout) findViewById(R.id.tab_area);
    areasIcon = (ImageView) findViewById(R.id.ic_area);
    areasSeparator = findViewById(R.id.ln_1);
    tabTemperature = (LinearLayout) findViewById(R.id.tab_temperature);
    temperatureIcon = (ImageView) findViewById(R.id.ic_temperature);
    temperatureSeparator = findViewById(R.id.ln_2);
    tabAutomation = (LinearLayout) findViewById(R.id.tab_automation);
    automationIcon = (ImageView) findViewById(R.id.ic_automation);
    automationSeparator = findViewById(R.id.ln_3);
    tabVideo = (LinearLayout) findViewById(R.id.tab_vidacs);
    videoIcon = (ImageView) findViewById(R.id.ic_vidacs);
  }

  /**
   * Moving to a higher tab number slides in from the right and moving to a lower one slides in
   * from the left; for example, 1 to 3 gives slide_in_right, and the same tab gives 0.
   */
  private int getSlideInAnim(int from, int to) {
    if (from > to) {
      return R.anim.slide_in_left;
    } else if (from < to) {
      return R.anim.slide_in_right;
    }
    return 0;
  }

  /**
   * Mirrors getSlideInAnim so the old screen leaves the opposite way; for example, 3 to 1 gives
   * slide_out_right.
   */
  private int getSlideOutAnim(int from, int to) {
    if (from > to) {
      return R.anim.slide_out_right;
    } else if (from < to) {
      return R.anim.slide_out_left;
    }
    return 0;
  }

  private void onAreasClick(View view) {
    selectAreasTab();
  }

  private void onTemperatureClick(View view) {
    selectTemperatureTab();
  }

  private void onAutomationClick(View view) {
    selectAutomationTab();
  }

  private void onVideoClick(View view) {
    selectVideoTab();
  }

  private void setClickListeners() {
    tabAreas.setOnClickListener(this::onAreasClick);
    tabTemperature.setOnClickListener(this::onTemperatureClick);
    tabAutomation.setOnClickListener(this::onAutomationClick);
    tabVideo.setOnClickListener(this::onVideoClick);
  }

  private void log(String msg) {
  }

  /**
   * Order matters: inflate, find views, attach click listeners, then register for layout so the
   * separators are sized once the bar has a size.
   */
  private void initView(Context context) {
    log("init()");
    View.inflate(getContext(), R.layout.content_dashboard, this);
    findViews();
    setClickListeners();
    getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  /**
   * The previous tab is the last one handled here; when it equals the new tab, both animations
   * come out as 0.
   */
  private void onTabSelected(Integer tab) {
    int fromTab = lastTab;
    lastTab = tab;
    openSelectedTab(temporaryPin, fromTab, tab);
    updateSelectedTab(tab);
  }

  /**
   * Exactly one tab is highlighted for values 1 to 4; any other value clears all four.
   */
  private void updateSelectedTab(int tab) {
    log("invalidateSelectedTab() mCurrentTab=" + tab);
    tabAreas.setSelected(tab == 1);
    tabTemperature.setSelected(tab == 2);
    tabAutomation.setSelected(tab == 3);
    tabVideo.setSelected(tab == 4);
  }

  private void updateSeparatorHeights() {
    log("updateSeparatorsHeights()");
    areasSeparator.getLayoutParams().height = separatorHeight;
    areasSeparator.setVisibility(View.VISIBLE);

    temperatureSeparator.getLayoutParams().height = separatorHeight;
    temperatureSeparator.setVisibility(View.VISIBLE);

    automationSeparator.getLayoutParams().height = separatorHeight;
    automationSeparator.setVisibility(View.VISIBLE);
  }

  public int getCurrentTab() {
    return tabSelector.getSelectedTab().e();
  }

  @Override
  public void onGlobalLayout() {
    int parentWidth = getMeasuredWidth();
    int parentHeight = getMeasuredHeight();
    log("onGlobalLayout() width=" + parentWidth + "; height=" + parentHeight);
    // The listener is removed only after a pass where both sizes are positive, so zero-size passes
    // are waited out.
    if (parentWidth > 0 && parentHeight > 0) {
      getViewTreeObserver().removeOnGlobalLayoutListener(this);

      this.separatorHeight = parentHeight;
      updateSeparatorHeights();
    }
  }

  /**
   * Repeats the stored tap; if the device is still offline, that tab method stores the tab and
   * reports again.
   */
  public void onNoInternetRetry() {
    log("onClickNoInternetConnectionRetry()");
    switch (pendingTab) {
      case 1:
        selectAreasTab();
        break;
      case 2:
        selectTemperatureTab();
        break;
      case 3:
        selectAutomationTab();
        break;
      case 4:
        selectVideoTab();;
        break;
    }
  }

  void selectAreasTab() {
    log("onClickTabAreas()");
    // Offline taps never touch the view model, so the highlighted tab stays as it was.
    if (!InputUtils.isInternetAvailable(getContext())) {
      pendingTab = 1;
      listener.onNoInternetConnection(3027);
    } else {
      tabSelector.setSelectedTab(1);
    }
  }


  void selectTemperatureTab() {
    log("onClickTabTemperature()");
    if (!InputUtils.isInternetAvailable(getContext())) {
      pendingTab = 2;
      listener.onNoInternetConnection(3027);
    } else {
      tabSelector.setSelectedTab(2);
    }
  }

  void selectAutomationTab() {
    log("onClickTabAutomation()");
    if (!InputUtils.isInternetAvailable(getContext())) {
      pendingTab = 3;
      listener.onNoInternetConnection(3027);
    } else {
      tabSelector.setSelectedTab(3);
    }
  }

  void selectVideoTab() {
    log("onClickTabVideo()");
    if (!InputUtils.isInternetAvailable(getContext())) {
      pendingTab = 4;
      listener.onNoInternetConnection(3027);
    } else {
      tabSelector.setSelectedTab(4);
    }
  }

  /**
   * Keeps the PIN for later opens, calls clearVideoStorage when leaving tab 4 with storage write
   * permission granted, and passes the PIN and both animation ids to the listener; a tab outside 1
   * to 4 opens nothing.
   */
  public void openSelectedTab(String temporaryPin, int fromTab, int selectedTab) {
    log("openSelectedTab() temporaryPin=" + temporaryPin);
    this.temporaryPin = temporaryPin;
    int slideInAnim = getSlideInAnim(fromTab, selectedTab);
    int slideOutAnim = getSlideOutAnim(fromTab, selectedTab);
    // Leaving the video tab while storage access is granted
    if (fromTab == 4
        && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      listener.clearVideoStorage();
    }
    if (listener != null) {
      switch (selectedTab) {
        case 1:
          listener.openAreasTab(temporaryPin, slideInAnim, slideOutAnim);
          break;
        case 2:
          listener.openTemperatureTab(temporaryPin, slideInAnim, slideOutAnim);
          break;
        case 3:
          listener.openAutomationTab(temporaryPin, slideInAnim, slideOutAnim);
          break;
        case 4:
          listener.openVideoTab(temporaryPin, slideInAnim, slideOutAnim);
          break;
      }
    }
  }

  public void refreshIcons() {
    log("reinvalidate()");
    areasIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_areas));
    temperatureIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_temperature));
    automationIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_automation));
    videoIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_vidacs));
  }

  public void setListener(BottomTabsListener mListener) {
    this.listener = mListener;
  }

  public void setLocationTemporaryPinCode(String newTemporaryPinCode) {
    temporaryPin = newTemporaryPinCode;
  }

  /**
   * Highlights the current tab at once, then hands onTabSelected to getSelectedTab().f with the
   * lifecycle owner; this must run before getCurrentTab, setInitialTab or any tap, since they all
   * use tabSelector.
   */
  public void bind(LocationSettingsViewModel tabSelector, o_2 lifecycleOwner) {
    this.tabSelector = tabSelector;
    lastTab = tabSelector.getSelectedTab().e();
    updateSelectedTab(lastTab);
    tabSelector.getSelectedTab().f(lifecycleOwner, this::onTabSelected);
  }

  /**
   * Sets the tab in the view model without the internet check that taps perform.
   */
  public void setInitialTab(int initialTab) {
    tabSelector.setSelectedTab(initialTab);
  }
}
