/*
 * Renders the payment-failure row from the pay_result_failure layout and makes one view in it
 * return the user to MainActivity. The bound bean and position are not read, so the row looks the
 * same whatever data it is given.
 */
package com.garlaren.cnbuyers.adapter.payResultAdapter;

import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.ui.MainActivity;

public class PayResultFailureAdapter extends BaseDelegateAdapter<BaseHttpBean> {
    public PayResultFailureAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }
    @Override
    public void bindView(ViewHolder holder, BaseHttpBean bean, int position) {
        // The id looked up here is pay_result_success_tv even though the layout is
        // pay_result_failure, so the failure layout has to declare a view with that id for this
        // listener to attach.
        holder.getView(R.id.pay_result_success_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks ActivityStack to finish every tracked activity except MainActivity; no new
                // activity is started here.
                ActivityStack.finishAllExcept(MainActivity.class);
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.pay_result_failure;
    }
}
