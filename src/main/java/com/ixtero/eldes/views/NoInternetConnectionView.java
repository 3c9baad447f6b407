/*
 * A blurred overlay that records which request a retry should repeat: an int request id plus an
 * optional string variable, read back by whoever handles the retry button. setRetryRequestId
 * clears the variable, so the variable must be set after the id, and setting visibility to GONE
 * clears both.
 */
package com.ixtero.eldes.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixtero.eldes.R;

import eightbitlab.com.blurview.BlurView;

public class NoInternetConnectionView extends BlurView {

    /**
     * -1 marks no pending retry and is the value restored on GONE.
     */
    private int retryRequestId = -1;
    private String retryVariable;

    public NoInternetConnectionView(Context context) {
        super(context);
    }

    public NoInternetConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInternetConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRetryRequestId() {
        return retryRequestId;
    }

    public String getRetryVariable() {
        return retryVariable;
    }

    public void setOnRetryListener(View.OnClickListener onClickListener) {
        findViewById(R.id.v_nic_b_retry).setOnClickListener(onClickListener);
    }

    public void setRetryRequestId(int retryRequestId) {
        this.retryRequestId = retryRequestId;
        setRetryVariable(null);
    }

    public void setRetryVariable(String retryVariable) {
        this.retryVariable = retryVariable;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE) {
            setRetryVariable(null);
            setRetryRequestId(-1);
        }
        super.setVisibility(visibility);
    }
}
