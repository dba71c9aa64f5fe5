/*
 * Shows one product's detail page as a single scrolling list built from vlayout sub-adapters, with
 * a bottom bar for buying, adding to the cart, favourites, customer service and going home.
 * `initViews` builds the list with empty sections and three bottom-sheet dialogs, then calls
 * `loadGoodsDetail`. That request fills the sections, fills the shared `orderBean`, and caches
 * stock and price fields. It then starts the spec and brand requests. The spec response creates
 * `specPopup`, which the buy and add-to-cart buttons need before they do anything. The cart badge
 * is kept in `cartCount`, which the cart query resets and a successful add increases. The shared
 * `CarGoodsCount` preference, which every bottom-bar click sets to 0, decides whether `onRestart`
 * reloads the detail.
 */
package com.garlaren.cnbuyers.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.uiapi.OnErrorListener;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailBannerAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailBrandListAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailBrandTitleAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailCouponAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailCouponListItemAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailDescAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailOtherInfoAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailPinkageAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailPinkageItemAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailPolicyAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailSpecilOnSaleAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailSpecilOnSaleItemAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailWebAdapter;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailWebTitleAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.FavouriteBean;
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.GoodsBrandBean;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;
import com.garlaren.cnbuyers.bean.QueryCarTotalBean;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.utils.FileUriUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.GoodsSpecPopWindow;
import com.garlaren.cnbuyers.widgit.bageView.QBadgeView;
import com.garlaren.cnbuyers.widgit.GoodsSpecPopup;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Also acts as the `OnErrorListener`; repeated identical error codes are shown only once, in
 * `onError`.
 */
public class GoodsDetailScrollFixActivity extends BaseActivity implements OnErrorListener {

    private RecyclerView recyclerView;
    private ImageView backIv;
    /**
     * Parent adapter holding the eleven section adapters in the order `initViews` adds them; list
     * positions and `getItemCount()` come from it.
     */
    private DelegateAdapter delegateAdapter;
    private GoodsDetailBannerAdapter bannerAdapter;
    private GoodsDetailDescAdapter descAdapter;
    private GoodsDetailPolicyAdapter policyAdapter;
    private GoodsDetailCouponAdapter couponAdapter;
    private GoodsDetailSpecilOnSaleAdapter specialAdapter;
    private GoodsDetailPinkageAdapter pinkageAdapter;
    private GoodsDetailOtherInfoAdapter otherInfoAdapter;
    private GoodsDetailBrandTitleAdapter brandTitleAdapter;
    private GoodsDetailBrandListAdapter brandListAdapter;
    private GoodsDetailWebTitleAdapter webTitleAdapter;
    private GoodsDetailWebAdapter webAdapter;
    /**
     * Product id from the launching intent, sent as `goodsid` by every request in this class.
     */
    private String goodsId;
    private VirtualLayoutManager layoutManager;
    private TextView topTv, bottomTv;
    private TextView buyNowTv;
    public LinearLayout shopCarAddLayout;
    private LinearLayout addCartLayout;
    private QBadgeView badgeView;
    private ImageView customerIv;
    private ImageView collectIv;
    private LinearLayout collectLayout;
    private LinearLayout goodsToHomeLayout;
    /**
     * Spec response, patched with price, thumbnail, stock and buy limits from the detail response
     * before the popup receives it.
     */
    private GoodsSpecBean specBean;
    /**
     * Cached from the detail response only so `loadGoodsSpec` can copy them into the spec data;
     * `total` also gates the spec-check click.
     */
    private String discounts, thumb, total, minBuy, maxBuy;
    /**
     * Order draft passed to `FirmOrderActivity`; `readIntent` gives it exactly one item, which the
     * detail response fills at index 0.
     */
    private FirmOrderBean orderBean;
    /**
     * Number shown on the cart badge: replaced by `queryCartTotal` and increased by `count` after
     * each successful add.
     */
    private int cartCount = 0;
    /**
     * Stays null until the spec request succeeds, so until then the buy and add-to-cart buttons do
     * nothing for a logged-in user.
     */
    private GoodsSpecPopup specPopup;
    /**
     * Quantity sent to the cart and checked before checkout; a value of 0 stops "buy now" from
     * opening the order page.
     */
    public int count = 0;
    /**
     * Selected spec option id, sent as `optionid` by `addToCart`.
     */
    public int optionId = 0;
    private int favouriteId = 0;
    private boolean isFavourite = false;

