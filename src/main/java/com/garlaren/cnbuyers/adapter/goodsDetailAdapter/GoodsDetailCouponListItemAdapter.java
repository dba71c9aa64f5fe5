/*
 * Binds one coupon in the coupon list: the deduct amount with a smaller yen sign, the coupon name,
 * and a claim button whose label and clickability depend on isget. Tapping the button posts the
 * couponid through OkGo and shows a toast once JsonCallback reports the response parsed.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.UsabilityCouponBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class GoodsDetailCouponListItemAdapter
        extends BaseQuickAdapter<UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem, BaseViewHolder> {
    public GoodsDetailCouponListItemAdapter() {
        super(R.layout.goods_detail_coupon_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UsabilityCouponBean.UsabilityCouponBeanData.UsabilityCouponItem item) {
        // intValue drops the fraction, so a deduct of 10.5 shows as "¥10"; deduct must be
        // non-null.
        SpannableString span = new SpannableString("¥" + item.deduct.intValue());
        // The span covers index 0 to 1, the yen sign only, and draws it at 60% of the text size.
        span.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.coupon_deduct_name_tv, item.couponname);
        helper.setText(R.id.coupon_deduct_price_tv, span);
        helper.getView(R.id.coupon_get_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimCoupon(item.couponid);
            }
        });
        // This runs after setOnClickListener because Android's setOnClickListener makes the view
        // clickable again, so doing it first would undo setClickable(false). An isget of "1" marks
        // an already claimed coupon; isget must be non-null.
        if (item.isget.equals("1")) {
            helper.setText(R.id.coupon_get_tv, "已领取");
            helper.getView(R.id.coupon_get_tv).setClickable(false);
        } else {
            helper.setText(R.id.coupon_get_tv, "领取优惠券");
            helper.getView(R.id.coupon_get_tv).setClickable(true);
        }
    }

    /**
     * Package-private; the toast from onParsed is the only feedback the claim gives.
     */
    void claimCoupon(String couponid) {
        ((PostRequest) OkGo.post("http://app.shop.example:8080/shop-app-webapp/coupon_center/get.do")
                .params("couponid", couponid)).execute(new JsonCallback<BaseHttpBean>() {
            @Override
            public void onParsed(BaseHttpBean dataBean) {
                Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
