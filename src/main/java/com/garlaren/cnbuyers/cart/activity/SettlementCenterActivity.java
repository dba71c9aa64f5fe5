/*
 * Runs the order checkout screen, either for a cart of items or for one product passed from a
 * detail page, and keeps the payable total as goods amount plus freight minus coupon.
 * addViewIntoContent inflates and injects the views. initData then picks the mode from the
 * launching intent, and getStatus loads a default address. Picking an address clears the shipping
 * and coupon choices. Tapping the shipping row calls isShipp, which chains into getSendMethod and
 * a popup, while the coupon row runs selectCoupon. Submitting needs a chosen shipping method and
 * routes to commitIndentForInstance or commitIndentForShoppingCar, which post the amounts and open
 * the confirmation screen on a 200 response.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.CartGoodsAdapter;
import com.garlaren.cnbuyers.adapter.ContentGoodsAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.cart.bean.ProductBean;
import com.garlaren.cnbuyers.global.crop.PopupWindowUtil;
import com.garlaren.cnbuyers.mine.activity.MineAddressActivity;
import com.garlaren.cnbuyers.utils.MotifyUtils;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.StartActivityUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.AdapterListView;
import com.garlaren.cnbuyers.zzbean.AllGainsAddressResult;
import com.garlaren.cnbuyers.zzbean.CouponItem;
import com.garlaren.cnbuyers.zzbean.CouponResult;
import com.garlaren.cnbuyers.zzbean.Data;
import com.garlaren.cnbuyers.zzbean.DefalutAddress;
import com.garlaren.cnbuyers.zzbean.QueryItem;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.garlaren.cnbuyers.zzbean.SendMethod;
import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 结算中心
 */
public class SettlementCenterActivity extends BaseActivity {


    public static final String TAG = "SettlementCenterActivity";
    /**
     * Formats money with exactly two decimals and at least one integer digit, so 5.5 shows as
     * 5.50; it is created in addViewIntoContent before addView uses it.
     */
    private DecimalFormat df;

    private String storeName;
    /**
     * Goods amount that the payable total starts from; every later total is realMoney +
     * number_freight - number_couponMoney, e.g. 100 + 8 - 10 = 98.
     */
    private double realMoney;//真实要付的钱


    /**
     * Coupon deduction, 0 when no coupon is chosen; reSet(0) puts it back to 0 when the address
     * changes.
     */
    private double number_couponMoney = 0;// 优惠券抵价
    /**
     * Freight of the chosen shipping method; forced to 0 when the server reports free shipping to
     * the chosen address.
     */
    private double number_freight = 0;// 运费


    @ViewInject(R.id.coupon_number)
    private TextView coupon_number;

    @ViewInject(R.id.tv_order_receiver_info)
    private TextView mTvOrderReceiverInfo;
    @ViewInject(R.id.tv_recevier_phone)
    private TextView mTvRecevierPhone;
    @ViewInject(R.id.tv_order_receiver_address)
    private TextView mTvOrderReceiverAddress;

    @ViewInject(R.id.shipping_warehouse)
    private TextView shipping_warehouse; // 发货仓

    @ViewInject(R.id.tv_express_no)
    private TextView tv_express_no;

    @ViewInject(R.id.tv_cart_realmoney)
    private TextView tv_cart_realmoney;

    @ViewInject(R.id.ll_inputname)
    private LinearLayout ll_inputname;
    @ViewInject(R.id.ll_inputcard)
    private LinearLayout ll_inputcard;

    @ViewInject(R.id.ll)
    private LinearLayout ll;

    @ViewInject(R.id.rl_noselect)
    private RelativeLayout rl_noselect;

    @ViewInject(R.id.rl_choose_address)
    private RelativeLayout rl_choose_address;

    @ViewInject(R.id.ed_inputcard)
    private EditText ed_inputcard;
    @ViewInject(R.id.ed_inputname)
    private EditText ed_inputname;

    @ViewInject(R.id.tv_express)
    private TextView tv_express;

