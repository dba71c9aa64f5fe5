/*
 * Shows the user's favourites above a two-column grid of recommended goods, and lets the user
 * select and delete favourites. initData sends the list query and the recommendation query
 * together. Each response fills its own adapter. The list response also decides whether the list
 * adapter or an empty-state adapter sits at position 0 of the DelegateAdapter, then attaches the
 * recommendation title and grid at positions 1 and 2. Tapping the title-bar right button toggles
 * edit mode, which shows the select-all bar and hooks item selection callbacks; the editing,
 * allSelected and hasSelection fields, with each item's selected and delete flags, carry selection
 * state from the clicks to the delete request and its response.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.garlaren.cnbuyers.adapter.CollectEmptyAdapter;
import com.garlaren.cnbuyers.adapter.MyCollectListAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.RecommendAdapter;
import com.garlaren.cnbuyers.adapter.shoppingCarAdapter.RecommendTitleAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CollectListItem;
import com.garlaren.cnbuyers.bean.MyCollectListBean;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectListActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private MyCollectListAdapter adapter;
    private CollectEmptyAdapter emptyAdapter;
    private RecommendTitleAdapter recommendTitleAdapter;
    private RecommendAdapter recommendAdapter;
    /**
     * editing tracks the right-button toggle, allSelected mirrors the select-all icon, and
     * hasSelection both gates the delete click in onClick and picks the delete button's colour.
     */
    private boolean editing, allSelected, hasSelection;
    /**
     * Comma-joined ids, written by deleteSelected just before requestData(2) reads them.
     */
    private String selectedIds;
    private RelativeLayout checkAllLayout;
    private TextView deleteButton;
    private ImageView allImageButton;
    private LinearLayout allButtonLayout;
    /**
     * Working copy of the favourites, replaced by the records list of each non-empty query
     * response and walked by every selection and delete pass.
     */
    private ArrayList<CollectListItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collectlist_layout);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        recyclerView = findViewById(R.id.mycollect_recycle);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // Child adapters are stacked by position: 0 holds the list or the empty state, 1 the
        // recommendation title and 2 the recommendation grid.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        adapter = new MyCollectListAdapter(null);
        recommendTitleAdapter = new RecommendTitleAdapter(null);

        // Two columns with equal weights of 50, so each recommended item takes half the row width.
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(2);
        float[] weights = {50, 50};
        linearLayoutHelper.setWeights(weights);
        recommendAdapter = new RecommendAdapter(linearLayoutHelper);

        checkAllLayout = findViewById(R.id.check_all_ly);
        deleteButton = findViewById(R.id.delete_btn);
        allButtonLayout = findViewById(R.id.all_btn_ly);
        allImageButton = findViewById(R.id.all_img_btn);
    }

    @Override
    public void initData() {
        setTopTitle("我的收藏");
        items = new ArrayList<>();
        // Both requests go out together. recommendAdapter already exists from initView, so its
        // items can arrive before or after the list response attaches it.
        requestData(0);
        requestData(1);
    }

    @Override
    public void initListener() {
        checkAllLayout.setOnClickListener(this);
        allButtonLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 构造编辑、完成视图
    private void setEditMode(boolean editMode){
        // With records present, show the right button labelled edit and install its toggle;
        // otherwise hide both the button and the select-all bar.
        if (editMode){
            setRightVisible(true);
            setRightText("编辑");
            // Each tap flips editing, swaps the label between edit and done, shows or hides the
            // select-all bar and redraws the rows in or out of select mode. The item selection
            // listener is registered here, so selection callbacks only reach this activity after
            // the first tap.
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
                    adapter.setSelectMode(editing);
                    adapter.notifyDataSetChanged();
                    setItemSelectListener();
                }
            });
        }else {
            setRightVisible(false);
            checkAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips allSelected and its icon, then pushes the value onto every item. The delete button is
     * then refreshed from the flag alone rather than by scanning the items.
     */
    private void toggleAllSelected(){
        if (allSelected){
            // 全部选中变为未全选
            allSelected = false;
            allImageButton.setImageResource(R.drawable.shopcart_unselected);
        }else {
            allSelected = true;
            allImageButton.setImageResource(R.drawable.shopcart_selected);
        }
        setAllSelected(allSelected);
        updateDeleteButton(false);
    }


    private void setAllSelected(Boolean value) {
        for (CollectListItem item : items){
            item.setSelected(value);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With fromItems true, hasSelection becomes true at the first selected item and false if the
     * scan ends without one; for example, flags [false, true, false] give true at the second item.
     * If items is empty the loop never runs and hasSelection keeps its previous value. With
     * fromItems false, hasSelection copies allSelected. The button turns red when something is
     * selected and grey otherwise.
     */
    private void updateDeleteButton(boolean fromItems) {
        if (fromItems) {
            for (CollectListItem item : items) {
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
        adapter.setOnSelectedChangeListener(new MyCollectListAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(Boolean selected) {
                // The delete button is recomputed from the items before the select-all icon is
                // decided.
                updateDeleteButton(true);
                // A newly selected row sets the select-all icon only when every item is selected,
                // e.g. ticking the third of three while the other two are already ticked. Any
                // unselected item returns early and leaves allSelected and the rows as they are. A
                // deselected row always clears select-all.
                if (selected){
                    for (CollectListItem item : items){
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
                adapter.notifyDataSetChanged();
            }
        });
    }


    // 0: 查询收藏列表 1: 推荐商品 2: 删除收藏
    @Override
    public void requestData(int type) {
        super.requestData(type);
        switch (type) {
            case 0:
                // On success with records, items and the list adapter take the records and the
                // list adapter replaces whatever sits at position 0. An empty records list puts a
                // one-row empty-state adapter at position 0 and turns edit mode off. A null
                // records list changes no adapter, though items has already been cleared.
                JsonRequest myCollectListRequest = buildRequest("favourite/query.do", "", "", MyCollectListBean.class, new CommonResponseListener<MyCollectListBean>() {
                    @Override
                    public void onSuccess(MyCollectListBean response_data) {
                        LogUtils.print(TAG, "onResponse: " + new Gson().toJson(response_data));
                    if (response_data.isSuccess()){
                        items.clear();
                        if (response_data.getData().getRecords() != null){
                            if (response_data.getData().getRecords().size() > 0){
                                items = response_data.getData().getRecords();
                                adapter.replaceItems(items);
                                delegateAdapter.removeFirstAdapter();
                                delegateAdapter.addAdapter(0, adapter);
                                setEditMode(true);
                            }else {
                                adapter.clearItems();
                                emptyAdapter = new CollectEmptyAdapter(null);
                                emptyAdapter.addItem(new BaseHttpBean());
                                delegateAdapter.removeFirstAdapter();
                                delegateAdapter.addAdapter(0, emptyAdapter);
                                setEditMode(false);
                            }
                        }
                    }else {
                        Toast.makeText(MyCollectListActivity.this, response_data.message, Toast.LENGTH_SHORT).show();
                    }
                        // These lines run after every success callback whatever its result, so the
                        // recommendation title and grid are added at positions 1 and 2 each time
                        // the list query answers.
                        dismissLoading();
                        recommendTitleAdapter.addItem(new BaseHttpBean());
                        delegateAdapter.addAdapter(1, recommendTitleAdapter);
                        delegateAdapter.addAdapter(2, recommendAdapter);
                    }
                });
                // Only page 1 is fetched, with up to 100 favourites, so this list has no paging.
                myCollectListRequest.addParam("status", (Object) "0");
                myCollectListRequest.addParam("page", Integer.valueOf(1));
                myCollectListRequest.addParam("limit", Integer.valueOf(100));
                addRequest((Request) myCollectListRequest);
                break;
            case 1:
                // The recommendation response only fills recommendAdapter; where the grid appears
                // is decided by the list response.
                Request recommendRequest = buildRequest("cart/recommend_goods.do", "", "", RecommendBean.class, new CommonResponseListener<RecommendBean>() {
                    @Override
                    public void onSuccess(RecommendBean response_data) {
                        LogUtils.print(TAG, "onResponse: CART_ADD_DO" + new Gson().toJson(response_data));
                        if (response_data.isSuccess()){
                            recommendAdapter.replaceItems(response_data.data);
                        }
                        dismissLoading();
                    }
                });
                addRequest(recommendRequest);
                break;
            case 2:
                // Delete flags set in deleteSelected stay until this response arrives. A failed
                // delete therefore only shows the server message and leaves the list untouched.
                JsonRequest deleteRequest = buildRequest("favourite/delete.do", "", "", BaseHttpBean.class, new CommonResponseListener<BaseHttpBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean response_data) {
                        LogUtils.print(TAG, "onResponse: CART_ADD_DO" + new Gson().toJson(response_data));
                        if (response_data.isSuccess()){
                            removeDeletedItems();
                        }else {
                            Toast.makeText(MyCollectListActivity.this, response_data.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();

                    }
                });
                // selectedIds must already hold the ids when this case runs; deleteSelected sets
                // it first.
                deleteRequest.addParam("favoriteids", (Object) selectedIds);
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
     * trailing commas, e.g. ids 5 and 9 give "5,9,". The request is sent only when at least one id
     * was collected.
     */
    private void deleteSelected() {
        String selectIds = "";
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setDelete(items.get(i).isSelected());
            if (items.get(i).isSelected()) {
                selectIds += items.get(i).getId()+",";
            }
        }
        if (!StringUtils.isEmpty(selectIds)) {
            selectedIds = selectIds;
            requestData(2);
        }
    }

    /**
     * Walks backwards so that removing an index doesn't shift the items still to be checked. An
     * emptied list hides the edit button and the select-all bar, and the delete button is
     * recomputed from the items that remain.
     */
    private void removeDeletedItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isDelete()) {
                items.remove(i);
            }
        }
        if (items.size() == 0) {
            setEditMode(false);
        }
        hasSelection = false;
        updateDeleteButton(true);
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
        delegateAdapter.notifyDataSetChanged();
    }
}
