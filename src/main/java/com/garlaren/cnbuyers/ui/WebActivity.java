/*
 * Opens one URL, passed in the intent, in an in-app WebView with the title taken from EXTRA_TITLE,
 * and shows load progress in a progress bar. Setup is done entirely in onCreate. The activity
 * finishes at once if the URL is missing or empty. Links the page follows load in the same
 * WebView, with JavaScript and DOM storage on, file access off and, from API 21, mixed content
 * blocked.
 */
package com.garlaren.cnbuyers.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate; callers such as SettingActivity set TITLE and URL.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_HAS_CUSTOMER_SERVICE = "hasCustomerService";
    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    public void initConfig() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // With the customer-service flag the status bar is set to opaque white, but only on API
        // 21+, where setStatusBarColor exists; otherwise dark status-bar mode is used.
        if (getIntent().getBooleanExtra(EXTRA_HAS_CUSTOMER_SERVICE, false)) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(0xffffffff);
            }
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        }

        final String url = getIntent().getStringExtra(EXTRA_URL);
        // Checked before any view is looked up, so a missing URL finishes the activity without
        // loading anything.
        if (url == null || url.length() < 1) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows as an empty title rather than null.
        setTitleText(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.my_webview);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // Matches the 0 to 100 range that onProgressChanged reports, so a progress of 100 fills
        // the bar.
        progressBar.setMax(100);

        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http resources; the
            // setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each followed link in this WebView and returns true, so links stay in the
                // app instead of going to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Passes the page's load percentage straight to the bar, for example 45 sets it
                // 45% full.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.loadUrl(url);
    }


}
