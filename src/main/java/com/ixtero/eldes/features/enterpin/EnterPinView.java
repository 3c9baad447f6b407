/*
 * Shows a PIN keypad over a blurred background for one location, collects a four- or six-digit
 * code and sends it to a PinPresenter for verification. bind must run before the view is shown. It
 * creates the presenter, attaches this view and hands updatePinDots to pinCode.f together with the
 * lifecycle owner. Digit and delete keys rewrite pinCode, and OK raises the loading flag and calls
 * verifyPinCode. The presenter answers through showLoading, hideLoading, showErrorDialog or
 * onEnterPinSuccess, and success reports the location, requestCode and possibly the PIN to the
 * PinEntryListener.
 */
package com.ixtero.eldes.features.enterpin;

import L.o_2;
import L.x_2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.data.model.Location;
import com.ixtero.eldes.features.enterpin.contract.PinPresenter;
import com.ixtero.eldes.features.enterpin.contract.PinView;

import device.DeviceService;

import network.NetworkManager;

import eightbitlab.com.blurview.BlurView;

import io.realm.Realm;

public class EnterPinView extends BlurView implements PinView {

  /**
   * Null until setLocation is called, and set back to null whenever the view is hidden;
   * setVisibility will not show the view while it is null.
   */
  private Location location;
  private PinPresenter pinPresenter;
  /**
   * Handed back unchanged to the listener on success; showErrorDialog forwards its own requestCode
   * argument instead.
   */
  private int requestCode;

  /**
   * The digits typed so far, from zero to six characters, starting empty; every write goes through
   * k.
   */
  private final x_2<String> pinCode = new x_2<>("");

  private TextView locationNameView;
  private LinearLayout rememberPinLayout;
  private ImageView pinDot1;
  private ImageView pinDot2;
  private ImageView pinDot3;
  private ImageView pinDot4;
  private ImageView pinDot5;
  private ImageView pinDot6;

  private ImageView pinIcon;
  private TextView digitKey1;
  private TextView digitKey2;
  private TextView digitKey3;
  private TextView digitKey4;
  private TextView digitKey5;
  private TextView digitKey6;
  private TextView digitKey7;
  private TextView digitKey8;
  private TextView digitKey9;
  private TextView digitKey0;
  private RelativeLayout deleteButton;
  private Button okButton;

  private PinEntryListener listener;
  /**
   * Created in bind; its flag is raised in submitPin and cleared in hideLoading, and resumeView
   * reads it to decide whether to send the request again.
   */
  private LoadingState loadingState;
  private ImageView rememberCheckIcon;

  public EnterPinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void setLocation(Location location) {
    log("setLocation() location=" + (location != null ? location.toString() : "null"));
    this.location = location;
    updateLocationName();
  }

  public void setRequestCode(int requestCode) {
    log("setRequestCode() requestCode=" + requestCode);
    this.requestCode = requestCode;
  }

  private void updateLocationName() {
    log("invalidateLocationName()");
    locationNameView.setText(location != null ? location.getName() : null);
  }

  /**
   * Must run before the view is made visible and before any key press, since setVisibility,
   * submitPin and resetView use the presenter and loadingState created here.
   */
  public void bind(PinEntryListener listener, NetworkManager networkManager,
                   DeviceService deviceService, o_2 lifecycleOwner) {
    this.listener = listener;
    pinPresenter = new EnterPinPresenter(networkManager, deviceService);
    pinPresenter.attachView(this);
    loadingState = new LoadingState();
    pinCode.f(lifecycleOwner, this::updatePinDots);
  }

  @Override
  public void setVisibility(int visibility) {
    // Showing needs both a location and a bound presenter; otherwise a short error toast appears,
    // resetView is skipped and the visibility is left as it was.
    if (visibility == VISIBLE) {
      if (location == null || pinPresenter == null) {
        Toast.makeText(getContext(), getContext().getString(R.string.error_something_wrong), Toast.LENGTH_SHORT).show();
        return;
      }
    } else {
      // Hiding forgets the location and asks the presenter to cancel any request still pending.
      location = null;
      if (pinPresenter != null) {
        pinPresenter.cancelPendingRequest();
      }
    }
    // Both showing and hiding start from a clean keypad: empty code, inputs enabled and the
    // remember option selected.
    resetView();
    super.setVisibility(visibility);
  }

