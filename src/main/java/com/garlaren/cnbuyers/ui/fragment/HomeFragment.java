/*
 * Hosts the home page in a WebView. It turns on JavaScript and DOM storage and keeps link
 * navigation inside the view. It then asks the server for the home address and loads that address
 * once the response is parsed.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.HomeUrlBean;
import com.garlaren.cnbuyers.network.ApiUrls;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.lzy.okgo.OkGo;

/**
 * 首页：在网页中显示服务端给出的首页地址
 */
public class HomeFragment extends BaseFragment {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.home_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Loading the URL here and returning true keeps clicked links in this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Runs after webView is assigned, because the response callback loads into that field.
        loadIndexUrl();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void loadIndexUrl() {
        OkGo.<HomeUrlBean>post(ApiUrls.BASE_URL + ApiUrls.APP_INDEX_URL)
                .tag(this)
                .execute(new JsonCallback<HomeUrlBean>() {
                    @Override
                    public void onParsed(HomeUrlBean bean) {
                        // The parsed data field is the home page address itself.
                        webView.loadUrl(bean.data);
                    }
                });
    }
}
