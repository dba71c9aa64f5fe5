/*
 * Shows the user's browsing history as a paged list with pull-to-refresh and load-more, and lets
 * the user select and delete entries. Each query sends currentPage with a page size of 10.
 * loadMode, set by the refresh listener before the request, decides whether the response replaces
 * the list (1) or appends to it (2). A refresh that returns records puts historyAdapter back at
 * position 0 of the DelegateAdapter, while an empty result swaps in an empty-state adapter and
 * hides the edit button. Selection and deletion run through the editing, allSelected and
 * hasSelection fields and each item's selected and delete flags.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.HistoryEmptyAdapter;
import com.garlaren.cnbuyers.adapter.MyHistoryListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.HistoryListBean;
import com.garlaren.cnbuyers.bean.HistoryListItem;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

/**
 * 我的足迹
 */
public class MyHistoryListActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout rootLayout;
    private SwipeRefreshPlush swipeRefresh;
    private RecyclerView recyclerView;
    private MyHistoryListAdapter historyAdapter;
    private DelegateAdapter delegateAdapter;
    private HistoryEmptyAdapter emptyAdapter;
    /**
     * editing tracks the right-button toggle, allSelected mirrors the select-all icon, and
     * hasSelection gates the delete click and picks the button colour.
     */
    private boolean editing, allSelected, hasSelection;
    /**
     * Comma-joined ids, written by deleteSelected just before requestData(1) reads them.
     */
    private String selectedIds;
    private RelativeLayout checkAllLayout;
    private TextView deleteButton;
    private ImageView allImageButton;
    private LinearLayout allButtonLayout;
    /**
     * Working copy of every loaded page. It is replaced on a non-empty refresh, extended on
     * load-more, and walked by every selection and delete pass.
     */
    private ArrayList<HistoryListItem> historyItems;
    private final int defaultPage = 1;
    /**
     * Reset to 1 on refresh and advanced by one after each successful query response, so it always
     * names the next page to ask for.
     */
    private int currentPage = 1; // 当前页
    private final int queryCode = 1;
    private final int deleteCode = 2;
    /**
     * loadMode is read only inside the query response, so it must be set before requestData(0) is
     * called.
     */
    private int loadMode = 1; // loadMode = 1 下拉刷新 loadMode = 2 上拉加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_history_list_layout);
    }

    @Override
    public void initParams() {
        historyItems = new ArrayList<>();
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        swipeRefresh = (SwipeRefreshPlush) findView(R.id.history_list_swipe_refresh);
        recyclerView = (RecyclerView) findView(R.id.history_list_recycle);
        checkAllLayout = findViewById(R.id.check_all_ly);
        deleteButton = findViewById(R.id.delete_btn);
        allButtonLayout = findViewById(R.id.all_btn_ly);
        allImageButton = findViewById(R.id.all_img_btn);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        historyAdapter = new MyHistoryListAdapter(null);
        // historyAdapter sits at position 0 from the start; a refresh that loads records puts it
        // back in place of the empty-state adapter.
        delegateAdapter.addAdapter(0,historyAdapter);
        recyclerView.setAdapter(delegateAdapter);
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(2);
        float[] weights = {50, 50};
        linearLayoutHelper.setWeights(weights);

        swipeRefresh.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 添加没有更多数据时的视图
        View header = LayoutInflater.from(this).inflate(R.layout.item_no_more, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setPadding(10,10,10,10);
        // The footer is shown once setNoMore(true) marks the last page and is cleared again on
        // refresh.
        swipeRefresh.setNoMoreView(header,layoutParams);
    }

    @Override
    public void initData() {
        setTopTitle("我的足迹");
        // The label is set before any data arrives; whether the right button is visible is decided
        // by setEditMode when the first response lands.
        setRightText("编辑");
        requestData(0);
    }

    @Override
    public void initListener() {
        checkAllLayout.setOnClickListener(this);
        allButtonLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 in replace mode, then hides the spinner at once and
                // clears the no-more footer so load-more works again.
                loadMode = 1;
                currentPage = 1;
                requestData(0);
                swipeRefresh.setRefresh(false);
                swipeRefresh.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps currentPage, which the previous successful response already
                // advanced, and switches to append mode.
                loadMode = 2;
                requestData(0);
            }
        });
    }

    // 构造编辑、完成视图
    private void setEditMode(boolean editMode){
        if (editMode){
            setRightVisible(true);
            // Each tap flips editing, swaps the label between edit and done, shows or hides the
            // select-all bar and redraws the rows. The item selection listener is only registered
            // on a tap, so selection callbacks start after the first one.
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editing){
                        editing = false;
                        setRightText("编辑");
                        checkAllLayout.setVisibility(View.GONE);
                    }else {
                        editing = true;
                        setRightText("完成");
                        checkAllLayout.setVisibility(View.VISIBLE);
                    }
                    historyAdapter.setSelectMode(editing);
                    historyAdapter.notifyDataSetChanged();
                    setItemSelectListener();
                }
            });
        }
        else {
            setRightVisible(false);
            checkAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips allSelected and its icon, then pushes the value onto every loaded item, including
     * those from later pages. The delete button is refreshed from the flag alone.
     */
    private void toggleAllSelected(){
        if (allSelected){
            allSelected = false;
            allImageButton.setImageResource(R.drawable.shopcart_unselected);
        }else {
            allSelected = true;
            allImageButton.setImageResource(R.drawable.shopcart_selected);
        }
        setAllSelected(allSelected);
        updateDeleteButton(false);
    }


    private void setAllSelected(Boolean selected) {
        for (HistoryListItem item : historyItems){
            item.setSelected(selected);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * With fromItems true, hasSelection becomes true at the first selected item and false if none
     * is found; an empty list leaves it unchanged. With fromItems false it copies allSelected. Red
     * means something can be deleted, grey means nothing is selected.
     */
    private void updateDeleteButton(boolean fromItems) {
        if (fromItems){
            for (HistoryListItem item : historyItems) {
                if (item.isSelected()) {
                    hasSelection = true;
                    break;
                }
                hasSelection = false;
            }
        }else {
            if (allSelected){
                hasSelection = true;
            }else {
                hasSelection = false;
            }
        }

        if (hasSelection) {
            deleteButton.setBackgroundResource(R.color.main_red_text);
            deleteButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            deleteButton.setBackgroundResource(R.color.line_d6);
            deleteButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 设置item选中改变监听
     */
    private void setItemSelectListener() {
        historyAdapter.setOnSelectedChangeListener(new MyHistoryListAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(Boolean selected) {
                // The delete button is recomputed from the items before the select-all icon is
                // decided.
                updateDeleteButton(true);
                // A newly selected row sets select-all only when every loaded item is selected,
                // and returns early otherwise without a redraw. A deselected row always clears
                // select-all.
                if (selected){
                    for (HistoryListItem item : historyItems){
                        if (!item.isSelected()){
                            return;
                        }
                    }
                    allSelected = true;
                    allImageButton.setImageResource(R.drawable.shopcart_selected);
                }else {
                    allSelected = false;
                    allImageButton.setImageResource(R.drawable.shopcart_unselected);
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    // 0: 查询足迹列表 1: 删除足迹
    @Override
    public void requestData(int type) {
        super.requestData(type);
        switch (type) {
            case 0:
                JsonRequest queryRequest = buildRequest("history/query.do", "", "", HistoryListBean.class, new CommonResponseListener<HistoryListBean>() {
                    @Override
                    public void onSuccess(HistoryListBean response_data) {
                        LogUtils.print(TAG, "onResponse: " + new Gson().toJson(response_data));
                        if (response_data.isSuccess()){
                            // In refresh mode with records, historyItems takes the records, the
                            // DelegateAdapter is emptied and historyAdapter goes back to position
                            // 0 with the new rows. An empty records list turns edit mode off and
                            // shows a one-row empty-state adapter instead. A null records list
                            // leaves everything as it was.
                            if (loadMode == 1){
                                if (response_data.getData().getRecords() != null){
                                    if (response_data.getData().getRecords().size() > 0){
                                        historyItems.clear();
                                        historyItems = response_data.getData().getRecords();
                                        delegateAdapter.clear();
                                        delegateAdapter.addAdapter(0, historyAdapter);
                                        historyAdapter.clearItems();
                                        historyAdapter.addItems(response_data.getData().getRecords());
                                        setEditMode(true);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }else {
                                        setEditMode(false);
                                        historyItems.clear();
                                        historyAdapter.clearItems();
                                        emptyAdapter = new HistoryEmptyAdapter(null);
                                        emptyAdapter.addItem(new BaseHttpBean());
                                        delegateAdapter.clear();
                                        delegateAdapter.addAdapter(0, emptyAdapter);
                                    }
                                }
                            }else {
                                // Fewer than 10 records means the last page; e.g. a page of 4
                                // records turns on the no-more footer. The records go into both
                                // historyItems and the adapter so the two stay in step.
                                if (response_data.getData().getRecords().size() < 10){
                                    swipeRefresh.setNoMore(true);
                                }
                                historyItems.addAll(response_data.getData().getRecords());
                                historyAdapter.addItems(response_data.getData().getRecords());
                            }
                            // Both modes end here by stopping the load-more spinner and redrawing.
                            // After the first refresh currentPage goes from 1 to 2, so the next
                            // load-more asks for page 2.
                            swipeRefresh.setLoadMore(false);
                            delegateAdapter.notifyDataSetChanged();
                            currentPage++;
                        }else {
                            Toast.makeText(MyHistoryListActivity.this, response_data.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                // The page must match loadMode: refresh has just reset it to 1, and load-more uses
                // the value left by the last success.
                queryRequest.addParam("page", Integer.valueOf(currentPage));
                queryRequest.addParam("limit", Integer.valueOf(10));
                addRequest((Request) queryRequest);
                break;
            case 1:
                // Delete flags set in deleteSelected stay until this response arrives, so a failed
                // delete only shows the server message and leaves the list untouched.
                JsonRequest deleteRequest = buildRequest("history/delete.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response_data) {
                        LogUtils.print(TAG, "onResponse: CART_ADD_DO" + new Gson().toJson(response_data));
                        if (response_data.isSuccess()){
                            removeDeletedItems();
                        }else {
                            Toast.makeText(MyHistoryListActivity.this, response_data.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();

                    }
                });
                // selectedIds must already hold the ids when this case runs; deleteSelected sets
                // it first.
                deleteRequest.addParam("historyids", (Object) selectedIds);
                addRequest((Request) deleteRequest);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.all_btn_ly:
                toggleAllSelected();
                break;
            case R.id.delete_btn:
                // Taps on the grey button do nothing because hasSelection is false.
                if (hasSelection){
                    deleteSelected();
                }
                break;
        }
    }

    /**
     * Copies each item's selected flag into its delete flag and joins the selected ids with
     * trailing commas, e.g. ids 3 and 7 give "3,7,". The request is sent only when at least one id
     * was collected.
     */
    private void deleteSelected() {
        String selectIds = "";
        for (int i = 0; i < historyItems.size(); i++) {
            historyItems.get(i).setDelete(historyItems.get(i).isSelected());
            if (historyItems.get(i).isSelected()) {
                selectIds += historyItems.get(i).getId()+",";
            }
        }
        if (!StringUtils.isEmpty(selectIds)) {
            selectedIds = selectIds;
            requestData(1);
        }
    }

    /**
     * Walks backwards so that removing an index doesn't shift the entries still to be checked. An
     * emptied list hides the edit button and the select-all bar, then the adapter takes the
     * remaining items.
     */
    private void removeDeletedItems() {
        for (int i = historyItems.size() - 1; i >= 0; i--) {
            if (historyItems.get(i).isDelete()) {
                historyItems.remove(i);
            }
        }
        if (historyItems.size() == 0) {
            setEditMode(false);
        }
        historyAdapter.replaceItems(historyItems);
        historyAdapter.notifyDataSetChanged();
        delegateAdapter.notifyDataSetChanged();
    }
}
