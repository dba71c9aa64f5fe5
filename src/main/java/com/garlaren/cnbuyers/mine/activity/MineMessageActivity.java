/*
 * Serves as the entry screen of the message center. It shows the header with a back icon and
 * routes taps on the system and personal message rows to MessageCategoryActivity. The
 * "pageMessage" extra tells that screen which kind of message to list.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.view.View;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

import java.util.ArrayList;

/**
 * 我的 - 信息
 */
public class MineMessageActivity extends BaseActivity {

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_mine_message, null);
        mHeadLayout.setVisibility(View.VISIBLE);// 头布局可见
        setLeftDrawable(R.drawable.back_selector);// 左图标
        setTitle(R.string.message_center);// 设置标题
        mBaseContent.addView(mainView);// 把添加的视图加入父布局
        ViewUtils.inject(this);
        // loadData runs after injection, at the end of the screen setup.
        loadData();
    }

    public void loadData() {
        String[] descs = {
                ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11),
                        ResourcesUtil.getString(R.string.user_option11), ResourcesUtil.getString(R.string.user_option11) };
        ArrayList<String> list = new ArrayList<String>();
        for (String s : descs) {
            list.add(s);
        }

    }

    /**
     * Bound to four views. The middle view is listed but has no case, so its taps fall to default
     * and do nothing.
     */
    @OnClick({ R.id.left_image, R.id.middle_view, R.id.rl_system_message, R.id.rl_mine_message })
    @Override
    public void onClick(View v) {
        // One Intent serves both message rows; only the extra value differs between them, and the
        // back case never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_image: // 返回
                finish();
                break;
            case R.id.rl_system_message: // 系统消息
                // The target is set with setClass on the already created Intent, because it was
                // built without a component.
                intent.setClass(this, MessageCategoryActivity.class);
                intent.putExtra("pageMessage", "systemMessage"); // systemMessage:系统消息；userMessage：个人消息
                startActivity(intent);
                break;
            case R.id.rl_mine_message: // 个人消息
                // This opens the same screen as the system row, with userMessage selecting
                // personal messages.
                intent.setClass(this, MessageCategoryActivity.class);
                intent.putExtra("pageMessage", "userMessage");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
