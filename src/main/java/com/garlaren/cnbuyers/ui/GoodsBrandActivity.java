/*
 * Shows one brand's goods in a two-column grid, with a header built from the brand object passed
 * in the intent, and pages the list from the server ten records at a time. initIntent must fill
 * brandData before initView, because initView reads its name, builds the grid, starts page 1 and
 * adds the header. Pull-to-refresh and load-more both go through loadBrands. They share two fields
 * with it: page holds the next page number to ask for, and totalCount holds the server total from
 * the last successful response.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.adapter.goodsBrandDetailAdapter.GoodsBrandListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.DetailTobrandData;
import com.garlaren.cnbuyers.bean.GoodsBrandListBean;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;

public class GoodsBrandActivity extends BaseActivity {

    private GoodsBrandListAdapter brandAdapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DetailTobrandData brandData;
    /**
     * Next page to request; loadBrands sets it to its argument plus one before the request goes
     * out.
     */
    private int page=1;
    /**
     * Total record count from the last successful response, zero until one arrives; while it is
     * still zero, any adapter count above zero makes load-more report no more data.
     */
    private int totalCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_brand_activity);
    }

    @Override
    public void initIntent() {
        brandData= (DetailTobrandData) getIntent().getSerializableExtra("brand_data");
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        setTitleText(brandData.name);
        recyclerView= (RecyclerView) findViewById(R.id.goods_brand_recycle);
        refreshLayout= (RefreshLayout) findViewById(R.id.goods_brand_refreshLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        brandAdapter=new GoodsBrandListAdapter();
        recyclerView.setAdapter(brandAdapter);
        loadBrands(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Waits 2000 ms before restarting from page 1, and finishRefresh runs as soon as
                // the request is sent, not when its response comes back.
                refreshLayout.getLayout().postDelayed(new  Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        loadBrands(1);
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {//加载更多
                // Keeps paging while the adapter holds no more items than the server total, and
                // ends with no more data once it holds more; finishLoadMore is called right after
                // the request is sent.
                if(brandAdapter.getItemCount()> totalCount){
                    //数据已全部加载
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    loadBrands(page);
                    refreshLayout.finishLoadMore();
                }
            }
        });
        addHeaderView();
    }

    void addHeaderView(){
        // Passing recyclerView with attachToRoot false gives the header layout params for that
        // parent without adding it there; the adapter then places it above the records.
        View headerView=LayoutInflater.from(this).inflate(R.layout.listitem_brande_header,recyclerView,false);
        ImageView bannerIv= (ImageView) headerView.findViewById(R.id.brand_header_banner_iv);
        ImageView logoIv= (ImageView) headerView.findViewById(R.id.brand_header_logo_iv);
        TextView titleTv= (TextView) headerView.findViewById(R.id.brand_header_title_tv);
        TextView descTv= (TextView) headerView.findViewById(R.id.brand_header_desc_tv);
        Glide.with(this).load(brandData.advPic).into(bannerIv);
        Glide.with(this).load(brandData.pic).into(logoIv);
        titleTv.setText(brandData.name);
        descTv.setText(brandData.description);
        brandAdapter.addHeaderView(headerView);
        brandAdapter.openLoadAnimation();
    }

    void loadBrands(final int pageNum){
        // Set before the request, so it advances even if the request fails; for example
        // loadBrands(1) sets page to 2, and the next load-more calls loadBrands(2), which asks for
        // page 2 and sets page to 3.
        page=pageNum+1;
        OkGo.<GoodsBrandListBean>post("http://app.mall.example:8080/mall-app-webapp/goods/query_brand.do")
                .params("brandId",brandData.id)
                .params("page",pageNum)
                .params("limit",10)
                .execute(new JsonCallback<GoodsBrandListBean>() {
                    @Override
                    public void onSuccess(GoodsBrandListBean bean) {
                        // The total arrives as a string, and parseInt throws on anything that is
                        // not a whole number.
                        totalCount=Integer.parseInt(bean.data.totalCount);
                        // Page 1, from start or refresh, replaces the list; every later page is
                        // appended after the current records.
                        if(pageNum==1){
                            brandAdapter.setNewData(bean.data.records);
                        }else{
                            brandAdapter.addData((Collection) bean.data.records);
                        }
                    }
                });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }
}
