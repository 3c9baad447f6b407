/*
 * Shows a titled, scrollable list of fault messages in a full-window dialog that closes on OK,
 * Back or a tap outside. The caller supplies the list and title through setData before showing the
 * dialog. Both are saved to and read back from the instance-state bundle, so they survive
 * recreation. onCreateView inflates the layout and binds views, and onStart sizes the window and
 * clears its dim. onViewCreated restores the saved values and then builds the list: a vertical
 * LinearLayoutManager, an ActiveFaultsAdapter over the messages, and a row divider.
 */
package com.ixtero.eldes.dialogs.activefaults;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.custom.CustomDividerItemDecoration;

import icepick.Icepick;

import java.util.ArrayList;

public class ActiveFaultsDialog extends DialogFragment {

    @BindView(R.id.d_af_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_af_rv)
    RecyclerView rvMessages;
    @BindView(R.id.d_af_b_ok)
    TextView tvOk;

    /**
     * Must be non-null by the time onViewCreated runs, because the adapter reads its size.
     */
    private ArrayList<String> messages;
    private String title;

    private void logDebug(String message) {
        if (BuildConfig.DEBUG && null != message) {
            Log.e("ActiveFaultsDialog", message);
        }
    }

    /**
     * Call before the dialog is shown. The list reference is passed on to the adapter, not copied.
     */
    public void setData(ArrayList<String> messages, String title) {
        this.messages = messages;
        this.title = title;
    }

    @OnClick(R.id.d_af_b_ok)
    void onClickOk() {
        logDebug("onClickOk()");
        // Dismisses without the state check, so a late tap does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        logDebug("onCreateView()");
        if (null != getDialog() && null != getDialog().getWindow()) {
            // Has to run before the layout is inflated into the window.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View dialogView = inflater.inflate(R.layout.dialog_active_faults, container);
        ButterKnife.bind(this, dialogView);
        setCancelable(true);
        return dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        outState.putStringArrayList("messages", messages);
        outState.putString("title", title);
    }

    @Override
    public void onStart() {
        logDebug("onStart()");
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if (null != dialog.getWindow()) {
                // Sized in onStart, once the dialog window exists, so MATCH_PARENT takes effect.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
                dialog.getWindow().setDimAmount(0);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // allow closing the dialog by tapping outside of it
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logDebug("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // When there is no saved state, the fields keep the values from setData.
        if (null != savedInstanceState) {
            messages = savedInstanceState.getStringArrayList("messages");
            title = savedInstanceState.getString("title");
        }
        initializeViews();
    }

    private void initializeViews() {
        logDebug("initializeViews()");
        tvTitle.setText(title);
        rvMessages.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        rvMessages.setAdapter(new ActiveFaultsAdapter(messages));
        // Runs once per created view, so each new RecyclerView gets one divider decoration.
        rvMessages.addItemDecoration(new CustomDividerItemDecoration(ContextCompat.getDrawable(getContext(),
                R.drawable.divider_row), true,
                true));
    }
}
