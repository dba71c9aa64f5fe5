/*
 * Form for adding a payment account. The account-type row opens ChooseParametersDialog, which
 * writes the chosen type into the pay-way text and image. The confirm text in the header returns
 * the typed account and that pay-way text to the caller as the result.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.dialog.ChooseParametersDialog;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * <h2>添加账户</h2>
 */
public class AccountAddActivity extends BaseActivity {
    
    @ViewInject(R.id.et_account_input) private EditText et_account_input;
    @ViewInject(R.id.tv_pay_way) private TextView tv_pay_way;
    @ViewInject(R.id.iv_pay_img) private ImageView iv_pay_img;
    
    public static final String TAG_ACCOUNT = "account";
    public static final String TAG_ACCOUNT_TYPE = "accountType";

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_account_add, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.add_account);
        // The right header text serves as confirm; its clicks arrive under the right_view id.
        setRightTxt(R.string.confirm);
        mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();
    }
    
    /**
     * Shows the progress dialog, then a worker thread sleeps 2000 ms and closes it, so the dialog
     * stays up for about two seconds; an interrupt only ends the wait early.
     */
    public void loadData() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeProgressDialog();
            }
        }).start();
    }

    @OnClick({R.id.right_view, R.id.rl_account_type})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.right_view:
                // Both values are trimmed and passed on unchecked, so an empty field reaches the
                // caller as an empty string.
                intent.putExtra(TAG_ACCOUNT, et_account_input.getText().toString().trim());
                intent.putExtra(TAG_ACCOUNT_TYPE, tv_pay_way.getText().toString().trim());
                // -1 equals Activity.RESULT_OK.
                setResult(-1,intent);
                finish();
            break;
        case R.id.rl_account_type:
              ChooseParametersDialog dialog = new ChooseParametersDialog(AccountAddActivity.this);
              dialog.show();
              // The dialog fills tv_pay_way, which the confirm branch later reads as the account
              // type.
              dialog.showPayTypeDialog(tv_pay_way, iv_pay_img);
            break;
        }
    }
}
