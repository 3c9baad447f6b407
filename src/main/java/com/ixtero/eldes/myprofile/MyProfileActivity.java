/*
 * Shows the user's profile as a web page in a WebView and handles the native side of that page:
 * the progress bar, the error layout, the action bar and back navigation. onCreate binds the
 * views, gives the WebView its client, its chrome client and a JavaScript bridge, and then calls
 * loadUrl. loadUrl resets the screen and writes the stored token, refresh token and language as
 * cookies for the configured domain before the request. The action bar and title callbacks post
 * their view changes through runOnUiThread, so they work from any thread. The other view callbacks
 * change views directly and need the main thread.
 */
package com.ixtero.eldes.myprofile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;
import com.ixtero.eldes.menu.MenuActivity;

import com.ixtero.eldes.data.user.AppUser;

import com.ixtero.eldes.utils.Utils;

import com.ixtero.eldes.base.EldesActivity;

import com.ixtero.eldes.configuration.Configuration;

import eightbitlab.com.blurview.RenderScriptBlur;

public class MyProfileActivity extends EldesActivity implements MyProfileContract.View {


    private FrameLayout containerLayout;
    private LinearLayout errorLayout;
    private NoInternetConnectionView noInternetView;
    private RelativeLayout actionBarLayout, backButtonLayout;
    private TextView titleView;
    /**
     * The clients and bridge built in initViews each receive this activity, and the contract
     * methods below are the callbacks they can reach.
     */
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Built once in initViews and restarted by every showWebView call.
     */
    private AlphaAnimation fadeInAnimation;
    private Button retryButton;


    /**
     * The blur overlay is drawn over containerLayout, with the window background as its clear
     * drawable and a radius of 7.5. Focus moves to the container before getCurrentFocus is read,
     * so the keyboard is hidden for the view that holds focus at that moment.
     */
    private void showNoInternetConnection() {
        noInternetView.setupWith(containerLayout).setBlurAlgorithm(new RenderScriptBlur(this))
                .setFrameClearDrawable(getWindow().getDecorView().getBackground())
                .setBlurRadius(7.5f);

        containerLayout.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        noInternetView.setVisibility(View.VISIBLE);
    }


    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. The lint checks for enabling JavaScript and adding a JavaScript interface are
     * suppressed because both are done here on purpose.
     */
    @SuppressLint({"SetJavaScriptEnabled","AddJavascriptInterface"})
    private void initViews() {
        log("initializeViews()");

        containerLayout = findViewById(R.id.container_layout);
        actionBarLayout = findViewById(R.id.action_bar_layout);
        titleView = findViewById(R.id.title_text_view);
        backButtonLayout = findViewById(R.id.back_button_layout);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);
        errorLayout = findViewById(R.id.error_layout);
        retryButton = findViewById(R.id.retry_button);
        noInternetView = findViewById(R.id.no_internet_connection_view);

        webView.setWebViewClient(new MyProfileWebViewClient(this));
        webView.setWebChromeClient(new MyProfileWebChromeClient(this));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the global name "Android", and only once JavaScript
        // is enabled on the line before.
        webView.addJavascriptInterface(new MyProfileJsBridge(this),"Android");

