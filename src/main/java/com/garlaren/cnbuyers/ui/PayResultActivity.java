/*
 * Shows the outcome of a payment on one full-screen list that holds a success section and a
 * failure section, filling only the one that matches the payResult extra. The same flag decides
 * where the back key leads: after a success, every screen except the main one is finished; after a
 * failure, only this screen closes.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.payResultAdapter.PayResultFailureAdapter;
import com.garlaren.cnbuyers.adapter.payResultAdapter.PayResultSuccessAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.stack.ActivityStack;
import com.garlaren.cnbuyers.utils.screen.DimensionUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class PayResultActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private PayResultSuccessAdapter successAdapter;
    private PayResultFailureAdapter failureAdapter;
    /**
     * Read from the payResult intent extra, defaulting to false, so a missing extra is shown as a
     * failed payment.
     */
    private boolean payResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
    }

    /**
     * 拦截返回键：支付成功时回到主页，否则关闭当前页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (payResult) {
                setBackResult(false);
                ActivityStack.finishAllExcept(MainActivity.class);
            } else {
                setBackResult(true);
                finish();
            }
            // Returning true consumes the back press, so the default back handling does not run as
            // well.
            return true;
        }
        // Only back is consumed here; every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadIntentParams() {
        payResult = getIntent().getBooleanExtra("payResult", false);
    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        recyclerView = (RecyclerView) findViewById(R.id.pay_result_recycle);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        successAdapter = new PayResultSuccessAdapter(null);
        // Both section adapters are always registered, and the one left without an item stays
        // empty, so only one result section appears.
        delegateAdapter.addAdapter(successAdapter);
        failureAdapter = new PayResultFailureAdapter(null);
        delegateAdapter.addAdapter(failureAdapter);
        recyclerView.setAdapter(delegateAdapter);
        // Stretches the list to the full screen height.
        recyclerView.getLayoutParams().height = DimensionUtils.getScreenHeight((Context) this);
        if (payResult) {
            // The placeholder bean is just one item, enough to make the chosen section draw once.
            successAdapter.addItem(new BaseHttpBean());
        } else {
            failureAdapter.addItem(new BaseHttpBean());
        }
    }

    @Override
    public void initData() {
        setTitleText("付款结果");
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
