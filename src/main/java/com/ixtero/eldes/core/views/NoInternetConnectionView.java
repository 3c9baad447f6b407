/*
 * Full-screen blurred overlay that remembers what its retry should repeat: an integer request id,
 * -1 when none, and an optional string argument. Hiding it with GONE clears both, so each showing
 * starts without the previous retry context.
 */
package com.ixtero.eldes.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import eightbitlab.com.blurview.BlurView;

/**
 * NoInternetConnectionView custom View
 */
public class NoInternetConnectionView extends BlurView {

	private String retryVariable;
	private int retryRequestId = -1;

	public NoInternetConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetRetryState();
	}

	private void resetRetryState() {
		this.retryVariable = null;
		this.retryRequestId = -1;
	}

	public int getRetryRequestId() {
		return retryRequestId;
	}

	public String getRetryVariable() {
		return retryVariable;
	}

	/**
	 * Setting an id always drops the argument, so callers must set the argument after the id.
	 */
	public void setRetryRequestId(int retryRequestId) {
		this.retryRequestId = retryRequestId;
		this.setRetryVariable(null);
	}

	public void setRetryVariable(String retryVariable) {
		this.retryVariable = retryVariable;
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.GONE) { // hiding view, reset retry state
			resetRetryState();
		}
		super.setVisibility(visibility);
	}
}
