/*
 * Shows a category screen as tabs over a ViewPager, with TwoCategoryAdapter supplying the pages
 * and a fixed title in the title bar.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.TwoCategoryAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;

public class TwoCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_category_activity);
    }

    @Override
    public void initConfig() {

    }

    @Override
    public void initView() {
        setTitleText("糕点");
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.category_tablayout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.category_viewpager);

        mViewPager.setAdapter(new TwoCategoryAdapter(getSupportFragmentManager(),this));
        // Builds one tab per adapter page, using the adapter's page titles, and keeps tab
        // selection and swiping in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
