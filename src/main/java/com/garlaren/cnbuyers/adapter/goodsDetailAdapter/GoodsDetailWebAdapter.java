package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.c;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;

import org.jsoup.a_2;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.g;

public class GoodsDetailWebAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {
    private boolean loaded = false;


    public GoodsDetailWebAdapter(c layoutHelper) {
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
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);            //设置WebView支持javascript脚本
        settings.setAllowFileAccess(false);         //设置WebView是否允许访问文件数据
        settings.setBuiltInZoomControls(false);   //是否需要显示比例控件（浏览器那种左下角带+-号的）
        settings.setSupportZoom(true);           //能向上向下进行放大缩小，需要设置此参数为true才行
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //图片自适应
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //解决https引用http内容的问题
        }
        final String desc = data.content;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        if(webView!=null){
            loaded = true;
            String html = fitImages(desc);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    public static String fitImages(String html) {
        try {
            Document doc = a_2.a(html);
            for (g img : doc.q("img")) {
                img.a("width", "100%").a("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return html;
        }
    }

    private  String fitLoadedImages(String html) {
        Document doc = a_2.a(html);
        for (g img : doc.q("img")) {
            if (img.L() != null && img.L().length() > 0) {
                img.a("width", "100%").a("height", "auto");
            }
        }
        return doc.toString();
    }

}