  /**
   * Dot n is shown once the code has at least n digits, so a three-digit code shows dots one to
   * three and hides four to six.
   */
  private void updatePinDots(String pinCode) {
    pinDot1.setVisibility(pinCode.length() > 0 ? VISIBLE : GONE);
    pinDot2.setVisibility(pinCode.length() > 1 ? VISIBLE : GONE);
    pinDot3.setVisibility(pinCode.length() > 2 ? VISIBLE : GONE);
    pinDot4.setVisibility(pinCode.length() > 3 ? VISIBLE : GONE);
    pinDot5.setVisibility(pinCode.length() > 4 ? VISIBLE : GONE);
    pinDot6.setVisibility(pinCode.length() > 5 ? VISIBLE : GONE);
    if (pinCode.length() == 0) {
      pinIcon.setImageDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.tockeys));
    } else {
      pinIcon.setImageDrawable(ContextCompat.getDrawable(getHostContext(), R.drawable.toshow));
    }
    // Only four or six digit PIN codes can be submitted
    okButton.setEnabled(pinCode.length() == 4
        || pinCode.length() == 6);
  }

  private void onRememberClick(View view) {
    toggleRememberPin();
  }

  private void onDigit1Click(View view) {
    pressDigit1();
  }

  private void onDigit2Click(View view) {
    pressDigit2();
  }

  private void onDigit3Click(View view) {
    pressDigit3();
  }

  private void onDigit4Click(View view) {
    pressDigit4();
  }

  private void onDigit5Click(View view) {
    pressDigit5();
  }

  private void onDigit6Click(View view) {
    pressDigit6();
  }

  private void onDigit7Click(View view) {
    pressDigit7();
  }

  private void onDigit8Click(View view) {
    pressDigit8();
  }

  private void onDigit9Click(View view) {
    pressDigit9();
  }

  private void onDigit0Click(View view) {
    pressDigit0();
  }

  private void onDeleteClick(View view) {
    pressDelete();
  }

  private void onOkClick(View view) {
    pressOk();
  }

  /**
   * The lookups only succeed after the layout has been inflated in initView; each key is then
   * wired to its matching press method.
   */
  private void findViews() {
    locationNameView = (TextView) findViewById(R.id.reset_key_label);
    rememberPinLayout = (LinearLayout) findViewById(R.id.tock_reset);
    rememberCheckIcon = (ImageView) findViewById(R.id.reset_ok);
    pinDot1 = (ImageView) findViewById(R.id.tockeys);
    pinDot2 = (ImageView) findViewById(R.id.toshow);
    pinDot3 = (ImageView) findViewById(R.id.tockeys2);
    pinDot4 = (ImageView) findViewById(R.id.toshow2);
    pinDot5 = (ImageView) findViewById(R.id.tockeys3);
    pinDot6 = (ImageView) findViewById(R.id.toshow3);
    digitKey1 = (TextView) findViewById(R.id.number_key_1);
    digitKey2 = (TextView) findViewById(R.id.number_key_2);
    digitKey3 = (TextView) findViewById(R.id.number_key_3);
    digitKey4 = (TextView) findViewById(R.id.number_key_4);
    digitKey5 = (TextView) findViewById(R.id.number_key_5);
    digitKey6 = (TextView) findViewById(R.id.number_key_6);
    digitKey7 = (TextView) findViewById(R.id.number_key_7);
    digitKey8 = (TextView) findViewById(R.id.number_key_8);
    digitKey9 = (TextView) findViewById(R.id.number_key_9);
    digitKey0 = (TextView) findViewById(R.id.number_key_0);
    deleteButton = (RelativeLayout) findViewById(R.id.button_del);
    pinIcon = (ImageView) findViewById(R.id.tockeys_ic);
    okButton = (Button) findViewById(R.id.tock_button);

    rememberPinLayout.setOnClickListener(this::onRememberClick);
    digitKey1.setOnClickListener(this::onDigit1Click);
    digitKey2.setOnClickListener(this::onDigit2Click);
    digitKey3.setOnClickListener(this::onDigit3Click);
    digitKey4.setOnClickListener(this::onDigit4Click);
    digitKey5.setOnClickListener(this::onDigit5Click);
    digitKey6.setOnClickListener(this::onDigit6Click);
    digitKey7.setOnClickListener(this::onDigit7Click);
    digitKey8.setOnClickListener(this::onDigit8Click);
    digitKey9.setOnClickListener(this::onDigit9Click);
    digitKey0.setOnClickListener(this::onDigit0Click);
    deleteButton.setOnClickListener(this::onDeleteClick);
    okButton.setOnClickListener(this::onOkClick);
  }

  @Override
  public Context getHostContext() {
    return getContext();
  }

  /**
   * Has an empty body, so the log calls across this class produce no output.
   */
  private void log(String msg) {
  }

  /**
   * Inflation must come before findViews, which looks up the inflated children.
   */
  private void initView() {
    View.inflate(getContext(), R.layout.enter_location_pin_view, this);
    findViews();
  }

  /**
   * Keypad methods
   */
  void pressDigit0() {
    log("onClickKeyPad0()");
    appendDigit(0);
  }

  void pressDigit1() {
    log("onClickKeyPad1()");
    appendDigit(1);
  }

  void pressDigit2() {
    log("onClickKeyPad2()");
    appendDigit(2);
  }

  void pressDigit3() {
    log("onClickKeyPad3()");
    appendDigit(3);
  }

  void pressDigit4() {
    log("onClickKeyPad4()");
    appendDigit(4);
  }

  void pressDigit5() {
    log("onClickKeyPad5()");
    appendDigit(5);
  }

  void pressDigit6() {
    log("onClickKeyPad6()");
    appendDigit(6);
  }

  void pressDigit7() {
    log("onClickKeyPad7()");
    appendDigit(7);
  }

  void pressDigit8() {
    log("onClickKeyPad8()");
    appendDigit(8);
  }

  void pressDigit9() {
    log("onClickKeyPad9()");
    appendDigit(9);
  }

  /**
   * A null code counts as empty; the digit is appended only while fewer than six are present, so
   * "12345" plus 6 becomes "123456" and a seventh press leaves it unchanged.
   */
  private void appendDigit(int number) {
    log("onClickKeyPadNumber() number=" + number);
    String currentDigits = pinCode.e() != null ? pinCode.e() : "";
    int pinCodeLength = currentDigits.length();
    // A PIN code has at most six digits
    if (pinCodeLength == 0
        || pinCodeLength == 1
        || pinCodeLength == 2
        || pinCodeLength == 3
        || pinCodeLength == 4
        || pinCodeLength == 5) {
      pinCode.k(currentDigits + number);
    }
  }

  /**
   * On an empty code, delete acts as a back key and reports cancellation to the listener;
   * otherwise it drops the last digit, so "1234" becomes "123".
   */
  void pressDelete() {
    log("onClickKeyPadDel()");
    if (pinCode.e() == null || pinCode.e().isEmpty()) {
      if (listener != null) {
        listener.onEnterPinCancelled();
      }
      return;
    }
    String pinCodeCurrent = pinCode.e();
    pinCode.k(pinCodeCurrent.substring(0, pinCodeCurrent.length() - 1));
  }

  void pressOk() {
    log("onClickKeyPadOk()");
    submitPin();
  }

  /**
   * Returns early only on a null code. The loading flag is raised before the call so that
   * resumeView can resend after a pause, the IMEI goes as null when the location is missing or not
   * valid, and the last argument is false here but true in resumeView.
   */
  private void submitPin() {
    log("onPinCodeEntered() mPinCode=" + pinCode.e());
    if (pinCode.e() == null) {
      return;
    }
    loadingState.setLoading(true);
    String locationImei = (location != null && location.isValid() ? location.getImei() : null);
    pinPresenter.verifyPinCode(locationImei, pinCode.e(), rememberPinLayout.isSelected(), false);
  }

  /**
   * Selecting happens here directly, but a tap on an already selected option only notifies the
   * listener; the option stays selected until deselectRememberPin is called.
   */
  void toggleRememberPin() {
    log("onClickRememberPinCode()");
    if (rememberPinLayout.isSelected()) {
      if (listener != null) {
        listener.onClickDeselectRememberPinCode();
      }
    } else {
      rememberPinLayout.setSelected(true);
      rememberCheckIcon.setVisibility(View.VISIBLE);
    }
  }

  public void deselectRememberPin() {
    log("onRememberPinCodeDeselected()");
    rememberPinLayout.setSelected(false);
    rememberCheckIcon.setVisibility(View.GONE);
  }

  /**
   * Cancels the pending request but leaves the loading flag raised, which lets resumeView resend
   * the same code.
   */
  public void pauseView() {
    log("onPause()");
    if (pinPresenter != null) {
      pinPresenter.cancelPendingRequest();
    }
  }

  /**
   * Resends only while a submission is still marked as loading, using the current code and
   * remember choice, with true as the last argument.
   */
  public void resumeView() {
    log("onResume()");
    if (Boolean.TRUE.equals(loadingState.loading.e())) {
      if (pinPresenter != null) {
        String locationImei = (location != null && location.isValid() ? location.getImei() : null);
        pinPresenter.verifyPinCode(
            locationImei, pinCode.e(), rememberPinLayout.isSelected(), true
        );
      }
    }
  }

  /**
   * Only disables the inputs; the loading flag itself is raised in submitPin.
   */
  @Override
  public void showLoading() {
    log("showLoading()");
    disableInputs();
  }

  @Override
  public void hideLoading() {
    log("hideLoading()");
    // Clearing the flag here stops resumeView from resending a request that has already been
    // answered.
    loadingState.setLoading(false);
    enableInputs();
  }

  private void disableInputs() {
    log("disableInputs()");
    rememberPinLayout.setEnabled(false);
    digitKey1.setEnabled(false);
    digitKey2.setEnabled(false);
    digitKey3.setEnabled(false);
    digitKey4.setEnabled(false);
    digitKey5.setEnabled(false);
    digitKey6.setEnabled(false);
    digitKey7.setEnabled(false);
    digitKey8.setEnabled(false);
    digitKey9.setEnabled(false);
    digitKey0.setEnabled(false);
    okButton.setEnabled(false);
    deleteButton.setEnabled(false);
  }

  private void enableInputs() {
    log("enableInputs()");
    rememberPinLayout.setEnabled(true);
    digitKey1.setEnabled(true);
    digitKey2.setEnabled(true);
    digitKey3.setEnabled(true);
    digitKey4.setEnabled(true);
    digitKey5.setEnabled(true);
    digitKey6.setEnabled(true);
    digitKey7.setEnabled(true);
    digitKey8.setEnabled(true);
    digitKey9.setEnabled(true);
    digitKey0.setEnabled(true);
    okButton.setEnabled(false);
    deleteButton.setEnabled(true);
  }

  @Override
  public void showErrorDialog(Integer dialogType, String title,
                              String message, int requestCode) {
    log("showErrorDialog() dialogType=" + dialogType + "; title=" + title
        + "; message=" + message + "; requestCode=" + requestCode);
    // The typed code is cleared first so the user starts again; without a listener, the message
    // appears as a toast, or a generic one when it is null or empty.
    pinCode.k("");
    if (listener != null) {
      listener.showEnterPinErrorDialog(dialogType, title, message, requestCode);
    } else {
      Toast.makeText(getContext(), (message == null || message.isEmpty() ? getContext().getString(R.string.error_something_wrong) : message),
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onEnterPinSuccess() {
    log("onEnterPinSuccess()");
    // With remembering selected, the location is flagged as having its PIN provided inside a Realm
    // transaction and the listener receives null instead of the PIN; otherwise it receives the
    // typed code.
    if (rememberPinLayout.isSelected()) {
      try (Realm realm = Realm.getDefaultInstance()) {
        realm.executeTransaction(this::markPinRemembered);
      }
    }
    if (listener != null) {
      listener.onLocationPinEntered(
          location,
          requestCode,
          (rememberPinLayout.isSelected() ? null : pinCode.e())
      );
    }
  }

  /**
   * Leaves the realm argument unused and sets the flag on the location field directly; it runs
   * inside the transaction opened in onEnterPinSuccess and needs location to be non-null.
   */
  private void markPinRemembered(Realm realm) {
    location.setPinCodeProvided(true);
  }

  /**
   * hideLoading runs first so the flag is cleared and keys are re-enabled before the code is
   * emptied; the remember option is switched on again each time.
   */
  public void resetView() {
    log("resetView()");
    hideLoading();
    pinCode.k("");
    rememberPinLayout.setSelected(true);
    rememberCheckIcon.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onDetachedFromWindow() {
    // The null check covers a view that was never bound.
    if (pinPresenter != null) {
      pinPresenter.detachView();
    }
    super.onDetachedFromWindow();
  }

  /**
   * Holds the one loading flag, starting false, that submitPin raises and hideLoading clears.
   */
  public static class LoadingState {

    public x_2<Boolean> loading = new x_2<Boolean>(false);

    public void setLoading(Boolean loading){
      this.loading.k(loading);
    }

  }
}
