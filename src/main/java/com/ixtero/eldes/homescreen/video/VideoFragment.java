/*
 * Shows the cameras of one location in a list and opens a live stream when a camera is picked.
 * onCreate reads the location id (mImei) and an optional temporary PIN from the arguments.
 * onCreateView builds the presenter with that PIN and attaches the fragment to it. onResume turns
 * on the spinner and asks for cameras, and onPause unsubscribes the presenter. The presenter
 * answers through showCameras or showErrorDialog, both of which stop the spinner, and through
 * onTokenGot, whose token is passed on to the live stream. On the first camera list, a camera id
 * stored in the hosting activity opens that camera directly.
 */
package com.ixtero.eldes.homescreen.video;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.camera.livestream.LiveStreamFragment;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.model.Camera;
import com.ixtero.eldes.model.Location;

import icepick.State;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

public class VideoFragment extends Fragment implements VideoContract$View, VideoAdapterListener {

    @BindView(R.id.f_v_srl_loading)
    SwipeRefreshLayout mSrlLoading;

    @BindView(R.id.f_v_lv_container)
    RecyclerView mRvContainer;

    @BindView(R.id.i_c_tv_empty)
    TextView mTvEmpty;

    private UserDataSource user;
    private VideoContract$Presenter presenter;

    /**
     * True until the first showCameras call, which uses it to open a preselected camera only once.
     */
    @State
    boolean mFirstLoad = true;

    @State
    String mImei, mToken, mLocationTemporaryPinCode;

    /**
     * Takes the location id and PIN from the arguments. When the PIN key is absent, the PIN is
     * reset to null.
     */
    private void checkArguments() {
        log("checkArguments()");

        final Realm realm = Realm.getDefaultInstance();

        if (getArguments() != null && getArguments().containsKey("extra_location_imei")) {
            mImei = getArguments().getString("extra_location_imei");

            final RealmQuery<Location> query = realm.where(Location.class);
            query.equalTo("mImei", mImei);
            final Location l = query.findFirst();

        }
        realm.close();
        if (getArguments() != null && getArguments().containsKey("extra_location_pin")) {
            mLocationTemporaryPinCode = getArguments().getString("extra_location_pin");
        } else mLocationTemporaryPinCode = null;
    }

    /**
     * Both values go into the arguments so they survive re-creation of the fragment;
     * checkArguments reads them back using the same keys.
     */
    public static VideoFragment newInstance(final String imei, final String locationTemporaryPinCode) {
        final VideoFragment fragment = new VideoFragment();
        final Bundle args = new Bundle();
        args.putString("extra_location_imei", imei);
        args.putString("extra_location_pin", locationTemporaryPinCode);
        fragment.setArguments(args);
        return fragment;
    }

    private void log(final String msg) {
        if (BuildConfig.DEBUG && msg != null) Log.e("VideoFragment", msg);
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so arguments must
     * be passed through newInstance.
     */
    public VideoFragment() {
    }

    @Override
    public void onTokenGot(String token) {
        log("onTokenGot(): " + token);

        mToken = token;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        log("onCreate()");

        super.onCreate(savedInstanceState);

        checkArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        log("onCreateView()");

        final View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);

        if (getActivity() != null) {
            // A new presenter is built on every view creation, using the temporary PIN read in
            // onCreate.
            presenter = new VideoPresenter(((EldesApp) getActivity().getApplication()).getNetworkManager(true),
                    AppUser.getInstance(getActivity().getApplication()), mLocationTemporaryPinCode);
            user = AppUser.getInstance(getActivity().getApplicationContext());
        }
        presenter.attachView(this);


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume, which requests cameras again on every resume.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        log("onResume()");

        super.onResume();

        // The spinner stays on until showCameras or showErrorDialog turns it off.
        mSrlLoading.setRefreshing(true);

        // The add-camera button stays hidden until showCameras decides whether to show it.
        if (getActivity() != null) {
            ((HomeScreenActivity) getActivity()).hideAddCameraButton();
        }

        presenter.loadCameras(mImei);
    }

