/*
 * Confirmation dialog that logs the user out through a presenter and tells the host activity when
 * that is done. onClickLogout marks a logout as in progress and calls the presenter, which reports
 * back through onLogoutSuccess; that clears the flag, dismisses, and notifies the client. The two
 * @State flags survive recreation, and onResume uses them to restart an interrupted logout or to
 * run a retry requested through setRetry. The presenter is only created in onViewCreated, so
 * onResume, onPause and onDestroyView depend on the view having been created first.
 */
package com.ixtero.eldes.menu.logout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LogoutDialog extends DialogFragment implements LogoutContract$View {

	@BindView(R.id.d_logout_ll_root) LinearLayout llRoot;
	@BindView(R.id.d_logout_tv_cancel) TextView tvCancel;
	@BindView(R.id.d_logout_b_logout) Button bLogout;
	@BindView(R.id.d_logout_mpb_logout) MaterialProgressBar mpbLogout;

	private LogoutContract$Presenter presenter;
	private ILogoutDialogClient dialogClient;

	@State boolean mLogoutInProgress = false;
	@State boolean mIsRetry = false;

	private void log(String msg) {
		if (BuildConfig.DEBUG) {
			if (msg != null) {
				Log.e("LogoutDialog", msg);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		log("onAttach()");
		super.onAttach(context);
		try {
			if (context instanceof AppCompatActivity) {
				// The host is cast only when it is an AppCompatActivity. If that activity does not
				// implement ILogoutDialogClient, the ClassCastException is logged and dialogClient
				// stays null. Logout then still runs, but no one is notified.
				dialogClient = (ILogoutDialogClient) context;
			}
		} catch (Exception e) {
			ExceptionsPrinter.getInstance().logException(e);
		}
	}

	/* Presenter callbacks */

	@Override
	public void onLogoutSuccess() {
		// The flag is cleared before dismissing so that saved state does not make a later resume
		// repeat the logout.
		log("onLogoutSuccess()");
		mLogoutInProgress = false;
		dismissAllowingStateLoss();
		if (dialogClient != null) {
			dialogClient.onLogoutComplete();
		}
	}

	/* View callbacks */

	@OnClick(R.id.d_logout_tv_cancel)
	void onClickCancel() {
		log("onClickCancel()");
		dismissAllowingStateLoss();
	}

	@OnClick(R.id.d_logout_b_logout)
	void onClickLogout() {
		log("onClickLogout()");
		// Set before the call, so that if the fragment is paused and recreated mid-logout,
		// onResume restarts the logout with useCache true.
		mLogoutInProgress = true;
		presenter.logout(false);
	}

	public void setRetry(boolean isRetry) {
		this.mIsRetry = isRetry;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView()");
		if ((getDialog() != null) && (getDialog().getWindow() != null)) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		View rootView = inflater.inflate(R.layout.dialog_logout, container);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		log("onDestroyView()");
		// Detaching first stops the presenter from calling back into this dialog once its views
		// are gone.
		presenter.detachView();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		log("onPause()");
		super.onPause();
		// Pending presenter work is cancelled on every pause, and onResume restarts it from the
		// saved flags.
		presenter.unsubscribe();
	}

	@Override
	public void onResume() {
		log("onResume()");
		super.onResume();
		// An interrupted logout takes priority over a retry. It is resumed with useCache true and
		// any pending retry is dropped; otherwise a retry set through setRetry runs once with
		// useCache false. For example, with both flags true, one logout(true) call is made and
		// mIsRetry becomes false.
		if (mLogoutInProgress) {
			presenter.logout(true);
			mIsRetry = false;
		} else if (mIsRetry) {
			mIsRetry = false;
			presenter.logout(false);
		}
	}

	@SuppressWarnings("NullableProblems")
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		log("onSaveInstanceState()");
		super.onSaveInstanceState(savedInstanceState);
		Icepick.saveInstanceState(this, savedInstanceState);
	}

	@Override
	public void onStart() {
		log("onStart()");
		super.onStart();
		Dialog dialog = getDialog();
		if ((dialog != null) && (dialog.getWindow() != null)) {
			//noinspection deprecation
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
			dialog.getWindow().setDimAmount(0f);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		log("onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);
		// A new presenter is built each time the view is created, from the app's network manager
		// and the shared AppUser instance. The flags are restored just before this, so onResume
		// sees the saved values.
		presenter = new LogoutPresenter(((EldesApp)getActivity().getApplication()).getNetworkManager(true),
				AppUser.getInstance(getActivity().getApplicationContext()));
		presenter.attachView(this);
	}
}
