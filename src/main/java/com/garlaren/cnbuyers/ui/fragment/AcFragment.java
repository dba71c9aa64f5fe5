/*
 * Supplies only a layout: the view, data and listener hooks are all empty.
 */
package com.garlaren.cnbuyers.ui.fragment;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;

/**
 * 客服标签页的页面；点击该标签时直接打开客服会话，页面本身只显示提示
 */
public class AcFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.ac_fragment;
    }

    /**
     * Nothing to bind, since the page shows just what the layout holds.
     */
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
