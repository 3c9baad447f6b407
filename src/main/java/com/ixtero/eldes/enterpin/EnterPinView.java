/*
 * Shows a PIN pad with six dot indicators over a blurred background for one location, collects
 * four or six digits and submits them through its own EnterPinPresenter. The presenter calls back
 * showLoading, hideLoading, onEnterPinSuccess or showErrorDialog, and results go on to the
 * IEnterPin listener, or to a toast when none is set. The host must call init before showing, set
 * a location and request code, and forward onPause and onResume. Making the view visible resets
 * it, and hiding it drops the location and cancels the request. mPinCode and
 * mEnterPinCodeInProgress survive state restore through Icepick, so a submission interrupted by a
 * pause is resent on resume.
 */
package com.ixtero.eldes.enterpin;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.model.Location;
import com.ixtero.eldes.network.NetworkManager;

import eightbitlab.com.blurview.BlurView;

import icepick.Icepick;
import icepick.State;

import io.realm.Realm;

public class EnterPinView
        extends BlurView
        implements EnterPinContract$View {

    @BindView(R.id.v_enter_pin_tv_location_name) TextView tvLocationName;

    /**
     * Dot i is visible once the PIN has at least i digits; updatePinViews keeps them in step with
     * mPinCode.
     */
    @BindView(R.id.v_enter_pin_code_iv_1) ImageView ivPinCode1;
    @BindView(R.id.v_enter_pin_code_iv_2) ImageView ivPinCode2;
    @BindView(R.id.v_enter_pin_code_iv_3) ImageView ivPinCode3;
    @BindView(R.id.v_enter_pin_code_iv_4) ImageView ivPinCode4;
    @BindView(R.id.v_enter_pin_code_iv_5) ImageView ivPinCode5;
    @BindView(R.id.v_enter_pin_code_iv_6) ImageView ivPinCode6;

    @BindView(R.id.v_enter_pin_key_pad_1) TextView tvKeyPad1;
    @BindView(R.id.v_enter_pin_key_pad_2) TextView tvKeyPad2;
    @BindView(R.id.v_enter_pin_key_pad_3) TextView tvKeyPad3;
    @BindView(R.id.v_enter_pin_key_pad_4) TextView tvKeyPad4;
    @BindView(R.id.v_enter_pin_key_pad_5) TextView tvKeyPad5;
    @BindView(R.id.v_enter_pin_key_pad_6) TextView tvKeyPad6;
    @BindView(R.id.v_enter_pin_key_pad_7) TextView tvKeyPad7;
    @BindView(R.id.v_enter_pin_key_pad_8) TextView tvKeyPad8;
    @BindView(R.id.v_enter_pin_key_pad_9) TextView tvKeyPad9;
    @BindView(R.id.v_enter_pin_key_pad_0) TextView tvKeyPad0;
    @BindView(R.id.v_enter_pin_key_pad_ok) Button btnKeyPadOk;
    /**
     * Acts as delete while digits exist and as cancel when the PIN is empty; ivKeyPadDel switches
     * its icon to match.
     */
    @BindView(R.id.v_enter_pin_key_pad_del) RelativeLayout rlKeyPadDel;
    @BindView(R.id.v_enter_pin_key_pad_del_image) ImageView ivKeyPadDel;

    @BindView(R.id.v_enter_pin_iv_remember_pin_code) ImageView ivRememberPinCode;

    /**
     * The selected state of this row is the remember flag sent to the presenter and read on
     * success; ivRememberPinCode is visible while it is selected.
     */
    @BindView(R.id.v_enter_pin_ll_remember_pin_code) LinearLayout llRememberPinCode;

    /**
     * Null until init runs; setVisibility refuses to show the view without it.
     */
    private EnterPinContract$Presenter presenter;
    private IEnterPin enterPinListener;

    /**
     * Cleared whenever the view is hidden, so a location must be set again before each show.
     */
    private Location location;
    /**
     * Handed back unchanged to the listener on success.
     */
    private int requestCode;

    /**
     * Both fields survive recreation. mEnterPinCodeInProgress stays true from the OK press until
     * hideLoading, and onResume uses it to resend.
     */
    @State String mPinCode = "";
    @State boolean mEnterPinCodeInProgress = false;


    public EnterPinView(Context context) {
        super(context);
        initView();
    }


    public EnterPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public EnterPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Every constructor inflates the layout into this view and binds the fields, so they are
     * non-null before init or any click.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_enter_pin, this);
        ButterKnife.bind(this);
    }


    /**
     * Each call builds a new presenter attached to this view; it must run before the view is first
     * shown.
     */
    public void init(IEnterPin enterPinListener, NetworkManager networkManager, UserDataSource userDataSource) {
        this.enterPinListener = enterPinListener;

        presenter = new EnterPinPresenter(networkManager, userDataSource);
        presenter.attachView(this);
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }


    /**
     * Blocks every digit key, OK, delete and the remember row while a request runs.
     */
    private void disableInputs() {
        log("disableInputs()");
        llRememberPinCode.setEnabled(false);
        tvKeyPad1.setEnabled(false);
        tvKeyPad2.setEnabled(false);
        tvKeyPad3.setEnabled(false);
        tvKeyPad4.setEnabled(false);
        tvKeyPad5.setEnabled(false);
        tvKeyPad6.setEnabled(false);
        tvKeyPad7.setEnabled(false);
        tvKeyPad8.setEnabled(false);
        tvKeyPad9.setEnabled(false);
        tvKeyPad0.setEnabled(false);
        btnKeyPadOk.setEnabled(false);
        rlKeyPadDel.setEnabled(false);
    }

    private void enableInputs() {
        log("enableInputs()");
        llRememberPinCode.setEnabled(true);
        tvKeyPad1.setEnabled(true);
        tvKeyPad2.setEnabled(true);
        tvKeyPad3.setEnabled(true);
        tvKeyPad4.setEnabled(true);
        tvKeyPad5.setEnabled(true);
        tvKeyPad6.setEnabled(true);
        tvKeyPad7.setEnabled(true);
        tvKeyPad8.setEnabled(true);
        tvKeyPad9.setEnabled(true);
        tvKeyPad0.setEnabled(true);
        // OK stays disabled here; only updatePinViews enables it, at four or six digits.
        btnKeyPadOk.setEnabled(false);
        rlKeyPadDel.setEnabled(true);
    }


    @Override
    public void showLoading() {
        log("showLoading()");
        disableInputs();
    }


    @Override
    public void hideLoading() {
        log("hideLoading()");
        // Clearing the flag stops onResume from resending a finished request.
        mEnterPinCodeInProgress = false;
        enableInputs();
    }


    @Override
    public void showErrorDialog(Integer dialogType, String title, String message, int requestCode) {
        log("showErrorDialog() dialogType=" + dialogType + "; title=" + title + "; message=" + message + "; requestCode=" + requestCode);
        mPinCode = "";
        updatePinViews();

        if (enterPinListener != null) {
            enterPinListener.showErrorDialog(dialogType, title, message, requestCode);
        } else {
            String toastMessage = message != null && message.length() > 0 ? message : getContext().getString(R.string.error_general);
            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows as many dots as there are digits, e.g. length 3 makes dots 1 to 3 visible and 4 to 6
     * gone; lengths above six still show six.
     */
    private void updatePinViews() {
        if (mPinCode.length() > 0) {
            ivPinCode1.setVisibility(VISIBLE);

            if (mPinCode.length() > 1) {
                ivPinCode2.setVisibility(VISIBLE);

                if (mPinCode.length() > 2) {
                    ivPinCode3.setVisibility(VISIBLE);

                    if (mPinCode.length() > 3) {
                        ivPinCode4.setVisibility(VISIBLE);

                        if (mPinCode.length() > 4) {
                            ivPinCode5.setVisibility(VISIBLE);

                            if (mPinCode.length() > 5) {
                                ivPinCode6.setVisibility(VISIBLE);
                            } else {
                                ivPinCode6.setVisibility(GONE);
                            }

                        } else {
                            ivPinCode5.setVisibility(GONE);
                            ivPinCode6.setVisibility(GONE);
                        }

                    } else {
                        ivPinCode4.setVisibility(GONE);
                        ivPinCode5.setVisibility(GONE);
                        ivPinCode6.setVisibility(GONE);
                    }

                } else {
                    ivPinCode3.setVisibility(GONE);
                    ivPinCode4.setVisibility(GONE);
                    ivPinCode5.setVisibility(GONE);
                    ivPinCode6.setVisibility(GONE);
                }

            } else {
                ivPinCode2.setVisibility(GONE);
                ivPinCode3.setVisibility(GONE);
                ivPinCode4.setVisibility(GONE);
                ivPinCode5.setVisibility(GONE);
                ivPinCode6.setVisibility(GONE);
            }

        } else {
            ivPinCode1.setVisibility(GONE);
            ivPinCode2.setVisibility(GONE);
            ivPinCode3.setVisibility(GONE);
            ivPinCode4.setVisibility(GONE);
            ivPinCode5.setVisibility(GONE);
            ivPinCode6.setVisibility(GONE);
        }

        if (mPinCode.length() == 0) {
            ivKeyPadDel.setImageDrawable(ContextCompat.getDrawable(getViewContext(), R.drawable.ic_va_enter_pin_cancel));
        } else {
            ivKeyPadDel.setImageDrawable(ContextCompat.getDrawable(getViewContext(), R.drawable.ic_va_enter_pin_del));
        }

        // OK is enabled only for a four or six digit PIN, e.g. five digits leave it disabled.
        if (mPinCode.length() == 4 || mPinCode.length() == 6) {
            btnKeyPadOk.setEnabled(true);
        } else {
            btnKeyPadOk.setEnabled(false);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Late callbacks then skip this view. Detaching does not cancel the request; onPause and
        // hiding do.
        if (presenter != null) {
            // Late presenter callbacks then find no view.
            presenter.detachView();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Cancels the pending request but leaves mEnterPinCodeInProgress true and inputs disabled, so
     * onResume can resend.
     */
    public void onPause() {
        log("onPause()");
        if (presenter != null) {
            presenter.rxUnSubscribe();
        }
    }


    public void onResume() {
        log("onResume()");
        // Resends a submission interrupted by onPause, this time with useCache set.
        if (mEnterPinCodeInProgress && presenter != null) {
            // Uses the restored mPinCode and the remember selection as it is now.
            presenter.enterPin(location != null ? location.getImei() : null, mPinCode, llRememberPinCode.isSelected(), true);
        }
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Icepick fills the @State fields and returns the parent state, which the superclass then
        // restores.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }


    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped together with the @State fields.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }


    @Override
    public void onEnterPinSuccess() {
        log("onEnterPinSuccess()");

        // With remember selected, the location's pin-provided flag is stored in a Realm
        // transaction, and try-with-resources closes the Realm instance.
        if (llRememberPinCode.isSelected()) {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> location.setPinCodeProvided(true));
            }
        }

        if (enterPinListener != null) {
            // The PIN itself is passed on only when it is not remembered; with remember selected
            // the listener gets null.
            enterPinListener.onEnterPinSuccess(
                    location,
                    requestCode,
                    llRememberPinCode.isSelected() ? null : mPinCode
            );
        }
    }


    /**
     * =================
     * ON CLICK METHODS
     * =================
     */

    @OnClick(R.id.v_enter_pin_ll_remember_pin_code)
    void onClickRememberPinCode() {
        log("onClickRememberPinCode()");
        // A selected option does not deselect itself here. The listener is told instead, and
        // deselection arrives through onRememberPinCodeDeselected.
        if (llRememberPinCode.isSelected()) {
            if (enterPinListener != null) {
                enterPinListener.onEnterPinRememberPinCodeDeselected();
            }

        } else {
            llRememberPinCode.setSelected(true);
            ivRememberPinCode.setVisibility(VISIBLE);
        }
    }


    /**
     * Each digit key appends its digit through addDigit, which ignores presses once six digits are
     * entered.
     */
    @OnClick(R.id.v_enter_pin_key_pad_0)
    void onClickKeyPad0() {
        log("onClickKeyPad0()");
        addDigit(0);
    }


    @OnClick(R.id.v_enter_pin_key_pad_1)
    void onClickKeyPad1() {
        log("onClickKeyPad1()");
        addDigit(1);
    }


    @OnClick(R.id.v_enter_pin_key_pad_2)
    void onClickKeyPad2() {
        log("onClickKeyPad2()");
        addDigit(2);
    }


    @OnClick(R.id.v_enter_pin_key_pad_3)
    void onClickKeyPad3() {
        log("onClickKeyPad3()");
        addDigit(3);
    }


    @OnClick(R.id.v_enter_pin_key_pad_4)
    void onClickKeyPad4() {
        log("onClickKeyPad4()");
        addDigit(4);
    }


    @OnClick(R.id.v_enter_pin_key_pad_5)
    void onClickKeyPad5() {
        log("onClickKeyPad5()");
        addDigit(5);
    }


    @OnClick(R.id.v_enter_pin_key_pad_6)
    void onClickKeyPad6() {
        log("onClickKeyPad6()");
        addDigit(6);
    }


    @OnClick(R.id.v_enter_pin_key_pad_7)
    void onClickKeyPad7() {
        log("onClickKeyPad7()");
        addDigit(7);
    }


    @OnClick(R.id.v_enter_pin_key_pad_8)
    void onClickKeyPad8() {
        log("onClickKeyPad8()");
        addDigit(8);
    }


    @OnClick(R.id.v_enter_pin_key_pad_9)
    void onClickKeyPad9() {
        log("onClickKeyPad9()");
        addDigit(9);
    }


    @OnClick(R.id.v_enter_pin_key_pad_del)
    void onClickKeyPadDel() {
        log("onClickKeyPadDel()");
        // Removes the last digit, e.g. "123" becomes "12"; on an empty PIN the key cancels through
        // the listener instead.
        if (mPinCode.length() > 0) {
            mPinCode = mPinCode.substring(0, mPinCode.length() - 1);
            updatePinViews();

        } else if (enterPinListener != null) {
            enterPinListener.onEnterPinCancel();
        }
    }


    @OnClick(R.id.v_enter_pin_key_pad_ok)
    void onClickKeyPadOk() {
        log("onClickKeyPadOk()");
        onPinCodeEntered();
    }


    private void invalidateLocationName() {
        log("invalidateLocationName()");
        // A null location clears the label.
        tvLocationName.setText(location != null ? location.getName() : null);
    }


    public void setRequestCode(int requestCode) {
        log("setRequestCode() requestCode=" + requestCode);
        this.requestCode = requestCode;
    }


    /**
     * Takes effect on the next show, when resetView refreshes the name label.
     */
    public void setLocation(Location location) {
        log("setLocation() location=" + (location != null ? location.toString() : "null"));
        this.location = location;
    }


    @Override
    public void setVisibility(int visibility) {
        // Showing needs a location and a presenter; otherwise a general error toast appears and
        // the call returns without resetting or changing visibility.
        if (visibility == VISIBLE) {
            if (location == null || presenter == null) {
                Toast.makeText(getContext(), getContext().getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                return;
            }

        } else {
            // Hiding drops the location and cancels any running request.
            location = null;
            if (presenter != null) {
                presenter.rxUnSubscribe();
            }
        }
        // Every accepted visibility change resets the PIN, loading state and remember selection
        // before applying it.
        resetView();
        super.setVisibility(visibility);
    }


    /**
     * Restores the start state: in-progress flag cleared, inputs enabled, empty PIN with the
     * cancel icon and OK disabled, the current location name, and remember selected.
     */
    public void resetView() {
        log("resetView()");
        hideLoading();
        mPinCode = "";
        updatePinViews();
        invalidateLocationName();
        llRememberPinCode.setSelected(true);
        ivRememberPinCode.setVisibility(VISIBLE);
    }


    /**
     * The host calls this to complete a deselection requested through
     * onEnterPinRememberPinCodeDeselected.
     */
    public void onRememberPinCodeDeselected() {
        log("onRememberPinCodeDeselected()");
        llRememberPinCode.setSelected(false);
        ivRememberPinCode.setVisibility(GONE);
    }


    private void onPinCodeEntered() {
        log("onPinCodeEntered()");
        // Set before the request, so a pause during it leads onResume to resend.
        mEnterPinCodeInProgress = true;
        // A null location, or one whose isValid returns false, sends a null IMEI; useCache is
        // false here, unlike the resend from onResume.
        presenter.enterPin(location != null && location.isValid() ? location.getImei() : null, mPinCode, llRememberPinCode.isSelected(), false);
    }


    // Appends a digit while the PIN has fewer than six digits
    private void addDigit(int num) {
        log("onClickKeyPadNumber() number=" + num);
        // Case 0 sets the digit as the whole PIN; lengths 1 to 5 append, e.g. "12345" plus 6 gives
        // "123456", and at length 6 no case matches, so the press is ignored.
        switch (mPinCode.length()) {

            case 0:
                mPinCode = Integer.toString(num);
                updatePinViews();
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                mPinCode += Integer.toString(num);
                updatePinViews();
                break;

        }
    }


    /**
     * Logs only in debug builds, at error level, tagged with the class name; null messages are
     * ignored.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e(EnterPinView.class.getSimpleName(), message);
        }
    }

}
