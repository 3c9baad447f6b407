/*
 * Passes WebView load progress, which WebChromeClient reports from 0 to 100, on to the profile
 * view. The view is held weakly, so the client never keeps it alive; once the view is gone,
 * progress is only logged.
 */
package com.ixtero.eldes.myprofile;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixtero.eldes.BuildConfig;

import java.lang.ref.WeakReference;

class MyProfileWebChromeClient extends WebChromeClient {

    private final WeakReference<MyProfileContract.View> viewRef;

    MyProfileWebChromeClient(MyProfileContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        log("onProgressChanged() newProgress=" + newProgress);
        super.onProgressChanged(view, newProgress);

        final MyProfileContract.View profileView = viewRef.get();
        if (profileView != null) {
            profileView.updateProgress(newProgress);
        }
    }

    private void log(String text) {
        if (BuildConfig.DEBUG && text != null) {
            Log.e("MyProfileWCClient", text);
        }
    }
}
