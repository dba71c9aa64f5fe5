/*
 * Shows the user's count of free group-join cards and the rule for earning them, and links to the
 * group-buying screen. initView binds the text views, initData fetches the card info and fills two
 * of them from the reply, and setListeners wires the use button.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.GroupBookingMyCardBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;

public class GroupBookingMyCardActivity extends BaseActivity {

    private TextView numText, descText, methodText, useText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_booking_my_card_activity);

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        setHeaderTitle("我的免拼卡");
        numText = (TextView) findViewById(R.id.group_booking_my_card_num_tv);
        descText = (TextView) findViewById(R.id.group_booking_my_card_desc_tv);
        methodText = (TextView) findViewById(R.id.group_booking_my_card_method_tv);
        useText = (TextView) findViewById(R.id.group_booking_my_card_use_tv);
    }

    @Override
    public void readIntentData() {

    }

    @Override
    public void initData() {
        loadCardInfo();
    }

    @Override
    public void setListeners() {

        // Tapping the use text opens GroupBookingActivity and passes the extra "my_card" as the
        // string "2".
        useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(GroupBookingMyCardActivity.this, GroupBookingActivity.class);
                intent.putExtra("my_card","2");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts with no parameters. On a parsed reply it writes the card total into numText, so
     * spellTimes 3 gives "共有3免拼机会". It builds the earning rule from spellsorder and spellsnum, so
     * 5 and 1 read as one card for every 5 confirmed orders.
     */
    void loadCardInfo() {
        OkGo.<GroupBookingMyCardBean>post("http://app.shop.example:8080/shop-app-webapp/groups/spell/get.do")
                .execute(new JsonCallback<GroupBookingMyCardBean>() {
            @Override
            public void onParsed(final GroupBookingMyCardBean res) {
                numText.setText("共有" + res.data.spellTimes + "免拼机会");
                methodText.setText("每累计确认收货拼团订单" + res.data.spellsorder +
                        "次，即可获得" + res.data.spellsnum + "张免拼");
            }
        });
    }
}
