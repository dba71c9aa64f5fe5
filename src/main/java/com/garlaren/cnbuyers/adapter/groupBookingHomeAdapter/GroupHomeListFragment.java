/*
 * Fragment that shows one category's group-buying goods. initView connects a VirtualLayoutManager
 * and a DelegateAdapter holding one GroupBookingListAdapter to the RecyclerView. When arguments
 * exist, it reads the category id stored under EXTRA_TEXT and calls loadGoods. loadGoods posts
 * that id with an empty title, page 1 and Limit 99, then adds the parsed records to the list
 * adapter.
 */
package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GroupBookingGoodsListBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class GroupHomeListFragment extends BaseFragment {

    /**
     * Argument key for the category id; code that creates this fragment must store the id under
     * this key.
     */
    public static final String EXTRA_TEXT = "extra_text";
    private RecyclerView recyclerView;
    private GroupBookingListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_home_list_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.group_booking_home_recycle);
        //创建VirtualLayoutManager对象：
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        //通过VirtualLayoutManager对象创建DelegateAdapter对象，并将其设置到RecyclerView上：
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        //给adapters中填入Adapter
        listAdapter = new GroupBookingListAdapter(null);
        delegateAdapter.addAdapter(listAdapter);

        Bundle arguments = getArguments();
        if (arguments!=null){
            // If the bundle exists but lacks this key, calling toString on the missing value
            // throws NullPointerException.
            String cateid = arguments.get(EXTRA_TEXT).toString();
            loadGoods(cateid);
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Asks for page 1 with Limit 99 and an empty title filter, so only that first page is
     * requested for the category.
     */
    public void loadGoods(String cateid) {
        PostRequest<GroupBookingGoodsListBean> request = OkGo
                .<GroupBookingGoodsListBean>post("http://app.store.example:8080/store-app-webapp/groups/goods/query_by_cate.do")
                .params("title", "")
                .params("cateid", cateid)
                .params("pageNo", 1)
                .params("Limit", 99);
        request.execute(new JsonCallback<GroupBookingGoodsListBean>() {
            @Override
            public void onParsed(GroupBookingGoodsListBean data) {
                // Runs only after a successful parse, and relies on initView having created
                // listAdapter before this request was made.
                listAdapter.addItems(data.data.records);
            }
        });
    }

}