    @ViewInject(R.id.tv_coupon)
    private TextView tv_coupon;

    @ViewInject(R.id.yunfei)
    private TextView yunfei;

    @ViewInject(R.id.lv_goods_detail)
    private AdapterListView mLvGoodsDetail;

    /**
     * Filled only in cart mode; data stays null then, and that null check is how every later
     * method tells the two modes apart.
     */
    private ArrayList<ProductBean> carGoodsList;//购物车传过来的商品
    /**
     * Filled only in single-product mode, in which carGoodsList stays null.
     */
    private Data data;//详情传过来的商品

    /**
     * One-element list wrapping data, so the list adapter can show the single product.
     */
    private ArrayList<Data> goodsList;//单商品下单时的商品列表

    private String show_express = "";// 快递名
    private String show_coupon = "";

    /**
     * Index into sendMethodsList of the chosen shipping method, -1 for none; submitting is refused
     * while it is -1.
     */
    private int sendItem = -1; //送货方式选中条目
    /**
     * Popup position of the chosen coupon, -1 for none; popup position 0 is the no-coupon row, so
     * a chosen coupon sits at couponList[couItem - 1].
     */
    private int couItem = -1;//优惠券
    private ArrayList<SendMethod.SendMethodItem> sendMethodsList;
    private ArrayList<CouponItem> couponList;
    /**
     * In cart mode this is realMoney plus the intent's amountCount; in single mode it equals
     * realMoney. reSet derives realMoney back from it.
     */
    private double goodsMoney;//不包含运费的总价钱;

