/*
 * Shows the state of one group-buy order: the product, its prices, the outcome, a countdown to the
 * group's deadline and the members' avatars. readIntentData takes the order key and its source
 * from the intent. initData picks which request parameter carries that key, and loadOrderDetail
 * posts it, fills every view from the reply and stores the sharing fields and success flag in
 * fields. The click handlers read those fields later, so the share button acts on whatever the
 * last reply set.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.GroupBookingStatusDetailBean;
import com.garlaren.cnbuyers.jpush.PushLogger;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.utils.TextViewUtils;
import com.garlaren.cnbuyers.utils.share.ShareHelper;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.garlaren.cnbuyers.widgit.pileLayout.CircleImageView;
import com.garlaren.cnbuyers.widgit.pileLayout.PileLayout;
import com.lzy.okgo.OkGo;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class GroupBookingStatusActivity extends BaseActivity {

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 来源类型
     */

    private String fromType;
    /**
     * 商品图片 背景图片
     */
    private ImageView thumbImage, bgImage;
    /**
     * 商品标题
     */
    private TextView titleText;
    /**
     * 几人团
     */
    private TextView groupNumText;
    /**
     * 拼团价 原价 邀请好友 返回首页
     */
    private TextView priceText, oldPriceText, shareButton, homeButton;
    /**
     * 拼团状态
     */
    private TextView descText;
    private CountdownView countdownView;
    private PileLayout pileLayout;
    /**
     * These are set only in loadOrderDetail's reply and are null until it arrives. The share
     * button passes them to ShareHelper as they stand.
     */
    private String shareUrl, shareLink, shareTitle, successFlag, thumbUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_booking_status_activity);
    }

    @Override
    public void readIntentData() {
        // orderId is the value sent to the server, and fromType decides which parameter name it is
        // sent under.
        orderId = getIntent().getStringExtra("group_orderid");
        fromType = getIntent().getStringExtra("group_from_type");

    }

    @Override
    public void initView() {
        setHeaderTitle("小店拼团");
        StatusBarUtil.setStatusBarDarkMode(this, true);
        thumbImage = (ImageView) findViewById(R.id.group_booking_status_detail_iv);
        titleText = (TextView) findViewById(R.id.group_booking_status_detail_title_tv);
        groupNumText = (TextView) findViewById(R.id.group_booking_status_detail_query_tv);
        priceText = (TextView) findViewById(R.id.group_booking_status_detail_price_tv);
        oldPriceText = (TextView) findViewById(R.id.group_booking_status_detail_price_old_tv);
        shareButton = (TextView) findViewById(R.id.group_booking_status_detail_to_me_tv);
        homeButton = (TextView) findViewById(R.id.group_booking_status_detail_to_home_tv);
        bgImage = (ImageView) findViewById(R.id.group_booking_status_detail_bg_iv);
        descText = (TextView) findViewById(R.id.group_booking_status_detail_desc_tv);
        countdownView = (CountdownView) findViewById(R.id.group_count_down_view);
        pileLayout = (PileLayout) findViewById(R.id.pile_layout);
    }

    @Override
    public void initData() {
        // The parameter name depends on the source: "checkstand" sends orderId as "odersn", while
        // any other value, null or empty sends it as "orderid".
        if (!TextUtils.isEmpty(fromType)) {
            if ("checkstand".equals(fromType)) {
                loadOrderDetail("odersn");
            } else {
                loadOrderDetail("orderid");
            }
        } else {
            loadOrderDetail("orderid");
        }
    }

    @Override
    public void setListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The last reply fixes which role this button has. With success "1" it reads
                // "查看我的团" and just closes this screen. Otherwise it shares the order page to
                // WeChat with the stored url, title and thumbnail.
                if ("1".equals(successFlag)) {
                    finish();
                } else {
                    ShareHelper.share(GroupBookingStatusActivity.this, shareUrl, shareLink, shareTitle, thumbUrl, 0, SHARE_MEDIA.WEIXIN);
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(GroupBookingStatusActivity.this, GroupBookingActivity.class);
                // NEW_TASK with CLEAR_TOP removes the activities above an existing
                // GroupBookingActivity in the stack, rather than stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * orderType is the parameter name and orderId is its value. The reply handler first stores the
     * share fields, then fills the product, prices and state, then starts the countdown and adds
     * the avatars. It assumes data and its fields are present.
     */
    void loadOrderDetail(String orderType) {
        OkGo.<GroupBookingStatusDetailBean>post("http://app.shop.example:8080/shop-app-webapp/groups/order/get_group.do")
                .params(orderType, orderId)
                .execute(new JsonCallback<GroupBookingStatusDetailBean>() {
                    @Override
                    public void onParsed(final GroupBookingStatusDetailBean res) {
                        successFlag = res.data.success;
                        shareUrl = res.data.shareUrl;
                        shareLink = res.data.title;
                        thumbUrl = res.data.thumb;
                        shareLink = res.data.shareUrl;
                        shareTitle = res.data.title;
                        final RequestOptions options = new RequestOptions();
                        // ALL caches both the source and the decoded image on disk, and the 200 ms
                        // cross-fade softens the swap into thumbImage.
                        options.diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(getBaseContext())
                                .load(res.data.thumb)
                                .apply(options)
                                .transition(DrawableTransitionOptions.withCrossFade(200))
                                .into(thumbImage);
                        titleText.setText(res.data.title);
                        groupNumText.setText(res.data.groupnum + "人团");
                        priceText.setText("￥" + res.data.groupsprice);
                        oldPriceText.setText("￥" + res.data.price);
                        TextViewUtils.setStrikeThrough(oldPriceText);
                        final Drawable faliureDrawable = getApplicationContext().getResources().getDrawable(R.mipmap.ic_group_faliure);
                        final Drawable successDrawable = getApplicationContext().getResources().getDrawable(R.mipmap.ic_group_success2x);
                        // success selects one of three layouts. "-1" means failed: it hides the
                        // countdown and the share button and shows the failure icon. "0" means
                        // still open: it shows the countdown, the number of people still missing
                        // and an invite button. "1" means succeeded: it shows the success icon and
                        // a button that closes the screen. Any other value leaves these views as
                        // the layout set them.
                        if (res.data.success.equals("-1")) {
                            countdownView.setVisibility(View.GONE);
                            descText.setText("很遗憾拼团失败!");
                            // setCompoundDrawables only draws a drawable that has bounds, so the
                            // bounds are set to its minimum size first.
                            faliureDrawable.setBounds(0, 0, faliureDrawable.getMinimumWidth(), faliureDrawable.getMinimumHeight());
                            descText.setCompoundDrawables(faliureDrawable, null, null, null);
                            descText.setCompoundDrawablePadding(10);
                            shareButton.setVisibility(View.GONE);
                            bgImage.setImageResource(R.mipmap.group_status_detail4);
                        } else if (res.data.success.equals("0")) {
                            countdownView.setVisibility(View.VISIBLE);
                            descText.setText("还差" + res.data.remainnum + "人成功，快来呼唤小伙伴参加吧！");
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setText("邀请好友参团");
                            bgImage.setImageResource(R.mipmap.group_status_detail3);
                        } else if (res.data.success.equals("1")) {
                            descText.setText("恭喜拼团成功！");
                            countdownView.setVisibility(View.GONE);
                            shareButton.setText("查看我的团");
                            successDrawable.setBounds(0, 0, successDrawable.getMinimumWidth(), successDrawable.getMinimumHeight());
                            descText.setCompoundDrawables(successDrawable, null, null, null);
                            descText.setCompoundDrawablePadding(10);
                            bgImage.setImageResource(R.mipmap.group_status_detail4);
                            shareButton.setVisibility(View.VISIBLE);
                        }

                        // creattime is in seconds, endtime in hours
                        long currtime = System.currentTimeMillis();
                        // Worked example: creattime "1000" and endtime "2" give a deadline of
                        // 1,000,000 + 7,200,000 = 8,200,000 ms. totalCount is that minus the
                        // current time, so a deadline already passed yields zero or less.
                        long creatTime = Long.parseLong(res.data.creattime);
                        long endtime = Integer.parseInt(res.data.endtime) * 60 * 60 * 1000;
                        long totalCount = (creatTime * 1000 + endtime) - currtime;
                        PushLogger.log("timetlak", currtime + "++++" + creatTime + "++++++" + endtime + "++++++++++++" + totalCount);
                        // The countdown is started in every branch, including the ones that hid
                        // it.
                        countdownView.start(totalCount);
                        showAvatars(res.data.avatarList);
                    }
                });

    }


    /**
     * Inflates one circular image per entry and appends it to pileLayout. An empty entry shows
     * bg_weiyaoqing, "default" shows mianpin, and any other value is loaded as a URL. Each call
     * adds to the existing children rather than replacing them, and a null array throws.
     */
    public void showAvatars(String[] res) {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < res.length; i++) {
            // Passing pileLayout with attachToRoot false gives the view that parent's layout
            // params without adding it, so the addView below attaches it exactly once.
            final CircleImageView circleImageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
            if (TextUtils.isEmpty(res[i])) {
                Glide.with(this).load(R.mipmap.bg_weiyaoqing).into(circleImageView);
            } else {
                if ("default".equals(res[i])) {
                    Glide.with(this).load(R.mipmap.mianpin).into(circleImageView);
                } else {
                    Glide.with(this).load(res[i]).into(circleImageView);
                }
            }
            pileLayout.addView(circleImageView);
        }
    }

}
