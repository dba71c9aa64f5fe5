/*
 * Binds a GroupBookingHomeBannerBean to a Banner carousel. Image URLs from thumb and names from
 * advname are collected for each entry. The banner is then given a Glide loader and a depth-page
 * transition, with auto-play off, and started. Tapping any slide opens GroupBookingDetailActivity.
 */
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
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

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
        // Both lists follow data.data order; an empty data list leaves them empty.
        for (int i = 0; i < data.data.size(); i++) {
            bannerList.add(data.data.get(i).thumb);
            bannerTitle.add(data.data.get(i).advname);
        }
        Banner banner = holder.getView(R.id.group_booking_home_banner);
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(bannerList);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        // All configuration calls come before start(), which builds the slides from the image list
        // set above.
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position is not passed on: every slide opens the same screen with no
                // extras.
                Intent intent = new Intent(context, GroupBookingDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
