/*
 * onCreate lets the WeChat API parse the launching intent and dispatch it to onReq or onResp, then
 * finishes at once. onResp forwards the answer to PayManager's WxPay, whose pending callback
 * receives it.
 */
package com.garlaren.cnbuyers.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信以此类名启动本页并带来支付结果，交给 PayManager 保留的收银台回调后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayManager.getWxPay().onResp(resp);
    }
}
