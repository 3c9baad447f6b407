/*
 * Connects an EnterPinView to the widgets inside a given root view. The constructor looks up each
 * required child by resource id, casts it to the widget type the target's field expects, and
 * stores it in that field. For clickable children it also installs a debouncing listener that
 * forwards to the matching onClick method of the target. Clickable views are kept in private
 * fields of this binder because unbind needs them to detach their listeners. The binder is
 * one-shot: construct it once per inflated view, call unbind at most once, and don't rely on the
 * target's view fields after unbinding.
 */
package com.ixtero.eldes.enterpin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class EnterPinView_ViewBinding implements Unbinder {
  /**
   * Holds the target only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private EnterPinView target;

  /**
   * Kept apart from the target's typed field so unbind can still remove the click listener after
   * that field has been nulled.
   */
  private View viewRememberPinCode;

  /**
   * One saved view per keypad key, serving the same purpose as viewRememberPinCode.
   */
  private View viewKeyPad1;

  private View viewKeyPad2;

  private View viewKeyPad3;

  private View viewKeyPad4;

  private View viewKeyPad5;

  private View viewKeyPad6;

  private View viewKeyPad7;

  private View viewKeyPad8;

  private View viewKeyPad9;

  private View viewKeyPad0;

  private View viewKeyPadDel;

  private View viewKeyPadOk;

  /**
   * Binds every view eagerly. If an id is absent from source or resolves to another widget type,
   * the lookup throws and the constructor fails part way, leaving the target fields bound before
   * that point already set.
   */
  public EnterPinView_ViewBinding(EnterPinView target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message, which names the field when the id
    // cannot be found or has the wrong type.
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_tv_location_name, "field 'tvLocationName'", TextView.class);
    // Looked up as a plain View first because the same view fills a typed field and also receives
    // a click handler; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.v_enter_pin_ll_remember_pin_code, "field 'llRememberPinCode' and method 'onClickRememberPinCode'");
    target.llRememberPinCode = Utils.castView(view, R.id.v_enter_pin_ll_remember_pin_code, "field 'llRememberPinCode'", LinearLayout.class);
    viewRememberPinCode = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners, so a second
    // click on any bound control is dropped until the main thread runs the posted re-enable; a
    // fast double tap therefore reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRememberPinCode();
      }
    });
    target.ivRememberPinCode = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_iv_remember_pin_code, "field 'ivRememberPinCode'", ImageView.class);
    // Six images, ivPinCode1 to ivPinCode6, each bound to its own id; a layout lacking any of them
    // makes binding fail.
    target.ivPinCode1 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_1, "field 'ivPinCode1'", ImageView.class);
    target.ivPinCode2 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_2, "field 'ivPinCode2'", ImageView.class);
    target.ivPinCode3 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_3, "field 'ivPinCode3'", ImageView.class);
    target.ivPinCode4 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_4, "field 'ivPinCode4'", ImageView.class);
    target.ivPinCode5 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_5, "field 'ivPinCode5'", ImageView.class);
    target.ivPinCode6 = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_code_iv_6, "field 'ivPinCode6'", ImageView.class);
    // Each digit key repeats the same four steps: find, cast to TextView, remember for unbind, and
    // attach a listener calling that digit's own handler, so key 1 always maps to onClickKeyPad1
    // whatever text it shows.
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_1, "field 'tvKeyPad1' and method 'onClickKeyPad1'");
    target.tvKeyPad1 = Utils.castView(view, R.id.v_enter_pin_key_pad_1, "field 'tvKeyPad1'", TextView.class);
    viewKeyPad1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad1();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_2, "field 'tvKeyPad2' and method 'onClickKeyPad2'");
    target.tvKeyPad2 = Utils.castView(view, R.id.v_enter_pin_key_pad_2, "field 'tvKeyPad2'", TextView.class);
    viewKeyPad2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad2();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_3, "field 'tvKeyPad3' and method 'onClickKeyPad3'");
    target.tvKeyPad3 = Utils.castView(view, R.id.v_enter_pin_key_pad_3, "field 'tvKeyPad3'", TextView.class);
    viewKeyPad3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad3();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_4, "field 'tvKeyPad4' and method 'onClickKeyPad4'");
    target.tvKeyPad4 = Utils.castView(view, R.id.v_enter_pin_key_pad_4, "field 'tvKeyPad4'", TextView.class);
    viewKeyPad4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad4();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_5, "field 'tvKeyPad5' and method 'onClickKeyPad5'");
    target.tvKeyPad5 = Utils.castView(view, R.id.v_enter_pin_key_pad_5, "field 'tvKeyPad5'", TextView.class);
    viewKeyPad5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad5();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_6, "field 'tvKeyPad6' and method 'onClickKeyPad6'");
    target.tvKeyPad6 = Utils.castView(view, R.id.v_enter_pin_key_pad_6, "field 'tvKeyPad6'", TextView.class);
    viewKeyPad6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad6();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_7, "field 'tvKeyPad7' and method 'onClickKeyPad7'");
    target.tvKeyPad7 = Utils.castView(view, R.id.v_enter_pin_key_pad_7, "field 'tvKeyPad7'", TextView.class);
    viewKeyPad7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad7();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_8, "field 'tvKeyPad8' and method 'onClickKeyPad8'");
    target.tvKeyPad8 = Utils.castView(view, R.id.v_enter_pin_key_pad_8, "field 'tvKeyPad8'", TextView.class);
    viewKeyPad8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad8();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_9, "field 'tvKeyPad9' and method 'onClickKeyPad9'");
    target.tvKeyPad9 = Utils.castView(view, R.id.v_enter_pin_key_pad_9, "field 'tvKeyPad9'", TextView.class);
    viewKeyPad9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad9();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_0, "field 'tvKeyPad0' and method 'onClickKeyPad0'");
    target.tvKeyPad0 = Utils.castView(view, R.id.v_enter_pin_key_pad_0, "field 'tvKeyPad0'", TextView.class);
    viewKeyPad0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPad0();
      }
    });
    // The delete key is a RelativeLayout rather than a TextView, so its cast checks for that type.
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_del, "field 'rlKeyPadDel' and method 'onClickKeyPadDel'");
    target.rlKeyPadDel = Utils.castView(view, R.id.v_enter_pin_key_pad_del, "field 'rlKeyPadDel'", RelativeLayout.class);
    viewKeyPadDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPadDel();
      }
    });
    // The delete icon gets a typed field, but this binder attaches no listener to it.
    target.ivKeyPadDel = Utils.findRequiredViewAsType(source, R.id.v_enter_pin_key_pad_del_image, "field 'ivKeyPadDel'", ImageView.class);
    // The OK key is cast to Button, and its handler is the last listener installed.
    view = Utils.findRequiredView(source, R.id.v_enter_pin_key_pad_ok, "field 'btnKeyPadOk' and method 'onClickKeyPadOk'");
    target.btnKeyPadOk = Utils.castView(view, R.id.v_enter_pin_key_pad_ok, "field 'btnKeyPadOk'", Button.class);
    viewKeyPadOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKeyPadOk();
      }
    });
  }

  /**
   * Undoes the constructor. It clears the target's view fields, then detaches and forgets every
   * listener, because each anonymous listener captures the target and would otherwise keep it
   * reachable from the views.
   */
  @Override
  public void unbind() {
    EnterPinView target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the one-shot check holds even if a later step throws.
    this.target = null;

    // After these assignments the target's view fields read as null.
    target.tvLocationName = null;
    target.llRememberPinCode = null;
    target.ivRememberPinCode = null;
    target.ivPinCode1 = null;
    target.ivPinCode2 = null;
    target.ivPinCode3 = null;
    target.ivPinCode4 = null;
    target.ivPinCode5 = null;
    target.ivPinCode6 = null;
    target.tvKeyPad1 = null;
    target.tvKeyPad2 = null;
    target.tvKeyPad3 = null;
    target.tvKeyPad4 = null;
    target.tvKeyPad5 = null;
    target.tvKeyPad6 = null;
    target.tvKeyPad7 = null;
    target.tvKeyPad8 = null;
    target.tvKeyPad9 = null;
    target.tvKeyPad0 = null;
    target.rlKeyPadDel = null;
    target.ivKeyPadDel = null;
    target.btnKeyPadOk = null;

    // Each listener is removed before its saved view is dropped; dropping the view alone would
    // leave the listener, and with it the target, attached to the widget.
    viewRememberPinCode.setOnClickListener(null);
    viewRememberPinCode = null;
    viewKeyPad1.setOnClickListener(null);
    viewKeyPad1 = null;
    viewKeyPad2.setOnClickListener(null);
    viewKeyPad2 = null;
    viewKeyPad3.setOnClickListener(null);
    viewKeyPad3 = null;
    viewKeyPad4.setOnClickListener(null);
    viewKeyPad4 = null;
    viewKeyPad5.setOnClickListener(null);
    viewKeyPad5 = null;
    viewKeyPad6.setOnClickListener(null);
    viewKeyPad6 = null;
    viewKeyPad7.setOnClickListener(null);
    viewKeyPad7 = null;
    viewKeyPad8.setOnClickListener(null);
    viewKeyPad8 = null;
    viewKeyPad9.setOnClickListener(null);
    viewKeyPad9 = null;
    viewKeyPad0.setOnClickListener(null);
    viewKeyPad0 = null;
    viewKeyPadDel.setOnClickListener(null);
    viewKeyPadDel = null;
    viewKeyPadOk.setOnClickListener(null);
    viewKeyPadOk = null;
  }
}
