/*
 * A bottom bar of four tabs, numbered 1 to 4, marks one tab as selected and tells an
 * IBottomTabsViewListener which tab to open, passing a stored pin code and slide animations chosen
 * from the direction of the move. A tap first checks the network. Offline, it remembers the tab
 * for retryLastTab and reports the failure. Online, it goes through selectTab, which updates
 * mCurrentTab, then the selected states, then calls openSelectedTab. On its first layout with a
 * positive size the view stretches its three separators to its own height, and Icepick carries the
 * four @State fields across recreation.
 */
package com.ixtero.eldes.homescreen.bottomtabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.utils.Utils;

import icepick.Icepick;
import icepick.State;

public class BottomTabsView
        extends LinearLayout
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG_MAIN = BottomTabsView.class
            .getSimpleName();

    /**
     * Receives all tab events; the click handlers use it without a null check, so it must be set
     * before a tab can be tapped offline.
     */
    private IBottomTabsViewListener listener;

    @BindView(R.id.v_hsbt_tab_areas) LinearLayout llTabAreas;
    @BindView(R.id.v_hsbt_iv_areas) ImageView ivTabAreas;
    @BindView(R.id.v_hsbt_sep_areas) View vSepAreas;

    @BindView(R.id.v_hsbt_tab_temperature) LinearLayout llTabTemperature;
    @BindView(R.id.v_hsbt_iv_temperature) ImageView ivTabTemperature;
    @BindView(R.id.v_hsbt_sep_temperature) View vSepTemperature;

    @BindView(R.id.v_hsbt_tab_automation) LinearLayout llTabAutomation;
    @BindView(R.id.v_hsbt_iv_automation) ImageView ivTabAutomation;
    @BindView(R.id.v_hsbt_sep_automation) View vSepAutomation;

    @BindView(R.id.v_hsbt_tab_notifications) LinearLayout llTabNotifications;
    @BindView(R.id.v_hsbt_iv_cameras) ImageView ivTabCameras;

    /**
     * Selected tab: 1 Areas, 2 Temperature, 3 Automation, 4 the notifications layout that opens
     * video; defaults to Areas.
     */
    @State int mCurrentTab = 1;
    /**
     * Measured height in pixels from the first non-empty layout; 0 until then.
     */
    @State int mViewHeight = 0;

    @State String mLocationTemporaryPinCode;

    /**
     * Tab whose tap failed for lack of network, replayed by retryLastTab; it stays 0 until a tap
     * fails, and a retry then does nothing.
     */
    @State int mRetryTabToOpen;

    public BottomTabsView(Context context) {
        super(context);
        initView(context);
    }

    public BottomTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the lint
     * suppression; every constructor ends in initView.
     */
    @SuppressLint("NewApi")
    public BottomTabsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public BottomTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        log("init()");
        inflate(getContext(), R.layout.view_home_screen_bottom_tabs, this);
        ButterKnife.bind(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        invalidateSelectedTab();
    }

    /**
     * Marks exactly one of the four tab layouts selected for mCurrentTab; any value outside 1 to 4
     * leaves the current states untouched.
     */
    private void invalidateSelectedTab() {
        log("invalidateSelectedTab() mCurrentTab=" + mCurrentTab);
        switch (mCurrentTab) {
            case 1:
                llTabAreas.setSelected(true);
                llTabTemperature.setSelected(false);
                llTabAutomation.setSelected(false);
                llTabNotifications.setSelected(false);
                break;
            case 2:
                llTabAreas.setSelected(false);
                llTabTemperature.setSelected(true);
                llTabAutomation.setSelected(false);
                llTabNotifications.setSelected(false);
                break;
            case 3:
                llTabAreas.setSelected(false);
                llTabTemperature.setSelected(false);
                llTabAutomation.setSelected(true);
                llTabNotifications.setSelected(false);
                break;
            case 4:
                llTabAreas.setSelected(false);
                llTabTemperature.setSelected(false);
                llTabAutomation.setSelected(false);
                llTabNotifications.setSelected(true);
                break;
        }
    }

    /**
     * Fetches fresh drawables for the four icons from the view's context, replacing whatever each
     * ImageView showed.
     */
    public void reloadTabIcons() {
        log("reinvalidate()");
        ivTabAreas.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_areas));
        ivTabTemperature.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_temperature));
        ivTabAutomation.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_automation));
        ivTabCameras.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_tab_video));
    }

    /**
     * Gives the three separators, of which there is none after the last tab, the full height of
     * the bar and makes them visible; runs once mViewHeight is known.
     */
    private void updateSeparatorsHeights() {
        log("updateSeparatorsHeights()");
        vSepAreas.getLayoutParams().height = mViewHeight;
        vSepAreas.setVisibility(VISIBLE);
        vSepTemperature.getLayoutParams().height = mViewHeight;
        vSepTemperature.setVisibility(VISIBLE);
        vSepAutomation.getLayoutParams().height = mViewHeight;
        vSepAutomation.setVisibility(VISIBLE);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * An out-of-range value falls back to tab 1, and reselecting the current tab returns early so
     * the listener is not asked to open it again. For example, with mCurrentTab 2, selectTab(7)
     * becomes tab 1, which marks Areas selected and opens it with the slide for a lower tab.
     */
    public void selectTab(int tabToOpen) {
        if (tabToOpen != 1 && tabToOpen != 2 && tabToOpen != 3 && tabToOpen != 4) {
            tabToOpen = 1;
        }
        final int oldTab = mCurrentTab;
        if (oldTab == tabToOpen) {
            return;
        }
        mCurrentTab = tabToOpen;
        invalidateSelectedTab();
        openSelectedTab(mLocationTemporaryPinCode, oldTab, mCurrentTab);
    }

    /**
     * Replays the click handler of the tab that last failed, so the network is checked again and a
     * second failure records the same tab.
     */
    public void retryLastTab() {
        log("onClickNoInternetConnectionRetry()");
        switch (mRetryTabToOpen) {
            case 1:
                this.onClickTabAreas();
                break;
            case 2:
                this.onClickTabTemperature();
                break;
            case 3:
                this.onClickTabAutomation();
                break;
            case 4:
                this.onClickTabVideo();
                break;
        }
    }

    /**
     * Each click handler checks connectivity first. Offline, it records its tab number, passes
     * 3027 to the listener and leaves the selection as it is. Online, it calls selectTab.
     */
    @OnClick(R.id.v_hsbt_tab_areas)
    void onClickTabAreas() {
        log("onClickTabAreas()");
        if (!Utils.isNetworkAvailable(getContext())) {
            mRetryTabToOpen = 1;
            listener.onNoInternetConnection(3027);
            return;
        }
        selectTab(1);
    }

    @OnClick(R.id.v_hsbt_tab_temperature)
    void onClickTabTemperature() {
        log("onClickTabTemperature()");
        if (!Utils.isNetworkAvailable(getContext())) {
            mRetryTabToOpen = 2;
            listener.onNoInternetConnection(3027);
            return;
        }
        selectTab(2);
    }

    @OnClick(R.id.v_hsbt_tab_automation)
    void onClickTabAutomation() {
        log("onClickTabAutomation()");
        if (!Utils.isNetworkAvailable(getContext())) {
            mRetryTabToOpen = 3;
            listener.onNoInternetConnection(3027);
            return;
        }
        selectTab(3);
    }

    @OnClick(R.id.v_hsbt_tab_notifications)
    void onClickTabVideo() {
        log("onClickTabVideo()");
        if (!Utils.isNetworkAvailable(getContext())) {
            mRetryTabToOpen = 4;
            listener.onNoInternetConnection(3027);
            return;
        }
        selectTab(4);
    }

    /**
     * Keeps listening while either dimension is 0, as on a pass before measuring. At the first
     * positive size it unregisters itself, using the older method name below API 16, so the
     * separators are sized only once.
     */
    @Override
    public void onGlobalLayout() {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        log("onGlobalLayout() width=" + width + "; height=" + height);
        if (width > 0 && height > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            mViewHeight = height;
            updateSeparatorsHeights();
        }
    }

    /**
     * Icepick takes its Bundle off the state and returns the parent part, which is what the
     * superclass must receive.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final Parcelable bundle = Icepick.restoreInstanceState(this, state);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable bundle = Icepick.saveInstanceState(this, super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Sets the starting tab without notifying the listener, unlike selectTab; values outside 1 to
     * 4 become 1.
     */
    public void setInitialTab(int initialTab) {
        switch (initialTab) {
            case 1:
            case 2:
            case 3:
            case 4:
                mCurrentTab = initialTab;
                break;
            default:
                mCurrentTab = 1;
        }
        invalidateSelectedTab();
    }

    public void setListener(IBottomTabsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; the next tab change through selectTab passes it to the listener.
     */
    public void setLocationTemporaryPinCode(String temporaryPinCode) {
        mLocationTemporaryPinCode = temporaryPinCode;
    }

    /**
     * Dispatches on mCurrentTab rather than newTab, so an outside caller must set the current tab
     * first; oldTab and newTab only choose the animations and the storage check.
     */
    public void openSelectedTab(String temporaryPinCode, int oldTab, int newTab) {
        log("openSelectedTab() temporaryPin=" + temporaryPinCode);
        mLocationTemporaryPinCode = temporaryPinCode;

        final int prevScreenAnim = getEnterAnimation(oldTab, newTab);
        final int nextScreenAnim = getExitAnimation(oldTab, newTab);

        // Leaving tab 4 while write access to external storage is granted calls
        // onStorageAccessGranted before the new tab is announced.
        if (oldTab == 4) {
            if (ContextCompat.checkSelfPermission(
                    getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                listener.onStorageAccessGranted();
            }
        }

        if (listener != null) {
            switch (mCurrentTab) {
                case 1:
                    listener.onAreasTabSelected(temporaryPinCode, prevScreenAnim, nextScreenAnim);
                    break;
                case 2:
                    listener.onTemperatureTabSelected(temporaryPinCode, prevScreenAnim, nextScreenAnim);
                    break;
                case 3:
                    listener.onAutomationTabSelected(temporaryPinCode, prevScreenAnim, nextScreenAnim);
                    break;
                case 4:
                    listener.onVideoTabSelected(temporaryPinCode, prevScreenAnim, nextScreenAnim);
                    break;
            }
        }
    }

    // HELPER

    private void log(String msg) {
        // Only debug builds log, at error level, and null messages are skipped.
        if (BuildConfig.DEBUG && msg != null) {
            Log.e(TAG_MAIN, msg);
        }
    }

    /**
     * A move to a lower tab, such as 3 to 1, slides the new screen in from the left. A move to a
     * higher tab slides it in from the right, and the same tab gives 0, meaning no animation.
     */
    private int getEnterAnimation(int oldTab, int newTab) {
        if (oldTab > newTab) {
            return R.anim.activity_slide_in_left;
        } else if (oldTab < newTab) {
            return R.anim.activity_slide_in_right;
        } else {
            return 0;
        }
    }

    /**
     * Mirrors getEnterAnimation: 3 to 1 slides the old screen out to the right, 1 to 3 slides it
     * out to the left, and equal tabs give 0.
     */
    private int getExitAnimation(int oldTab, int newTab) {
        if (oldTab > newTab) {
            return R.anim.activity_slide_out_right;
        } else if (oldTab < newTab) {
            return R.anim.activity_slide_out_left;
        } else {
            return 0;
        }
    }

}
