/*
 * Screen that shows a WebView from the activity_main layout and loads the server's base address
 * into it. onCreate inflates the layout before initializeWebView looks the view up. The refresh
 * and tab callbacks have empty bodies, so those events have no effect here.
 */
package com.ixtero.eldes.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtero.eldes.R;

import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.configuration.Configuration;

public class MainActivity extends EldesActivity {

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        log("initializeWebView()");

        WebView web = findViewById(R.id.webView);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings()
                .setDomStorageEnabled(true);
        web.getSettings()
                .setJavaScriptEnabled(true);
        web.getSettings()
                .setDomStorageEnabled(true);
        web.getSettings()
                .setDatabaseEnabled(true);
        web.loadUrl(Configuration.WebView.getBaseUrl());
    }

    public void onRefresh() {

    }

    public void onTabSelected(int position) {

    }

    public void onTabUnselected(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeWebView();
    }
}
