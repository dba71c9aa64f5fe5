/*
 * Renders the title row of a category group, and a tap on it opens GoodsListActivity for the whole
 * group with type "cate". Unlike the grid cells, its CategoryBody carries only the name and the
 * id, with no title, position or child list.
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

public class RightTitleAdapter extends BaseDelegateAdapter<TwoCategoryBean.CategoryBean2> {
    private static final String TAG = "RightTitleAdapter";

    public RightTitleAdapter(LayoutHelper helper) {
        super(helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.right_text;
    }

    @Override
    public void onBindItem(ViewHolder holder, final TwoCategoryBean.CategoryBean2 item, int position) {
        holder.setText(R.id.right_tv, item.name);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进入goods list界面数据包装
                CategoryBody body = new CategoryBody();
                body.name = item.name;
                // The id comes as a string and is parsed only at tap time, so a null or
                // non-numeric id throws NumberFormatException then.
                body.id = Integer.parseInt(item.id);

                Intent intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("goods_data",body);
                intent.putExtra("type","cate");
                context.startActivity(intent);
            }
        });
    }
}
