/*
 * Shows a camera's live stream and its recorded history on one screen, driving an
 * LCOpenSDK_PlayWindow from lifecycle callbacks, button clicks and the SDK's EventListener
 * callbacks. onCreateView reads the camera and token arguments, builds the play window and
 * presenter, then sets up history, player, toolbar and seek bar; onResume starts the live stream
 * and onPause stops it. The fields streamType, playStatus, recording, audioMuted, quality and
 * mobileDataDenied are shared state that updateControls and the click handlers read to decide what
 * the portrait and landscape controls show. History entries arrive from the presenter through
 * showHistory or clearHistory, and picking one stops live playback and starts RTSP playback of
 * that record. Errors raised while the fragment is not resumed are held and shown on the next
 * onResume.
 */
package com.ixtero.eldes.camera.livestream;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.editcamera.EditCameraActivity;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.dialogs.mobiledataconfirmation.MobileDataConfirmationContract;
import com.ixtero.eldes.dialogs.mobiledataconfirmation.MobileDataConfirmationDialog;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.model.Camera;
import com.ixtero.eldes.model.CameraHistoryEntry;
import com.ixtero.eldes.utils.AnimationHelper;
import com.ixtero.eldes.utils.DateUtils;
import com.ixtero.eldes.utils.FilesUtils;
import com.ixtero.eldes.views.CustomButton;
import com.ixtero.eldes.views.CustomImageButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the presenter's view, the history list's click listener, the mobile data dialog's
 * listener, the sliding history panel's listener and the date picker's callback, so all of those
 * call back into this one instance.
 */
