/*
 * Full-screen host for ShoppingCarFragment: it hides the base title bar, makes the status bar
 * translucent with dark text, and adds the fragment into the add_fragment container of the layout
 * set in onCreate.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.ui.fragment.ShoppingCarFragment;
import com.garlaren.cnbuyers.utils.StatusBarUtils;

public class ShoppingCarActivity extends BaseActivity {
    @Override
    public void initConfig() {

    }

    @Override
    public void initView() {
        setTitleBarVisible(false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusTextDark(this, true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        android.support.v4.app.Fragment newFragment = new ShoppingCarFragment();

        // Each call to initView adds a new fragment instance; R.id.add_fragment must exist in
        // shopping_car_activity.
        ft.add(R.id.add_fragment, newFragment);
        ft.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_car_activity);
    }
}
