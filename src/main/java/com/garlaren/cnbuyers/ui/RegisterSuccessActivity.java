/*
 * Shows the registration success screen, whose back text closes it; any call to finish also closes
 * PhoneLoginActivity through ActivityStack before this screen finishes.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.stack.ActivityStack;

/*
 *注册成功
 */

public class RegisterSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_success_activity);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        setTopTitle("注册");
        TextView backTv = (TextView) findViewById(R.id.register_back_tv);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void finish() {
        // Placed in finish so every path that closes this screen, including the back text set up
        // in initView, also takes PhoneLoginActivity off the stack.
        ActivityStack.finishActivity(PhoneLoginActivity.class);
        super.finish();
    }
}
