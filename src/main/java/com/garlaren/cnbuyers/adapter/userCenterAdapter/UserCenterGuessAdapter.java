/*
 * Binds each recommended-goods card in the user center: it loads the thumbnail with Glide, shows
 * the title and the discounts price prefixed with ¥, and opens GoodsDetailScrollFixActivity with
 * the goods id when the card is tapped.
 */
package com.garlaren.cnbuyers.adapter.userCenterAdapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.bean.RecommendBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;

public class UserCenterGuessAdapter extends BaseQuickAdapter<RecommendBean.RecommendBeanData,BaseViewHolder> {

    public UserCenterGuessAdapter() {
        super(R.layout.center_guess_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecommendBean.RecommendBeanData bean) {
        Glide.with(mContext).load(bean.thumb).into((ImageView) holder.getView(R.id.center_guess_list_item_icon_iv));
        holder.setText(R.id.center_guess_list_item_name_tv,bean.title)
                .setText(R.id.center_guess_list_item_price_tv,"¥"+bean.discounts);
        // The listener is set again on every bind, replacing the previous one, so a recycled card
        // opens the goods now bound to it rather than the one it showed before.
        holder.getView(R.id.center_guess_list_item_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailScrollFixActivity.class);
                intent.putExtra("goods_id", bean.id);
                mContext.startActivity(intent);
            }
        });
    }
}
