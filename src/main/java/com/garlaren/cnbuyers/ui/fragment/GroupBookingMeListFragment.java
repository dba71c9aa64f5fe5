/*
 * Shows the user's groups of one status in a vlayout list. initView reads the status from the
 * arguments and builds the list. It then makes a single POST request, and the parsed records are
 * appended to the list adapter. The listAdapter field is shared between initView and that
 * callback, so it must be set before the request starts.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.groupBookingMeAdapter.GroupBookingMeListAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GroupBookingMeListBean;
import com.garlaren.cnbuyers.network.ApiUrls;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.lzy.okgo.OkGo;

/**
 * “我的团”中一种状态（"0" 组团中，"1" 组团成功，"-1" 组团失败）的列表
 */
public class GroupBookingMeListFragment extends BaseFragment {

    /**
     * Argument key under which the host stores the status this page lists.
     */
    public static final String EXTRA_STATUS = "extra_status";
    private GroupBookingMeListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_me_list_fragment;
    }

    @Override
    public void initView() {
        // With no arguments the status is null, and that null is passed both to the adapter and as
        // the request parameter.
        String status = getArguments() == null ? null : getArguments().getString(EXTRA_STATUS);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.group_booking_me_list_recycle);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // Assigned before loadGroups below, because the callback appends through this field.
        listAdapter = new GroupBookingMeListAdapter(new LinearLayoutHelper(), status);
        delegateAdapter.addAdapter(listAdapter);
        loadGroups(status);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    private void loadGroups(String status) {
        // Tagged with the fragment, so requests can be cancelled through OkGo by this tag.
        OkGo.<GroupBookingMeListBean>post(ApiUrls.BASE_URL + ApiUrls.GROUPS_ORDER_QUERY_GROUPS_URL)
                .tag(this)
                .params("status", status)
                .params("page", 1)
                .params("limit", 99)
                .execute(new JsonCallback<GroupBookingMeListBean>() {
                    @Override
                    public void onParsed(GroupBookingMeListBean bean) {
                        // Appends rather than replaces, so each call adds its records after those
                        // already shown.
                        listAdapter.addItems(bean.data.records);
                    }
                });
    }
}
