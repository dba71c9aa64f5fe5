/*
 * Builds the image list for the group-booking detail's top carousel and sets up the Banner, sizing
 * it and fixing its style, loader, animation and indicator before starting it.
 */
package com.garlaren.cnbuyers.adapter.groupBookingDetailAdapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingDetailBean;
import com.garlaren.cnbuyers.utils.display.DimensionUtils;
import com.garlaren.cnbuyers.widgit.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel at the top of the group-booking detail: the goods' thumbUrls (or its single
 * thumb when there are none), in the goods-detail banner row.
 */
public class GroupBookingDetailBannerAdapter extends BaseDelegateAdapter<GroupBookingDetailBean.GroupBookingDetailBeanData> {

    public GroupBookingDetailBannerAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_banner;
    }

    @Override
    public void onBindItem(ViewHolder holder, GroupBookingDetailBean.GroupBookingDetailBeanData data, int position) {
        // A new list on each bind, so the banner never holds the bean's own list.
        List<String> images = new ArrayList<>();
        if (data.thumbUrls != null) {
            images.addAll(data.thumbUrls);
        }
        // thumb is used only when thumbUrls is null or empty. For example, thumbUrls=[] and
        // thumb="a.jpg" gives ["a.jpg"]; with both missing the banner gets an empty list.
        if (images.isEmpty() && data.thumb != null) {
            images.add(data.thumb);
        }
        Banner banner = holder.getView(R.id.banner_home);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The height is reset from DimensionUtils on every bind, whatever the layout file says.
        params.height = DimensionUtils.getBannerHeight(context);
        banner.setLayoutParams(params);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        // Autoplay is off, so pages change only when the user swipes.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        // Called after all the setters, so the carousel starts from this list and these settings.
        banner.start();
    }
}
