/*
 * Shows one location's areas (partitions) as a header view plus one AreaControl per partition, and
 * passes user status changes to an AreasPresenter whose callbacks rebuild, enable or revert those
 * controls. The location is looked up in Realm by IMEI in onCreate and again on later resumes. The
 * presenter is built in onViewCreated and detached in onDestroyView. Icepick keeps the in-progress
 * flags, the PIN and the pending partition change, so onResume can resend an interrupted request.
 * Between onResume and onPause a handler reconnects the web socket every 10 seconds, and between
 * onStart and onStop a token-refresh event also triggers a reconnect.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.dialogs.activefault.ActiveFaultDialog;
import com.ixtero.eldes.dialogs.activefaults.ActiveFaultsDialog;
import com.ixtero.eldes.dialogs.zonestobypass.IZonesToBypassDialogClient;
import com.ixtero.eldes.dialogs.zonestobypass.ZonesToBypassDialog;
import com.ixtero.eldes.events.TokenRefreshedEvent;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol.AreaControl;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol.IAreaControlViewListener;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader.AreasHeaderView;
import com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader.IAreasHeaderViewListener;
import com.ixtero.eldes.menu.MenuActivity;
import com.ixtero.eldes.model.ChangeArea;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.model.Partition;
import com.ixtero.eldes.model.websocket.ActiveZoneOrTamper;
import com.ixtero.eldes.views.NoInternetConnectionView;

import icepick.Icepick;
import icepick.State;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment containing areas.
 */
