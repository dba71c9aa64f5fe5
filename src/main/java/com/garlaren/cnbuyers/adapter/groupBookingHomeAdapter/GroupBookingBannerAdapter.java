package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.content.Intent;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingHomeBannerBean;
import com.garlaren.cnbuyers.ui.GroupBookingDetailActivity;
import com.garlaren.cnbuyers.widgit.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.a.b;
import com.youth.banner.d;

import java.util.ArrayList;

public class GroupBookingBannerAdapter extends BaseDelegateAdapter<GroupBookingHomeBannerBean> {

    public GroupBookingBannerAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_home_banner;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupBookingHomeBannerBean data, int position) {
        ArrayList<String> bannerList = new ArrayList<>();
        ArrayList<String> bannerTitle = new ArrayList<>();
        for (int i = 0; i < data.data.size(); i++) {
            bannerList.add(data.data.get(i).thumb);
            bannerTitle.add(data.data.get(i).advname);
        }
        Banner banner = holder.getView(R.id.group_booking_home_banner);
        banner.d(1);
        //设置图片加载器
        banner.a(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.b(bannerList);
        banner.a(d.g);
        banner.a(false);
        banner.b(6);
        banner.a();
        banner.a(new b() {
            @Override
            public void a(int position) {
                Intent intent = new Intent(context, GroupBookingDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
