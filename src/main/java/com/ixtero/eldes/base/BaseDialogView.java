package com.ixtero.eldes.base;

/**
 * Marks the view of a dialog presenter.
 */
public interface BaseDialogView {
}
