/*
 * Binds the main description block of the detail page: validity date, title, short title, member
 * price note, subtitle, current and struck-through prices, and the combined tax rate. Each
 * optional view is shown or hidden explicitly on every bind, because a recycled view would
 * otherwise keep its previous visibility. A tap on the spec view is forwarded to the
 * OnSpecCheckClickListener that the host sets.
 */
package com.garlaren.cnbuyers.adapter.goodsDetailAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.utils.TextViewUtils;
import com.garlaren.cnbuyers.utils.UserManager;

public class GoodsDetailDescAdapter extends BaseDelegateAdapter<GoodsDetailBean.GoodsDetailDataBean> {

    /**
     * Must be set through setListener before the spec view is tapped, because onClick calls it
     * without a check.
     */
    private OnSpecCheckClickListener listener;

    public GoodsDetailDescAdapter(LayoutHelper h) {
        super(h);
    }

    @Override
    public void onBindItem(ViewHolder holder, GoodsDetailBean.GoodsDetailDataBean item, int position) {
        holder.getView(R.id.goods_spec_check_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSpecCheckClick();
            }
        });

        holder.setText(R.id.expDate_tv, item.expDate);
        // TextUtils.isEmpty treats null and "" alike, so both hide the date view.
        if (TextUtils.isEmpty(item.expDate)) {
            holder.setVisibility2(R.id.expDate_tv, View.GONE);
        } else {
            holder.setVisibility2(R.id.expDate_tv, View.VISIBLE);
        }

        holder.setText(R.id.goods_detail_title_tv, item.title);
        if ((item.shorttitle != null) && (!item.shorttitle.isEmpty())) {
            holder.setVisibility2(R.id.goods_detail_subtilte_tv, View.VISIBLE);
            holder.setText(R.id.goods_detail_subtilte_tv, item.shorttitle);
        } else {
            holder.setVisibility2(R.id.goods_detail_subtilte_tv, View.GONE);
        }
        // The member note appears only for a logged-in user whose vipLevel is not "普通等级"; a null
        // vipLevel is also not equal and so shows the note.
        if ((UserManager.getInstance().isLoggedIn())) {
            if (("普通等级").equals(item.vipLevel)) {
                holder.setVisibility2(R.id.member_desc_tv, View.GONE);
            } else {
                holder.setVisibility2(R.id.member_desc_tv, View.VISIBLE);
                holder.setText(R.id.member_desc_tv,
                        "您的会员等级是" + item.vipLevel + "可享受￥" + item.discounts + "的价格，普通会员价" + " ￥" + item.marketprice);
            }

        } else {
            holder.setVisibility2(R.id.member_desc_tv, View.GONE);
        }

        // Only null hides the subtitle; an empty string keeps the view visible with no text.
        if (item.subtitle != null) {
            holder.setVisibility2(R.id.goods_detail_sub_desc_tv, View.VISIBLE);
            holder.setText(R.id.goods_detail_sub_desc_tv, item.subtitle);
        } else {
            holder.setVisibility2(R.id.goods_detail_sub_desc_tv, View.GONE);
        }


        // The market-price view gets discounts, and the struck-through view below it gets
        // productprice.
        holder.setText(R.id.goods_detail_market_price_tv, "¥" + item.discounts);
        TextView discountsTv = (TextView) holder.getView(R.id.goods_detail_discounts_tv);
        discountsTv.setText("¥" + item.productprice);
        //给TextView加删除线
        TextViewUtils.setDeleteLine(discountsTv);


        //综合税率 tariff
        Double tariff = Double.valueOf(item.tariff);
        // intValue truncates, so any rate below 1, such as 0.5, hides the tax line just as 0 does.
        // A rate of 9.1 shows "综合税率:9.10%".
        if (tariff.intValue() == 0) {
            holder.setVisibility2(R.id.baoshui_tv, View.GONE);
        } else {
            holder.setVisibility2(R.id.baoshui_tv, View.VISIBLE);
            holder.setText(R.id.goods_detail_tariff_tv, "综合税率:" + String.format("%.2f", tariff) + "%");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_desc;
    }


    public void setListener(OnSpecCheckClickListener listener) {
        this.listener = listener;
    }

    public interface OnSpecCheckClickListener {
        void onSpecCheckClick();
    }
}
