/*
 * Turns WebView page events into profile view state. When a page starts, the loading indicator
 * appears and the error and web views are hidden. When it finishes, the indicator is hidden and
 * the web view shown, unless the skip flag is set. The view is held weakly, so callbacks that
 * arrive after it is collected change nothing.
 */
package com.ixtero.eldes.myprofile;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtero.eldes.BuildConfig;

import java.lang.ref.WeakReference;

class MyProfileWebViewClient extends WebViewClient {

    private final WeakReference<MyProfileContract.View> viewRef;
    /**
     * When true, onPageFinished leaves the indicator and web view as they are. It is cleared at
     * the start of every page load, so a setting lasts at most until the next page starts.
     */
    private boolean skipFinishCallbacks = false;

    MyProfileWebViewClient(MyProfileContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        log("onPageStarted() url=" + url);
        super.onPageStarted(view, url, favicon);

        skipFinishCallbacks = false;

        final MyProfileContract.View profileView = viewRef.get();
        if (profileView != null) {
            profileView.showLoadingIndicator();
            profileView.hideErrorView();
            profileView.hideWebView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        log("onPageFinished() url=" + url);
        super.onPageFinished(view, url);

        if (BuildConfig.DEBUG) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookies = cookieManager.getCookie(url);
            Log.e("MyProfileWVClient", "All cookies:" + cookies);
        }

        if (skipFinishCallbacks) {
            return;
        }

        final MyProfileContract.View profileView = viewRef.get();
        if (profileView != null) {
            profileView.hideLoadingIndicator();
            profileView.showWebView();
        }
    }

    /**
     * Both error callbacks only log and defer to the default handling; neither changes the profile
     * view.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        log("onReceivedError()");
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        log("onReceivedHttpError()");
        super.onReceivedHttpError(view, request, errorResponse);
    }

    private void log(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("MyProfileWVClient", text);
        }
    }
}