public class AreasFragment extends Fragment implements AreasContract$View,
        SwipeRefreshLayout.OnRefreshListener, IAreasHeaderViewListener,
        IAreaControlViewListener, IZonesToBypassDialogClient {

    private static final String TAG = "AreasFragment";
	
	/**
	 * The views below are assigned by ButterKnife.bind in onCreateView, so they are null until a
	 * view has been created.
	 */
	@BindView(R.id.f_hsbta_rl_root)
	RelativeLayout rlRoot;
	
	@BindView(R.id.f_hsbta_tv_no_areas)
	TextView tvNoAreas;
	
	@BindView(R.id.f_hsbta_srl)
	SwipeRefreshLayout srlAreas;
	
	/**
	 * showAreas sets this view's top padding to the header's measured height.
	 */
	@BindView(R.id.f_hsbta_sv)
	NestedScrollView mNsvScrollView;
	
	/**
	 * Holds the area controls and their separators, two children per partition.
	 */
	@BindView(R.id.f_hsbta_ll_content_container)
	LinearLayout llAreasContainer;
	
	/**
	 * showAreas adds the AreasHeaderView here, and removeAreasHeaderView takes it out again.
	 */
	@BindView(R.id.f_hsbta_rl)
	RelativeLayout mRlContainer;
	
	@BindView(R.id.f_hsbta_bv_no_internet_connection)
	NoInternetConnectionView bvNoInternetConnection;

	/**
	 * Set from the arguments in onCreate. It is the Realm lookup key in onCreate and onResume, and
	 * it is passed on to MenuActivity.
	 */
	@State
    String mLocationImei;

	/**
	 * Null means no temporary PIN. onEnterPinSuccess sets it. requestPinCode, showErrorDialog,
	 * onLocationError and onDestroyView clear it. Every presenter request from this class sends
	 * the current value.
	 */
	@State
    String mLocationTemporaryPinCode;

	/**
	 * True from showLoading until hideLoading, error 3003 or a location error. onResume re-requests
	 * the areas while it is set.
	 */
	@State
    boolean mGetAreasInProgress = false;

	/**
	 * onViewCreated sets this to true, so the onResume that follows only clears it and does not
	 * reload. From then on, each resume reselects the location and re-requests the areas.
	 */
	@State
    boolean mIsFirstLoad = true;

	/**
	 * True from onAreaStatusChangedByUser until success, failure, cancel, error 3008 or a location error.
	 * onResume resends the change while it is set.
	 */
	@State
    boolean mActionPartitionInProgress = false;
	
	/**
	 * Created in onViewCreated only when an activity is present, and set to null in onDestroyView,
	 * so every use is guarded by a null check.
	 */
	private AreasContract$Presenter presenter;

	/**
	 * Location.
	 */
	private Location location;
	
	/**
	 * Created by showAreas and cleared in onDestroyView. The status callbacks write a partition
	 * name and status into it.
	 */
	private AreasHeaderView headerView;

	/**
	 * Partition whose status is being changed.
	 */
	private Partition partition;

	/**
	 * New area status.
	 */
	@State
    int mArmPartitionNewAreaStatus;

	/**
	 * Active zones for arm partition.
	 */
	@State
    ArrayList<Long> mArmPartitionSelectedActiveZones;

	/**
	 * One entry per partition, in the order of location.getPartitions(). Wherever it is emptied,
	 * cancelImageRequest is called on each control first.
	 */
	private ArrayList<AreaControl> areaControls = new ArrayList<>();
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * webSocketReconnectRunnable is posted on it.
	 */
	private Handler handler = new Handler();
    
    public AreasFragment() {
        // Required empty public constructor
    }

    /**
     * The PIN is put into the arguments only when it is non-null. onCreate checks with
     * containsKey, so a null PIN leaves mLocationTemporaryPinCode null.
     */
    public static AreasFragment newInstance(String locationImei, String locationTemporaryPinCode) {
    	AreasFragment fragment = new AreasFragment();
        Bundle args = new Bundle();
        args.putString("extra_location_imei", locationImei);
        if (locationTemporaryPinCode != null) {
	        args.putString("extra_location_pin", locationTemporaryPinCode);
        }
        fragment.setArguments(args);
        return fragment;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findFirst returns the first Location whose mImei equals the IMEI, or null when none
		// matches. A null location is passed to the presenter unchanged.
		if (getArguments() != null && getArguments().containsKey("extra_location_imei")) {
			final Realm realm = Realm.getDefaultInstance();
			mLocationImei = getArguments().getString("extra_location_imei");
			RealmQuery<Location> locationRealmQuery = realm.where(Location.class);
			locationRealmQuery.equalTo("mImei", mLocationImei);
			location = locationRealmQuery.findFirst();
		}
		// Either branch replaces the PIN. Both values set here can still be overwritten by
		// Icepick.restoreInstanceState in onViewCreated, which runs later.
		if (getArguments() != null && getArguments().containsKey("extra_location_pin")) {
			mLocationTemporaryPinCode = getArguments().getString("extra_location_pin");
		} else {
			mLocationTemporaryPinCode = null;
		}
		log("onCreate() mLocation=" + (location != null ? location.toString() : "null"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView()");
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_home_screen_bottom_tab_areas, container, false);
		ButterKnife.bind(this, view);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		log("onDestroyView()");
		// The presenter is detached before the reference is dropped, so later presenter results no
		// longer reach this view.
		if (presenter != null) {
			presenter.detachView();
		}
		presenter = null;
		llAreasContainer.removeAllViews();
		for (AreaControl areaControl : areaControls) {
			areaControl.cancelImageRequest();
		}
		areaControls.clear();
		// areaControls, the IMEI and the location are kept, since the view may be created again
		// on this same instance.
		mLocationTemporaryPinCode = null;
		headerView = null;
		partition = null;
		// The list is stored by reference in onAreaStatusChangedByUser, so clear() also empties
		// the list object that caller passed in.
		if (mArmPartitionSelectedActiveZones != null) {
			mArmPartitionSelectedActiveZones.clear();
			mArmPartitionSelectedActiveZones = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Handles a token refresh event.
	 * @param event Event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TokenRefreshedEvent event){
		// Delivered on the main thread, and only between onStart and onStop, while the fragment is
		// registered on the EventBus.
		log("onMessageEvent");
		if (presenter != null) {
			presenter.reconnectWebSocket();
		}
	}
	
	@Override
	public void onPause() {
		log("onPause()");
		super.onPause();
		// Stops the periodic reconnect that onResume started. The rxUnSubscribe and pausePresenter
		// calls then pause the presenter's and every control's pending work.
		handler.removeCallbacks(webSocketReconnectRunnable);
		if (presenter != null) {
			presenter.rxUnSubscribe();			
		}
		for (AreaControl areaControl : areaControls) {
			areaControl.pausePresenter();
		}
	}

	@Override
	public void onResume() {
		log("onResume()");
		super.onResume();
		// Pending requests are resent in this order. If the areas request was interrupted
		// (mGetAreasInProgress is true), it is repeated with true, and the partition change is not
		// resent. Otherwise, if a change was pending, the stored partition, status and zones are
		// sent again.
		if (!mIsFirstLoad) {
			// Reselect location
			Realm realm = Realm.getDefaultInstance();
			RealmQuery<Location> locationRealmQuery = realm.where(Location.class);
			locationRealmQuery.equalTo("mImei", mLocationImei);
			location = locationRealmQuery.findFirst();
			if (presenter != null) {
				presenter.setLocation(location);
			}
			// Re-request
			if (mGetAreasInProgress) {
				if (presenter != null) {
					presenter.getAreasWithPinCode(mLocationTemporaryPinCode, true);
				}
			} else if (mActionPartitionInProgress) {
				if (presenter != null) {
					// Resends the last stored partition change with true as its final flag. The
					// user-initiated call in onAreaStatusChangedByUser passes false.
					presenter.changeArea(new ChangeArea(mLocationTemporaryPinCode, partition, this.mArmPartitionNewAreaStatus, mArmPartitionSelectedActiveZones, true));
				}
			}
			// A plain reload with false runs only when neither request is pending, no fragment is
			// found under the tag "ZonesToBypassDialog", and getFragmentManager() is not null.
			if (!mGetAreasInProgress && !mActionPartitionInProgress) {
				final FragmentManager fragmentManager = getFragmentManager();
				if (fragmentManager != null) {
					final ZonesToBypassDialog zonesToBypassDialog = (ZonesToBypassDialog) fragmentManager.findFragmentByTag("ZonesToBypassDialog");
					if (zonesToBypassDialog == null) {
						// Get areas
						if (presenter != null) {
							presenter.getAreasWithPinCode(mLocationTemporaryPinCode, false);
						}
					}
				}
			}
		} else {
			// This is the first resume after onViewCreated, where the presenter has just been
			// created with the current location.
			mIsFirstLoad = false;
		}
		// Recreate web sockets
		if (presenter != null) {
			presenter.connectWebSocket();
		}
		// Start web sockets check Runnable
		handler.postDelayed(webSocketReconnectRunnable, 10000);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the @State fields through the generated AreasFragment$$Icepick class.
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with unregister in onStop, so events are received only while the fragment is
		// started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		// Restores the saved @State values over those set in onCreate. A null bundle leaves them
		// as they are.
		Icepick.restoreInstanceState(this, savedInstanceState);
		initializeViews();
		// Set after the restore, so a restored false is overridden and the next onResume skips the
		// reload.
		mIsFirstLoad = true;
		Activity activity = getActivity();
		if (activity != null) {
			// The presenter receives the location as found in onCreate, possibly null, and the
			// current PIN.
			presenter = new AreasPresenter(((EldesApp) activity.getApplication()).configureNetworkManager(true, true), AppUser.getInstance(getActivity().getApplicationContext()), location, mLocationTemporaryPinCode);
			presenter.attachView(this);
		}
	}
	
	private void initializeViews() {
		log("initializeViews()");
		srlAreas.setOnRefreshListener(this);
		Context context = getContext();
		if (context != null) {
			srlAreas.setColorSchemeColors(ContextCompat.getColor(context, R.color.swipe_refresh));
		}
	}
	
	@Override
	public void showAreas() {
		// The old controls, views and header are removed before the new header and controls are
		// added, so a repeated call does not duplicate them.
		log("showAreas() partitions list size=" + (location.getPartitions() != null ? location.getPartitions().size() : "null"));
		// Clear
		for (AreaControl areaControl : areaControls) {
			areaControl.cancelImageRequest();
		}
		areaControls.clear();
		llAreasContainer.removeAllViews();
		removeAreasHeaderView();
		// Hide no areas label
		tvNoAreas.setVisibility(View.GONE);
		// Add areas header
		headerView = new AreasHeaderView(getContext());
		headerView.setUp(this, location);
		mRlContainer.addView(headerView);
		ViewTreeObserver headerViewTreeObserver = headerView.getViewTreeObserver();
		if (headerViewTreeObserver.isAlive()) {
		    // Waits for a layout pass where the header has a positive measured height. It then
		    // pads the scroll view's top by that height: a 120 px header gives 120 px of padding.
		    // The listener removes itself only after that, so passes with zero height keep it
		    // registered.
		    headerViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		            @Override
		            public void onGlobalLayout() {
		            	if (headerView != null && headerView.getMeasuredHeight() > 0) {
		            		mNsvScrollView.setPadding(0, headerView.getMeasuredHeight(), 0, 0);
		            		headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		            	}
		            }
		        });
		}
		Context context = getContext();
		Activity activity = getActivity();
		if (context != null && activity != null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {
				// Create area controls, each followed by a separator
				for (Partition partition : location.getPartitions()) {
					AreaControl areaControl = new AreaControl(getContext(), ((EldesApp) activity.getApplication()).getNetworkManager(true), AppUser.getInstance(getActivity().getApplicationContext()), PartitionsPhotoData.getInstance(getActivity().getApplicationContext()));
					areaControl.setUp(this, location, partition);
					areaControls.add(areaControl);
					llAreasContainer.addView(areaControl);
					// Passing llAreasContainer as the root attaches the separator directly after
					// the control: three partitions give six children.
					inflater.inflate(R.layout.view_home_screen_bottom_tab_areas_separator, llAreasContainer);
				}			
			}
		}
	}
	
	private void removeAreasHeaderView() {
		log("removeAreasHeaderView()");
		// childCount is read once before the loop, and each AreasHeaderView child found is removed
		// by its index.
		int childCount = mRlContainer.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View childView = mRlContainer.getChildAt(index);
			if (childView instanceof AreasHeaderView) {
				mRlContainer.removeViewAt(index);
			}
		}
	}
	
	@Override
	public void clearAreas() {
		// Unlike showNoAreas, this leaves the header and the no-areas label as they are.
		log("clearAreas()");
		for (AreaControl areaControl : areaControls) {
			areaControl.cancelImageRequest();
		}
		areaControls.clear();
		llAreasContainer.removeAllViews();
	}

	@Override
	public void onRefresh() {
		log("onRefresh()");
		// Called by the SwipeRefreshLayout when the user pulls down to refresh.
		if (presenter != null) {
			presenter.onRefresh();
		}
	}

	@Override
	public void requestPinCode(final int enterPinRequestCode) {
		// The same request code comes back in onEnterPinSuccess and selects what happens next.
		// Without a HomeScreenActivity or a location, only a general error toast is shown.
		log("requestPinCode() enterPinRequestCode=" + enterPinRequestCode);
		// Reset temporary pin
		mLocationTemporaryPinCode = null;
		if (getActivity() instanceof HomeScreenActivity && location != null) {
			((HomeScreenActivity) getActivity()).showEnterPin(location, enterPinRequestCode);
		} else {
			Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
		}
	}

	public void onEnterPinSuccess(final int enterPinRequestCode, final String temporaryPin) {
		log("onEnterPinSuccess() enterPinRequestCode=" + enterPinRequestCode);
		// The raw value goes to the presenter before the switch. An empty string is therefore
		// passed to setLocationTemporaryPinCode, while cases 2003 to 2006 turn it into null for
		// the request they send.
		mLocationTemporaryPinCode = temporaryPin;
		if (presenter != null) {
			presenter.setLocationTemporaryPinCode(mLocationTemporaryPinCode);
		}
		switch (enterPinRequestCode) {
			// 2003 reloads the areas with the new PIN.
			case 2003: {
				if (temporaryPin != null && temporaryPin.length() > 0) {
					mLocationTemporaryPinCode = temporaryPin;
				} else {
					mLocationTemporaryPinCode = null;
				}
				if (presenter != null) {
					presenter.getAreasWithPinCode(mLocationTemporaryPinCode, false);
				}
				break;
			}
            // 2004 to 2006 replay the stored partition change. The header and the matching control
            // are first set to the stored status, and the change is then sent through
            // onAreaStatusChangedByUser. Nothing is sent when no partition has been stored. Any
            // other code only stores the PIN.
            case 2004:
            case 2005:
            case 2006: {
	            if (temporaryPin != null && temporaryPin.length() > 0) {
		            mLocationTemporaryPinCode = temporaryPin;
	            } else {
		            mLocationTemporaryPinCode = null;
	            }
	            if (partition != null) {
		            headerView.updateStatus(partition.getName(), this.mArmPartitionNewAreaStatus);
		            if (partition.getInternalId() != null) {
			            for (AreaControl areaControl : areaControls) {
				            // Only the first control with this internal id is updated.
				            if (partition.getInternalId().equals(areaControl.getPartitionInternalId())) {
					            areaControl.updateStatus(this.mArmPartitionNewAreaStatus);
					            break;
				            }
			            }
		            }
		            onAreaStatusChangedByUser(partition, this.mArmPartitionNewAreaStatus, mArmPartitionSelectedActiveZones);
	            }
            	break;
            }
            default: {
                break;
            }
		}
	}

	@Override
	public void showLoading() {
		log("showLoading()");
		// onResume reads this flag to decide whether to resend the areas request.
		mGetAreasInProgress = true;
		srlAreas.setRefreshing(true);
	}

	@Override
	public void hideLoading() {
		log("hideLoading()");
		mGetAreasInProgress = false;
		srlAreas.setRefreshing(false);
	}

	@Override
	public void showErrorDialog(Integer errorType, String title, String message, int errorCode) {
		// Only error 3003 clears the areas flag and only 3008 clears the action flag. Any other
		// code, such as 3006 or -1, leaves both flags set. The PIN is cleared in every case.
		if (errorCode == 3003) {
			mGetAreasInProgress = false;
		} else if (errorCode == 3008) {
			mActionPartitionInProgress = false;
		}
		mLocationTemporaryPinCode = null;
		Activity activity = getActivity();
		if (activity != null) {
			((EldesActivity)activity).showErrorDialog(errorType, title, message, errorCode);
		}
	}

	@Override
	public void onLocationError() {
		log("onLocationError()");
		// Both flags and the PIN are cleared before the error is shown, so no later resume resends
		// anything. The fragment then removes itself in its own transaction.
		mGetAreasInProgress = false;
		mActionPartitionInProgress = false;
		mLocationTemporaryPinCode = null;
		showErrorDialog(1, getString(R.string.label_attention), getString(R.string.error_general), 3006);
		FragmentActivity activity = getActivity();
		if (activity != null) {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(this);
			ft.commit();
		}
	}

	@Override
	public void onPartitionModeChange(Partition partition, int newAreaStatus) {
		if (partition != null) {
			// Only the partition name reaches the header. The header must already exist, which
			// holds after showAreas.
			headerView.onCurrentStatusThumbReleased(partition.getName());
		}
	}

	@Override
	public void onAreaStatusActivated(Partition partition) {
		log("onAreaStatusActivated()");
		// Disable all range bars
		for (AreaControl areaControl : areaControls) {
			// Disable all range bars except of which was long clicked
			if (partition != null && areaControl.getPartitionInternalId() != null && areaControl.getPartitionInternalId().equals(partition.getInternalId())) {
				areaControl.enableRangeBar();
			} else {
				areaControl.disableRangeBar();
			}
		}
	}

	@Override
	public void onAreaStatusDeactivated(Partition partition) {
		log("onAreaStatusDeactivated()");
		// Enable all range bars
		for (AreaControl areaControl : areaControls) {
			areaControl.enableRangeBar();
		}
	}

	@Override
	public void onAreaStatusChangedByUser(final Partition partition, int newStatus, ArrayList<Long> selectedZonesIds) {
		log("onAreaStatusChangedByUser() partition=" + (partition != null ? partition.toString() : "null") + "; newAreaStatus=" + newStatus);
		// Swipe refresh and every range bar stay disabled until a failure, a response or a retry
		// enables them again.
		srlAreas.setEnabled(false);
		for (AreaControl areaControl : areaControls) {
			areaControl.disableRangeBar();
		}
		// The request is stored before it is sent, so onResume, PIN replay and
		// onClickRetryArmPartition can rebuild the same ChangeArea.
		this.partition = partition;
		mArmPartitionNewAreaStatus = newStatus;
		mActionPartitionInProgress = true;
		mArmPartitionSelectedActiveZones = selectedZonesIds;
		if (this.partition != null) {
			headerView.updateStatus(this.partition.getName(), mArmPartitionNewAreaStatus);
		}

		if (this.presenter != null) {
			// False marks this as the user-initiated send. onResume sends the same values with
			// true.
			this.presenter.changeArea(new ChangeArea(mLocationTemporaryPinCode, this.partition, mArmPartitionNewAreaStatus, mArmPartitionSelectedActiveZones, false));
		}
	}
	
	@Override
	public void onTempAreaStatusChangedByUser(final Partition partition, int newStatus, int previousMode, int currentStatus) {
		log("onTempAreaStatusChangedByUser() partition=" + (partition != null ? partition.toString() : "null") + "; newAreaStatus=" + newStatus);
		if (partition != null) {
			// Only the header preview changes. No request is sent.
			headerView.refresh(partition.getName(), newStatus, previousMode, currentStatus);
		}
	}

	@Override
	public void onZonesToBypassDialogClickCancel() {
		log("onZonesToBypassDialogClickCancel()");
		// Only the pending flag is cleared, so onResume no longer resends the change.
		mActionPartitionInProgress = false;
	}

	@Override
	public int getPreviousAreaStatus(Long partitionInternalId) {
		log("getPreviousAreaStatus() partitionInternalId=" + partitionInternalId);
		// Returns the matching control's previous non-pending status, or -1 when the id is null or
		// no control matches.
		if (areaControls != null && partitionInternalId != null) {
			for (AreaControl areaControl: areaControls) {
				if (partitionInternalId.equals(areaControl.getPartitionInternalId())) {
					return areaControl.getPreviousNotPendingStatus();
				}
			}
		}
		return -1;
	}

	@Override
	public void checkPullToRefreshEnabled() {
		log("checkPullToRefreshEnabled()");
		// For example, controls with statuses 1 and 4 disable refreshing, while statuses 1 and 3
		// enable it.
		boolean isRefreshingEnabled = true;
		// Pull to refresh stays disabled while any area is in status 2, 4 or 6
		for (AreaControl areaControl : areaControls) {
			int currentStatus = areaControl.getCurrentStatus();
			if (currentStatus == 2
					|| currentStatus == 4
					|| currentStatus == 6) {
				isRefreshingEnabled = false;
				break;
			}
		}
		srlAreas.setEnabled(isRefreshingEnabled);
	}

	@Override
	public void onAreasHeaderViewError() {
		log("onAreasHeaderViewError()");
		// The same 3006 error as onLocationError, but with error type 2 and without removing the
		// fragment.
		showErrorDialog(2, getString(R.string.label_attention), getString(R.string.error_general), 3006);
	}

	@Override
    public void onClickPartitionAlarm(Partition partition) {
        log("onClickPartitionAlarm() partition=" + (partition != null ? partition.toString() : "null"));
        // The extras use the same key names as newInstance, and the PIN is added only when set.
        // The hosting activity is finished after starting MenuActivity.
        if (isAdded() && getActivity() instanceof HomeScreenActivity) {
        	Intent menuIntent = new Intent(getActivity(), MenuActivity.class);
        	if (mLocationTemporaryPinCode != null) {
        		menuIntent.putExtra("extra_location_pin", mLocationTemporaryPinCode);
        	}
			menuIntent.putExtra("extra_location_imei", mLocationImei);
			startActivity(menuIntent);
			getActivity().finish();
        }
    }

	@Override
    public void onAreaStatusChangeFailure(Partition partition, boolean showError, String errorMessage) {
		log("onAreaStatusChangeFailure() partition=" + (partition != null ? partition.toString() : "null") + "; errorMessage=" + errorMessage);
		// The error code -1 passed below clears neither flag in showErrorDialog. It only clears
		// the PIN.
		mActionPartitionInProgress = false;
		if (showError) {
			showErrorDialog(1, getString(R.string.label_attention), (errorMessage != null) && (errorMessage.length() > 0) ? errorMessage : getString(R.string.error_changing_area_status), -1);
		}
		// Enable all range bars
		for (AreaControl areaControl : areaControls) {
			// Controls of other partitions are only re-enabled, while the matching control is
			// reverted first. A null partition reverts every control. A partition with a null id
			// reverts none.
			if (partition != null && (partition.getInternalId() == null || !partition.getInternalId().equals(areaControl.getPartitionInternalId()))) {
				areaControl.enableRangeBar();
			} else {
				areaControl.revertToPreviousStatus();
				areaControl.enableRangeBar();
			}
		}
		srlAreas.setEnabled(true);
	}

	@Override
    public void onAreaStatusChangeFailureWithActiveZonesOrTampers(Partition partition, int newStatus, ArrayList<ActiveZoneOrTamper> activeZonesOrTampers, String errorMessage) {
		log("onAreaStatusChangeFailureWithActiveZonesOrTampers() partition=" + (partition != null ? partition.toString() : "null") + "; wantedAreaStatus=" + newStatus + "; activeZonesOrTampers=" + (activeZonesOrTampers != null ? activeZonesOrTampers.toString() : "null") + "; title=" + errorMessage);
		// Reverts the controls without an error dialog first. The bypass dialog is shown only for
		// a non-empty list, and any dialog already shown under the same tag is replaced.
		onAreaStatusChangeFailure(partition, false, null);
		if (activeZonesOrTampers != null && activeZonesOrTampers.size() > 0) {
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				ZonesToBypassDialog zonesToBypassDialog = (ZonesToBypassDialog) fragmentManager.findFragmentByTag("ZonesToBypassDialog");
				if (zonesToBypassDialog != null) {
					zonesToBypassDialog.dismissAllowingStateLoss();
				}
				zonesToBypassDialog = new ZonesToBypassDialog();
				zonesToBypassDialog.setBypassData(partition, newStatus, activeZonesOrTampers, errorMessage);
				zonesToBypassDialog.setClient(this);
				zonesToBypassDialog.show(getFragmentManager(), "ZonesToBypassDialog");
			}
		}
	}

	@Override
    public void onAreaStatusChangeFailureWithActiveFaults(Partition partition, ArrayList<String> activeFaults) {
		log("onAreaStatusChangeFailureWithActiveFaults");
		onAreaStatusChangeFailure(partition, false, null);
		// A single fault opens ActiveFaultDialog with that text. Two or more open the
		// ActiveFaultsDialog list. A null or empty list only reverts the controls.
		if (activeFaults != null && activeFaults.size() == 1) {
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager != null) {
				ActiveFaultDialog activeFaultDialog = (ActiveFaultDialog) fragmentManager.findFragmentByTag("ActiveFaultDialog");
				if (activeFaultDialog != null) {
					activeFaultDialog.dismissAllowingStateLoss();
				}
				activeFaultDialog = new ActiveFaultDialog();
				activeFaultDialog.setContent(activeFaults.get(0), "");
				activeFaultDialog.show(fragmentManager, "ActiveFaultDialog");
			}
		} else if (activeFaults != null && activeFaults.size() > 0) {
			FragmentManager fragmentManager = getFragmentManager();
			Context context = getContext();
			if (fragmentManager != null && context != null) {
				ActiveFaultsDialog activeFaultsDialog = (ActiveFaultsDialog) fragmentManager.findFragmentByTag("ActiveFaultsDialog");
				if (activeFaultsDialog != null) {
					activeFaultsDialog.dismissAllowingStateLoss();
				}
				activeFaultsDialog = new ActiveFaultsDialog();
				activeFaultsDialog.setData(activeFaults, context.getString(R.string.d_faults_title));
				activeFaultsDialog.show(fragmentManager, "ActiveFaultsDialog");
			}
		}
	}

	@Override
	public void showNoInternetConnection(int retryRequestId) {
		// Hands the retry id to HomeScreenActivity. Other hosts get nothing.
		log("onNoInternetConnection() retryRequestId=" + retryRequestId);
        Activity activity = getActivity();
        if (activity instanceof HomeScreenActivity) {
        	((HomeScreenActivity)activity).onNoInternetConnection(retryRequestId);
        }
	}

	@Override
	public void onNoInternetConnection(String temporaryPin, Partition partition, int newAreaStatus, ArrayList<Long> selectedActiveZonesIds, boolean isWebSocketNotification) {
		log("onNoInternetConnection()");
        Activity activity = getActivity();
        if (activity instanceof HomeScreenActivity) {
        	((HomeScreenActivity)activity).onNoInternetConnectionForAreas(temporaryPin, partition, newAreaStatus, selectedActiveZonesIds, isWebSocketNotification);
        }
	}

	@Override
	public void onAreaStatusChangeSuccess(Partition partition, int newAreaStatus) {
		log("onAreaStatusChangeSuccess() partition=" + (partition != null ? partition.toString() : "null") + "; newAreaStatus=" + newAreaStatus);
		// Only the pending flag is cleared. onAreaStatusChangedFromResponse re-enables the range
		// bars and swipe refresh.
		mActionPartitionInProgress = false;
	}

	@Override
	public void showNoAreas() {
		log("showNoAreas()");
		// hideLoading also clears mGetAreasInProgress, so no later resume re-requests the areas.
		hideLoading();
		for (AreaControl areaControl : areaControls) {
			areaControl.cancelImageRequest();
		}
		areaControls.clear();
		llAreasContainer.removeAllViews();
		removeAreasHeaderView();
		tvNoAreas.setVisibility(View.VISIBLE);
	}

	@Override
	public void onZonesToBypassDialogClickBypass(final Partition partition, int wantedAreaStatus, ArrayList<Long> selectedActiveZonesIds) {
		log("onZonesToBypassDialogClickBypass() partition=" + (partition != null ? partition.toString() : "null") + "; wantedAreaStatus=" + wantedAreaStatus + "; selectedActiveZonesIds=" + (selectedActiveZonesIds != null ? selectedActiveZonesIds.toString() : "null"));
		// Every control with the partition's id is set to the wanted status, with no early break,
		// before the change is sent with the dialog's selected zone ids.
		if (partition != null && partition.getInternalId() != null) {
			for (AreaControl areaControl : areaControls) {
				if (partition.getInternalId().equals(areaControl.getPartitionInternalId())) {
					areaControl.updateStatus(wantedAreaStatus);
				}
			}
		}
		onAreaStatusChangedByUser(partition, wantedAreaStatus, selectedActiveZonesIds);
	}

	@Override
	public void onAreaStatusChangedFromResponse(long internalId, int newAreaStatus) {
		log("onAreaStatusChangedFromResponse() internalId=" + internalId + "; newAreaStatus=" + newAreaStatus);
		for (AreaControl areaControl : areaControls) {
			// The primitive id is boxed so equals can compare it with the Long from the control.
			if (Long.valueOf(internalId).equals(areaControl.getPartitionInternalId())) {
				headerView.updateStatus(areaControl.getPartitionName(), newAreaStatus);
				areaControl.setCurrentStatus(newAreaStatus);
				areaControl.enableRangeBar();
			} else {
				areaControl.enableRangeBar();
			}
		}
		srlAreas.setEnabled(true);
	}

	public void onNoInternetConnectionRetryClicked(String temporaryPin, Partition partition, int newAreaStatus, ArrayList<Long> selectedActiveZonesIds, boolean isWebSocketNotification) {
		log("onNoInternetConnectionRetryClicked()");
		// Swipe refresh is re-enabled before resending. The pending flag is not changed here.
		srlAreas.setEnabled(true);
		if (presenter != null) {
			presenter.changeArea(new ChangeArea(temporaryPin, partition, newAreaStatus, selectedActiveZonesIds, isWebSocketNotification));
		}
	}

	/**
	 * Websocket reconnect runnable.
	 */
	private Runnable webSocketReconnectRunnable = new Runnable() {
		@Override
		public void run() {
			log("mWebSocketReconnectRunnable run()");
			if (presenter != null) {
				presenter.connectWebSocket();
			}
			// Reposts itself every 10 seconds until onPause removes it.
			handler.postDelayed(this, 10000);
		}
	};

	@Override
	public Context getViewContext() {
		// Returns null while the fragment is not attached.
		return getContext();
	}

	public void invalidateLayoutAfterBlur() {
		log("invalidateLayoutAfterBlur()");
        if (areaControls != null) {
		    for (AreaControl areaControl : areaControls) {
			    // Called from outside this class. Every control is set to its loading icon.
			    areaControl.setLoadingIcon();
            }
        }
	}

	public void onClickRetryGetAreas() {
		log("onClickRetryGetAreas()");
		if (presenter != null) {
			// Reloads the areas with the current PIN and false, the same as a normal resume
			// reload.
			presenter.getAreasWithPinCode(mLocationTemporaryPinCode, false);
		}
	}

	public void onClickRetryArmPartition() {
		log("onClickRetryArmPartition()");
		// partition and headerView must be non-null here. This only holds after onAreaStatusChangedByUser
		// has stored a partition while the view exists.
		headerView.updateStatus(partition.getName(), mArmPartitionNewAreaStatus);
		// Sent with false, like the user-initiated path.
		if (this.presenter != null) {
			this.presenter.changeArea(new ChangeArea(mLocationTemporaryPinCode, this.partition, mArmPartitionNewAreaStatus, mArmPartitionSelectedActiveZones, false));
		}
	}

	@Override
	public void hideLocationActiveFaults() {
		log("hideLocationActiveFaults()");
		// Only a HomeScreenActivity host is told. Other hosts get nothing.
		Activity activity = getActivity();
        if (activity instanceof HomeScreenActivity) {
             ((HomeScreenActivity)activity).hideLocationActiveFaults();
        }
	}

	@Override
	public void showLocationActiveFaults() {
		log("showLocationActiveFaults()");
		// Only a HomeScreenActivity host is told. Other hosts get nothing.
		Activity activity = getActivity();
        if (activity instanceof HomeScreenActivity) {
             ((HomeScreenActivity)activity).showLocationActiveFaults();
        }
	}
	
	private void log(String txt) {
        // Writes at error level, and only in debug builds. Null text is skipped.
        if (BuildConfig.DEBUG && txt != null) {
        	Log.e(TAG, txt);
        }
    }
}
