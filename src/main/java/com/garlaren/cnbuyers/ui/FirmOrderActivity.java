/*
 * Shows an order-confirmation screen as a RecyclerView of stacked section adapters, fetches
 * prices, delivery and coupons from the server, and submits the order. The order arrives as an
 * Intent extra, and its type field picks the path: type 1 uses the single-goods endpoints, type 3
 * the group-buy ones, and any other value the cart endpoints. The discounts responses copy their
 * amounts, delivery fields and check strings into activity fields, which the submit request later
 * sends back. Coupon and address choices arrive through FunctionBus callbacks that set couponId or
 * addressId and refetch discounts. A successful submit opens CheckstandActivity and closes this
 * screen.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderAddressAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderBuyerMessageAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderCouponAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderGoodsListAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderGoodsListPriceAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderGoodsListTitleAdapter;
import com.garlaren.cnbuyers.adapter.firmOrderAdapter.FirmOrderGoodsPriceAdapter;
import com.garlaren.cnbuyers.adapter.homeAdapter.ItemDecorationAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.AddOrderBean;
import com.garlaren.cnbuyers.bean.AddressListItem;
import com.garlaren.cnbuyers.bean.BaseBean;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.DiscountsBean;
import com.garlaren.cnbuyers.bean.DispatchPriceBean;
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.ibus.ParamFunction;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.NavigationBarImpl;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.math.BigDecimal;

public class FirmOrderActivity extends BaseActivity {

    /**
     * Key under which initEvent registers the address callback, so code that invokes this key on
     * FunctionBus with an AddressListItem updates this screen's address.
     */
    public static String TAG = "com.garlaren.cnbuyers.ui.FirmOrderActivity";

    /**
     * Copied from the "type" extra only when that extra is present. Both back handlers check it
     * for "MainActivity" and "shop_car", and submit forwards it as "car_from".
     */
    private String orderSource;
    /**
     * Read from the "order" extra in initData. initView and every request dereference it, so the
     * screen cannot start without that extra. Its type field picks the single (1), group (3) or
     * cart path, and getDiscounts and getGroupDiscounts overwrite its totalPrice with the server's
     * realprice.
     */
    private FirmOrderBean order;
    /**
     * Address card. Discounts responses fill it only while addressChanged is not "Yes"; the
     * address bus callback fills it directly.
     */
    private FirmOrderAddressAdapter addressAdapter;
    /**
     * Price summary card, replaced by each discounts response.
     */
    private FirmOrderGoodsPriceAdapter goodsPriceAdapter;
    /**
     * Coupon row. It starts empty and is filled by a coupon query; picking a coupon rewrites the
     * title of its first item.
     */
    private FirmOrderCouponAdapter couponAdapter;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private TextView submitView;
    /**
     * One instance holding a single placeholder item, added after several sections as the
     * separator between them.
     */
    private ItemDecorationAdapter itemDecorationAdapter;


    //更新金额
    private TextView realPriceView;
    //商品总金额
    private BigDecimal marketPrice;
    //配送费用
    private BigDecimal distributionPrice;
    //优惠券抵扣
    private BigDecimal couponPrice;
    //会员优惠
    private BigDecimal vipDiscounts;
    //促销抵扣
    public BigDecimal promotionPrice;
    //满减扣费
    private BigDecimal enoughDeduct;
    //订单备注
    public String remark;
    //支付金额
    public BigDecimal realPrice;
    //配送ID
    private String dispatchId;
    //配送性质
    private String dispatchType;
    //配送费用
    private String dispatchPrice;
    private String dispatchRemark;
    //配送费校验符
    private String dispatchEncry;
    //商品价格校验符
    private String discountsEncry;
    //优惠券信息
    private String couponId = "0";
    //收货地址ID
    private String addressId = "0";
    //收货地址是否改变
    private String addressChanged = "";
    //从拼团商品购买跳转而来
    private String fromGroup;
    //优惠券是否已准备就绪
    private String couponReady="";

    //拼团订单类型
    private String groupOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is in pan mode from the first
        // layout: when the soft keyboard opens, the content shifts up instead of being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firm_order_activity);
    }

    @Override
    public void initData() {
        // A missing extra leaves order null, and initView would then fail on order.orderItem.
        order = (FirmOrderBean) getIntent().getSerializableExtra("order");
        if (getIntent().getStringExtra("type") != null) {
            orderSource = getIntent().getStringExtra("type");
        }
        // May be null; submit forwards it as "from_group" only when it is non-empty.
        fromGroup = getIntent().getStringExtra("from_group");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back always finishes the screen and consumes the key by returning true. Unlike
        // the navigation-bar back in initListener, it never restarts MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderSource != null) {
                if (orderSource.contains("MainActivity") && orderSource.contains("shop_car")) {
                    finish();
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds every section in display order, links the goods adapters and queues the first
     * requests. It reads order, so initData must have run first.
     */
    @Override
    public void initView() {
        setTitleText("确认订单");
        StatusBarUtil.setStatusBarDarkMode(this, true);
        recyclerView = (RecyclerView) findViewById(R.id.firm_order_recycle);
        submitView = (TextView) findViewById(R.id.firm_order_submit_tv);
        realPriceView = (TextView) findViewById(R.id.firm_order_real_price_tv);
        // Each adapter added to the DelegateAdapter becomes one section, and the order of the
        // addAdapter calls is the top-to-bottom order on screen.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // Given one empty BaseBean so it has exactly one item to draw as a gap.
        itemDecorationAdapter = new ItemDecorationAdapter(null);
        itemDecorationAdapter.addItem(new BaseBean());
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // 收货地址
        addressAdapter = new FirmOrderAddressAdapter(null);
        delegateAdapter.addAdapter(addressAdapter);
        delegateAdapter.addAdapter(itemDecorationAdapter);

        // 商品列表
        FirmOrderGoodsListTitleAdapter goodsListTitleAdapter = new FirmOrderGoodsListTitleAdapter(null);
        // The title and the price footer wrap the item list of the goods section.
        FirmOrderGoodsListAdapter goodsListAdapter = new FirmOrderGoodsListAdapter(null);
        FirmOrderGoodsListPriceAdapter goodsListPriceAdapter = new FirmOrderGoodsListPriceAdapter(null);
        // The item list and its price footer hold references to each other, linked in both
        // directions.
        goodsListAdapter.setPriceAdapter(goodsListPriceAdapter);
        goodsListPriceAdapter.setGoodsListAdapter(goodsListAdapter);
        // Title and footer get the whole order as their single item, while the list gets one row
        // per entry in order.orderItem.
        goodsListTitleAdapter.addItem(order);
        goodsListAdapter.addItems(order.orderItem);
        goodsListPriceAdapter.addItem(order);
        //将商品列表依次添加
        delegateAdapter.addAdapter(goodsListTitleAdapter);
        delegateAdapter.addAdapter(goodsListAdapter);
        delegateAdapter.addAdapter(goodsListPriceAdapter);
        delegateAdapter.addAdapter(itemDecorationAdapter);

        // 买家留言
        FirmOrderBuyerMessageAdapter messageAdapter = new FirmOrderBuyerMessageAdapter(null);
        // An empty BaseHttpBean gives the buyer-message section one row to render.
        messageAdapter.addItem(new BaseHttpBean());
        delegateAdapter.addAdapter(messageAdapter);
        delegateAdapter.addAdapter(itemDecorationAdapter);
        // 可用优惠券
        couponAdapter = new FirmOrderCouponAdapter(null);
        // Added empty; queryCouponsByGoods or queryCouponsByCart fills it when its response
        // arrives.
        delegateAdapter.addAdapter(couponAdapter);
        delegateAdapter.addAdapter(itemDecorationAdapter);

        // 价格&数量
        goodsPriceAdapter = new FirmOrderGoodsPriceAdapter(null);
        delegateAdapter.addAdapter(goodsPriceAdapter);
        delegateAdapter.notifyDataSetChanged();
        // Type 1 fetches single-goods discounts, whose response then queries coupons by goods;
        // type 3 fetches group discounts with no coupon query; every other type queues both the
        // cart discounts and the cart coupon requests.
        if (order.type == 1) {
            getDiscounts();
        } else if (order.type == 3) {
            getGroupDiscounts();
        } else {
            getCartDiscounts();
            queryCouponsByCart();
        }
        recyclerView.scrollTo(0, 0);


        // --------------------- bus event -------------------//
        FunctionBus.getInstance().registerParamFunction(new ParamFunction<UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem>("coupon") {
            @Override
            public void execute(UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem item) {
                // Receives a picked coupon under the bus key "coupon". It reads the coupon row's
                // first item, so a coupon query must already have filled the row. couponId is sent
                // by every later discounts and submit request.
                couponId = item.couponDataId;
                UsabilityCouponBean.UsabilityCouponBeanData beanData = couponAdapter.getItemAt(0);
                beanData.title = "优惠券:" + item.couponname;
                couponAdapter.notifyDataSetChanged();
                delegateAdapter.notifyDataSetChanged();
                // "Yes" in addressChanged keeps the next response from redrawing the address card,
                // and "Yes" in couponReady stops getDiscounts from querying coupons again and
                // replacing the retitled row.
                addressChanged = "Yes";
                couponReady="Yes";
                // Refetch so the price card and the stored amounts include the coupon.
                if (order.type == 1) {
                    getDiscounts();
                } else {
                    getCartDiscounts();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // The picked address is wrapped in a fresh DiscountsBean holding only defaultAddress, the
        // same shape discounts responses give addressAdapter, so the same card can render it.
        FunctionBus.getInstance().registerParamFunction(new ParamFunction<AddressListItem>(TAG) {
            @Override
            public void execute(AddressListItem param) {
                DiscountsBean bean = new DiscountsBean();
                DiscountsBean.DefaultAddressBean defaultAddress = new DiscountsBean.DefaultAddressBean();
                bean.data = new DiscountsBean.DiscountsBeanData();
                bean.data.defaultAddress = defaultAddress;
                defaultAddress.realname = param.getRealname();
                defaultAddress.province = param.getProvince();
                defaultAddress.city = param.getCity();
                defaultAddress.area = param.getArea();
                defaultAddress.address = param.getAddress();
                // Appending the empty string turns the id into a String whatever its numeric type.
                defaultAddress.id = param.getId() + "";
                defaultAddress.mobile = param.getMobile();
                addressAdapter.clearItems();
                addressAdapter.setItem(bean);
                // addressId and the "Yes" flag are both set before the refetch, so that request
                // carries the new id and its response does not redraw the address card.
                addressId = defaultAddress.id;
                addressChanged = "Yes";

                // Same type split as initView, but no coupon query is queued here.
                if (order.type == 1) {
                    getDiscounts();
                } else if (order.type == 3) {
                    getGroupDiscounts();
                } else {
                    getCartDiscounts();
                }
            }
        });
    }

    /**
     * Uses submitView and couponAdapter, so initView must have run first.
     */
    @Override
    public void initListener() {
        // 提交订单
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 3 share addOrder, which picks its endpoint by type; every other type
                // submits the cart.
                if (order.type == 1 || order.type == 3) {
                    addOrder();
                } else {
                    addCartOrder();
                }
            }
        });
        // 选取优惠券
        couponAdapter.setListener(new FirmOrderCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick() {
                // Passes the whole order and tag 1 to the coupon picker.
                Intent intent = new Intent(FirmOrderActivity.this, SelectCouponActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });

        setBackListener(new NavigationBarImpl.BackListener() {
            @Override
            public void onBack() {
                // Coming from the main screen's cart, the existing MainActivity is finished and a
                // fresh one started with goods_detail 3 before this screen closes; any other
                // source only closes this screen.
                if (orderSource != null) {
                    if (orderSource.contains("MainActivity") && orderSource.contains("shop_car")) {
                        ActivityStack.finishActivity(MainActivity.class);
                        Intent newIntent = new Intent(FirmOrderActivity.this, MainActivity.class);
                        newIntent.putExtra("goods_detail", 3);
                        startActivity(newIntent);
                    }
                }
                finish();
            }
        });
    }

    /**
     * 获取优惠信息,普通商品
     */
    void getDiscounts() {

        // The endpoint follows order.type: single-goods discounts for 1, group-buy discounts for
        // 3.
        String url = "";
        if (order.type == 1) {
            url = "order/get_discounts.do";
        } else if (order.type == 3) {
            url = "groups/order/get_discounts.do";
        }

        JsonRequest request = createRequest(url, "", "", DiscountsBean.class, new CommonResponseListener<DiscountsBean>() {
            // Runs only once a successful response arrives, after the parameters below were added
            // and the request queued.
            @Override
            public void onSuccess(DiscountsBean o) {
                LogUtils.log(logTag, "onResponse: ORDER_GET_DISCOUNTS_DO" + new Gson().toJson(o));
                goodsPriceAdapter.setItem(o);
                // Keeps a user-picked address: the card is replaced from the response only while
                // addressChanged is not "Yes".
                if (!addressChanged.equals("Yes"))
                    addressAdapter.setItem(o);
                //更新金额
                distributionPrice = o.data.discounts.distributionprice;
                discountsEncry = o.data.discountsEncry;
                couponPrice = o.data.discounts.couponprice;
                marketPrice = o.data.discounts.marketprice;
                vipDiscounts = o.data.discounts.vipdiscounts;
                promotionPrice = o.data.discounts.promotionprice;
                enoughDeduct = o.data.discounts.enoughdeduct;
                // totalPrice becomes the string form of realprice and is the goods amount the
                // coupon query sends as goodsAmount.
                order.totalPrice = o.data.discounts.realprice + "";
                // Skipped once a coupon has been picked (couponReady "Yes"), so the picked title
                // in the coupon row stays; the initial "" and the "No" set after a coupon query
                // still let it run.
                if(!couponReady.equals("Yes"))
                    queryCouponsByGoods(order.totalPrice);
                //更新配送
                dispatchId = o.data.dispatch.dispatchid;
                dispatchType = o.data.dispatch.dispatchtype;
                dispatchPrice = o.data.dispatch.dispatchprice;
                dispatchEncry = o.data.dispatchEncry;
                // When the response carries a default address with a street line, addressId takes
                // that address's id and addressChanged becomes "No", so the next discounts
                // response may redraw the card again.
                if (o.data.defaultAddress != null && o.data.defaultAddress.address != null) {
                    dispatchId = o.data.dispatch.dispatchid;
                    dispatchType = o.data.dispatch.dispatchtype;
                    dispatchPrice = o.data.dispatch.dispatchprice;
                    dispatchEncry = o.data.dispatchEncry;
                    addressId = o.data.defaultAddress.id;
                    addressChanged = "No";
                }
                updateTotal();
            }
        });
        // addressid is "0" until an address is known from a response or the address callback.
        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("optionid", (Object) order.optionid);
        request.addParam("couponid", (Object) couponId);
        // Quantity comes from the first order item only, so orderItem must not be empty.
        request.addParam("total", Integer.valueOf(order.orderItem.get(0).total));
        request.addParam("addressid", (Object) addressId);
        addRequest((Request) request);
    }

    /**
     * 获取优惠信息,购物车
     */
    void getCartDiscounts() {
        JsonRequest request = createRequest("order/get_cart_discounts.do", "", "", DiscountsBean.class, new CommonResponseListener<DiscountsBean>() {
            @Override
            public void onSuccess(DiscountsBean o) {
                // Same handling as getDiscounts, except totalPrice is not updated and no coupon
                // query follows; the cart is identified by order.cartids.
                LogUtils.log(logTag, "onResponse: ORDER_GET_CART_DISCOUNTS_DO" + new Gson().toJson(o));
                goodsPriceAdapter.setItem(o);
                if (!addressChanged.equals("Yes"))
                    addressAdapter.setItem(o);
                //更新金额
                distributionPrice = o.data.discounts.distributionprice;
                discountsEncry = o.data.discountsEncry;
                couponPrice = o.data.discounts.couponprice;
                marketPrice = o.data.discounts.marketprice;
                vipDiscounts = o.data.discounts.vipdiscounts;
                promotionPrice = o.data.discounts.promotionprice;
                enoughDeduct = o.data.discounts.enoughdeduct;
                //更新配送
                dispatchId = o.data.dispatch.dispatchid;
                dispatchType = o.data.dispatch.dispatchtype;
                dispatchPrice = o.data.dispatch.dispatchprice;
                dispatchEncry = o.data.dispatchEncry;
                if (o.data.defaultAddress != null && o.data.defaultAddress.address != null) {
                    dispatchId = o.data.dispatch.dispatchid;
                    dispatchType = o.data.dispatch.dispatchtype;
                    dispatchPrice = o.data.dispatch.dispatchprice;
                    dispatchEncry = o.data.dispatchEncry;
                    addressId = o.data.defaultAddress.id;
                    addressChanged = "No";
                }
                updateTotal();
            }
        });
        // The first call sends couponid "0" and addressid "0", the field defaults.
        request.addParam("cartids", (Object) order.cartids);
        request.addParam("couponid", (Object) couponId);
        request.addParam("addressid", (Object) addressId);
        addRequest((Request) request);
    }

    /**
     * 提交订单
     */
    void addOrder() {
        // Endpoint follows order.type, matching getDiscounts.
        String url = "";
        if (order.type == 1) {
            url = "order/add.do";
        } else if (order.type == 3) {
            url = "groups/order/add.do";
        }
        // On success opens the checkout screen with the server's order number and price, then
        // closes this screen.
        JsonRequest request = createRequest(url, "", "", AddOrderBean.class, new CommonResponseListener<AddOrderBean>() {
            @Override
            public void onSuccess(AddOrderBean o) {
                LogUtils.log(logTag, "onResponse: ORDER_ADD_DO" + new Gson().toJson(o));
                Intent intent = new Intent(FirmOrderActivity.this, CheckstandActivity.class);
                intent.putExtra("ordersn", o.data.ordersn);
                intent.putExtra("price", o.data.price);
                intent.putExtra("car_from",orderSource);
                // Forwarded only when non-empty, so a null or "" group marker is left out of the
                // checkout Intent.
                if(!TextUtils.isEmpty(fromGroup)){
                    intent.putExtra("from_group",fromGroup);
                }
                startActivity(intent);
                finish();
                updateTotal();
            }

            @Override
            public void handleError(BaseHttpBean o) {
                super.handleError(o);
                // Code "701" opens IdAuthenticationActivity after the default error handling; any
                // other code gets only the default handling.
                if (o.code.equals("701")) {
                    Intent intent = new Intent(FirmOrderActivity.this, IdAuthenticationActivity.class);
                    startActivity(intent);
                }
            }
        });
        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("optionid", (Object) order.optionid);
        request.addParam("couponid", (Object) couponId);
        request.addParam("total", Integer.valueOf(order.orderItem.get(0).total));
        request.addParam("dispatchid", (Object) dispatchId);
        request.addParam("dispatchtype", (Object) dispatchType);
        request.addParam("dispatchprice", (Object) dispatchPrice);
        // The two check strings are sent back as the last discounts or dispatch response gave
        // them, next to the amounts they go with.
        request.addParam("dispatchEncry", (Object) dispatchEncry);
        request.addParam("distributionprice", distributionPrice);
        request.addParam("discountsEncry", (Object) discountsEncry);
        request.addParam("enoughdeduct", enoughDeduct);
        request.addParam("remark", (Object) remark);


        // With no address yet (addressId empty or still "0") a toast asks the buyer to add one and
        // the request is never queued. addressid and the remaining amounts are added only on the
        // path that sends.
        if(TextUtils.isEmpty(addressId)||addressId.equals("0")){
            Toast.makeText(this,"请添加地址",Toast.LENGTH_SHORT).show();
            updateTotal();
        }else {
            request.addParam("addressid", (Object) addressId);
            request.addParam("couponprice", couponPrice);
            request.addParam("marketprice", marketPrice);
            request.addParam("vipdiscounts", vipDiscounts);
            request.addParam("promotionprice", promotionPrice);
            //拼团订单处理类型
            if (groupOrderType != null) {
                if (order.type == 3) {
                    request.addParam("type", (Object) groupOrderType);
                }
            }
            addRequest((Request) request);
        }
    }

    /**
     * 提交订单,购物车
     */
    void addCartOrder() {
        // Cart counterpart of addOrder, identified by cartids, with the same address guard and the
        // same success and 701 handling but no type parameter.
        JsonRequest request = createRequest("order/add_by_cart.do", "", "", AddOrderBean.class, new CommonResponseListener<AddOrderBean>() {
            @Override
            public void onSuccess(AddOrderBean o) {
                LogUtils.log(logTag, "onResponse: ORDER_ADD_DO" + new Gson().toJson(o));
                Intent intent = new Intent(FirmOrderActivity.this, CheckstandActivity.class);
                intent.putExtra("ordersn", o.data.ordersn);
                intent.putExtra("price", o.data.price);
                intent.putExtra("car_from",orderSource);
                if(!TextUtils.isEmpty(fromGroup)){
                    intent.putExtra("from_group",fromGroup);
                }
                startActivity(intent);
                finish();
                updateTotal();
            }

            @Override
            public void handleError(BaseHttpBean o) {
                super.handleError(o);
                if (o.code.equals("701")) {
                    Intent intent = new Intent(FirmOrderActivity.this, IdAuthenticationActivity.class);
                    startActivity(intent);
                }
            }
        });
        request.addParam("cartids", (Object) order.cartids);
        request.addParam("couponid", (Object) couponId);
        request.addParam("dispatchid", (Object) dispatchId);
        request.addParam("dispatchtype", (Object) dispatchType);
        request.addParam("dispatchprice", (Object) dispatchPrice);
        request.addParam("dispatchEncry", (Object) dispatchEncry);
        request.addParam("distributionprice", distributionPrice);
        request.addParam("discountsEncry", (Object) discountsEncry);
        request.addParam("enoughdeduct", enoughDeduct);
        request.addParam("remark", (Object) remark);


        // Same guard as addOrder: an empty or "0" addressId shows the toast and sends nothing.
        if(TextUtils.isEmpty(addressId)||addressId.equals("0")){
            Toast.makeText(this,"请添加地址",Toast.LENGTH_SHORT).show();
            updateTotal();
        }else {
            request.addParam("addressid", (Object) addressId);
            request.addParam("couponprice", couponPrice);
            request.addParam("marketprice", marketPrice);
            request.addParam("vipdiscounts", vipDiscounts);
            request.addParam("promotionprice", promotionPrice);
            addRequest((Request) request);
        }

    }

    /**
     * 订单更新配送
     */
    void getDispatchPrice(final String addressId) {
        // Refreshes delivery for the given address without touching the discount amounts. The
        // parameter shadows the addressId field, so the field itself is not changed here.
        JsonRequest request = createRequest("dispatch/get_dispatch_price.do", "", "", DispatchPriceBean.class, new CommonResponseListener<DispatchPriceBean>() {
            @Override
            public void onSuccess(DispatchPriceBean o) {
                LogUtils.log(logTag, "onResponse: DISPATCH_GET_DISPATCH_PRICE_DO" + new Gson().toJson(o));
                //配送
                dispatchType = o.data.dispatch.dispatchtype;
                dispatchId = o.data.dispatch.dispatchid;
                dispatchPrice = o.data.dispatch.dispatchprice;
                dispatchEncry = o.data.dispatchEncry;
                // The new dispatch price string is also published under the bus key
                // "dispatchprice".
                FunctionBus.getInstance().invokeParamFunction("dispatchprice", dispatchPrice);
                updateTotal();
            }
        });
        // Unlike the discounts requests, this sends the address passed in, not the stored field.
        request.addParam("addressid", (Object) addressId);
        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("total", Integer.valueOf(order.orderItem.get(0).total));
        request.addParam("optionid", (Object) order.optionid);
        addRequest((Request) request);
    }

    /**
     * 购物车更新配送
     */
    void getCartDispatchPrice(final String addressId) {
        // Cart counterpart of getDispatchPrice, keyed by cartids and the given address; it stores
        // the same delivery fields and publishes the same bus key.
        JsonRequest request = createRequest("dispatch/get_cart_dispatch_price.do", "", "", DispatchPriceBean.class, new CommonResponseListener<DispatchPriceBean>() {
            @Override
            public void onSuccess(DispatchPriceBean o) {
                LogUtils.log(logTag, "onResponse: DISPATCH_GET_CART_DISPATCH_PRICE_DO" + new Gson().toJson(o));
                //配送
                dispatchType = o.data.dispatch.dispatchtype;
                dispatchId = o.data.dispatch.dispatchid;
                dispatchPrice = o.data.dispatch.dispatchprice;
                dispatchEncry = o.data.dispatchEncry;
                FunctionBus.getInstance().invokeParamFunction("dispatchprice", dispatchPrice);
                updateTotal();
            }
        });
        request.addParam("cartids", (Object) order.cartids);
        request.addParam("addressid", (Object) addressId);
        addRequest((Request) request);
    }

    /**
     * 处理优惠券
     */
    void queryCouponsByGoods(String goodsAmount) {
        // Replaces the coupon row with the coupons usable for this goods and amount.
        JsonRequest request = createRequest("coupon/query_by_goods.do", "", "", UsabilityCouponBean.class, new CommonResponseListener<UsabilityCouponBean>() {
            @Override
            public void onSuccess(UsabilityCouponBean o) {
                LogUtils.log(logTag, "onResponse: COUPON_QUERY_BY_GOODS_DO" + new Gson().toJson(o));
                couponAdapter.setItem(o.data);
                // "No" still lets a later getDiscounts response query coupons again; only a picked
                // coupon sets "Yes".
                couponReady="No";
                updateTotal();
            }

        });
        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("goodsAmount", (Object) goodsAmount);
        addRequest((Request) request);
    }

    /**
     * 处理优惠券
     */
    void queryCouponsByCart() {
        // Unlike queryCouponsByGoods, this leaves couponReady as it is.
        JsonRequest request = createRequest("coupon/query_by_cart.do", "", "", UsabilityCouponBean.class, new CommonResponseListener<UsabilityCouponBean>() {
            @Override
            public void onSuccess(UsabilityCouponBean o) {
                LogUtils.log(logTag, "onResponse: COUPON_QUERY_BY_CART_DO" + new Gson().toJson(o));
                couponAdapter.setItem(o.data);
                updateTotal();
            }

        });
        request.addParam("cartids", (Object) order.cartids);
        addRequest((Request) request);
    }

    /**
     * 优惠券更新金额
     */
    void updateDiscountsByCoupon(String couponId) {
        // Always calls the single-goods endpoint with the given coupon and no addressid. On
        // success it replaces the price card and copies the amounts, then runs getDiscounts, which
        // also sends the stored address.
        JsonRequest request = createRequest("order/get_discounts.do", "", "", DiscountsBean.class, new CommonResponseListener<DiscountsBean>() {
            @Override
            public void onSuccess(DiscountsBean o) {
                updateTotal();
                LogUtils.log(logTag, "onResponse: ORDER_GET_DISCOUNTS_DO" + new Gson().toJson(o));
                // clearItems followed by addItem replaces the card's entry with the new response.
                goodsPriceAdapter.clearItems();
                goodsPriceAdapter.addItem(o);
                //更新金额
                distributionPrice = o.data.discounts.distributionprice;
                discountsEncry = o.data.discountsEncry;
                couponPrice = o.data.discounts.couponprice;
                marketPrice = o.data.discounts.marketprice;
                vipDiscounts = o.data.discounts.vipdiscounts;
                promotionPrice = o.data.discounts.promotionprice;
                enoughDeduct = o.data.discounts.enoughdeduct;
                // addressId starts as "0", so this is false only if a response stored a null id.
                if (addressId != null)
                    getDiscounts();
            }
        });

        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("optionid", (Object) order.optionid);
        request.addParam("couponid", (Object) couponId);
        request.addParam("total", Integer.valueOf(order.orderItem.get(0).total));
        addRequest((Request) request);
    }

    /**
     * 优惠券更新金额
     */
    void updateCartDiscountsByCoupon(String couponId) {
        // Cart counterpart of updateDiscountsByCoupon: replaces the price card and amounts, then
        // runs getCartDiscounts with the stored address.
        JsonRequest request = createRequest("order/get_cart_discounts.do", "", "", DiscountsBean.class, new CommonResponseListener<DiscountsBean>() {
            @Override
            public void onSuccess(DiscountsBean o) {
                updateTotal();
                LogUtils.log(logTag, "onResponse: ORDER_GET_CART_DISCOUNTS_DO" + new Gson().toJson(o));
                goodsPriceAdapter.clearItems();
                goodsPriceAdapter.setItem(o);
                //更新金额
                distributionPrice = o.data.discounts.distributionprice;
                discountsEncry = o.data.discountsEncry;
                couponPrice = o.data.discounts.couponprice;
                marketPrice = o.data.discounts.marketprice;
                vipDiscounts = o.data.discounts.vipdiscounts;
                promotionPrice = o.data.discounts.promotionprice;
                enoughDeduct = o.data.discounts.enoughdeduct;
                if (addressId != null)
                    getCartDiscounts();
            }
        });
        request.addParam("cartids", (Object) order.cartids);
        request.addParam("couponid", (Object) couponId);
        addRequest((Request) request);
    }

    /**
     * 获取优惠信息,拼团商品
     */
    void getGroupDiscounts() {

        // group_oder_type 1, 2 and 3 pick the group, join and single discount endpoints.
        String url = "";
        if (1 == order.group_oder_type) {
            url = "groups/order/get_discounts.do";
        } else if (2 == order.group_oder_type) {
            url = "groups/order/get_discounts_join.do";
        } else if (3 == order.group_oder_type) {
            url = "groups/order/get_discounts_single.do";
        }

        JsonRequest request = createRequest(url, "", "", DiscountsBean.class, new CommonResponseListener<DiscountsBean>() {
            @Override
            public void onSuccess(DiscountsBean o) {
                LogUtils.log(logTag, "onResponse: ORDER_GET_DISCOUNTS_DO" + new Gson().toJson(o));
                goodsPriceAdapter.setItem(o);
                if (!addressChanged.equals("Yes"))
                    addressAdapter.setItem(o);
                //更新金额
                groupOrderType = o.data.type;
                distributionPrice = o.data.discounts.distributionprice;
                discountsEncry = o.data.discountsEncry;
                couponPrice = o.data.discounts.couponprice;
                marketPrice = o.data.discounts.marketprice;
                vipDiscounts = o.data.discounts.vipdiscounts;
                promotionPrice = o.data.discounts.promotionprice;
                enoughDeduct = o.data.discounts.enoughdeduct;
                // Like getDiscounts the total is updated, but no coupon query follows.
                order.totalPrice = o.data.discounts.realprice + "";
                //更新配送
                dispatchId = o.data.dispatch.dispatchid;
                dispatchType = o.data.dispatch.dispatchtype;
                dispatchPrice = o.data.dispatch.dispatchprice;
                dispatchEncry = o.data.dispatchEncry;
                if (o.data.defaultAddress != null && o.data.defaultAddress.address != null) {
                    dispatchId = o.data.dispatch.dispatchid;
                    dispatchType = o.data.dispatch.dispatchtype;
                    dispatchPrice = o.data.dispatch.dispatchprice;
                    dispatchEncry = o.data.dispatchEncry;
                    addressId = o.data.defaultAddress.id;
                    addressChanged = "No";
                }
                updateTotal();
            }
        });
        request.addParam("goodsid", (Object) order.goodsid);
        request.addParam("optionid", (Object) order.optionid);
        request.addParam("couponid", (Object) couponId);
        request.addParam("total", Integer.valueOf(order.orderItem.get(0).total));
        request.addParam("addressid", (Object) addressId);
        addRequest((Request) request);
    }

}
