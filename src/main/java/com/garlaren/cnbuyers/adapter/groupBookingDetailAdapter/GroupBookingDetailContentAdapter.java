/*
 * Takes the whole GroupBookingDetailBean rather than its data and shows data.content in a WebView.
 * It turns on JavaScript and wide, overview and single-column layout, shows the progress bar while
 * loading, and loads the HTML after GoodsDetailWebAdapter.fitImages rewrites it.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailWebAdapter;
import com.garlaren.cnbuyers.bean.GroupBookingDetailBean;

/**
 * The goods' HTML description (data.content) at the end of the group-booking detail, in the
 * goods-detail web row; images are fitted to the width.
 */
public class GroupBookingDetailContentAdapter extends BaseDelegateAdapter<GroupBookingDetailBean> {

    public GroupBookingDetailContentAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_web;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupBookingDetailBean bean, int position) {
        final View progressBar = holder.getView(R.id.progressbar);
        WebView webView = holder.getView(R.id.goods_detail_web);
        // The settings and client are applied again on every bind, so a reused row's WebView gets
        // the same set-up.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The bar is hidden only at 100 and shown for any other value. For example, 40 keeps it
        // visible.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // A null data or content becomes an empty string, so fitImages always gets a non-null
        // string.
        String content = bean.data == null || bean.data.content == null ? "" : bean.data.content;
        // The HTML is loaded from a string rather than a URL, declared as UTF-8 to match the
        // default encoding set above.
        webView.loadDataWithBaseURL(null, GoodsDetailWebAdapter.fitImages(content), "text/html", "UTF-8", null);
    }
}
