/*
 * Connects a click on the source view to the presenter's onClickFilterLocationViewAll through
 * ButterKnife's debouncing listener; unbind removes that listener and drops both references.
 */
package com.ixtero.eldes.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class MenuPresenter_ViewBinding implements Unbinder {
  private MenuPresenter presenter;

  private View view;

  public MenuPresenter_ViewBinding(final MenuPresenter presenter, View source) {
    this.presenter = presenter;

    View view;
    view = source;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        presenter.onClickFilterLocationViewAll();
      };
    });
    this.view = view;
  }

  /** Unbinds views that are bound to this class. */
  @Override
  public void unbind() {
    // A second unbind throws, because the presenter reference was cleared by the first.
    if (presenter == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    presenter = null;

    view.setOnClickListener(null);
    view = null;
  }
  
}
