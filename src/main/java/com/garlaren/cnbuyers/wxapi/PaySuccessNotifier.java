/*
 * A single static callback slot; setting it replaces any earlier page's callback.
 */
package com.garlaren.cnbuyers.wxapi;

/**
 * 支付成功通知：设置了 callback 的页面在支付成功后得到通知
 */
public class PaySuccessNotifier {

    public static Callback callback;

    public interface Callback {
        void onPaySuccess();
    }
}
