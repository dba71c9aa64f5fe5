/*
 * Score-detail screen with a back header and a list view. The list is not filled here; opening the
 * screen only shows a progress dialog for about two seconds.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * <h2>积分详情</h2>
 */
public class AccountScoreActivity extends BaseActivity {
    
    @ViewInject(R.id.lv_info_list) private ListView lv_info_list;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_account_score, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.score_detail);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();
    }
    
    /**
     * A worker thread sleeps 2000 ms and then closes the progress dialog shown just before; an
     * interrupt ends the wait early.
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

    /**
     * left_text is bound as well, but only a left_image click is handled, by finishing the screen.
     */
    @OnClick({R.id.left_text, R.id.left_image})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.left_image:
            finish();
            break;
        }
    }
}