public class LiveStreamFragment
        extends Fragment
        implements LiveStreamContract$View,
        HistoryAdapterListener,
        MobileDataConfirmationContract,
        SlidingUpPanelLayout.PanelSlideListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Views bound by ButterKnife.bind in onCreateView. Most portrait controls have a landscape
     * twin, and enableControls, disableControls and updateControls set both so the two layouts
     * stay in step.
     */
    @BindView(R.id.f_ls_rl_content) RelativeLayout mNsvContent;
    @BindView(R.id.f_ls_v_flash) View mVFlash;
    @BindView(R.id.f_ls_tv_title) TextView mTvTitle;
    @BindView(R.id.f_ls_btn_back) ImageButton mBtnBack;
    @BindView(R.id.f_ls_btn_quality) CustomButton mBtnQuality;
    @BindView(R.id.f_ls_btn_quality_landscape) CustomButton mBtnQualityLandscape;
    @BindView(R.id.f_ls_fl_player) FrameLayout mPlayView;
    @BindView(R.id.f_ls_btn_record) CustomImageButton mIbtnRecord;
    @BindView(R.id.f_ls_btn_record_landscape) CustomImageButton mIbtnRecordLandscape;
    @BindView(R.id.f_ls_btn_ptz_landscape) CustomImageButton mIbtnPtzLandscape;
    @BindView(R.id.f_ls_btn_snapshot) CustomImageButton mIbtnSnapshot;
    @BindView(R.id.f_ls_btn_snapshot_landscape) CustomImageButton mIbtnSnapshotLandscape;
    @BindView(R.id.f_ls_btn_sound) CustomImageButton mIbtnSound;
    @BindView(R.id.f_ls_btn_sound_landscape) CustomImageButton mIbtnSoundLandscape;
    @BindView(R.id.f_ls_rl_toolbar) RelativeLayout mRlToolbar;
    @BindView(R.id.f_ls_rl_live_controls_landscape) LinearLayout mRlLiveControlsLandscape;
    @BindView(R.id.f_ls_ll_network_info) LinearLayout mLlMobileData;
    @BindView(R.id.f_ls_ll_rotate_info) LinearLayout mLlRotateInfo;
    @BindView(R.id.f_ls_rl_history_controls) RelativeLayout mRlHistoryControls;
    @BindView(R.id.f_ls_sb_progress) SeekBar mSbProgress;
    @BindView(R.id.f_ls_tv_selected_day) TextView mTvSelectedDay;
    @BindView(R.id.f_ls_fl_next_day) FrameLayout mFlNextDay;
    @BindView(R.id.f_ls_iv_next_day) ImageView mIvNextDay;
    @BindView(R.id.f_ls_srl_refresh) SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.f_ls_tv_hide_history) TextView mTvHideHistory;
    @BindView(R.id.f_ls_tv_show_history) TextView mTvShowHistory;
    @BindView(R.id.f_ls_rv_history) RecyclerView mRvHistory;
    @BindView(R.id.f_ls_tv_empty) TextView mTvHistoryEmpty;
    @BindView(R.id.f_ls_supl_sliding_layout) SlidingUpPanelLayout mSuplSlidingLayout;
    @BindView(R.id.f_ls_rl_settings) RelativeLayout mRlSettings;
    @BindView(R.id.f_ls_rl_camera_view) RelativeLayout mRlCameraView;
    @BindView(R.id.f_ls_iv_play) ImageView mIvPlay;
    @BindView(R.id.f_ls_iv_play_livestream) ImageView mIvPlayLivestream;
    @BindView(R.id.f_ls_ll_loading) LinearLayout mLlLoading;
    @BindView(R.id.f_ls_rl_location_alarm) RelativeLayout mRlLocationAlarm;

    /**
     * Stays null when the SDK constructor throws in onCreateView; the uses below check for null
     * first, and checkPlayWindowReady turns that state into an error dialog on resume.
     */
    protected LCOpenSDK_PlayWindow playWindow;
    /**
     * Created in initPlayer only when a play window exists.
     */
    protected LCOpenSDK_EventListener eventListener;

    private LiveStreamContract$Presenter presenter;
    private HistoryAdapter historyAdapter;

    private Camera camera;
    private String openApiToken;

    /**
     * Set by onEntryClick before startHistoryStream and setHistoryEntryWatched read it.
     */
    private CameraHistoryEntry selectedHistoryEntry;
    /**
     * Non-null while the loading animation runs; hideLoading nulls it, which stops the animation
     * loop and also tells onControlClick that loading has finished.
     */
    private Handler loadingHandler;
    private UserDataSource userDataSource;

    /**
     * File of the recording in progress, built in startRecording, then passed to the media scanner
     * and cleared in stopRecording.
     */
    private String recordingPath;

    // 0 = HD, 1 = SD
    private int quality = 1;
    /**
     * Used only for history playback: onPlayClicked picks pause, resume or start from it.
     */
    private PlayStatus playStatus = PlayStatus.STOPPED;
    private StreamType streamType = StreamType.STREAM_TYPE_LIVE;

    /**
     * Day whose history is listed; next day, previous day and the date picker move it and then
     * call refreshHistory.
     */
    private Date selectedDay = new Date();

    /**
     * Counts automatic live restarts in onPlayerResult; because the check is retryCount <= 1, two
     * restarts are tried (at counts 0 and 1) before the error dialog is shown instead.
     */
    private int retryCount = 0;
    /**
     * Starts true; showRotateInfo clears it the first time it shows the rotate hint in portrait,
     * after which neither the rotate hint nor the mobile data banner appears again.
     */
    private boolean hintsEnabled = true;
    /**
     * Set when the storage permission request is raised. The system dialog pauses and resumes the
     * fragment, so onPause skips stopping the stream and onResume skips its orientation and
     * toolbar reset once, then clears the flag.
     */
    private boolean permissionRequested = false;
    /**
     * Makes onResume ask for storage permission only on the first resume.
     */
    private boolean firstResume = true;
    private boolean audioMuted = true;
    private boolean recording = false;
    /**
     * Set when the user declines streaming over mobile data; startLiveStream then shows only the
     * play-livestream button instead of connecting.
     */
    private boolean mobileDataDenied = false;
    /**
     * When true, swipes steer the camera through presenter.movePtz and pinch zoom is ignored;
     * handleOrientationChanges resets it to false on every orientation change.
     */
    private boolean ptzEnabled = false;
    /**
     * Set just before the edit camera screen opens so onPause leaves the host toolbar hidden;
     * onResume clears it.
     */
    private boolean settingsOpened = false;
    /**
     * Last orientation reported to onConfigurationChanged; onControlClick reads it to decide which
     * overlay a tap toggles.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private ArrayList<CameraHistoryEntry> historyEntries = new ArrayList<>();

    /**
     * True between onResume and onPause. While false, showErrorDialog stores its arguments in the
     * pending fields below, with -1 as the empty source.
     */
    private boolean resumed = false;
    private Integer pendingErrorCode = null;
    private String pendingErrorTitle = null;
    private String pendingErrorMessage = null;
    private int pendingErrorSource = -1;

    /**
     * Latest seek bar value, sent to the play window only when the user lifts the finger.
     */
    private int seekProgress = 0;

    /**
     * Packs the camera and token under the keys that checkExtras reads back in onCreateView.
     */
    public static LiveStreamFragment newInstance(Camera camera,
                                                 String openApiToken) {
        LiveStreamFragment liveStreamFragment = new LiveStreamFragment();
        Bundle extras = new Bundle();
        extras.putParcelable("extra_camera", camera);
        extras.putString("extra_openapi_token", openApiToken);
        liveStreamFragment.setArguments(extras);
        return liveStreamFragment;
    }

    /**
     * Raises the request only when the permission is not yet granted. It is made through the
     * activity, so the result goes to the activity's permission callback, not to this fragment.
     */
    private void askForStoragePermission() {
        logCall("askForPermission()");
        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionRequested = true;
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3035);
        }
    }

    /**
     * A missing key leaves camera or openApiToken null; onCreateView hands both to the presenter
     * right after this.
     */
    private void checkExtras() {
        logCall("checkExtras()");
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_camera")) {
                camera = getArguments().getParcelable("extra_camera");
            }
            if (getArguments().containsKey("extra_openapi_token")) {
                openApiToken = getArguments().getString("extra_openapi_token");
            }
        }
    }

    /**
     * Shows the held error only when both code and message are present, then clears all four
     * fields in every case, so an error is shown at most once and one with a null message is
     * dropped.
     */
    private void applyPendingError() {
        if (pendingErrorCode != null && pendingErrorMessage != null) {
            showErrorDialog(pendingErrorCode, pendingErrorTitle, pendingErrorMessage, pendingErrorSource);
        }
        pendingErrorCode = null;
        pendingErrorTitle = null;
        pendingErrorMessage = null;
        pendingErrorSource = -1;
    }

    /**
     * Runs on every resume, so when the SDK window could not be created the error is shown each
     * time the screen comes back.
     */
    private void checkPlayWindowReady() {
        if (playWindow == null) {
            Context context = getContext();
            if (context != null) {
                showErrorDialog(1, null, context.getString(R.string.error_cant_connect_to_camera), -1);
            }
        }
    }

    /**
     * Used while a stream is loading and after mobile data is declined; enableControls below
     * undoes exactly the same set, PTZ included.
     */
    private void disableControls() {
        logCall("disableControls()");
        mIbtnSound.setEnabled(false);
        mIbtnSnapshot.setEnabled(false);
        mIbtnRecord.setEnabled(false);
        mBtnQuality.setEnabled(false);
        mIbtnSoundLandscape.setEnabled(false);
        mIbtnSnapshotLandscape.setEnabled(false);
        mIbtnRecordLandscape.setEnabled(false);
        mBtnQualityLandscape.setEnabled(false);
        mIbtnPtzLandscape.setEnabled(false);
    }

    private void enableControls() {
        logCall("enableControls()");
        mIbtnSound.setEnabled(true);
        mIbtnSnapshot.setEnabled(true);
        mIbtnRecord.setEnabled(true);
        mBtnQuality.setEnabled(true);
        mIbtnSoundLandscape.setEnabled(true);
        mIbtnSnapshotLandscape.setEnabled(true);
        mIbtnRecordLandscape.setEnabled(true);
        mBtnQualityLandscape.setEnabled(true);
        mIbtnPtzLandscape.setEnabled(true);
    }

    /**
     * Applies audioMuted to the window; onPlayBegan calls it so a new stream starts in the current
     * mute state, and onSoundClicked calls it after flipping the flag.
     */
    private void handleAudio() {
        logCall("handleAudio()");
        if (playWindow != null) {
            if (audioMuted) {
                playWindow.stopAudio();
            } else {
                playWindow.playAudio();
            }
        }
    }

    /**
     * The adapter is given historyEntries itself; refreshHistory and showHistory change that list
     * and then call notifyDataSetChanged.
     */
    private void initHistory() {
        logCall("initHistory()");
        historyAdapter = new HistoryAdapter(getContext(), historyEntries, this);
        mRvHistory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvHistory.setAdapter(historyAdapter);
        mRvHistory.setNestedScrollingEnabled(false);
    }

    /**
     * Attaches the SDK window to mPlayView with this fragment's EventListener and touch handling,
     * then sizes the layout for the current orientation even when no window exists.
     */
    private void initPlayer() {
        logCall("initPlayer()");
        if (playWindow != null) {
            playWindow.initPlayWindow(getActivity(),
                    mPlayView, 0);
            eventListener = new EventListener();
            playWindow.setWindowListener(eventListener);
            playWindow.openTouchListener();
        }
        if (getActivity() != null) {
            handleOrientationChanges(getActivity().getResources().getConfiguration().orientation);
        }
    }

    /**
     * Also called from onActivityResult so the title picks up a renamed camera. The alarm banner
     * appears when the host activity reports active faults and the settings button only for master
     * users; neither is hidden again here.
     */
    private void initToolbar() {
        logCall("initToolbar()");

        if (getActivity() != null && (((HomeScreenActivity) getActivity()).hasActiveFaults())) {
            mRlLocationAlarm.setVisibility(View.VISIBLE);
        }

        if (userDataSource.isMaster()) {
            mRlSettings.setVisibility(View.VISIBLE);
        }

        if (camera != null) {
            mTvTitle.setText(camera.getCameraName());
        }
    }

    /**
     * Returns false with no context or with Wi-Fi off. With Wi-Fi on, it returns true when
     * connection info is null or its network id is anything but -1. A false result leads to the
     * mobile data prompt.
     */
    private boolean isWifiNetworkConnected() {
        logCall("isWifiNetworkConnected()");

        boolean isConnected = false;

        if (getContext() == null) {
            return false;
        }

        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                // WI-FI enabled, see if it's connected
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    isConnected = true; // fallback
                } else {
                    if (wifiInfo.getNetworkId() == -1) {
                        isConnected = false;
                    } else {
                        isConnected = true;
                    }
                }
            }
        }

        return isConnected;
    }

    /**
     * Switches the icon to play so the next tap on it resumes.
     */
    private void pauseHistoryStream() {
        logCall("pauseHistoryStream()");
        if (playWindow != null) {
            playWindow.pause();
        }
        playStatus = PlayStatus.PAUSED;
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    /**
     * Empties the list and starts the spinner before asking the presenter; the answer returns
     * through showHistory or clearHistory. Next day is disabled when the selected day is today, so
     * the list never moves into the future: on today both views are disabled, and after one
     * previous-day tap they are enabled.
     */
    private void refreshHistory() {
        logCall("refreshHistory()");

        mSrlRefresh.setVisibility(View.VISIBLE);
        mTvHistoryEmpty.setVisibility(View.GONE);
        mSrlRefresh.setRefreshing(true);
        historyEntries.clear();
        historyAdapter.notifyDataSetChanged();
        presenter.getHistoryEntries(selectedDay);
        mTvSelectedDay.setText(DateUtils.formatRelativeDate(selectedDay.getTime(), getContext()));
        mIvNextDay.setEnabled(!android.text.format.DateUtils.isToday(selectedDay.getTime()));
        mFlNextDay.setEnabled(!android.text.format.DateUtils.isToday(selectedDay.getTime()));
    }

    /**
     * Switches the icon to pause so the next tap on it pauses again.
     */
    private void resumeHistoryStream() {
        logCall("resumeHistoryStream()");
        if (playWindow != null) {
            playWindow.resume();
        }
        playStatus = PlayStatus.PLAYING;
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
    }

    /**
     * Shared by the portrait and landscape record buttons; the recording flag decides whether this
     * starts or stops.
     */
    @OnClick({R.id.f_ls_btn_record, R.id.f_ls_btn_record_landscape})
    void onRecordClicked() {
        logCall("onRecordClicked()");
        if (recording) {
            stopRecording();
        } else {
            startRecording();
        }
    }


    /**
     * In live mode with mobile data declined it only shows the play-livestream button and leaves
     * the toggles unchanged. Otherwise it syncs both toggle sets; for example quality 0 turns both
     * quality buttons on with the HD label. In history mode it shows the history controls and
     * tints the seek bar white.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateControls() {
        logCall("setControls()");
        if (streamType == StreamType.STREAM_TYPE_LIVE) {
            if (mobileDataDenied) {
                mRlHistoryControls.setVisibility(View.GONE);
                mIvPlayLivestream.setVisibility(View.VISIBLE);
                return;
            }
            mRlHistoryControls.setVisibility(View.GONE);
            mIbtnSound.setOn(!audioMuted);
            mBtnQuality.setOn(quality == 0);
            mBtnQuality.setText((quality == 0) ? getString(R.string.f_ls_tv_quality_hd) : getString(R.string.f_ls_tv_quality_sd));
            mIbtnRecord.setOn(recording);
            mIbtnSoundLandscape.setOn(!audioMuted);
            mBtnQualityLandscape.setOn(quality == 0);
            mBtnQualityLandscape.setText((quality == 0) ? getString(R.string.f_ls_tv_quality_hd) : getString(R.string.f_ls_tv_quality_sd));
            mIbtnRecordLandscape.setOn(recording);
        } else {
            mRlHistoryControls.setVisibility(View.VISIBLE);
            mSbProgress.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only acts on an unwatched entry: it reports the view to the presenter, then marks the first
     * listed entry with the same record path as watched and redraws the list.
     */
    private void setHistoryEntryWatched() {
        logCall("setHistoryEntryWatched()");
        if (!selectedHistoryEntry.isWatched()) {
            presenter.onVideoClicked(camera.getDeviceCode(), selectedHistoryEntry.getRecordPath());
            for (CameraHistoryEntry entry : historyEntries) {
                if (entry.getRecordPath().equals(selectedHistoryEntry.getRecordPath())) {
                    entry.setWatched(true);
                    historyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Progress is recorded on every change but a seek is sent only when the touch ends, so one
     * drag makes one seek. Calls to setProgress from code also update seekProgress.
     */
    private void initSeekBar() {
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playWindow != null) {
                    playWindow.seek(seekProgress);
                }
            }
        });
    }

    /**
     * Shown only until the user has accepted once, since onClickYes marks the message seen. Any
     * earlier dialog with the same tag is dismissed first so repeated calls do not stack dialogs.
     */
    private void showNetworkDialog() {
        logCall("showNetworkDialog()");
        if (getActivity() == null) {
            return;
        }
        if (!AppUser.getInstance(getActivity().getApplicationContext()).isNetworkMessageSeen()) {
            DialogFragment previousDialog = (MobileDataConfirmationDialog) getActivity().getSupportFragmentManager().findFragmentByTag("MDCDialog");
            if (previousDialog != null) {
                previousDialog.dismissAllowingStateLoss();
            }
            MobileDataConfirmationDialog mdcDialog = new MobileDataConfirmationDialog();
            mdcDialog.setListener(this);
            mdcDialog.show(getActivity().getSupportFragmentManager(), "MDCDialog");
        }
    }

    /**
     * Shows a fading mobile data banner only once the user has already accepted the dialog, while
     * hints are still enabled and the device is not on Wi-Fi. Visibility is set at animation start
     * and cleared at its end, so the banner exists only during the fade.
     */
    private void showNetworkMessage() {
        logCall("showNetworkMessage()");
        if (getActivity() == null) {
            return;
        }
        boolean networkMessageSeen = AppUser.getInstance(getActivity().getApplicationContext()).isNetworkMessageSeen();
        if (hintsEnabled && networkMessageSeen && !isWifiNetworkConnected()) {
            Animation fadeOut = AnimationHelper.createFadeOutAnimation();
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLlMobileData.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlMobileData.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }

            });
            mLlMobileData.startAnimation(fadeOut);
        }
    }

    /**
     * Only in portrait and only the first time, because hintsEnabled is cleared before the
     * animation starts.
     */
    private void showRotateInfo() {
        logCall("showRotateInfo()");
        if (hintsEnabled && getContext() != null
                && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            hintsEnabled = false;
            Animation fadeOut = AnimationHelper.createFadeOutAnimation();
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLlRotateInfo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlRotateInfo.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            mLlRotateInfo.startAnimation(fadeOut);
        }
    }

    /**
     * Shows the flash overlay for the fade-in-out set and hides it again when the set ends.
     */
    private void showSnapshotAnimation() {
        logCall("showSnapshotAnimation()");
        AnimationSet fadeIn = AnimationHelper.createFadeInOutSet();
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVFlash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        mVFlash.setVisibility(View.VISIBLE);
        mVFlash.startAnimation(fadeIn);
    }

    /**
     * streamType changes before playback starts so the SDK callbacks treat the events as history.
     * The forced landscape passes through handleOrientationChanges, which ends history playback
     * only in portrait, so playback continues; onPlayBegan hides the loading indicator.
     */
    private void startHistoryStream() {
        logCall("startHistoryStream()");
        showLoading();
        streamType = StreamType.STREAM_TYPE_HISTORY;
        mIvPlayLivestream.setVisibility(View.GONE);
        if (playWindow != null) {
            playWindow.playRtspPlayback(
                    openApiToken,
                    camera.getDeviceCode(),
                    0,
                    camera.getDeviceCode(),
                    selectedHistoryEntry.getRecordPath(),
                    selectedHistoryEntry.getStartTime(),
                    selectedHistoryEntry.getEndTime()
            );
        }
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The flag and controls change before the window starts writing, so both record buttons show
     * the on state at once; the file name is built from the camera name.
     */
    private void startRecording() {
        logCall("startRecording()");
        recording = true;
        updateControls();
        recordingPath = FilesUtils.buildMediaFilePath(FilesUtils.FilesType.Video, camera.getCameraName());
        if (playWindow != null) {
            playWindow.startRecord(recordingPath, 1, Integer.MAX_VALUE);
        }
    }

    /**
     * Resets progress and icon and sets STOPPED, so the next play tap starts the selected entry
     * from the beginning.
     */
    private void stopHistoryStream() {
        logCall("stopHistoryStream()");
        playStatus = PlayStatus.STOPPED;
        if (playWindow != null) {
            playWindow.stopRtspPlayback();
        }
        mSbProgress.setProgress(0);
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }

    /**
     * Returns without stopping anything when the fragment has no activity.
     */
    private void stopLiveStream() {
        logCall("stopLiveStream()");
        if (getActivity() == null) {
            return;
        }
        if (playWindow != null) {
            playWindow.stopRtspReal();
        }
    }

    /**
     * After the window closes the file, the media scanner is given the path so the video is
     * indexed for media apps; the path is then cleared for the next recording.
     */
    private void stopRecording() {
        logCall("stopRecording()");
        recording = false;
        updateControls();
        if (playWindow != null) {
            playWindow.stopRecord();
        }
        MediaScannerConnection.scanFile(getActivity(), new String[]{recordingPath}, null, null);
        recordingPath = null;
    }

    /**
     * The flash animation plays first, then the snapshot is written to a new image path and passed
     * to the media scanner.
     */
    public void capture() {
        logCall("capture()");
        if (camera != null) {
            showSnapshotAnimation();
            String file = FilesUtils.buildMediaFilePath(FilesUtils.FilesType.Image, camera.getCameraName());
            if (playWindow != null) {
                playWindow.snapShot(file);
            }
            MediaScannerConnection.scanFile(getActivity(), new String[]{file}, null, null);
        }
    }

    /**
     * Stops any running real-time stream before playing at the current quality, so the same call
     * serves first start, quality change and retry. With mobile data declined it only hides
     * loading and lets updateControls show the play button.
     */
    public void startLiveStream() {
        logCall("startLiveStream()");
        if (getActivity() == null) {
            return;
        }
        streamType = StreamType.STREAM_TYPE_LIVE;

        if (mobileDataDenied == false) {
            mIvPlayLivestream.setVisibility(View.GONE);
            showLoading();
            if (playWindow != null) {
                playWindow.stopRtspReal();
                playWindow.playRtspReal(openApiToken, camera.getDeviceCode(), 0, quality);
            }
        } else {
            hideLoading();
            updateControls();
        }
    }

    /**
     * Called when the presenter finds no entries; refreshHistory undoes this for the next request.
     */
    @Override
    public void clearHistory() {
        logCall("onHistoryEmpty()");
        mTvHistoryEmpty.setVisibility(View.VISIBLE);
        mRvHistory.setVisibility(View.GONE);
        mSrlRefresh.setVisibility(View.GONE);
    }

    /**
     * A result whose extras carry extra_camera replaces the camera and the toolbar is rebuilt with
     * its name. When the camera ends up null, the host toolbar is shown again and the screen is
     * left through the back handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logCall("onActivityResult()");
        if (data != null && data.getExtras() != null) {
            camera = (Camera) data.getExtras().get("extra_camera");
        }
        if (camera != null) {
            initToolbar();
        } else {
            if (getActivity() != null) {
                ((HomeScreenActivity) getActivity()).showToolbar();
            }
            onBackClicked();
        }
    }

    /**
     * Hands the alarm banner tap to the host activity.
     */
    @OnClick(R.id.f_ls_rl_location_alarm)
    void onAlarmClicked() {
        if (getActivity() != null) {
            ((HomeScreenActivity)getActivity()).onClickLocationAlarm();
        }
    }

    @OnClick(R.id.f_ls_rl_back)
    void onBackClicked() {
        logCall("onBackClicked()");
        // The back press is passed on to the activity.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The portrait lock passes through handleOrientationChanges, which also ends any history
     * playback and returns to the live stream.
     */
    @OnClick(R.id.f_ls_btn_back)
    public void onBackToPortraitClicked() {
        logCall("onBackToPortraitClicked()");
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // after 7 sec switch back to the auto rotate mode
        new Handler().postDelayed(() -> {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }, 7000);
    }

    /**
     * Opens at today with today as the maximum date, so only past days can be picked; the choice
     * arrives in onDateSet.
     */
    @OnClick(R.id.f_ls_ll_calendar)
    void onCalendarClicked() {
        logCall("onCalendarClicked()");
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setMaxDate(calendar);
        if (getContext() != null) {
            dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.blue));
        }
        if (getActivity() != null) {
            dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * The flag is set before stopLiveStream and updateControls so the controls switch to the
     * play-livestream button, and all toggles are disabled until streaming resumes.
     */
    @Override
    public void onClickNo() {
        logCall("onClickNo()");
        mobileDataDenied = true;
        stopLiveStream();
        updateControls();
        hideLoading();
        disableControls();
    }

    /**
     * Marking the message seen stops the dialog from appearing again and lets showNetworkMessage
     * show the short banner instead.
     */
    @Override
    public void onClickYes() {
        logCall("onClickYes()");
        mobileDataDenied = false;
        if (getActivity() != null) {
            AppUser.getInstance(getActivity().getApplicationContext()).markNetworkMessageSeen();
        }
        startLiveStream();
    }

    /**
     * Stores the orientation for onControlClick, then resizes the video and swaps the control
     * sets.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logCall("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        handleOrientationChanges(orientation);
    }

    /**
     * Order matters: checkExtras fills camera and token before the presenter needs them, binding
     * comes before any init method touches a view, and initHistory creates the adapter that
     * refreshHistory uses. Catching Error as well as Exception means a failing SDK constructor
     * leaves playWindow null instead of ending the app.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logCall("onCreateView()");
        View view = inflater.inflate(R.layout.fragment_livestream, container, false);
        checkExtras();
        ButterKnife.bind(this, view);

        if (playWindow == null) {
            try {
                playWindow = new LCOpenSDK_PlayWindow();
            } catch (Exception | Error e) {
                if ( BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        if (getActivity() != null) {
            presenter = new LiveStreamPresenter(
                    ((EldesApp) getActivity().getApplication()).getNetworkManager(true),
                    AppUser.getInstance(getActivity().getApplicationContext()),
                    camera,
                    openApiToken);
            presenter.attachView(this);
            userDataSource = AppUser.getInstance(getActivity().getApplicationContext());
        }

        mSuplSlidingLayout.addPanelSlideListener(this);

        initHistory();
        refreshHistory();
        initPlayer();
        initToolbar();
        initSeekBar();

        if (!isWifiNetworkConnected()) {
            showNetworkDialog();
        }
        return view;
    }

    /**
     * Detaches the presenter and drops pending loading ticks so the animation cannot touch the
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        logCall("onDestroyView()");
        super.onDestroyView();
        presenter.detachView();
        if (loadingHandler != null) {
            loadingHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Moves the list one day later; the button is disabled on today by refreshHistory.
     */
    @OnClick(R.id.f_ls_fl_next_day)
    void onNextDayClicked() {
        logCall("onNextDayClicked()");
        selectedDay = DateUtils.addDays(selectedDay, 1);
        refreshHistory();
    }

    /**
     * Unsubscribes, stops the loading animation and finishes any recording so the file is closed
     * and scanned. Unless the pause came from the permission dialog, it also stops the stream,
     * locks portrait and shows the host toolbar, except while the settings screen is open.
     */
    @Override
    public void onPause() {
        super.onPause();
        logCall("onPause()");
        resumed = false;
        presenter.unsubscribe();
        if (loadingHandler != null) {
            loadingHandler.removeCallbacksAndMessages(null);
        }
        if (recording) {
            stopRecording();
        }
        if (permissionRequested == false) {
            stopLiveStream();
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (!settingsOpened) {
                    ((HomeScreenActivity) getActivity()).showToolbar();
                }
            }
        }
    }

    /**
     * Steps through the play states: playing pauses, paused resumes, stopped starts the selected
     * entry.
     */
    @OnClick(R.id.f_ls_iv_play)
    void onPlayClicked() {
        logCall("onPlayClicked()");
        if (playStatus == PlayStatus.PLAYING) {
            pauseHistoryStream();
        } else if (playStatus == PlayStatus.PAUSED) {
            resumeHistoryStream();
        } else if (playStatus == PlayStatus.STOPPED) {
            startHistoryStream();
        }
    }

    /**
     * On Wi-Fi this does nothing; otherwise the mobile data dialog is shown again, since declining
     * never marks it seen, and its yes button restarts the stream.
     */
    @OnClick(R.id.f_ls_iv_play_livestream)
    void onPlayLivestreamClicked() {
        logCall("onPlayClicked()");
        if (!isWifiNetworkConnected()) {
            showNetworkDialog();
        }
    }

    /**
     * Stops the content layout from taking over touches on the live controls, and returns false so
     * the event still reaches the views below.
     */
    @OnTouch(R.id.f_ls_rl_live_controls)
    boolean onPlayerTouch() {
        logCall("onPlayerTouch()");
        mNsvContent.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @OnClick(R.id.f_ls_fl_previous_day)
    void onPreviousDayClicked() {
        logCall("onPreviousDayClicked()");
        selectedDay = DateUtils.addDays(selectedDay, -1);
        refreshHistory();
    }

    /**
     * Toggles whether swipes steer the camera or pan the zoomed picture.
     */
    @OnClick(R.id.f_ls_btn_ptz_landscape)
    void onPtzClicked() {
        logCall("onPtzClicked()");
        ptzEnabled = !ptzEnabled;
        mIbtnPtzLandscape.setOn(ptzEnabled);
    }

    /**
     * Flips quality between 0 and 1, stops any recording because the stream is restarted, then
     * restarts at the new quality.
     */
    @OnClick({R.id.f_ls_btn_quality, R.id.f_ls_btn_quality_landscape})
    void onQualityClicked() {
        logCall("onQualityClicked()");
        if (quality == 0) {
            quality = 1;
        } else {
            quality = 0;
        }
        if (recording) {
            stopRecording();
        }
        stopLiveStream();
        startLiveStream();
    }

    /**
     * resumed is set before applyPendingError so the held error passes the resumed check in
     * showErrorDialog. The live stream is started on every resume, matching the stop in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        logCall("onResume()");
        resumed = true;
        applyPendingError();
        checkPlayWindowReady();
        settingsOpened = false;

        if (permissionRequested == false) {
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                ((HomeScreenActivity) getActivity()).hideToolbar();
            }
        } else {
            permissionRequested = false;
        }
        if (firstResume) {
            askForStoragePermission();
            firstResume = false;
        }
        startLiveStream();
    }

    /**
     * Request code 1009 returns to onActivityResult, which reloads the camera from the result.
     */
    @OnClick(R.id.f_ls_rl_settings)
    void onSettingsClicked() {
        logCall("onSettingsClicked()");
        settingsOpened = true;
        Intent intent = new Intent(getActivity(), EditCameraActivity.class);
        intent.putExtra("extra_camera_id", camera.getDeviceCode());
        if (getActivity() != null) {
            intent.putExtra("extra_location_imei", ((HomeScreenActivity) getActivity()).getLocationImei());
            intent.putExtra("extra_location_pin", ((HomeScreenActivity) getActivity()).getLocationTemporaryPinCode());
            intent.putExtra("extra_came_from_livestream", true);
            startActivityForResult(intent, 1009);
            getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
        }
    }

    /**
     * Without the permission this only asks for it; no snapshot is taken until the user taps
     * again.
     */
    @OnClick({R.id.f_ls_btn_snapshot, R.id.f_ls_btn_snapshot_landscape})
    public void onSnapshotClicked() {
        logCall("onSnapshotClicked()");
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                capture();
            } else {
                askForStoragePermission();
            }
        }
    }

    /**
     * Flips the mute flag, applies it to the window and updates both sound buttons.
     */
    @OnClick({R.id.f_ls_btn_sound, R.id.f_ls_btn_sound_landscape})
    void onSoundClicked() {
        logCall("onSoundClicked()");
        audioMuted = !audioMuted;
        handleAudio();
        updateControls();
    }

    /**
     * Ends history playback; streamType stays history, so the history controls remain.
     */
    @OnClick(R.id.f_ls_iv_stop)
    void onStopClicked() {
        logCall("onStopClicked()");
        stopHistoryStream();
    }

    /**
     * Also disables the controls and hides the history controls; each call makes a new handler,
     * which is how an older animation loop recognises it should stop.
     */
    private void showLoading() {
        logCall("showLoading()");
        mLlLoading.setVisibility(View.VISIBLE);
        disableControls();
        mRlHistoryControls.setVisibility(View.GONE);
        loadingHandler = new Handler(Looper.getMainLooper());
        final Handler handler = loadingHandler;
        final int[] childIndex = {0};
        // This runnable cycles through the loading indicator's children every 250 ms. Each tick
        // grows the current child to full size and shrinks the one before it to half size,
        // wrapping from the last child back to the first. It reposts itself only while
        // loadingHandler is still the handler it was started on, so hideLoading or a later
        // showLoading ends the loop after at most one more tick.
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With three children the index runs 0, 1, 2, 0: at index 0 child 0 grows and
                // child 2 shrinks, at index 1 child 1 grows and child 0 shrinks.
                mLlLoading.getChildAt(childIndex[0]).animate().scaleX(1f).scaleY(1f).setDuration(250);
                if (childIndex[0] != 0) {
                    mLlLoading.getChildAt(childIndex[0] - 1).animate().scaleX(0.5f).scaleY(0.5f).setDuration(250);
                } else {
                    mLlLoading.getChildAt(mLlLoading.getChildCount() - 1).animate().scaleX(0.5f).scaleY(0.5f).setDuration(250);
                }
                if (childIndex[0] != mLlLoading.getChildCount() - 1) {
                    childIndex[0]++;
                } else {
                    childIndex[0] = 0;
                }
                if (loadingHandler == handler) {
                    handler.postDelayed(this, 250);
                }
            }
        }, 0);
    }

    /**
     * Re-enables the controls; nulling the handler without removing its callbacks lets the pending
     * tick run once and then stop.
     */
    private void hideLoading() {
        logCall("hideLoading()");
        enableControls();
        mLlLoading.setVisibility(View.GONE);
        loadingHandler = null;
    }

    /**
     * Sizes the video: landscape uses the full screen height and hides the toolbar; portrait uses
     * width squared over height, for example 1080 by 1920 gives 1080 / 1920 * 1080 = 607.
     * Returning to portrait during history playback stops it and restarts the live stream. Without
     * an activity the metrics stay zero.
     */
    @SuppressLint("InflateParams")
    private void handleOrientationChanges(int orientation) {
        logCall("handleOrientationChanges(), orientation=" + orientation);
        ptzEnabled = false;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlCameraView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        params.width = width;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = displayMetrics.heightPixels;
            mRlToolbar.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = (int) ((double) width / (double) displayMetrics.heightPixels * (double) width);
            mRlToolbar.setVisibility(View.VISIBLE);
        }
        mRlCameraView.setLayoutParams(params);
        setControlsForOrientation(orientation);
        if (streamType == StreamType.STREAM_TYPE_HISTORY) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                stopHistoryStream();
                startLiveStream();
            }
        }
    }

    /**
     * In portrait the back button and landscape live controls are hidden and the PTZ button
     * follows the camera's PTZ support; in landscape the back button appears, and the live
     * controls appear only for the live stream.
     */
    private void setControlsForOrientation(int orientation) {
        logCall("setControls(), orientation = " + orientation);
        mIbtnPtzLandscape.setOn(ptzEnabled);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBtnBack.setVisibility(View.GONE);
            mRlLiveControlsLandscape.setVisibility(View.GONE);
            mIbtnPtzLandscape.setVisibility((camera.isPtzAvailable()) ? View.VISIBLE : View.GONE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBtnBack.setVisibility(View.VISIBLE);
            if (streamType == StreamType.STREAM_TYPE_LIVE) {
                mRlLiveControlsLandscape.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs only in debug builds, at error level under the fragment's tag.
     */
    private void logCall(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("LiveStreamFragment", text);
        }
    }

    /**
     * Appends instead of replacing, relying on refreshHistory having emptied the list first, then
     * stops the refresh spinner.
     */
    @Override
    public void showHistory(ArrayList<CameraHistoryEntry> newHistoryEntries) {
        logCall("showHistory()");
        historyEntries.addAll(newHistoryEntries);
        historyAdapter.notifyDataSetChanged();
        mRvHistory.setVisibility(View.VISIBLE);
        mSrlRefresh.setVisibility(View.VISIBLE);
        mSrlRefresh.setRefreshing(false);
    }

    /**
     * When resumed it forwards to the host activity, cast to EldesActivity; otherwise it keeps
     * only the latest error, overwriting any earlier one, for onResume to show.
     */
    @Override
    public void showErrorDialog(Integer dialogCode, String errorTitle, String errorMessage, int errorSource) {
        logCall("showErrorDialog()");
        if (resumed) {
            if (getActivity() != null) {
                ((EldesActivity) getActivity()).showErrorDialog(dialogCode, errorTitle, errorMessage, errorSource);
            }
        } else {
            pendingErrorCode = dialogCode;
            pendingErrorTitle = errorTitle;
            pendingErrorMessage = errorMessage;
            pendingErrorSource = errorSource;
        }
    }

    /**
     * Any recording is finished first, then the entry is marked watched and live playback is
     * replaced by playback of that record.
     */
    @Override
    public void onEntryClick(CameraHistoryEntry historyEntry) {
        logCall("onHistorySelected()");
        if (recording) {
            stopRecording();
        }
        selectedHistoryEntry = historyEntry;
        setHistoryEntryWatched();
        stopLiveStream();
        startHistoryStream();
    }

    /**
     * Cross-fades the two labels: at offset 0 the show label has alpha 1, at 0.5 both are 0, and
     * at 1 the hide label has alpha 1.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        logCall("onPanelSlide()");
        mTvHideHistory.setAlpha(slideOffset * 2 - 1);
        mTvShowHistory.setAlpha(1 - slideOffset * 2);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * Replaces the selected day with the picked date and reloads its history.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        logCall("onDateSet()");
        selectedDay = DateUtils.createDate(year, monthOfYear, dayOfMonth);
        refreshHistory();
    }

    /**
     * Decides which controls updateControls shows and how the SDK callbacks react.
     */
    private enum StreamType {
        STREAM_TYPE_LIVE,
        STREAM_TYPE_HISTORY
    }

    private enum PlayStatus {
        PLAYING, PAUSED, STOPPED
    }

    /**
     * Receives the SDK's playback and gesture events; onPlayBegan and onPlayerResult move their
     * work onto the UI thread through runOnUiThread.
     */
    private class EventListener extends LCOpenSDK_EventListener {

        /**
         * Only acts in landscape: a tap toggles the live controls and back button, or for history
         * the history controls and back button once loading has finished.
         */
        @Override
        public void onControlClick(int windowIndex, float x, float y) {
            super.onControlClick(windowIndex, x, y);
            logCall("onControlClick()");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    streamType == StreamType.STREAM_TYPE_LIVE) {
                mRlLiveControlsLandscape.setVisibility(mRlLiveControlsLandscape.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mBtnBack.setVisibility(mBtnBack.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    streamType == StreamType.STREAM_TYPE_HISTORY) {
                if (loadingHandler == null) {
                    mRlHistoryControls.setVisibility(mRlHistoryControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    mBtnBack.setVisibility(mBtnBack.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        }

        /**
         * Ends loading, shows the hints, applies the mute state and syncs the controls. For
         * history it also sets PLAYING and sets the seek bar maximum to the entry length divided
         * by 1000, so an end minus start of 60000 gives 60.
         */
        @Override
        public void onPlayBegan(int windowIndex) {
            logCall("onPlayBegan()");
            super.onPlayBegan(windowIndex);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    hideLoading();
                    showNetworkMessage();
                    showRotateInfo();
                    handleAudio();
                    updateControls();
                    if (streamType == StreamType.STREAM_TYPE_HISTORY) {
                        playStatus = PlayStatus.PLAYING;
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));

                        mSbProgress.setProgress(0);
                        mSbProgress.setMax((int) ((selectedHistoryEntry.getEndTime() - selectedHistoryEntry.getStartTime()) / 1000));
                    }
                });
            }
        }

        /**
         * Operation 0 with result source 99 restarts the live stream while retryCount is at most
         * 1; any other result from source 99 shows the cannot-connect error with source 3042.
         * Other sources are ignored.
         */
        @Override
        public void onPlayerResult(int operationType, String errorCode, int resultSource) {
            logCall("onPlayerResult(), index=" + operationType + ", code=" + errorCode + ", resultSource=" + resultSource);
            super.onPlayerResult(operationType, errorCode, resultSource);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (operationType == 0 && resultSource == 99 && retryCount <= 1) {
                        startLiveStream();
                        retryCount++;
                    } else if (resultSource == 99 && getContext() != null) {
                        showErrorDialog(1, null,
                                getContext().getString(R.string.error_cant_connect_to_camera), 3042);
                    }
                });
            }
        }

        /**
         * Updates the seek bar only during history playback with a selected entry.
         */
        @Override
        public void onPlayerTime(int operationType, long time) {
            logCall("onPlayerTime()");
            if (streamType == StreamType.STREAM_TYPE_HISTORY && selectedHistoryEntry != null) {
                long start = selectedHistoryEntry.getStartTime();
                mSbProgress.setProgress((int) (time - start / 1000));
            }
        }

        /**
         * With PTZ on, the swipe direction is sent to the presenter; the return value is the
         * inverse of ptzEnabled.
         */
        @Override
        public boolean onSlipBegin(int windowIndex,
                                   Direction direction, float startX, float startY) {
            logCall("onSlipBegin()");
            if (ptzEnabled) {
                presenter.movePtz(direction);
            }
            return !ptzEnabled;
        }

        /**
         * Pans the picture only when it is zoomed in beyond scale 1.0.
         */
        @Override
        public void onSlipping(int windowIndex,
                               Direction direction, float distanceX,
                               float distanceY, float startX, float startY) {
            logCall("onSlipping()");
            if (playWindow != null && playWindow.getScale() > 1.0f) {
                playWindow.doTranslate(startX, startY);
            }
        }

        /**
         * Pinch zoom is applied only while PTZ is off, so PTZ gestures don't also zoom.
         */
        @Override
        public void onZooming(int windowIndex, float newPinchScale){
            logCall("onZooming()");
            if (!ptzEnabled) {
                if (playWindow != null) {
                    playWindow.doScale(newPinchScale);
                }
            }
        }

    }

}
