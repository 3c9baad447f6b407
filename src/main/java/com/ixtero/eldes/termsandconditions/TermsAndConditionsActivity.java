/*
 * Shows a terms-and-conditions web page and reports the user's choice back to the calling activity
 * as its result. onCreate sets the layout, wires up the views, then calls loadPage. loadPage hides
 * the error and the page, shows progress from zero, sets a language cookie and loads the terms
 * URL. The WebView client, the chrome client and the script bridge all hold this activity and
 * drive it through the TermsView callbacks. Accepting or declining sets the result and then closes
 * the screen through onBackPressed.
 */
package com.ixtero.eldes.termsandconditions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.utils.Utils;

public class TermsAndConditionsActivity
    extends EldesActivity
    implements TermsContract.TermsView
{

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private Button retryButton;

    /**
     * Created once in initializeViews and reused by every showWebView call.
     */
    private AlphaAnimation fadeInAnimation;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeViews, because findViewById returns null for
        // views that are not yet inflated.
        setContentView(R.layout.activity_terms_and_conditions);

        initializeViews();
        bindClickListeners();

        loadPage();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // The exit transition is applied after finish, so it animates this activity's closing. A
        // back press without a choice leaves the default result, which is RESULT_CANCELED.
        overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initializeViews()
    {
        log("initializeViews()");
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        errorLayout = findViewById(R.id.errorLayout);
        retryButton = findViewById(R.id.retryButton);

        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.setWebChromeClient(new TermsWebChromeClient(this));
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach the bridge registered on the next line as
        // window.Android.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new TermsJsInterface(this), "Android");

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(350);
    }

    private void bindClickListeners()
    {
        retryButton.setOnClickListener(this::onRetryClicked);
    }

    private void setCookies()
    {
        log("setCookies()");
        final String domain = Configuration.WebView.getHost();
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        Utils.clearCookies(getApplicationContext());

        // For language "en" this gives "language=en; Domain=" followed by the configured domain.
        String cookie = "language=" + getUserLanguageCode() + "; Domain=" + domain;
        cookieManager.setCookie(domain, cookie);
        log("setCookies() cookie set: " + cookie);
    }

    public void loadPage()
    {
        log("loadUrl()");
        // Hiding the error first lets a retry clear a previous failure. The page stays INVISIBLE,
        // keeping its layout space, until a callback calls showWebView.
        hideError();
        showProgress();
        hideWebView();

        // Cookies are set before loadUrl so that the first request for the page already carries
        // them.
        setCookies();

        webView.loadUrl(Configuration.WebView.TERMS_URL);
    }

    public void onClickRetry()
    {
        log("onClickRetry()");
        loadPage();
    }

    @Override
    public void onAcceptTermsAndConditions()
    {
        log("onAcceptTermsAndConditions()");
        // The result must be set before finishing, or the caller receives RESULT_CANCELED.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onDeclineTermsAndConditions()
    {
        log("onDeclineTermsAndConditions()");
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    /**
     * The action-bar callbacks of the contract do nothing on this screen, so page requests for
     * them have no effect.
     */
    @Override
    public void onEnableActionBar()
    {

    }

    @Override
    public void onDisableActionBar()
    {
    }

    @Override
    public void onHideActionBar()
    {
    }

    @Override
    public void onShowActionBar()
    {
    }

    @Override
    public void onChangeActionBarTitle(final String title)
    {
    }

    @Override
    public void hideError()
    {
        log("hideError()");
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError()
    {
        log("showError()");
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress()
    {
        log("showProgress()");
        // Resetting to zero keeps a retry from starting at the previous load's value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(final int progress)
    {
        log("updateProgress() progress=" + progress);
        progressBar.setProgress(progress);
    }

    @Override
    public void hideProgress()
    {
        log("hideProgress()");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideWebView()
    {
        log("hideWebView()");
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showWebView()
    {
        log("showWebView()");
        webView.setVisibility(View.VISIBLE);
        webView.startAnimation(fadeInAnimation);
    }

    /**
     * The error-dialog callbacks only log here.
     */
    @Override
    public void onRetry(final int dialogId)
    {
        log("onClickErrorDialogRetry()");
    }

    @Override
    public void onCancelRequest(final int dialogId)
    {
        log("onClickErrorDialogCancel()");
    }

    @Override
    public void onOk()
    {
        log("onClickErrorDialogOk()");
    }

    /**
     * Adapts the View.OnClickListener signature to onClickRetry.
     */
    private void onRetryClicked(final View view)
    {
        onClickRetry();
    }

    @Override
    protected String getLogTag()
    {
        return "TermsAndConditionsActivity";
    }

}
