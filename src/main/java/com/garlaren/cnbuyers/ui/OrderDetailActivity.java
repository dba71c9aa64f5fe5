/*
 * Shows one order's full detail and lets the user act on it. The launching screen's name, passed
 * as order_from, chooses between plain-order and group-order server endpoints, which are kept in
 * the URL fields. Each resume fetches the order (type 0) when an id was given, and also a
 * recommendation grid (type 1). A successful fetch stores the order in orderDetail, and
 * fillOrderDetail paints status, address, prices and goods and sets up the action buttons. The
 * buttons either open another screen with values from orderDetail or call requestData with a type
 * code, and successful cancel, confirm and refund-cancel replies trigger a fresh type 0 fetch so
 * the page redraws from the server's state.
 */
package com.garlaren.cnbuyers.ui;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.OrderListAdapter.OrderGoodsAdapter;
import com.garlaren.cnbuyers.adapter.RecommendGoodsAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.OrderDetailBean;
import com.garlaren.cnbuyers.bean.OrderDetailInfo;
import com.garlaren.cnbuyers.bean.OrderListItem;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.AppConfig;
import com.garlaren.cnbuyers.utils.DateUtil;
import com.garlaren.cnbuyers.utils.DensityUtils;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.widgit.OrderBtnManageView;
import com.garlaren.cnbuyers.widgit.ReasonPopup;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.math.BigDecimal;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Null until the first successful type 0 reply and replaced on every later one; the action
     * listeners and request types 2, 3, 6 and 7 all read it, so they assume the order has been
     * loaded.
     */
    private OrderDetailInfo orderDetail;

    private OrderBtnManageView orderBtnView;
    private NestedScrollView scrollView;
    private ImageView stateIcon;
    private TextView orderStateText, orderStateTv, copyTv, priceTv, warehouseNameTv;
    private LinearLayout telServiceBtn, onlineServiceBtn;
    private TextView receiveNameTv, mobileTv, addressTv;
    private ListView goodsListView;
    private OrderGoodsAdapter goodsAdapter;
    private TextView orderSnTv, orderTimeTv, payTypeTv, goodsCountTv, freightTv, payCountTv, discountPriceTv, commissionPriceTv, isDiscountPriceTv, couponPriceTv, deductEnoughPriceTv;
    private TextView deductEnoughPriceHtTv, discountPriceHtTv, commissionPriceHtTv, isDiscountPriceHtTv, couponPriceHtTv;
    private GridView recommendGridView;
    private RecommendGoodsAdapter recommendAdapter;
    /**
     * Raw order_from extra; besides choosing endpoints it is forwarded unchanged to the
     * refund-apply screen.
     */
    private String orderFrom;
    /**
     * Read from the order_id extra with default 0, and 0 is treated as "no order to fetch" in
     * onResume.
     */
    private int orderId;
    /**
     * Written by the cancel-reason popup just before request type 2 runs, which sends it as the
     * reason parameter.
     */
    private String cancelReason;

    /**
     * Endpoint paths are set once in loadIntentParams and only read in requestData, so the
     * group-order or plain-order choice holds for the whole life of the screen.
     */
    private String queryUrl;
    private String getUrl;
    private String cancelUrl;
    private String confirmUrl;
    private String deleteUrl;
    private String refundCancelUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
    }

    @Override
    public void loadIntentParams() {
        // order_from must be present: contains is called on it directly.
        orderFrom = getIntent().getStringExtra("order_from");

        // Matching is by substring, so any order_from value that names neither list screen falls
        // through to the plain-order endpoints; the first and last branches set identical paths,
        // so only the group-booking branch differs.
        if (orderFrom.contains("MyOrderListActivity")) {
            queryUrl = "order/query.do";
            cancelUrl = "order/cancel.do";
            confirmUrl = "order/confirm.do";
            refundCancelUrl = "refund/cancel.do";
            deleteUrl = "order/delete.do";
            getUrl = "order/get.do";
        } else if (orderFrom.contains("GroupBookingActivity")) {
            // The group variant is the plain path with a groups/ prefix, for example order/get.do
            // becomes groups/order/get.do.
            queryUrl = "groups/order/query.do";
            cancelUrl = "groups/order/cancel.do";
            confirmUrl = "groups/order/confirm.do";
            refundCancelUrl = "groups/refund/cancel.do";
            deleteUrl = "groups/order/delete.do";
            getUrl = "groups/order/get.do";

        } else {
            queryUrl = "order/query.do";
            cancelUrl = "order/cancel.do";
            confirmUrl = "order/confirm.do";
            refundCancelUrl = "refund/cancel.do";
            deleteUrl = "order/delete.do";
            getUrl = "order/get.do";
        }

    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        scrollView = (NestedScrollView) findView(R.id.scrollview);
        receiveNameTv = (TextView) findView(R.id.receive_name);
        mobileTv = (TextView) findView(R.id.receive_mobile_phone);
        addressTv = (TextView) findView(R.id.receive_address);
        orderStateText = (TextView) findView(R.id.order_state);
        goodsListView = (ListView) findView(R.id.order_goods_listview);
        orderSnTv = (TextView) findView(R.id.order_sn);
        orderTimeTv = (TextView) findView(R.id.order_time);
        payTypeTv = (TextView) findView(R.id.pay_type);
        goodsCountTv = (TextView) findView(R.id.order_goods_count);
        freightTv = (TextView) findView(R.id.order_freight);
        payCountTv = (TextView) findView(R.id.pay_count);
        recommendGridView = (GridView) findView(R.id.recommend_goods_gv);

        orderBtnView = (OrderBtnManageView) findView(R.id.order_btn_ly);
        // Puts the shared button bar into detail-screen mode before bind is called on it in
        // fillOrderDetail.
        orderBtnView.setByOrderDetail(true);
        onlineServiceBtn = (LinearLayout) findView(R.id.online_sevice_btn);
        telServiceBtn = (LinearLayout) findView(R.id.tel_service_btn);
        discountPriceTv = (TextView) findView(R.id.discount_price);
        commissionPriceTv = (TextView) findView(R.id.commission_price);
        isDiscountPriceTv = (TextView) findView(R.id.isdiscount_price);
        couponPriceTv = (TextView) findView(R.id.coupon_price);
        deductEnoughPriceTv = (TextView) findView(R.id.deductenough_price);
        deductEnoughPriceHtTv = (TextView) findView(R.id.deductenough_price_ht);
        discountPriceHtTv = (TextView) findView(R.id.discount_price_ht);
        commissionPriceHtTv = (TextView) findView(R.id.commission_price_ht);
        isDiscountPriceHtTv = (TextView) findView(R.id.isdiscount_price_ht);
        couponPriceHtTv = (TextView) findView(R.id.coupon_price_ht);
        copyTv = (TextView) findView(R.id.copy_tv);
        orderStateTv = (TextView) findView(R.id.order_detail_state_tv);
        priceTv = (TextView) findView(R.id.order_detail_price_tv);
        warehouseNameTv = (TextView) findView(R.id.order_detail_warehousename_tv);
        stateIcon = (ImageView) findView(R.id.order_detail_state_iv);
        // Keeps the grid from taking focus.
        recommendGridView.setFocusable(false);
    }

    @Override
    public void initData() {
        setTitleText("订单详情");

        orderId = getIntent().getIntExtra("order_id", 0);
        String messageId = getIntent().getStringExtra("messageId");
        // messageId may be null when the screen is not opened from a message; handleMessageId
        // receives it as is.
        handleMessageId(messageId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so coming back from the refund, comment or
        // express screens shows the order's current state; with orderId 0 only the recommendations
        // load.
        if (orderId != 0) requestData(0);
        // The recommendation grid is rebuilt with a fresh adapter each time this runs.
        requestData(1);
    }

    @Override
    public void bindListeners() {

        //查看物流
        orderBtnView.setOrderLogisticsListener(new OrderBtnManageView.OrderLogisticsListener() {

            @Override
            public void onOrderLogistics(int pos) {

                Intent intent = new Intent(OrderDetailActivity.this, ExpressInfoQuerryActivity.class);
                // Uses the first goods item's thumbnail, so this needs the order to have at least
                // one goods entry.
                String orderImgurl = orderDetail.getOrderGoodsVos().get(0).getThumb();
                intent.putExtra("order_imgurl", orderImgurl);
                intent.putExtra("order_goods_size", orderDetail.getOrderGoodsVos().size());

                String orderSn = orderDetail.getOrdersn();

                intent.putExtra("order_sn", orderSn);
                startActivity(intent);
            }
        });

        //评论
        orderBtnView.setOrderCommentListener(new OrderBtnManageView.OrderCommentListener() {

            @Override
            public void onOrderComment(int pos, boolean isAddComment) {

                Intent intent = new Intent(OrderDetailActivity.this, OrderCommentListActivity.class);

                // The comment screen takes an OrderListItem, so the fields it uses are copied
                // across from the detail object; createtime is turned into text by string
                // concatenation.
                OrderListItem orderItem = new OrderListItem();
                orderItem.setGoodsList(orderDetail.getOrderGoodsVos());
                orderItem.setId(orderDetail.getId());
                orderItem.setOrdersn(orderDetail.getOrdersn());
                orderItem.setPrice(orderDetail.getPrice());
                orderItem.setIscomment(orderDetail.getIscomment());
                orderItem.setStatus(orderDetail.getStatus());
                orderItem.setCreatetime(orderDetail.getCreatetime() + "");
                orderItem.setOpenid(orderDetail.getOpenid());

                intent.putExtra("order_data", orderItem);
                intent.putExtra("is_addcomment", isAddComment);
                startActivity(intent);
            }
        });

        //确认收货
        orderBtnView.setOrderReceiveListener(new OrderBtnManageView.OrderReceiveListener() {

            @Override
            public void onOrderReceive(int pos) {
                showReceiptConfirmDialog();
            }
        });

        //取消订单
        orderBtnView.setOrderCancelListener(new OrderBtnManageView.OrderCancelListener() {

            @Override
            public void onOrderCancel(int pos) {
                // The reason is delivered asynchronously through the listener; nothing is sent if
                // the popup is closed without a choice.
                ReasonPopup popup = new ReasonPopup(OrderDetailActivity.this);
                popup.showAtLocation(orderBtnView, Gravity.BOTTOM, 0, 0);
                popup.setOnReasonSelectedListener(new ReasonPopup.OnReasonSelectedListener() {

                    @Override
                    public void onReasonSelected(String reasonText) {
                        // Must be assigned before requestData(2), because that call reads
                        // cancelReason when building its parameters.
                        cancelReason = reasonText;
                        requestData(2);
                    }
                });
            }
        });

        //去支付
        orderBtnView.setOrderPayListener(new OrderBtnManageView.OrderPayListener() {

            @Override
            public void onOrderPay(int pos) {

                Intent intent = new Intent(OrderDetailActivity.this, CheckstandActivity.class);
                intent.putExtra("ordersn", orderDetail.getOrdersn());
                intent.putExtra("price", orderDetail.getPrice());
                startActivity(intent);
                // Calls closeActivity(true) right after starting the checkout screen.
                closeActivity(true);
            }
        });

        //删除订单
        orderBtnView.setOrderDeleteListener(new OrderBtnManageView.OrderDeleteListener() {

            @Override
            public void onOrderDelete(int pos) {
                requestData(3);
            }
        });

        //申请退款
        orderBtnView.setApplyRefundListener(new OrderBtnManageView.ApplyRefundListener() {

            @Override
            public void onApplyRefund(int pos) {
                Intent applyRefundIntent = new Intent(OrderDetailActivity.this, RefundApplyActivity.class);
                // Passes the loaded order's id rather than the orderId extra, along with
                // orderFrom, so the refund screen can make the same plain or group choice.
                applyRefundIntent.putExtra("order_id", orderDetail.getId());
                applyRefundIntent.putExtra("order_from", orderFrom);
                startActivity(applyRefundIntent);
            }
        });

        //撤销退款
        orderBtnView.setCancelRefundListener(new OrderBtnManageView.CancelRefundListener() {

            @Override
            public void onCancelRefund(int pos) {
                requestData(7);
            }
        });

        //退款详情
        orderBtnView.setCheckRefundingListener(new OrderBtnManageView.CheckRefundListener() {

            @Override
            public void onCheckRefund(int pos) {
                // This local hides the orderId field; it takes the id from the loaded order.
                int orderId = orderDetail.getId();
                Intent intent = new Intent(OrderDetailActivity.this, RefundOrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });

        //在线客服
        onlineServiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUriUtils.openOnlineService(OrderDetailActivity.this);
            }
        });

        //电话客服
        telServiceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds a tel: URI from AppConfig.sUserId and starts the call through
                // startIntent.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConfig.sUserId));
                startIntent(intent, true);
            }
        });
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever orderSnTv shows, which fillOrderDetail sets to the order number;
                // before the first load it holds the layout's own text.
                cm.setText(orderSnTv.getText());
                Toast.makeText(OrderDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showReceiptConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("亲，您已经收到货物了吗？");
        builder.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The button labelled with R.string.yes is the one that sends the confirm-receipt request
        // (type 6); the R.string.no button only dismisses.
        builder.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestData(6);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void requestData(int type) {
        super.requestData(type);

        JsonRequest request = null;
        switch (type) {
            case 0:
                request = createRequest(getUrl, "", "", OrderDetailBean.class, new CommonResponseListener<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean response) {
                        // The view is only repainted when the reply succeeds and carries data;
                        // otherwise the previous orderDetail and display stay as they were, and
                        // the loading indicator is dismissed either way.
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                orderDetail = response.getData();
                                fillOrderDetail();
                            }
                        }
                        dismissLoading();
                    }
                });
                // Sends the intent's orderId, the only request type that does not take the id from
                // orderDetail.
                request.addParam("orderid", orderId + "");
                addRequest((Request) request);
                break;
            case 1:
                request = createRequest("cart/recommend_goods.do", "", "", RecommendBean.class, new CommonResponseListener<RecommendBean>() {
                    @Override
                    public void onSuccess(RecommendBean response) {
                        LogUtils.debug(TAG, "onResponse: CART_ADD_DO" + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            // Sizes the grid to 120dp per returned item so it shows all of them
                            // inside the scroll view; for example 4 items give 480dp converted to
                            // pixels.
                            int height = DensityUtils.dip2px(OrderDetailActivity.this, 120) * response.data.size();
                            recommendGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                            recommendAdapter = new RecommendGoodsAdapter(OrderDetailActivity.this, response.data);
                            recommendGridView.setAdapter(recommendAdapter);
                            recommendAdapter.notifyDataSetChanged();
                        }
                        dismissLoading();
                    }
                });
                addRequest((Request) request);
                break;
            case 2:
                request = createRequest(cancelUrl, "", "",
                        BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                            @Override
                            public void onSuccess(BaseHttpBean response) {
                                // The server's message is toasted whether the cancel succeeded or
                                // not, and only success re-fetches the order.
                                Toast.makeText(OrderDetailActivity.this, response.message, Toast.LENGTH_SHORT).show();
                                if (response.isSuccess()) {
                                    requestData(0);
                                }
                                dismissLoading();
                            }
                        });

                // Types 2, 3, 6 and 7 take the id from orderDetail, so they need a completed type
                // 0 load first.
                request.addParam("orderid", orderDetail.getId() + "");
                request.addParam("reason", cancelReason);
                addRequest((Request) request);
                break;

            case 3:
                request = createRequest(deleteUrl, "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        Toast.makeText(OrderDetailActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        if (response.isSuccess()) {
                            // On a successful delete the screen is closed rather than re-fetched.
                            closeActivity(true);
                        }
                        dismissLoading();
                    }
                });
                request.addParam("orderid", orderDetail.getId() + "");
                addRequest((Request) request);
                break;
            case 6:
                request = createRequest(confirmUrl, "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        Toast.makeText(OrderDetailActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        if (response.isSuccess()) {
                            requestData(0);
                        }
                        dismissLoading();
                    }
                });
                request.addParam("orderid", orderDetail.getId() + "");
                addRequest((Request) request);
                break;
            case 7:
                request = createRequest(refundCancelUrl, "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response) {
                        LogUtils.debug(TAG, "onResponse: " + new Gson().toJson(response));
                        // Unlike cancel and confirm, the message is toasted only on failure;
                        // success silently reloads the order.
                        if (response.isSuccess()) {
                            requestData(0);
                        } else {

                            Toast.makeText(OrderDetailActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                request.addParam("orderid", orderDetail.getId() + "");
                addRequest((Request) request);
                break;
        }
    }

    private void fillOrderDetail() {

        //按钮
        orderBtnView.resetButtons();
        // resetButtons runs first so buttons from the previous state do not remain; bind then
        // configures them from status, comment flag and refund state, passing 0 and an empty
        // string for its other two arguments.
        orderBtnView.bind(orderStateText, orderDetail.getStatus(),
                orderDetail.getIscomment(), 0,
                orderDetail.getRefundstate(),
                "");
        updateStatusView(orderDetail.getStatus(), orderDetail.getIscomment(), orderDetail.getRefundstate());
        //价格信息
        priceTv.setText("¥" + orderDetail.getPrice());
        warehouseNameTv.setText(orderDetail.warehousename);
        if (orderDetail.getOrderAddress() != null) {

            if (!StringUtils.isEmpty(orderDetail.getOrderAddress().getRealname())) {
                receiveNameTv.setText(orderDetail.getOrderAddress().getRealname());
            }
            if (!StringUtils.isEmpty(orderDetail.getOrderAddress().getMobile())) {
                mobileTv.setText(orderDetail.getOrderAddress().getMobile());
            }
            // Province, city, area and street are joined with no separator.
            addressTv.setText(orderDetail.getOrderAddress().getProvince() + orderDetail.getOrderAddress().getCity() + orderDetail.getOrderAddress().getArea() + orderDetail.getOrderAddress().getAddress());
        }
        orderSnTv.setText(orderDetail.getOrdersn());
        orderTimeTv.setText(DateUtil.formatDateTime(orderDetail.getCreatetime()));

        // Codes 1, 2, 3, 21 and 22 each map to a fixed label; any other code, including 0, shows
        // the fallback label.
        int paytype = orderDetail.getPaytype();
        if (paytype == 1) {
            payTypeTv.setText("余额");
        } else if (paytype == 2) {
            payTypeTv.setText("在线");
        } else if (paytype == 3) {
            payTypeTv.setText("到付");
        } else if (paytype == 21) {
            payTypeTv.setText("微信");
        } else if (paytype == 22) {
            payTypeTv.setText("支付宝");
        } else {
            payTypeTv.setText("其他");
        }

        // Shared zero for the comparisons below; compareTo returns 1 only when the amount is
        // greater than zero, so zero and negative amounts hide the row.
        BigDecimal bigDecimal = new BigDecimal(0);

        // Each optional price row shows or hides its value view and its label view together; for
        // example a discount of 5.00 compares as 1, so both show and the text reads -￥5.00.
        if (orderDetail.getDiscountprice().compareTo(bigDecimal) == 1) {
            discountPriceTv.setVisibility(View.VISIBLE);
            discountPriceHtTv.setVisibility(View.VISIBLE);
        } else {
            discountPriceTv.setVisibility(View.GONE);
            discountPriceHtTv.setVisibility(View.GONE);
        }

        if (orderDetail.getCommissionPrice().compareTo(bigDecimal) == 1) {
            commissionPriceTv.setVisibility(View.VISIBLE);
            commissionPriceHtTv.setVisibility(View.VISIBLE);
        } else {
            commissionPriceTv.setVisibility(View.GONE);
            commissionPriceHtTv.setVisibility(View.GONE);
        }
        if (orderDetail.getIsdiscountprice().compareTo(bigDecimal) == 1) {
            isDiscountPriceTv.setVisibility(View.VISIBLE);
            isDiscountPriceHtTv.setVisibility(View.VISIBLE);
        } else {
            isDiscountPriceTv.setVisibility(View.GONE);
            isDiscountPriceHtTv.setVisibility(View.GONE);
        }
        // Coupon price is the only amount checked for null here; a null coupon hides its row the
        // same way as a zero one.
        if (orderDetail.getCouponprice() != null) {
            if (orderDetail.getCouponprice().compareTo(bigDecimal) == 1) {

                couponPriceTv.setVisibility(View.VISIBLE);
                couponPriceHtTv.setVisibility(View.VISIBLE);
            } else {
                couponPriceTv.setVisibility(View.GONE);
                couponPriceHtTv.setVisibility(View.GONE);
            }
        } else {
            couponPriceTv.setVisibility(View.GONE);
            couponPriceHtTv.setVisibility(View.GONE);
        }


        // These texts are set whatever the visibility chosen above; when a row is hidden its text
        // is simply not shown.
        discountPriceTv.setText("-￥" + orderDetail.getDiscountprice());
        commissionPriceTv.setText("-￥" + orderDetail.getCommissionPrice());
        isDiscountPriceTv.setText("-￥" + orderDetail.getIsdiscountprice());
        couponPriceTv.setText("-￥" + orderDetail.getCouponprice());

        // Unlike the rows above, this amount's text is only written when the row is shown.
        if (orderDetail.getDeductenough().compareTo(bigDecimal) == 1) {
            deductEnoughPriceTv.setVisibility(View.VISIBLE);
            deductEnoughPriceHtTv.setVisibility(View.VISIBLE);
            deductEnoughPriceTv.setText("-￥" + orderDetail.getDeductenough());
        } else {
            deductEnoughPriceTv.setVisibility(View.GONE);
            deductEnoughPriceHtTv.setVisibility(View.GONE);

        }

        goodsCountTv.setText("￥" + orderDetail.getGoodsprice());
        freightTv.setText("￥" + orderDetail.getDispatchprice());
        payCountTv.setText("￥" + orderDetail.getPrice());
        if (orderDetail.getOrderGoodsVos() != null) {
            // Gives the list a fixed height of 85dp per goods item so every row shows inside the
            // outer scroll view; for example 3 items give 255dp converted to pixels.
            int height = DensityUtils.dip2px(OrderDetailActivity.this, 85) * orderDetail.getOrderGoodsVos().size();
            goodsListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            goodsAdapter = new OrderGoodsAdapter(this, orderDetail.getOrderGoodsVos());
            goodsListView.setAdapter(goodsAdapter);
            goodsAdapter.notifyDataSetChanged();
            scrollView.scrollTo(0, 0);//将界面滚到最上面
        }
    }

    /**
     * Sets the large status label and icon; combinations not matched below leave both as they
     * were, so a refreshed order in such a state keeps the previous label.
     */
    private void updateStatusView(int state, int isComment, int refundState) {
        if (state == -1) {
            orderStateTv.setText("已取消");
            stateIcon.setImageResource(R.mipmap.ic_order_cancel2x);
        } else if (state == 0) {
            orderStateTv.setText("待付款");
            stateIcon.setImageResource(R.mipmap.ic_daifukuan2x);
        } else if (state == 1) {
            orderStateTv.setText("待发货");
            stateIcon.setImageResource(R.mipmap.ic_daifahuo2x);
        } else if (state == 2) {
            // With status 2, refund state -1 changes nothing; refund states 1 to 3 set the
            // after-sales label but keep the current icon.
            if (refundState == -1) {
            } else if (refundState == 0) {
                orderStateTv.setText("待收货");
                stateIcon.setImageResource(R.mipmap.ic_daishouhuo2x);
            } else if (refundState == 1 || refundState == 2 || refundState == 3) {
                orderStateTv.setText("售后中");
            }
        } else if (state == 3 || state == 4) {
            if (isComment == 0) {
                orderStateTv.setText("待评价");
                stateIcon.setImageResource(R.mipmap.ic_daipingjia2x);
            } else if (isComment == 1) {
                orderStateTv.setText("已完成");
                stateIcon.setImageResource(R.mipmap.ic_dingdan_finished2x);
            } else if (isComment == 2) {
                orderStateTv.setText("已完成");
                stateIcon.setImageResource(R.mipmap.ic_dingdan_finished2x);
            }
        }
    }

}
