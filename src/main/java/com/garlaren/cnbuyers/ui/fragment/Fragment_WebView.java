/*
 * Finds a VerticalWebView and a progress bar in its layout. If the web view exists, it hides the
 * bar, sets loaded and loads a fixed page.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.widgit.VerticalWebView;

public class Fragment_WebView extends BaseFragment {
    private VerticalWebView webView;
    private View progressBar;
    private boolean loaded = false;

    @Override
    public void initView() {
        webView = (VerticalWebView) getView().findViewById(R.id.webView);
        progressBar = getView().findViewById(R.id.progressbar);
        if (webView != null) {
            loaded = true;
            // progressBar is used without a null check whenever the web view was found.
            progressBar.setVisibility(View.GONE);
            webView.loadUrl("https://pages.example/demo");
        }
    }

    /**
     * This only calls goTop on the web view and does not load the page again.
     */
    public void reload() {
        webView.goTop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }
}