    /**
     * Caller tag from the intent; the back handling looks for the substrings "MainActivity",
     * "shop_car" and "ShoppingCarActivity" in it.
     */
    private String type = "";
    private String bondedStoreName = "保税超市";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any `findViewById` call in `initViews`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_scroll_fixactivity);

        //开启硬件加速
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    }

    @Override
    public void readIntent() {
        // Any of these extras may be absent; a missing `goods_id` leaves `goodsId` null, and that
        // null is sent as the parameter.
        goodsId = getIntent().getStringExtra("goods_id");

        // Without the extra, `type` keeps its empty default, so every `contains` test on it is
        // false and back simply finishes.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
            Log.d("type", type);
        }

        setMessageId(getIntent().getStringExtra("messageId"));

        // Builds the single-item order shell here so that `loadGoodsDetail` and the spec popup can
        // write into `orderItem.get(0)` without checking its size.
        orderBean = new FirmOrderBean();
        orderBean.orderItem = new ArrayList<>();
        FirmOrderBean.FirmOrderBeanItem item = new FirmOrderBean.FirmOrderBeanItem();
        orderBean.orderItem.add(item);
    }

    /**
     * Back first closes an open spec popup. Otherwise, when opened from the cart screen, it
     * restarts `ShoppingCarActivity` before finishing. It always consumes the key by returning
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (specPopup != null) {
                if (specPopup.isShowing()) {
                    specPopup.dismiss();
                } else {
                    if (type != null) {
                        // A caller tag holding both "MainActivity" and "shop_car" just finishes;
                        // `finish` also runs again below, and that second call changes nothing.
                        if (type.contains("MainActivity") && type.contains("shop_car")) {
                            finish();
                        } else if (type.contains("ShoppingCarActivity")) {
                            // Closes any existing cart activity and opens a new one, so the cart
                            // screen reloads its contents when the user comes back.
                            ActivityStack.finishActivity(ShoppingCarActivity.class);
                            Intent intent = new Intent(this, ShoppingCarActivity.class);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            } else {
                // Before the spec data arrives there is no popup, so back only finishes.
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
        StatusBarUtil.setStatusBarDarkMode(this, true);

        backIv = findViewById(R.id.goods_detail_back);
        topTv = findViewById(R.id.goods_detail_top);
        bottomTv = findViewById(R.id.goods_detail_bottom);
        buyNowTv = findViewById(R.id.buy_immediately_bt);
        shopCarAddLayout = findViewById(R.id.add_shop_car_llyt);
        addCartLayout = findViewById(R.id.goods_detail_add_car_ll);
        collectIv = findViewById(R.id.not_collect_tv);
        customerIv = findViewById(R.id.customer_iv);
        goodsToHomeLayout = findViewById(R.id.good_to_home_llyt);
        collectLayout = findViewById(R.id.good_collection_llyt);

        // The badge is bound to the cart button and starts at 0; both cart-count handlers rebind
        // it and set the new number.
        badgeView = new QBadgeView(this);
        badgeView.setGravityOffset(7, 3, true);
        badgeView.bindTarget(addCartLayout).setBadgeNumber(cartCount);

        recyclerView = findViewById(R.id.goods_detail_recycle);
        layoutManager = new VirtualLayoutManager(this);
        // Lets the list prefetch up to four items ahead while scrolling.
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        // Every section adapter starts with a null item and is filled by the network callbacks.
        // The order added here is the on-screen order, and it puts the web title and web content
        // last, which the top/bottom tabs rely on.
        bannerAdapter = new GoodsDetailBannerAdapter(null);
        delegateAdapter.addAdapter(bannerAdapter);
        descAdapter = new GoodsDetailDescAdapter(null);
        delegateAdapter.addAdapter(descAdapter);
        policyAdapter = new GoodsDetailPolicyAdapter(null);
        delegateAdapter.addAdapter(policyAdapter);
        couponAdapter = new GoodsDetailCouponAdapter(null);
        delegateAdapter.addAdapter(couponAdapter);
        specialAdapter = new GoodsDetailSpecilOnSaleAdapter(null);
        delegateAdapter.addAdapter(specialAdapter);
        pinkageAdapter = new GoodsDetailPinkageAdapter(null);
        delegateAdapter.addAdapter(pinkageAdapter);
        otherInfoAdapter = new GoodsDetailOtherInfoAdapter(null);
        delegateAdapter.addAdapter(otherInfoAdapter);
        brandTitleAdapter = new GoodsDetailBrandTitleAdapter(null);
        delegateAdapter.addAdapter(brandTitleAdapter);
        brandListAdapter = new GoodsDetailBrandListAdapter(null);
        delegateAdapter.addAdapter(brandListAdapter);
        webTitleAdapter = new GoodsDetailWebTitleAdapter(null);
        delegateAdapter.addAdapter(webTitleAdapter);
        webAdapter = new GoodsDetailWebAdapter(null);
        delegateAdapter.addAdapter(webAdapter);
        // Refreshes the parent adapter once, after all sub-adapters are registered.
        delegateAdapter.notifyDataSetChanged();

        // Must run before `loadGoodsDetail`, because that request's callback writes into the item
        // adapters created by `initBottomSheets`.
        initBottomSheets();

        loadGoodsDetail();

        // Favourite state and cart total need a logged-in user, so a guest sees the empty icon and
        // a 0 badge.
        if (UserManager.getInstance().isLogin()) {
            checkFavouriteStatus();
            queryCartTotal();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On return from another screen the badge is refreshed. The detail is reloaded only when
        // the shared `CarGoodsCount` preference equals 1; every bottom-bar click on this page sets
        // it back to 0.
        if (UserManager.getInstance().isLogin()) {
            queryCartTotal();

            if (UserPrefs.getInstance().getCarGoodsCount() == 1) {
                loadGoodsDetail();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if (type.contains("MainActivity") && type.contains("shop_car")) {
                        finish();
                    } else if (type.contains("ShoppingCarActivity")) {
                        ActivityStack.finishActivity(ShoppingCarActivity.class);
                        Intent intent = new Intent(GoodsDetailScrollFixActivity.this, ShoppingCarActivity.class);
                        startActivity(intent);
                    }
                }
                finish();
            }
        });
        topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "top" tab jumps to position 0 and highlights itself; the scroll listener
                // below may then restyle both tabs again from the first visible position.
                layoutManager.scrollToPositionWithOffset(0, 0);
                topTv.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_bottom_red_line));
                bottomTv.setBackground(null);
                bottomTv.setTextColor(getApplication().getResources().getColor(R.color.notice_text_color));
                topTv.setTextColor(getApplication().getResources().getColor(R.color.main_black_text));
            }
        });
        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the second-to-last list position, which the adapter order puts at the
                // web title section. For example, with 11 items it scrolls to position 9.
                layoutManager.scrollToPositionWithOffset(delegateAdapter.getItemCount() - 2, 0);
                topTv.setBackground(null);
                bottomTv.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_bottom_red_line));
                bottomTv.setTextColor(getApplication().getResources().getColor(R.color.main_black_text));
                topTv.setTextColor(getApplication().getResources().getColor(R.color.notice_text_color));
            }
        });
        buyNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the flag that `onRestart` checks, so coming back after this action does
                // not trigger a detail reload.
                UserPrefs.getInstance().setCarGoodsCount(0);

                if (UserManager.getInstance().isLogin()) {
                    if (specPopup != null) {
                        if (specPopup.isShowing()) {
                            // `checkSelection` must pass before checkout; the first tap only opens
                            // the popup, and a second tap while it shows proceeds.
                            if (specPopup.checkSelection()) {
                                if (count == 0) {
                                    return;
                                }

                                Intent intent = new Intent(GoodsDetailScrollFixActivity.this, FirmOrderActivity.class);
                                // Type 1 marks the order as an immediate purchase; the popup was
                                // given this same `orderBean` in `loadGoodsSpec`.
                                orderBean.type = 1;
                                intent.putExtra("order", orderBean);
                                startActivity(intent);
                            }
                        } else {
                            // Opens the spec popup anchored to the add-to-cart button; the last
                            // argument is false here and true only when the spec row in the
                            // description opens it.
                            specPopup.showPopup(shopCarAddLayout, 1, 0, false);
                        }
                    }
                } else {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        shopCarAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPrefs.getInstance().setCarGoodsCount(0);

                if (UserManager.getInstance().isLogin()) {
                    if (specPopup != null) {
                        if (specPopup.isShowing()) {
                            // Adds to the cart only when the popup is already showing and its
                            // selection passes the check; otherwise the tap just opens the popup.
                            if (specPopup.checkSelection()) {
                                addToCart();
                            }
                        } else {
                            specPopup.showPopup(shopCarAddLayout, 1, 0, false);
                        }
                    }
                } else {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Highlights "top" while the first visible item comes before the second-to-last
                // position, and "bottom" once it reaches it. With 11 items, first visible 8
                // selects top and first visible 9 selects bottom.
                if (layoutManager.findFirstVisibleItemPosition() < delegateAdapter.getItemCount() - 2) {
                    topTv.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_bottom_red_line));
                    bottomTv.setBackground(null);
                    bottomTv.setTextColor(getApplication().getResources().getColor(R.color.notice_text_color));
                    topTv.setTextColor(getApplication().getResources().getColor(R.color.main_black_text));
                } else {
                    topTv.setBackground(null);
                    bottomTv.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_bottom_red_line));
                    topTv.setTextColor(getApplication().getResources().getColor(R.color.notice_text_color));
                    bottomTv.setTextColor(getApplication().getResources().getColor(R.color.main_black_text));
                }
            }
        });
        descAdapter.setListener(new GoodsDetailDescAdapter.OnSpecCheckClickListener() {
            @Override
            public void onSpecCheckClick() {
                // `total` is null until the detail loads and `specPopup` is null until the spec
                // loads, so the spec row does nothing until both are present.
                if (specPopup != null && !TextUtils.isEmpty(total)) {
                    specPopup.showPopup(shopCarAddLayout, 1, 0, true);
                }
            }
        });
        addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPrefs.getInstance().setCarGoodsCount(0);

                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, ShoppingCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPrefs.getInstance().setCarGoodsCount(0);

                if (UserManager.getInstance().isLogin()) {
                    checkFavourite();
                } else {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        customerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserPrefs.getInstance().setCarGoodsCount(0);

                if (UserManager.getInstance().isLogin()) {
                    FileUriUtils.openCustomerService(GoodsDetailScrollFixActivity.this);
                }else {
                    Intent intent = new Intent(GoodsDetailScrollFixActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        goodsToHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole activity stack before starting `MainActivity`, so back from the
                // home screen does not return here.
                ActivityStack.finishAllActivities();
                Intent intent = new Intent(GoodsDetailScrollFixActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        couponAdapter.setListener(new GoodsDetailCouponAdapter.OnInterClickListener() {
            @Override
            public void onInterClick() {
                // Registered again on each tap, replacing the previous listener. Collapsing the
                // sheet on dismiss makes the next `show` start collapsed rather than in the state
                // where the user left it.
                couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        couponBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });
                couponDialog.show();
            }
        });
        specialAdapter.setListener(new GoodsDetailSpecilOnSaleAdapter.OnSpecialClickListener() {
            @Override
            public void onSpecialClick() {
                salesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        salesBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });
                salesDialog.show();
            }
        });
        pinkageAdapter.setListener(new GoodsDetailPinkageAdapter.OnPinkageClickListener() {
            @Override
            public void onPinkageClick() {
                pinkageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pinkageBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                });
                pinkageDialog.show();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * The three bottom sheets are created once in `initBottomSheets` and reused; their lists are
     * filled by the detail and coupon callbacks.
     */
    private BottomSheetDialog couponDialog;
    private BottomSheetDialog salesDialog;
    private BottomSheetDialog pinkageDialog;

    /**
     * 优惠券列表专用
     */
    private RecyclerView couponRecycler;
    private BottomSheetBehavior couponBehavior;
    private BottomSheetBehavior salesBehavior;
    private BottomSheetBehavior pinkageBehavior;
    private GoodsDetailPinkageItemAdapter pinkageItemAdapter;
    private GoodsDetailCouponListItemAdapter couponItemAdapter;
    private GoodsDetailSpecilOnSaleItemAdapter salesItemAdapter;

    /**
     * Builds the coupon, sales and free-shipping sheets the same way: inflate a layout, set it as
     * the dialog content, and take the `BottomSheetBehavior` from the content's parent. That
     * parent is the sheet container the dialog wraps around the view, so `setContentView` must
     * come first. Each sheet then gets a linear list with its item adapter and a close button that
     * dismisses it.
     */
    void initBottomSheets() {
        couponDialog = new BottomSheetDialog(this);
        View couponView = getLayoutInflater().inflate(R.layout.goods_detail_coupon_list, null);
        couponDialog.setContentView(couponView);

        couponBehavior = BottomSheetBehavior.from((View) couponView.getParent());

        // Looked up through the dialog rather than the activity, because the view lives only in
        // the dialog's content.
        couponRecycler = couponDialog.findViewById(R.id.goods_detail_coupon_recycle);
        couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponItemAdapter = new GoodsDetailCouponListItemAdapter();
        couponRecycler.setAdapter(couponItemAdapter);

        couponDialog.findViewById(R.id.coupon_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });

        salesDialog = new BottomSheetDialog(this);
        View salesView = getLayoutInflater().inflate(R.layout.goods_detail_sales_list, null);
        salesDialog.setContentView(salesView);

        salesBehavior = BottomSheetBehavior.from((View) salesView.getParent());

        RecyclerView salesRecycler = salesDialog.findViewById(R.id.sales_recycle);
        salesRecycler.setLayoutManager(new LinearLayoutManager(this));
        salesItemAdapter = new GoodsDetailSpecilOnSaleItemAdapter();
        // Sales and free-shipping rows animate as they appear; coupon rows do not.
        salesItemAdapter.openLoadAnimation();
        salesRecycler.setAdapter(salesItemAdapter);

        salesDialog.findViewById(R.id.sales_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesDialog.dismiss();
            }
        });

        pinkageDialog = new BottomSheetDialog(this);
        View pinkageView = getLayoutInflater().inflate(R.layout.goods_detail_pinkage_list, null);
        pinkageDialog.setContentView(pinkageView);

        pinkageBehavior = BottomSheetBehavior.from((View) pinkageView.getParent());

        RecyclerView pinkageRecycler = pinkageDialog.findViewById(R.id.pinkage_recycle);
        pinkageRecycler.setLayoutManager(new LinearLayoutManager(this));
        pinkageItemAdapter = new GoodsDetailPinkageItemAdapter();
        pinkageItemAdapter.openLoadAnimation();
        pinkageRecycler.setAdapter(pinkageItemAdapter);

        pinkageDialog.findViewById(R.id.pinkage_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinkageDialog.dismiss();
            }
        });
    }

    /**
     * Set only by the far-target branch of `scrollToPosition`, recording the position it was asked
     * to bring to the top.
     */
    private int scrollPosition;
    private boolean needScroll;

    /**
     * 将指定位置的项滚动到顶部
     */
    private void scrollToPosition(RecyclerView mRecyclerView, int n) {
        // Layout positions of the first and last attached children show which adapter positions
        // are on screen. The three cases below are chosen from them.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        //然后区分情况
        if (n < firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int childIndex = n - firstItem;
            // Guards against an index outside the attached children, which would give a null
            // child.
            if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(childIndex).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(n);
            // `smoothScrollToPosition` stops once the target is merely visible, usually at the
            // bottom edge, so the target is recorded as still needing to reach the top.
            scrollPosition = n;
            needScroll = true;
        }
    }

    /**
     * Fetches the product detail and, on success, fills the sections, the order draft and the
     * cached spec fields. It then starts the spec and brand requests, plus the coupon request for
     * a logged-in user. Only the success callback is handled, so a failed request leaves every
     * section empty and `specPopup` null.
     */
    void loadGoodsDetail() {
        OkGo.<GoodsDetailBean>post("http://app.shop.example:8080/app-webapp/goods/get.do")
                .params("goodsid", goodsId)
                .execute(new JsonCallback<GoodsDetailBean>() {
                    @Override
                    public void onSuccess(GoodsDetailBean goodsDetailBean) {
                        bannerAdapter.setItem(goodsDetailBean.data);
                        descAdapter.setItem(goodsDetailBean.data);

                        // The policy, sales, other-info and free-shipping sections keep their null
                        // item unless the response has content for them.
                        if (!TextUtils.isEmpty(goodsDetailBean.data.pricedesc)) {
                            policyAdapter.setItem(goodsDetailBean.data);
                        }
                        if (goodsDetailBean.data.enoughDeduct.size() > 0) {
                            specialAdapter.setItem(goodsDetailBean.data);
                            // The sales sheet list is filled only together with its section, so a
                            // tap on the section always opens a non-empty sheet.
                            salesItemAdapter.setNewData(goodsDetailBean.data.enoughDeduct);
                        }
                        if (goodsDetailBean.data.otherinfo.size() > 0) {
                            otherInfoAdapter.setItem(goodsDetailBean.data);
                        }
                        if (goodsDetailBean.data.dispatchInfo.size() > 0) {
                            pinkageAdapter.setItem(goodsDetailBean.data);
                            // The free-shipping section can be shown with an empty sheet list when
                            // `enoughDispatchInfo` is null.
                            if (goodsDetailBean.data.enoughDispatchInfo != null) {
                                pinkageItemAdapter.setNewData(goodsDetailBean.data.enoughDispatchInfo);
                            }
                        }

                        webTitleAdapter.setItem(goodsDetailBean.data);
                        webAdapter.setItem(goodsDetailBean.data);

                        // Saved as the price that `loadGoodsSpec` later puts into the spec data.
                        discounts = goodsDetailBean.data.discounts;

                        orderBean.goodsid = goodsId;
                        orderBean.orderItem.get(0).goodstitle = goodsDetailBean.data.title;
                        orderBean.orderItem.get(0).thumb = goodsDetailBean.data.thumb;
                        // The order item's discount price is set from the market price;
                        // `BigDecimal` throws `NumberFormatException` if that value is not a valid
                        // decimal number.
                        orderBean.orderItem.get(0).discountprice = new BigDecimal(goodsDetailBean.data.marketprice);
                        orderBean.warehousename = goodsDetailBean.data.warehousename;


                        if (UserManager.getInstance().isLogin()) {
                            loadCouponList();
                        }
                        // These fields must be assigned before `loadGoodsSpec` is called just
                        // below, because its callback copies them into the spec data.
                        thumb = goodsDetailBean.data.thumb;
                        total = goodsDetailBean.data.total;
                        minBuy = goodsDetailBean.data.minbuy;
                        maxBuy = goodsDetailBean.data.maxbuy;

                        loadGoodsSpec();
                        loadBrands();
                    }
                });
    }

    /**
     * Built and filled alongside `specPopup` in the spec callback; the button handlers in this
     * class use only `specPopup`.
     */
    private GoodsSpecPopWindow specPopWindow;

    /**
     * 获取商品规格
     */
    void loadGoodsSpec() {
        OkGo.<GoodsSpecBean>post("http://app.shop.example:8080/app-webapp/goods/get_spec.do")
                .params("goodsid", goodsId)
                .execute(new JsonCallback<GoodsSpecBean>() {
                    @Override
                    public void onSuccess(GoodsSpecBean goodsSpecBean) {
                        specBean = goodsSpecBean;
                        specPopWindow = new GoodsSpecPopWindow(GoodsDetailScrollFixActivity.this);
                        specPopup = new GoodsSpecPopup(GoodsDetailScrollFixActivity.this);
                        specPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                        specBean.data.price = discounts;
                        specBean.data.thumb = thumb;
                        specBean.data.total = total;
                        specBean.data.minbuy = minBuy;
                        specBean.data.maxbuy = maxBuy;

                        specPopWindow.setGoodsSpec(specBean);
                        specPopup.setData(specBean, orderBean);
                    }
                });
    }

    /**
     * Sends the current `count` and `optionId` for this product. On success it broadcasts
     * `update_car` and raises the badge locally instead of querying again: with `cartCount` 3 and
     * `count` 2 the badge shows 5. On failure it toasts the server message.
     */
    void addToCart() {
        JsonRequest<BaseHttpBean> request = createRequest("cart/add.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
            @Override
            public void handleResponse(BaseHttpBean response) {
                LogUtils.d(TAG, "onResponse: CART_ADD_DO" + new Gson().toJson(response));
                if (response.isSuccess()) {
                    //发送消息更新购物车
                    FunctionBus.getInstance().invokeAction("update_car");
                    cartCount += count;
                    badgeView.bindTarget(addCartLayout).setBadgeNumber(cartCount);
                } else {
                    Toast.makeText(GoodsDetailScrollFixActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("goodsid", (Object) goodsId);
        request.addParam("total", count);
        request.addParam("optionid", optionId);
        addRequest(request);
    }

    /**
     * 收藏与不收藏
     */
    void checkFavourite() {
        // Toggle for the favourite button. It first asks the server for the current state and
        // shows that icon, then deletes the favourite when it exists or adds it when it does not.
        // The add or delete response then switches the icon to the new state.
        JsonRequest<FavouriteBean> request = createRequest("favourite/check.do", "", "", FavouriteBean.class, new CommonResponseListener<FavouriteBean>() {
            @Override
            public void handleResponse(FavouriteBean response) {
                LogUtils.d(TAG, "onResponse: FAVOURITE_CHECK_DO" + new Gson().toJson(response));
                if (response.isSuccess()) {
                    favouriteId = response.data.favouriteid;
                    isFavourite = response.data.isfavourite;
                    if (response.data.isfavourite) {
                        collectIv.setImageResource(R.mipmap.ic_xiangqing_collected2x);
                    } else {
                        collectIv.setImageResource(R.mipmap.ic_xiangqing_collect2x);
                    }

                    if (isFavourite) {
                        deleteFavourite(favouriteId);
                    } else {
                        addFavourite();
                    }
                } else {
                    Toast.makeText(GoodsDetailScrollFixActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("goodsid", (Object) goodsId);
        addRequest(request);
    }

    /**
     * Same check request as `checkFavourite` but display only: it sets the icon and stores the id
     * and flag without changing anything on the server.
     */
    void checkFavouriteStatus() {
        JsonRequest<FavouriteBean> request = createRequest("favourite/check.do", "", "", FavouriteBean.class, new CommonResponseListener<FavouriteBean>() {
            @Override
            public void handleResponse(FavouriteBean response) {
                LogUtils.d(TAG, "onResponse: FAVOURITE_CHECK_DO" + new Gson().toJson(response));
                if (response.isSuccess()) {
                    favouriteId = response.data.favouriteid;
                    isFavourite = response.data.isfavourite;
                    if (response.data.isfavourite) {
                        collectIv.setImageResource(R.mipmap.ic_xiangqing_collected2x);
                    } else {
                        collectIv.setImageResource(R.mipmap.ic_xiangqing_collect2x);
                    }
                } else {
                    Toast.makeText(GoodsDetailScrollFixActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("goodsid", (Object) goodsId);
        addRequest(request);
    }

    void addFavourite() {
        JsonRequest<BaseHttpBean> request = createRequest("favourite/add.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
            @Override
            public void handleResponse(BaseHttpBean response) {
                LogUtils.d(TAG, "onResponse: FAVOURITE_ADD_DO" + new Gson().toJson(response));
                if (response.isSuccess()) {
                    collectIv.setImageResource(R.mipmap.ic_xiangqing_collected2x);
                } else {
                    Toast.makeText(GoodsDetailScrollFixActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("goodsid", (Object) goodsId);
        addRequest(request);
    }

    /**
     * The id from the last check response is sent under the `favoriteids` key.
     */
    void deleteFavourite(int favouriteId) {
        JsonRequest<BaseHttpBean> request = createRequest("favourite/delete.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
            @Override
            public void handleResponse(BaseHttpBean response) {
                LogUtils.d(TAG, "onResponse: FAVOURITE_DELETE_DO" + new Gson().toJson(response));
                if (response.isSuccess()) {
                    collectIv.setImageResource(R.mipmap.ic_xiangqing_collect2x);
                } else {
                    Toast.makeText(GoodsDetailScrollFixActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("favoriteids", favouriteId);
        addRequest(request);
    }

    /**
     * Replaces the local count with the server total, so it corrects any drift from the local
     * increases made in `addToCart`.
     */
    void queryCartTotal() {
        JsonRequest<QueryCarTotalBean> request = createRequest("cart/query_total.do", "", "", QueryCarTotalBean.class, new CommonResponseListener<QueryCarTotalBean>() {
            @Override
            public void handleResponse(QueryCarTotalBean response) {
                LogUtils.d(TAG, "onResponse: CART_QUERY_TOTAL_DO" + new Gson().toJson(response));
                cartCount = response.data;
                badgeView.bindTarget(addCartLayout).setBadgeNumber(cartCount);
                hideLoading();
            }
        });
        addRequest(request);
    }

    /**
     * Last error code shown; starting at 0 means a code of 0 never produces a toast.
     */
    public int errorCode = 0;

    @Override
    public void onError(int cnbErrorCode) {
        // Only consecutive repeats are suppressed: codes 5, 5, 7, 5 show toasts for 5, 7 and 5.
        if (errorCode != cnbErrorCode) {
            errorCode = cnbErrorCode;
            Toast.makeText(getApplicationContext(), "发生错误" + cnbErrorCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the brand title and brand list sections with the same response data; it runs only
     * after the detail request succeeds.
     */
    private void loadBrands() {
        OkGo.<GoodsBrandBean>post("http://app.shop.example:8080/app-webapp/brand/get_by_goodsid.do")
                .params("goodsid", goodsId)
                .execute(new JsonCallback<GoodsBrandBean>() {
                    @Override
                    public void onSuccess(GoodsBrandBean goodsBrandBean) {
                        brandTitleAdapter.setItem(goodsBrandBean.data);
                        brandListAdapter.setItem(goodsBrandBean.data);
                    }
                });
    }

    /**
     * Called only after a successful detail load by a logged-in user. The coupon section and its
     * sheet are filled only when the server returns at least one record; otherwise the section
     * stays empty.
     */
    void loadCouponList() {
        OkGo.<UsabilityCouponBean>post("http://app.shop.example:8080/app-webapp/coupon_center/query_by_goods")
                .params("goodsid", goodsId)
                .execute(new JsonCallback<UsabilityCouponBean>() {
                    @Override
                    public void onSuccess(UsabilityCouponBean usabilityCouponBean) {
                        if (usabilityCouponBean.data.records.size() > 0) {
                            couponAdapter.setItem(usabilityCouponBean.data);
                            couponItemAdapter.setNewData(usabilityCouponBean.data.records);
                        }
                    }
                });
    }
}
