/*
 * Two payment outcomes, each carrying a status code and a message.
 */
package com.garlaren.cnbuyers.ali;

/**
 * 支付结果回调（支付宝与微信共用）
 */
public interface PayCallback {

    void onSuccess(int statusCode, String message);

    void onFailure(int statusCode, String message);
}
