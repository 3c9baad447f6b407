/*
 * Dialog that shows one event's message and time and lets the user accept it through the
 * presenter. The host activity becomes the listener in onAttach, and setEvent must supply the
 * event before the dialog starts. onViewCreated restores the in-progress flag and creates and
 * attaches a new presenter. Tapping OK sets the flag and asks the presenter to accept the event.
 * The presenter then drives the loading and result callbacks, and each result clears the flag,
 * dismisses the dialog and forwards the event to the listener. onPause cancels the request;
 * onResume sends it again with useCache true while the flag is still set.
 */
package com.ixtero.eldes.menu.acceptevent;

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
import android.widget.Toast;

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
import com.ixtero.eldes.model.Event;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@SuppressWarnings({"FieldCanBeLocal", "Convert2Lambda"})
public class AcceptEventDialog
        extends DialogFragment
        implements AcceptEventContract$View {

    // Set only when the attaching context is an AppCompatActivity that implements the client
    // interface; otherwise it stays null, so each result callback checks it before use.
    @Nullable
    private IAcceptEventDialogClient listener;
    private AcceptEventContract$Presenter presenter;
    // ___ state ___
    private Event event;
    // True from the OK tap until any result callback. Icepick saves it so onResume can send the
    // request again after a pause or recreation.
    @State
    boolean mAcceptEventInProgress = false;
    // ___ ui ___
    @BindView(R.id.d_ae_ll_root)
    LinearLayout llRoot;
    @BindView(R.id.d_ae_tv_event_message)
    TextView tvEventMessage;
    @BindView(R.id.d_ae_tv_time)
    TextView tvTime;
    @BindView(R.id.d_ae_mpb)
    MaterialProgressBar mpbLoading;
    @BindView(R.id.d_ae_b_ok)
    Button bOk;


    // A null or empty message shows a dash. The time comes from the event's device time formatted
    // by Utils.formatVersionDate. With no event, both fields show dashes.
    private void setUpData() {
        log("setUpData()");
        if (event != null) {
            String message = event.getMessage();
            if (message != null && message.length() > 0) {
                tvEventMessage.setText(message);
            } else {
                tvEventMessage.setText(getString(R.string.dash));
            }

            tvTime.setText(Utils.formatVersionDate(getContext(), event.getDeviceTime()));
        } else {
            tvEventMessage.setText(getString(R.string.dash));
            tvTime.setText(getString(R.string.dash));
        }
    }

    /**
     * The event to accept; set before the dialog is shown.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    // setCancelable controls back-press cancellation. Outside-touch cancellation is set on the
    // Dialog itself, which can be null, for example before it is created.
    private void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * <b>Log</b> with {@link Log#e(String, String)}.
     * use only on debug
     */
    private void log(@Nullable String log) {
        // Logs only in debug builds and skips null messages.
        if (BuildConfig.DEBUG && log != null) Log.e("AcceptEventDialog", log);
    }

    @Override
    public void showAcceptLoading() {
        log("showAcceptLoading()");
        // The dialog stays non-cancelable while the request runs; hideAcceptLoading makes it
        // cancelable again.
        setDialogCancelable(false);
        Utils.hideKeyboardDelayed(getView());
        llRoot.requestFocus();
        // Hiding OK prevents a second tap from starting another request while one is pending.
        bOk.setVisibility(View.GONE);
        mpbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAcceptLoading() {
        log("hideAcceptLoading()");
        setDialogCancelable(true);
        mpbLoading.setVisibility(View.GONE);
        bOk.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAcceptSuccess() {
        log("onAcceptSuccess()");
        // The flag is cleared before dismissing so a later onResume does not send the request
        // again. dismissAllowingStateLoss lets a result that arrives after state was saved still
        // close the dialog.
        mAcceptEventInProgress = false;
        dismissAllowingStateLoss();
        if (listener != null) listener.onAcceptSuccess(event);
    }

    @Override
    public void onAcceptErrorMessage(String errorMessage) {
        log("onAcceptError() errorMessage=" + errorMessage);
        mAcceptEventInProgress = false;
        dismissAllowingStateLoss();
        if (listener != null) listener.onAcceptErrorMessage(event, errorMessage);
    }

    @Override
    public void onAcceptError() {
        log("onAcceptError()");
        mAcceptEventInProgress = false;
        dismissAllowingStateLoss();
        if (listener != null) listener.onAcceptError(event);
    }

    // If the activity does not implement the client interface, the cast throws. The exception is
    // logged and listener stays null, which makes onStart show an error and dismiss.
    @Override
    public void onAttach(Context context) {
        log("onAttach()");
        super.onAttach(context);
        try {
            if (context instanceof AppCompatActivity) {
                this.listener = (IAcceptEventDialogClient) context;
            }
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
    }


    // Reached through the binding's debounced click listener. useCache is false, so a tap always
    // asks for a fresh request.
    @OnClick(R.id.d_ae_b_ok)
    void onClickOk() {
        log("onClickOk()");
        mAcceptEventInProgress = true;
        presenter.acceptEvent(event, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView()");
        // requestFeature must run before content is added, so the title bar is removed before
        // inflating the layout.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_accept_event, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        // After detaching, the presenter's null checks drop any late network result instead of
        // touching views that are being destroyed.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        log("onPause()");
        super.onPause();
        // Unsubscribing drops the pending request's callbacks but leaves mAcceptEventInProgress
        // true, so onResume can send the request again.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();
        // For example, if the user taps OK and then leaves the app, onPause cancels the request.
        // On return the flag is still true, so acceptEvent(event, true) shows loading again and
        // resends the request.
        if (mAcceptEventInProgress) {
            presenter.acceptEvent(event, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A translucent dialog background with no dim, stretched to fill the screen on both
            // axes.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A missing event or listener shows a toast and dismisses. setUpData still runs and fills
        // dashes for a null event.
        if (event == null || listener == null) {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }
        setUpData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        // Restoring here comes before onStart and onResume, so onResume sees the saved flag.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // A fresh presenter is built each time the view is created, using the application's
        // network manager and the AppUser instance as the session-token source.
        presenter = new AcceptEventPresenter(((EldesApp) getActivity().getApplication()).getNetworkManager(true), AppUser.getInstance(getContext()));
        presenter.attachView(this);
    }

}
