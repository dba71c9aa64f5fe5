/*
 * Shows the about-us page inside the BaseActivity frame with a back icon and title. Tapping that
 * icon, the only bound click, closes the screen.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    public void addViewIntoContent() {
        View view = View.inflate(this, R.layout.activity_mine_about_us, null);
        mBaseContent.addView(view);
        ViewUtils.inject(this, view);
        setLeftDrawable(R.drawable.common_back);
        setTitle(R.string.about_us);
        init();
    }
    
    private void init() {
        
    }

    @OnClick({R.id.left_image})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_image:
            finish();
            break;
        }
    }
}