    public void onEnterPinSuccess(int enterPinRequestCode, String temporaryPinCode) {
        log("onEnterPinSuccess() enterPinRequestCode=" + enterPinRequestCode + "; pinCode=" + temporaryPinCode);

        // Only request code 2014 is handled here; every other code is ignored.
        if (enterPinRequestCode == 2014) {
            mLocationTemporaryPinCode = temporaryPinCode;

            // This overrides the plain assignment above, so an empty PIN is stored as null. The
            // presenter then receives the PIN, and the cameras reload.
            if (temporaryPinCode != null && temporaryPinCode.length() > 0)
                mLocationTemporaryPinCode = temporaryPinCode;
            else mLocationTemporaryPinCode = null;

            presenter.setLocationId(mLocationTemporaryPinCode);

            presenter.loadCameras(mImei);
        }
    }

    @Override
    public void onCameraSelected(Camera camera) {
        log("onCameraSelected(), id:" + camera.getDeviceCode());

        // mToken is still null if onTokenGot has not run yet, and it is passed on as it is.
        LiveStreamFragment liveStreamFragment = LiveStreamFragment.newInstance(camera, mToken);

        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left,
                    R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
            // Replaces the current content of the home screen tab container and adds the step to
            // the back stack, so Back returns to the camera list.
            transaction.replace(R.id.a_hs_fl_tab_container, liveStreamFragment, "LiveStreamFragment");
            transaction.addToBackStack("LiveStreamFragment");
            transaction.commit();
        }
    }

    @Override
    public void showCameras(ArrayList<Camera> cameras, int cameraCounter) {
        log("onCamerasGot()");

        // Pull-to-refresh is turned off once loading finishes, so the list reloads only through
        // onResume or onEnterPinSuccess.
        mSrlLoading.setRefreshing(false);
        mSrlLoading.setEnabled(false);

        // With no cameras, or when no context is attached, only the empty text is shown. If
        // user.isMaster() is true, the add-camera button is shown as well.
        if (cameras == null || cameras.size() <= 0 || getContext() == null) {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRvContainer.setAdapter(null);

            if (user.isMaster() && getActivity() != null) {
                ((HomeScreenActivity) getActivity()).showAddCameraButton();
            }
        } else {

            mTvEmpty.setVisibility(View.GONE);

            VideoAdapter vAdapter = new VideoAdapter(getContext(), cameras, this);
            // A new adapter and layout manager are set on each call. The divider is added only
            // when no decoration exists yet, because decorations would otherwise pile up across
            // calls.
            mRvContainer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            if (mRvContainer.getItemDecorationCount() == 0)
                mRvContainer.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_row), true, true));
            mRvContainer.setAdapter(vAdapter);

            // cameraCounter is checked separately from the list size. For example, a count of 3
            // shows the add button to a master user, while a count of 4 does not.
            if (cameraCounter < 4 && getActivity() != null) {
                if (user.isMaster()) {
                    ((HomeScreenActivity) getActivity()).showAddCameraButton();
                }
            }
        }

        if (mFirstLoad) {
            mFirstLoad = false;

            // A camera id left in the activity opens that camera. The id is then cleared so the
            // camera does not reopen later.
            if (getActivity() != null && ((HomeScreenActivity) getActivity()).getCameraId() != null) {
                VideoAdapter adapter = (VideoAdapter) mRvContainer.getAdapter();
                // no adapter is set when there are no cameras to show
                if (adapter != null) {
                    Camera camera = adapter.findCameraByDeviceCode(((HomeScreenActivity) getActivity()).getCameraId());
                    if (camera != null) {
                        onCameraSelected(camera);
                        ((HomeScreenActivity) getActivity()).setCameraId(null);
                    }
                }
            }
        }
    }

    @Override
    public void showErrorDialog(@Nullable Integer httpError, String errorTitle, String errorMessage, int requestCode) {
        // Stops the spinner the same way showCameras does, then hands the dialog to the host
        // activity.
        mSrlLoading.setRefreshing(false);
        mSrlLoading.setEnabled(false);

        if (getActivity() != null) {
            ((EldesActivity) getActivity()).showErrorDialog(httpError, errorTitle, errorMessage, requestCode);
        }
    }

    @Override
    public Context getViewContext() {
        // Returns null while the fragment is not attached.
        return getContext();
    }
}
