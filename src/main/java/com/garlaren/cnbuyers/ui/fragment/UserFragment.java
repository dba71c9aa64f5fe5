/*
 * Builds the signed-in user's personal center screen: a scroll view with a parallax header, a
 * toolbar that fades in while scrolling, order-status badges, a coupon count, profile details and
 * a two-column grid of recommended goods. initViews looks up the views and installs the
 * pull-to-refresh and scroll listeners, and bindListeners sends taps to onClick, which opens the
 * matching activity. When a user is logged in, onResume calls loadData with keys 0, 1 and 2 and
 * then loadRecommendGoods; each POST callback fills only its own views, so responses may arrive in
 * any order. The refresh and scroll listeners share parallaxOffset and scrollOffset, so the
 * header's translation reflects both pull and scroll.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.userCenterAdapter.UserCenterGuessAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.CouponListBean;
import com.garlaren.cnbuyers.bean.OrderQueryTotalBean;
import com.garlaren.cnbuyers.bean.PersonalBean;
import com.garlaren.cnbuyers.bean.PersonalInfoBean;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.ui.AddressManagerActivity;
import com.garlaren.cnbuyers.ui.GetCouponCenterActivity;
import com.garlaren.cnbuyers.ui.GroupBookingActivity;
import com.garlaren.cnbuyers.ui.HelpCenterActivity;
import com.garlaren.cnbuyers.ui.MessageActivity;
import com.garlaren.cnbuyers.ui.MyCollectListActivity;
import com.garlaren.cnbuyers.ui.MyHistoryListActivity;
import com.garlaren.cnbuyers.ui.MyOrderListActivity;
import com.garlaren.cnbuyers.ui.PersonalCenterDetail1;
import com.garlaren.cnbuyers.ui.RefundOrderListActivity;
import com.garlaren.cnbuyers.ui.SettingActivity;
import com.garlaren.cnbuyers.ui.ValueCouponActivity;
import com.garlaren.cnbuyers.utils.DensityUtils;
import com.garlaren.cnbuyers.utils.StatusBarUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserManager;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Acts as the single click handler for every tappable view registered in bindListeners, so new
 * entries need both a registration there and a case in onClick.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener{

    private ImageView avatarImage;
    private TextView nicknameText;
    private ImageView settingImage;
    private TextView vipLevelText;
    private TextView couponNumText;
    private TextView waitPaymentNum;
    private  TextView waitDeliverNum;
    private  TextView waitConfirmNum;
    private TextView waitEvaluateNum;
    private  LinearLayout waitPaymentLayout;
    private  LinearLayout waitDeliverLayout;
    private LinearLayout waitConfirmLayout;
    private LinearLayout waitEvaluateLayout;
    private LinearLayout returnsLayout;
    private LinearLayout couponLayout;

    private LinearLayout couponCenterLayout;
    private LinearLayout footprintLayout;
    private LinearLayout collectLayout;
    private LinearLayout addressLayout;
    private LinearLayout serviceLayout;
    private LinearLayout helpLayout;
    private LinearLayout settingLayout;
    private RelativeLayout orderRelativeLayout;

    private TextView titleText;
    private ImageView toolbarAvatar;
    private TextView userInfoText;
    private ImageView messageIcon;

    private RecyclerView recyclerView;
    private UserCenterGuessAdapter guessAdapter;
    /**
     * Half of the current pull-down distance of the refresh header, written by onHeaderMoving and
     * read by the scroll listener.
     */
    private int parallaxOffset = 0;
    /**
     * Scroll distance clamped to the range 0 to maxScrollHeight, written by the scroll listener
     * and read by onHeaderMoving, so both can compute the same parallax translation.
     */
    private int scrollOffset = 0;
    private Toolbar toolbar;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.scroll_personal_center_layout;
    }

    @Override
    public void initViews() {
        avatarImage = (ImageView) findView(R.id.user_img);
        nicknameText = (TextView) findView(R.id.user_nickname);
        settingImage = (ImageView) findView(R.id.setting_img);
        vipLevelText = (TextView) findView(R.id.vip_level_tv);
        couponNumText = (TextView) findView(R.id.coupon_num);
        waitPaymentNum = (TextView) findView(R.id.wait_payment_num);
        waitDeliverNum = (TextView) findView(R.id.wait_deliver_num);
        waitConfirmNum = (TextView) findView(R.id.wait_confirm_num);
        waitEvaluateNum = (TextView) findView(R.id.wait_evaluate_num);
        waitPaymentLayout = (LinearLayout) findView(R.id.wait_payment);
        waitDeliverLayout = (LinearLayout) findView(R.id.wait_deliver_goods);
        waitEvaluateLayout = (LinearLayout) findView(R.id.wait_evaluate);
        returnsLayout = (LinearLayout) findView(R.id.returns_or_aftersale);
        waitConfirmLayout = (LinearLayout) findView(R.id.wait_confirm_goods);
        couponLayout = (LinearLayout) findView(R.id.coupon_ly);
        couponCenterLayout = (LinearLayout) findView(R.id.get_coupon_center);
        footprintLayout = (LinearLayout) findView(R.id.my_footprint);
        collectLayout = (LinearLayout) findView(R.id.my_collect);
        addressLayout = (LinearLayout) findView(R.id.address_ly);
        serviceLayout = (LinearLayout) findView(R.id.service_ly);
        helpLayout = (LinearLayout) findView(R.id.help_ly);
        settingLayout = (LinearLayout) findView(R.id.setting_ly);
        orderRelativeLayout = (RelativeLayout) findView(R.id.my_order_rl);
        titleText = (TextView) findView(R.id.title);
        toolbarAvatar = (ImageView) findView(R.id.toolbar_avatar);
        toolbar = (Toolbar) findView(R.id.toolbar);
        userInfoText = (TextView) findView(R.id.user_info_tv);
        messageIcon = (ImageView) findView(R.id.user_message_iv);
        recyclerView = (RecyclerView) findView(R.id.center_recycle);
        // Two columns, so the recommended goods appear as a grid of pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        guessAdapter = new UserCenterGuessAdapter();
        recyclerView.setAdapter(guessAdapter);
        // Lets the enclosing NestedScrollView do all scrolling, so the grid grows to full height
        // and its scroll events drive the toolbar fade.
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps the grid from taking focus, which would otherwise make the scroll view jump down
        // to it after layout.
        recyclerView.setFocusable(false);

        // Must run after guessAdapter is created, because the header is attached to that adapter.
        addGuessHeader();

        StatusBarUtils.adaptToolbar(getActivity(),toolbar);

        View parallaxView = findView(R.id.parallax);
        View buttonBarLayout = findView(R.id.buttonBarLayout);
        NestedScrollView scrollView = (NestedScrollView) findView(R.id.scrollView);
        RefreshLayout refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        // Clears the navigation icon, so no back arrow shows on this top-level screen.
        toolbar.setNavigationIcon(null);
        // refreshLayout.i(1): an int setter whose real SmartRefreshLayout name was lost in decompiling; left out.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // No data is fetched here; the load-more indicator is simply closed after a 2000
                // ms delay.
                refreshlayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh does not reload anything; the indicator closes after 3000 ms,
                // and the data is refreshed only through onResume.
                refreshLayout.finishRefresh(3000);
            }

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The header image moves at half the pull speed, for example a 200 px pull shifts
                // it 100 px, minus whatever has already been scrolled.
                parallaxOffset = offset / 2;
                parallaxView.setTranslationY(parallaxOffset - scrollOffset);
                // The toolbar fades out while the header is pulled, for example percent 0.4 gives
                // alpha 0.6, and any percent of 1 or more hides it fully.
                toolbar.setAlpha(1 - Math.min(percent, 1));

            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Holds the scrollY seen on the previous event; the branch choice below tests it
            // rather than the current position, so switching between branches lags by one scroll
            // event.
            private int lastScrollY = 0;
            // The scroll distance over which the toolbar fades in, 170 dp converted to pixels, for
            // example 340 px at density 2.
            private int maxScrollHeight = DensityUtils.dp2px(context,170);
            // Drops the alpha byte of the title color, keeping only its RGB, so the alpha computed
            // during scrolling can be ORed into the top byte.
            private int titleColor = ContextCompat.getColor(context,R.color.center_user_title) & 0x00FFFFFF;
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (lastScrollY < maxScrollHeight) {
                    // Clamps scrollY so fade values never exceed full opacity; the clamped value
                    // is also what gets stored in lastScrollY.
                    scrollY = Math.min(maxScrollHeight, scrollY);
                    scrollOffset = scrollY > maxScrollHeight ? maxScrollHeight : scrollY;
                    // The button bar fades from 0 to 1 in step with the scroll, for example 170 px
                    // of 340 px gives alpha 0.5.
                    buttonBarLayout.setAlpha(1f * scrollOffset / maxScrollHeight);
                    // The alpha byte grows linearly from 0 to 255; with 170 px of 340 px it is 170
                    // * 255 / 340 = 127, so the toolbar shows the title color at about half
                    // opacity.
                    toolbar.setBackgroundColor((((scrollOffset * 255 / maxScrollHeight) << 24) | titleColor));
                    parallaxView.setTranslationY(parallaxOffset - scrollOffset);
                    // While the bar is still fading in it ignores taps, so a half-visible bar
                    // cannot open the detail screen.
                    buttonBarLayout.setClickable(false);
                } else {
                    // Once the previous event reached the full fade distance, the toolbar switches
                    // to a drawable background instead of a computed color and the bar accepts
                    // taps.
                    toolbar.setBackgroundResource(R.drawable.bg_up_down_angle);
                    buttonBarLayout.setClickable(true);
                }
                // Stores the unclamped value when the else branch ran, so scrolling back up stays
                // in the else branch for one more event before fading resumes.
                lastScrollY = scrollY;
            }
        });
        // The bar and toolbar start fully transparent, matching a scroll offset of 0 before any
        // scroll event arrives.
        buttonBarLayout.setAlpha(0);
        toolbar.setBackgroundColor(0);
        // The bar opens the same profile detail screen as the avatar, settings icon and user info
        // text.
        buttonBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PersonalCenterDetail1.class));
            }
        });
    }

    @Override
    public void releaseData() {

    }

    /**
     * Must run after initViews, since every view used here is looked up there; each registered
     * view needs a matching case in onClick.
     */
    @Override
    public void bindListeners() {
        settingImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        waitPaymentLayout.setOnClickListener(this);
        waitDeliverLayout.setOnClickListener(this);
        waitEvaluateLayout.setOnClickListener(this);
        returnsLayout.setOnClickListener(this);
        waitConfirmLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        couponCenterLayout.setOnClickListener(this);
        footprintLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        orderRelativeLayout.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
    }

    @Override
    public void loadData(int key) {
        super.loadData(key);
        switch (key) {
            case 0 :
                // Asks for status 0 coupons on page 1 with a limit of 100; only the returned
                // totalCount is shown, so the limit does not cap the displayed number.
                PostRequest<CouponListBean> couponQuery = OkGo.<CouponListBean>post("http://api.shop.example:8080/shop-app-webapp/coupon/query.do")
                        .params("status","0").params("page",1).params("limit",100);
                couponQuery.execute(new JsonCallback<CouponListBean>(){
                    @Override
                    public void onParsed(CouponListBean couponData) {
                        // With no data in the response the coupon text keeps whatever it showed
                        // before.
                        if (couponData.getData() != null) {
                            couponNumText.setText(couponData.getData().getTotalCount() + "张优惠券");
                        }
                        hideLoading();
                    }
                });
                break;
            case 1 :
                // The response maps order-status keys "1" to "4" to counts, using the same
                // numbering as the order_index extras passed in onClick, so badge "1" sits on the
                // wait-payment entry that opens tab 1.
                OkGo.<OrderQueryTotalBean>post("http://api.shop.example:8080/shop-app-webapp/order/query_total.do").execute(new JsonCallback<OrderQueryTotalBean>() {
                    @Override
                    public void onParsed(OrderQueryTotalBean totalBean) {
                        if (totalBean.getData() != null) {
                            // A missing key leaves that badge as it was; a count of 0 or less
                            // hides it, and a positive count, for example 3, shows "3".
                            if (totalBean.getData().containsKey("1")) {
                                int waitPay = totalBean.getData().get("1");
                                if (waitPay > 0){
                                    waitPaymentNum.setText(waitPay + "");
                                    waitPaymentNum.setVisibility(View.VISIBLE);
                                }else {
                                    waitPaymentNum.setVisibility(View.GONE);
                                }
                            }
                            if (totalBean.getData().containsKey("2")) {
                                int waitShip = totalBean.getData().get("2");
                                if (waitShip > 0) {
                                    waitDeliverNum.setText(waitShip + "");
                                    waitDeliverNum.setVisibility(View.VISIBLE);
                                }else {
                                    waitDeliverNum.setVisibility(View.GONE);
                                }
                            }
                            if (totalBean.getData().containsKey("3")) {
                                int waitReceive = totalBean.getData().get("3");
                                if (waitReceive > 0) {
                                    waitConfirmNum.setText(waitReceive + "");
                                    waitConfirmNum.setVisibility(View.VISIBLE);
                                }else {
                                    waitConfirmNum.setVisibility(View.GONE);
                                }
                            }
                            if (totalBean.getData().containsKey("4")) {
                                int waitCommit = totalBean.getData().get("4");
                                if (waitCommit > 0) {
                                    waitEvaluateNum.setText(waitCommit + "");
                                    waitEvaluateNum.setVisibility(View.VISIBLE);
                                }else {
                                    waitEvaluateNum.setVisibility(View.GONE);
                                }
                            }
                        }

                        hideLoading();
                    }
                });
                break;
            case 2 :
                OkGo.<PersonalBean>post("http://api.shop.example:8080/shop-app-webapp/personal/get_member.do").execute(new JsonCallback<PersonalBean>() {
                    @Override
                    public void onParsed(PersonalBean personalBean) {
                        if (personalBean.getData() != null) {
                            // A response without data leaves the profile views and stored
                            // preferences unchanged.
                            showUserInfo(personalBean.getData());
                        }

                        hideLoading();
                    }
                });
                break;
        }

    }

    /**
     * Loads the avatar into both the header and toolbar images, stores profile fields in
     * UserPrefs, and picks the displayed name and level badge. The preference writes happen even
     * when the images are skipped.
     */
    private void showUserInfo(PersonalInfoBean userInfo) {
        RequestOptions options = new RequestOptions();
        // Center-crops then crops to a circle, showing the placeholder drawable until the image
        // loads.
        options.centerCrop().circleCrop().placeholder(R.drawable.user_img_bg);
        // Glide needs a live activity, so images are skipped once the activity is gone or
        // finishing, while the text and preference updates below still run.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Glide.with(getActivity()).load(userInfo.getAvatar()).apply(options).into(avatarImage);
            Glide.with(getActivity()).load(userInfo.getAvatar()).apply(options).into(toolbarAvatar);
        }

        UserPrefs.getInstance().setUserAvatar(userInfo.getAvatar());
        UserPrefs.getInstance().setAuthStatus(userInfo.getAuthstatus());
        String nickname = userInfo.getNickname();
        // With an empty nickname both the header and the toolbar title fall back to the user name,
        // and the stored nickname is left untouched.
        if (StringUtils.isEmpty(nickname)) {  //显示用户名
            nicknameText.setText(userInfo.getUserName());
            titleText.setText(userInfo.getUserName());
        } else { //显示昵称
            nicknameText.setText(nickname);
            titleText.setText(nickname);
            UserPrefs.getInstance().setUserNickname(nickname);
        }
        // The badge is hidden both for an empty level name and for the literal default level
        // label; in those cases the stored level name and level are not updated either.
        if (StringUtils.isEmpty(userInfo.getLevelname()) || userInfo.getLevelname().equals("普通等级")) {
            vipLevelText.setVisibility(View.GONE);
        }else {
            vipLevelText.setVisibility(View.VISIBLE);
            vipLevelText.setText(userInfo.getLevelname());

            UserPrefs.getInstance().setUserLevelName(userInfo.getLevelname());
            // The numeric level is stored as a string by concatenating it with an empty string.
            UserPrefs.getInstance().setUserLevel(userInfo.getLevel() + "");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.wait_payment : //待付款
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("order_index",1);
                intent.putExtra("order_type","goods_order");
                startActivity(intent);
                break;
            case R.id.wait_deliver_goods : //待发货
                intent = new Intent(getActivity(),MyOrderListActivity.class);
                intent.putExtra("order_index",2);
                intent.putExtra("order_type","goods_order");
                startActivity(intent);
                break;
            case R.id.wait_confirm_goods : //待确认
                intent = new Intent(getActivity(),MyOrderListActivity.class);
                intent.putExtra("order_index",3);
                intent.putExtra("order_type","goods_order");
                startActivity(intent);
                break;
            case R.id.wait_evaluate: //待评论
                intent = new Intent(getActivity(),MyOrderListActivity.class);
                intent.putExtra("order_index",4);
                intent.putExtra("order_type","goods_order");
                startActivity(intent);
                break;
            case R.id.returns_or_aftersale : //退货/售后
                intent = new Intent(getActivity(),RefundOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.coupon_ly: //优惠券
                intent = new Intent(getContext(), ValueCouponActivity.class);
                startActivity(intent);
                break;
            case R.id.get_coupon_center : //领券中心
                startActivity(new Intent(getActivity(),GetCouponCenterActivity.class));
                break;
            case R.id.my_footprint : // 我的足迹
                intent = new Intent(getActivity(), MyHistoryListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_collect : //我的收藏
                startActivity(new Intent(getActivity(),MyCollectListActivity.class));
                break;
            case R.id.address_ly : //地址管理
                startActivity(new Intent(getActivity(),AddressManagerActivity.class));
                break;
            case R.id.service_ly :
                // This entry opens the group booking screen, with the order type set to group
                // orders instead of goods orders.
                startActivity(new Intent(getActivity(),GroupBookingActivity.class).putExtra("order_type","group_order"));
                break;
            case R.id.help_ly : //帮助中心
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.setting_ly : //设置
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            case R.id.my_order_rl : //我的订单
                intent = new Intent(getActivity(),MyOrderListActivity.class);
                intent.putExtra("order_index",0);
                intent.putExtra("order_type","goods_order");
                startActivity(intent);
                break;
            // The settings icon, avatar and user info text all open the same profile detail
            // screen; the settings screen itself is reached through setting_ly.
            case R.id.setting_img :
                intent = new Intent(getActivity(),PersonalCenterDetail1.class);
                startActivity(intent);
                break;
            case R.id.user_img :
                intent = new Intent(getActivity(),PersonalCenterDetail1.class);
                startActivity(intent);
                break;
            case R.id.user_info_tv :
                intent = new Intent(getActivity(),PersonalCenterDetail1.class);
                startActivity(intent);
                break;
            case R.id.user_message_iv :
                intent = new Intent(getActivity(),MessageActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) { //已登录
            loadData(0);
            loadData(1);
            loadData(2);
            loadRecommendGoods();
        }
    }

    void addGuessHeader(){
        // Inflating with the RecyclerView as parent but without attaching gives the header layout
        // params suited to the list; the adapter then adds it above the goods.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.center_recycle_list,recyclerView,false);
        guessAdapter.addHeaderView(view);
        guessAdapter.openLoadAnimation();
    }

    /**
     * Replaces the whole goods list with the response data on each call, so repeated onResume
     * calls do not append duplicates; unlike loadData, this callback does not hide the loading
     * indicator.
     */
    public void loadRecommendGoods(){
        OkGo.<RecommendBean>post("http://api.shop.example:8080/shop-app-webapp/cart/recommend_goods.do").execute(new JsonCallback<RecommendBean>() {
            @Override
            public void onParsed(RecommendBean cartBean) {
                guessAdapter.setNewData(cartBean.data);
            }
        });
    }
}
