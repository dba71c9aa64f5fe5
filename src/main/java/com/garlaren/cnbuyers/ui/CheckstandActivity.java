/*
 * Cashier screen for one order. It shows the order number and price passed in the intent and lets
 * the user pick one payment method. On confirm it asks the server for payment parameters and hands
 * them to the matching PayManager client. Outcomes from either client go to the PayResultHelper
 * listener set in initView. That listener opens the group-booking status page or the pay result
 * page, then releases the helper. Every back path (hardware key, back image, navigation bar) opens
 * the same abandon dialog instead of leaving directly.
 */
package com.garlaren.cnbuyers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.ApiRequest;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.ali.PayCallback;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.PaymentBean;
import com.garlaren.cnbuyers.bean.WxPayBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.garlaren.cnbuyers.widgit.NavigationBarImpl;
import com.garlaren.cnbuyers.wxapi.PayManager;
import com.garlaren.cnbuyers.wxapi.PayResultHelper;
import com.garlaren.cnbuyers.wxapi.PaySuccessNotifier;

public class CheckstandActivity extends BaseActivity {
    private TextView orderSnText;
    private TextView orderPriceText;
    private TextView confirmPayText;
    private LinearLayout wechatPayLayout;
    private LinearLayout aliPayLayout;
    private LinearLayout balancePayLayout;
    private ImageView backImage;
    private ImageView wechatSelectImage;
    private ImageView aliSelectImage;
    /**
     * Selection flags. The click handlers keep at most one of them true, and confirm pays with
     * whichever one is set.
     */
    private boolean wechatSelected = false;
    private boolean aliSelected = false;
    private String orderSn;
    private String price;
    private PayResultHelper payHelper;
    /**
     * carFrom is forwarded to the order list when the user leaves. A non-empty fromGroup marks a
     * group booking and changes where success and leaving navigate.
     */
    private String carFrom;
    private String fromGroup;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkstand_activity);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes the key, so the default handling
        // does not finish the activity.
        if (keyCode == 4) {
            this.showAbandonPaymentDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void initIntentData() {
        this.orderSn = this.getIntent().getStringExtra("ordersn");
        this.price = this.getIntent().getStringExtra("price");
        this.carFrom = this.getIntent().getStringExtra("car_from");
        this.fromGroup = this.getIntent().getStringExtra("from_group");
    }

    public void initView() {
        this.setFitsSystemWindows(false);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setDarkFont(this,true);
        this.setTitleText("收银台");
        this.orderSnText = (TextView) this.findViewById(R.id.checkstand_ordersn_tv);
        this.orderPriceText = (TextView) this.findViewById(R.id.checkstand_order_price_tv);
        this.confirmPayText = (TextView) this.findViewById(R.id.confirm_pay_tv);
        this.wechatPayLayout = (LinearLayout) this.findViewById(R.id.pay_wechat_ll);
        this.aliPayLayout = (LinearLayout) this.findViewById(R.id.pay_ali_ll);
        this.balancePayLayout = (LinearLayout) this.findViewById(R.id.pay_balance_ll);
        this.backImage = (ImageView) this.findViewById(R.id.check_stand_back_iv);
        this.wechatSelectImage = (ImageView) this.findViewById(R.id.wechat_select_iv);
        this.aliSelectImage = (ImageView) this.findViewById(R.id.ali_select_iv);
        this.orderSnText.setText(orderSn);
        // The price string is shown with a yuan sign prefix, for example "12.50" becomes "¥12.50".
        this.orderPriceText.setText("¥" + this.price);
        this.payHelper = new PayResultHelper();
        this.payHelper.setListener(new PayResultHelper.OnPayResultListener() {
            @Override
            public void onPayResult(boolean success) {
                // A successful group-booking payment opens the group status page with the order
                // number. Every other case, including a failed group payment, opens
                // PayResultActivity with the success flag.
                if (!TextUtils.isEmpty(CheckstandActivity.this.fromGroup) && success) {
                    Intent intent = new Intent(CheckstandActivity.this, GroupBookingStatusActivity.class);
                    intent.putExtra("group_from_type", "checkstand");
                    intent.putExtra("group_orderid", orderSn);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CheckstandActivity.this, PayResultActivity.class);
                    intent.putExtra("payResult", success);
                    startActivity(intent);
                }

                // Only a failure finishes the cashier. After a success it is left under the page
                // that was just started.
                if (!success) {
                    finish();
                }

                // The helper is released after every outcome, whether success or failure.
                payHelper.release();
            }
        });
        Log.d("findViewtt", "findView: " + this.fromGroup);
    }

    public void initListener() {
        this.wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If the app isn't installed, a toast is shown and both selections stay unchanged.
                if (!PayResultHelper.isWechatInstalled(CheckstandActivity.this)) {
                    Toast.makeText(CheckstandActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // Choosing WeChat clears Alipay. Tapping the same row again toggles WeChat
                    // off, so two taps in a row leave nothing selected.
                    aliSelected = false;
                    aliSelectImage.setImageResource(R.mipmap.ic_unselected_nil2x);
                    if (wechatSelected) {
                        wechatSelected = false;
                        wechatSelectImage.setImageResource(R.mipmap.ic_unselected_nil2x);
                    } else {
                        wechatSelected = true;
                        wechatSelectImage.setImageResource(R.mipmap.ic_selected_red2x);
                    }

                }
            }
        });
        this.aliPayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the WeChat handler without an install check: Alipay is toggled and
                // WeChat is cleared.
                wechatSelectImage.setImageResource(R.mipmap.ic_unselected_nil2x);
                wechatSelected = false;
                if (aliSelected) {
                    aliSelected = false;
                    aliSelectImage.setImageResource(R.mipmap.ic_unselected_nil2x);
                } else {
                    aliSelected = true;
                    aliSelectImage.setImageResource(R.mipmap.ic_selected_red2x);
                }

            }
        });
        this.balancePayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAbandonPaymentDialog();
            }
        });
        this.getNavigationBar().setOnBackListener(new NavigationBarImpl.BackListener() {
            public void onBack() {
                showAbandonPaymentDialog();
            }
        });
        this.confirmPayText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flags are never both true, so at most one payment starts. With nothing
                // selected, confirm does nothing.
                if (wechatSelected) {
                    payByWechat();
                }

                if (aliSelected) {
                    payByAlipay();
                }

            }
        });
    }

    void payByAlipay() {
        // The server response data is passed unchanged to the Alipay client, which reports back
        // through PayCallback.
        ApiRequest jsonRequest = createRequest("pay/to_alipay_rsa.do", "", "", PaymentBean.class, new CommonResponseListener<PaymentBean>() {
            public void onSuccess(PaymentBean response) {
                LogUtils.log(tag, "onResponse: PAY_TO_ALIPAY_RSA_DO" + new Gson().toJson(response));
                PayManager.getAliPay().pay(CheckstandActivity.this, response.data, new PayCallback() {
                    public void onSuccess(int statusCode, String message) {
                        // A success notifies the result listener first, then the static
                        // PaySuccessNotifier callback if one is registered. A failure reaches only
                        // the listener.
                        if (payHelper.listener != null) {
                            payHelper.listener.onPayResult(true);
                        }

                        if (PaySuccessNotifier.callback != null) {
                            PaySuccessNotifier.callback.onPaySuccess();
                        }
                    }

                    public void onFailure(int statusCode, String message) {
                        if (payHelper.listener != null) {
                            payHelper.listener.onPayResult(false);
                        }
                    }
                });
                // Loading is dismissed as soon as the payment client is launched, without waiting
                // for the payment result.
                dismissLoading();
            }
        });
        // Both payment requests send the same order number and fixed subject.
        jsonRequest.addParam("ordersn", this.orderSn);
        jsonRequest.addParam("subject", "商品");
        addRequest(jsonRequest);
    }

    void payByWechat() {
        // Same flow as payByAlipay, using the wxpay endpoint, WxPayBean and the WeChat client.
        ApiRequest jsonRequest = createRequest("pay/to_wxpay.do", "", "", WxPayBean.class, new CommonResponseListener<WxPayBean>() {
            public void onSuccess(WxPayBean response) {
                LogUtils.log(tag, "onResponse: PAY_TO_WXPAY_DO" + new Gson().toJson(response));
                PayManager.getWxPay().pay(CheckstandActivity.this, response.data, new PayCallback() {
                    public void onSuccess(int statusCode, String message) {
                        if (payHelper.listener != null) {
                            payHelper.listener.onPayResult(true);
                        }

                        if (PaySuccessNotifier.callback != null) {
                            PaySuccessNotifier.callback.onPaySuccess();
                        }
                    }

                    public void onFailure(int statusCode, String message) {
                        if (payHelper.listener != null) {
                            payHelper.listener.onPayResult(false);
                        }
                    }
                });
                dismissLoading();
            }
        });
        jsonRequest.addParam("ordersn", this.orderSn);
        jsonRequest.addParam("subject", "商品");
        addRequest(jsonRequest);
    }

    private void showAbandonPaymentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("订单会保留一段时间,请尽快支付\n");
        builder.setTitle("确认要放弃付款?\n");
        // "Continue paying" only closes the dialog and stays on the cashier.
        builder.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认离开", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without fromGroup, leaving opens the order list at index 1 for goods orders and
                // forwards carFrom. In both cases the cashier then finishes.
                if (TextUtils.isEmpty(fromGroup)) {
                    Intent intent = new Intent(CheckstandActivity.this, MyOrderListActivity.class);
                    intent.putExtra("order_index", 1);
                    intent.putExtra("car_from", carFrom);
                    intent.putExtra("order_type", "goods_order");
                    startActivity(intent);
                }

                finish();
            }
        });
        builder.create().show();
    }

    public void initData() {

    }
}
