/*
 * Shows a static about-us screen: it only inflates its layout and sets the title, and leaves the
 * data, view and listener hooks of BaseActivity empty.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_us);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initTitle() {
        setTitleText("关于我们");
    }

    @Override
    public void initListeners() {

    }
}
