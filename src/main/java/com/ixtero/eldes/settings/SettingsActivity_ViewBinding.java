/*
 * Connects a SettingsActivity to its inflated layout. The constructor looks up each required view
 * under the given source by resource id, stores it in the activity's fields, and attaches click
 * listeners that forward to the activity's handler methods. Each view that has a click handler is
 * also kept in one of this object's own fields, so unbind can detach its listener later. Construct
 * first, then call unbind once; a second call throws.
 */
package com.ixtero.eldes.settings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The only link back to the activity; unbind sets it to null and uses that null as its "already
   * cleared" marker.
   */
  private SettingsActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener. For the back,
   * language and home-screen rows the activity gets no field, so these are the only references to
   * them.
   */
  private View viewBack;

  private View viewPushNotificationsState;

  private View viewCancel;

  private View viewApply;

  private View viewChangeLanguage;

  private View viewChangeHomeScreen;

  private View viewRetry;

  /**
   * source is the root searched by id. A missing id makes findRequiredView throw
   * IllegalStateException with the quoted description in its message, so a layout lacking any of
   * these ids fails at bind time rather than later with a null field.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_settings_fl_root, "field 'flRoot'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_title, "field 'tvTitle'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_language, "field 'tvLanguage'", TextView.class);
    target.tvLanguageValue = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_language_value, "field 'tvLanguageValue'", TextView.class);
    target.tvHomeScreen = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_home_screen, "field 'tvHomeScreen'", TextView.class);
    target.tvHomeScreenValue = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_home_screen_value, "field 'tvHomeScreenValue'", TextView.class);
    target.llPushNotifications = Utils.findRequiredViewAsType(source, R.id.a_settings_ll_push_notifications, "field 'llPushNotifications'", LinearLayout.class);
    target.tvPushNotifications = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_push_notifications, "field 'tvPushNotifications'", TextView.class);
    target.tvPushNotificationsValue = Utils.findRequiredViewAsType(source, R.id.a_settings_tv_push_notifications_value, "field 'tvPushNotificationsValue'", TextView.class);
    // Bound as a plain View with no cast, so any view type at this id works; it goes both into the
    // activity's field and into viewPushNotificationsState for unbinding.
    view = Utils.findRequiredView(source, R.id.a_settings_v_push_notifications, "field 'vPushNotificationsState' and method 'onClickPushNotifications'");
    target.vPushNotificationsState = view;
    viewPushNotificationsState = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPushNotifications();
      }
    });
    target.llPushNotificationsContainer = Utils.findRequiredViewAsType(source, R.id.a_settings_v_push_notifications_container, "field 'llPushNotificationsContainer'", LinearLayout.class);
    target.llPushNotificationsButtons = Utils.findRequiredViewAsType(source, R.id.a_settings_ll_buttons, "field 'llPushNotificationsButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a_settings_tv_cancel, "field 'tvPushNotificationsCancel' and method 'onClickPushNotificationsCancel'");
    // castView checks that the found view is of the given class and throws IllegalStateException
    // with the field description if not, for example if the layout puts a different widget type at
    // the cancel id.
    target.tvPushNotificationsCancel = Utils.castView(view, R.id.a_settings_tv_cancel, "field 'tvPushNotificationsCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPushNotificationsCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_b_apply, "field 'bPushNotificationsApply' and method 'onClickPushNotificationsApply'");
    target.bPushNotificationsApply = Utils.castView(view, R.id.a_settings_b_apply, "field 'bPushNotificationsApply'", Button.class);
    viewApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPushNotificationsApply();
      }
    });
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_settings_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    // This id is searched in the same source tree as the others, so the retry button must sit
    // somewhere below source even though its id prefix differs.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry' and method 'onNoInternetConnectionRetry'");
    target.bNoInternetConnectionRetry = Utils.castView(view, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry'", Button.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoInternetConnectionRetry();
      }
    });
    // The back, change-language and change-home-screen rows are bound only for clicks; no activity
    // field receives them.
    view = Utils.findRequiredView(source, R.id.a_settings_rl_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_rl_change_language, "method 'onClickSelectLanguage'");
    viewChangeLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_settings_rl_change_home_screen, "method 'onClickSelectHomeScreen'");
    viewChangeHomeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectHomeScreen();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field makes a second unbind fail fast with
    // the exception below instead of clearing everything again.
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the activity's view fields drops its references into the view tree; any later use of
    // these fields in the activity sees null.
    target.flRoot = null;
    target.tvTitle = null;
    target.tvLanguage = null;
    target.tvLanguageValue = null;
    target.tvHomeScreen = null;
    target.tvHomeScreenValue = null;
    target.llPushNotifications = null;
    target.tvPushNotifications = null;
    target.tvPushNotificationsValue = null;
    target.vPushNotificationsState = null;
    target.llPushNotificationsContainer = null;
    target.llPushNotificationsButtons = null;
    target.tvPushNotificationsCancel = null;
    target.bPushNotificationsApply = null;
    target.bvNoInternetConnection = null;
    target.bNoInternetConnectionRetry = null;

    // Listeners are removed before the references are dropped, so a view that outlives the binding
    // no longer calls into the activity.
    viewPushNotificationsState.setOnClickListener(null);
    viewPushNotificationsState = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangeLanguage.setOnClickListener(null);
    viewChangeLanguage = null;
    viewChangeHomeScreen.setOnClickListener(null);
    viewChangeHomeScreen = null;
  }
}
