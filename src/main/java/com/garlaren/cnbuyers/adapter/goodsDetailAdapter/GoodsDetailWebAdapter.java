/*
 * Renders a goods item's HTML description inside a WebView row of a vlayout list. onBindItem
 * configures the WebView, attaches a chrome client that shows or hides a progress overlay, then
 * passes the description through fitImages. fitImages uses Jsoup to stretch every img to full
 * width with automatic height. The result is loaded as inline HTML with no base URL.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class GoodsDetailWebAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {
    /**
     * Set to true on each bind, just before the HTML is handed to the WebView.
     */
    private boolean loaded = false;


    public GoodsDetailWebAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_web;
    }

    @Override
    public void onBindItem(ViewHolder holder, final GoodsDetailBean.GoodsDetailDataBean data, int position) {
        final FrameLayout progressBar = holder.getView(R.id.progressbar);
        final WebView webView = holder.getView(R.id.goods_detail_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes the page open zoomed out to fit its
        // content width; the SINGLE_COLUMN algorithm below also narrows content to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);            //设置WebView支持javascript脚本
        settings.setAllowFileAccess(false);         //设置WebView是否允许访问文件数据
        settings.setBuiltInZoomControls(false);   //是否需要显示比例控件（浏览器那种左下角带+-号的）
        settings.setSupportZoom(true);           //能向上向下进行放大缩小，需要设置此参数为true才行
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //图片自适应
        // Mixed-content modes only exist from Lollipop on; compatibility mode lets an https page
        // load some http resources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //解决https引用http内容的问题
        }
        final String desc = data.content;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is visible for any progress below 100 and hidden at 100, so it shows
                // again if a new load starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        if(webView!=null){
            loaded = true;
            // Every img tag gets width 100% before loading, so images scale to the WebView width
            // instead of overflowing it.
            String html = fitImages(desc);
            // With a null base URL, relative links inside the description have no origin to
            // resolve against; the mime type and encoding match the UTF-8 default set above.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * Jsoup.parse wraps a fragment in html, head and body, so the returned string is a full
     * document even for a bare fragment. For example, <img src="a.jpg"> comes back with
     * width="100%" and height="auto". If parsing or rewriting throws, the input string is returned
     * unchanged.
     */
    public static String fitImages(String html) {
        try {
            Document doc = Jsoup.parse(html);
            for (Element img : doc.select("img")) {
                img.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return html;
        }
    }

    /**
     * Applies the same width and height rewrite as fitImages, but only to img elements whose class
     * attribute is non-empty, and with no exception fallback.
     */
    private  String fitLoadedImages(String html) {
        Document doc = Jsoup.parse(html);
        for (Element img : doc.select("img")) {
            if (img.className() != null && img.className().length() > 0) {
                img.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }

}
