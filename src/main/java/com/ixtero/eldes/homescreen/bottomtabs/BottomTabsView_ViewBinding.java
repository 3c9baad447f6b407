/*
 * Connects BottomTabsView to its inflated layout. It looks up each required child by id, stores it
 * in the view's fields and attaches click listeners that call the four tab handlers. unbind
 * reverses this by clearing the fields and the listeners, and it may be called only once.
 */
package com.ixtero.eldes.homescreen.bottomtabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class BottomTabsView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private BottomTabsView target;

  /**
   * The four clickable tab layouts are kept so unbind can remove their listeners.
   */
  private View viewTabAreas;

  private View viewTabTemperature;

  private View viewTabAutomation;

  private View viewTabNotifications;

  /**
   * findRequiredView throws if an id is missing from source, and its message carries the
   * description of the field and method; castView does the same for a view of the wrong type.
   */
  public BottomTabsView_ViewBinding(final BottomTabsView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_hsbt_tab_areas, "field 'llTabAreas' and method 'onClickTabAreas'");
    target.llTabAreas = Utils.castView(view, R.id.v_hsbt_tab_areas, "field 'llTabAreas'", LinearLayout.class);
    viewTabAreas = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabAreas();
      }
    });
    // Icon and separator views get no listeners; the view only redraws or resizes them.
    target.ivTabAreas = Utils.findRequiredViewAsType(source, R.id.v_hsbt_iv_areas, "field 'ivTabAreas'", ImageView.class);
    target.vSepAreas = Utils.findRequiredView(source, R.id.v_hsbt_sep_areas, "field 'vSepAreas'");
    view = Utils.findRequiredView(source, R.id.v_hsbt_tab_temperature, "field 'llTabTemperature' and method 'onClickTabTemperature'");
    target.llTabTemperature = Utils.castView(view, R.id.v_hsbt_tab_temperature, "field 'llTabTemperature'", LinearLayout.class);
    viewTabTemperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabTemperature();
      }
    });
    target.ivTabTemperature = Utils.findRequiredViewAsType(source, R.id.v_hsbt_iv_temperature, "field 'ivTabTemperature'", ImageView.class);
    target.vSepTemperature = Utils.findRequiredView(source, R.id.v_hsbt_sep_temperature, "field 'vSepTemperature'");
    view = Utils.findRequiredView(source, R.id.v_hsbt_tab_automation, "field 'llTabAutomation' and method 'onClickTabAutomation'");
    target.llTabAutomation = Utils.castView(view, R.id.v_hsbt_tab_automation, "field 'llTabAutomation'", LinearLayout.class);
    viewTabAutomation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabAutomation();
      }
    });
    target.ivTabAutomation = Utils.findRequiredViewAsType(source, R.id.v_hsbt_iv_automation, "field 'ivTabAutomation'", ImageView.class);
    target.vSepAutomation = Utils.findRequiredView(source, R.id.v_hsbt_sep_automation, "field 'vSepAutomation'");
    // Tab 4 binds the notifications layout to onClickTabVideo, and its icon goes into the
    // ivTabCameras field.
    view = Utils.findRequiredView(source, R.id.v_hsbt_tab_notifications, "field 'llTabNotifications' and method 'onClickTabVideo'");
    target.llTabNotifications = Utils.castView(view, R.id.v_hsbt_tab_notifications, "field 'llTabNotifications'", LinearLayout.class);
    viewTabNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTabVideo();
      }
    });
    target.ivTabCameras = Utils.findRequiredViewAsType(source, R.id.v_hsbt_iv_cameras, "field 'ivTabCameras'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomTabsView target = this.target;
    // Because target is cleared first, a repeated call fails here instead of reaching the view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTabAreas = null;
    target.ivTabAreas = null;
    target.vSepAreas = null;
    target.llTabTemperature = null;
    target.ivTabTemperature = null;
    target.vSepTemperature = null;
    target.llTabAutomation = null;
    target.ivTabAutomation = null;
    target.vSepAutomation = null;
    target.llTabNotifications = null;
    target.ivTabCameras = null;

    // Removing the listeners stops the tab layouts from calling back into the view after
    // unbinding.
    viewTabAreas.setOnClickListener(null);
    viewTabAreas = null;
    viewTabTemperature.setOnClickListener(null);
    viewTabTemperature = null;
    viewTabAutomation.setOnClickListener(null);
    viewTabAutomation = null;
    viewTabNotifications.setOnClickListener(null);
    viewTabNotifications = null;
  }
}
