package com.garlaren.cnbuyers.mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * Shows a courier tracking web page for the shipment number passed in the "postid" extra, inside
 * an in-app WebView with JavaScript enabled. The back button finishes the activity.
 */
public class SearchLogistics extends BaseActivity {
    @ViewInject(R.id.wv_searchlogistic)
    private WebView wv_searchlogistic;
    private String postid;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_searchlogistic, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setTitle("查看物流");
        setLeftDrawable(R.drawable.back_selector);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        // May be null when the extra is missing, and setData handles that case.
        postid = getIntent().getStringExtra("postid");
        setData();
        addListener();
    }

    private void addListener() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the tracking URL with the postid as a query value; without one, the query value is
     * left empty, so the page opens with no number filled in.
     */
    private void setData() {
        String st = new String();
        if (postid == null) {
            st = "http://m.kuaidi100.com/index_all.html?postid=#result";
        } else {
            st = "http://m.kuaidi100.com/index_all.html?postid="
                    + postid
                    + "#result";
        }
        wv_searchlogistic.getSettings().setJavaScriptEnabled(true);
        wv_searchlogistic.loadUrl(st);
        wv_searchlogistic.setWebViewClient(new HelloWebViewClient());


    }

    //在WebView内打开链接
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
