/*
 * Offers three ways to arrange optometry and opens the matching screen: choosing a centre
 * yourself, an appointment at home, or an appointment at a shop. Each click sets the target class
 * on one intent, and the back image finishes the page.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Intent;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.firstpage.activity.OptometryCenterActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * 描述：验光方式
 */
public class OptometryWayActivity extends BaseActivity {

    @Override
    public void addViewIntoContent() {
        // 通过LayoutInflate实例化布局
        View mainView = View.inflate(this,R.layout.activity_optometry_way,null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.optometry_way);

        mBaseContent.addView(mainView);
        ViewUtils.inject(this);

        loadData();

    }

    public void loadData() {
    }

    @Override
    @OnClick({R.id.left_image,R.id.ll_appoinment_shop,R.id.ll_appoinment_home,R.id.ll_own})
    public void onClick(View v) {
        // The intent starts with no component. After the switch, a null component means no target
        // class was set; this is also true of the back case, which has already called finish.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.ll_own://自选
                intent.setClass(OptometryWayActivity.this, OptometryCenterActivity.class);
                break;
            case R.id.ll_appoinment_home://预约-到府验光
                intent.setClass(OptometryWayActivity.this, OptometryAppointmentHomeActivity.class);
                break;
            case R.id.ll_appoinment_shop://预约-到店验光
                intent.setClass(OptometryWayActivity.this, OptometryAppointmentShopActivity.class);
                break;
            default:
                break;

        }
        // 只有选定了目标页面才跳转
        if(intent.getComponent() != null){
            startActivity(intent);
        }
    }
}
