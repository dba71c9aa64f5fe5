/*
 * Fills a grid of child categories, each cell with a thumbnail and a name. A tap packs the group
 * title, the tapped child's id, name and position, and the whole child list into a CategoryBody,
 * then opens GoodsListActivity with type "cate". The goods screen therefore gets the chosen child
 * together with all its siblings.
 */
package com.garlaren.cnbuyers.adapter.categoryAdapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.CategoryBody;
import com.garlaren.cnbuyers.bean.TwoCategoryBean;
import com.garlaren.cnbuyers.ui.GoodsListActivity;

public class RightGridItemAdapter extends BaseDelegateAdapter<TwoCategoryBean.CategoryBean2.CategoryChildsBean> {
    /**
     * Set through setCategoryTitle; if that is never called, every tap sends a null title.
     */
    private String categoryTitle;

    public RightGridItemAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.right_image_text;
    }

    @Override
    public void onBindItem(ViewHolder holder, final TwoCategoryBean.CategoryBean2.CategoryChildsBean item, final int position) {
        // Same rule as the banner: paths with "http" load as-is, others get holder.imageUrl put in
        // front.
        if (item.thumb.contains("http")) {
            holder.loadImage(context, R.id.right_goods_image, item.thumb);
        } else {
            holder.loadImage(context, R.id.right_goods_image, holder.imageUrl + item.thumb);
        }
        holder.setText(R.id.right_goods_tv, item.name);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //点击进入goods list界面数据包装
                CategoryBody body = new CategoryBody();
                body.title = categoryTitle;
                body.id = item.id;
                body.name = item.name;
                // position indexes into the list set on the next line, so the receiver can find
                // the tapped child among its siblings.
                body.position = position;
                body.mCategoryChildsBeen = getItems();
                Intent intent = new Intent(context, GoodsListActivity.class);

                // The body and the "cate" type travel under the keys "goods_data" and "type".
                intent.putExtra("goods_data",body);
                intent.putExtra("type","cate");
                context.startActivity(intent);
            }
        });
    }


    public void setCategoryTitle(String title) {
        categoryTitle = title;
    }
}
