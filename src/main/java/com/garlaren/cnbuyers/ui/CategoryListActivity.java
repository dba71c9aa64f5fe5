/*
 * Shows a category's children as swipeable tabs. The CategoryBody from the intent supplies each
 * child's name and id, paired by index, and selects the page that opens first.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.TwoCategoryAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.CategoryBody;

/**
 * 分类列表
 */
public class CategoryListActivity extends BaseActivity{

    private CategoryBody categoryBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_activity);
    }

    @Override
    public void getIntentData() {
        categoryBody = (CategoryBody) getIntent().getSerializableExtra("goods_data");
    }

    @Override
    public void initView() {
        // categoryBody is read in getIntentData, so that must run before initView.
        setTopTitle(categoryBody.title);
        TabLayout tabLayout=(TabLayout)findViewById(R.id.category_tablayout);
        ViewPager vp=(ViewPager)findViewById(R.id.category_viewpager);
        TwoCategoryAdapter adapter=new TwoCategoryAdapter(getSupportFragmentManager(),this);
        String[] tabStr = new String[categoryBody.mCategoryChildsBeen.size()];
        int[] goodCategoryIds=new int[categoryBody.mCategoryChildsBeen.size()];
        for (int i = 0; i < categoryBody.mCategoryChildsBeen.size(); i++) {
            tabStr[i] = categoryBody.mCategoryChildsBeen.get(i).name;
            goodCategoryIds[i] = categoryBody.mCategoryChildsBeen.get(i).id;
        }
        adapter.setTabs(tabStr, goodCategoryIds);
        vp.setAdapter(adapter);
        // setupWithViewPager runs after the adapter is set and the page selected, so the tabs are
        // built from that adapter and the selected page shows.
        vp.setCurrentItem(categoryBody.position);
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
