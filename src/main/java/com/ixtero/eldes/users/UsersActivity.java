/*
 * Shows the users web page inside a WebView, with a native bar that has a title and a back button.
 * onCreate inflates the binding, then initializeViews wires the WebView, the blur view, the title
 * and the click listeners. loadPage then sets the token, refresh-token and language cookies and
 * loads the users URL. Page scripts call back through the "Android" bridge to change the title and
 * to enable, disable, show or hide the bar. Those callbacks post to the UI thread, because bridge
 * calls arrive on a background thread. onBackPressed either moves within the page history or
 * returns to MenuActivity, and shows the blur overlay instead when there is no network.
 */
package com.ixtero.eldes.users;

import com.ixtero.eldes.databinding.UsersBinding;
import com.ixtero.eldes.base.EldesActivity;
import eightbitlab.com.blurview.RenderScriptBlur;
import com.ixtero.eldes.configuration.Configuration;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.Utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;

import com.ixtero.eldes.R;
import com.ixtero.eldes.menu.MenuActivity;

import java.util.Locale;

public class UsersActivity
    extends EldesActivity
    implements UsersContract.UsersView, View.OnClickListener
{

    /**
     * Holds every view used here; it is set in onCreate before any other method touches a view.
     */
    private UsersBinding binding;

    private AlphaAnimation fadeInAnimation;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(final Bundle savedInstanceState)
    {
        log("onCreate()");
        super.onCreate(savedInstanceState);

        binding = UsersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initializeViews must run before loadPage, because loadPage uses the WebView and progress
        // views that it prepares.
        initializeViews();

        loadPage();
    }

    private void initializeViews()
    {
        log("initializeViews()");
        binding.webView.setWebViewClient(new UsersWebViewClient(this));
        binding.webView.setWebChromeClient(new UsersWebChromeClient(this));
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(new UsersJsInterface(this), "Android");

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(350);

        setupBlurView();

        // Sets the starting title from a string resource; the page may later replace it through
        // onChangeActionBarTitle.
        binding.titleText.setText(R.string.a_users_title);

        // Both buttons share this activity as listener, and onClick tells them apart by view ID.
        binding.backButton.setOnClickListener(this);
        binding.retryButton.setOnClickListener(this);
    }

    private void setCookies()
    {
        log("setCookies()");
        final CookieManager cookieManager = CookieManager.getInstance();
        final String domain = Configuration.WebView.getHost();

        // Cookie acceptance is switched on before any cookie is written for the domain.
        cookieManager.setAcceptCookie(true);
        Utils.clearCookies(getApplicationContext());

        // Each cookie has the form "name=value; Domain=domain". Only the names of the two token
        // cookies are logged, while the language cookie is logged in full.
        String cookie = "token=" + AppUser.getInstance(getApplicationContext()).getSessionToken() + "; Domain=" + domain;
        cookieManager.setCookie(domain, cookie);
        log("setCookies() cookie set: token");

        cookie = "refreshToken=" + AppUser.getInstance(getApplicationContext()).getRefreshToken() + "; Domain=" + domain;
        cookieManager.setCookie(domain, cookie);
        log("setCookies() cookie set: refreshToken");

        cookie = "language=" + getUserLanguageCode() + "; Domain=" + domain;
        cookieManager.setCookie(domain, cookie);
        log("setCookies() cookie set: " + cookie);
    }

    private void setupBlurView()
    {
        log("setupBlurView()");
        // The decor view's background is used both as the blur view's own background and as the
        // argument passed in the chained call below.
        final Drawable windowBackground = getWindow().getDecorView().getBackground();
        binding.blurView.setBackground(windowBackground);

        // showBlur passes the same 7.5f value when it rebuilds this setup.
        final float radius = 7.5f;
        binding.blurView
            .setupWith(binding.blurTarget).setBlurAlgorithm(new RenderScriptBlur(this))
            .setFrameClearDrawable(windowBackground)
            .setBlurRadius(radius);
    }

    public void loadPage()
    {
        log("loadUrl()");
        hideError();
        showProgress();
        hideWebView();

        // Cookies are set before loadUrl so that the first request carries the tokens.
        setCookies();

        binding.webView.loadUrl(Configuration.WebView.ACCOUNT_USERS_URL);
    }

    public void onClickBack()
    {
        log("onClickBack()");
        onBackPressed();
    }

    public void onClickRetry()
    {
        log("onClickRetry()");
        loadPage();
    }

    @Override
    public void onChangeActionBarTitle(final String title)
    {
        log("onChangeActionBarTitle() title=" + title);
        // This callback can arrive from the script bridge off the main thread, so the view change
        // is posted to the UI thread; the bar callbacks below follow the same pattern.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                binding.titleText.setText(title);
            }
        });
    }

    @Override
    public void onReturnToMenu()
    {
        log("onReturnToMenu");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Leaves the screen for MenuActivity directly, without the page history logic of
                // onBackPressed.
                startActivity(new Intent(UsersActivity.this, MenuActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
            }
        });
    }

    @Override
    public void onEnableActionBar()
    {
        log("onEnableActionBar()");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                binding.backButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onDisableActionBar()
    {
        log("onDisableActionBar()");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                binding.backButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onHideActionBar()
    {
        log("hideActionBar()");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                binding.actionBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onShowActionBar()
    {
        log("onShowActionBar()");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                binding.actionBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideError()
    {
        log("hideError()");
        // Unlike the bar callbacks, these view changes run on the calling thread without posting.
        binding.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress()
    {
        log("showProgress()");
        // Resetting to zero keeps a retry from starting at the previous load's value.
        binding.progressBar.setProgress(0);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(final int progress)
    {
        log("updateProgress() progress=" + progress);
        binding.progressBar.setProgress(progress);
    }

    @Override
    public void hideProgress()
    {
        log("hideProgress()");
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void hideWebView()
    {
        log("hideWebView()");
        // INVISIBLE rather than GONE keeps the page's layout space while it loads.
        binding.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showWebView()
    {
        log("showWebView()");
        binding.webView.setVisibility(View.VISIBLE);

        // Fades the page in from transparent to opaque over 350 ms on every showWebView call.
        binding.webView.startAnimation(fadeInAnimation);
    }

    /**
     * The error-dialog callbacks are empty on this screen.
     */
    @Override
    public void onRetry(final int dialogId)
    {

    }

    @Override
    public void onCancelRequest(final int dialogId)
    {

    }

    @Override
    public void onOk()
    {

    }

    private void showBlur()
    {
        // Rebuilds the blur setup each time with the current window background before the overlay
        // is shown.
        binding.blurView
            .setupWith(binding.blurTarget).setBlurAlgorithm(new RenderScriptBlur(this))
            .setFrameClearDrawable(getWindow().getDecorView().getBackground())
            .setBlurRadius(7.5f);

        // Focus moves to blurTarget before the keyboard is hidden for whichever view then holds
        // focus.
        binding.blurTarget.requestFocus();

        Utils.hideKeyboardDelayed(getCurrentFocus());

        binding.blurView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        log("onBackPressed()");
        // When offline, back only shows the blur overlay and never navigates or leaves the screen.
        if (!Utils.isNetworkAvailable(this))
        {
            showBlur();
            return;
        }
        final String url = binding.webView.getUrl();
        // With no URL or no history, the method falls through to open MenuActivity.
        if (url != null && binding.webView.canGoBack())
        {
            // The lowercased URL is compared with the configured URLs exactly as they are
            // returned. A URL ending in the users URL skips this branch and leaves the screen.
            String outputString = url.toLowerCase(Locale.getDefault());
            if (!outputString.endsWith(Configuration.WebView.ACCOUNT_USERS_URL))
            {
                // pages directly below the base URL go back to the users start page
                if (outputString.contains(Configuration.WebView.getBaseUrl() + "/")
                        && outputString.replace(Configuration.WebView.getBaseUrl() + "/", "").length() > 0
                        && !outputString.replace(Configuration.WebView.getBaseUrl() + "/", "").contains("/"))
                {
                    binding.webView.loadUrl(Configuration.WebView.ACCOUNT_USERS_URL);
                    return;
                }
                // Trace with base B: B/accounts/5 keeps a "/" after B/ and does not end in B or
                // B/, so it goes back in the history. B/accounts was already handled above. B or
                // B/ falls through to reloading the users URL.
                if (!outputString.endsWith(Configuration.WebView.getBaseUrl())
                        && !outputString.endsWith(Configuration.WebView.getBaseUrl() + "/"))
                {
                    binding.webView.goBack();
                    return;
                }
                binding.webView.loadUrl(Configuration.WebView.ACCOUNT_USERS_URL);
                return;
            }
        }
        // Leaving starts MenuActivity and finishes this one, rather than just popping back to
        // whatever screen started it.
        startActivity(new Intent(this, MenuActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
    }

    @Override
    public void onClick(final View v)
    {
        // Only the two listed IDs are handled; clicks from any other view are ignored.
        if (v.getId() == R.id.backButton)
        {
            onClickBack();
            return;
        }
        if (v.getId() == R.id.usersRetryButton)
        {
            onClickRetry();
            return;
        }
    }

    @Override
    protected String getLogTag()
    {
        return "UsersActivity";
    }

}
