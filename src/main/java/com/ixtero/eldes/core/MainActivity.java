/*
 * Screen that shows a WebView from the activity_main layout and loads the address from UrlConfig
 * into it. onCreate inflates the layout before initializeWebView looks the view up. The refresh
 * and tab callbacks have empty bodies, so those events have no effect here.
 */
package com.ixtero.eldes.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtero.eldes.R;

import w3.BaseActivity;

import z3.UrlConfig;

public class MainActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        logMessage("initializeWebView()");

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
        web.loadUrl(UrlConfig.getUrl(getApplicationContext()));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logMessage("onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeWebView();
    }
}
