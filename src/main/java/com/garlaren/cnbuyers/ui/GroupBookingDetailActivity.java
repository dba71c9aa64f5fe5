/*
 * Shows one group-buy product as a single RecyclerView made of seven stacked sections, each a
 * sub-adapter of a vlayout DelegateAdapter. initIntent prepares an order with one empty item, and
 * initView builds the sections with no data. loadData then fires three independent requests for
 * the product detail, the open groups and the recommendations, and each response fills its own
 * sections. The product response also completes the order item and stores the single-buy flag and
 * goods id used by the price buttons. The group price button and partner entries start
 * FirmOrderActivity with that order; the single price either opens a goods page or shows a toast.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailBannerAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailContentAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailDescAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailPartnerAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailPlayMethodAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailPopAdapter;
import com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter.GroupBookingDetailTogetherListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.GetShareUrlBean;
import com.garlaren.cnbuyers.bean.GroupBookingDetailBean;
import com.garlaren.cnbuyers.bean.GroupDetailJoinBean;
import com.garlaren.cnbuyers.bean.GroupTogetherBean;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GroupBookingDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GroupBookingDetailBannerAdapter bannerAdapter;//banner
    private GroupBookingDetailDescAdapter descAdapter;//描述
    private GroupBookingDetailPopAdapter popAdapter;//弹窗
    private GroupBookingDetailPartnerAdapter partnerAdapter;//参团列表
    private GroupBookingDetailPlayMethodAdapter playMethodAdapter;//玩法规则



    private GroupBookingDetailTogetherListAdapter togetherListAdapter;//你可能也喜欢
    private GroupBookingDetailContentAdapter contentAdapter;//内容
    private String goodsId;
    private TextView groupPriceTv;
    private TextView priceTv;
    private TextView toHomeTv;
    private LinearLayout groupPriceLayout,priceLayout;

    /**
     * Order handed to FirmOrderActivity; its single item is filled by the product detail response,
     * so a buy tap before that response sends the item with its fields unset.
     */
    private FirmOrderBean order;
    /**
     * Single-buy flag from the product response: empty before it arrives, "1" when the item can be
     * bought alone.
     */
    private String singleFlag;
    /**
     * gid from the product response, sent as goods_id when the item is bought alone.
     */
    private String groupId;
    private String shareUrl;

    @Override
    public void initIntent() {
        goodsId=getIntent().getStringExtra("group_goodsid");
        order=new FirmOrderBean();
        // Exactly one item is added, and loadGoodsDetail writes to index 0.
        order.orderItem=new ArrayList<>();
        FirmOrderBean.FirmOrderBeanItem item=new FirmOrderBean.FirmOrderBeanItem();

        order.orderItem.add(item);
    }

    @Override
    public void initView() {
        setTitleText("优选商城拼团");
        StatusBarUtil.setStatusBarDarkMode(this,true);
        groupPriceTv= (TextView) findViewById(R.id.group_booking_detail_activity_groupprice_tv);
        groupPriceLayout= (LinearLayout) findViewById(R.id.group_booking_detail_activity_groupprice_ll);
        priceTv= (TextView) findViewById(R.id.group_booking_detail_activity_price_tv);
        priceLayout= (LinearLayout) findViewById(R.id.group_booking_detail_activity_price_ll);
        toHomeTv= (TextView) findViewById(R.id.group_booking_detail_activity_to_home_tv);
        recyclerView= (RecyclerView) findViewById(R.id.group_booking_detail_recycle);
        VirtualLayoutManager manager=new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Sub-adapters are shown in the order they are added: banner, description, popup, partner
        // list, play rules, recommendations, content.
        DelegateAdapter adapter=new DelegateAdapter(manager);
        recyclerView.setAdapter(adapter);
        // Each section starts with null data and is filled by the matching response in
        // loadGoodsDetail, loadJoinGroups or loadRecommend.
        bannerAdapter=new GroupBookingDetailBannerAdapter(null);
        descAdapter=new GroupBookingDetailDescAdapter(null);
        popAdapter=new GroupBookingDetailPopAdapter(null);
        partnerAdapter=new GroupBookingDetailPartnerAdapter(null);
        playMethodAdapter=new GroupBookingDetailPlayMethodAdapter(null);

        togetherListAdapter=new GroupBookingDetailTogetherListAdapter(null);
        contentAdapter=new GroupBookingDetailContentAdapter(null);
        adapter.addAdapter(bannerAdapter);
        adapter.addAdapter(descAdapter);
        adapter.addAdapter(popAdapter);
        adapter.addAdapter(partnerAdapter);
        adapter.addAdapter(playMethodAdapter);
        adapter.addAdapter(togetherListAdapter);
        adapter.addAdapter(contentAdapter);
    }

    @Override
    public void loadData() {
        // The three requests run independently, so their sections may fill in any order.
        loadGoodsDetail(goodsId);
        loadJoinGroups();
        loadRecommend();
    }

    @Override
    public void initListener() {
        toHomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getBaseContext() is not an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TOP
                // closes the activities above an existing group-booking screen in the task.
                Intent intent=new Intent(getBaseContext(),GroupBookingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        groupPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GroupBookingDetailActivity.this,FirmOrderActivity.class);
                // The group-price button sends type 3 with group_oder_type 1, and a partner entry
                // below sends group_oder_type 2; both change the shared order object before
                // putting it in the intent.
                order.type=3;
                order.group_oder_type=1;
                intent.putExtra("order",order);
                intent.putExtra("from_group","group_detail");
                startActivity(intent);
            }
        });

        partnerAdapter.setOnOrderClickListener(new GroupBookingDetailPartnerAdapter.OrderClickListener() {
            @Override
            public void onOrderClick(String oderId) {
                Intent intent=new Intent(GroupBookingDetailActivity.this,FirmOrderActivity.class);
                order.type=3;
                order.group_oder_type=2;
                intent.putExtra("order",order);
                intent.putExtra("from_group","group_detail");
                startActivity(intent);
            }
        });


        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty flag, as before the product response arrives, does nothing; "1" opens
                // the goods page for groupId; any other value shows a toast that the item cannot
                // be bought alone.
                if (TextUtils.isEmpty(singleFlag)){

                }else if("1".equals(singleFlag)){
                    Intent intent = new Intent(GroupBookingDetailActivity.this,
                            GoodsDetailScrollFixActivity.class);
                    intent.putExtra("goods_id", groupId);
                    startActivity(intent);
                }else{
                    showToast("该商品不能单独购买");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_booking_detail_activity);

    }

    //商品详情
    void loadGoodsDetail(String goodsId){
        OkGo.<GroupBookingDetailBean>post("http://app.mall.example:8080/mall-app-webapp/groups/goods/get.do")
                .params("goodsid",goodsId)
                .execute(new JsonCallback<GroupBookingDetailBean>() {
                    @Override
                    public void onSuccess(GroupBookingDetailBean bean) {
                        singleFlag = bean.data.single;
                        groupId = bean.data.gid;
                        // The parameter shadows the field, so the field is read explicitly;
                        // loadData passes that same field, so the two values match.
                        order.goodsid=GroupBookingDetailActivity.this.goodsId;
                        // Item 0 gets the product price as a BigDecimal, plus its thumbnail and
                        // title.
                        order.orderItem.get(0).discountprice=new BigDecimal(bean.data.price);
                        order.orderItem.get(0).thumb=bean.data.thumb;
                        order.orderItem.get(0).goodstitle=bean.data.title;
                        order.warehousename="优选商城";
                        // Sets the click listeners again now that the order and flags are filled;
                        // a View keeps a single click listener, so the views do not stack
                        // handlers.
                        initListener();
                        groupPriceTv.setText("¥ "+bean.data.groupsprice);
                        priceTv.setText("¥ "+bean.data.singleprice);
                        // The banner takes bean.data while the other sections take the whole bean.
                        bannerAdapter.setData(bean.data);
                        descAdapter.setData(bean);
                        playMethodAdapter.setData(bean);
                        contentAdapter.setData(bean);
                    }
                });

    }

    //拼团列表
    void loadJoinGroups(){

        // Asks only for page 1, with up to 10 open groups for this goods id.
        OkGo.<GroupDetailJoinBean>post("http://app.mall.example:8080/mall-app-webapp/groups/order/joingroups.do")
                .params("page",1)
                .params("limit",10)
                .params("goodsid",goodsId)
                .execute(new JsonCallback<GroupDetailJoinBean>() {
                    @Override
                    public void onSuccess(GroupDetailJoinBean bean) {

                        // The popup section is filled only when at least one group exists, while
                        // the partner list gets the records even when the list is empty.
                        if(bean.data.records.size()>0){
                            popAdapter.setData(bean);
                        }
                        partnerAdapter.setData(bean.data.records);
                    }
                });
    }

    //分享
    void loadShareUrl(){
        // Sends no parameters and keeps the returned data in shareUrl.
        OkGo.<GetShareUrlBean>post("http://app.mall.example:8080/mall-app-webapp/groups/order/share.do")
                .execute(new JsonCallback<GetShareUrlBean>() {
                    @Override
                    public void onSuccess(GetShareUrlBean bean) {
                        shareUrl=bean.data;//需要分享出去的链接

                    }
                });
    }


    //你可能也喜欢
    void loadRecommend(){

        // Asks for the first page only, up to 10 items; this request carries no goods id and names
        // its page parameter pageNo rather than page.
        OkGo.<GroupTogetherBean>post("http://app.mall.example:8080/mall-app-webapp/groups/goods/get_recommend.do")
                .params("pageNo",1)
                .params("limit",10)
                .execute(new JsonCallback<GroupTogetherBean>() {
                    @Override
                    public void onSuccess(GroupTogetherBean bean) {

                        togetherListAdapter.setData(bean);
                    }
                });
    }

}
