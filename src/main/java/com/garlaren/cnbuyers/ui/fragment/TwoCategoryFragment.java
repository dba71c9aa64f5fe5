/*
 * Shows one second-level category's goods in a two-column vlayout grid with pull-to-refresh and
 * load-more paging. newInstance stores the category id in the arguments, onCreate reads it back,
 * and initView builds the grid and requests the first page. Paging state is shared between the
 * refresh listener and the response callback: page counts loaded pages, offset is the record index
 * sent to the server, and totalCount comes from each successful response. A first-page response
 * replaces the grid's items, while later pages append.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.categoryAdapter.ThreeCategoryAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GoodsListBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;

public class TwoCategoryFragment extends BaseFragment {
    public static final String ARG_ID = "id";
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Records per step: offset advances by this much, matching the literal "10" sent as limit.
     */
    private static final int LIMIT = 10;

    private int categoryId;

    private DelegateAdapter delegateAdapter;

    private View footerView;

    /**
     * Load-more advances both together, so page 3 goes with offset 20.
     */
    private int page = FIRST_PAGE,offset = 0;

    /**
     * Starting at 1 means that before any response arrives page 1 already counts as the last page,
     * so load-more does nothing yet.
     */
    private int totalCount = 1;

    private ThreeCategoryAdapter categoryAdapter;

    private String title;

    private RecyclerView recyclerView;

    private SwipeRefreshPlush refreshLayout;

    public static TwoCategoryFragment newInstance(int id){
        Bundle args = new Bundle();
        args.putInt(ARG_ID,id);
        TwoCategoryFragment fragment = new TwoCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set only by newInstance; a fragment created another way gets null from
        // getArguments() and fails here.
        categoryId = getArguments().getInt(ARG_ID);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TextView textView = (TextView)rootView.findViewById(R.id.tv);
        textView.setText("FragMent #" + categoryId);

        refreshLayout = (SwipeRefreshPlush) getView().findViewById(R.id.goods_list_swipe_refresh);
        refreshLayout.setRefreshColorResources(R.color.colorPrimary);

        recyclerView = (RecyclerView) getView().findViewById(R.id.two_category_recyclerview);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(virtualLayoutManager);

        delegateAdapter = new DelegateAdapter(virtualLayoutManager,false);
        recyclerView.setAdapter(delegateAdapter);
        // Two spans with equal weights, giving each column half the width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setWeights(new float[]{50,50});
        categoryAdapter = new ThreeCategoryAdapter(gridLayoutHelper);
        delegateAdapter.addAdapter(categoryAdapter);

        delegateAdapter.notifyDataSetChanged();

        loadGoods(categoryId);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {
        //下拉、上拉动作监听，刷新更多数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page makes the response replace the grid instead of
                // appending.
                page = FIRST_PAGE;
                offset = 0;
                loadGoods(categoryId);
                // The spinner is hidden as soon as the request is queued, not when its response
                // arrives.
                refreshLayout.setRefresh(false);//刷新状态消失
                refreshLayout.setNoMore(false);//不关闭加载更多功能
            }

            @Override
            public void onLoadMore() {
                // Compares totalCount with the page count: with totalCount 3, load-more goes from
                // page 1 to 2 and from 2 to 3, then at page 3 switches further loading off.
                if(page >= totalCount){
                    refreshLayout.setNoMore(true);//关闭加载更多功能
                    return;
                }
                // Both counters move before the request, so the callback sees page above
                // FIRST_PAGE and appends.
                offset += LIMIT;
                page++;
                loadGoods(categoryId);
            }
        });
        // The no-more footer is inflated without a parent, so explicit full-width, wrap-height
        // params are passed along with it.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_more, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setPadding(10, 10, 10, 10);
        refreshLayout.setNoMoreView(footerView, layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.two_category_fragment;
    }


    void loadGoods(int categoryId) {
        JsonRequest request = createRequest("goods/query_tcategoods.do", "", "", GoodsListBean.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                // The cast is needed because the listener is raw; GoodsListBean.class is the
                // response type handed to createRequest.
                GoodsListBean bean = (GoodsListBean) o;
                LogUtils.log(tag, "onResponse: " + new Gson().toJson(bean));
                if (bean.isSuccess()) {
                    // Refreshed from every successful response, so the load-more limit follows the
                    // latest server value.
                    totalCount = bean.data.totalCount;
                    if(page == FIRST_PAGE){
                        categoryAdapter.replaceItems(bean.data.records);
                        //数据不为空
                        if (bean.data.totalCount > 0) {
                            // A totalCount of zero takes the else branch and hides the whole
                            // refresh layout, list included.
                            refreshLayout.setVisibility(View.VISIBLE);
                            offset = 0;
                            refreshLayout.setRefresh(false);
                            refreshLayout.setNoMore(false);
                        } else {
                            //提示显示无数据
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }else{
                        // Later pages append their records and end the load-more state.
                        categoryAdapter.addItems(bean.data.records);
                        refreshLayout.setLoadMore(false);
                    }
                } else {
                    // Paging counters are not rolled back here, so a failed load-more leaves page
                    // and offset advanced.
                    Toast.makeText(getActivity(), bean.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        request.addParam("tcate", categoryId);
        // The page parameter carries offset, the record index, not page; it and limit go as
        // strings while tcate goes as an int.
        request.addParam("page", offset+"");
        request.addParam("limit","10");
        addRequest(request);
    }
}
