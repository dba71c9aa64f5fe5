/*
 * Placeholder row for an empty cart. Its go-home view clears the activity stack and opens
 * MainActivity from the adapter's context. Binding ignores the bean and position.
 */
package com.garlaren.cnbuyers.adapter.shoppingCarAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.MainActivity;

public class ShopCarNullAdapter extends BaseDelegateAdapter<BaseHttpBean> {


    public ShopCarNullAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public void bindView(ViewHolder holder, BaseHttpBean bean, int position) {

        holder.getView(R.id.car_go_home_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // Tracked activities are finished before MainActivity is started, so the new
                // screen is not among those closed.
                ActivityStack.finishAllActivities();
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_car_null;
    }
}
