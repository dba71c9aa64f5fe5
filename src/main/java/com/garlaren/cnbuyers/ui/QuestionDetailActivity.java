/*
 * Shows one help question: its id comes in the question_id intent extra, is sent to
 * question/find.do, and the returned title goes to the title bar while the returned HTML content
 * is rendered in a WebView. initData reads the id, onPostInit configures the WebView and starts
 * the request, and the response listener fills the views.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.QuestionDetailBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class QuestionDetailActivity extends BaseActivity {

    /**
     * 0 when the extra is missing; sent unchanged as the id parameter.
     */
    private int questionId;
    private WebView contentWebView;
    private TextView titleTextView;
    private TextView detailTextView;

    @Override
    public void initData() {
        Intent intent = getIntent();
        questionId = intent.getIntExtra("question_id",0);
    }

    @Override
    public void initView() {
        detailTextView = (TextView) findView(R.id.detail_tv);
        titleTextView = (TextView) findView(R.id.title_tv);
    }

    @Override
    public void onPostInit() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // Looked up here, and the response handler skips loading content while this is still null.
        this.contentWebView = (WebView) findViewById(R.id.center_helper_detail_web);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);// 设置不允许访问文件数据
        // No on-screen zoom controls are shown.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Text is rendered at the largest preset size.
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);

        requestByType(0);

    }

    @Override
    public void requestByType(int questionCode) {
        // After the parent call the code argument is not used; every call sends the same question
        // lookup.
        super.requestByType(questionCode);
        JsonRequest request = buildRequest("question/find.do","","",QuestionDetailBean.class,
                new CommonResponseListener<QuestionDetailBean>() {
                    @Override
                    public void onSuccess(QuestionDetailBean response) {
                        LogUtils.log(logTag,"onResponse: "+ new Gson().toJson(response));
                        if(response.isSuccess()){
                            // A success with null data changes nothing and shows no message.
                            if(response.getData() != null){
                                setTitleText(response.getData().getTitle());
                                if(contentWebView != null){
                                    // The content is an HTML string loaded directly with a null
                                    // base URL, not fetched from a page address.
                                    contentWebView.loadDataWithBaseURL(null,response.getData().getContent(),
                                            "text/html", "UTF-8", null);
                                }
                            }
                        }else {
                            Toast.makeText(QuestionDetailActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
        request.addParam("id", Integer.valueOf(questionId));
        addRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail_layout);
    }

    @Override
    public void bindListeners() {

    }
}
