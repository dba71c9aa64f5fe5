/*
 * Fills the top banner of the goods detail page from the detail data's thumbUrls. On each bind it
 * resizes the banner to the height DimensionUtils computes for the context. It then sets the
 * style, a Glide-based image loader, the default page transition and the indicator position, turns
 * auto-play off and starts the banner.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.utils.display.DimensionUtils;
import com.garlaren.cnbuyers.widgit.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

public class GoodsDetailBannerAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {


    public GoodsDetailBannerAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        Banner banner = (Banner)holder.getView(R.id.banner_home);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The layout params are edited and set back so the new height is applied; this overrides
        // the height from the layout file on every bind.
        params.height = DimensionUtils.getBannerHeight(context);
        banner.setLayoutParams(params);
        //配置轮播图
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(item.thumbUrls);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        // start comes after every setter so that the images and options set above take effect.
        banner.start();

    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_banner;
    }



}
