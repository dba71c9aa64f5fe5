/*
 * Shows a personal-center menu that reads the cached profile from the UserPrefs singleton and
 * sends taps on to four follow-up screens. initViews looks up the views and sets the name label.
 * initData fills in the title, avatar and verification status. initListeners then registers this
 * activity as the click listener for each row, so it needs the fields that initViews assigned. The
 * identity-verification screen is started for a result, so a successful return can flip the status
 * label without rereading preferences.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.utils.UserPrefs;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class PersonalCenterDetail1 extends BaseActivity implements View.OnClickListener {

    private RelativeLayout userInfoLayout, accountSecurityLayout, realNameAuthLayout,
            meCardLayout;
    private ImageView avatarImage;
    private TextView realNameAuthText, nickNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_detail1);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        userInfoLayout = (RelativeLayout) findView(R.id.user_info_ly);
        avatarImage = (ImageView) findView(R.id.user_img);
        accountSecurityLayout = (RelativeLayout) findView(R.id.account_security_ly);
        realNameAuthLayout = (RelativeLayout) findView(R.id.real_name_authentication_ly);
        realNameAuthText = (TextView) findView(R.id.real_name_authentication_tv);
        meCardLayout = (RelativeLayout) findView(R.id.me_card_rl);
        nickNameText = (TextView) findView(R.id.user_nick_name);
        // Fall back to the account name when no nickname is set
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUserNickname())) {
            nickNameText.setText(UserPrefs.getInstance().getUserName());
        } else {
            nickNameText.setText(UserPrefs.getInstance().getUserNickname());
        }
    }

    @Override
    public void initData() {
        setTitleText(getString(R.string.personal_center));
        RequestOptions requestOptions = new RequestOptions();
        // Center-crop and then circle-crop give a round avatar, and the placeholder drawable shows
        // while Glide is still loading the stored avatar.
        requestOptions.centerCrop().circleCrop().placeholder(R.drawable.user_img_bg);
        Glide.with(this).load(UserPrefs.getInstance().getUserAvatar()).apply
                (requestOptions).into
                (avatarImage);
        // Only status 1 counts as verified; every other stored value shows the unverified label.
        if (UserPrefs.getInstance().getAuthStatus() == 1) {
            realNameAuthText.setText("已认证");
        } else {
            realNameAuthText.setText("未认证");
        }
    }


    @Override
    public void initListeners() {
        // All four rows share this activity's onClick, which tells them apart by view id.
        userInfoLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        realNameAuthLayout.setOnClickListener(this);
        meCardLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick uses for the identity-verification screen, so a
        // RESULT_OK from it marks the label verified at once. Only request code 1 is acted on
        // here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            realNameAuthText.setText("已认证");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_ly:
                startActivity(new Intent(this, PersonalCenterDetail2.class));
                break;
            case R.id.account_security_ly:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.real_name_authentication_ly:
                // Started for a result with code 1, so onActivityResult can update the
                // verification label when this screen returns OK.
                startActivityForResult(new Intent(this, IdAuthenticationActivity.class), 1);
                break;
            case R.id.me_card_rl:
                startActivityForResult(new Intent(this, GroupBookingMyCardActivity.class), 2);
                break;
        }
    }
}