        // The animation fades from fully transparent to opaque over 350 ms.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(350);
    }





    /**
     * Depends on initViews having assigned both views; called before they are set, it throws a
     * NullPointerException.
     */
    private void setListeners() {
        backButtonLayout.setOnClickListener(this::onBackButtonClick);
        retryButton.setOnClickListener(this::onRetryButtonClick);
    }


    private void onBackButtonClick(View v) {
        onClickBack();
    }

    private void onRetryButtonClick(View v) {onClickRetry();}


    /**
     * Each cookie is written as "name=value; Domain=domain" under the configured domain. For
     * example, a language of "en" gives "language=en; Domain=" followed by that domain. The
     * cookies must be in place before webView.loadUrl so that the first page request carries them.
     */
    private void setCookies() {
        log("setCookies()");

        String domain = Configuration.WebView.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        Utils.clearCookies(getApplicationContext());

        // Token values are not written to the log.
        String s = "token="+AppUser.getInstance(getApplicationContext()).getSessionToken()+"; Domain="+domain;
        cookieManager.setCookie(domain, s);
        log("setCookies() cookie set: token");

        s = "refreshToken="+AppUser.getInstance(getApplicationContext()).getRefreshToken()+"; Domain="+domain;
        cookieManager.setCookie(domain, s);
        log("setCookies() cookie set: refreshToken");

        s = "language="+getUserLanguageCode()+"; Domain="+domain;
        cookieManager.setCookie(domain, s);
        log("setCookies() cookie set: "+s);
    }

    @Override
    public void onProfileDeleted() {
        log("onProfileDeleted()");
    }

    @Override
    public void showError(int error) {

    }

    @Override
    public void showMessage(int message) {

    }

    @Override
    public void onHideActionBar() {
        log("onHideActionBar()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionBarLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The address is stored as the login email, so the login screen offers the changed address.
     */
    @Override
    public void onEmailChanged(String email) {
        log("onEmailChanged() email="+email);

        AppUser.getInstance(getApplicationContext()).setLoginEmail(email);
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onChangeActionBarTitle(String title) {
        log("onChangeActionBarTitle() title="+title);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    @Override
    public void hideErrorView() {
        log("hideError()");
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Resetting to 0 means a retry does not start from the value the previous load reached.
     */
    @Override
    public void showLoadingIndicator() {
        log("showProgress()");
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the error is hidden and progress shown first, and the WebView stays invisible
     * until showWebView is called. The cookies are written just before the request. Retry repeats
     * this whole sequence.
     */
    public void loadUrl(){
        log("loadUrl()");
        hideErrorView();
        showLoadingIndicator();
        hideWebView();
        setCookies();
        webView.loadUrl(Configuration.WebView.PROFILE_URL);
    }


    public void onClickBack(){
        log("onClickBack()");
        onBackPressed();
    }

    @Override
    public void hideLoadingIndicator() {
        log("hideProgress()");
        progressBar.setVisibility(View.GONE);
    }

    public void onClickRetry(){
        log("onClickRetry()");
        loadUrl();
    }

    /**
     * Going back is tried in order: the offline overlay, then the WebView's own history, then
     * leaving for the menu.
     */
    @Override
    public void onBackPressed() {
        log("onBackPressed()");

        // Without a connection the overlay is shown instead of navigating.
        if (!Utils.isNetworkAvailable(this)) {
            showNoInternetConnection();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            // finish removes this screen from the back stack, so back from the menu does not
            // return here. overridePendingTransition replaces the default animation with a fade.
            startActivity(new Intent(this, MenuActivity.class));
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * The layout is inflated first, then the views are bound, then the listeners are attached.
     * Only after that does the first load start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myprofile);

        initViews();
        setListeners();

        loadUrl();
    }

    @Override
    public void updateProgress(int progress) {
        log("updateProgress() progress="+progress);
        progressBar.setProgress(progress);
    }

    /**
     * INVISIBLE keeps the WebView's layout space, unlike GONE, so the screen does not reflow while
     * the page loads.
     */
    @Override
    public void hideWebView() {
        log("hideWebView()");
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the back button is disabled; the action bar stays visible.
     */
    @Override
    public void onDisableActionBar() {
        log("onDisableActionBar()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backButtonLayout.setEnabled(false);
            }
        });
    }

    /**
     * Each call restarts the fade, even if the WebView is already visible.
     */
    @Override
    public void showWebView() {
        log("showWebView()");
        webView.setVisibility(View.VISIBLE);
        webView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onShowActionBar() {
        log("onShowActionBar()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionBarLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onEnableActionBar() {
        log("onEnableActionBar()");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backButtonLayout.setEnabled(true);
            }
        });


    }

    @Override
    protected String getLogTag() {
        return "MyProfileActivity";
    }

    @Override
    public void onOk() {
    }

    @Override
    public void onRetry(int requestCode) {
    }

    @Override
    public void onCancelRequest(int requestCode) {
    }
}
