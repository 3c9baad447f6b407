package com.ixtero.eldes.dialogs.supportmessages;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.model.SupportMessage;

import icepick.Icepick;
import icepick.State;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with the support messages
 */
public class SupportMessagesDialog extends DialogFragment
{
	/**
	 * Dialog title
	 */
	@BindView(R.id.d_sm_tv_title)
	TextView tvTitle;

	/**
	 * Recycler view with the support messages
	 */
	@BindView(R.id.d_sm_rv)
	RecyclerView rvMessages;

	/**
	 * Ok button
	 */
	@BindView(R.id.d_sm_b_ok)
	Button bOk;

	/**
	 * The shown messages, kept across recreation because they are deleted from storage once read
	 */
	@State
	ArrayList<SupportMessage> mMessages;

	/**
	 * onViewCreated method
	 *
	 * @param view               View
	 * @param savedInstanceState Saved instance state
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		logDebug("onViewCreated()");

		super.onViewCreated(view, savedInstanceState);
		// The restore runs before setUpRecyclerView, so any restored state is in place when the
		// list is built.
		Icepick.restoreInstanceState(this, savedInstanceState);

		// set up the recycler view with the support messages
		setUpRecyclerView();
	}

	/**
	 * onCreateView method
	 *
	 * @param inflater           Layout inflater
	 * @param container          View group container
	 * @param savedInstanceState Saved instance state
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logDebug("onCreateView()");

		// inflate view and bind views
		if(getDialog() != null && getDialog().getWindow() != null)
		{
			// Window features must be requested before content is set, and content is set after
			// onCreateView returns. The null checks cover the case where there is no dialog window
			// yet.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		// With a null container, the inflated layout itself is returned. A non-null container
		// would have the layout attached and would be returned instead.
		View rootView = inflater.inflate(R.layout.dialog_support_messages, container);
		ButterKnife.bind(this, rootView);

		// dialog must be cancelable
		setCancelable(true);

		return rootView;
	}

	/**
	 * onSaveInstanceState method
	 *
	 * @param outState Save instance state
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	/**
	 * onStart method
	 */
	@Override
	public void onStart()
	{
		logDebug("onStart()");

		super.onStart();

		Dialog dialog = getDialog();

		if(dialog != null)
		{
			if(dialog.getWindow() != null)
			{
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
				// Zero dim with a MATCH_PARENT layout means the full-screen dialog_background
				// colour forms the backdrop, not the system dim.
				dialog.getWindow().setDimAmount(0);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			dialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Set up the recycler view with the support messages
	 */
	private void setUpRecyclerView()
	{
		logDebug("setUpRecyclerView()");

		// get support messages from the restored state, else from storage
		Realm realm = Realm.getDefaultInstance();
		List<SupportMessage> messages = (mMessages != null) ? mMessages : realm.copyFromRealm(realm.where(SupportMessage.class).findAll());

		// check the support messages list
		if(messages == null || messages.size() == 0)
		{
			realm.close();
			Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
			dismissAllowingStateLoss();

			return;
		}
		mMessages = new ArrayList<>(messages);

		// The adapter receives the list read before this transaction. The debug log re-runs the
		// query inside it.
		realm.executeTransaction(new Realm.Transaction()
		{
			@Override
			public void execute(Realm realm)
			{
				realm.delete(SupportMessage.class);

				if(BuildConfig.DEBUG)
				{
					logDebug("Support messages size=" + realm.where(SupportMessage.class).findAll().size());
				}
			}
		});
		realm.close();

		// set up the recycler view with the support messages list
		rvMessages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		rvMessages.setAdapter(new SupportMessagesAdapter(messages));
	}

	/**
	 * Ok button clicked handler
	 */
	@OnClick(R.id.d_sm_b_ok)
	public void onClickOk()
	{
		logDebug("onClickOk()");

		dismissAllowingStateLoss();
	}

	/**
	 * Log a message to the output
	 *
	 * @param message Message
	 */
	private void logDebug(String message)
	{
		if(BuildConfig.DEBUG && message != null)
		{
			// Logs at error level, and only in debug builds. Null messages are skipped.
			Log.e("SupportMessagesDialog", message);
		}
	}
}
