/*
 * Shows the state of an existing refund or after-sales request for one order and lets the user
 * cancel it or go on to enter a return shipping number. initContent loads refund/view.do for
 * orderId, and showRefundInfo turns the numeric status and rtype into labels and decides whether
 * the express-number button shows. Cancel posts refund/cancel.do and closes the page on success,
 * while the fill button opens FillExpressSnActivity with the same order id.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.RefundInfoData;
import com.garlaren.cnbuyers.bean.RefundViewBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.LogUtils;

public class RefundOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the order_id extra and defaulting to 0; the view request, the cancel request and
     * the express screen all receive it.
     */
    int orderId;

    /**
     * Request kinds passed to requestData: 0 loads the detail and 1 cancels the application.
     */
    private static final int TYPE_INIT = 0;
    private static final int TYPE_CANCEL = 1;
    private TextView orderStateInfoText;
    private TextView refundStateText;
    private TextView refundTypeText;
    private TextView refundReasonText;
    private TextView refundContentText;
    private TextView refundPriceText;
    private TextView fillExpressButton;
    private TextView cancelApplyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_order_detail_layout);
    }

    @Override
    public void initData() {
        orderId = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    public void initView() {
        orderStateInfoText = findView(R.id.order_state_info_tv);
        refundStateText = findView(R.id.refund_state_tv);
        refundTypeText = findView(R.id.refund_type_tv);
        refundReasonText = findView(R.id.refund_reason_tv);
        refundContentText = findView(R.id.refund_content_tv);
        refundPriceText = findView(R.id.refund_price_tv);
        fillExpressButton = findView(R.id.fill_expresssn_btn);
        cancelApplyButton = findView(R.id.cancel_apply_btn);
    }

    @Override
    public void initContent() {
        setTitleText("退款申请详情");
        if (!StringUtils.isEmpty(orderId + "")) {
            // Loads the refund detail as soon as the page starts.
            requestData(TYPE_INIT);
        }
    }

    @Override
    public void initListener() {
        fillExpressButton.setOnClickListener(this);
        cancelApplyButton.setOnClickListener(this);
    }

    @Override
    public void requestData(int requestType) {
        super.requestData(requestType);
        switch (requestType) {
            case TYPE_INIT:
                JsonRequest orderViewRequest = createRequest(
                        "refund/view.do", "", "",
                        RefundViewBean.class, new CommonResponseListener<RefundViewBean>() {
                            @Override
                            public void onSuccess(RefundViewBean response) {
                                LogUtils.i(TAG, "onResponse: "
                                        + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    // A success body with no data leaves the views as laid out; an
                                    // error body only shows the server message.
                                    if (response.getData() != null) {
                                        showRefundInfo(response.getData());
                                    }
                                } else {
                                    Toast.makeText(RefundOrderDetailActivity.this, response.message,
                                            Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });
                orderViewRequest.addParam("orderid",orderId);
                addRequest(orderViewRequest);
                break;
            case TYPE_CANCEL:
                JsonRequest cancelRequest = createRequest(
                        "refund/cancel.do", "", "",
                        BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean response) {
                                LogUtils.i(TAG, "onResponse: "
                                        + new Gson().toJson(response));
                                if (response.isSuccess()) {
                                    // A successful cancel closes the page without showing a
                                    // message; a failure keeps it open with the server message.
                                    closePage(true);
                                } else {
                                    Toast.makeText(RefundOrderDetailActivity.this, response.message,
                                            Toast.LENGTH_SHORT).show();
                                }
                                dismissLoading();
                            }
                        });
                cancelRequest.addParam("orderid",orderId);
                addRequest(cancelRequest);
                break;
        }

    }

    private void showRefundInfo(RefundInfoData refundInfo) {
        int status = refundInfo.getStatus();
        // Both texts start empty, so a status outside the listed cases, such as 2, shows blank
        // labels, and status 5 sets only the state label.
        String refundStateStr = "";
        String orderStateInfo = "";
        switch (status) {
            case -2:
                refundStateStr = "已取消";
                orderStateInfo = "申请已取消";
                break;
            case -1:
                refundStateStr = "已拒绝";
                orderStateInfo = "商家已拒绝您的售后申请";
                break;
            case 0:
                refundStateStr = "申请中";
                orderStateInfo = "正在申请中";
                break;
            case 1:
                refundStateStr = "已完成";
                orderStateInfo = "申请已完成";
                break;
            case 3:
                refundStateStr = "需填写快递单号";
                orderStateInfo = "申请已通过";
                break;
            case 4:
                refundStateStr = "可修改快递单号";
                orderStateInfo = "申请已通过，可修改快递单号";
                break;
            case 5:
                refundStateStr = "店家填写换货快递单号";
                break;
        }
        refundStateText.setText(refundStateStr);
        orderStateInfoText.setText(orderStateInfo);
        // Hidden first, then shown only for return or exchange requests (rtype 1 or 2) whose
        // status is 3 or 4. For example, rtype 0 with status 3 stays hidden, while rtype 2 with
        // status 4 shows the button.
        fillExpressButton.setVisibility(View.GONE);
        int rtype = refundInfo.getRtype();
        // An rtype outside 0 to 2 leaves the type text as it was.
        if (rtype == 0) {
            refundTypeText.setText("退款");
        } else if (rtype == 1) {
            refundTypeText.setText("退款退货");
        } else if (rtype == 2) {
            refundTypeText.setText("换货");
        }
        if ((rtype == 1 || rtype == 2) && (status == 3 || status == 4)) {
            fillExpressButton.setVisibility(View.VISIBLE);
        }
        refundReasonText.setText(refundInfo.getReason());
        refundContentText.setText(refundInfo.getContent());
        // The applied amount is shown with a ￥ prefix.
        refundPriceText.setText("￥"+refundInfo.getApplyprice());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_apply_btn:
                // Cancelling is sent at once, with no confirmation step.
                requestData(TYPE_CANCEL);
                break;
            case R.id.fill_expresssn_btn:
                // The order id is passed on so the express-number screen works on the same refund.
                Intent intent=new Intent(RefundOrderDetailActivity.this,FillExpressSnActivity.class);
                intent.putExtra("order_id",orderId);
                startActivity(intent);
                break;
        }
    }
}
