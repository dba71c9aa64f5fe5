/*
 * Starts Alipay and WeChat Pay payments through two shared instances and reports each outcome to a
 * PayCallback. Alipay's blocking payV2 runs on a new thread, and its result is posted to the main
 * thread before the callback runs. WeChat's answer arrives separately: WXPayEntryActivity passes
 * it to WxPay.onResp. WxPay keeps a single pending callback between pay and onResp, so calling pay
 * again before the answer replaces the earlier callback.
 */
package com.garlaren.cnbuyers.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.garlaren.cnbuyers.ali.PayCallback;
import com.garlaren.cnbuyers.ali.Pay_Model;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付宝与微信支付的入口
 */
public class PayManager {

    private static final AliPay ALI_PAY = new AliPay();
    private static final WxPay WX_PAY = new WxPay();

    public static AliPay getAliPay() {
        return ALI_PAY;
    }

    public static WxPay getWxPay() {
        return WX_PAY;
    }

    public static class AliPay {
        /** 支付宝支付成功的结果码 */
        static final String RESULT_SUCCESS = "9000";

        public void pay(final Activity activity, final String orderInfo, final PayCallback callback) {
            // Created on the calling thread but bound to the main looper, so the callback runs on
            // the UI thread whichever thread calls pay.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the payment flow ends, which is why it runs off the main
                    // thread.
                    final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            String status = result.get("resultStatus");
                            // A missing status maps to code -1. Success is decided by comparing
                            // the status string, not the code.
                            int code = status == null ? -1 : Integer.parseInt(status);
                            if (RESULT_SUCCESS.equals(status)) {
                                callback.onSuccess(code, result.get("memo"));
                            } else {
                                callback.onFailure(code, result.get("memo"));
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public static class WxPay {
        /** The checkstand's callback, kept until WeChat's answer reaches WXPayEntryActivity. */
        private PayCallback pending;

        public void pay(Activity activity, Pay_Model model, PayCallback callback) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, model.appid);
            api.registerApp(model.appid);
            PayReq req = new PayReq();
            req.appId = model.appid;
            req.partnerId = model.partnerid;
            req.prepayId = model.prepayid;
            req.packageValue = model.packageValue;
            req.nonceStr = model.noncestr;
            req.timeStamp = model.timestamp;
            req.sign = model.sign;
            // Stored before sendReq so an answer reaching WXPayEntryActivity finds it. When
            // sendReq reports failure it is cleared and the caller is told at once.
            pending = callback;
            if (!api.sendReq(req)) {
                pending = null;
                callback.onFailure(-1, "微信支付请求未发出");
            }
        }

        /** WeChat's answer to the pay request: error code 0 is success, anything else failure. */
        void onResp(BaseResp resp) {
            // Read and cleared first so each callback fires at most once. A late or repeated
            // answer with nothing pending is dropped.
            PayCallback callback = pending;
            pending = null;
            if (callback == null) {
                return;
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess(resp.errCode, resp.errStr);
            } else {
                callback.onFailure(resp.errCode, resp.errStr);
            }
        }
    }
}