    /**
     * Null until a default address loads or the user picks one; the shipping row refuses to
     * proceed while it is null, and its regionId and addrId feed the shipping and order requests.
     */
    private AllGainsAddressResult.MyAddress myAddress; //选择的地址
    /**
     * Written by isShipp's callback and cleared by reSet.
     */
    private int isCanShip = 0;// 判断包邮商品在用户选择的地址是否可以发货,0不能，1可以

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_order_detail_confirm, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.order_settlement_center);
        mBaseContent.addView(mainView);
        // Injection must run before initData and addView, which touch the injected views; the
        // DecimalFormat must likewise exist before addView formats realMoney.
        ViewUtils.inject(this);
        df = new DecimalFormat("#0.00");

        // initData fixes the mode and amounts first so addView can show them; getStatus then loads
        // the default address asynchronously.
        initData();
        addView();
        getStatus();

    }

    public void initData() {


        Intent intent = getIntent();
        String from = intent.getStringExtra("from");

        // A from extra of cartfragment selects cart mode; any other value, including a missing
        // extra, falls to single-product mode, which then needs a Serializable data extra.
        if ("cartfragment".equals(from)) {
            carGoodsList =
                    intent.getBundleExtra("bundle").getParcelableArrayList("arrayList");
            storeName = intent.getStringExtra("storename");
            // The cart's amount arrives here, and the amountCount string is added to it to make
            // goodsMoney, e.g. 90 + 10 = 100; amountCount must parse as a number or parseDouble
            // throws.
            realMoney = intent.getDoubleExtra("realMoney", 0f);

            // 点击结算商品总额
            goodsMoney = realMoney + Double.parseDouble(getIntent().getStringExtra("amountCount"));

            mLvGoodsDetail.setAdapter(new CartGoodsAdapter(SettlementCenterActivity.this, carGoodsList));

            // Only the first cart item's store is checked; when it is one of these two IDs the ID
            // card and name inputs are shown.
            if (carGoodsList.get(0).storeId == 30950 || carGoodsList.get(0).storeId == 34523) {
                ll_inputcard.setVisibility(View.VISIBLE);
                ll_inputname.setVisibility(View.VISIBLE);
            }


        } else {
            data = (Data) intent.getSerializableExtra("data");
            storeName = data.storeName;
            // Single mode prices the product at its minimum quantity, e.g. 25.0 × 2 = 50.0, and
            // goodsMoney equals that since no amountCount applies.
            realMoney = data.price * data.minQuantity;
            goodsMoney = realMoney;

            goodsList = new ArrayList<Data>();
            goodsList.add(data);

            mLvGoodsDetail.setAdapter(new ContentGoodsAdapter(SettlementCenterActivity.this, goodsList));

            // Shows the ID card and name inputs when the product's store is any of these five IDs.
            if (data.storeId == 30950 || data.storeId == 34523 || data.storeId == 31094 || data.storeId == 57099 || data.storeId == 58678) {
                ll_inputcard.setVisibility(View.VISIBLE);
                ll_inputname.setVisibility(View.VISIBLE);

            }
        }

    }

    private void addView() {
        // Shows the warehouse from storeName and the starting payable amount, which has no freight
        // or coupon yet.
        shipping_warehouse.setText("发货仓:" + storeName); // 发货仓

        tv_cart_realmoney.setText("￥" + df.format(realMoney));// 在线支付
    }

   /**
     * 判断当前包邮商品是否支持发货
     *
     * @param goodsAmount 不包括运费的商品总价
     * @param goodsId     单商品下单时可用
     * @param goodsIds    批量商品下单时可用
     */
    private void isShipp(double goodsAmount, final String goodsId, final String goodsIds) {
        // The progress dialog opened here is closed in onFailed, or, on success, only after
        // getSendMethod's own request finishes; myAddress must be non-null, which onClick checks
        // before calling.
        showProgress("", true);
        // The store ID comes from the product in single mode or from the first cart item in cart
        // mode; the amount is the caller's goods total minus any coupon.
        NetUtils.isShipp(
                data != null ? data.storeId + "" : carGoodsList.get(0).storeId + "",
                goodsAmount + "",
                myAddress.regionId + "",
                goodsId,
                goodsIds, new NetUtils.OnNetListener<ResponseResult>() {

                    @Override
                    public void onSuccess(ResponseResult info) {
                        // A 200 response sets isCanShip to 1 and makes the popup force the free
                        // courier; any other response leaves the freight selectable per row.
                        if (info.response.equals("200")) { // 可以发货,获取配送方式

                            isCanShip = 1;
                            getSendMethod(goodsId, goodsIds, 1);
                        } else {
                            isCanShip = 0;
                            getSendMethod(goodsId, goodsIds, 0);// 运费可选,显示运费列表
                        }
                    }

                    @Override
                    public void onFailed(HttpException arg0, String arg1) {
                        closeProgress();
                    }
                });
    }

    /**
     * 获取配送方式
     */
    private void getSendMethod(String goodsId, String goodsIds, final int isshipp) {

        String url;
        // Cart mode queries by the comma-joined goodsIds; single mode blanks goodsIds so only
        // goodsId is sent, even though isShipp passed the same ID as both.
        if (data == null) {//购物车下单
            url = "http://shop.example:8099/ShopService/shipping/query.do";
        } else {//单商品下单
            goodsIds = "";// 单商品下单时值为空
            url = "http://shop.example:8099/ShopService/shipping/queryGoods.do";
        }
        // The user ID comes from shared preferences and defaults to an empty string when none is
        // stored.
        String userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userId", "");
        NetUtils.getSendMethod(userId, url, goodsId, goodsIds, myAddress.regionId, new NetUtils.OnNetListener<SendMethod>() {

            @Override
            public void onSuccess(SendMethod info) {
                closeProgress();
                // On 200 the method list is kept in sendMethodsList, which both the popup callback
                // and the order submit index with sendItem.
                if (info.response.equals("200")) {
                    sendMethodsList = info.data;
                    PopupWindowUtil.showSendMentPopup(SettlementCenterActivity.this.getApplicationContext(),
                            info.data, ll, new PopupWindowUtil.OnCouponSendListener() {
                                @Override
                                public void onClick(int position) {

                                    // Clicking the row that is already chosen does nothing, so the
                                    // toast and the totals update only on a change.
                                    if (sendItem != position) {
                                        sendItem = position;

                                        // With free shipping, whatever row was clicked, the free
                                        // courier is applied with freight 0. sendItem then moves
                                        // to the row whose shippingName matches it, and the last
                                        // match wins. If no row matches, sendItem stays at the
                                        // clicked position.
                                        if (isshipp == 1) {// 可发货
                                            ToastUtil.showToast(SettlementCenterActivity.this.getApplicationContext(), "包邮产品只能选择圆通快递", Toast.LENGTH_SHORT);
                                            show_express = "圆通快递";
                                            number_freight = 0;
                                            for (int i = 0; i < sendMethodsList.size(); i++) {
                                                if (show_express.equals(sendMethodsList.get(i).shippingName)) {
                                                    sendItem = i;
                                                }
                                            }
                                        } else { // 可选运费
                                            // Otherwise the clicked row's name and stepPrice
                                            // become the courier and freight, e.g. stepPrice 8 on
                                            // goods of 100 with a coupon of 10 gives a payable 98.
                                            show_express = sendMethodsList.get(position).shippingName;
                                            number_freight = sendMethodsList.get(position).stepPrice;
                                        }
                                        // motify(1) recomputes the total from the current freight
                                        // and coupon, so a coupon chosen earlier stays deducted.
                                        motify(1);// 配送方式显示变更
                                    }
                                }
                            });

                } else {
                    // A non-200 response shows the server's desc text and leaves the earlier
                    // shipping choice as it was.
                    Toast.makeText(getApplicationContext(), info.desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(HttpException arg0, String arg1) {
                closeProgress();
            }
        });
    }

    /**
     * Builds the price query items. Single mode yields one item at quantity 1 with the product's
     * price and tariff, and cart mode yields one item per cart row with its own quantity; an empty
     * cart gives an empty list.
     */
    private List<QueryItem> getList() {
        ArrayList<QueryItem> list = new ArrayList<QueryItem>();
        if (data != null) {
            QueryItem queryItem = new QueryItem(data.goodsId, 1, data.price, data.tariff);
            list.add(queryItem);
        } else {
            for (int i = 0; i < carGoodsList.size(); i++) {
                ProductBean productBean = carGoodsList.get(i);
                QueryItem queryItem = new QueryItem(productBean.goodsId,
                        productBean.quantity, productBean.price, productBean.tariff);
                list.add(queryItem);
            }
        }


        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Handled only for result code 0 with a non-null intent and request code 0, the code used
        // when onClick opens the address screen.
        if (resultCode == 0) {
            if (data != null) {
                switch (requestCode) {
                    case 0:
                        AllGainsAddressResult.MyAddress addrBean = (AllGainsAddressResult.MyAddress) data.getSerializableExtra("address");
                        // A returned address replaces myAddress and triggers reSet(0), which
                        // clears shipping and coupon, since the shipping choices were fetched for
                        // the old region.
                        if (addrBean != null) {
                            mTvOrderReceiverInfo.setText(String.format(
                                    ResourcesUtil.getString(R.string.receiver),
                                    addrBean.consignee));
                            mTvRecevierPhone.setText(addrBean.phoneMob);
                            mTvOrderReceiverAddress.setText(addrBean.regionName + addrBean.address);
                            myAddress = addrBean;
                            reSet(0);// 重置信息
                        }
                        // The selected-address panel replaces the placeholder even when no address
                        // object came back.
                        rl_noselect.setVisibility(View.GONE);
                        rl_choose_address.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }


    /**
     * 页面数据变更
     *
     * @param mode 当修改配送方式时为１，修改优惠券时为０,其他为重置
     */
    private void motify(int mode) {
        // Every mode passes the same total, realMoney + freight - coupon, e.g. 100 + 8 - 10 = 98;
        // mode 0 passes the coupon negated in the slot that mode 1 uses for freight.
        if (mode == 1) {
            MotifyUtils.sendMethodMotify(yunfei, tv_express, tv_cart_realmoney, number_freight
                    , show_express, realMoney + number_freight - number_couponMoney);
        } else if (mode == 0) {// 变更优惠券相关显示
            MotifyUtils.sendMethodMotify(coupon_number, tv_coupon, tv_cart_realmoney, -number_couponMoney
                    , show_coupon, realMoney + number_freight - number_couponMoney);
        } else {
            // Any other mode, such as the 3 used by reSet, refreshes the freight, coupon, courier
            // and total views together.
            MotifyUtils.reSet(yunfei, coupon_number, tv_coupon, tv_express, tv_cart_realmoney, number_freight,
                    number_couponMoney, show_coupon, show_express, realMoney + number_freight - number_couponMoney);
        }
    }


    /**
     * 收货人地址,优惠券,配送方式点击请求后将之前所选清空
     */
    private void reSet(int i) {
        // Mode 0, used on address change, also drops the coupon; every mode clears the shipping
        // choice, the freight and the free-shipping flag.
        if (i == 0) {//地址变更，之前所选优惠券作废
            ToastUtil.showToast(this, "请重新选择配送方式", Toast.LENGTH_SHORT);
            show_coupon = "不使用任何优惠券";
            number_couponMoney = 0;
            couItem = -1;
        }
        sendItem = -1;
        show_express = "请选择配送方式";
        number_freight = 0;
        // Restores realMoney from goodsMoney: equal in single mode, or goodsMoney minus
        // amountCount in cart mode, e.g. 100 - 10 = 90, which undoes the addition made in
        // initData.
        realMoney = data != null ? goodsMoney : goodsMoney - Double.parseDouble(getIntent().getStringExtra("amountCount"));
        isCanShip = 0;
        // motify(3) takes the reset branch and redraws every amount.
        motify(3);

    }

    @Override
    @OnClick({R.id.left_image, R.id.tv_express, R.id.tv_coupon, R.id.tv_commit_order,
            R.id.rl_noselect, R.id.rl_choose_address})
    public void onClick(View v) {
        // This intent is used only by the address rows.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;

            case R.id.rl_noselect:
            case R.id.rl_choose_address://选择地址

                intent.setClass(this, MineAddressActivity.class);
                intent.putExtra("from", "SettlementCenterActivity");
                // Request code 0 is what onActivityResult matches to read the chosen address.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_express://配送方式
                // Shipping can't be fetched without an address, because the region ID goes into
                // both the free-shipping check and the method query.
                if (myAddress == null) {
                    Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (data != null) {
                    // Single mode checks free shipping on goodsMoney minus the coupon and passes
                    // the product ID as both goodsId and goodsIds.
                    isShipp(goodsMoney - number_couponMoney, new StringBuilder(String.valueOf(data.goodsId)).toString(),
                            new StringBuilder(String.valueOf(data.goodsId)).toString());// 用商品金额和地址向后台验证该商品是否支持发货
                } else {
                    // Cart mode recomputes the goods amount from price × quantity and joins the
                    // goods IDs with commas. For example, items (30 × 2, ID 7) and (40 × 1, ID 9)
                    // give 100 and "7,9". The coupon is then subtracted, and the first item's ID
                    // goes as goodsId.
                    double goodsAmount = 0;
                    String godsIds = "";
                    for (int i = 0; i < carGoodsList.size(); i++) {
                        ProductBean productBean = carGoodsList.get(i);
                        goodsAmount += productBean.price * productBean.quantity;
                        if (i != carGoodsList.size() - 1) {
                            godsIds += productBean.goodsId + ",";
                        } else {
                            godsIds += productBean.goodsId;
                        }
                    }

                    isShipp(goodsAmount - number_couponMoney, new StringBuilder(String.valueOf(carGoodsList.get(0).goodsId)).toString(), godsIds);// 用商品金额和地址向后台验证该商品是否支持发货
                }
                break;

            // A coupon can be chosen before or after shipping; selectCoupon updates the totals
            // directly and does not reset the shipping choice.
            case R.id.tv_coupon:

                selectCoupon();
                break;

            case R.id.tv_commit_order:

                // Submission needs a chosen method and its list, since both order methods read
                // sendMethodsList.get(sendItem).
                if (sendItem != -1 && sendMethodsList != null) {

                    if (data != null) {
                        commitIndentForInstance();
                    } else {
                        // Cart mode joins every row's recId with commas and no trailing comma,
                        // e.g. "11,12"; each recId is also printed to standard output.
                        String str = new String();
                        for (int i = 0; i < carGoodsList.size(); i++) {
                            System.out.println(carGoodsList.get(i).recId);

                            if (i != carGoodsList.size() - 1) {
                                str = str + carGoodsList.get(i).recId + ",";
                            } else {
                                str = str + carGoodsList.get(i).recId;
                            }
                        }
                        commitIndentForShoppingCar(str);
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "请选择配送方式", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 使用优惠券
     */
    private void selectCoupon() {
        // Sends the user ID, the store ID, the comma-joined goods IDs and goodsMoney, so coupon
        // eligibility is judged on the goods total without freight or an earlier coupon.
        showProgress("", true);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", "");
        String goodsIds = "";

        if (data != null) {//单商品下单
            goodsIds = new StringBuilder(String.valueOf(data.goodsId)).toString();
        } else {
            // Goods IDs are joined as in onClick, e.g. "7,9", with no trailing comma.
            for (int i = 0; i < carGoodsList.size(); i++) {
                if (i != carGoodsList.size() - 1) {
                    goodsIds += carGoodsList.get(i).goodsId + ",";
                } else {
                    goodsIds += carGoodsList.get(i).goodsId;
                }
            }
        }
        // The store ID is taken from the product or from the first cart item; the amount argument
        // is goodsMoney in either mode.
        NetUtils.selectCoupon(userId, data != null ? new StringBuilder(String.valueOf(data.storeId)).toString() : new StringBuilder(String.valueOf(carGoodsList.get(0).storeId)).toString(),
                goodsIds,
                data != null ? new StringBuilder(String.valueOf(goodsMoney)).toString() : new StringBuilder(String.valueOf(goodsMoney)).toString(), new NetUtils.OnNetListener<CouponResult>() {

                    @Override
                    public void onSuccess(CouponResult info) {
                        closeProgress();
                        if (info.response.equals("200")) {

                            // Popup position 0 is the no-coupon row, so coupon n in the popup maps
                            // to couponList[n - 1].
                            couponList = info.data;
                            PopupWindowUtil.showCouponPopup(
                                    SettlementCenterActivity.this.getApplicationContext(), couponList,
                                    ll, new PopupWindowUtil.OnCouponSendListener() {

                                        @Override
                                        public void onClick(int position) {
                                            if (couItem != position) {

                                                // Position 2 with couponValue 10 sets couItem to 2,
                                                // the deduction to 10 and the name from
                                                // couponList[1]; position 0 clears all three back to
                                                // none.
                                                if (position > 0) {
                                                    couItem = position;
                                                    number_couponMoney = couponList.get(position - 1).couponValue;
                                                    show_coupon = couponList.get(position - 1).couponName;
                                                } else {
                                                    couItem = -1;
                                                    number_couponMoney = 0;
                                                    show_coupon = "不使用任何优惠券";
                                                }
                                                // The views are updated here rather than through
                                                // motify(0); the total is again realMoney + freight
                                                // - coupon, e.g. 90 + 0 - 10 = 80.
                                                DecimalFormat df = new DecimalFormat("#0.00");
                                                tv_coupon.setText(show_coupon);// 显示所选优惠券
                                                coupon_number.setText("￥" + df.format(number_couponMoney));
                                                tv_cart_realmoney.setText("￥" + df.format(realMoney + number_freight - number_couponMoney));// 在线支付
                                            }
                                        }
                                    });

                        } else {
                            Toast.makeText(getApplicationContext(), info.desc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(HttpException arg0, String arg1) {
                        closeProgress();
                    }
                });
    }

    /**
     * 提交购物车订单
     */
    private void commitIndentForShoppingCar(final String str) {

        // The trimmed ID card and name inputs are read here and sent as typed, possibly empty.
        String buyerId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userId", "");
        String imId = ed_inputcard.getText().toString().trim();
        String realName = ed_inputname.getText().toString().trim();

        // For these two stores of the first cart item, the ID card number must be non-empty and 15
        // or 18 characters long, and the name must be non-empty; the first failing check shows a
        // toast and stops the submit.
        if (carGoodsList.get(0).storeId == 30950 || carGoodsList.get(0).storeId == 34523) {
            if (TextUtils.isEmpty(imId)) {
                ToastUtil.showToast(this, "请填写身份证号", Toast.LENGTH_SHORT);
                return;
            } else if (imId.length() != 15 && imId.length() != 18) {
                ToastUtil.showToast(this, "请填写正确身份证号", Toast.LENGTH_SHORT);
                return;
            } else if (TextUtils.isEmpty(realName)) {
                ToastUtil.showToast(this, "请填写姓名", Toast.LENGTH_SHORT);
                return;
            }
        }
        // amountCount is forwarded as the original intent string and is not parsed here.
        String amountCount = getIntent().getStringExtra("amountCount"); // 结算商品的总额

        // The request carries the first item's store, a fixed "0", the joined recIds, the chosen
        // shippingId and the address ID. It also sends goodsMoney, the payable total, coupon,
        // freight and the express-number text. The coupon serial is sent last, blank when couItem
        // is -1.
        NetUtils.carOrder(buyerId, "" + carGoodsList.get(0).storeId, "0", str, sendMethodsList.get(sendItem).shippingId + "",
                myAddress.addrId + "",
                goodsMoney + "",// 货物总金额
                realMoney + number_freight - number_couponMoney + "",//应该付款
                number_couponMoney + "",//优惠券抵价
                number_freight + "",//运费
                tv_express_no.getText().toString().trim(), // 快递单号
                couItem == -1 ? "" : couponList.get(couItem - 1).couponSn + "",
                imId,
                realName,
                amountCount,
                new NetUtils.OnNetListener<ResponseResult>() {

                    @Override
                    public void onSuccess(ResponseResult info) {
                        // On 200 the confirmation screen opens with the server's data, the
                        // receiver texts and the payable total, using the first item's store and
                        // name.
                        if (info.response.equals("200")) {
                            ProductBean productBean = carGoodsList.get(0);

                            StartActivityUtil.orderSuccess(
                                    SettlementCenterActivity.this,
                                    SettlementConfirmActivity.class,
                                    info.data,
                                    productBean.storeId,
                                    mTvOrderReceiverInfo.getText().toString().trim(),
                                    mTvRecevierPhone.getText().toString().trim(),
                                    mTvOrderReceiverAddress.getText().toString().trim(),
                                    realMoney + number_freight - number_couponMoney,
                                    productBean.goodsName);
                        } else {
                            Toast.makeText(getApplicationContext(), info.desc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(HttpException arg0, String arg1) {

                        // Exception code 0 is reported as a network problem and any other code as
                        // a server error.
                        if (arg0.getExceptionCode() == 0) {
                            ToastUtil.showToast(SettlementCenterActivity.this, "网络不怎么好哦！亲", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(SettlementCenterActivity.this, "服务器出现异常！", Toast.LENGTH_SHORT);
                        }

                    }
                });
    }

    /**
     * 分类商品
     */
    private void commitIndentForInstance() {

        String buyerId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("userId", "");
        String imId = ed_inputcard.getText().toString().trim();
        String realName = ed_inputname.getText().toString().trim();

        // Same ID card and name rules as the cart path, applied when the product's store is one of
        // these two IDs.
        if (data.storeId == 30950 || data.storeId == 34523) {
            if (TextUtils.isEmpty(imId)) {
                ToastUtil.showToast(this, "请填写身份证号", 0);
                return;
            } else if (imId.length() != 15 && imId.length() != 18) {
                ToastUtil.showToast(this, "请填写正确身份证号", 0);
                return;
            } else if (TextUtils.isEmpty(realName)) {
                ToastUtil.showToast(this, "请填写姓名", 0);
                return;
            }
        }

        // The full-reduction amount sent with the order stays 0 unless the product's fullCut
        // status is 1.
        int amountCount = 0;
        if (data.fullCut.status == 1) {// 该商品支持第一或第二种满减策略
            // Type 1 first grants cut_amount when the unit price reaches min_amount, then falls
            // through into the type 2 check, which grants it when min_num is at most 1. Type 2
            // uses only that quantity check: with min_num 1 and cut 15 it gives 15, with min_num 3
            // it gives 0.
            switch (data.fullCut.type) {
                case 1:
                    if (data.price >= data.fullCut.min_amount) {
                        amountCount = data.fullCut.cut_amount;
                    }
                    // 继续检查数量条件
                case 2:
                    if (data.fullCut.min_num <= 1) {
                        amountCount = data.fullCut.cut_amount;
                    }
                    break;
                default:
                    break;
            }
        }


        // Sends the product's store and goods IDs, the first spec's specId, the shipping and
        // address IDs and realMoney as the goods amount. The payable total, coupon, freight,
        // express text, coupon serial, ID card, name and reduction follow. goodsSpecs must hold at
        // least one entry.
        NetUtils.instanceOrder(buyerId, data.storeId + "", data.goodsId + "", data.goodsSpecs.get(0).specId + "", sendMethodsList.get(sendItem).shippingId + "", myAddress.addrId + "", realMoney + "",
                realMoney + number_freight - number_couponMoney + "",//应该付款
                number_couponMoney + "",//优惠券抵价
                number_freight + "",//运费
                tv_express_no.getText().toString().trim(),//快递单号
                couItem == -1 ? "" : couponList.get(couItem - 1).couponSn + "",
                imId,
                realName,
                amountCount + "",
                new NetUtils.OnNetListener<ResponseResult>() {

                    @Override
                    public void onSuccess(ResponseResult info) {

                        // Success and failure are handled as in the cart path, but the
                        // confirmation is labelled with the product's own store and name.
                        if (info.response.equals("200")) {

                            StartActivityUtil.orderSuccess(
                                    SettlementCenterActivity.this,
                                    SettlementConfirmActivity.class,
                                    info.data,
                                    data.storeId,
                                    mTvOrderReceiverInfo.getText().toString().trim(),
                                    mTvRecevierPhone.getText().toString().trim(),
                                    mTvOrderReceiverAddress.getText().toString().trim(),
                                    realMoney + number_freight - number_couponMoney,
                                    data.goodsName);
                        } else {
                            Toast.makeText(getApplicationContext(), info.desc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(HttpException arg0, String arg1) {

                        if (arg0.getExceptionCode() == 0) {
                            ToastUtil.showToast(SettlementCenterActivity.this, "网络不怎么好哦！亲", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(SettlementCenterActivity.this, "服务器出现异常！", Toast.LENGTH_SHORT);
                        }

                    }
                });

    }

    /**
     * Fetches the default address and hands both address panels to NetUtils. On 200 it fills the
     * receiver views and sets myAddress, so shipping can be requested without opening the address
     * screen.
     */
    private void getStatus() {
        NetUtils.getStatus(this, rl_choose_address, rl_noselect, new NetUtils.OnNetListener<DefalutAddress>() {

            @Override
            public void onSuccess(DefalutAddress info) {

                if (info.response.equals("200")) {
                    mTvOrderReceiverInfo.setText("收货人:" + info.data.consignee);
                    mTvRecevierPhone.setText(info.data.phoneMob);
                    mTvOrderReceiverAddress.setText("收获地址:"
                            + info.data.regionName + info.data.address);
                    myAddress = info.data;
                }
            }

            // A failed request changes nothing, so myAddress stays null until the user picks an
            // address.
            @Override
            public void onFailed(HttpException arg0, String arg1) {

            }
        });
    }

}
