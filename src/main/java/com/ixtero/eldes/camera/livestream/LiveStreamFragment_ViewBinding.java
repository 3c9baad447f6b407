/*
 * Connects the live-stream fragment's fields and handlers to the views of a layout that has
 * already been inflated. The constructor looks up each view by id in source and stores it in the
 * fragment. It attaches debounced click listeners, plus one touch listener, that forward to
 * no-argument fragment methods. Views that carry a listener are also kept in this object's own
 * fields. unbind later uses those fields to clear both the fragment's view fields and every
 * listener. The constructor must run once per inflated view hierarchy, and unbind may run only
 * once after it.
 */
package com.ixtero.eldes.camera.livestream;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ixtero.eldes.R;
import com.ixtero.eldes.views.CustomButton;
import com.ixtero.eldes.views.CustomImageButton;

public class LiveStreamFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and handles the events. unbind nulls it, and a null value
   * means the binding has already been cleared.
   */
  private LiveStreamFragment target;

  /**
   * Holds the same view as target.mRlSettings, so unbind can still remove its click listener after
   * the fragment's field has been nulled. Each of the following view fields plays the same role
   * for its own listener.
   */
  private View viewSettings;

  private View viewLocationAlarm;

  private View viewPlayLivestream;

  private View viewBackToPortrait;

  private View viewNextDay;

  private View viewPlay;

  private View viewSound;

  private View viewRecord;

  private View viewQuality;

  private View viewSnapshot;

  private View viewSoundLandscape;

  private View viewRecordLandscape;

  private View viewQualityLandscape;

  private View viewSnapshotLandscape;

  private View viewPtzLandscape;

  /**
   * The calendar, previous-day, stop and back views and the live-controls view have no fragment
   * field at all, so this object's references are the only way unbind can reach their listeners.
   */
  private View viewCalendar;

  private View viewPreviousDay;

  private View viewStop;

  private View viewBack;

  private View viewLiveControls;

  /**
   * The touch listener set at the end of the constructor never calls performClick, which is the
   * pattern this lint check reports.
   */
  @SuppressLint("ClickableViewAccessibility")
  public LiveStreamFragment_ViewBinding(final LiveStreamFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType searches source for the id and casts the result. If the id is absent
    // or the view has another type, it throws at construction with the quoted description, so the
    // layout and the fragment field types must match.
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.f_ls_srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mNsvContent = Utils.findRequiredViewAsType(source, R.id.f_ls_rl_content, "field 'mNsvContent'", RelativeLayout.class);
    target.mSuplSlidingLayout = Utils.findRequiredViewAsType(source, R.id.f_ls_supl_sliding_layout, "field 'mSuplSlidingLayout'", SlidingUpPanelLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.f_ls_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.f_ls_rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    // For views that are both a field and a click target, lookup and cast are split. This keeps
    // the uncast View, which is then stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.f_ls_rl_settings, "field 'mRlSettings' and method 'onSettingsClicked'");
    target.mRlSettings = Utils.castView(view, R.id.f_ls_rl_settings, "field 'mRlSettings'", RelativeLayout.class);
    viewSettings = view;
    // DebouncingOnClickListener ignores a click that follows too quickly on an earlier one, so a
    // fast double tap calls onSettingsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_rl_location_alarm, "field 'mRlLocationAlarm' and method 'onAlarmClicked'");
    target.mRlLocationAlarm = Utils.castView(view, R.id.f_ls_rl_location_alarm, "field 'mRlLocationAlarm'", RelativeLayout.class);
    viewLocationAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClicked();
      }
    });
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.f_ls_ll_loading, "field 'mLlLoading'", LinearLayout.class);
    target.mRlCameraView = Utils.findRequiredViewAsType(source, R.id.f_ls_rl_camera_view, "field 'mRlCameraView'", RelativeLayout.class);
    // Plain findRequiredView with no cast, so any kind of View satisfies this field.
    target.mVFlash = Utils.findRequiredView(source, R.id.f_ls_v_flash, "field 'mVFlash'");
    target.mLlMobileData = Utils.findRequiredViewAsType(source, R.id.f_ls_ll_network_info, "field 'mLlMobileData'", LinearLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.f_ls_fl_player, "field 'mPlayView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.f_ls_iv_play_livestream, "field 'mIvPlayLivestream' and method 'onPlayLivestreamClicked'");
    target.mIvPlayLivestream = Utils.castView(view, R.id.f_ls_iv_play_livestream, "field 'mIvPlayLivestream'", ImageView.class);
    viewPlayLivestream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayLivestreamClicked();
      }
    });
    // This button calls onBackToPortraitClicked. It is a different view and handler from
    // f_ls_rl_back, which is bound further down to onBackClicked.
    view = Utils.findRequiredView(source, R.id.f_ls_btn_back, "field 'mBtnBack' and method 'onBackToPortraitClicked'");
    target.mBtnBack = Utils.castView(view, R.id.f_ls_btn_back, "field 'mBtnBack'", ImageButton.class);
    viewBackToPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToPortraitClicked();
      }
    });
    target.mLlRotateInfo = Utils.findRequiredViewAsType(source, R.id.f_ls_ll_rotate_info, "field 'mLlRotateInfo'", LinearLayout.class);
    target.mTvSelectedDay = Utils.findRequiredViewAsType(source, R.id.f_ls_tv_selected_day, "field 'mTvSelectedDay'", TextView.class);
    // The next-day icon itself gets no listener. Next-day clicks are handled only on
    // f_ls_fl_next_day.
    target.mIvNextDay = Utils.findRequiredViewAsType(source, R.id.f_ls_iv_next_day, "field 'mIvNextDay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.f_ls_fl_next_day, "field 'mFlNextDay' and method 'onNextDayClicked'");
    target.mFlNextDay = Utils.castView(view, R.id.f_ls_fl_next_day, "field 'mFlNextDay'", FrameLayout.class);
    viewNextDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextDayClicked();
      }
    });
    target.mTvHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.f_ls_tv_empty, "field 'mTvHistoryEmpty'", TextView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.f_ls_rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mRlHistoryControls = Utils.findRequiredViewAsType(source, R.id.f_ls_rl_history_controls, "field 'mRlHistoryControls'", RelativeLayout.class);
    target.mTvHideHistory = Utils.findRequiredViewAsType(source, R.id.f_ls_tv_hide_history, "field 'mTvHideHistory'", TextView.class);
    target.mTvShowHistory = Utils.findRequiredViewAsType(source, R.id.f_ls_tv_show_history, "field 'mTvShowHistory'", TextView.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.f_ls_sb_progress, "field 'mSbProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.f_ls_iv_play, "field 'mIvPlay' and method 'onPlayClicked'");
    target.mIvPlay = Utils.castView(view, R.id.f_ls_iv_play, "field 'mIvPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClicked();
      }
    });
    // Sound, record, quality and snapshot call the same fragment methods as their landscape
    // counterparts below. No view is passed, so the fragment cannot tell which orientation's
    // button was tapped.
    view = Utils.findRequiredView(source, R.id.f_ls_btn_sound, "field 'mIbtnSound' and method 'onSoundClicked'");
    target.mIbtnSound = Utils.castView(view, R.id.f_ls_btn_sound, "field 'mIbtnSound'", CustomImageButton.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_record, "field 'mIbtnRecord' and method 'onRecordClicked'");
    target.mIbtnRecord = Utils.castView(view, R.id.f_ls_btn_record, "field 'mIbtnRecord'", CustomImageButton.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_quality, "field 'mBtnQuality' and method 'onQualityClicked'");
    target.mBtnQuality = Utils.castView(view, R.id.f_ls_btn_quality, "field 'mBtnQuality'", CustomButton.class);
    viewQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_snapshot, "field 'mIbtnSnapshot' and method 'onSnapshotClicked'");
    target.mIbtnSnapshot = Utils.castView(view, R.id.f_ls_btn_snapshot, "field 'mIbtnSnapshot'", CustomImageButton.class);
    viewSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnapshotClicked();
      }
    });
    // Stored as a field only, with no listener. Only its child buttons below get handlers.
    target.mRlLiveControlsLandscape = Utils.findRequiredViewAsType(source, R.id.f_ls_rl_live_controls_landscape, "field 'mRlLiveControlsLandscape'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.f_ls_btn_sound_landscape, "field 'mIbtnSoundLandscape' and method 'onSoundClicked'");
    target.mIbtnSoundLandscape = Utils.castView(view, R.id.f_ls_btn_sound_landscape, "field 'mIbtnSoundLandscape'", CustomImageButton.class);
    viewSoundLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_record_landscape, "field 'mIbtnRecordLandscape' and method 'onRecordClicked'");
    target.mIbtnRecordLandscape = Utils.castView(view, R.id.f_ls_btn_record_landscape, "field 'mIbtnRecordLandscape'", CustomImageButton.class);
    viewRecordLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_quality_landscape, "field 'mBtnQualityLandscape' and method 'onQualityClicked'");
    target.mBtnQualityLandscape = Utils.castView(view, R.id.f_ls_btn_quality_landscape, "field 'mBtnQualityLandscape'", CustomButton.class);
    viewQualityLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_btn_snapshot_landscape, "field 'mIbtnSnapshotLandscape' and method 'onSnapshotClicked'");
    target.mIbtnSnapshotLandscape = Utils.castView(view, R.id.f_ls_btn_snapshot_landscape, "field 'mIbtnSnapshotLandscape'", CustomImageButton.class);
    viewSnapshotLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnapshotClicked();
      }
    });
    // PTZ is the one control bound only in the landscape set; there is no portrait PTZ button
    // here.
    view = Utils.findRequiredView(source, R.id.f_ls_btn_ptz_landscape, "field 'mIbtnPtzLandscape' and method 'onPtzClicked'");
    target.mIbtnPtzLandscape = Utils.castView(view, R.id.f_ls_btn_ptz_landscape, "field 'mIbtnPtzLandscape'", CustomImageButton.class);
    viewPtzLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzClicked();
      }
    });
    // These views are needed only as event sources, so the description names just the method and
    // no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.f_ls_ll_calendar, "method 'onCalendarClicked'");
    viewCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_fl_previous_day, "method 'onPreviousDayClicked'");
    viewPreviousDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousDayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_iv_stop, "method 'onStopClicked'");
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.f_ls_rl_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // Unlike the others, this is a raw touch listener with no debouncing. Every MotionEvent on the
    // live-controls view, including moves, reaches the fragment.
    view = Utils.findRequiredView(source, R.id.f_ls_rl_live_controls, "method 'onPlayerTouch'");
    viewLiveControls = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The event is not passed on, so onPlayerTouch cannot see the action or coordinates. Its
        // boolean tells Android whether the event was consumed; true stops it from going further.
        return target.onPlayerTouch();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled at once while the rest of the method still uses
    // the fragment.
    LiveStreamFragment target = this.target;
    // A second unbind fails fast here instead of running setOnClickListener on the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, any fragment code that touches these view fields gets null, so it must not
    // run after unbind.
    target.mSrlRefresh = null;
    target.mNsvContent = null;
    target.mSuplSlidingLayout = null;
    target.mTvTitle = null;
    target.mRlToolbar = null;
    target.mRlSettings = null;
    target.mRlLocationAlarm = null;
    target.mLlLoading = null;
    target.mRlCameraView = null;
    target.mVFlash = null;
    target.mLlMobileData = null;
    target.mPlayView = null;
    target.mIvPlayLivestream = null;
    target.mBtnBack = null;
    target.mLlRotateInfo = null;
    target.mTvSelectedDay = null;
    target.mIvNextDay = null;
    target.mFlNextDay = null;
    target.mTvHistoryEmpty = null;
    target.mRvHistory = null;
    target.mRlHistoryControls = null;
    target.mTvHideHistory = null;
    target.mTvShowHistory = null;
    target.mSbProgress = null;
    target.mIvPlay = null;
    target.mIbtnSound = null;
    target.mIbtnRecord = null;
    target.mBtnQuality = null;
    target.mIbtnSnapshot = null;
    target.mRlLiveControlsLandscape = null;
    target.mIbtnSoundLandscape = null;
    target.mIbtnRecordLandscape = null;
    target.mBtnQualityLandscape = null;
    target.mIbtnSnapshotLandscape = null;
    target.mIbtnPtzLandscape = null;

    // Each anonymous listener captures target. Removing them stops views that outlive the binding
    // from holding or calling into the fragment.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewLocationAlarm.setOnClickListener(null);
    viewLocationAlarm = null;
    viewPlayLivestream.setOnClickListener(null);
    viewPlayLivestream = null;
    viewBackToPortrait.setOnClickListener(null);
    viewBackToPortrait = null;
    viewNextDay.setOnClickListener(null);
    viewNextDay = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewQuality.setOnClickListener(null);
    viewQuality = null;
    viewSnapshot.setOnClickListener(null);
    viewSnapshot = null;
    viewSoundLandscape.setOnClickListener(null);
    viewSoundLandscape = null;
    viewRecordLandscape.setOnClickListener(null);
    viewRecordLandscape = null;
    viewQualityLandscape.setOnClickListener(null);
    viewQualityLandscape = null;
    viewSnapshotLandscape.setOnClickListener(null);
    viewSnapshotLandscape = null;
    viewPtzLandscape.setOnClickListener(null);
    viewPtzLandscape = null;
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewPreviousDay.setOnClickListener(null);
    viewPreviousDay = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    // Cleared with setOnTouchListener because this view was given a touch listener, not a click
    // listener.
    viewLiveControls.setOnTouchListener(null);
    viewLiveControls = null;
  }
}
