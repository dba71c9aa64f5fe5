/*
 * Cart page that inflates the SF layout into the base container and binds its click handler. Its
 * settlement button opens ExpressActivity, just as the normal cart page does.
 */
package com.garlaren.cnbuyers.cart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.cart.activity.ExpressActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

@SuppressLint("NewApi")
public class SfFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public void addView() {
        View view = View.inflate(mActivity, R.layout.layout_fragment_sf, null);
        mContainer.addView(view);
        // Binding has to come after inflation, because the click ids are resolved inside the view
        // returned by inflate.
        ViewUtils.inject(this, view);

        loadData();
    }

    public void loadData() {
    }

    @OnClick({R.id.tv_cart_settlement,R.id.rl_cart_select_all})
    @Override
    public void onClick(View v) {
        boolean isLogin = false;
        // The select-all row is registered in @OnClick but has no case, so tapping it has no
        // effect.
        switch (v.getId()) {
            case R.id.tv_cart_settlement:// 结算
                if (!isLogin) {
                    Intent intent = new Intent(mActivity, ExpressActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
