/*
 * Inflates the users layout without a parent and looks up each child view by id exactly once. The
 * views are kept in public final fields, so callers reach them without any further lookups.
 * getRoot returns the FrameLayout to pass to setContentView.
 */
package com.ixtero.eldes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

/**
 * The views of the users layout, looked up once when it is inflated.
 */
public final class UsersBinding {

    private final FrameLayout rootView;

    public final FrameLayout blurTarget;
    public final RelativeLayout actionBar;
    public final RelativeLayout backButton;
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final LinearLayout errorLayout;
    public final Button retryButton;
    public final NoInternetConnectionView blurView;

    private UsersBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole subtree under the root; an id missing from the layout
        // leaves its field null.
        blurTarget = rootView.findViewById(R.id.blurTarget);
        actionBar = rootView.findViewById(R.id.actionBar);
        backButton = rootView.findViewById(R.id.backButton);
        titleText = rootView.findViewById(R.id.titleText);
        progressBar = rootView.findViewById(R.id.progressBar);
        webView = rootView.findViewById(R.id.webView);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        // This field reads the id usersRetryButton, not retryButton.
        retryButton = rootView.findViewById(R.id.usersRetryButton);
        blurView = rootView.findViewById(R.id.blurView);
    }

    public static UsersBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root element to be a FrameLayout; any other root throws
        // ClassCastException.
        return new UsersBinding((FrameLayout) inflater.inflate(R.layout.users, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
