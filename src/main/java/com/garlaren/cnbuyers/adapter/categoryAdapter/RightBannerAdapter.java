/*
 * Shows a first-level category's advertising image as a banner in the right pane and hides the
 * image view when the category has no image path. Tapping the banner only shows a short toast.
 */
package com.garlaren.cnbuyers.adapter.categoryAdapter;

import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.OneCategoryBean;

public class RightBannerAdapter extends BaseDelegateAdapter<OneCategoryBean.CategoryLeftTextBean> {
    public RightBannerAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.right_image;
    }

    @Override
    public void onBindItem(ViewHolder holder, OneCategoryBean.CategoryLeftTextBean item, int position) {
        // An empty path only hides the view; the image load below runs in either case.
        if(item.advimg.isEmpty()) holder.setVisibility2(R.id.right_image, View.GONE);
        else holder.setVisibility2(R.id.right_image, View.VISIBLE);
        // A path containing "http" is used as a full URL; any other is treated as relative and
        // prefixed, so "a/b.jpg" loads holder.imageUrl + "a/b.jpg".
        if (item.advimg.contains("http")) {
            holder.loadImage(context, R.id.right_image, item.advimg);
        } else {
            holder.loadImage(context, R.id.right_image, holder.imageUrl + item.advimg);
        }

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "进入二级分类", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
